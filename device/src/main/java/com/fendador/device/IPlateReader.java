package com.fendador.device;

import com.fendador.dot.DotStrip;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MediaType;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.Units;

import java.awt.Image;
import java.util.List;

/**
 * This interface provides a generic mechanism for connecting a concrete plate 
 * reader device. This class supports devices measuring different types of objects - TC 
 * Plates, Samples in a PlateScope, or others.
 */
public interface IPlateReader extends IDevice {
	/**
	 * Load the dot strips for the current measurement condition from the
	 * device. The device should contain the Dot Strip information that it was
	 * built with in some fashion. This information must be returned to the
	 * calling program in array order of density. They do not need to be in
	 * measurement order.<br>
	 * <br>
	 * canLoadCurveFromDevice should be used to make sure this function will
	 * succeed prior to calling it.
	 * 
	 * @return The DotStrip information from the current measurement condition.
	 */
	List<DotStrip> loadDotStrips() throws DeviceException;

	/**
	 * Create and send a curve to the device. The device needs to accept the
	 * values passed in (for each of the 256 possible values) and adjust any
	 * measured values by the data returned. If unsure of the values to pass
	 * totals, a one to one value of value[index] = index is always valid.<br>
	 * <br>
	 * canSendCurveToDevice should be used to make sure this function will
	 * succeed prior to calling it.
	 * 
	 * @param curveData
	 *            Array of 256 values be applied to the Plate data as it is
	 *            taken.
	 */
	void sendCurveToDevice(int[] curveData) throws DeviceException;

	/**
	 * Can we send a curve to the device for the error, error model,
	 * caliboration, or a specified value. Not all device/devices models will
	 * support all settings. If the device fails to create the new table a
	 * DeviceException will be thrown.
	 * 
	 * @return Inidcition of whether an operation will succeed or not not
	 */
	boolean canSendCurveToDevice();

	/**
	 * Can the error, error model, or caliboration curve be loaded back from a
	 * specific device. Not all device/devices models will support all settings.
	 * If the device fails to retrieve the curve, a DeviceException will be
	 * thrown.
	 * 
	 * @return Indication of whether an operation will succeed or not not
	 */
	boolean canLoadCurveFromDevice();

	/**
	 * Delete any dot strips used in the condition.
	 */
	void clearDotStrips() throws DeviceException;

	/**
	 * Add the listener passed in to the device. Each listener will be notified
	 * in order of acceptance for how the library handles event coordination. If
	 * a listener is added more than once, it will be notified multiple times.
	 * Listener ordering is not affected by multiple notifications or listener
	 * removal. When a listener is registered it must be added to the end of the
	 * list.
	 * 
	 * @param p_listener
	 *            The listener to add as a notification client.
	 */
	void addListener(IPlateReaderListener p_listener);

	/**
	 * Remove a listener previously added to this device.
	 * 
	 * @param p_listener
	 *            The listener to remove as a notification client.
	 */
	void removeListener(IPlateReaderListener p_listener);

	/**
	 * Return a list of the current listeners to this device.
	 * 
	 * @return A list of the current listeners to this device.
	 */
	List<IPlateReaderListener> getListeners();

	/**
	 * Return whether the TC Plate is currently calculating metadata
	 * information after reading. Certain device settings such as positive
	 * negative and auto centering require this metadata to be calculated to
	 * work properly.
	 * 
	 * @return Whether the plate is currently calculating metadata after reading
	 *         an image.
	 */
	boolean isCalculatingMetaData() throws DeviceException;

	/**
	 * Calling this function with a true setting will turn on metadata
	 * calculation which is required for some device settings to function
	 * properly. By default, the library will calculate metadata after reading.
	 * If this function is called with a false value, the devices metadata
	 * calculation features will be disabled. By disabling them, the plate will
	 * not send extra data back (including a snaped down image) that the device
	 * will use to decide on grid position, etc.<br>
	 * <br>
	 * Note: The IPlateReaderListener function captureImages must also return
	 * true for this function to work as it is responsible for telling the plate
	 * whether to do metadata calculations or not.
	 * 
	 * @param p_doCalc
	 *            Turn on or off calculating metadata for TC Plates as they are
	 *            read.
	 * @return Whether or not the TC Plate was successfully configured. If
	 *         canRead value is false, calculations are not
	 *         allowed and therefore not supported. The function will fail in
	 *         this case - optimum settings are made automatically based on the
	 *         measurement condition.
	 */
	boolean setCalculateMetaData(boolean p_doCalc) throws DeviceException;

	/**
	 * Return whether images are set to be sent back to the application or not.
	 * If this value is false, the device may send partial images back to the
	 * calling app. These images may be ignored for speed.
	 * 
	 * @return Images are set to be sent back for device that support it. False
	 *         indicates that a device should not send back any image data.
	 */
	boolean isLoadingImages();

	/**
	 * Signal the device that it needs to send back an image or not. This value
	 * is checked independently of the calculate metadata flag that actually
	 * determines what kind of image data is sent back - full or partial. The
	 * image download may be turned on and off as often as needed. Currently,
	 * the calling application should decide whether image data is needed or not
	 * and configure this setting appropriately.
	 * 
	 * @param downloadImage
	 *            Whether the IC plate should download image data or not for
	 *            processing and returning to the user.
	 */
	void setLoadImages(boolean downloadImage);

