package com.fendador.driver;

/**
 * Anything that goes wrong in the instrument produces one of these errors
 * 
 * 
 */
public class InstrumentException extends Exception {
	
	public InstrumentException(String message) {
		super(message);
	}
	
	/**
	 * Lets subclasses build the exception without a message; getMessage then returns null.
	 */
	protected InstrumentException() {
	}

}
