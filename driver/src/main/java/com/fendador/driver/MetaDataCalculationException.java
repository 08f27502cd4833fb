package com.fendador.driver;

/**
 * An exception that is thrown when calculating meta data
 * 
 *
 */
public class MetaDataCalculationException extends Exception {
	
	/**
	 * Thrown before any calculation when the image or strip is rejected.
	 */
	public MetaDataCalculationException(String message) {
		super(message);
	}

}
