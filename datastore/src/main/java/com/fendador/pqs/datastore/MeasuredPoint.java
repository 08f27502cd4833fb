package com.fendador.pqs.datastore;

import java.text.NumberFormat;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * One table row comparing a reference dot patch with its measured counterpart. The UID is the two
 * patch ids joined by ID_SEP_CHAR, for example "A:B".
 */
public class MeasuredPoint implements TableInsertable {

  public static final String NUMBER = "Number";
  public static final String POSITION = "Position";
  public static final String REFERENCE = "Reference";
  public static final String POSITIVE_TOLERANCE = "PositiveTolerance";
  public static final String NEGATIVE_TOLERANCE = "NegativeTolerance";
  

    /**
     * Static utility function for parsing out the UID of the reference DotPatch
     * from a MeasuredPoint UID.
     * @param measuredPointUID The measured point UID
     * @return The reference DotPatch UID if the measured point UID is well-formed, null otherwise.
     */
    public static String getReferenceUID(String measuredPointUID){
      String result = null;
      // Splits at the first separator, so "A:B" gives "A". An id without a separator gives null,
      // and a null argument throws NullPointerException.
      int sepIndex = measuredPointUID.indexOf(ID_SEP_CHAR);
      if(sepIndex > -1){
        result = measuredPointUID.substring(0, sepIndex);
      }
      return result;
    }
    
    /**
     * Static utility function for parsing out the UID of the measured DotPatch
     * from a MeasuredPoint UID.
     * @param measuredPointUID The measured point UID
     * @return The measured DotPatch UID if the measured point UID is well-formed, null otherwise.
     */
    public static String getMeasuredUID(String measuredPointUID){
      String result = null;
      int sepIndex = measuredPointUID.indexOf(ID_SEP_CHAR);
      // "A:B" gives "B" and "A:" gives an empty string. Only an id with no separator gives null.
      if(sepIndex > -1 && measuredPointUID.length() > sepIndex){
        result = measuredPointUID.substring(sepIndex + 1, measuredPointUID.length());
      }
      return result;
    }

  /**
   * Parallel per-column arrays. Keep their length and order in step with each other and with the
   * order of getValues.
   */
  private static String [] s_colKeys ={ NUMBER, POSITION, REFERENCE, POSITIVE_TOLERANCE, NEGATIVE_TOLERANCE};
  private static Class [] s_colClasses = { String.class, String.class, String.class, String.class, String.class};
  private static boolean [] s_colEditable = { false, false, false, false, false};
  /**
   * The constructor joins ids with this separator and both UID parsers split on it, so all three
   * must agree.
   */
  private static char ID_SEP_CHAR = ':';

  private String m_uid;
  private int index;
  private int position;
  private double reference;
  private String referenceString;
  private double measured;
  private String measuredString;
  private double delta;
  private boolean outOfTolerance;
  private NumberFormat numberFormatter;

  public MeasuredPoint(PQSDotPatch referencePatch, PQSDotPatch measuredPatch) {
    this.m_uid = referencePatch.getId() + ID_SEP_CHAR + measuredPatch.getId();
    numberFormatter = NumberFormat.getInstance();
    numberFormatter.setMaximumFractionDigits(2);
    numberFormatter.setMinimumFractionDigits(2);
    
    index = referencePatch.getIndex();
    // The reference value is truncated to an int for the position column, so 49.7 becomes 49.
    position = (int) referencePatch.getReference();
    reference = referencePatch.getMeasured();
    referenceString = referencePatch.getCodedMeasuredString();
    measured = measuredPatch.getMeasured();
    measuredString = measuredPatch.getCodedMeasuredString();
    // Delta is taken from the coded values, while reference and measured keep the raw measured
    // values.
    delta = measuredPatch.getCodedMeasured() - referencePatch.getCodedMeasured();
    // A point is out of tolerance if delta is above the upper tolerance or, when negative, its
    // magnitude is above the lower tolerance. For example, delta -4 with a lower tolerance of 3 is out.
    outOfTolerance = delta > referencePatch.getUpperTolerance() || -delta > referencePatch.getLowerTolerance(); 
  }

  public Vector<String> getValues() {
    Vector<String> values = new Vector<String>();
    values.add(Integer.toString(index));
    values.add(Integer.toString(position));
    values.add(referenceString);
    values.add(measuredString);
    // Always formatted with two decimals in the default locale, so 1.5 becomes "1.50".
    values.add(numberFormatter.format(delta));
    return values;
  }

  public int getNumValues() {
    return s_colKeys.length;
  }

  public String[] getColumnNames() {
    ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
    String[] colNames = new String[s_colKeys.length];
    for (int i = 0; i < s_colKeys.length; i++) {
      colNames[i] = rsc.getString(s_colKeys[i]);
    }
    return colNames;
  }

  public int getColumnByKey(String key) {
    int column = -1;
    for (int i = 0; i < s_colKeys.length; i++) {
      if (s_colKeys[i].equals(key)) {
        column = i;
        break;
      }
    }
    return column;
  }

  public Class getColumnClass(int columnIndex) {
    return s_colClasses[columnIndex];
  }

  public boolean isCellEditable(int columnIndex) {
    return s_colEditable[columnIndex];
  }

  /**
   * No column accepts writes. Every index throws, whatever isCellEditable reports.
   */
  public void setValue(int index, Object value) {
    switch (index) {
    default:
      throw new UnsupportedOperationException();
    }
  }

  public String getUID() {
    return m_uid;
  }

  public void setUID(String uid) {
    m_uid = uid;
  }

  public Vector<Integer> getHighlightedColumns() {
    Vector<Integer> columnList = new Vector<Integer>();
    if (outOfTolerance) {
      // Index 4 is the delta column in getValues.
      columnList.add(Integer.valueOf(4));
    }
    return columnList;
  }

  public void delete (IPersistenceManager manager) throws DatastoreException
  {
    // Deleting a point is not supported
  }

  public int[] getColumnsWithUnits() {
    return new int[0];
  }
}
