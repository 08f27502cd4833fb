/*
 * Offers the screening types a plate reader supports as parallel arrays of icon names and
 * localized descriptions, plus lookups between enum constants, Screening values and positions in
 * those arrays. The arrays are rebuilt from the valid settings of s_plateReader, or from the
 * application's current reader until a reader has been stored. getIconNames(reader) and
 * getDescriptions(reader) store any non-null reader they are given. That reader then drives every
 * later lookup, including getSettingAt and getSelectionIndex.
 */
package com.fendador.platequality;

import com.fendador.device.IPlateReader;
import com.fendador.dot.Screening;

import java.util.Locale;
import java.util.ResourceBundle;

public enum DeviceScreeningSetting
{
	AM,
	FM,
	Hybrid,
	XM;

	/**
	 * Listed explicitly; VALUES[i] pairs with ICON_NAMES[i], and ordinal lookups assume the same
	 * order as the constants above.
	 */
	public final static Screening[] VALUES = { Screening.AM, Screening.FM, Screening.Hybrid, Screening.XM };
	public  Screening getValue()  { return VALUES[ordinal()]; }
	
	public  final static String[] ICON_NAMES = { "am.png", "fm.png", "hyb.png", "noImage.png" } ;	
	static private String[] VALID_ICON_NAMES;
	static public  String[] getIconNames()
	{
		// Rebuilt on every call because the reader's valid settings may differ from the last
		// build.
		refreshIconNames();
		return VALID_ICON_NAMES; 
	}
	/**
	 * The icon names are rebuilt on every call, since getDescriptions may already have stored the reader.
	 * The descriptions follow the reader stored here, so a later getDescriptions for it matches.
	 */
	static public String[] getIconNames( IPlateReader reader )
	{
		if( reader != null )
			s_plateReader = reader;
		refreshIconNames();
		refreshDescriptions();
		return VALID_ICON_NAMES; 
	}
	
	public  String getIconName() { return getIconName(VALUES[ordinal()]); }
	static public String getIconName( Screening val )
	{
		// Any value not found in VALUES, including null, falls back to the placeholder icon, which
		// XM also uses.
		String iconName = "noImage.png";
		for( int i = 0; i < VALUES.length; i++ )
		{
			if( VALUES[i] == val )
			{
				iconName = ICON_NAMES[i];
				break;
			}
		}
		return iconName;
	}
	
	static private String[] DESCRIPTIONS;
	static private Locale   s_locale; 
	static private IPlateReader s_plateReader;

	static public String[] getDescriptions() 
	{
		refreshDescriptions();
		return DESCRIPTIONS; 		
	}
	
	static public String[] getDescriptions( IPlateReader reader ) 
	{
		// Refreshes when the locale changed, when no reader is given, or when a different reader
		// is given; a null reader refreshes but keeps the stored one.
		if( Locale.getDefault().equals( s_locale ) == false || reader == null ||
                reader.equals( s_plateReader ) == false
          )
		{
			s_locale = Locale.getDefault();
			if( reader != null )
				s_plateReader = reader;
			refreshDescriptions();
		}
		return DESCRIPTIONS; 		
	}
	
	public  String getDescription() { return getDescription(VALUES[ordinal()]); }
	static public String getDescription( Screening val )
	{
		String description = "";
		ResourceBundle rsc = PlateQuality.getResourceBundle();
		// XM gets an empty description; a null val throws NullPointerException from the switch.
		switch( val )
		{
		case AM:
			description = rsc.getString( "DeviceScreeningAM" );
			break;
		case FM:
			description = rsc.getString( "DeviceScreeningFM" );
			break;
		case Hybrid:
			description = rsc.getString( "DeviceScreeningHybrid" );
			break;
		case XM:
			description = "";
			break;	
		}
		
		return description;
	}

	static public DeviceScreeningSetting getSetting( Screening type )
	{
		DeviceScreeningSetting set = null;
		for( int i = 0; i < values().length; i++ )
		{
			if( type == values()[i].getValue() )
			{
				set = values()[i];
				break;
			}
		}
		return set;
	}
	
	/**
	 * index counts positions among the reader's valid types, not enum ordinals: with valid types
	 * {AM, FM}, index 1 gives FM, and an index past the end throws ArrayIndexOutOfBoundsException.
	 */
	static public Screening getSettingAt( int index )
	{
		return getValidScreeningTypes()[index];
	}
	
	
	/**
	 * Ignores this constant and returns val's position among the valid types, or -1 when the
	 * reader lacks it, e.g. XM when the valid types are {AM, FM}.
	 */
	public int getSelectionIndex( Screening val )
	{
		Screening[] validTypes = getValidScreeningTypes();
		int index = -1;
		for( int i = 0; i < validTypes.length; i++ )
		{
			if( validTypes[i] == val )
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	static private void refreshIconNames()
	{
		// Uses the same order as refreshDescriptions, so VALID_ICON_NAMES[i] and DESCRIPTIONS[i]
		// describe the same type while the reader is unchanged.
		Screening[] validTypes = getValidScreeningTypes();
		
		VALID_ICON_NAMES = new String[ validTypes.length ];
		for( int i = 0; i < validTypes.length; i++ )
			VALID_ICON_NAMES[i] = getIconName( validTypes[i] );
	}
	
	static private void refreshDescriptions()
	{
		Screening[] validTypes = getValidScreeningTypes();
		
		DESCRIPTIONS = new String[ validTypes.length ];
		for( int i = 0; i < validTypes.length; i++ )
			DESCRIPTIONS[i] = getDescription( validTypes[i] );
	}
	
	static private Screening[] getValidScreeningTypes()
	{
		Screening[] validTypes;
		// The application's reader is used until a reader has been stored here.
		if( s_plateReader == null )
			validTypes = PlateQuality.getPlateReader().getValidScreeningSettings();
		else
			validTypes = s_plateReader.getValidScreeningSettings();
		return validTypes;
	}
}
