package com.fendador.device;

import com.fendador.dot.MeasuredDotPatch;

/**
 * This interface is implemented by all listeners of a plate Reader. The
 * interface allows for asynchronous calls back to the client on events from the
 * device. All event notifications are synchronous (the entire call executes
 * perfectly before the next gets called) in order to simplify the burden on
 * implementing clients.<br/>
 * <br/>
 * Notifications are not thread safe either. If a client uses the plate reader
 * in any other calls other than functions that get the current values of the
 * reader, they should be aware that the device is currently busy and should not
 * be used while notifications are active. Behavior is undefined at best, and
 * may result in corruption of the device and subsequent reads.
 */
public interface IPlateReaderListener {
	/**
	 * This function is called from within the plate reader class to determine if
	 * images are captured for every measurement or not. The listener should
	 * determine whether or not it will process the images and should make sure
	 * that it can and will keep up with the generated images or not. If a
	 * listener is not fast enough, the following may happen - the reader may
	 * slow down image transfers, the library may dispatch images late to the
	 * listener, the plate reader may get erratic and stop responding to various
	 * commands, or the plate reader's button will not work 
	 * 
	 * @return Whether images should be captured for every measurement.
	 */
	boolean captureImages();

	/**
	 * This function tells the listeners that the device is starting a
	 * measurement. This allows the clients to process images and prepare for a
	 * measurement to start. Further Calls to receiveNewPatchRead will include the new
	 * image buffer address that each read was based on. The message will only
	 * be sent when the pass or dot size increases - new data patches from the
	 * same image do not send an additional notification as the libarary uses
	 * the logic that no new images have changed since the last taken.<br/>
	 * <br/>
	 * This function will only be called if images are turned on - see
	 * isLoadingImages().<br/>
	 * <br/>
	 */
	void startedNewMeasurement();

	/**
	 * This function is called after a measurement is completed. This allows the
	 * library clients to do real time processing as data comes in, read more
	 * information than the button supports, display processed values, or
	 * others.
	 * 
	 * @param value
	 *            The patch just read by the device.
	 */
	void receiveNewPatchRead(MeasuredDotPatch value);

	/**
	 * Notifies the listener that the connection to the device has been lost.
	 * This will occur if a measurement takes too long to be read properly or if
	 * the cable or Ethernet connection is lost. The device will need to be
	 * reconnected to after this event.
	 */
	void lostConnection();

	/**
	 * Device has updated. This may be from a user changing a setting, a table
	 * being loaded, or a change in polarity, or others. The plate being passed
	 * in may be the same as before if only a setting value has changed.
	 * 
	 * @param p_plate
	 *            The plate related to the event.
	 */
	void updateDevice(IPlateReader p_plate);

	/**
	 * The listener is being notified that the device wants to get back in an
	 * awake state. This may either be:
	 * 1, If the temperature of the sensor is too high it will go to sleep - this
	 * 	  can also be discovered in a call to getDeviceStatus.
	 * 2. The device wants fresh dark/light sets - again, this can be discovered 
	 *    through a call to getDeviceStatus().
	 * 3. The user has put the device to sleep manually, but calling wakeUpDevice
	 *    on the listener will wake the device up. Some devices allow the user
	 *    to manually put the device to sleep as a power savings - in this case
	 *    you may need to wake the device to get fully functional behavior out
	 *    of it. 
	 * 
	 * In response to this call, the listener needs to:
	 * 1. Set the device busy state.
	 * 2. Put the device into a state where it is ready to take light set (focus
	 *    on area where the white tile, etc. 
	 * 3. Figure out if it is ready to read and if it is ready then fire all light
	 *    sets in rapid request.
	 * 4. Once all light sets have been measured, the plate will come back awake
	 *    or switch to a state where it wil be back in black measurement mode once
	 *    again. 
	 * 
	 * Failure to fire requests here will result in loss of accuracy becuase the device
	 * will need to perform self diagnisitcs to insure that it is taking the proper
	 * measurement. If light measurements are not done here, options such as 
	 * auto centering will not work on the next meaurement. 
	 */
	void wakeUpDevice();

	/**
	 * After arrival and readings are done, each listener is notified that they have finished waking the device. This 
	 * step is to notify the listeners that they may now release their hold on the device and the device is back in 
	 * black measuring mode until the next operation is called.
	 */
	void deviceIsAwake();
}
