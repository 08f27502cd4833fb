package com.fendador.image;

/** Interface for a C/C++ implementation of an image analysis algorithm that
 * returns metadata about the image.
 */
public interface IImageAnalyzer {

	/** Specifies that a procedure uses a tint that contains plus dots. **/
	public static final int PLUS=0;

	/** Specifies that a procedure uses a tint that contains minus dots. **/
	public static final int MINUS=1;

	/** Specifies that a procedure uses a tint that contains Amplitude Modulated dots. **/
	public static final int AM=0;

	/** Specifies that a procedure uses a tint that contains Frequency Modulated dots. **/
	public static final int FM=1;

	/** Specifies that a procedure uses a tint that contains Amplitude and Frequency
	 * Modulated dots. **/
	public static final int HYB=2;

	/**
	 * JNI calculate native implementation for calculating the image metadata.
	 * 
	 * @param imageBuffer the image data.
	 * @param width the image width in pixels.
	 * @param height the image height in pixels.
	 * @param dotPercentage the dot percentage.
	 * @param screenModulation the screen modulation. Typically this value is either
	 * AM, FM, or HYB.
	 * @param plusMinusDotPolarity whether the tint is contains plus or minus dots.
	 * Typically this value is either PLUS or MINUS.
	 * @param illuminance the illuminance ratio of the image.
	 * @return the dot size, pitch, and angle status.
	 */
	IImageMetaData calculate(byte[] imageBuffer, int width, int height, float dotPercentage, int screenModulation, int plusMinusDotPolarity, float illuminance);

}
