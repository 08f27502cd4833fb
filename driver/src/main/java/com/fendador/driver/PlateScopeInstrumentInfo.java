package com.fendador.driver;

import com.fendador.driver.constants.DotPercentagePrecisionEnum;
import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.MetaDataCalculationEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;
import com.fendador.driver.constants.UnitTypeEnum;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Contains information about the instrument with the list of enums.
 * 
 */
public class PlateScopeInstrumentInfo implements IPlateScopeInstrumentInfo {

	/**
	 * No setter exists, so every value stays as the constructor stored it for the life of the
	 * object.
	 */
	private String serialNumber;
	private PlusMinusEnum plusMinusEnum;
	private ScreeningEnum screeningEnum;
	private MediaEnum mediaEnum;
	private IlluminationSettingsEnum illuminationSettingsEnum;
	private MetaDataCalculationEnum metaDataCalculationEnum;
	private UnitTypeEnum unitTypeEnum;
	private DotPercentagePrecisionEnum dotPercentagePrecisionEnum;
	
	/**
	 * Constructor.
	 * 
	 * @param serialNumber
	 * @param plusMinusEnum
	 * @param screeningEnum
	 * @param mediaEnum
	 * @param illuminationSettingsEnum
	 * @param metaDataCalculationEnum
	 * @param unitTypeEnum
	 * @param dotPercentagePrecisionEnum
	 */
	public PlateScopeInstrumentInfo(String serialNumber, PlusMinusEnum plusMinusEnum, 
			ScreeningEnum screeningEnum, MediaEnum mediaEnum, 
			IlluminationSettingsEnum illuminationSettingsEnum, 
			MetaDataCalculationEnum metaDataCalculationEnum, UnitTypeEnum unitTypeEnum, 
			DotPercentagePrecisionEnum dotPercentagePrecisionEnum) {
		// Values are stored as given with no null check; any getter can therefore return null.
		this.serialNumber = serialNumber;
		this.plusMinusEnum = plusMinusEnum;
		this.screeningEnum = screeningEnum;
		this.mediaEnum = mediaEnum;
		this.illuminationSettingsEnum = illuminationSettingsEnum;
		this.metaDataCalculationEnum = metaDataCalculationEnum;
		this.unitTypeEnum = unitTypeEnum;
		this.dotPercentagePrecisionEnum = dotPercentagePrecisionEnum;
	}

	/**
	 * Returns the serial number of the instrument.
	 * 
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Returns the plus/minus value.
	 * 
	 * @return the plusMinusEnum
	 */
	public PlusMinusEnum getPlusMinusEnum() {
		return plusMinusEnum;
	}

	/**
	 * Returns the screening value.
	 * 
	 * @return the screeningEnum
	 */
	public ScreeningEnum getScreeningEnum() {
		return screeningEnum;
	}

	/**
	 * Returns the media value.
	 * 
	 * @return the mediaEnum
	 */
	public MediaEnum getMediaEnum() {
		return mediaEnum;
	}

	/**
	 * Returns the illumination setting.
	 * 
	 * @return the illuminationSettingsEnum
	 */
	public IlluminationSettingsEnum getIlluminationSettingsEnum() {
		return illuminationSettingsEnum;
	}

	/**
	 * Returns the meta data calculation mode.
	 * 
	 * @return the metaDataCalculationEnum
	 */
	public MetaDataCalculationEnum getMetaDataCalculationEnum() {
		return metaDataCalculationEnum;
	}

	/**
	 * Returns the unit type.
	 * 
	 * @return the unitTypeEnum
	 */
	public UnitTypeEnum getUnitTypeEnum() {
		return unitTypeEnum;
	}

	/**
	 * Returns the dot percentage precision.
	 * 
	 * @return the dotPercentagePrecisionEnum
	 */
	public DotPercentagePrecisionEnum getDotPercentagePrecisionEnum() {
		return dotPercentagePrecisionEnum;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Two infos are equal only when the serial number and all seven enum values match, because
		// every non-transient field is compared by reflection. A field added later joins the
		// comparison automatically.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Built from the same fields as equals, so equal infos always share a hash code.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists every field by reflection, so new fields appear without changes here.
		return ToStringBuilder.reflectionToString(this);
	}

}
