package com.fendador.coordinatespace;

/**
 * An exception base object for all coordinate space-related objects.
 */
public class CoordinateSpaceException extends Exception {

	/**
	 * Base constructor for this class.
	 */
	public CoordinateSpaceException() {
		super();
	}

	/**
	 * Constructor accepting an error message.
	 */
	public CoordinateSpaceException(String msg) {
		super(msg);
	}

	/**
	 * Constructor accepting an exception to embed.
	 * 
	 * @param ex
	 *          The exception to embed.
	 */
	public CoordinateSpaceException(Exception ex) {
		// There is no message, and ex is not passed to super, so only getNested, not getCause,
		// returns it.
		m_nested = ex;
	}

	/**
	 * Constructor accepting an error message and exception to embed.
	 * 
	 * @param msg
	 *          The error message.
	 * @param ex
	 *          The exception to embed.
	 */
	public CoordinateSpaceException(String msg, Throwable ex) {
		super(msg);
		// The Throwable is kept only in m_nested, so getCause stays null.
		m_nested = ex;
	}

	// member variables
	private Throwable m_nested;

	/**
	 * Any exception that may have been embedded.
	 * 
	 * @return The embedded exception, or null if there is none.
	 */
	public Throwable getNested() {
		return m_nested;
	}

}
