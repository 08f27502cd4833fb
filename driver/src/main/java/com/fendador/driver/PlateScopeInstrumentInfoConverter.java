/*
 * Turns raw instrument byte fields into an instrument-info object and builds a calibration command
 * from configured properties. getFromBytes decodes and trims each field, then parses every field
 * except the serial number as an integer code for its enum lookup. getCalibrationCommand formats
 * the dot pitch and each strip value through getCommandDataValue and concatenates them before a
 * fixed trailer.
 */
package com.fendador.driver;

import com.fendador.driver.constants.DotPercentagePrecisionEnum;
import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.MetaDataCalculationEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;
import com.fendador.driver.constants.UnitTypeEnum;
import com.fendador.utility.IPropertyManager;
import com.fendador.utility.IStringUtility;

/**
 * Converts the instrument info to the PlateScopeInstrumentInfo object.
 * 
 */
class PlateScopeInstrumentInfoConverter implements IPlateScopeInstrumentInfoConverter {
	
	/**
	 * Digit counts given to the string utility for the whole and fractional parts of each
	 * calibration value.
	 */
	private static final int CAL_VALUE_REAL_LENGTH = 3;
	private static final int CAL_VALUE_DECIMAL_LENGTH = 1;
	/**
	 * Property keys read by getCalibrationCommand; strip_data holds a comma-separated list.
	 */
	private static final String STRIP_DOTPITCH_KEY = "strip_dotpitch";
	private static final String STRIP_DATA_KEY = "strip_data";

	/**
	 * @see com.fendador.driver.IPlateScopeInstrumentInfoConverter#getFromBytes(byte[], byte[], byte[], byte[], byte[], byte[], byte[], byte[])
	 */
	public IPlateScopeInstrumentInfo getFromBytes(byte[] serialNumber, byte[] plusMinusEnumBytes, 
			byte[] screeningEnumBytes, byte[] mediaEnumBytes, 
			byte[] illuminationSettingsEnumBytes, byte[] metaDataCalculationEnumBytes, 
			byte[] unitTypeEnumBytes, byte[] dotPercentagePrecisionEnumBytes) 
			throws InstrumentException {
		
		// Bytes are decoded with the platform default charset and trimmed, so a padded field such
		// as " 3" parses as 3; a blank or non-numeric enum field makes Integer.parseInt throw an
		// unchecked NumberFormatException rather than InstrumentException.
		return new PlateScopeInstrumentInfo(
				new String(serialNumber).trim(),
				PlusMinusEnum.getPlusMinusEnum(Integer.parseInt(new String(plusMinusEnumBytes).trim())),
				ScreeningEnum.getScreeningEnum(Integer.parseInt(new String(screeningEnumBytes).trim())),
				MediaEnum.getMediaEnum(Integer.parseInt(new String(mediaEnumBytes).trim())),
				IlluminationSettingsEnum.getIlluminationSettingsEnum(Integer.parseInt(new String(illuminationSettingsEnumBytes).trim())),
				MetaDataCalculationEnum.getMetaDataCalculationEnum(Integer.parseInt(new String(metaDataCalculationEnumBytes).trim())),
				UnitTypeEnum.getUnitTypeEnum(Integer.parseInt(new String(unitTypeEnumBytes).trim())),
				DotPercentagePrecisionEnum.getDotPercentagePrecisionEnum(Integer.parseInt(new String(dotPercentagePrecisionEnumBytes).trim())));
	}

	/**
	 * @see com.fendador.driver.IPlateScopeInstrumentInfoConverter#getCalibrationCommand(com.fendador.utility.IPropertyManager, com.fendador.utility.IStringUtility)
	 */
	public String getCalibrationCommand(IPropertyManager propertyManager, IStringUtility stringUtility) {
		StringBuffer commandBuffer = new StringBuffer();
		
		// The dot pitch is placed first, ahead of all strip values.
		commandBuffer.append(getCommandDataValue(stringUtility, propertyManager.getStringProperty(STRIP_DOTPITCH_KEY)));
		
		String stripData = propertyManager.getStringProperty(STRIP_DATA_KEY);
		// Strip values keep their order from the property, and spaces around them are not trimmed
		// before formatting.
		String[] dataValues = stripData.split(",");
		for (int i = 0; i < dataValues.length; i++) {
			commandBuffer.append(getCommandDataValue(stringUtility, dataValues[i]));
		}
		// Fixed trailer that ends every calibration command.
		commandBuffer.append("01CV");
		
		return commandBuffer.toString();
	}

	private String getCommandDataValue(IStringUtility stringUtility,
			String dataValue) {
		String strNewValue = stringUtility.getZeroPaddedDouble(dataValue, CAL_VALUE_REAL_LENGTH, CAL_VALUE_DECIMAL_LENGTH);
		// Both point and comma are removed, so the value carries no separator whichever one the
		// padded string holds; if the utility returned "012.5", the result would be "0125".
		strNewValue = strNewValue.replaceAll("\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
		strNewValue = strNewValue.replaceAll("\\,", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return strNewValue;
	}

}
