package com.fendador.driver;

/**
 * A PlateScope patch
 * 
 *
 */
public interface IPlateScopePatch {
	
	/**
	 * The target dot percentage for this patch
	 * 
	 * @return The target dot percentage
	 */
	public abstract double getTargetDotPercentage();
	
	/**
	 * The actual dot percentage of this patch
	 * 
	 * @return The actual dot percentage
	 */
	public abstract double getActualDotPercentage();
	
	/**
	 * The dot angle of this patch
	 * 
	 * @return The dot angle
	 */
	public abstract double getDotAngle();
	
	/**
	 * The dot size of this patch
	 * 
	 * @return The dot size
	 */
	public abstract double getDotSize();
	
	/**
	 * The lines per CM
	 * 
	 * @return the lines per cm
	 */
	public abstract double getLinesPerCM();
	
	/**
	 * The lines per inch
	 * 
	 * @return the lines per inch
	 */
	public abstract double getLinesPerIN();
	
	/**
	 * The dots per CM
	 * 
	 * @return the dots per cm
	 */
	public abstract double getDotsPerCM();
	
	/**
	 * Set the dot size of this patch
	 * 
	 * @param dotSize the dot size
	 */
	public abstract void setDotSize(double dotSize);
	
	/**
	 * Sets the dot angle of this patch
	 * 
	 * @param dotAngle the dot angle
	 */
	public abstract void setDotAngle(double dotAngle);
	
	/**
	 * Sets the lines per cm of this patch
	 * 
	 * @param linesPerCM the lines per cm
	 */
	public abstract void setLinesPerCM(double linesPerCM);
	
	/**
	 * Sets the lines per inch of this patch
	 * 
	 * @param linesPerIN the lines per inch
	 */
	public abstract void setLinesPerIN(double linesPerIN);

}
