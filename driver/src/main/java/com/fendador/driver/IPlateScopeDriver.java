package com.fendador.driver;

import com.fendador.driver.constants.ISettableValuedEnum;

import java.io.IOException;
import java.io.InputStream;

/**
 * The interface for communicating with the PlateScope instrument
 * 
 * Typical usage to measure L*a*b* values would be:
 *  1) Create an instance of the driver through one of its constructors
 *  2) Get the available serial numbers (some constructors will not require this if you setting the defaults)
 *  3) Set (possibly multiple) calibration files
 *  4) Set (possibly multiple) configuration files
 *  5) Connect to the instrument
 *  6) Normal users will place a strip in the one of instrument's holders
 *  7) Users then need to call getNumberOfStrips(), make sure they did properly place a strip (also need to check for errors during this time)
 *  8) Now users can call getStrips() which will execute the PlateScope to lower and capture SSU data, which converts to AB, and then converts to LAB... 
 *  	The the 2D array of IPlateScopeStrips will be returned, 
 *  	where - the first dimension in the array is a list of all of the measured strips
 *  	The second dimension of the array is the list of patches in that strip.    The size is updated every return getStrips() since you can abort at anytime.
 *  	Users can get automatic continual updates of the array by listening for UpdateEvents.
 *  9) Repeat Steps 7-8
 *  10) Disconnect from the instrument
 *  11) Delete this driver instance from memory, so can now delete the PlateScope native constructs
 * 
 */
public interface IPlateScopeDriver {
	
	/**
	 * Gets a list of available serial numbers that can be connected to
	 * 
	 * @return The list of serial numbers that can be connected to
	 */
	public String[] getAvailableSerialNumbers();
	
	/**
	 * Opens the connection to the instrument using the default address set during construction.
	 * 
	 * @throws InstrumentException
	 */
	public void connect() throws InstrumentException;
	
	/**
	 * Opens the connections to the given serial number of the instrument.
	 * 
	 * @param serialNumber The instrument's serial number
	 * @throws InstrumentException
	 */
	public void connect(String serialNumber) throws InstrumentException;
	
	/**
	 * Is the connection open to the instrument
	 * 
	 * @return Connection open or not
	 * @throws InstrumentException
	 */
	public boolean isConnected() throws InstrumentException;
	
	/**
	 * Disconnect the connection to the instrument if there is a connection.
	 * 
	 * If is not connected, then exits quietly.
	 * 
	 * @throws InstrumentException
	 */
	public void disconnect() throws InstrumentException;
	
	/**
	 * Get the current errors from the instrument
	 * 
	 * @return The list of fatal errors
	 * @throws InstrumentException
	 */
	public IPlateScopeError[] getErrors() throws InstrumentException;
	
	/**
	 * Clears the current errors from the instrument (Is only useful if there are errors)
	 * 
	 * @throws InstrumentException
	 */
	public void clearErrors() throws InstrumentException;
	
	/**
	 * Gets the number of strips along the PlateScope holder's belt
	 * 
	 * @return The number of strips
	 * @throws InstrumentException
	 */
	public int getNumberOfStrips() throws InstrumentException;
	
	/**
	 * Gets the specified strip object stored inside of the instrument
	 * 
	 * @param numberOfStripsAgo Specifies which strip to get, where 0 is the most recent strip to has passed under the instrument,
	 * 1 is the second most recent strip to have passed under the instrument, etc.
	 * @throws InstrumentException
	 */
	public IPlateScopeStrip getStrip(int numberOfStripsAgo) throws InstrumentException;
	
	/**
	 * Get all of the stored strip objects inside of the instrument
	 * 
	 * @return All stored strips of the instrument
	 * @throws InstrumentException
	 */
	public IPlateScopeStrip[] getStrips() throws InstrumentException;
	
	/**
	 * Clears all of the stored strip objects inside of the instrument
	 * 
	 * @throws InstrumentException
	 */
	public void clearStrips() throws InstrumentException;
	
	/**
	 * Set the instrument to busy or not.  This will allow no commands to be sent to the instrument except responses
	 * 
	 * @param isBusy Whether it is busy or not
	 * @throws InstrumentException
	 */
	public void setInstrumentBusyState(boolean isBusy) throws InstrumentException;
	
	/**
	 * Locks/unlocks the instrument keys
	 * 
	 * @param isKeyLocked Whether or not you want to lock the instrument keys
	 * @throws InstrumentException
	 */
	public void setInstrumentKeyLock(boolean isKeyLocked) throws InstrumentException;
	
	/**
	 * Gets the firmware version
	 * 
	 * @return The firmware version
	 * @throws InstrumentException
	 */
	public String getFirmwareVersion() throws InstrumentException;
	
	/**
	 * Gets the instrument properties
	 * 
	 * @return The instrument properties
	 * @throws InstrumentException
	 */
	public IPlateScopeInstrumentInfo getInstrumentInfo() throws InstrumentException;
	
	/**
	 * Sets the calibration reference data that the instruments uses to compute L*a*b* values
	 * 
	 * @param calibrationData The input stream to the calibration reference data file
	 * @throws InstrumentException
	 * @throws IOException
	 */
	public void setCalibrationReferences(InputStream calibrationData) throws InstrumentException, IOException;
	
	/**
	 * Sets the firmware
	 * 
	 * @param firmware The input stream to the firmware
	 * @throws InstrumentException
	 */
	public void flashFirmware(InputStream firmware) throws InstrumentException;
	
	/**
	 * After sending a send reading command, you should use this command to wait for the measurement to be complete.
	 * 
	 * @return The status object
	 * @throws InstrumentException
	 */
	public IPollMeasurementStatus getPollMeasurementStatus() throws InstrumentException;
	
	/**
	 * Gets the most recent spot measurement strip
	 * 
	 * This should only be called after measurement is completed
	 * 
	 * @return The strip
	 * @throws InstrumentException
	 */
	public IPlateScopeStrip getMostRecentSpotMeasurementStrip() throws InstrumentException;
	
	/**
	 * Gets the most recent spot measurement image
	 * 
	 * The reason the user has to specify the image's size is that it would be really hard to determine from the image 
	 * bytes' alone, so we require the user to tell us
	 * 
	 * This should only be called after measurement is completed
	 *
	 * @param imageSize The type of image to return
	 * @return The image
	 * @throws InstrumentException
	 */
	public ISpotMeasurementImage getMostRecentSpotMeasurementImage(ImageSizeEnum imageSize) throws InstrumentException;
	
	/**
	 * Set a value of the given enum
	 * 
	 * @param valuedEnum the value of the enum
	 * @throws InstrumentException
	 */
	public void setValue(ISettableValuedEnum valuedEnum) throws InstrumentException;

	/**
	 * After calibration, making a permanent change, or configuring - you should make these values permanent
	 * 
	 * @throws InstrumentException
	 */
	public void makeSetValuesPermanent() throws InstrumentException;
	
}
