package com.fendador.pqs.datastore;

import com.fendador.devicefactory.DeviceFactory;

import java.awt.Color;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The Class Settings.
 */
public class Settings implements IPersistable
{
    /**
     * Id used for the stored copy of the built-in defaults. getDefaultSettings stamps it on the
     * object it returns.
     */
    public static final String DEFAULT_SETTINGS_ID = "DEFAULT_SETTINGS";
    /**
     * Id of the single record holding the active settings. Every new instance starts with this id,
     * including ones built by the no-argument constructor.
     */
    public static final String CURRENT_SETTINGS_ID = "CURRENT_SETTINGS";

    /**
     * Type key passed to the persistence manager. Every load and list call in this class filters
     * on it, so changing it hides records already stored.
     */
    private static final String PERSISTANCE_TYPE_ID = "SETTINGS";
    public static final String DEFAULT_LOGO_IMAGE_PATH =
        "img" + System.getProperty("file.separator") + "defaultLogo.jpg";

    /**
     * Gets the settings.
     * @return List of Settings
     */
    public static List<Settings> getSettings(IPersistenceManager manager) throws DatastoreException
    {
        // A null manager is never treated as an empty store. It raises a DatastoreException whose
        // message is built from the localized action and object names.
        if(manager != null)
        {
            // A new list is returned on each call, so callers may change it without affecting the
            // store.
            List<Settings> result= new ArrayList<Settings>();
            Iterator iter =
                manager.getAllOfType(Settings.PERSISTANCE_TYPE_ID, Settings.class).iterator();
            while (iter.hasNext())
            {
                // The cast holds because the query is limited to the settings type key and class.
                result.add((Settings)iter.next());
            }
            return result;
        }
        else
        {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionGet");
            String object = rsc.getString("PersistanceObjectSettings");
            throw new DatastoreException(APersistenceManager.getErrorString(action, object));
        }
    }

    /**
     * Gets the settings with the given id.
     * @return Settings - the settings with the given id, or null if none were found.
     */
    public static Settings getSettings(String id, IPersistenceManager manager) throws DatastoreException
    {
        // Returns null when no record has this id. getCurrentSettings relies on that to fall back
        // to defaults.
        if(manager != null)
        {
            Settings result=(Settings)manager.getById(id, Settings.PERSISTANCE_TYPE_ID, Settings.class);
            return result;
        }
        else
        {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionGet");
            String object = rsc.getString("PersistanceObjectSettings");
            throw new DatastoreException(APersistenceManager.getErrorString(action, object));
        }
    }

