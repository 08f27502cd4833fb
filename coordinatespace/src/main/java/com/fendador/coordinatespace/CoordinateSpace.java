package com.fendador.coordinatespace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of {@link com.fendador.coordinatespace.CoordinateAxis} taken
 * together as a coordinate space.
 */
public class CoordinateSpace {

	// member variables
	/**
	 * The name of this coordinate space.
	 */
	private String m_name;

	/**
	 * The list of CoordinateAxis that define this CoordinateSpace.
	 */
	private List<CoordinateAxis> m_axes;

	// initialization
	/**
	 * Package-private constructor for a CoordinateSpace with a name only. Space
	 * dimensions must be set through the {@link #addAxis(CoordinateAxis)}
	 * method.
	 * 
	 * @param name
	 *          String identifying this CoordinateSpace.
	 */
	CoordinateSpace(String name) {
		m_name = name;
		// This list is replaced when the two-argument constructor runs.
		m_axes = new ArrayList<CoordinateAxis>();
	}

	/**
	 * Package-private constructor for CoordinateSpaces with a name and a list
	 * of {@link com.fendador.coordinatespace.CoordinateAxis}.
	 * 
	 * @param name
	 *          String identifying this CoordinateSpace.
	 * @param axes
	 *          The {@link com.fendador.coordinatespace.CoordinateAxis} that define
	 *          this CoordinateSpace.
	 */
	CoordinateSpace(String name, List<CoordinateAxis> axes) {
		this(name);

		// The caller's list is kept, not copied. Later addAxis calls and outside edits to that
		// list change this space.
		m_axes = axes;
	}

	/**
	 * Add axis to CoordinateSpace.
	 * 
	 * @param axis
	 *          axis to add to CoordinateSpace.
	 */
	void addAxis(CoordinateAxis axis) {
		// Existing ACoordinates keep their old array size, so add all axes before creating
		// coordinates.
		m_axes.add(axis);
	}

	/**
	 * Get the name of this CoordinateSpace.
	 * 
	 * @return The name of this CoordinateSpace.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Get the constituent axes of this space.
	 * 
	 * @return The list of axes that define this CoordinateSpace.
	 */
	public Collection<CoordinateAxis> getAxes() {
		// Returns the live backing list, not a copy.
		return m_axes;
	}

	/**
	 * Get an axis contained by this space, corresponding to a specified index.
	 * 
	 * @param index
	 *          The index corresponding to an item in the list returned from
	 *          <code>getAxes</code>.
	 * @return The axis specified by <code>index</code>.
	 */
	public CoordinateAxis getAxisByIndex(int index) {
		return m_axes.get(index);
	}

	/**
	 * Get the axis contained by this space whose <code>Name</code> matches the
	 * input axisName, ignoring case.
	 * 
	 * @param axisName
	 *          The name of the axis to retrieve.
	 * @return The axis whose name matches <code>axisName</code>, or null if
	 *         there is none.
	 */
	public CoordinateAxis getAxisByName(String axisName) {
		CoordinateAxis result = null;

		Iterator iter = m_axes.iterator();
		while (iter.hasNext()) {
			CoordinateAxis next = (CoordinateAxis) iter.next();
			// The first match wins, so if two names differ only in case, the later one is never
			// found. A null axisName matches nothing.
			if (next.getName().equalsIgnoreCase(axisName)) {
				result = next;
				break;
			}
		}

		return result;
	}

	/**
	 * Get the index to the input axis in this CoordinateSpace.
	 * 
	 * @param axis
	 *          The axis whose index is to be returned
	 * @return The index of <code>axis</code>, or -1 if it is not in this space.
	 */
	public int getAxisIndex(CoordinateAxis axis) {
		// Matching goes through CoordinateAxis.equals, which means same name ignoring case and an
		// equal Range.
		return m_axes.indexOf(axis);
	}

	/**
	 * Get the index of the axis with the input <code>axisName</code> in this
	 * CoordinateSpace.
	 * 
	 * @param axisName
	 *          The name of the axis to search for in this CoordinateSpace
	 * @return Index of the axis with the input <code>axisName</code>
	 */
	public int getAxisIndexByName(String axisName) {

		// Returns -1 when no axis has that name, because the null from getAxisByName is never in
		// the list.
		return getAxisIndex(getAxisByName(axisName));
	}

	/**
	 * Returns the number of dimensions in this CoordinateSpace.
	 * 
	 * @return The number of dimensions in this CoordinateSpace
	 */
	public int dimensions() {
		return m_axes.size();
	}

}
