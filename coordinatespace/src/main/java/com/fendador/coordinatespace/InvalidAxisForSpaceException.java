package com.fendador.coordinatespace;

/**
 * An exception thrown by {@link com.fendador.coordinatespace.CoordinateSpace}
 * related objects when an axis is requested which is not a part of the space.
 */
public class InvalidAxisForSpaceException extends CoordinateSpaceException {

	/**
	 * Base constructor for this class.
	 */
	public InvalidAxisForSpaceException() {
		super();
	}

	/**
	 * Base constructor accepting an error message.
	 * 
	 * @param msg
	 *          The error message.
	 */
	public InvalidAxisForSpaceException(String msg) {
		// ACoordinate throws this with a message built from the ErrorInvalidAxisForSpace resource
		// pattern.
		super(msg);
	}

}
