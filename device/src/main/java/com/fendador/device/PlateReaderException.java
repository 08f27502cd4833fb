/*
 * DeviceException subtype whose constructors forward the message and nested exception unchanged,
 * so catching DeviceException also catches it.
 */
package com.fendador.device;

public class PlateReaderException extends DeviceException {
	public PlateReaderException() {
		super();
	}

	public PlateReaderException(String msg) {
		super(msg);
	}

	public PlateReaderException(Exception nested) {
		super(nested);
	}

	public PlateReaderException(String msg, Exception nested) {
		super(msg, nested);
	}

}
