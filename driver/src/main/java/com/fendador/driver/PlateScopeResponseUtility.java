/*
 * Parses a trimmed instrument response as a decimal integer, logging a warning and returning -1
 * when the text is not a number.
 */
package com.fendador.driver;

import org.apache.log4j.Logger;

/**
 * Class that converts the result data into the expected form.
 * 
 */
class PlateScopeResponseUtility implements IPlateScopeResponseUtility {
	
	private static final Logger logger = Logger.getRootLogger();

	/**
	 * @see com.fendador.driver.IPlateScopeResponseUtility#getIntegerFromResponse(byte[])
	 */
	public int getIntegerFromResponse(byte[] responseData) throws InstrumentException {
		String responseDataString = new String(responseData).trim();
		try {
			return Integer.parseInt(responseDataString);
		} catch (NumberFormatException ex) {
			logger.warn(new StringBuffer().append("Unable to get integer response from input <").append(responseDataString).append(">.").toString());
		}
		// A response that really reads -1 cannot be told apart from a parse failure.
		return -1;
	}

}
