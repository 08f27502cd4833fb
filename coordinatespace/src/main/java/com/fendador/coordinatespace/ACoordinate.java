package com.fendador.coordinatespace;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A representation of a coordinate in a coordinate space.
 */
public abstract class ACoordinate {

	// member variables
	/**
	 * The coordinate space this coordinate is in.
	 */
	private CoordinateSpace m_space;
	/**
	 * The values of this coordinate
	 */
	private double[] m_values;

	/**
	 * Called by children to set the coordinate space of this coordinate.
	 * 
	 * @param space
	 *          The coordinate space.
	 */
	public ACoordinate(CoordinateSpace space) {
		m_space = space;
		// The array length is fixed here from the space's current axis count, and every value
		// starts at 0.0. Axes added to the space later get no slot in this coordinate.
		m_values = new double[space.dimensions()];
	}

	/**
	 * Get the coordinate space of this coordinate.
	 * 
	 * @return The coordinate space.
	 */
	public CoordinateSpace getSpace() {
		return m_space;
	}

	/**
	 * Get the value for a specific axis of this coordinate.
	 * 
	 * @param axisName
	 *          The name of the axis whose value is to be retrieved.
	 * @return The value for the axis.
	 * @exception InvalidAxisForSpaceException
	 *              Thrown if no axis with that name exists in this coordinate
	 *              space.
	 */
	public double getValueByAxisName(String axisName) throws InvalidAxisForSpaceException {
		// An unknown name, or a null one, yields -1, because getAxisByName returns null and
		// indexOf(null) finds nothing.
		int index = m_space.getAxisIndexByName(axisName);

		if (index < 0 || index > m_space.dimensions()) {
			ResourceBundle rsc = PropertyResourceBundle.getBundle(
				"com.fendador.coordinatespace.rsc.CoordinateSpaceResource");
			// The order matters: the resource pattern uses {0} for the axis name and {1} for the
			// space name.
			Object[] messageArgs = { axisName, m_space.getName() };
			MessageFormat formatter = new MessageFormat("");
			formatter.setLocale(Locale.getDefault());
			formatter.applyPattern(rsc.getString("ErrorInvalidAxisForSpace"));

			throw new InvalidAxisForSpaceException(formatter.format(messageArgs));
		}

		return m_values[index];
	}

	/**
	 * Get the value for a specific axis, looked up by the axis name.
	 * 
	 * @param axis The axis object whose value is to be retrieved
	 * 
	 * @return The corresponding value.
	 *
	 * @throws InvalidAxisForSpaceException
	 *              Thrown if no axis with that name exists in this coordinate
	 *              space.
	 */
	public double getValueByAxis(CoordinateAxis axis) throws InvalidAxisForSpaceException {
		// Only the axis name is used for the lookup, so the range is ignored. An axis from another
		// space with the same name, in any case, still matches.
		return getValueByAxisName(axis.getName());
	}
	
	/**
	 * Shortcut for getting the value on a particular axis index.
	 * @param i
	 * 			Index of the axis.
	 * @return
	 * 		  The corresponding value.
	 */
	public double getValueByIndex(int i) {
		// No name lookup or bounds check happens here. An index outside 0..dimensions()-1 throws
		// ArrayIndexOutOfBoundsException.
		return m_values[i];
	}

	/**
	 * Set the value for a specific axis of this coordinate.
	 * 
	 * @param axisName
	 *          The name of the axis whose value is to be updated.
	 * @param value
	 *          The new value of the axis.
	 * @exception InvalidAxisForSpaceException
	 *              Thrown if no axis with that name exists in this coordinate
	 *              space.
	 */
	public void setValueByAxisName(String axisName, double value) throws CoordinateSpaceException {
		// Resolved the same way as in getValueByAxisName; unknown and null names give -1.
		int index = m_space.getAxisIndexByName(axisName);

		if (index < 0 || index > m_space.dimensions()) {
			ResourceBundle rsc = PropertyResourceBundle.getBundle(
				"com.fendador.coordinatespace.rsc.CoordinateSpaceResource");
			Object[] messageArgs = { axisName, m_space.getName() };
			MessageFormat formatter = new MessageFormat("");
			formatter.setLocale(Locale.getDefault());
			formatter.applyPattern(rsc.getString("ErrorInvalidAxisForSpace"));

			throw new InvalidAxisForSpaceException(formatter.format(messageArgs));
		}

		// The value is stored as given, and the axis Range is not consulted.
		m_values[index] = value;
	}

	/**
	 * Set the value for a specific axis, looked up by the axis name.
	 * 
	 * @param axis The axis object whose value is to be updated
	 * @param value The new value of the axis.
	 *
	 * @throws CoordinateSpaceException
	 *              Thrown if no axis with that name exists in this coordinate
	 *              space.
	 */
	public void setValueByAxis(CoordinateAxis axis, double value)
		throws CoordinateSpaceException {
		setValueByAxisName(axis.getName(), value);
	}
	
	/**
	 * Shortcut for setting the value on a particular axis index.
	 * 
	 * @param i
	 * 			Index of the axis.
	 * @param d
	 * 		  The new axis value.
	 */
	public void setValueByIndex(int i, double d) {
		// Bypasses the name lookup. A bad index throws ArrayIndexOutOfBoundsException.
		m_values[i] = d;
	}
	
}
