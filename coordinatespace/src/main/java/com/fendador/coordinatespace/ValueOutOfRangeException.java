package com.fendador.coordinatespace;

/**
 * An exception thrown by {@link com.fendador.coordinatespace.CoordinateSpace}
 * related objects when a {@link com.fendador.coordinatespace.CoordinateAxis} is
 * set to a value which is out of range.
 */
public class ValueOutOfRangeException extends CoordinateSpaceException {

	/**
	 * Constructor with message.
	 */
	public ValueOutOfRangeException(String msg) {
		// Only a message is kept, so getNested returns null for this exception.
		super(msg);
	}

	/**
	 * Base constructor.
	 */
	public ValueOutOfRangeException() {
		super();
	}

}
