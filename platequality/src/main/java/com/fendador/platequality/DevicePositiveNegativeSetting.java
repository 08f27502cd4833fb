/*
 * Maps the two dot polarity settings to PositiveNegative values, icon file names and localized
 * descriptions. The descriptions are cached in DESCRIPTIONS and reloaded from the resource bundle
 * only when the JVM default locale differs from the one last used.
 */
package com.fendador.platequality;

import com.fendador.dot.PositiveNegative;

import java.util.Locale;
import java.util.ResourceBundle;

public enum DevicePositiveNegativeSetting
{
	Positive,
	Negative;
	
	/**
	 * Looked up by ordinal, so Positive and Negative must keep the order of the PositiveNegative
	 * constants.
	 */
	public final static PositiveNegative[] VALUES = PositiveNegative.values();
	public  PositiveNegative getValue()     { return VALUES[ordinal()]; }
	public final static String[] ICON_NAMES = { "posdot.png", "negdot.png" } ;
	public  String                getIconName()   { return ICON_NAMES[ordinal()]; }
	
	static public String[] DESCRIPTIONS;
	static public Locale s_locale; 
	static public String[] getDescriptions() 
	{
		// s_locale starts null, so the first call always loads the descriptions.
		if( Locale.getDefault().equals( s_locale ) == false )
		{
			s_locale = Locale.getDefault();
			refreshDescriptions();
		}
		return DESCRIPTIONS; 
	}
	
	public String  getDescription()
	{
		return getDescriptions()[ordinal()];
	}

	static public DevicePositiveNegativeSetting getSetting( PositiveNegative val )
	{
		// Returns null when val matches no setting, which includes a null val.
		DevicePositiveNegativeSetting set = null;
		for( int i = 0; i < values().length; i++ )
		{
			if( val == values()[i].getValue() )
			{
				set = values()[i];
				break;
			}
		}
		return set;
	}
	
	static private void refreshDescriptions()
	{
		ResourceBundle rsc = PlateQuality.getResourceBundle();
		DESCRIPTIONS = new String[]
                               { 
				  rsc.getString("DevicePositiveDot"), 
				  rsc.getString("DeviceNegativeDot") };
	}
}
