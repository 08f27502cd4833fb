package com.fendador.driver;

/**
 * Interface to convert a PlateScope response that is an image
 * 
 *
 */
public interface ISpotMeasurementImageConverter {
	
	/**
	 * Performs the conversion from bytes defined in the IMAGE HEADER command description and returns a SpotMeasurementImage
	 * 
	 * @param bytes The bytes received from the instrument
	 * @return The instrument image
	 * @throws InstrumentException
	 */
	public SpotMeasurementImage getFromBytes(byte[] bytes) throws InstrumentException;

}
