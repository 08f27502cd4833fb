package com.fendador.driver;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Represents an image of a spot measurement.
 * 
 */
public class SpotMeasurementImage implements ISpotMeasurementImage {
	
	/**
	 * Dimensions are fixed at construction. Image and color map stay null until the
	 * package-private setters run.
	 */
	private int widthOfImageInPixels;
	private int heightOfImageInPixels;
	private int bitsPerPixel;
	private int totalImageSizeInBytes;
	private double micronsPerPixel;
	private IImageColorMap imageColorMap;
	private byte[] image;
	
	/**
	 * Constructor.
	 * 
	 * @param widthOfImageInPixels image width (number of pixels)
	 * @param heightOfImageInPixels image height (number of pixels)
	 * @param bitsPerPixel Number of bits in each pixel
	 * @param totalImageSizeInBytes Total image size in bytes
	 * @param micronsPerPixel Number of microns represented by each pixel
	 */
	SpotMeasurementImage(int widthOfImageInPixels,
			int heightOfImageInPixels, int bitsPerPixel,
			int totalImageSizeInBytes, double micronsPerPixel) {
		super();
		this.widthOfImageInPixels = widthOfImageInPixels;
		this.heightOfImageInPixels = heightOfImageInPixels;
		this.bitsPerPixel = bitsPerPixel;
		this.totalImageSizeInBytes = totalImageSizeInBytes;
		// There is no check that the total size agrees with the dimensions. For example, 640 × 480
		// pixels at 8 bits would be 307200 bytes.
		this.micronsPerPixel = micronsPerPixel;
	}

	/**
	 * @param image the image to set
	 */
	void setImage(byte[] image) {
		// The array is stored by reference, and getImage hands back the same array.
		this.image = image;
	}

	/**
	 * Set image color map.
	 * 
	 * @param imageColorMap the imageColorMap to set
	 */
	void setImageColorMap(IImageColorMap imageColorMap) {
		this.imageColorMap = imageColorMap;
	}

	/**
	 * Returns the image width (number of pixels).
	 * @return Width of the image.
	 */
	public int getWidthOfImageInPixels() {
		return widthOfImageInPixels;
	}

	/**
	 * Returns the height (number of pixels).
	 * @return Height of the image.
	 */
	public int getHeightOfImageInPixels() {
		return heightOfImageInPixels;
	}

	/**
	 * Returns the number of bits per pixel.
	 * @return Number of bits in each pixel.
	 */
	public int getBitsPerPixel() {
		return bitsPerPixel;
	}

	/**
	 * Returns the size of the image in bytes.
	 * @return Total image size in bytes.
	 */
	public int getTotalImageSizeInBytes() {
		return totalImageSizeInBytes;
	}

	/**
	 * Returns the number of microns represented by each pixel.
	 * @return Number of microns for each pixel.
	 */
	public double getMicronsPerPixel() {
		return micronsPerPixel;
	}

	/**
	 * Returns the image in bytes.
	 * 
	 * @return the image
	 */
	public byte[] getImage() {
		return image;
	}

	/**
	 * Returns the color map for the image.
	 * 
	 * @return the imageColorMap
	 */
	public IImageColorMap getImageColorMap() {
		return imageColorMap;
	}
	
	/**
	 * @return the imageSize
	 */
	public ImageSizeEnum getImageSize() {
		// Throws NullPointerException if no color map has been set.
		return imageColorMap.getImageSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Image bytes are compared element by element and the color map through its own equals, so
		// large images make this costly.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	/*
	 * (non-Javadoc)
	 * 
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
