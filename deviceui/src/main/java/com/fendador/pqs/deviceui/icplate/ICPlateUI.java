/*
 * Adapts one iC Plate device to the plate-reader UI interface. Each device operation is handed
 * straight to the wrapped ICPlate, and its return value and any DeviceException pass through
 * unchanged. The UI side finds image resources in the icplate directory beside this package
 * through ImageFinder. DeviceUIButtonHelper applies normal, hover, pressed and disabled variants
 * to buttons. The display sizes for binary and full color images are fixed constants, and the
 * wrapper keeps no state besides the device reference.
 */
package com.fendador.pqs.deviceui.icplate;

import com.fendador.device.DeviceException;
import com.fendador.device.DeviceType;
import com.fendador.device.IConnectionSettings;
import com.fendador.device.IDeviceStatus;
import com.fendador.device.IPlateReaderListener;
import com.fendador.dot.DotStrip;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MediaType;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.Units;
import com.fendador.icplate.ICPlate;
import com.fendador.pqs.deviceui.DeviceUIButtonHelper;
import com.fendador.pqs.deviceui.IPlateReaderUI;
import com.fendador.pqs.deviceui.ImageFinder;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ICPlateUI implements IPlateReaderUI {

	/** The name of the iC Plate's image resource directory */
	private static final String DEVICE_NAME = "icplate";

	/** The plate reader that this class represents */
	private ICPlate m_device;

	/**
	 * The device is stored without a null check, so a null device throws NullPointerException on
	 * the first forwarded call, not here.
	 */
	public ICPlateUI(ICPlate device) {
		super();
		this.m_device = device;
	}

	/**
	 * With buttonName "a.png", the icon comes from icplate/images/a.png and the state icons from
	 * icplate/images/hover/a.png, pressed/a.png and disabled/a.png. A missing file leaves that
	 * state's icon as it was.
	 */
	public void setButtonIcons(AbstractButton button, String buttonName) {
		DeviceUIButtonHelper.setIcons(button, DEVICE_NAME, buttonName);
	}

	public DeviceType getDeviceType() throws DeviceException {
		return m_device.getDeviceType();
	}


	/**
	 * Only the default-state image is looked up. ImageIcon loads it fully before returning, and a
	 * missing resource yields null instead of an empty icon.
	 */
	public Icon getIcon(String iconName) {
		URL url = ImageFinder.getImageURL(DEVICE_NAME, iconName);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}
	
	/**
	 * Toolkit.getImage may hand back a cached Image for the same URL and loads pixels lazily, so
	 * width and height can read as -1 until loading finishes.
	 */
	public Image getImage(String imageName) {
		URL url = ImageFinder.getImageURL(DEVICE_NAME, imageName);
		if (url == null) {
			return null;
		}
		return Toolkit.getDefaultToolkit().getImage(url);
	}
	
	/**
	 * Returns a new Dimension on every call, so a caller can resize it without changing what later
	 * callers get.
	 */
	@Override
	public Dimension getBinaryImageSize() {
		return new Dimension(385, 288);
	}
	
	/**
	 * Like the binary size, this is a fresh fixed object each time and does not depend on the
	 * connected device or its settings.
	 */
	@Override
	public Dimension getFullImageSize() {
		return new Dimension(647, 487);
	}
	/**
	 * Loads dot strips stored on the read head of iC Plate.
	 * 
	 * @return The list of dot strips on the iC Plate.
	 */
	public List<DotStrip> loadDotStrips() throws DeviceException {
		return m_device.loadDotStrips();
	}

	/**
	 * Clears the dot strips from the iC Plate so they can be loaded again. After calling this function
	 * the user will need to call {@link ICPlate#loadDotStrips()} to retrieve new dot strips.
	 */
	public void clearDotStrips()  throws DeviceException {
		m_device.clearDotStrips();
	}

	/**
	 * The wrapper does not consult canSendCurveToDevice before sending, so any such check is left
	 * to the caller.
	 */
	public void sendCurveToDevice(int[] xValues)  throws DeviceException {
		m_device.sendCurveToDevice(xValues);
	}

	public boolean canSendCurveToDevice() {
		return m_device.canSendCurveToDevice();
	}

	public boolean canLoadCurveFromDevice() {
		return m_device.canLoadCurveFromDevice();
	}

	/**
	 * Listeners go to the wrapped device's own registry, so adding one through this wrapper has
	 * the same effect as adding it directly on the ICPlate.
	 */
	public void addListener(IPlateReaderListener l) {
		m_device.addListener(l);
	}

	public void removeListener(IPlateReaderListener l) {
		m_device.removeListener(l);
	}

	public List<IPlateReaderListener> getListeners() {
		return m_device.getListeners();
	}

	public boolean isCalculatingMetaData() throws DeviceException {
		return m_device.isCalculatingMetaData();
	}

	/**
	 * The boolean result is the device's own answer, passed back untouched, and the wrapper
	 * neither retries nor checks it.
	 */
	public boolean setCalculateMetaData(boolean val) throws DeviceException {
		return m_device.setCalculateMetaData(val);
	}

	public boolean isLoadingImages() {
		return m_device.isLoadingImages();
	}

	public void setLoadImages(boolean val) {
		m_device.setLoadImages(val);
	}

	public Image getLastImage() throws DeviceException {
		return m_device.getLastImage();
	}

	public int getPointsOfPrecision() {
		return m_device.getPointsOfPrecision();
	}

	public PositiveNegative getPositiveNegativeSetting() throws DeviceException {
		return m_device.getPositiveNegativeSetting();
	}

	public PositiveNegative[] getValidPositiveNegativeSettings() {
		return m_device.getValidPositiveNegativeSettings();
	}

	public boolean setPositiveNegativeSetting(PositiveNegative posNeg)  throws DeviceException {
		return m_device.setPositiveNegativeSetting(posNeg);
	}

	public Screening getScreeningSetting() throws DeviceException {
		return m_device.getScreeningSetting();
	}

	public Screening[] getValidScreeningSettings() {
		return m_device.getValidScreeningSettings();
	}

	public boolean setScreeningSetting(Screening screeningSetting)  throws DeviceException {
		return m_device.setScreeningSetting(screeningSetting);
	}

	public Units getUnitsSetting() throws DeviceException {
		return m_device.getUnitsSetting();
	}

	public Units[] getValidUnitsSettings() {
		return m_device.getValidUnitsSettings();
	}

	public boolean setUnitsSetting(Units unitsSetting) throws DeviceException {
		return m_device.setUnitsSetting(unitsSetting);
	}

	public IlluminationSetting getIlluminationSetting()  throws DeviceException {
		return m_device.getIlluminationSetting();
	}

	/**
	 * The valid illumination choices are asked for per media type, so a list fetched for one media
	 * type does not describe another.
	 */
	public IlluminationSetting[] getValidIlluminationSettings(MediaType media) {
		return m_device.getValidIlluminationSettings(media);
	}

	public boolean setIlluminationSetting(IlluminationSetting illuminant)  throws DeviceException {
		return m_device.setIlluminationSetting(illuminant);
	}

	public MediaType getMediaTypeSetting() throws DeviceException {
		return m_device.getMediaTypeSetting();
	}

	public MediaType[] getValidMediaTypeSettings() {
		return m_device.getValidMediaTypeSettings();
	}

	public boolean setMediaTypeSetting(MediaType mediaSetting)  throws DeviceException {
		return m_device.setMediaTypeSetting(mediaSetting);
	}

	public String getName() {
		return m_device.getName();
	}

	public String getShortName() {
		return m_device.getShortName();
	}

	public String getSerialNumber() throws DeviceException {
		return m_device.getSerialNumber();
	}

	public String getFirmwareVersion() throws DeviceException {
		return m_device.getFirmwareVersion();
	}

	/**
	 * Connection calls act on the wrapped ICPlate itself, and the wrapper keeps no connection
	 * state of its own.
	 */
	public boolean connect(IConnectionSettings settings) throws DeviceException {
		return m_device.connect(settings);
	}

	public boolean disconnect(IConnectionSettings settings)  throws DeviceException {
		return m_device.disconnect(settings);
	}

	public boolean isConnected()  throws DeviceException {
		return m_device.isConnected();
	}

	public void setBusy(boolean busy) throws DeviceException {
		m_device.setBusy(busy);
	}

	public IDeviceStatus getDeviceStatus() throws DeviceException {
		return m_device.getDeviceStatus();
	}

	public boolean isDeviceRegistered()  throws DeviceException {
		return m_device.isDeviceRegistered();
	}

	public IConnectionSettings getDefaultSettings() {
		return m_device.getDefaultSettings();
	}

	/**
	 * As in every forwarding method above, checked exceptions from the device are not caught here.
	 */
	public boolean isDeviceAwake()  throws DeviceException {
		return m_device.isDeviceAwake();
	}

}
