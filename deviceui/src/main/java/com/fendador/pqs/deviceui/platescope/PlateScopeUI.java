/*
 * Adapts a PlateScope device to the plate-reader UI interface that the device UI factory hands
 * out. Each device operation, from dot strip loading to settings, connection and status, goes
 * straight to the wrapped PlateScope, so return values and DeviceException come back exactly as
 * the device produces them. UI resources come from the platescope directory beside this package:
 * single images through ImageFinder and four-state button icons through DeviceUIButtonHelper. The
 * two display sizes are constants that differ from the iC Plate wrapper's, giving a square binary
 * image and a larger full color image.
 */
package com.fendador.pqs.deviceui.platescope;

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
import com.fendador.platescope.PlateScope;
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

/**
 * This class is a wrapper for the {@link PlateScope} class that implements {@link IPlateReaderUI}.
 * It is used by the {@link com.fendador.pqs.deviceui.DeviceUIFactory}.
 * 
 *
 */
public class PlateScopeUI implements IPlateReaderUI {

	/** The name of the plate scope's image resource directory */
	private static final String DEVICE_NAME = "platescope";

	/** The plate reader that this class represents */
	private PlateScope m_device;

	/**
	 * Default constructor.
	 * 
	 * @param device The {@link PlateScope} this class wraps.
	 */
	public PlateScopeUI(PlateScope device) {
		// There is no null check, so a null device fails with NullPointerException only when a
		// forwarded method is first called; the resource and size methods never touch it.
		m_device = device;
	}

	/**
	 * For buttonName "a.png" it tries platescope/images/a.png and then the hover, pressed and
	 * disabled subfolders with the same file name. Each file found sets one button state.
	 */
	public void setButtonIcons(AbstractButton button, String buttonName) {
		DeviceUIButtonHelper.setIcons(button, DEVICE_NAME, buttonName);
	}

