package com.fendador.driver;

import java.awt.Color;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Default implementation of the IImageColorMap
 * 
 * 
 */
public class ImageColorMap implements IImageColorMap {

	/**
	 * One entry for each unsigned byte value, 0 to 255.
	 */
	private static final int TRANSFORMLIST_SIZE = 256;

	/*
	 * Samples of pixels found
	 */
	// Small
	static final byte SMALL_WHITE_PIXEL = (byte) 0x0F;
	/**
	 * These byte values are used directly as table indexes, so they must stay non-negative.
	 */
	static final byte SMALL_BLACK_PIXEL = (byte) 0x00;
	
	// Medium and Full
	static final byte MEDIUM_AND_FULL_WHITE_PIXEL = (byte) 0x01;
	static final byte MEDIUM_AND_FULL_BLACK_PIXEL = (byte) 0x00;

	// Image Size
	private ImageSizeEnum imageSize;
	
	private int[] colorTransformList;
	
	// CONSTRUCTORS
	public ImageColorMap(ImageSizeEnum imageSize) {
		this.imageSize = imageSize;
		this.loadPixelValues();
	}
	
	/**
	 * Load the pixel values array with all of the colors
	 */
	private void loadPixelValues() {
		// Entries that are never set stay 0, which a TYPE_INT_RGB image draws as black.
		this.colorTransformList = new int[TRANSFORMLIST_SIZE];
		
		// Depending on the image size change it up
		if (this.getImageSize().equals(ImageSizeEnum.SMALL)) {
			colorTransformList[SMALL_WHITE_PIXEL] = Color.WHITE.getRGB();
			colorTransformList[SMALL_BLACK_PIXEL] = Color.BLACK.getRGB();
		}
		else if (this.getImageSize().equals(ImageSizeEnum.RAW)) {
			for(int i=0; i<this.colorTransformList.length; i++) {
				// A gray ramp: pixel 128 maps to RGB (128, 128, 128).
				this.colorTransformList[i] = new Color(i,i,i).getRGB();
			}
		}
		else {
			colorTransformList[MEDIUM_AND_FULL_WHITE_PIXEL] = Color.WHITE.getRGB();
			colorTransformList[MEDIUM_AND_FULL_BLACK_PIXEL] = Color.BLACK.getRGB();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.IImageColorMap#getJavaRGBColor(byte)
	 */
	public int getJavaRGBColor(byte imagePixel){
		// Convert it to a short (2 bytes) since the image is one byte per pixel,
		//	if we need the high order bit to get preserved, 
		//  we have to do it manually since by default Java's data types are signed
		short imagePixelShort = imagePixel;
		
		// See if image pixel is negative (when the signed bit is set)
		if(imagePixelShort < 0) {
			// Keep only the low eight bits by AND'ing with 0xFF
			imagePixelShort = (short) (imagePixelShort & 0x00FF);
		}

		// Byte -1 becomes 255 after the mask, so the index is always 0 to 255.
		return this.colorTransformList[imagePixelShort];
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.IImageColorMap#getImageSize()
	 */
	public ImageSizeEnum getImageSize() {
		return this.imageSize;
	}
	
	/**
	 * Uses reflection to build the equals
	 * 
	 * @param obj
	 * 
	 * @return Whether or not they are equal
	 */
	public boolean equals(Object obj){
		// Compares imageSize and the table contents field by field.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	/**
	 * Uses reflection to build the hash code
	 * 
	 * @return The hash code.
	 */
	public int hashCode(){
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/**
	 * Uses reflection to build the string
	 * 
	 * @return The string
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
