/*
 * Turns the instrument's error reply, a comma-separated list of hexadecimal codes, into error
 * objects and skips zero codes. For example, "0A, 00, 1F" gives two errors, codes 10 and 31, each
 * with the UNKNOWN_ERROR text. An empty reply gives an empty array.
 */
package com.fendador.driver;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Class which handles conversion of data from
 * the Plate Scope into errors.
 */
class PlateScopeErrorConverter implements IPlateScopeErrorConverter {

	static final String UNKNOWN_ERROR = "Unknown Error Number";
	private static final int BASE_16_RADIX = 16;

	/**
	 * @see IPlateScopeErrorConverter#getFromBytes(byte[])
	 */
	public IPlateScopeError[] getFromBytes(byte[] errorData)
			throws InstrumentException {
		String strErrors = new String(errorData);
		StringTokenizer tokenizer = new StringTokenizer(strErrors, ",");
		String currentToken = null;
		ArrayList al = new ArrayList();

		while (tokenizer.hasMoreTokens()) {
			currentToken = tokenizer.nextToken().trim();
			int errorCode = 0;
			try {
				// A token that is not valid hexadecimal, such as "ZZ", stops the whole conversion
				// with an InstrumentException.
				errorCode = Integer.parseInt(currentToken, BASE_16_RADIX);
			} catch(NumberFormatException ex) {
				throw new InstrumentException(ex.getMessage());
			}
			
			// Exclude zero error codes returned by the unit.
			if (errorCode != 0) {
				al.add(new PlateScopeError(errorCode, UNKNOWN_ERROR));
			}
		}

		IPlateScopeError[] errors = new PlateScopeError[al.size()];
		for (int i = 0; i < errors.length; i++) {
			errors[i] = (PlateScopeError) al.get(i);
		}

		return errors;
	}

}
