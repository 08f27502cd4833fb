/*
 * Turns one persisted dot patch into a read-only table row of thirteen columns: area, lines per
 * unit, dot size, angle, coverage, date, time, image marker, device details, user and comment. The
 * column keys, classes and editability are parallel static arrays indexed together, and getValues
 * adds values in the same order. The units setting picks both the lines-per-unit value and its
 * header, so it must be set before getValues and getColumnNames are called. delete looks the patch
 * up again by id and removes it through the given manager.
 */
package com.fendador.pqs.datastore;

import com.fendador.dot.MetaData;
import com.fendador.dot.Units;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class Measurement implements TableInsertable
{
    public static final String  DOT_AREA           = "DotArea";
    public static final String  LINES_PER_UNIT     = "LinesPerUnit";
    public static final String  DOT_SIZE           = "DotSize";
    public static final String  ANGLE              = "Angle";
    public static final String  COVERAGE           = "MeasurementCoverage";
    public static final String  DATE               = "Date";
    public static final String  TIME               = "Time";
    public static final String  IMAGE              = "Image";
    public static final String  DEVICE             = "Device";
	public static final String  SERIAL_NUMBER      = "Serial";
	public static final String  VERSION            = "Version";
    public static final String  USER               = "User";
    public static final String  COMMENT            = "Comment";
    
    protected static final String LINES_PER_CM_KEY = "LinesPercm";
    protected static final String LINES_PER_IN_KEY = "LinesPerInch";
    
    /**
     * A linear search that returns -1 for any key not in s_colKeys, including null.
     */
    public static int getIndexOf(String key)
    {
      int index = -1;
      for (int i = 0; i < s_colKeys.length; i++) {
        if (s_colKeys[i].equals(key)) {
          index = i;
          break;
        }
      }
    
      return index;
    } // end static getIndexOf()

    /**
     * Index i here, in s_colClasses and in s_colEditable describes the same column. A new column
     * must be added to all three and to getValues at the matching position.
     */
    private static String[] s_colKeys        =
                                             { DOT_AREA,
                                               LINES_PER_UNIT,
                                               DOT_SIZE,
                                               ANGLE,
                                               COVERAGE,
                                               DATE,
                                               TIME,
                                               IMAGE,
                                               DEVICE,
											                         SERIAL_NUMBER,
											                         VERSION,
                                               USER,
                                               COMMENT };
    /**
     * The image column is typed Object because getValues puts either an Image or an empty string
     * in it.
     */
    private static Class [] s_colClasses = { NumberFormat.class,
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
                                             String.class};
    
    /**
     * Every column is read-only, so table editing never reaches setValue.
     */
    private static boolean[] s_colEditable =
                                             { false,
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
                                         false};
    
    /**
     * Holds the dot patch id. The no-argument constructor leaves it null, which makes delete do
     * nothing.
     */
    private String                            m_uid;
    
    private double                            dotArea;
    private String                            dotAreaString;
    private double                            coverage;
    private String                            coverageString;
    private Image                             image;
    private String                            deviceName;
    private String                            deviceSerialNumber;
    private String                            deviceFirmwareVersion;
    private String                            userName;
    private String                            comment;
    
    /** DateFormatters */
    private DateFormat   dateFormatter;
    private DateFormat   timeFormatter;
    private MetaDataInterpreter               metaDataInterpreter;
    /**
     * Defaults to centimeters until setUnits is called.
     */
    private Units m_units = Units.Centimeters;
    
    /**
     * Copied from the patch's isReference flag.
     */
    private boolean m_placeholder;
    
    
  /**
   * Only the dot-patch constructor sets the formatters and the metadata interpreter. getValues
   * needs them, so it should only be called on objects built from a patch.
   */
  public Measurement()
  {
  } // end constructor()

  
  public Measurement(PQSDotPatch dotPatch)
{
  this();
  
    // populate the object variables
    m_uid     = dotPatch.getId();
    dotArea   = dotPatch.getMeasured();
    dotAreaString = dotPatch.getCodedMeasuredString ();
    coverage  = dotPatch.getVisualCoverage();
    coverageString = dotPatch.getVisualCoverageString();
    m_placeholder = dotPatch.isReference();
    
    // Wrap the metadata in an interpreter for formatting
    MetaData metaData = dotPatch.getMetaData();
    metaDataInterpreter = new MetaDataInterpreter(metaData);
    
    String imageId = dotPatch.getImageId();
      
    // A non-empty image id only selects a fixed indicator picture, not the patch's own image. If
    // the resource is not found, image stays null and the column shows an empty string.
    if (imageId != null && imageId.length() > 0)
    {
      URL imageURL = ImageFinder.getImageURL ("imageindicator.jpg");
      if (imageURL != null) {
        image = Toolkit.getDefaultToolkit().createImage(imageURL);
      }
    }
      
      deviceName = dotPatch.getDeviceName();
      deviceSerialNumber = dotPatch.getDeviceSerialNumber();
      deviceFirmwareVersion = dotPatch.getDeviceFirmwareVersion();
      userName = dotPatch.getUser();
      
        // Short date and time formats for the user's locale
        dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
        timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
        comment = dotPatch.getComment();

        }
        
        public boolean isPlaceHolder()
        {
          return m_placeholder;
        }
        
        
        
        public Units getUnits()
        {
          return m_units;
        }
        
        public void setUnits (Units units)
        {
          m_units = units;
        }
        
  
  /**
   * Column 1, lines per unit, is the only column whose value changes with m_units.
   */
  public int[] getColumnsWithUnits()
  {
    return new int[]{1};
  }
  
  public Vector<Object> getValues()
{
    Vector<Object> values = new Vector<Object>(s_colKeys.length);

    
        values.add (dotAreaString);

        // Only Inches selects the per-inch string; every other unit value falls back to
        // per-centimeter.
        if (m_units == Units.Inches)
    {
          values.add(metaDataInterpreter.getLinesPerInchString());
    }
    else
    {
      values.add(metaDataInterpreter.getLinesPerCMString());
    }

        values.add(metaDataInterpreter.getDotSizeUMString());
        values.add(metaDataInterpreter.getAngleDegreesString());
        values.add(coverageString);
        // A missing timestamp still adds two empty strings, keeping later values in their columns.
        if (metaDataInterpreter.getTimeStamp() != null)
        {
        values.add(dateFormatter.format(metaDataInterpreter.getTimeStamp()));
        values.add(timeFormatter.format(metaDataInterpreter.getTimeStamp()));
        }
        else
        {
          values.add("");
          values.add("");
        }
        
        if (image != null)
        values.add(image);
        else
          values.add("");
        values.add(deviceName);
        values.add(deviceSerialNumber);
        values.add(deviceFirmwareVersion);
        values.add(userName);        
        values.add(comment);

    return values;
  }
  
  
  public int getNumValues()
  {
    return s_colKeys.length;
  }


    public String [] getColumnNames()
{
  ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        String [] colNames = new String[s_colKeys.length];
    for (int i=0; i<s_colKeys.length; i++)
    {
          String colKey = s_colKeys[i];
      // The generic LINES_PER_UNIT key is never looked up itself. It is swapped for the inch or
      // centimeter key so the header matches the value getValues chose.
      if (LINES_PER_UNIT.equals(colKey))
      {
        if (m_units == Units.Inches)
        {
              colKey = LINES_PER_IN_KEY;
        }
        else
        {
              colKey = LINES_PER_CM_KEY;
        }
      }

          // ResourceBundle.getString throws MissingResourceException if the bundle lacks the key.
          colNames[i] = rsc.getString(colKey);
    }
      return colNames;
    }

    public int getColumnByKey (String key)
    {
      int column = -1;
      for (int i = 0; i < s_colKeys.length; i++) {
        if (s_colKeys[i].equals(key)) {
          column = i;
          break;
        }
      }

    return column;
    }
    
  /**
   * An index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
   */
  public Class getColumnClass(int columnIndex)
  {
    return s_colClasses[columnIndex];
  }
  
  
  public boolean isCellEditable(int columnIndex)
  {
        return s_colEditable[columnIndex];
  }
  
  
  public void setValue(int index, Object value)
  {
        // No index is supported, so every call throws UnsupportedOperationException.
        switch (index) {
        default :
        throw new UnsupportedOperationException();
        }
  }


    public String getUID()
    {
        return m_uid;    
    }


    public void setUID(String uid)
    {
      // the uid is already set in the constructor, so do nothing here.
    
    }

    public Vector<Integer> getHighlightedColumns()
    {
      // don't currently implement any highlighted columns here
      return new Vector<Integer>();
    }

  public void delete (IPersistenceManager manager) throws DatastoreException
  {
    // A null or blank id skips the lookup. A patch that can no longer be found is skipped
    // silently.
    if (m_uid != null && m_uid.trim().length() > 0)
    {
      PQSDotPatch dotPatch = PQSDotPatch.getDotPatch(m_uid, manager);
      if (dotPatch != null)
      {
        dotPatch.delete(manager);
      }
    }
  }

}
