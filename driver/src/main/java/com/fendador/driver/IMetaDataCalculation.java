package com.fendador.driver;

/**
 * Interface to calculate a patches meta data
 * 
 *
 */
public interface IMetaDataCalculation {
	
	/**
	 * Calculates a Strip's meta data (Dot Size, Dot Angle, Dots Per Inch, and Dots Per Centimeter) given the actual image taken
	 * 	by the instrument
	 * 
	 * @param strip The strip to update with the calculations
	 * @param image The image to use for calculations
	 * @return The strip with the new values added
	 * @throws MetaDataCalculationException
	 */
	public IPlateScopeStrip calculate(IPlateScopeStrip strip, ISpotMeasurementImage image) throws MetaDataCalculationException;

}
