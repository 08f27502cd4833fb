package com.fendador.dot;

import com.fendador.coordinatespace.ACoordinate;
import com.fendador.coordinatespace.CoordinateSpaceFactory;

/**
 * The <code>class DotValue</code> represents a single colorant value for a dot value for computation purposes.
 */

public class DotValue extends ACoordinate {

	/**
	 * Constructor. Sets the coordinate space for the DotValue coordinate to the percent dot coordinate space.
	 */
	public DotValue() {
		// Every DotValue is tied to the percent dot space, which is what lets DotTolerance accept
		// it.
		super(CoordinateSpaceFactory.getPercentDotSpace());
	}
	
	/**
	 * Constructor. Sets the coordinate space for the DotValue coordinate to the percent dot coordinate space.
	 * @param value The dot value to be used for creating the DotValue object.
	 */
	public DotValue(double value) {
		super(CoordinateSpaceFactory.getPercentDotSpace());
		this.setValue(value);
	}
	
	/**
	 * setValue - Set the coordinate's values to the given inputs.
	 * @param value The dot value of the DotValue object.
	 */
	public void setValue(double value) {
		// The single dot value lives at index 0. setValue and getValue must keep using the same
		// index.
		super.setValueByIndex(0, value);
	}

	/**
	 * getValue - Return the colorant value of the DotValue object.
	 * @return The dot value of the DotValue object.
	 */
	public double getValue() {
		return super.getValueByIndex(0);
	}

}
