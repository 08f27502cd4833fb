package com.fendador.driver;

/**
 * Interface to convert bytes to an error
 * 
 *
 */
interface IPlateScopeErrorConverter {
	
	/**
	 * Gets the errors from the instrument response bytes to a set of PlateScope errors
	 * 
	 * Current typical response is
	 * 
	 * 	Number of errors
	 * 	Error id
	 * 	Error description
	 * 
	 * @param bytes The bytes received from the instrument
	 * @return The errors
	 * @throws InstrumentException
	 */
	public IPlateScopeError[] getFromBytes(byte[] bytes) throws InstrumentException;

}
