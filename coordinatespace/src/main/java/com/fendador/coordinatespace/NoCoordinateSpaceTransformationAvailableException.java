package com.fendador.coordinatespace;

/**
 * An exception thrown by {@link com.fendador.coordinatespace.CoordinateSpace}
 * related objects when no transformation between two coordinate spaces is
 * available.
 */
public class NoCoordinateSpaceTransformationAvailableException extends CoordinateSpaceException {

	/**
	 * Constructor with message.
	 */
	public NoCoordinateSpaceTransformationAvailableException(String msg) {
		// Declared by ATolerance.getDelta and pass when two coordinate spaces cannot be
		// reconciled.
		super(msg);
	}

	/**
	 * Base constructor.
	 */
	public NoCoordinateSpaceTransformationAvailableException() {
		super();
	}

}
