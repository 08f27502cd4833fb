package com.fendador.coordinatespace;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A factory class to build internally-supported coordinate spaces.
 */
public class CoordinateSpaceFactory {

	/**
	 * Private, empty constructor.
	 */
	private CoordinateSpaceFactory() {
		// An instance of this class is not to be created ever.
	}

	/**
	 * The singleton representing percent space.
	 */
	private static CoordinateSpace s_percentDotSpace = null;

	/**
	 * Get the Percent Dot {@link com.fendador.coordinatespace.CoordinateSpace},
	 * building it on first use.
	 * 
	 * @return The shared Percent Dot
	 *         {@link com.fendador.coordinatespace.CoordinateSpace}.
	 */
	public static CoordinateSpace getPercentDotSpace() {
		// Built once, on the first call. Every caller then shares this instance, so changes to its
		// axes are seen everywhere.
		if (s_percentDotSpace == null) {
			// The space and axis names come from the bundle for the default locale. A missing key
			// throws MissingResourceException.
			ResourceBundle rsc = PropertyResourceBundle.getBundle(
				"com.fendador.coordinatespace.rsc.CoordinateSpaceResource");

			s_percentDotSpace = new CoordinateSpace(rsc.getString("SpacePercentDot"));
			// One axis spanning 0 to 100, so dimensions() is 1.
			s_percentDotSpace.addAxis(
				new CoordinateAxis(rsc.getString("AxisPercent"), new Range(0d, 100d)));
		}
		return s_percentDotSpace;
	}

}
