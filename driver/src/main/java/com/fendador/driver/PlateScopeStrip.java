package com.fendador.driver;

import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A viewable representation of a strip and its child patches.
 * 
 */
public class PlateScopeStrip implements IPlateScopeStrip {
	
	/**
	 * The timestamp is kept as the response text and never parsed.
	 */
	private String utcTimestamp;
	private PlusMinusEnum plusOrMinus;
	private ScreeningEnum screening;
	private MediaEnum mediaType;
	private IlluminationSettingsEnum illuminationSettings;
	private PlateScopePatch[] patches;
	
	/**
	 * Constructor.
	 * 
	 * @param utcTimestamp
	 * @param plusOrMinus
	 * @param screening
	 * @param mediaType
	 * @param illuminationSettings
	 * @param patches
	 */
	public PlateScopeStrip(String utcTimestamp, PlusMinusEnum plusOrMinus, ScreeningEnum screening, MediaEnum mediaType,
			IlluminationSettingsEnum illuminationSettings, PlateScopePatch[] patches) {
		this.utcTimestamp = utcTimestamp;
		this.plusOrMinus = plusOrMinus;
		this.screening = screening;
		this.mediaType = mediaType;
		this.illuminationSettings = illuminationSettings;
		// The patch array is stored by reference, not copied. Later changes to it show in this
		// strip and in its equals and hashCode.
		this.patches = patches;
	}


	/**
	 * @return the utcTimestamp
	 */
	public String getUTCTimestamp() {
		return utcTimestamp;
	}


	/**
	 * @return the plusOrMinus
	 */
	public PlusMinusEnum getPlusOrMinus() {
		return plusOrMinus;
	}


	/**
	 * @return the screening
	 */
	public ScreeningEnum getScreening() {
		return screening;
	}


	/**
	 * @return the mediaType
	 */
	public MediaEnum getMedia() {
		return mediaType;
	}


	/**
	 * @return the illuminationSettings
	 */
	public IlluminationSettingsEnum getIlluminationSettings() {
		return illuminationSettings;
	}


	/**
	 * @return the patches
	 */
	public IPlateScopePatch[] getPatches() {
		// This returns the internal array itself. Its runtime type is PlateScopePatch[], so
		// storing any other IPlateScopePatch implementation in it throws ArrayStoreException.
		return patches;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// The patch array is compared element by element, so strips with equal patch contents are
		// equal.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}


	
	
	
}
