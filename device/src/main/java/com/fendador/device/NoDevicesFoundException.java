/*
 * DeviceException subtype whose four constructors pass the message and nested exception straight
 * through, so getNestedException returns it.
 */
package com.fendador.device;

public class NoDevicesFoundException extends DeviceException {
	public NoDevicesFoundException() {
		super();
	}

	public NoDevicesFoundException(String msg) {
		super(msg);
	}

	public NoDevicesFoundException(Exception nested) {
		super(nested);
	}

	public NoDevicesFoundException(String msg, Exception nested) {
		super(msg, nested);
	}

}
