package com.fendador.coordinatespace;

/**
 * An abstract class for specifying tolerances for determining the validity of
 * measured ACoordinates against a reference ACoordinate.
 */
public abstract class ATolerance {

	// member variables
	/**
	 * Maximum delta stored at instantiation.
	 */
	private double m_maxDelta;

	/**
	 * Constructor for ATolerance.
	 * 
	 * @param maxDelta
	 *          Maximum delta stored at instantiation.
	 */
	public ATolerance(double maxDelta) {
		// Stored as given, with no sign or range check. Every later comparison uses this one
		// threshold.
		m_maxDelta = maxDelta;
	}

	/**
	 * Get the delta between two ACoordinates.
	 * <p>
	 * If there is no path to reconcile the two coordinate spaces, an exception is
	 * thrown.
	 * 
	 * @param referenceCoord
	 *          The ACoordinate against which the Measured coordinate is compared.
	 * @param measuredCoord
	 *          The ACoordinate being compared against the reference.
	 * @return numeric delta between the two coordinates.
	 * @throws NoCoordinateSpaceTransformationAvailableException
	 *          Thrown if the two coordinate spaces cannot be reconciled.
	 */
	public abstract double getDelta(ACoordinate referenceCoord, ACoordinate measuredCoord)
		throws NoCoordinateSpaceTransformationAvailableException;

	/**
	 * Compare the delta between the reference and the measured ACoordinate
	 * against this ATolerance's max delta. Calls
	 * {@link #getDelta(ACoordinate, ACoordinate)}.
	 * 
	 * @param referenceCoord
	 *          The ACoordinate against which the Measured coordinate is compared.
	 * @param measuredCoord
	 *          The ACoordinate being compared against the reference.
	 * @return True if the delta is not greater than the max delta, else False.
	 * @throws NoCoordinateSpaceTransformationAvailableException
	 *          Thrown if the two coordinate spaces cannot be reconciled.
	 */
	public boolean pass(ACoordinate referenceCoord, ACoordinate measuredCoord)
		throws NoCoordinateSpaceTransformationAvailableException {

		// getDelta runs on every call, and any NoCoordinateSpaceTransformationAvailableException
		// from it propagates unchanged.
		return (getDelta(referenceCoord, measuredCoord) <= m_maxDelta);
	}

}
