package com.fendador.driver;

import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;

/**
 * Interface for a PlateScope strip
 * 
 *
 */
public interface IPlateScopeStrip {
	
	/**
	 * Get the time and date of this strip
	 * 
	 * Format is: "yyyy-MM-dd--HH-mm-ss z" where z = UTC
	 * 
	 * @return The time and date
	 */
	public String getUTCTimestamp();
	
	/**
	 * Was the strip positive or negative?
	 * 
	 * @return The positive / negative identifier
	 */
	public PlusMinusEnum getPlusOrMinus();
	
	/**
	 * What Dither Screen was used?
	 * 
	 * @return The screen
	 */
	public ScreeningEnum getScreening();
	
	/**
	 * What media was used?
	 * 
	 * @return The media
	 */
	public MediaEnum getMedia();
	
	/**
	 * What illumination settings were used?
	 * 
	 * @return The settings
	 */
	public IlluminationSettingsEnum getIlluminationSettings();
	
	/**
	 * Gets all of the patches that make up this strip
	 * 
	 * @return Array of all of the patches
	 */
	public IPlateScopePatch[] getPatches();

}
