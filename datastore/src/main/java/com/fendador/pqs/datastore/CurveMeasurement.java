/*
 * Measurement row for one curve's dot patch, shaped for a table. It puts the curve name and patch
 * index ahead of the base-class values. It describes fifteen columns through three parallel static
 * arrays: keys, cell classes and editability.
 */
package com.fendador.pqs.datastore;

import com.fendador.dot.Units;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class CurveMeasurement extends Measurement {
	public static final String CURVE	= "Curve";
	public static final String NUMBER	= "Number";
	/**
	 * s_colKeys, s_colClasses and s_colEditable must keep the same length and order, because one
	 * column index picks from all three.
	 */
	private static String[] s_colKeys	= {	CURVE,
			NUMBER,
			"DotArea",
			"LinesPerUnit",
			"DotSize",
			"Angle",
			"MeasurementCoverage",
			"Date",
			"Time",
			"Image",
			"Device",
			"Serial",
			"Version",
			"User",
			"Comment" };
			
	private static Class[]   s_colClasses	= { 
		String.class,
		NumberFormat.class,
		NumberFormat.class,
		NumberFormat.class,
		NumberFormat.class,
		NumberFormat.class,
		NumberFormat.class,
		DateFormat.class,
		DateFormat.class,
		Object.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class };
	private static boolean[] s_colEditable	= {  false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false };
	
	/**
	 * Linear, case-sensitive search that returns -1 for an unknown key. getColumnByKey runs the
	 * same search.
	 */
	public static int getIndexOf(String columnKey){
		int index = -1;
		for (int i=0; i<s_colKeys.length; ++i){
			if (s_colKeys[i].equals(columnKey)){
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	private String curveName;
	private int index;
	
	/**
	 * Leaves curveName null and index 0.
	 */
	public CurveMeasurement() { }
	public CurveMeasurement(String curveName, PQSDotPatch dotPatch) {
		super(dotPatch);
		this.curveName = curveName;
		// dotPatch.getIndex() is called here, so dotPatch must not be null.
		this.index = dotPatch.getIndex();
	}
	
	public Vector<Object> getValues() {
		Vector<Object> values = super.getValues();
		// Inserting at 0 and then at 1 puts the name first and the index second, matching the
		// CURVE and NUMBER keys.
		values.add(0, curveName);
		values.add(1, Integer.valueOf(index));
		
		return values;
	}

	public int getNumValues() {
		return s_colKeys.length;
	}
	
	public String[] getColumnNames() {
		ResourceBundle rsc =
			PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

        String[] colNames = new String[s_colKeys.length];
		for (int i=0; i<colNames.length; ++i){
			String colKey = s_colKeys[i];
			// LinesPerUnit has no label of its own. It becomes LinesPerInch when the base-class
			// units are Units.Inches and LinesPercm otherwise.
			if ("LinesPerUnit".equals(colKey)){
				if (getUnits() == Units.Inches){
					colKey = "LinesPerInch";
				}
				else{
					colKey = "LinesPercm";
				}
			}
			
			colNames[i] = rsc.getString(colKey);
        }

        return colNames;
	}

	public int getColumnByKey(String key) {
		int column = -1;
        for (int i=0; i<s_colKeys.length; ++i){
            if (s_colKeys[i].equals(key)){
                column = i;
                break;
            }
        }

        return column;
	}

	  public Class getColumnClass(int columnIndex) {
	     // columnIndex must be 0 to 14, or the array lookup throws.
	     return s_colClasses[columnIndex];
	  }

	    public boolean isCellEditable(int columnIndex) {
	    	return s_colEditable[columnIndex];
	    }

}
