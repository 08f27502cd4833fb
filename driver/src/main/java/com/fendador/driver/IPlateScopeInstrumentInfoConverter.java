package com.fendador.driver;

import com.fendador.utility.IPropertyManager;
import com.fendador.utility.IStringUtility;

/**
 * Interface to convert instrument responses to instrument information, and calibration
 * references to a command
 * 
 *
 */
interface IPlateScopeInstrumentInfoConverter {

	/**
	 * Gets the instrument information from the responses to the serial number and setting reads
	 * 
	 * @return The instrument information
	 * @throws InstrumentException
	 */
	public IPlateScopeInstrumentInfo getFromBytes(byte[] serialNumber, byte[] plusMinusEnumBytes,
			byte[] screeningEnumBytes, byte[] mediaEnumBytes,
			byte[] illuminationSettingsEnumBytes, byte[] metaDataCalculationEnumBytes,
			byte[] unitTypeEnumBytes, byte[] dotPercentagePrecisionEnumBytes)
			throws InstrumentException;

	/**
	 * Gets the command that sets the calibration references held by the properties
	 * 
	 * @param propertyManager The properties strip_dotpitch and strip_data
	 * @param stringUtility Formats the values
	 * @return The command
	 */
	public String getCalibrationCommand(IPropertyManager propertyManager, IStringUtility stringUtility);

}
