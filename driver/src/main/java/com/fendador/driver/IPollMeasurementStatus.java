package com.fendador.driver;

/**
 * Interface for a measurement status
 * 
 *
 */
public interface IPollMeasurementStatus {
	
	/**
	 * Gets the status
	 * 
	 * @return The status value
	 */
	public int getStatus();

	/**
	 * Is the spot measurement completed?
	 * 
	 * @return Whether it is completed or not
	 */
	public boolean isSpotMeasurementComplete();
	
}
