/*
 * Keeps one shared registry of two device instances, built once by static initializers, and hands
 * it out through a lazily created factory object. Devices are looked up by name in a map, while a
 * separate name list picks out which entries are plate readers.
 */
package com.fendador.devicefactory;

import com.fendador.device.IDevice;
import com.fendador.device.IDeviceFactory;
import com.fendador.device.IPlateReader;
import com.fendador.icplate.ICPlate;
import com.fendador.icplate.ICPlateConnectionSetting;
import com.fendador.platescope.PlateScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceFactory implements IDeviceFactory {

	private static DeviceFactory s_instance;
	public static final String PLATE_SCOPE_NAME = PlateScope.NAME;
	public static final String ICPLATE_NAME = "iCPlate2";
	public static final String COM_PORT = ICPlateConnectionSetting.COMPort
			.stringValue();
	private static Collection<String> PLATE_READER_NAMES = new ArrayList<String>(2);
	static {
		PLATE_READER_NAMES.add(PLATE_SCOPE_NAME);
		PLATE_READER_NAMES.add(ICPLATE_NAME);
	}
	private static Map<String, IDevice> s_devices = new HashMap<String, IDevice>(
			2);
	static {
		s_devices.put(PLATE_SCOPE_NAME, new PlateScope());
		s_devices.put(ICPLATE_NAME, new ICPlate());
	}

	protected DeviceFactory() {
		// Exists only to defeat instantiation.
	}

	public static DeviceFactory getDeviceFactory() {
		if (s_instance == null) {
			s_instance = new DeviceFactory();
		}
		return s_instance;
	}

	@Override
	public Collection<? extends IDevice> getDevices() {
		// The HashMap's values view reflects the shared map directly, and its iteration order is
		// unspecified.
		return s_devices.values();
	}

	@Override
	public Collection<String> getDeviceNames() {
		return s_devices.keySet();
	}

	public Collection<String> getPlateReaderNames() {
		// Order here, plate scope then iCPlate, sets the order of getPlateReaders results.
		return PLATE_READER_NAMES;
	}

	@Override
	public Collection<? extends IPlateReader> getPlateReaders() {
		List<IPlateReader> plateReaders = new ArrayList<IPlateReader>(
				s_devices.size());
		for (Iterator<String> iter = PLATE_READER_NAMES.iterator(); iter
				.hasNext();) {
			String deviceName = iter.next();
			// A listed name missing from the map adds null, and a device not implementing
			// IPlateReader throws ClassCastException.
			plateReaders.add((IPlateReader) s_devices.get(deviceName));
		}
		return plateReaders;
	}

	public IDevice getDevice(String id) {
		// Unknown ids return null.
		return s_devices.get(id);
	}

}