    /**
     * Gets the default settings.
     * @return Settings - The full default Settings object.
     */
    public static Settings getDefaultSettings()
    {
        // The constructor has already filled the ten default curve colors. The fields below cover
        // everything else.
        Settings defaultSettings= new Settings();
        defaultSettings.m_id = DEFAULT_SETTINGS_ID;
        // The device defaults to the factory's plate scope name. The "device" entry in
        // pqs.properties, when present, replaces it.
        defaultSettings.m_device= DeviceFactory.getDeviceFactory().PLATE_SCOPE_NAME;
        // "Auto" is the port default. A properties entry that says "Auto" in any letter case is
        // ignored, so the stored value keeps this exact spelling.
        defaultSettings.m_port="Auto";
        defaultSettings.setConnectAtStartup(true);
        defaultSettings.setShowScreenTips(true);
        defaultSettings.setPlaySounds(true);
        defaultSettings.setUseOwnCustomerNumber(false);
        defaultSettings.setUseOwnJobNumber(false);
        defaultSettings.setCompanyNameAndAddress(null);
        defaultSettings.setCompanyLogoPath(DEFAULT_LOGO_IMAGE_PATH);
        defaultSettings.setBackgroundColor(Color.WHITE);
        defaultSettings.setShowMarks(true);
        defaultSettings.setMeasureZeroPercent(false);
        defaultSettings.setMeasureHundredPercent(false);
        defaultSettings.setShowImages(true);
        defaultSettings.setAutoloadImages(true);
        defaultSettings.setCurveloadImages(false);
        defaultSettings.setUsingCentimeters(true);
        // The next curves go to the default job until the user picks another.
        defaultSettings.setCurveJobId(Job.getDefaultJobID());
        defaultSettings.setUpdatedDatabase(false);
        // An empty image path, not null. copy() would keep a null, but this default is always a
        // string.
        defaultSettings.setImagePath("");
        // Reading the file is best effort. If pqs.properties is missing or unreadable, the stack
        // trace is printed and the hard-coded defaults above are returned unchanged.
        try
        {
            Properties properties = new Properties();
            // The path is relative, so the file is looked up in the process working directory.
            FileInputStream in = new FileInputStream("pqs.properties");
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
            
            String device = properties.getProperty("device");

            // Only keys that are present override the defaults. An absent key leaves the value set
            // above.
            if(device != null)
            {
                defaultSettings.m_device = device;
            }

            String port = properties.getProperty("port");

            // Any port value other than "Auto" is taken verbatim, with no check against available
            // ports.
            if((port != null) && (!port.equalsIgnoreCase("Auto")))
            {
                defaultSettings.m_port = port;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return defaultSettings;
    }

    /**
     * Returns the currently active settings.
     * @return Settings - the currently active settings.
     * @throws DatastoreException 
     */
    public static Settings getCurrentSettings(IPersistenceManager manager) throws DatastoreException
    {
        // Reads the record stored under CURRENT_SETTINGS_ID. A null manager makes this throw
        // rather than fall back to defaults.
        Settings result = Settings.getSettings(CURRENT_SETTINGS_ID, manager);
        if(result == null)
        {
            //current settings are not in the database - use the default settings:
            result = Settings.getDefaultSettings();
            // getDefaultSettings stamps DEFAULT_SETTINGS_ID, so the id is switched here. That way
            // a later persist writes the current record and not the defaults record. Nothing is
            // stored by this method itself.
            result.setId(CURRENT_SETTINGS_ID);
        }
        return result;
    }

    /**
     * Instantiates a new settings.
     */
    public Settings()
    {
        // A new instance is always the current-settings record until setId or copy changes it.
        m_id = CURRENT_SETTINGS_ID;
        
        // copy() walks the existing color array, so it must be allocated here before anything is
        // copied into it.
        setDefaultCurveColors();
    }

    /**
     * Instantiates a new settings.
     * @param device - the name of the default device
     * @param connectAtStartup - whether the default device should be connected to at startup.
     * @param showScreenTips - whether screen tips should be shown.
     * @param playSounds - Whether sounds should be played by the application.
     * @param useOwnCustomerNumber - Whether customer numbers should be eneterd (vs. pre-configured from the list).
     * @param useOwnJobNumber - Whether a new Job id should be entered consider a new curve,
     * rather than adding to the current curve.
     * @param companyNameAndAddress - The complete address of the company information (used in reports).
     * @param companyLogoPath - The path to the company logo (used in reports).
     * @param backgroundColor - The background color for the graph.
     * @param showMarks - Indicates whether quadrants and tolerances should be shown in the graph background.
     * @param measureZeroPercent - Indicates if a 0% zero should be automatically included in new curves.
     * @param measureHundredPercent - Indicates if a 100% reading should be automatically included in new curves.
     * @param jobID the job id
     * @param localizationLanguage the localization language
     * @param localizationCountry the localization country
     * @param localizationVariant the localization variant
     * @param showImages Whether the images are shown or not
     * @param autoloadImages Whether the images should be autoloaded
     */
    public Settings(String device,
            String port,
            boolean connectAtStartup,
            boolean showScreenTips,
            boolean playSounds,
            boolean useOwnCustomerNumber,
            boolean useOwnJobNumber,
            String companyNameAndAddress,
            String companyLogoPath,
            Color backgroundColor,
            boolean showMarks,
            boolean measureZeroPercent,
            boolean measureHundredPercent,
            String jobID,
            String localizationLanguage,
            String localizationCountry,
            String localizationVariant,
            boolean showImages,
            boolean autoloadImages,
            boolean curveloadImages,
            boolean usingCentimeters, 
            boolean updatedDatabase,
            String imagePath)
    {
        // Calling this() first gives the id and the ten default curve colors. This constructor
        // takes no colors of its own, so those defaults stay in place.
        this();
        m_device = device;
        m_port = port;
        m_connectAtStartup = connectAtStartup;
        m_showScreenTips = showScreenTips;
        m_playSounds = playSounds;
        m_useOwnCustomerNumber = useOwnCustomerNumber;
        m_useOwnJobNumber = useOwnJobNumber;
        m_companyNameAndAddress = companyNameAndAddress;
        m_companyLogoPath = companyLogoPath;
        m_backgroundColor = backgroundColor;
        m_showMarks = showMarks;
        m_measureZeroPercent = measureZeroPercent;
        m_measureHundredPercent = measureHundredPercent;
        m_curveJobId = jobID;
        m_localizationLanguage = localizationLanguage;
        m_localizationCountry = localizationCountry;
        m_localizationVariant = localizationVariant;
        m_showImages = showImages;
        m_autoloadImages = autoloadImages;
        m_curveloadImages = curveloadImages;
        m_usingCentimeters = usingCentimeters;
        m_updatedDatabase = updatedDatabase;
        m_imagePath = imagePath;
    }

    /**
     * Instantiates a new settings. - this constructor is used for the clone method.
     * @param copy - the object to be copied.
     */
    public Settings(Settings copy)
    {
        // copy() writes into the color array that this() allocated. If copy is null, the new
        // object keeps the current id and default colors.
        this();
        copy(copy);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        // Colors are rebuilt by copyColor, so the clone's color objects and array are not shared
        // with this instance.
        return new Settings(this);
    }

    /**
     * Gets the name of the default device. - This will be one of the allowable names as provided by the DeviceFactory.
     * @return String - the name of the default device
     */
    public String getDevice()
    {
        return m_device;
    }

    /**
     * Sets the name of the default device. - This must be one of the allowable names as provided by the DeviceFactory.
     * @param deviceName the new device
     */
    public void setDevice(String deviceName)
    {
        this.m_device = deviceName;
    }
    
    /**
     * Gets the default port.
     * @return String - the default port
     */
    public String getPort()
    {
        return m_port;
    }

    /**
     * Sets the default port.
     * @param p the port
     */
    public void setPort(String p)
    {
         m_port = p;
    }

    /**
     * Gets the startup status of the default device. - Indicates if the plate is connected
     * at startup of the application if it is responding and available
     * @return true, if successful
     */
    public boolean getConnectAtStartup()
    {
        return m_connectAtStartup;
    }

    /**
     * Sets the startup status of the default device. - Indicates if the plate is connected
     * at startup of the application if it is responding and available
     * @param connectAtStartup - Whether to connect at startup.
     */
    public void setConnectAtStartup(boolean connectAtStartup)
    {
        m_connectAtStartup = connectAtStartup;
    }

    /**
     * Returns whether to show screen tips.
     * @return boolean - Whether to show screen tips.
     */
    public boolean getShowScreenTips()
    {
        return m_showScreenTips;
    }

    /**
     * Sets whether to show screen tips.
     * @param showScreenTips - whether to show screen tips.
     */
    public void setShowScreenTips(boolean showScreenTips)
    {
        m_showScreenTips = showScreenTips;
    }

    /**
     * Returns whether to play sounds.
     * @return boolean - Whether to play sounds.
     */
    public boolean getPlaySounds()
    {
        return m_playSounds;
    }

    /**
     * Sets whether to play sounds.
     * @param playSounds - whether to play sounds.
     */
    public void setPlaySounds(boolean playSounds)
    {
        m_playSounds = playSounds;
    }

    /**
     * Get whether to the default customer number should be used, or user should be
     * prompted to select one when creating a new job.
     * @return boolean - whether to use the default customer number
     */
    public boolean getUseOwnCustomerNumber()
    {
        return m_useOwnCustomerNumber;
    }

    /**
     * Sets whether to the default customer number should be used, or user should be
     * prompted to select one when creating a new job.
     * @param useOwnCustomerNumber whether to use the default customer number
     */
    public void setUseOwnCustomerNumber(boolean useOwnCustomerNumber)
    {
        m_useOwnCustomerNumber = useOwnCustomerNumber;
    }

    /**
     * Get whether to use a new job number for every curve, or append a curve to an existing job.
     * @return - whether to use a new job number for every curve.
     */
    public boolean getUseOwnJobNumber()
    {
        return m_useOwnJobNumber;
    }

    /**
     * Sets whether to use a new job number for every curve, or append a curve to an existing job.
     * @param useOwnJobNumber whether to use a new job number for every curve.
     */
    public void setUseOwnJobNumber(boolean useOwnJobNumber)
    {
        m_useOwnJobNumber = useOwnJobNumber;
    }

    /**
     * Gets the complete default company address information.
     * @return String - Complete default company address information.
     */
    public String getCompanyNameAndAddress()
    {
        return m_companyNameAndAddress;
    }

    /**
     * Sets the company address information.
     * @param companyNameAndAddress - the company address information.
     */
    public void setCompanyNameAndAddress(String companyNameAndAddress)
    {
        m_companyNameAndAddress = companyNameAndAddress;
    }

    /**
     * Gets the complete default path to the company logo.
     * @return String - the path to the company logo used in prints and reports.
     */
    public String getCompanyLogoPath()
    {
        return m_companyLogoPath;
    }

    /**
     * Sets the complete default path to the company logo.
     * @param companyLogoPath - the path to the company logo used in prints and reports.
     */
    public void setCompanyLogoPath(String companyLogoPath)
    {
        m_companyLogoPath = companyLogoPath;
    }

    /**
     * Returns the array of default curve colors.
     * @return Color[] - the array of colors to use in the graph.
     */
    public Color[] getCurveColors()
    {
        // Returns the internal array itself. Writing to it changes these settings directly.
        return m_curveColors;
    }

    /**
     * Sets the the array of curve colors from a color.
     * @param index - the order of the curve measured (default is 0: to set color for the first curve, etc.)
     * @param color - the color to set the curve
     */
    public void setCurveColor(int index, Color color)
    {
        // index must lie within the current array, 0 to 9 for the default array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        m_curveColors[index]=color;
    }

    /**
     * Sets the the array of curve colors from an array.
     * @param colors - an array of colors 1 color per curve.
     */
    public void setCurveColors(Color[] colors)
    {
        // The given array is stored as is. Its length then becomes the target length for a later
        // copy() into this object. A source with fewer colors, or any null entry, makes copy()
        // throw.
        m_curveColors=colors;
    }

    /**
     * Returns the graph background color.
     * @return Color - the background color of the graph.
     */
    public Color getBackgroundColor()
    {
        return m_backgroundColor;
    }

    /**
     * Sets the graph background color.
     * @param backgroundColor - the background color for the graph.
     */
    public void setBackgroundColor(Color backgroundColor)
    {
        m_backgroundColor = backgroundColor;
    }

    /**
     * Returns whether to show marks on the graph background.
     * @return boolean - whether to show marks on the graph background.
     */
    public boolean getShowMarks()
    {
        return m_showMarks;
    }

    /**
     * Sets whether to show marks on the graph background.
     * @param showMarks - Whether to show marks on the graph background.
     */
    public void setShowMarks(boolean showMarks)
    {
        m_showMarks = showMarks;
    }

    /**
    * Returns whether a 0% zero reading should be automatically included in a new curve.
    * @return boolean - whether a 0% zero reading should be automatically included in a new curve.
    */
   public boolean getMeasureZeroPercent()
   {
       return m_measureZeroPercent;
   }

   /**
    * Sets whether a 0% zero reading should be automatically included in a new curve.
    * @param measureZeroPercent - Whether a 0% zero reading should be automatically included in a new curve.
    */
   public void setMeasureZeroPercent(boolean measureZeroPercent)
   {
       m_measureZeroPercent = measureZeroPercent;
   }

   /**
    * Returns whether a 100% reading should be automatically included in a new curve.
    * @return boolean - whether a 100% reading should be automatically included in a new curve.
    */
   public boolean getMeasureHundredPercent()
   {
       return m_measureHundredPercent;
   }

   /**
    * Sets whether a 100% reading should be automatically included in a new curve.
    * @param measureHundredPercent - Whether a 100% reading should be automatically included in a new curve.
    */
   public void setMeasureHundredPercent(boolean measureHundredPercent)
   {
       m_measureHundredPercent = measureHundredPercent;
   }
   
   /**
    * Returns the the Id of the current curves associated job.
    * @return String - the id of the job the next curves are assigned to.
    */
   public String getCurveJobId()
   {
       return m_curveJobId;
   }

   /**
    * Sets the Job id.
    * @param jobID - the new job Id
    */
   public void setCurveJobId(String jobID)
   {
       m_curveJobId = jobID;
   }
   /**
    * Returns the Path to the folder containing the images.
    * @return String - the path to files.
    */
   public String getImagePath()
   {
       return m_imagePath;
   }

   /**
    * Sets the path to the folder containing the images.
    * @param imgPath - The path to the folder containing the images.
    */
   public void setImagePath(String imgPath)
   {
       this.m_imagePath = imgPath;
   }
   
   /**
    * Gets the localization language.
    * @return the localization language
    */
   public String getLocalizationLanguage()
   {
       return m_localizationLanguage;
   }

   /**
    * Sets the localization language.
    * @param localizationLanguage the new localization language
    */
   public void setLocalizationLanguage(String localizationLanguage)
   {
       m_localizationLanguage = localizationLanguage;
   }
   
   /**
    * Gets the localization country.
    * @return the localization country
    */
   public String getLocalizationCountry()
   {
       return m_localizationCountry;
   }

   /**
    * Sets the localization country.
    * @param localizationCountry the new localization country
    */
   public void setLocalizationCountry(String localizationCountry)
   {
       m_localizationCountry = localizationCountry;
   }
   
   /**
    * Gets the localization variant.
    * @return the localization variant
    */
   public String getLocalizationVariant()
   {
       return m_localizationVariant;
   }

   /**
    * Sets the localization variant.
    * @param localizationVariant the new localization variant
    */
   public void setLocalizationVariant(String localizationVariant)
   {
       m_localizationVariant = localizationVariant;
   }

   /**
    * Gets whether images should be shown.
    * @return whether images should be shown
    */
   public boolean getShowImages()
   {
	   return m_showImages;
   }

   /**
    * Sets whether images should be shown.
    * @param showImages whether images should be shown
    */
   public void setShowImages(boolean showImages)
   {
	   this.m_showImages = showImages;
   }
   
   /**
    * Gets whether the database is updated.
    * @return whether the database is updated or not.
    */
   public boolean getUpdatedDatabase()
   {
	   return m_updatedDatabase;
   }

   /**
    * Sets whether the database is updated.
    * @param updatedDatabase whether the database is updated.
    */
   public void setUpdatedDatabase(boolean updatedDatabase)
   {
	   this.m_updatedDatabase = updatedDatabase;
   }
   
   /**
    * Returns whether images should be autoloaded.
    * @return - whether images should be autoloaded or not.
    */
   public boolean getAutoloadImages()
   {
	   return m_autoloadImages;
   }

   /**
    * Sets whether images should be autoloaded.
    * @param setAutoloadImages - whether images should be autoloaded or not.
    */
   public void setAutoloadImages(boolean setAutoloadImages)
   {
	   this.m_autoloadImages = setAutoloadImages;
   }
   
   /**
    * Returns whether the curve is linked to an image.
    * @return boolean - whether a curvve is linked to an image.
    */
   public boolean getCurveloadImages()
   {
       return m_curveloadImages;
   }

   /**
    * Sets whether the curve is linked to an image to be loaded.
    * @param setCurveloadImages
    */
   public void setCurveloadImages(boolean setCurveloadImages)
   {
       this.m_curveloadImages = setCurveloadImages;
   }
   
   /**
    * Retrieve whether to use centimeters or inches.
    * @return boolean - whether to use centimeters or inches.
    */
   public boolean getUsingCentimeters()
   {
       return m_usingCentimeters;
   }

   /**
    * Sets whether to use centimeters or inches.
    * @param usingCentimeters - Whether to use centimeters (vs. inches)
    */
   public void setUsingCentimeters(boolean usingCentimeters)
   {
       m_usingCentimeters = usingCentimeters;
   }
   
  /* (non-Javadoc)
   * @see com.fendador.pqs.datastore.IPersistable#persist(com.fendador.pqs.datastore.IPersistenceManager)
   */
  public void persist(IPersistenceManager manager) throws DatastoreException
  {
      if(manager != null)
      {
          // The manager's returned id replaces the current one. A new record can therefore come
          // back with an id other than CURRENT_SETTINGS_ID.
          m_id = manager.persist(this);
      }
      else
      {
          ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
          String action = rsc.getString("PersistanceActionPersist");
          String object = rsc.getString("PersistanceObjectSettings");
          throw new DatastoreException(APersistenceManager.getErrorString(action, object));
      }
  }

  /* (non-Javadoc)
   * @see com.fendador.pqs.datastore.IPersistable#restore(com.fendador.pqs.datastore.IPersistenceManager)
   */
  public void restore(IPersistenceManager manager) throws DatastoreException
  {
      if(manager != null)
      {
          // The id is saved first because copy() overwrites m_id with the restored record's id.
          String id = getId();
              Settings restored =
                  (Settings)manager.restore(getTypeId(), getId(), Settings.class);
              // If the manager returns null, copy() does nothing and every field keeps its
              // in-memory value.
              copy(restored);
              // Keeps the caller's id, so a restored object still persists under its original key.
              m_id = id;       
      }
      else
      {
          ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
          String action = rsc.getString("PersistanceActionRestore");
          String object = rsc.getString("PersistanceObjectSettings");
          throw new DatastoreException(APersistenceManager.getErrorString(action, object));
      }
  }
  
  /* (non-Javadoc)
   * @see com.fendador.pqs.datastore.IPersistable#delete(com.fendador.pqs.datastore.IPersistenceManager)
   */
  public void delete(IPersistenceManager manager) throws DatastoreException
  {
      if(manager != null)
      {
          // The manager removes the record from this object's type and id. A null manager throws
          // instead.
          manager.delete(this);
      }
      else
      {
          ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
          String action = rsc.getString("PersistanceActionDelete");
          String object = rsc.getString("PersistanceObjectSettings");
          throw new DatastoreException(APersistenceManager.getErrorString(action, object));
      }
  }
  
    /* (non-Javadoc)
    * @see com.fendador.pqs.datastore.IPersistable#getTypeId()
    */
    public String getTypeId()
    {
        return PERSISTANCE_TYPE_ID;
    }

    /* (non-Javadoc)
     * @see com.fendador.pqs.datastore.IPersistable#getId()
     */
    public String getId()
    {
        return m_id;
    }
    public void setId(String id)
    {
        m_id = id;
    }
  /**
   * Sets the the default array of curve colors.
   */
  private void setDefaultCurveColors()
  {
    // Ten curve colors, where index n is the color of the nth curve measured. copy() and
    // setCurveColor depend on this length.
    m_curveColors=new Color[10];
    getCurveColors()[0]=Color.CYAN;
    getCurveColors()[1]=Color.MAGENTA;
    getCurveColors()[2]=Color.YELLOW;
    getCurveColors()[3]=Color.BLACK;
    getCurveColors()[4]=new Color(0,128, 0);
    getCurveColors()[5]=new Color(0,255,0);
    getCurveColors()[6]=new Color(125,0,150); //purple
    getCurveColors()[7]=new Color(64, 128, 128);
    getCurveColors()[8]=Color.BLUE;
    getCurveColors()[9]=new Color(128, 0, 0);
  }

  /**
   * Copy.
   * @param copy the copy
   */
  private void copy(Settings copy)
  {
      // A null source is ignored, leaving every field as it was.
      if(copy != null)
      {
          // Strings and colors are copied into new objects. Booleans and the other strings are
          // assigned directly.
          m_id = copy.m_id == null ? null : new String(copy.m_id);
          m_device = copy.m_device;
          m_port = copy.m_port;
          m_connectAtStartup = copy.m_connectAtStartup;
          m_showScreenTips = copy.m_showScreenTips;
          m_playSounds = copy.m_playSounds;
          m_useOwnCustomerNumber = copy.m_useOwnCustomerNumber;
          m_useOwnJobNumber = copy.m_useOwnJobNumber;
          m_companyNameAndAddress = 
              copy.m_companyNameAndAddress == null ? 
                      null : 
                          new String(copy.m_companyNameAndAddress);
          m_companyLogoPath = 
              copy.m_companyLogoPath == null ? 
                      null : 
                          new String(copy.m_companyLogoPath);
          // Loops over this object's array length and indexes the source by the same positions.
          // The source array must be at least as long, or an ArrayIndexOutOfBoundsException is
          // raised. Extra source colors are dropped.
          for(int i=0; i<m_curveColors.length; i++)
          {
              m_curveColors[i] = copyColor(copy.m_curveColors[i]);
          }
          // copyColor does not accept null, so a source with a null background color or a null
          // curve color throws here.
          m_backgroundColor = copyColor(copy.m_backgroundColor);
          m_showMarks = copy.m_showMarks;
          m_measureZeroPercent = copy.m_measureZeroPercent;
          m_measureHundredPercent = copy.m_measureHundredPercent;
          m_curveJobId = copy.m_curveJobId == null ? null : new String(copy.m_curveJobId);
          m_localizationLanguage = copy.m_localizationLanguage;
          m_localizationCountry = copy.m_localizationCountry;
          m_localizationVariant = copy.m_localizationVariant;
          m_showImages = copy.m_showImages;
          m_autoloadImages = copy.m_autoloadImages;
          m_curveloadImages = copy.m_curveloadImages;
          m_usingCentimeters = copy.m_usingCentimeters;
          m_updatedDatabase = copy.m_updatedDatabase;
          m_imagePath = copy.m_imagePath == null ? null : new String(copy.m_imagePath);
      }
  }
  
  /**
   * Copy color.
   * @param color - the color to copy
   */
  private Color copyColor(Color color)
  {
      // Only red, green and blue are copied, so the result is always fully opaque whatever alpha
      // the input had. color must not be null.
      return new Color(color.getRed(),color.getGreen(),color.getBlue());
  }

  /** The id. */
  private String m_id;

  /** The default device. */
  private String m_device;

  /**  The current port */
  private String m_port;

  /** The default value to determine if the plate is connected at startup. */
  private boolean m_connectAtStartup;

  /** The default value to determine if screen tips should be shown. */
  private boolean m_showScreenTips;

  /** The default value to determine if sounds should be played. */
  private boolean m_playSounds;

  /**
   * The default value to determine if the default customer Number
   * should be used, or the user should be prompted every time.
   */
  private boolean m_useOwnCustomerNumber;

  /**
   * The default value to determine if the default job number
   * should be used for every new curve, or if a new job number
   * should be prompted for every curve.
   */
  private boolean m_useOwnJobNumber;

  /**
   * The default company name and address.
   */
  private String m_companyNameAndAddress;

  /**
   * The path to the company logo.
   */
  private String m_companyLogoPath;

  /**
   * The array of colors used as curve colors.
   */
  private Color[] m_curveColors;

  /**
   * The background color for the graph.
   */
  private Color m_backgroundColor;

  /**
   * The showMarks indicates whether quadrants and tolerances should be shown in the graph background.
   */
  private boolean m_showMarks;

  /**
   * The measureZeroPercent indicates whether a 0% zero reading should be automatically included in a new curve.
   */
  private boolean m_measureZeroPercent;

  /**
   * The measureHundredPercent indicates whether a 100% reading should be automatically included in a new curve.
   */
  private boolean m_measureHundredPercent;
  
  /**
   * Holds the job id the user wants the next curves to be assigned to.
   */
  private String m_curveJobId;
  
  /**
   * The language for localization.
   */
  private String m_localizationLanguage;

  /**
   * The country code for localization.
   */
  private String m_localizationCountry;
  
  /**
   * The dialect code for localization.
   */
  private String m_localizationVariant;
  
  /**
   * The default value to determine if Images should be shown.
   */
  private boolean m_showImages;
  
  /**
   * The default value to determine if Images should be autoloaded.
   */
  private boolean m_autoloadImages;
  
  /**
   * whether the curve is linked to an image file to be loaded.
   */
  private boolean m_curveloadImages;
  
  /**
   * The default value to determine whether to use centimeters or inches.
   */
  private boolean m_usingCentimeters;
  
  /**
   * whether the database has been updated.
   */
  private boolean m_updatedDatabase;
  
  /** The folder that contains the Image Files. */
  private String m_imagePath;
}
