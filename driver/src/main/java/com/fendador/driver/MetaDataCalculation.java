package com.fendador.driver;

import com.fendador.image.IImageAnalyzer;
import com.fendador.image.IImageMetaData;

import org.apache.log4j.Logger;

/**
 * Class to calculate meta data
 * 
 *
 */
public class MetaDataCalculation implements IMetaDataCalculation {
	
	private IImageAnalyzer imageAnalyzer;
	
	/**
	 * Need to convert cm to in 
	 */
	public static final double CM_TO_INCH_CONVERSION = 2.54;
	
	// Logger
	private static final Logger logger = Logger.getRootLogger();
	
	// Package-private constructor 
	MetaDataCalculation(IImageAnalyzer imageAnalyzer) {
		this.imageAnalyzer = imageAnalyzer;
	}

	/* (non-Javadoc)
	 * @see com.fendador.driver.IMetaDataCalculation#calculate(com.fendador.driver.IPlateScopeStrip, com.fendador.driver.ISpotMeasurementImage)
	 */
	public IPlateScopeStrip calculate(IPlateScopeStrip strip, ISpotMeasurementImage image) throws MetaDataCalculationException {
		logger.debug("Entering");
		
		// Check that it is a medium size image (only this size is supported)
		ImageSizeEnum imageSize = image.getImageSize();
		// Checked first so an unsupported image never reaches the analyzer.
		if(!imageSize.equals(ImageSizeEnum.MEDIUM)) {
			throw new MetaDataCalculationException("Image size must be [" + ImageSizeEnum.MEDIUM + "].");
		}
		
		// Check that the strip has only one patch
		IPlateScopePatch[] patches = strip.getPatches();
		// An empty strip fails here too, so patches[0] below always exists.
		if(patches.length != 1) {
			throw new MetaDataCalculationException("Strip must only contain 1 patch.");
		}
		
		// Now that our verifications are done, now perform the calculations and update the strip object
		IPlateScopePatch patch = patches[0];
		// Double values are narrowed to float for the analyzer, and screening and plus or minus
		// pass as their enum int values.
		IImageMetaData imageMetaData = this.imageAnalyzer.calculate(image.getImage(), image.getWidthOfImageInPixels(),
				image.getHeightOfImageInPixels(), new Double(patch.getActualDotPercentage()).floatValue(), strip.getScreening().getValue(),
				strip.getPlusOrMinus().getValue(), new Double(image.getMicronsPerPixel()).floatValue());
		
		// Update the strip with these values
		patch.setDotSize(new Float(imageMetaData.getDotSize()).doubleValue());
		patch.setDotAngle(new Float(imageMetaData.getDotAngle()).doubleValue());
		// The dot pitch is stored as lines per cm without conversion.
		double linesPerCM = new Float(imageMetaData.getDotPitch()).doubleValue();
		patch.setLinesPerCM(linesPerCM);
		patch.setLinesPerIN(linesPerCM * CM_TO_INCH_CONVERSION);
		
		logger.debug("Exiting");
		
		// The same strip instance comes back, with its one patch changed in place.
		return strip;
	}

}
