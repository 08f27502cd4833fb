package com.fendador.platequality;

import com.fendador.device.IPlateReader;
import com.fendador.dot.MediaType;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Declaration order must match VALUES and ICON_NAMES, because getValue and getIconName index both
 * arrays by ordinal().
 */
public enum DeviceMediaTypeSetting{
   
   Standard,
   Polyester,
   Paper,
   Film;
   
   /** Hold the icon file names for the media type LUT */
   public static final String[] ICON_NAMES = new String[]{"standard.png", "polyester.png","paper.png","film.png"};

   /** Hold the media types for the LUT */
   public static final MediaType VALUES[] = new MediaType[]{MediaType.Standard,MediaType.Polyester,MediaType.Paper,MediaType.Film};

   //Hold the icons for the valid formats for this device
   private static String[] VALID_ICON_NAMES;

   //Hold the descriptions for the valid formats of this device
   private static String[] DESCRIPTIONS;

   // Keeps track of the last locale setup
   private static Locale s_locale;

   // Keeps track of the IPlateReader connected to the icon names and combo description
   private static IPlateReader s_plateReader;

   /**
    * returns the DeviceMediaTypeSetting corresponding to a given MediaType
    * @param value the mediaType read from the device
    * @return the DeviceMediaTypeSetting corresponding to the mediaType
    */
    public static DeviceMediaTypeSetting getSetting(MediaType value)
    { 
       // Stays null when no constant maps to value, including a null value.
       DeviceMediaTypeSetting setting = null;
       for(int i=0; i<DeviceMediaTypeSetting.values().length; i++)
       {
          if(value == DeviceMediaTypeSetting.values()[i].getValue())
          {
             setting = DeviceMediaTypeSetting.values()[i];
             break;
          }
       }
       return setting;
    }
   
   /**
    * returns the human readable media type setting string
    * @return String text description for the current media type setting
    */
   public String getDescription()
   {
      return getDescription(VALUES[ordinal()]);
   }
   
   /**
    * returns the human readable media type text description for a MediaType
    * @param media
    * @return String text description of the input MediaType
    */
   public static String getDescription(MediaType media)
   {
      String description="";
      ResourceBundle rsc = PlateQuality.getResourceBundle();

      // Switching on a null media throws NullPointerException; MediaType constants not listed here
      // give an empty string.
      switch (media) {
         case Standard:    description = rsc.getString("DeviceMediaStandard");
         break;
      
         case Polyester:   description = rsc.getString("DeviceMediaPolyester");
         break;
   
         case Paper:       description = rsc.getString("DeviceMediaPaper");
         break;
   
         case Film:        description = rsc.getString("DeviceMediaFilm");
         break;
         
         default: break;
      }
      return description;
   }
   
   /**
    * Returns a list of the human readable string for the settings
    * available in the current locale.
    * @return String[] List of human readable setting strings
    */
   public static String[] getDescriptions()
   {  
      // Always rebuilds, and leaves s_locale unchanged, so the next call with a reader may rebuild
      // again.
      refreshDescriptions();
      // Returns the shared static array, so changes by a caller show up for every later caller
      // until the next refresh.
      return DESCRIPTIONS;
   }
   
   /**
    * Returns a list of the human readable string for the settings
    * available in the current locale and as shown for the describe device.
    * @param plateReader plate reader connected
    * @return String[] List of human readable setting strings
    */
   public static String[] getDescriptions(IPlateReader plateReader)
   {
		// Rebuilds only when the default locale or the reader changed, or no reader is given;
		// otherwise it returns the cached array.
		if(!Locale.getDefault().equals(s_locale) || plateReader == null || !plateReader.equals(s_plateReader))
		{
		   s_locale = Locale.getDefault();
		   if(plateReader!=null)
		      s_plateReader=plateReader;
		   refreshDescriptions();
		}
		return DESCRIPTIONS;
   }
   
