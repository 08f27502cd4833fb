package com.fendador.driver;

import com.fendador.driver.constants.DotPercentagePrecisionEnum;
import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.MetaDataCalculationEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;
import com.fendador.driver.constants.UnitTypeEnum;

/**
 * Interface for all of the possible instrument information options
 * 
 *
 */
public interface IPlateScopeInstrumentInfo {
	
	/**
	 * Gets the serial number
	 * 
	 * @return The instrument serial number
	 */
	public String getSerialNumber();
	
	/**
	 * Gets the Plus / Minus enum type
	 * 
	 * @return The Plus / Minus enum type
	 */
	public PlusMinusEnum getPlusMinusEnum();
	
	/**
	 * Gets the Screen enum type
	 * 
	 * @return The Screen enum type
	 */
	public ScreeningEnum getScreeningEnum();
	
	/**
	 * Gets the Media enum type
	 * 
	 * @return The Media enum type
	 */
	public MediaEnum getMediaEnum();
	
	/**
	 * Gets the IlluminationSettings enum type
	 * 
	 * @return The IlluminationSettings enum type
	 */
	public IlluminationSettingsEnum getIlluminationSettingsEnum();
	
	/**
	 * Gets the MetaDataCalculation enum type
	 * 
	 * @return The MetaDataCalculation enum type
	 */
	public MetaDataCalculationEnum getMetaDataCalculationEnum();
	
	/**
	 * Gets the UnitType enum type
	 * 
	 * @return The UnitType enum type
	 */
	public UnitTypeEnum getUnitTypeEnum();
	
	/**
	 * Gets the DotPercentagePrecision enum type
	 * 
	 * @return The DotPercentagePrecision enum type
	 */
	public DotPercentagePrecisionEnum getDotPercentagePrecisionEnum();

}
