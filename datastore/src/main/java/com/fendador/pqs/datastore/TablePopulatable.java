package com.fendador.pqs.datastore;

import java.util.Vector;

/**
 * The Interface TablePopulatable.
 */
public interface TablePopulatable
{
    /**
     * Returns the number of elements in this table. One row per object.
     * @return int - the number of elements in this table.
     */
    public int getNumObjects();
    
    /**
     * The values to be used for row given by index in the table.
     * @param index - the row of interest.
     * @return Vector<String> - the values to be used for row given by index in the table.
     */
    public Vector<String> getValues(int index);
    
    /**
     * Obtain a universally unique identifier for the object located at index in the table.
     * @param index - the row of interest.
     * @return String - The universally unique identifier for the object located at index in the table.
     */
    public String getUID(int index);
    
    /**
     * Gets a list of the columns to highlight, if any for this object. 
     * @param index - the index of the object of interest.
     * @return Vector<Integer> - a list of the columns that should be highlighted for this object.
     */
    public Vector<Integer> getHighlightedColumns(int index);
}
