package com.fendador.driver;

import java.util.Date;

/**
 * General utility methods to help parse ICP commands
 * 
 *
 */
interface IPlateScopeUtility {
	
	/**
	 * Returns the UTC date
	 * @return the UTC date
	 */
	public Date getUTCDate();
	
	/**
	 * Returns a string representation of a UTC date
	 * @param date The date
	 * @return The string
	 */
	public String getInstrumentFormattedDateString(Date date);
	
	/**
	 * Returns a sortable string representation of the current UTC date
	 * @return The sortable string
	 */
	public String getSortableDateString();
	
	/**
	 * Returns a sortable string representation of the date
	 * @param date The date
	 * @return The sortable string
	 */
	public String getSortableDateString(Date date);
	
	/**
	 * Gets a zero-padded value given an integer
	 * @param value The input integer value
	 * @return The zero-padded value
	 */
	public String getZeroPaddedValue(int value);

}