	/**
	 * Get the last image that was read or rendered by the device. If no
	 * capturing and processing functions have been called, results are
	 * undefined. null may be returned in this case.
	 * 
	 * @return The last image read by the device. This value may be either the
	 *         cropped image or the original image read.
	 */
	Image getLastImage() throws DeviceException;

	/**
	 * Return the type of positive negative setting that a device us currently
	 * set at. This function will work with all devices, but some may return
	 * values that the device can not support. Call
	 * getValidPositiveNegativeSettings to get a list of supported values. For
	 * future compatibility, this value may return the latest value the device
	 * was set to and available to this library even if it is not currently
	 * supported by this version of the library.
	 * 
	 * @return The positive or negative setting that the reader is currently set
	 *         at.
	 */
	PositiveNegative getPositiveNegativeSetting() throws DeviceException;

	/**
	 * Get a full list of the positive and negative settings that this device
	 * supports.
	 * 
	 * @return A list of the valid settings for a device.
	 */
	PositiveNegative[] getValidPositiveNegativeSettings();

	/**
	 * Set which positive/negative setting to set the device to for readings.
	 * 
	 * @param p_Setting
	 *            The value to set the device at.
	 * @return Whether the device's setting was successfully updated to the new
	 *         value.
	 */
	boolean setPositiveNegativeSetting(PositiveNegative p_Setting)
			throws DeviceException;

	/**
	 * Return the type of Screening that a device us currently set at. This
	 * function will work with all devices, but some may return values that the
	 * device can not support. Call getValidScreeningSettings to get a list of
	 * supported values. For future compatibility, this value may return the
	 * latest value the device was set to and available to this library even if
	 * it is not currently supported by this version of the library.
	 * 
	 * @return The type of Screening setting that the reader is currently set at.
	 */
	Screening getScreeningSetting() throws DeviceException;

	/**
	 * Get a full list of the Screening settings that this device supports.
	 * 
	 * @return A list of the valid settings for a device.
	 */
	Screening[] getValidScreeningSettings();

	/**
	 * Set which Screening setting to set the device to for readings.
	 * 
	 * @param p_Setting
	 *            The screening setting to set the device to.
	 * 
	 * @return if the value was correctly set in the device.
	 */
	boolean setScreeningSetting(Screening p_Setting) throws DeviceException;

	/**
	 * Return the type of unit that a device us currently set at. This
	 * function will work with all devices, but some may return values that the
	 * device can not support. Call getValidUnitsSettings to get a list of
	 * supported values. For future compatibility, this value may return the
	 * latest value the device was set to and available to this library even if
	 * it is not currently supported by this version of the library.
	 * 
	 * @return The unit type setting that the reader is currently set at.
	 */
	Units getUnitsSetting() throws DeviceException;

	/**
	 * Get a full list of the unit settings that this device supports.
	 * 
	 * @return A list of the valid settings for a device.
	 */
	Units[] getValidUnitsSettings();

	/**
	 * Set which unit setting to set the device to for readings.
	 * 
	 * @param p_Setting
	 *            The unit setting to set the device to.
	 * @return if the value was correctly set in the device.
	 */
	boolean setUnitsSetting(Units p_Setting) throws DeviceException;

	/**
	 * Return the type of Illumination that a device us currently set at. This
	 * function will work with all devices, but some may return values that the
	 * device can not support. Call getValidIlluminationSettings to get a list
	 * of supported values. For future compatibility, this value may return the
	 * latest value the device was set to and available to this library even if
	 * it is not currently supported by this version of the library.
	 * 
	 * @return The illumination setting enumeration value that the reader is
	 *         currently set at.
	 */
	IlluminationSetting getIlluminationSetting() throws DeviceException;

	/**
	 * Get a full list of the Illumination settings that this device supports.
	 * 
	 * @return A list of the valid settings for a device.
	 */
	IlluminationSetting[] getValidIlluminationSettings(MediaType p_media);

	/**
	 * Set which illumination setting to set the device to for readings.
	 * 
	 * @param p_Setting
	 *            The illumination setting to set the device to.
	 * @return Whether or not the illumination setting was set.
	 */
	boolean setIlluminationSetting(IlluminationSetting p_Setting)
			throws DeviceException;

	/**
	 * Return the type of MediaType setting that a device us currently set at.
	 * This function will work with all devices, but some may return values that
	 * the device can not support. Call getValidMediaTypeSettings to get a list
	 * of supported values. For future compatibility, this value may return the
	 * latest value the device was set to and available to this library even if
	 * it is not currently supported by this version of the library.
	 * 
	 * @return The MediaType setting that the reader is currently set at.
	 */
	MediaType getMediaTypeSetting() throws DeviceException;

	/**
	 * Get a full list of the MediaType settings that this device supports.
	 * 
	 * @return A list of the valid settings for a device.
	 */
	MediaType[] getValidMediaTypeSettings();

	/**
	 * Set which mediaType setting to set the device to for readings.
	 * 
	 * @param p_setting
	 *            The mediaType setting to set the device to.
	 * @return Whether the setting was correctly set in the device.
	 */
	boolean setMediaTypeSetting(MediaType p_setting) throws DeviceException;

	/**
	 * Points of Precision is a setting that describes the level of precision
	 * that should be used on internal truncations of values.
	 * 
	 * @return The number of points of precision that all values on the device
	 *         are returned in.
	 */
	int getPointsOfPrecision();
}
