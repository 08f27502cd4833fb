package com.fendador.driver;

import java.awt.image.BufferedImage;

/**
 * Creates a Java Image given a PlateScope Spot Measurement Image
 * 
 *
 */
public class ImageCreator {
	
	/**
	 * Creates a Java BufferedImage from the given PlateScope Spot Measurement Image
	 * 
	 * @param spotMeasurementImage The image captured from the instrument
	 * @return The converted Java Image 
	 */
	public BufferedImage createBlackAndWhiteImage(ISpotMeasurementImage spotMeasurementImage) {
		int width = spotMeasurementImage.getWidthOfImageInPixels();
		int height = spotMeasurementImage.getHeightOfImageInPixels();
		byte[] image = spotMeasurementImage.getImage();
		IImageColorMap imageColorMap = spotMeasurementImage.getImageColorMap();
		
		// The image array must hold at least width times height bytes, one per pixel in row order.
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);  
		
		int current = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Get the image pixel
				byte currentByte = image[current++];
				
				bufferedImage.setRGB(x, y, imageColorMap.getJavaRGBColor(currentByte));
			}
		}
		
		return bufferedImage;
	}

}
