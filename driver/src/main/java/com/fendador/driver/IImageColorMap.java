package com.fendador.driver;

/**
 * Interface that maps image pixel values to a Java Color
 * 
 * Be sure whenever calling getJavaRGBColor() that you use an integer type of greater than 8 bits
 *
 */
public interface IImageColorMap {

	/**
	 * Get a Java Color (integer) that corresponds to the given pixel value
	 * 
	 * @param imagePixel The pixel that corresponds to a gray value
	 * @return The Java Color
	 */
	public int getJavaRGBColor(byte imagePixel);
	
	/**
	 * Get the image size for this color map
	 * 
	 * @return the image size
	 */
	public ImageSizeEnum getImageSize();

}
