/*
 * Maps the two unit settings to Units values, icon names and localized line-ruling descriptions,
 * caching the descriptions per JVM default locale and reloading them when that locale changes.
 */
package com.fendador.platequality;

import com.fendador.dot.Units;

import java.util.Locale;
import java.util.ResourceBundle;

public enum DeviceUnitsSetting
{
	Centimeters,
	Inches;

	/**
	 * Looked up by ordinal, so Centimeters and Inches must keep the order of the Units constants,
	 * as the hard-coded DESCRIPTIONS order does.
	 */
	public final static Units[] VALUES = Units.values();
	public  Units				 getValue()     { return VALUES[ordinal()]; }
	public final static String[] ICON_NAMES = { "cm.png", "inch.png" } ;
	public  String                getIconName()   { return ICON_NAMES[ordinal()]; }
	
	static private String[] DESCRIPTIONS;
	static private Locale   s_locale; 
	static public String[] getDescriptions() 
	{
		// A null s_locale forces the load on the first call.
		if( Locale.getDefault().equals( s_locale ) == false )
		{
			s_locale = Locale.getDefault();
			refreshDescriptions();
		}
		return DESCRIPTIONS; 
	}

	public String getDescription()
	{
		return getDescriptions()[ordinal()];
	}

	static public DeviceUnitsSetting getSetting( Units val )
	{
		DeviceUnitsSetting set = null;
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
				  rsc.getString("DeviceLinesPerCM"), 
				  rsc.getString("DeviceLinesPerInch") };
	}
}
