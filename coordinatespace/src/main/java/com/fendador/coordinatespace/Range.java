package com.fendador.coordinatespace;

/**
 * An object to store lower and upper bounds for a value.
 */
public class Range {

	// member variables
	/**
	 * Value representing the low bound of this Range.
	 */
	private double m_minValue;

	/**
	 * Value representing the upper bound of this Range.
	 */
	private double m_maxValue;

	// instantiation
	/**
	 * Constructor specifying the upper and lower bounds of this range.
	 * 
	 * @param min
	 *          The minimum bound of the range.
	 * @param max
	 *          The maximum bound of the range.
	 */
	public Range(double min, double max) {
		m_minValue = min;
		// The bounds are stored as given. Nothing checks that min is at most max.
		m_maxValue = max;
	}

	/**
	 * Get the minimum bound of this range.
	 * 
	 * @return The minimum value.
	 */
	public double getMinimum() {
		return m_minValue;
	}

	/**
	 * Get the maximum bound of this range.
	 * 
	 * @return The maximum value.
	 */
	public double getMaximum() {
		return m_maxValue;
	}

	/**
	 * Equals operator for Range objects.
	 * 
	 * @param obj
	 *          The object against which to compare this Range.
	 * @return True if obj is also a Range and has the same min and max values.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Range) {
			Range r = (Range) obj;
			// The doubles are compared with ==, so a NaN bound never matches, and 0.0 matches
			// -0.0. Range(0d, 100d) equals Range(0, 100).
			if ((m_minValue == r.m_minValue) && (m_maxValue == r.m_maxValue)) {
				result = true;
			}
		}
		return result;
	}
}