   private static void refreshDescriptions()
   {
      MediaType[] validMedia = getValidMediaTypes();
      
     //fill in the available descriptions
      DESCRIPTIONS = new String[validMedia.length];
      for(int i=0; i<validMedia.length;i ++)
      {
         DESCRIPTIONS[i] = getDescription(validMedia[i]);
      }
   }
   
   private static MediaType[] getValidMediaTypes()
   {
      //find the available media types according to the device model
      MediaType[] validMedia;
      // Falls back to the application's reader only until a reader has been recorded.
      // s_plateReader is never reset to null afterwards.
      if(s_plateReader==null)
         validMedia = PlateQuality.getPlateReader().getValidMediaTypeSettings();
      else 
         validMedia = s_plateReader.getValidMediaTypeSettings();
      
      return validMedia;
   }
   
   /**
    * returns the corresponding MediaType for the current setting
    * @return the MediaType corresponding to the current setting
    */
   public MediaType getValue()
   {
      return VALUES[ordinal()];
   }

   /**
    * Returns the selection index of a media type among the valid media types of the plate reader.
    * @param media the media type for which the index is required
    * @return int index in the array of the device specific description or -1 if not found.
    */
   public int getSelectionIndex(MediaType media)
   {  
       // Uses the same list and order as DESCRIPTIONS and VALID_ICON_NAMES. If the reader reports
       // {Paper, Film}, Film gives 1.
       MediaType[] validMedia = getValidMediaTypes();
       int selectionIndex = -1;
       
       for(int i=0;i < validMedia.length; i++)
       {
          if(validMedia[i] == media)
          {
             selectionIndex = i;
             break;
          }
       }
     
      // -1 when media is not valid for the device.
      return selectionIndex;
   }
   
   /**
    * returns the valid MediaType corresponding to a the selected index.
    * Warning: Index must correspond to the valid modes for these modes in this device.
    * @param index zero based index of the setting corresponding in descriptions array
    * @return MediaType for the setting in this device
    */
   public static MediaType getSettingAt(int index)
   {
      // An index outside the valid list throws ArrayIndexOutOfBoundsException. With {Paper, Film},
      // index 1 gives Film.
      return getValidMediaTypes()[index];
   }

   /**
    * returns the corresponding icon name for the current setting
    * @return String corresponding to the icon file name for this setting
    */ 
   public String getIconName()
   {
      return getIconName(VALUES[ordinal()]); 
   }
    
   /**
    * returns the corresponding icon name for a media type
    * returns File named noImage.png when the media type is invalid.
    * @param media The media type for which the icon name is needed
    * @return String corresponding to the icon file name for this setting
    */
   public static String getIconName(MediaType media)
   {
      // Kept for a null media type or one not in VALUES.
      String name = "noImage.png";
      
      for(int i=0;i < VALUES.length; i++)
      {
         if(VALUES[i] == media)
         {
            name = ICON_NAMES[i];
            break;
         }
      }
      return name;
   }

   /**
    * Returns a list of the icon names for the valid settings.
    * @return String[] List of icon file names
    */
   public static String[] getIconNames()
   {  
      refreshIconNames();
      return VALID_ICON_NAMES;
   }
   
   /**
    * Returns a list of the icon names for the settings
    * shown in the describe device window (device specific).
    * @param plateReader plate reader connected
    * @return String[] List of icon file names
    */
   public static String[] getIconNames(IPlateReader plateReader)
   {
      // The icon names are rebuilt on every call, since getDescriptions may already have stored the reader.
      // The descriptions follow the reader stored here, so a later getDescriptions for it matches.
      if(plateReader!=null)
         s_plateReader=plateReader;
      refreshIconNames();
      refreshDescriptions();
      return VALID_ICON_NAMES;
   }
   
   private static void refreshIconNames()
   {
      MediaType[] validMedia = getValidMediaTypes();
      
      //fill in the available icon names
      VALID_ICON_NAMES = new String[validMedia.length];
      for(int i=0; i<validMedia.length;i ++)
      {
         VALID_ICON_NAMES[i] = getIconName(validMedia[i]);
      }
   }

}
