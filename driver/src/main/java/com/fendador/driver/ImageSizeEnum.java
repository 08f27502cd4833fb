package com.fendador.driver;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Valued enum for size of images available
 * 
 * 
 */
public class ImageSizeEnum extends ValuedEnum {

	// Enum values
	public static final ImageSizeEnum SMALL = new ImageSizeEnum("SMALL", 0, "0000SI", "0100SI", false);
	public static final ImageSizeEnum MEDIUM = new ImageSizeEnum("MEDIUM", 1, "0001SI", "0101SI", true);
	public static final ImageSizeEnum FULL = new ImageSizeEnum("FULL", 2, "0002SI", "0102SI", true);
	public static final ImageSizeEnum RAW = new ImageSizeEnum("RAW", 3, "0003SI", "0103SI", true);
	
	// Commands to be sent
	private String infoCommand;
	private String dataCommand;
	
	// Whether or not to swap bytes when collecting data
	private boolean swapBytes;

	/**
	 * Private, so these four are the only instances, and the value is what ValuedEnum lookups by
	 * number use.
	 */
	private ImageSizeEnum(String name, int value, String infoCommand, String dataCommand, boolean swapBytes) {
		super(name, value);
		this.infoCommand = infoCommand;
		this.dataCommand = dataCommand;
		this.swapBytes = swapBytes;
	}

	/**
	 * Get the ICP command to retrieve image information
	 * 
	 * @return the ICP command for image info
	 */
	String getInfoCommand() {
		return this.infoCommand;
	}
	
	/**
	 * Get the ICP command to retrieve image data 
	 * 
	 * @return the ICP data command for image data
	 */
	String getDataCommand() {
		return this.dataCommand;
	}
	
	/**
	 * Whether the image bytes of this size are swapped when collected
	 * 
	 * @return Whether or not to swap the image bytes
	 */
	boolean getSwapBytes() {
		return this.swapBytes;
	}
}
