package com.fendador.driver;

/**
 * Interface that wraps an Spot Measurement Image
 * 
 *
 */
public interface ISpotMeasurementImage {
	
	/**
	 * Gets the width (number of pixels) of the image
	 * 
	 * @return The width of the image
	 */
	public int getWidthOfImageInPixels();
	
	/**
	 * Gets the height (number of pixels) of the image
	 * 
	 * @return The height of the image
	 */
	public int getHeightOfImageInPixels();
	
	/**
	 * Gets the number of bits per pixel
	 * 
	 * @return The number of bits per pixel
	 */
	public int getBitsPerPixel();
	
	/**
	 * Gets the total size in bytes of the image
	 * 
	 * @return The total size of the image
	 */
	public int getTotalImageSizeInBytes();
	
	/**
	 * Gets the theoretical / official/ documented microns per pixel for this image
	 * 
	 * @return The microns per pixel
	 */
	public double getMicronsPerPixel();
	
	/**
	 * Gets the image
	 * 
	 * @return The image
	 */
	public byte[] getImage();
	
	/**
	 * Gets a color map according to the image size
	 * 
	 * @return The color map
	 */
	public IImageColorMap getImageColorMap();

	/**
	 * Get the image size of this color map
	 * 
	 * @return the image size
	 */
	public ImageSizeEnum getImageSize();
	
}
