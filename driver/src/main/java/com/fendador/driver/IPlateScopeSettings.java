package com.fendador.driver;

/**
 * Interface for the settings of the PlateScope driver
 * 
 *
 */
interface IPlateScopeSettings {

	/**
	 * Is the recording of strip reads to log files on?
	 * 
	 * @return Whether every strip read is recorded
	 */
	public boolean isMeasurementRecordingOn();

}
