package com.fendador.device;

/**
 * This interface provides a generic mechanism for connecting a concrete device.
 * This class supports devices measuring different types of objects - IC Plates,
 * Samples in a PlateScope, devices connecting to other devices, and others.
 */
public interface IDevice {
	/**
	 * Get a user displayable name for the device. This may be the device type,
	 * or may be a user specified device definable name. This value is not
	 * guaranteed to be unique.
	 * 
	 * @return A user displayable name for the device.
	 */
	public String getName();

	/**
	 * Get a user displayable shortened name for the device. This may be an
	 * abbreviation for the device type, or some other short identifier. This
	 * value is not necessarily unique.
	 * 
	 * @return A user displayable short name for the device.
	 */
	public String getShortName();

	/**
	 * Get the unique serial number of the device.
	 * 
	 * @return The unique serial number of the device.
	 * @throws DeviceException
	 */
	public String getSerialNumber() throws DeviceException;

	/**
	 * Get a string representing the firmware version installed on the device.
	 * 
	 * @return The firmware version installed on the device.
	 * @throws DeviceException
	 */
	public String getFirmwareVersion() throws DeviceException;

	/**
	 * Attempt to connect to the device. Connection settings are passed to the
	 * underlying driver to customize the connection as needed. Generic values
	 * such as the type of connection are required. Individual drivers may
	 * interpret these values as they need to in order to make the connection.
	 * There is no guarantee, for example, that a specific setting will be used
	 * as long as the connection is established.
	 * 
	 * Once connected, it is expected that zero or more of the following can be
	 * retrieved - Communication port used during connection, USB serial number,
	 * IP address, Firmware version, Product number, etc.
	 * 
	 * @param p_settings
	 *            The connection settings to use when connecting.
	 * @return Whether or not the connection was successful.
	 */
	public boolean connect(IConnectionSettings p_settings)
			throws DeviceException;

	/**
	 * Disconnect from the device. Even if the disconnect is not successful,
	 * assume that the object is no longer connected and throw a DeviceException
	 * containing any error information. The connection settings used
	 * previously, if any, are passed in as input to assist in disconnecting.
	 * 
	 * @param p_settings
	 *            The connection settings used previously to connect to a device
	 *            if known, may be null.
	 * @return Whether or not the disconnection was successful.
	 */
	public boolean disconnect(IConnectionSettings p_settings)
			throws DeviceException;

	/**
	 * Get the current connection state of the device.
	 * 
	 * @return The current connection state of the device.
	 * @throws DeviceException
	 */
	public boolean isConnected() throws DeviceException;

	/**
	 * Set the busy state of the device. This allows the calling program to
	 * synchronize external access to the device. This function does not protect
	 * calls on the device class. It does however allow the calling class to
	 * track whether it thinks it is working with the device currently or not.
	 * 
	 * @param p_isBusy
	 *            Whether the device is being used or not. True indicates that
	 *            the device is busy and should not be accessed.
	 */
	public void setBusy(boolean p_isBusy) throws DeviceException;

	/**
	 * Get what the application thinks the device is doing. This function
	 * contains an overall status of the device that can be quickly checked to
	 * see if some common preconditions are met before trying to proceed with
	 * some operation. Individual operations are still responsible for verifying
	 * that their specific pre-conditions are also met. For instance, a return
	 * value of DeviceStatus.READY only means that the application isn't busy
	 * with the last call the application made here. It does not guarantee that
	 * no other program or manual interruption isn't doing the same or some other
	 * operation with the device. It is entirely possible that the device has
	 * been disconnected and this call will only be able to indicate either
	 * DeviceStatus.BUSY or DeviceStatus.READY - it should not be used as the
	 * sole criteria to decide whether or not to call another function or
	 * not.<br>
	 * <br>
	 * It is expected that this value is updated fairly regularly by the 
	 * implementations. This status hopefully will save calling into the 
	 * device to get its status, but it may not be guaranteed to be accurate
	 * all of the time. 
	 * 
	 * @return The last known state of the device.
	 * @throws DeviceException
	 */
	public IDeviceStatus getDeviceStatus() throws DeviceException;

	/**
	 * Get the type of Device.
	 * 
	 * @return The type of Device.
	 * @throws DeviceException
	 */
	public DeviceType getDeviceType() throws DeviceException;

	/**
	 * Returns whether the device is registered for use or not.
	 * 
	 * @return Whether the device is registered or not.
	 */
	public boolean isDeviceRegistered() throws DeviceException;

	/**
	 * Create an implementation specific IConnectionSettings object for the
	 * callers connecting to this device. The function makes it easier to 
	 * implement connections to a device that is not known at coding time.
	 * Multiple devices would override this function and return their
	 * own connection specific objects for the specific device instance.
	 * 
	 * @return An instance of a IConnectionSetting override suitable for the
	 * 		   device that this function is a part of.
	 */
	public IConnectionSettings getDefaultSettings();
	
	/**
	 * See if the device is currently awake and powered up. This function is not guaranteed to be accurate. 
	 * It will attempt to keep the state as known as possible, but not all connections/devices allow a way for 
	 * the library to be notified of state changes when the device changes state (i.e. entering sleep).
	 * 
	 * @return The best guess of whether the device is powered up and 
	 * 		   ready to be fully used or not.  
	 */
	public boolean isDeviceAwake() throws DeviceException;
}
