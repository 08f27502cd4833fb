package com.fendador.utility;

/**
 * Text padding used when building instrument commands.
 */
public interface IStringUtility {

	/**
	 * Pad the text on the left with the character up to the size, e.g. ("1", 2, '0') gives "01".
	 */
	String leftPad(String str, int size, char padChar);

	/**
	 * Format a decimal number with the given digits before and after the decimal mark, padding
	 * the integer part with zeros, e.g. ("12.5", 3, 1) gives "012.5".
	 */
	String getZeroPaddedDouble(String value, int integerDigits, int fractionDigits);
}
