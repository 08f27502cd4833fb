package com.fendador.driver;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Representation of a plate scope patch.
 * 
 */
public class PlateScopePatch implements IPlateScopePatch {
	
	/**
	 * PlateScopeStripConverter fills fields absent from a response with -1 and unparsable ones
	 * with NaN, so callers must expect both.
	 */
	private double targetDotPercentage;
	private double actualDotPercentage;
	private double dotAngle;
	private double dotSize;
	private double linesPerCM;
	private double linesPerIN;
	private double dotsPerCM;
	
	/**
	 * Constructor.
	 * 
	 * @param targetDotPercentage
	 * @param actualDotPercentage
	 * @param dotAngle
	 * @param dotSize
	 * @param linesPerCM
	 * @param linesPerIN
	 * @param dotsPerCM
	 */
	public PlateScopePatch(double targetDotPercentage, double actualDotPercentage, double dotAngle, double dotSize, double linesPerCM, double linesPerIN, double dotsPerCM) {
		this.targetDotPercentage = targetDotPercentage;
		this.actualDotPercentage = actualDotPercentage;
		// These three go through their setters while the rest are assigned directly. The setters
		// only assign, so both paths store the same value.
		setDotAngle(dotAngle);
		setDotSize(dotSize);
		setLinesPerCM(linesPerCM);
		this.linesPerIN = linesPerIN;
		this.dotsPerCM = dotsPerCM;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getTargetDotPercentage()
	 */
	public double getTargetDotPercentage() {
		return targetDotPercentage;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getActualDotPercentage()
	 */
	public double getActualDotPercentage() {
		return actualDotPercentage;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getDotAngle()
	 */
	public double getDotAngle() {
		return dotAngle;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getDotSize()
	 */
	public double getDotSize() {
		return dotSize;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getLinesPerCM()
	 */
	public double getLinesPerCM() {
		return linesPerCM;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getLinesPerIN()
	 */
	public double getLinesPerIN() {
		return linesPerIN;
	}

	/**
	 * @see com.fendador.driver.IPlateScopePatch#getDotsPerCM()
	 */
	public double getDotsPerCM() {
		return dotsPerCM;
	}

	/**
	 * Set dot size.
	 * 
	 * @param dotSize
	 */
	public void setDotSize(double dotSize) {
		// The public setters make a patch mutable, and hashCode covers every field. Changing a
		// patch held in a hash set or used as a map key strands it.
		this.dotSize = dotSize;
	}

	/**
	 * Set dot angle.
	 * 
	 * @param dotAngle
	 */
	public void setDotAngle(double dotAngle) {
		this.dotAngle = dotAngle;
	}

	/**
	 * Set lines per cm.
	 * 
	 * @param linesPerCM
	 */
	public void setLinesPerCM(double linesPerCM) {
		this.linesPerCM = linesPerCM;
	}

	/**
	 * Set lines per inch.
	 * 
	 * @param linesPerIN
	 */
	public void setLinesPerIN(double linesPerIN) {
		this.linesPerIN = linesPerIN;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Doubles are compared by bit pattern, so NaN equals NaN but 0.0 does not equal -0.0.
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
