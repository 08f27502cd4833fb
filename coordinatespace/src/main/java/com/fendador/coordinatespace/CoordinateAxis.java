package com.fendador.coordinatespace;

/**
 * Represents an axis on a {@link com.fendador.coordinatespace.CoordinateSpace}.
 */
public class CoordinateAxis {

	// member variables
	/**
	 * String that identifies this axis.
	 */
	private String m_name;

	/**
	 * Value range of this axis.
	 */
	private Range m_range;

	// instantiation
	/**
	 * Private constructor for CoordinateAxises.
	 */
	private CoordinateAxis() {
	}
	
	/**
	 * Package-private constructor for CoordinateAxises.
	 * 
	 * @param name
	 *          String that identifies this axis.
	 * @param range
	 *          Value range of this axis.
	 */
	CoordinateAxis(String name, Range range) {
		m_name = name;
		m_range = range;
	}

	/**
	 * Get the Name of this CoordinateAxis.
	 * 
	 * @return The name.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Get the range of this axis
	 * 
	 * @return The range.
	 */
	public Range getRange() {
		return m_range;
	}

	/**
	 * Determine the equality of two CoordinateAxis.
	 * 
	 * @param obj
	 *          The object against which to compare this CoordinateAxis.
	 * @return True if obj is also a CoordinateAxis and has the same Name
	 *         (ignoring case) and Range.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof CoordinateAxis) {
			CoordinateAxis axis = (CoordinateAxis) obj;
			// The name is compared ignoring case and the Range by value.
			// CoordinateSpace.getAxisIndex depends on this through indexOf, so "L" with 0..100
			// equals "l" with 0..100.
			if (axis.m_name.equalsIgnoreCase(m_name) && (axis.m_range.equals(m_range))) {
				result = true;
			}
		}

		return result;
	}

}
