/*
 * Checked exception for device operations that can carry a message, a wrapped exception, both, or
 * neither.
 */
package com.fendador.device;

public class DeviceException extends Exception {
	/**
	 * Set only by the constructors that take a nested exception, otherwise null; it is separate
	 * from the standard cause.
	 */
	private Exception	m_nested;

	public DeviceException() {
		super();
	}

	public DeviceException(String msg) {
		super(msg);
	}

	public DeviceException(Exception nested) {
		super();
		m_nested = nested;
	}

	public DeviceException(String msg, Exception nested) {
		super(msg);
		m_nested = nested;
	}
	
	public Exception getNestedException() { return m_nested; }
}
