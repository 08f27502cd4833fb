/*
 * Supplies date and number formatting for instrument communication: the current time, dates in the
 * instrument's layout, sortable timestamps and two-digit zero padding.
 */
package com.fendador.driver;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * Utility class with a set of general functions.
 * 
 */
class PlateScopeUtility implements IPlateScopeUtility {

	private SimpleDateFormat sortableDateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); //$NON-NLS-1$
	/**
	 * Time of day comes before month, day and year here, so unlike the year-first sortable format
	 * these strings do not sort chronologically.
	 */
	private SimpleDateFormat instrumentDateFormat = new SimpleDateFormat("HHmmssMMddyyyy"); //$NON-NLS-1$
	private NumberFormat numberFormat = NumberFormat.getIntegerInstance();
	
	/**
	 * Constructor
	 */
	public PlateScopeUtility() {
		numberFormat.setMinimumIntegerDigits(2);
	}

	/**
	 * @see com.fendador.driver.IPlateScopeUtility#getUTCDate()
	 */
	public Date getUTCDate() {
		// A Date holds an instant, so the UTC calendar gives the same value as the current time;
		// the zone matters only when the Date is formatted.
		return Calendar.getInstance(DateUtils.UTC_TIME_ZONE).getTime();
	}

	/**
	 * @see com.fendador.driver.IPlateScopeUtility#getInstrumentFormattedDateString(java.util.Date)
	 */
	public String getInstrumentFormattedDateString(Date date) {
		return instrumentDateFormat.format(date);
	}
	
	/**
	 * @see com.fendador.driver.IPlateScopeUtility#getSortableDateString()
	 */
	public String getSortableDateString() {
		return getSortableDateString(Calendar.getInstance().getTime());
	}
	
	/**
	 * @see com.fendador.driver.IPlateScopeUtility#getSortableDateString(java.util.Date)
	 */
	public String getSortableDateString(Date date) {
		return sortableDateFormat.format(date);
	}
	
	/**
	 * @see com.fendador.driver.IPlateScopeUtility#getZeroPaddedValue(int)
	 */
	public String getZeroPaddedValue(int value) {
		// Values below 10 gain a leading zero, so 5 becomes "05", while larger values keep all
		// their digits.
		return numberFormat.format(value);
	}
}
