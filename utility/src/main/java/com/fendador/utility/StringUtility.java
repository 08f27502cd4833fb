/*
 * Delegates padding to Commons Lang and formats decimal text to fixed digit counts.
 */
package com.fendador.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * @see IStringUtility
 */
public class StringUtility implements IStringUtility {

	public String leftPad(String str, int size, char padChar) {
		return StringUtils.leftPad(str, size, padChar);
	}

	public String getZeroPaddedDouble(String value, int integerDigits, int fractionDigits) {
		String pattern = StringUtils.repeat("0", integerDigits) + "." + StringUtils.repeat("0", fractionDigits);
		// Locale.US keeps the mark a point; e.g. ("3.14159", 2, 2) builds "00.00" and gives
		// "03.14", while a longer integer part is not cut.
		return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(value.trim()));
	}
}
