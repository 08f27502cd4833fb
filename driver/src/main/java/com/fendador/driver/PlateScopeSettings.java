package com.fendador.driver;

/**
 * Settings of the PlateScope driver: strip reads are not recorded.
 * 
 *
 */
class PlateScopeSettings implements IPlateScopeSettings {

	/**
	 * @see com.fendador.driver.IPlateScopeSettings#isMeasurementRecordingOn()
	 */
	public boolean isMeasurementRecordingOn() {
		return false;
	}

}
