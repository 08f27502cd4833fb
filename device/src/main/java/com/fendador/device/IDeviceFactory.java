/*
 * Supplies the available devices, their names and the plate readers, and looks up one device by
 * short name.
 */
package com.fendador.device;

import java.util.Collection;

public interface IDeviceFactory {
	public Collection<? extends IDevice> getDevices();
	public Collection<String> getDeviceNames();
	public Collection<? extends IPlateReader> getPlateReaders();
	public IDevice getDevice(String shortName);
}
