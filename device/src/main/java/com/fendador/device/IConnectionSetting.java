/*
 * Key for one connection setting, giving its text form and ordinal position.
 */
package com.fendador.device;

public interface IConnectionSetting {
	public String stringValue();
	public int ordinal();
}
