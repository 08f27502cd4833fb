/*
 * Device status value giving its text form and ordinal position.
 */
package com.fendador.device;

public interface IDeviceStatus {
	public String stringValue();
	public int ordinal();
}
