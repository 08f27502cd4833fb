/*
 * Keeps one factory for the whole process that maps each supported plate reader name to a UI
 * wrapper around the matching device from the core device factory. The first call to
 * getDeviceUIFactory builds the instance and fills the shared map. Every lookup method reads that
 * map, so callers must reach the factory through that call. The supported name list is filled once
 * when the class loads, with the same two names the map uses as keys.
 */
package com.fendador.pqs.deviceui;

import com.fendador.device.IDevice;
import com.fendador.device.IDeviceFactory;
import com.fendador.device.IPlateReader;
import com.fendador.devicefactory.DeviceFactory;
import com.fendador.icplate.ICPlate;
import com.fendador.platescope.PlateScope;
import com.fendador.pqs.deviceui.icplate.ICPlateUI;
import com.fendador.pqs.deviceui.platescope.PlateScopeUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple factory for creating devices.
 * 
 */
public class DeviceUIFactory extends DeviceFactory implements IDeviceFactory {
    /** Singleton instance */
    private static DeviceUIFactory s_instance;

    /** All plate readers */
    private static Map<String, IPlateReaderUI> s_devices;

    /**
     * Gets the singleton instance of the DeviceUIFactory.
     * 
     * @return DeviceUIFactory instance
     */
    public static DeviceUIFactory getDeviceUIFactory() {
        // Lazy creation: only the first call builds the instance and its wrappers, and every later
        // call returns that same object.
        if (s_instance == null) {
            s_instance = new DeviceUIFactory();
            s_devices = new HashMap<String, IPlateReaderUI>(2);

            // Each cast throws ClassCastException if the core factory returns another device type
            // for that name.
            s_devices.put(PLATE_SCOPE_NAME, new PlateScopeUI((PlateScope) s_instance.m_deviceFactory.getDevice(PLATE_SCOPE_NAME)));
            s_devices.put("iCPlate2", new ICPlateUI((ICPlate) s_instance.m_deviceFactory.getDevice("iCPlate2")));

        }

        return s_instance;
    }

    /** The instance of the factory controlling device instance creation */
    private DeviceFactory m_deviceFactory;

    /** Which readers this factory can create */
    private static Collection<String> SUPPORTED_PLATE_READER_NAMES;

    static {
        SUPPORTED_PLATE_READER_NAMES = new ArrayList<String>(2);

        SUPPORTED_PLATE_READER_NAMES.add(PLATE_SCOPE_NAME);
        SUPPORTED_PLATE_READER_NAMES.add("iCPlate2");
    }

    private DeviceUIFactory() {
        super();

        // Initialize the device factory
        m_deviceFactory = DeviceFactory.getDeviceFactory();
    }

    /**
     * Returns the map's live value view, whose iteration order HashMap does not fix; it need not
     * match the order of the name list.
     */
    public Collection<? extends IDevice> getDevices() {
        return s_devices.values();
    }

    public Collection<String> getDeviceNames() {
        return SUPPORTED_PLATE_READER_NAMES;
    }

    public Collection<? extends IPlateReader> getPlateReaders() {
        return s_devices.values();
    }

    @Override
    public IDevice getDevice(String id) {
        // Yields null for any id other than the two keys put into the map.
        return s_devices.get(id);
    }

}
