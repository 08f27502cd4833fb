package com.fendador.pqs.datastore;

import java.util.Vector;

/**
 * The Interface TableInsertable.
 */
public interface TableInsertable
{
    /**
     * Returns a vector of objects corresponding to the column values of this table entry.
     * @return Vector<Object> - a vector of objects corresponding to the column values.
     */
    public Vector<? extends Object> getValues();
    
    /**
     * Returns an array of the column names in the order that they appear for this object.
     * @return String[] - an array of the column names in the order that they appear for this object.
     */
    public String[] getColumnNames();
    
    /**
     * Returns the position of the named column in your class representation for fast and dirty
     * index mating.
     * @param columnName - the name of the collumn requested.
     * @return int - the position of the named column in the tableModel.
     */
    public int getColumnByKey(String columnName);
    
    /**
     * Returns the class of the column requested in this object (to set table format).
     * NOTE: to use the standard object.toString for display, return Object.class.
     * To supply your own removeComponent and getCellEditorComponent provide NULL and override
     * JTable getColumnModel classes.
     * @param columnIndex - the column of interest.
     * @return Class - the class of the column requested.
     */
    public Class getColumnClass(int columnIndex);
    
    /**
     * Returns whether the value in the column requested is editable.
     * @param columnIndex - The column of interest.
     * @return boolean - true if the value for this column is editable, false otherwise.
     */
    public boolean isCellEditable(int columnIndex);
    
    /**
     * Returns an array of the columns that are measurements (vs. strings).
     * @return int[] - a vector of the indices that are measurements.
     */
    public int[] getColumnsWithUnits();
    
    /**
     * Returns the number of elements in the vector of values.
     * @return int - the number of elements in the vector of values.
     */
    public int getNumValues();
    
    /**
     * Sets the value at position columnIndex to object.
     * @param columnIndex - the position to modify.
     * @param object - the new value for the position.
     */
    public abstract void setValue(int columnIndex, Object object);
    
    /**
     * Returns the unique database ID for this entry.
     * @return String - the unique database ID for this entry.
     */
    public String getUID();
    
    /**
     * Sets the unique database ID for this entry.
     * @param uid - the unique database ID for this entry.
     */
    public void setUID(String uid);
    
    /**
     * Gets a list of the highlighted columns for this row.
     * @return Vector<Integer> - the vector of columns to be highlighted.
     */
    public Vector<Integer> getHighlightedColumns();
    
    /**
     * Deletes this object from the Persistence Manager 
     * @param manager the manager
     * @throws DatastoreException the datastore exception
     */
    public void delete(IPersistenceManager manager) throws DatastoreException;

}