	/**
	 * Returns null rather than an empty icon when the resource under platescope/images is absent,
	 * so callers need to test for null.
	 */
	public Icon getIcon(String iconName) {
		URL url = ImageFinder.getImageURL(DEVICE_NAME, iconName);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * The Image from Toolkit.getImage may still be loading when it is returned, so wait on an
	 * ImageObserver or MediaTracker before relying on its dimensions.
	 */
	public Image getImage(String imageName) {
		URL url = ImageFinder.getImageURL(DEVICE_NAME, imageName);
		if (url == null) {
			return null;
		}
		return Toolkit.getDefaultToolkit().getImage(url);
	}
	
	/**
	 * Returns a new square Dimension on each call, so changing the returned object affects no
	 * other caller.
	 */
	@Override
	public Dimension getBinaryImageSize() {
		return new Dimension(384, 384);
	}
	
	/**
	 * 1280 by 1024 has a 5:4 aspect ratio (1280/256 = 5, 1024/256 = 4), unlike the square binary
	 * size. A panel sized for one will not fit the other without scaling.
	 */
	@Override
	public Dimension getFullImageSize() {
		return new Dimension(1280, 1024);
	}
	/**
	 * The dot strip list is the one the device returns; this wrapper neither copies nor filters
	 * it.
	 */
	@Override
    public List<DotStrip> loadDotStrips() throws DeviceException {
        return m_device.loadDotStrips();
    }

	@Override
	public DeviceType getDeviceType() throws DeviceException {
		return m_device.getDeviceType();
	}

	@Override
	public void clearDotStrips() throws DeviceException {
		m_device.clearDotStrips();
	}

	/**
	 * No canSendCurveToDevice check happens here, so what happens on an unsupported send is
	 * decided by the device.
	 */
	@Override
	public void sendCurveToDevice(int[] xValues) throws DeviceException {
		m_device.sendCurveToDevice(xValues);		
	}

	@Override
	public boolean canSendCurveToDevice() {
		return m_device.canSendCurveToDevice();
	}

	@Override
	public boolean canLoadCurveFromDevice() {
		return m_device.canLoadCurveFromDevice();
	}

	/**
	 * Add, remove and list calls for listeners all act on the PlateScope's own registry, so a
	 * listener added here shows up in the device's list and the reverse.
	 */
	@Override
	public void addListener(IPlateReaderListener l) {
		m_device.addListener(l);
	}

	@Override
	public void removeListener(IPlateReaderListener l) {
		m_device.removeListener(l);
	}

	@Override
	public List<IPlateReaderListener> getListeners() {
		return m_device.getListeners();
	}

	@Override
	public boolean isCalculatingMetaData() throws DeviceException {
		return m_device.isCalculatingMetaData();
	}

	/**
	 * Setters return the device's boolean answer unchanged. The wrapper does not check the value
	 * against the matching list of valid settings first.
	 */
	@Override
	public boolean setCalculateMetaData(boolean val) throws DeviceException {
		return m_device.setCalculateMetaData(val);
	}

	@Override
	public boolean isLoadingImages() {
		return m_device.isLoadingImages();
	}

	@Override
	public void setLoadImages(boolean val) {
		m_device.setLoadImages(val);
	}

	@Override
	public Image getLastImage() throws DeviceException {
		return m_device.getLastImage();
	}

	@Override
	public int getPointsOfPrecision() {
		return m_device.getPointsOfPrecision();
	}

	@Override
	public PositiveNegative getPositiveNegativeSetting() throws DeviceException {
		return m_device.getPositiveNegativeSetting();
	}

	@Override
	public PositiveNegative[] getValidPositiveNegativeSettings() {
		return m_device.getValidPositiveNegativeSettings();
	}

	@Override
	public boolean setPositiveNegativeSetting(PositiveNegative posNeg) throws DeviceException {
		return m_device.setPositiveNegativeSetting(posNeg);
	}

	@Override
	public Screening getScreeningSetting() throws DeviceException {
		return m_device.getScreeningSetting();
	}

	@Override
	public Screening[] getValidScreeningSettings() {
		return m_device.getValidScreeningSettings();
	}

	@Override
	public boolean setScreeningSetting(Screening screeningSetting) throws DeviceException {
		return m_device.setScreeningSetting(screeningSetting);
	}

	@Override
	public Units getUnitsSetting() throws DeviceException {
		return m_device.getUnitsSetting();
	}

	@Override
	public Units[] getValidUnitsSettings() {
		return m_device.getValidUnitsSettings();
	}

	@Override
	public boolean setUnitsSetting(Units unitsSetting) throws DeviceException {
		return m_device.setUnitsSetting(unitsSetting);
	}

	@Override
	public IlluminationSetting getIlluminationSetting() throws DeviceException {
		return m_device.getIlluminationSetting();
	}

	/**
	 * Valid illuminations depend on the media type passed in, so a list fetched for one media type
	 * says nothing about another.
	 */
	@Override
	public IlluminationSetting[] getValidIlluminationSettings(MediaType media) {
		return m_device.getValidIlluminationSettings(media);
	}

	@Override
	public boolean setIlluminationSetting(IlluminationSetting illuminant) throws DeviceException {
		return m_device.setIlluminationSetting(illuminant);
	}

	@Override
	public MediaType getMediaTypeSetting() throws DeviceException {
		return m_device.getMediaTypeSetting();
	}

	@Override
	public MediaType[] getValidMediaTypeSettings() {
		return m_device.getValidMediaTypeSettings();
	}

	@Override
	public boolean setMediaTypeSetting(MediaType mediaSetting) throws DeviceException {
		return m_device.setMediaTypeSetting(mediaSetting);
	}

	@Override
	public String getName() {
		return m_device.getName();
	}

	@Override
	public String getShortName() {
		return m_device.getShortName();
	}

	@Override
	public String getSerialNumber() throws DeviceException {
		return m_device.getSerialNumber();
	}

	@Override
	public String getFirmwareVersion() throws DeviceException {
		return m_device.getFirmwareVersion();
	}

	/**
	 * Connection, busy and status calls reach the wrapped PlateScope directly. The wrapper keeps
	 * no connection state of its own and adds no retry.
	 */
	@Override
	public boolean connect(IConnectionSettings settings) throws DeviceException {
		return m_device.connect(settings);
	}

	@Override
	public boolean disconnect(IConnectionSettings settings) throws DeviceException {
		return m_device.disconnect(settings);
	}

	@Override
	public boolean isConnected() throws DeviceException {
		return m_device.isConnected();
	}

	@Override
	public void setBusy(boolean busy) throws DeviceException {
		m_device.setBusy(busy);
	}

	@Override
	public IDeviceStatus getDeviceStatus() throws DeviceException {
		return m_device.getDeviceStatus();
	}

	@Override
	public boolean isDeviceRegistered() throws DeviceException {
		return m_device.isDeviceRegistered();
	}

	@Override
	public IConnectionSettings getDefaultSettings() {
		return m_device.getDefaultSettings();
	}

	/**
	 * Like every device method here, it lets DeviceException propagate to the caller uncaught.
	 */
	@Override
	public boolean isDeviceAwake() throws DeviceException {
		return m_device.isDeviceAwake();
	}
}
