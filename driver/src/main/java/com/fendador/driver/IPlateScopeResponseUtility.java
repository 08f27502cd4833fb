package com.fendador.driver;

/**
 * General utility methods to help parse ICP commands
 * 
 *
 */
interface IPlateScopeResponseUtility {
	
	/**
	 * Gets the integer of an ICP response
	 * @param response Response to parse
	 * @return The integer
	 * @throws InstrumentException
	 */
	public int getIntegerFromResponse(byte[] response) throws InstrumentException;
}
