/*
 * Adapts a PlateScope instrument driver to the IPlateReader interface. It connects through a
 * driver made by PlateScopeDriverFactory, checks the firmware against a minimum, and maps between
 * the driver's enums and the dot model's media, polarity, screening, units and illumination types.
 * Settings getters read a lazily cached instrument-info object; the media, polarity, screening,
 * units, illumination and metadata setters reread it, and disconnect clears it. A Timer polls the
 * device status every half second, and each finished spot measurement is read into a
 * MeasuredDotPatch and pushed to the registered listeners. Stored strips are loaded in bulk
 * through loadDotStrips, and a dropped connection is reported to listeners before the object
 * disconnects itself.
 */
package com.fendador.platescope;

import com.fendador.device.DeviceException;
import com.fendador.device.DeviceType;
import com.fendador.device.IConnectionSettings;
import com.fendador.device.IDeviceStatus;
import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.device.IRawImageListener;
import com.fendador.device.NoDevicesFoundException;
import com.fendador.dot.AScreening;
import com.fendador.dot.DeviceState;
import com.fendador.dot.DotStrip;
import com.fendador.dot.DotValue;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.Media;
import com.fendador.dot.MediaType;
import com.fendador.dot.MetaData;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.ScreeningAM;
import com.fendador.dot.ScreeningFM;
import com.fendador.dot.ScreeningHybrid;
import com.fendador.dot.ScreeningXM;
import com.fendador.dot.Units;
import com.fendador.driver.IPlateScopeDriver;
import com.fendador.driver.IPlateScopeInstrumentInfo;
import com.fendador.driver.IPlateScopePatch;
import com.fendador.driver.IPlateScopeStrip;
import com.fendador.driver.IPollMeasurementStatus;
import com.fendador.driver.ISpotMeasurementImage;
import com.fendador.driver.ImageCreator;
import com.fendador.driver.ImageSizeEnum;
import com.fendador.driver.InstrumentException;
import com.fendador.driver.PlateScopeDriverFactory;
import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.MetaDataCalculationEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;
import com.fendador.driver.constants.UnitTypeEnum;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class represents the PlateScope, and is used by the rest of the system
 * to represent and communicate with the instrument. This class also concrete
 * class the implements {@link IPlateReader} and is overriding all the necessary
 * methods.
 *
 */
public class PlateScope implements IPlateReader {


	/**
	 * This is an exception class that is thrown by the connect method of
	 * PlateScope upon encountering a firmware version older than the minimum.
	 */
	private class OldFirmwareException extends PlateScopeException {
	}


	/**
	 * Returns one DotStrip per stored strip, or an empty list when disconnected or when the
	 * instrument holds none. The unit setting is read once and decides the screening ruling of
	 * every patch. Each patch's MetaData shares the media, timestamp and device state derived from
	 * its strip, and loaded patches carry no image. A driver InstrumentException is wrapped in a
	 * PlateScopeException with a localized message.
	 */
	public List<DotStrip> loadDotStrips() throws PlateScopeException {

		List<DotStrip> result = new ArrayList<DotStrip>();

		if (m_isConnected) {
			try {
				int numberOfStrips = m_driver.getNumberOfStrips();
				if (numberOfStrips > 0) {

					// m_info is a lazy cache: it is fetched on first need, replaced after each
					// settings change and cleared on disconnect.
					if (m_info == null)
						m_info = m_driver.getInstrumentInfo();

					UnitTypeEnum units = m_info.getUnitTypeEnum();

					// The instrument is marked busy only while the strips are transferred; the
					// finally block clears the flag even if getStrips fails, so the device is not
					// left busy.
					m_driver.setInstrumentBusyState(true);
					IPlateScopeStrip[] strips;
					try {
						strips = m_driver.getStrips();
					}
					finally {
						m_driver.setInstrumentBusyState(false);
					}

					// The loop bound comes from getNumberOfStrips, not from the length of the
					// array returned by getStrips.
					for (int stripNo = 0; stripNo < numberOfStrips; stripNo++) {

						// Making a list of measured patches - in our code model a DotStrip is made up of a list
						// of MeasuredDotPatches
						List<MeasuredDotPatch> lmdp = new ArrayList<MeasuredDotPatch>();

						IPlateScopeStrip strip = strips[stripNo];
						Media media = createMedia(strip);
						Date timestamp = getTimestamp(strip);
						DeviceState deviceState = getDeviceState(strip);

						// get the patches array, loop through it, read of the screening
						// info, and create a MetaData object for the patch
						IPlateScopePatch[] patches = strip.getPatches();
						for (int patchNo = 0; patchNo < patches.length; patchNo++) {

							// grabbing this patch from the array we're looping through
							IPlateScopePatch pspatch = patches[patchNo];

							// this function gets the screening info from the patch
							AScreening screening = getScreening(strip, pspatch, units);

							// simply creating a MetaData object here
							MetaData metadata = new MetaData();
							metadata.setDeviceState(deviceState);
							metadata.setMedia(media);
							metadata.setScreening(screening);
							metadata.setTimestamp(timestamp);

							// Create the DotValue objects for this measured patch
							DotValue measured = new DotValue(pspatch.getActualDotPercentage());
							DotValue reference = new DotValue(pspatch.getTargetDotPercentage());

							// create a MeasuredDotPatch out of all this info
							MeasuredDotPatch mdpatch = new MeasuredDotPatch(measured, reference, null, metadata);

							// add this goodness to the list we're building
							lmdp.add(mdpatch);
						} // end foreach patch

						// add this built-up list of MeasuredDotPatches to our dot strip
						DotStrip dotStrip = new DotStrip(lmdp, timestamp);
						result.add(dotStrip);
					} // end foreach strip
				} // end if numberOfStrips > 0
			} // end try
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorLoadStrips"), ie);
			}
		} // end if Connected

		return result;
	}

	/**
	 * Does nothing when disconnected; otherwise asks the driver to erase its stored strips and
	 * wraps a failure in a PlateScopeException.
	 */
	public void clearDotStrips() throws PlateScopeException {
		if (m_isConnected) {
			try {
				m_driver.clearStrips();
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorClearStrips"), ie);
			}
		}

	}

	/**
	 * Curves cannot be written to this device: the call fails every time with a DeviceException
	 * wrapping UnsupportedOperationException, which matches canSendCurveToDevice returning false.
	 */
	@Override
	public void sendCurveToDevice(int[] xValues) throws DeviceException {
		throw new DeviceException(new UnsupportedOperationException());
	}

	@Override
	public boolean canSendCurveToDevice() {
		return false;
	}

	@Override
	public boolean canLoadCurveFromDevice() {
		return true;
	}

	/**
	 * NAME is returned by getName and also forms the poll Timer's thread name, PlateScopePollLoop.
	 */
	public static String NAME = "PlateScope";
	public static String SHORT_NAME = "PlateScope";

	/**
	 * Method returning the name of PlateScope: "PlateScope"
	 */
	@Override
	public String getName() {
		return NAME;
	}
	@Override
	public String getShortName() {
		return SHORT_NAME;
	}

	/**
	 * This method returns the serial number of the connected instrument, or null when
	 * no instrument is connected.
	 */
	public String getSerialNumber() throws PlateScopeException {
		// Returns null when disconnected; any exception from the driver or the info object becomes
		// a PlateScopeException.
		String result = null;
		if (m_isConnected) {
			try {
				if (m_info == null)
					m_info = m_driver.getInstrumentInfo();
				result = m_info.getSerialNumber();
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSerialNumber"), e);
			}
		}
		return result;
	}

	/**
	 * Static, so the value is shared by every PlateScope instance; connect stores the trimmed
	 * version here, and getFirmwareVersion on any instance returns it once it is set.
	 */
	private static String m_firmwareVersion;

	public static final int BINARY_IMAGE_PIXEL_WIDTH = 384;
	public static final int BINARY_IMAGE_PIXEL_HEIGHT = 384;
	public static final int FULL_IMAGE_PIXEL_WIDTH = 1280;
	public static final int FULL_IMAGE_PIXEL_HEIGHT = 1024;

	private static final int POINTS_OF_PRECISION = 2;

	private static final int TIMER_INTERVAL = 500;

	/**
	 * Guards the poll Timer. stopListening takes only this lock, while each timer tick holds it
	 * for the whole tick, so a stop waits for a running tick to finish instead of cancelling it
	 * halfway.
	 */
	private final Object m_lock = new Object();

	private IPlateScopeDriver m_driver;
	private IPlateScopeInstrumentInfo m_info;

	/**
	 * Registered listeners; addListener keeps duplicates out, and getListeners hands out this same
	 * list.
	 */
	private List<IPlateReaderListener> m_listeners = new ArrayList<IPlateReaderListener>();

	/**
	 * True while a poll Timer is scheduled; addListener checks it before starting a timer.
	 */
	private boolean m_isListening = false;
	private boolean m_isConnected = false;

	/**
	 * Defaults to true. When false, anyListenersWantImageCapture returns false, but spot reads
	 * still fetch images while a raw-image listener is registered.
	 */
	private boolean m_autoloadImages = true;
	/**
	 * Set while at least one IRawImageListener is registered; it makes spot reads fetch the RAW
	 * image size instead of MEDIUM.
	 */
	private boolean m_loadRawImage;

	/**
	 * Non-null only between startListening and stopListening. A cancelled java.util.Timer cannot
	 * be reused, so each start creates a new one.
	 */
	private Timer m_timer;

	/**
	 * This method returns the firmware version as returned by the PlateScope driver.
	 */
	@Override
	public String getFirmwareVersion() throws PlateScopeException {
		// When connect has stored a version, that value is returned. Otherwise, if connected, the
		// driver is queried and the trimmed string is returned without being stored. When
		// disconnected with nothing stored, the result is null.
		if (m_firmwareVersion == null && m_isConnected) {
			try {
				String fullVersion = m_driver.getFirmwareVersion();
				return getFirmwareVersionString(fullVersion);
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorFirmware"), e);
			}
		}
		return m_firmwareVersion;
	}

	/**
	 * This method returns the device type as an instance of the {@link DeviceType} enum
	 */
	@Override
	public DeviceType getDeviceType() throws DeviceException {
		return DeviceType.PlateScope;
	}

	/**
	 * This method returns a variable indicating the current paper/plate setting of the instrument
	 * as interpreted by the {@link MediaType} enum.
	 */
	@Override
	public MediaType getMediaTypeSetting() throws PlateScopeException {
		// Maps PLATE to Standard and PAPER to Paper. The result is null when disconnected or when
		// the driver reports another value, and any exception, not only InstrumentException,
		// becomes a PlateScopeException.
		MediaType mediaSetting = null;
		if (m_isConnected) {
			try {
				if (m_info == null)
					m_info = m_driver.getInstrumentInfo();
				MediaEnum media = m_info.getMediaEnum();
				if (media == MediaEnum.PLATE)
					mediaSetting = MediaType.Standard;
				else if (media == MediaEnum.PAPER)
					mediaSetting = MediaType.Paper;
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetMediaType"), e);
			}
		}
		return mediaSetting;
	}

	/**
	 * This method returns an array of the {@link MediaType} options
	 * available in the PlateScope.
	 */
	@Override
	public MediaType[] getValidMediaTypeSettings() {
		return new MediaType[] {MediaType.Standard, MediaType.Paper};
	}

	/**
	 * This method sets the media type of the PlateScope.
	 * @param mediaSetting The new media type of the PlateScope.
	 * @return Returns the result of the operation.
	 */
	@Override
	public boolean setMediaTypeSetting(MediaType mediaSetting) throws PlateScopeException {
		// Writes the mapped driver value, then rereads the instrument info so the getters see the
		// new setting. Returns false only when disconnected.
		if (m_isConnected) {
			try {
				if (mediaSetting == MediaType.Standard)
					m_driver.setValue(MediaEnum.PLATE);
				else if (mediaSetting == MediaType.Paper)
					m_driver.setValue(MediaEnum.PAPER);
				m_info = m_driver.getInstrumentInfo();
				return true;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetMediaType"), ie);
			}
		}
		return false;
	}

	@Override
	public PositiveNegative getPositiveNegativeSetting() throws PlateScopeException {
		// PLUS maps to Positive and MINUS to Negative; the result is null when disconnected or for
		// any other driver value.
		PositiveNegative positiveNegative = null;
		if (m_isConnected) {
			try {
				if (m_info == null)
					m_info = m_driver.getInstrumentInfo();
				PlusMinusEnum pm = m_info.getPlusMinusEnum();
				if (pm == PlusMinusEnum.PLUS)
					positiveNegative = PositiveNegative.Positive;
				else if (pm == PlusMinusEnum.MINUS)
					positiveNegative = PositiveNegative.Negative;
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetPosNeg"), e);
			}
		}
		return positiveNegative;
	}

	@Override
	public PositiveNegative[] getValidPositiveNegativeSettings() {
		return new PositiveNegative[] {PositiveNegative.Positive, PositiveNegative.Negative};
	}

	@Override
	public boolean setPositiveNegativeSetting(PositiveNegative posNeg) throws PlateScopeException {
		// Follows the same pattern as setMediaTypeSetting: set the driver value, refresh m_info,
		// return true. A false result means not connected.
		if (m_isConnected) {
			try {
				if (posNeg == PositiveNegative.Positive)
					m_driver.setValue(PlusMinusEnum.PLUS);
				else if (posNeg == PositiveNegative.Negative)
					m_driver.setValue(PlusMinusEnum.MINUS);
				m_info = m_driver.getInstrumentInfo();
				return true;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetPosNeg"), ie);
			}
		}
		return false;
	}

	/**
	 * Returns the current screening setting of the instrument, or null when not connected.
	 */
	@Override
	public Screening getScreeningSetting() throws PlateScopeException {
		// Maps all four driver screenings, XM included, while the list of valid settings below
		// offers three of them.
		Screening screeningSetting = null;
		if (m_isConnected) {
			try {
				if (m_info == null)
					m_info = m_driver.getInstrumentInfo();
				ScreeningEnum screening = m_info.getScreeningEnum();
				if (screening == ScreeningEnum.AM)
					screeningSetting = Screening.AM;
				else if (screening ==  ScreeningEnum.FM)
					screeningSetting = Screening.FM;
				else if (screening == ScreeningEnum.HYBRID)
					screeningSetting = Screening.Hybrid;
				else if (screening == ScreeningEnum.XM)
					screeningSetting = Screening.XM;
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetScreening"), e);
			}
		}
		return screeningSetting;
	}

	@Override
	public Screening[] getValidScreeningSettings() {
		return new Screening[] {Screening.AM, Screening.FM, Screening.Hybrid};
	}

	@Override
	public boolean setScreeningSetting(Screening screeningSetting) throws PlateScopeException {
		// Each Screening value selects the matching driver constant, and afterwards m_info is
		// reread.
		if (m_isConnected) {
			try {
				if (screeningSetting == Screening.AM)
					m_driver.setValue(ScreeningEnum.AM);
				else if (screeningSetting == Screening.FM)
					m_driver.setValue(ScreeningEnum.FM);
				else if (screeningSetting == Screening.Hybrid)
					m_driver.setValue(ScreeningEnum.HYBRID);
				else if (screeningSetting == Screening.XM)
					m_driver.setValue(ScreeningEnum.XM);
				m_info = m_driver.getInstrumentInfo();
				return true;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetScreening"), ie);
			}
		}
		return false;
	}

	@Override
	public Units getUnitsSetting() throws PlateScopeException {
		// LCM maps to Centimeters and LPI to Inches. The same driver unit also decides, in
		// getScreening, whether AM, Hybrid and XM patches store lines per inch or lines per
		// centimeter.
		Units unitsSetting = null;
		if (m_isConnected) {
			try {
				if (m_info == null)
					m_info = m_driver.getInstrumentInfo();
				UnitTypeEnum units = m_info.getUnitTypeEnum();
				if (units == UnitTypeEnum.LCM)
					unitsSetting = Units.Centimeters;
				else if (units == UnitTypeEnum.LPI)
					unitsSetting = Units.Inches;
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetUnits"), e);
			}
		}
		return unitsSetting;
	}

	@Override
	public Units[] getValidUnitsSettings() {
		return new Units[] {Units.Centimeters, Units.Inches};
	}

	@Override
	public boolean setUnitsSetting(Units unitsSetting) throws PlateScopeException {
		if (m_isConnected) {
			try {
				if (unitsSetting == Units.Centimeters)
					m_driver.setValue(UnitTypeEnum.LCM);
				else if (unitsSetting == Units.Inches)
					m_driver.setValue(UnitTypeEnum.LPI);
				m_info = m_driver.getInstrumentInfo();
				return true;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetUnits"), ie);
			}
		}
		return false;

	}

	@Override
	public IlluminationSetting getIlluminationSetting() throws PlateScopeException {
		// A one-to-one mapping of the seven driver illumination values; the result is null when
		// disconnected or when the value is unmatched.
		IlluminationSetting illuminant = null;
		if (m_isConnected) {
			try {
				if (m_info == null)
					m_info = m_driver.getInstrumentInfo();
				IlluminationSettingsEnum ise = m_info.getIlluminationSettingsEnum();
				if (ise == IlluminationSettingsEnum.R)
					illuminant = IlluminationSetting.R;
				else if (ise == IlluminationSettingsEnum.G)
					illuminant = IlluminationSetting.G;
				else if (ise == IlluminationSettingsEnum.B)
					illuminant = IlluminationSetting.B;
				else if (ise == IlluminationSettingsEnum.RGB)
					illuminant = IlluminationSetting.RGB;
				else if (ise == IlluminationSettingsEnum.IR)
					illuminant = IlluminationSetting.IR;
				else if (ise == IlluminationSettingsEnum.UV)
					illuminant = IlluminationSetting.UV;
				else if (ise == IlluminationSettingsEnum.Auto)
					illuminant = IlluminationSetting.Auto;
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetIllumination"), e);
			}
		}
		return illuminant;
	}

	// the same settings are offered for every media type
	@Override
	public IlluminationSetting[] getValidIlluminationSettings(MediaType media) {
		return new IlluminationSetting[] {IlluminationSetting.R, IlluminationSetting.G, IlluminationSetting.B,
				IlluminationSetting.RGB, IlluminationSetting.Auto, IlluminationSetting.IR, IlluminationSetting.UV};
	}

	@Override
	public boolean setIlluminationSetting(IlluminationSetting illuminant) throws PlateScopeException {
		if (m_isConnected) {
			try {
				if (illuminant == IlluminationSetting.R)
					m_driver.setValue(IlluminationSettingsEnum.R);
				else if (illuminant == IlluminationSetting.G)
					m_driver.setValue(IlluminationSettingsEnum.G);
				else if (illuminant == IlluminationSetting.B)
					m_driver.setValue(IlluminationSettingsEnum.B);
				else if (illuminant == IlluminationSetting.RGB)
					m_driver.setValue(IlluminationSettingsEnum.RGB);
				else if (illuminant == IlluminationSetting.IR)
					m_driver.setValue(IlluminationSettingsEnum.IR);
				else if (illuminant == IlluminationSetting.UV)
					m_driver.setValue(IlluminationSettingsEnum.UV);
				else if (illuminant == IlluminationSetting.Auto)
					m_driver.setValue(IlluminationSettingsEnum.Auto);
				m_info = m_driver.getInstrumentInfo();
				return true;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetIllumination"), ie);
			}
		}
		return false;
	}

	@Override
	public boolean isCalculatingMetaData() throws PlateScopeException {
		// True only when connected and the cached info reports ON. OFF, any other value, or no
		// connection gives false.
		boolean result = false;
		if (m_isConnected) {
			try {
				if (m_info == null) {
					m_info = m_driver.getInstrumentInfo();
				}
				MetaDataCalculationEnum calcState = m_info.getMetaDataCalculationEnum();
				if (calcState == MetaDataCalculationEnum.ON) {
					result = true;
				}
			}
			catch (Exception e) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetCalcMetaData"), e);
			}
		}
		return result;
	}

	@Override
	public boolean setCalculateMetaData(boolean val) throws PlateScopeException {

		// The result is the state read back from the instrument after the write, not the requested
		// value, so it reflects what the device actually accepted.
		boolean result = false;
		if (m_isConnected) {
			try {
				if (val)
					m_driver.setValue(MetaDataCalculationEnum.ON);
				else
					m_driver.setValue(MetaDataCalculationEnum.OFF);

				m_info = m_driver.getInstrumentInfo();
				MetaDataCalculationEnum calcState = m_info.getMetaDataCalculationEnum();
				if (calcState == MetaDataCalculationEnum.ON)
					result = true;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetCalcMetaData"), ie);
			}
		}
		return result;
	}

	@Override
	public boolean isLoadingImages() {
		// This flag gates anyListenersWantImageCapture on each poll tick.
		return m_autoloadImages;
	}

	@Override
	public synchronized void setLoadImages(boolean val) {
		m_autoloadImages = val;
	}

	@Override
	public Image getLastImage() throws DeviceException {
		// Fetches the newest spot image at MEDIUM size as a black-and-white Image, or returns null
		// if the driver has none. m_driver must be non-null, so a connection must exist. Polling
		// is stopped and the instrument key lock set for the read so that no poll tick uses the
		// driver at the same time. The finally block restarts polling and releases the lock even
		// when the read fails.
		ISpotMeasurementImage smimage = null;
		Image image = null;
		try {
			m_driver.setInstrumentKeyLock(true);
			stopListening();
			try {
				smimage = m_driver.getMostRecentSpotMeasurementImage(ImageSizeEnum.MEDIUM);
				ImageCreator imageCreator = new ImageCreator();
				if (smimage != null) {
					image = imageCreator.createBlackAndWhiteImage(smimage);
				}
			}
			finally {
				startListening();
				m_driver.setInstrumentKeyLock(false);
			}
		}
		catch (InstrumentException ie) {
			ie.printStackTrace();
			throw new DeviceException(ie);
		}

		return image;
	}

	@Override
	public int getPointsOfPrecision() {
		return POINTS_OF_PRECISION;
	}

	/**
	 * Compares the text after 'v' with the minimum field by field: first the first two characters
	 * as integers, then the third character by its char code, then the remainder as an integer,
	 * taking two digits from the version. Example: 07A30 against 07B29 has equal first fields and
	 * 'A' below 'B', so it is unacceptable. 07B30 passes because 30 is not below 29. A non-numeric
	 * field throws NumberFormatException, which connect catches.
	 */
	private boolean unacceptableFirmwareVersion(String version, String minVersion) {
		boolean result = false;
		int minYear = Integer.parseInt(minVersion.substring(0, 2));
		int firmYear = Integer.parseInt(version.substring(0, 2));

		if (firmYear < minYear) {
			result = true;
		}
		else if (firmYear == minYear) {
			char minMonth = minVersion.charAt(2);
			char firmMonth = version.charAt(2);
			if (firmMonth < minMonth) {
				result = true;
			}
			else if (firmMonth == minMonth) {
				int minDay = Integer.parseInt(minVersion.substring(3));
				int firmDay = Integer.parseInt(version.substring(3, 5));
				if (firmDay < minDay)
					result = true;
			}
		}
		return result;
	}

	@Override
	public boolean connect(IConnectionSettings settings) throws DeviceException {

		// Does nothing if already connected; the result is the live isConnected check in either
		// case.
		if (!isConnected()) {
			// minimum acceptable firmware version
			final String MIN_FIRMWARE = "07B29";

			try {
				PlateScopeDriverFactory factory = new PlateScopeDriverFactory();
				// A fresh driver is created on each connect attempt, and an empty array of
				// available serial numbers means no instrument is attached.
				m_driver = factory.createPlateScopeDriver();

				if (m_driver.getAvailableSerialNumbers().length == 0) {
					ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
					throw new NoDevicesFoundException(rsc.getString("ErrorNoDeviceFound"));
				}
				// A null serial number in the settings uses the driver's no-argument connect;
				// otherwise that serial number is passed to the driver.
				String serialNumber = (String)settings.getConnectionSettingValue(PlateScopeConnectionSetting.SerialNumber);
				if (serialNumber == null)
					m_driver.connect();
				else
					m_driver.connect(serialNumber);

				String fullVersion = m_driver.getFirmwareVersion();
				// The trimmed version is stored in the static field before the check, so it stays
				// set even if the firmware is rejected.
				m_firmwareVersion = getFirmwareVersionString(fullVersion);

				int vIndex = m_firmwareVersion.lastIndexOf('v');
				// The check runs only when a 'v' is present with at least one character after it.
				// A version that fails to parse is printed, and the connection continues.
				if (vIndex != -1 && vIndex + 1 < m_firmwareVersion.length()) {
					try {
						if (unacceptableFirmwareVersion(m_firmwareVersion.substring(vIndex+1), MIN_FIRMWARE)) {
							m_driver.disconnect();
							// The driver is disconnected before throwing so the rejected
							// instrument is released. The catch below turns this into a
							// DeviceException that names MIN_FIRMWARE.
							throw new OldFirmwareException();
						}
					}
					catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				}

				// only start polling when there is a listener to notify
				if (m_listeners.size() > 0)
					startListening();

				// Set only after every check above has passed, so a failure leaves m_isConnected
				// false.
				m_isConnected = true;
			}
			catch (NoDevicesFoundException ndfe) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				// Rethrown with a fresh localized message; the caught exception is not chained to
				// it.
				throw new NoDevicesFoundException(rsc.getString("ErrorNoDeviceFound"));
			}
			catch (OldFirmwareException ofe) {
				ResourceBundle rsc;
				MessageFormat formatter = new MessageFormat("");
				formatter.setLocale(Locale.getDefault());
				// This message comes from a different resource bundle than the other errors, and
				// MessageFormat inserts MIN_FIRMWARE into its pattern as argument 0.
				rsc = PropertyResourceBundle.getBundle("com.fendador.platequality.rsc.PlateQualityResources");
				formatter.applyPattern(rsc.getString("ErrorFirmwareVersion"));
				throw new DeviceException(formatter.format(new Object[]{MIN_FIRMWARE}));
			}
			catch (Exception e) {
				// Any other failure closes a half-open driver connection before being wrapped. An
				// error while closing is only printed, so the caller sees the first cause.
				e.printStackTrace();
				try {
					if (m_driver != null && m_driver.isConnected())
						m_driver.disconnect();
				}
				catch (InstrumentException ie) {
					ie.printStackTrace();
				}
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorConnection"), e);
			}
		}
		return isConnected();
	}

	@Override
	public boolean disconnect(IConnectionSettings settings) throws DeviceException {
		// Stops polling first so no tick uses the driver while it closes, then drops the driver
		// and the info cache. The settings argument is ignored; lostConnection and finalize pass
		// null. When not connected, only the fields are cleared. The return value is the new
		// connected state, which is false on success.
		try {
			stopListening();

			if (m_isConnected)
				m_driver.disconnect();

			m_driver = null;
			m_info = null;

			m_isConnected = false;
		}
		catch (InstrumentException ie) {
			ie.printStackTrace();
			ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
			throw new PlateScopeException(rsc.getString("ErrorDisconnect"), ie);
		}
		return m_isConnected;
	}

	/**
	 * Method to check if device is connected or not, if device is not connected through Software (lost connection)
	 * then we need to call 'lostConnection' method from here that will inform the rest of the system about the lost connection
	 * by firing the `lostConnection` event on all listeners.
	 */

	@Override
	public synchronized boolean isConnected() throws DeviceException {
		// The flag acts as a gate: only when it is true is the driver asked. A negative answer
		// notifies the listeners and disconnects through lostConnection, which also nulls
		// m_driver.
		boolean result = m_isConnected;
		if (result) {
			try {
				result = m_driver.isConnected();
				if (!result) {
					lostConnection();
				}
				// When the link dropped, lostConnection has already cleared the flag; this
				// assignment keeps it equal to result in both cases.
				m_isConnected = result;
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorTestConnection"), ie);
			}
		}
		return result;
	}

	private String getFirmwareVersionString(String fullVersion) {
		// keep everything from the last 'v' on; without a 'v' the full string is returned

		int vIndex = fullVersion.lastIndexOf('v');
		if (vIndex == -1) {
			return fullVersion;
		}
		else {
			return fullVersion.substring(vIndex);
		}
	}

	private synchronized void lostConnection() {

		// Tells every listener first, then disconnects. This can run on the poll thread, which
		// already holds m_lock; the nested stopListening takes m_lock again, which Java's
		// reentrant monitors allow, and cancelling a Timer from its own task lets the current run
		// finish.
		if (m_listeners.size() > 0) {
			Iterator iter = m_listeners.iterator();
			while (iter.hasNext()) {
				IPlateReaderListener listener = (IPlateReaderListener)iter.next();
				listener.lostConnection();
			}
		}

		// disconnecting releases the instrument so that other applications can use it

		try {
			disconnect(null);
		}
		catch (DeviceException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the busy state of the instrument to the following
	 * - true  : The instrument is busy being used
	 * - false : The instrument is open to use from this application, and others
	 *
	 * @param busy
	 * @throws DeviceException
	 */
	@Override
	public void setBusy(boolean busy) throws DeviceException {
		// Ignored when disconnected.
		if (m_isConnected) {
			try {
				m_driver.setInstrumentBusyState(busy);
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorSetBusy"), ie);
			}
		}
	}

	@Override
	public IDeviceStatus getDeviceStatus() throws DeviceException {

		// Maps the driver's poll status code to a PlateScopeStatus: 0 means no new measurement, 1
		// spot complete, 2 single-patch strip complete, 3 white calibration complete and 4
		// calibration reference complete. Any other code, a NumberFormatException, or no
		// connection yields UNKNOWN_STATUS; only an InstrumentException is rethrown.
		PlateScopeStatus status = null;

		if (m_isConnected) {
			try {
				IPollMeasurementStatus pms = m_driver.getPollMeasurementStatus();
				switch (pms.getStatus()) {
					case 0:
						status = PlateScopeStatus.NO_NEW_MEASUREMENT;
						break;
					case 1:
						status = PlateScopeStatus.SPOT_MEASUREMENT_COMPLETE;
						break;
					case 2:
						status = PlateScopeStatus.SINGLE_PATCH_STRIP_MEASUREMENT_COMPLETE;
						break;
					case 3:
						status = PlateScopeStatus.WHITE_CALIBRATION_COMPLETE;
						break;
					case 4:
						status = PlateScopeStatus.CALIBRATION_REFERENCE_MEASURMENT_COMPLETE;
						break;
					default:
						break;
				}
			}
			catch (java.lang.NumberFormatException nfe) {
				// ignored; the status falls back to unknown below
			}
			catch (InstrumentException ie) {
				ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
				throw new PlateScopeException(rsc.getString("ErrorGetDeviceStatus"), ie);
			}
		}

		if (status == null)
			status = PlateScopeStatus.UNKNOWN_STATUS;
		return status;
	}

	@Override
	public synchronized void addListener(IPlateReaderListener listener) {
		// A listener already in the list is neither added nor updated again; a new one gets
		// updateDevice(this) straight away.
		if (!m_listeners.contains(listener)) {
			m_listeners.add(listener);
			if (listener instanceof IRawImageListener)
				m_loadRawImage = true;
			listener.updateDevice(this);
		}

		// start polling the device for new measurements if not already doing so
		try {
			// Polling starts only if it is not already running and isConnected confirms the link,
			// which may itself trigger lostConnection. A failure here is printed, not thrown.
			if (!m_isListening && isConnected()) {
				startListening();
			}
		}
		catch (DeviceException de) {
			de.printStackTrace();
		}
	}

	@Override
	public synchronized void removeListener(IPlateReaderListener listener) {
		// The raw-image flag is recomputed from the remaining listeners only when a raw listener
		// leaves, and polling stops once the list is empty.
		m_listeners.remove(listener);

		if (listener instanceof IRawImageListener) {
			if (!hasRawImageListeners())
				m_loadRawImage = false;
		}

		if (m_listeners.size() == 0)
			stopListening();
	}

	@Override
	public List<IPlateReaderListener> getListeners() {
		// This is the internal list itself, so changes made through it skip the raw-image flag and
		// polling logic in addListener and removeListener.
		return m_listeners;
	}

	/**
	 * Determines whether the device is awake. For the PlateScope this is
	 * the same as being connected.
	 *
	 * @return true if the device is awake, false otherwise.
	 */
	public boolean isDeviceAwake() throws DeviceException {
		return isConnected();
	}

	/**
	 * The PlateScope needs no registration, so this always reports it as registered.
	 *
	 * @return true
	 * @throws DeviceException
	 */
	public boolean isDeviceRegistered() throws DeviceException {
		return true;
	}

	public IConnectionSettings getDefaultSettings() {
		return new PlateScopeConnectionSettings();
	}

	@Override
	protected void finalize() {
		// Runs when the garbage collector reclaims the object and closes any open driver
		// connection; errors are only printed.
		try {
			disconnect(null);
		}
		catch (DeviceException de) {
			de.printStackTrace();
		}
	}

	private MeasuredDotPatch readSpotMeasurement(boolean captureImage)
				throws DeviceException
			{
		// Returns a patch only when connected and the device reports a finished spot or
		// single-patch strip measurement; otherwise it returns null, which onTimerTick treats as
		// nothing to report. Listeners are told that a measurement started before the data is
		// read, and the key lock is held for the whole read.
		MeasuredDotPatch mdpatch = null;
		try {
			if (isConnected()) {
				if (getDeviceStatus() == PlateScopeStatus.SPOT_MEASUREMENT_COMPLETE
						|| getDeviceStatus() == PlateScopeStatus.SINGLE_PATCH_STRIP_MEASUREMENT_COMPLETE) {

					startedNewMeasurement();
					MetaData metadata = new MetaData();

					m_driver.setInstrumentKeyLock(true);
					try {
					IPlateScopeStrip strip = m_driver.getMostRecentSpotMeasurementStrip();
					// A spot measurement strip is read with its patch at index 0.
					IPlateScopePatch patch = strip.getPatches()[0];

					Image image = null;
					// An image is fetched when one is asked for or when a raw-image listener
					// exists; in the latter case RAW size is used instead of MEDIUM, and the
					// microns-per-pixel scale is saved in the metadata with it.
					if (captureImage || m_loadRawImage) {
						ISpotMeasurementImage smimage = null;
						if (m_loadRawImage) {
							smimage = m_driver.getMostRecentSpotMeasurementImage(ImageSizeEnum.RAW);
						}
						else {
							smimage = m_driver.getMostRecentSpotMeasurementImage(ImageSizeEnum.MEDIUM);
						}
						ImageCreator imageCreator = new ImageCreator();
						if (smimage != null) {
							image  = imageCreator.createBlackAndWhiteImage(smimage);
							metadata.setImageMicronsPerPixel(new Double(smimage.getMicronsPerPixel()));
						}
					}
					Media media = createMedia(strip);
					Date timestamp = getTimestamp(strip);
					DeviceState deviceState = getDeviceState(strip);

					if (m_info == null)
						m_info = m_driver.getInstrumentInfo();

					AScreening screening = getScreening(strip, patch, m_info.getUnitTypeEnum());
					metadata.setDeviceState(deviceState);
					metadata.setMedia(media);
					metadata.setScreening(screening);
					metadata.setTimestamp(timestamp);

					DotValue measured = new DotValue(patch.getActualDotPercentage());
					DotValue reference = new DotValue(patch.getTargetDotPercentage());
					mdpatch = new MeasuredDotPatch(measured, reference, image, metadata);
					}
					finally {
						// Called even if exceptions occur (a 'finally')
						m_driver.setInstrumentKeyLock(false);
					}
				}
			}
		}
		catch (InstrumentException ie) {
			ie.printStackTrace();
			ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.platescope.rsc.PlateScopeResource");
			throw new PlateScopeException(rsc.getString("ErrorReadSpot"), ie);
		}
		return mdpatch;
	}

	private void startListening() {
		// A new named Timer thread runs the task first after 500 ms and then every 500 ms. The
		// field is overwritten without cancelling an earlier Timer, so stopping first keeps a
		// single poll thread.
		m_timer = new Timer(NAME + "PollLoop");
		m_timer.schedule(new TimerTask() {
			/**
			 * Polls the PlateScope device every 500ms just to see if a measurement has
			 * been taken.
			 */
			@Override
			public void run() {
				// The PlateScope monitor is taken before m_lock, matching synchronized callers of
				// stopListening such as removeListener and lostConnection. Every Throwable is
				// caught because an exception escaping a TimerTask ends the Timer thread and with
				// it all polling.
				synchronized (PlateScope.this) {
				synchronized (m_lock) {
					try {
						onTimerTick();
					}
					catch (Throwable th) {
						th.printStackTrace();
					}
				}
				}
			}
		}, 500, 500); // check every half second

		m_isListening = true;
	}

	private void stopListening() {
		// Waits for any running tick to finish, because ticks hold m_lock; the flag is cleared
		// even if no timer existed.
		synchronized (m_lock) {
			if (m_timer != null) {
				m_timer.cancel();
				m_timer = null;
			}
			m_isListening = false;
		}
	}

	private synchronized void onTimerTick() throws DeviceException {
		// Nothing is read while no listeners are registered; a non-null patch goes to every
		// listener, in list order, on the poll thread.
		if (m_listeners.size() > 0) {
			MeasuredDotPatch patch = readSpotMeasurement(anyListenersWantImageCapture());
			if (patch != null) {
				Iterator iter = m_listeners.iterator();
				while (iter.hasNext()) {
					IPlateReaderListener listener = (IPlateReaderListener)iter.next();
					listener.receiveNewPatchRead(patch);
				}
			}
		}
	}

	/**
	 * Called just before a finished measurement is read, so listeners hear of it before
	 * receiveNewPatchRead arrives.
	 */
	private void startedNewMeasurement() {
		Iterator iter = m_listeners.iterator();
		while (iter.hasNext()) {
			IPlateReaderListener L = (IPlateReaderListener)iter.next();
			L.startedNewMeasurement();
		}
	}

	private boolean hasRawImageListeners() {
		// True if any registered listener implements IRawImageListener; removeListener uses it to
		// decide whether m_loadRawImage can be cleared.
		boolean result = false;
		Iterator iter = m_listeners.iterator();
		while (iter.hasNext()) {
			IPlateReaderListener listener = (IPlateReaderListener)iter.next();
			if (listener instanceof IRawImageListener) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean anyListenersWantImageCapture() {
		// Asks for an image only when auto-loading is on and at least one listener's captureImages
		// returns true; the loop stops at the first such listener.
		boolean result = false;

		if (m_autoloadImages)
		{
			Iterator iter = m_listeners.iterator();
			while (iter.hasNext())
			{
				IPlateReaderListener listener = (IPlateReaderListener)iter.next();
				if (listener.captureImages())
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Converts driver enumerations and values to PlateQuality enumerated
	 * objects.
	 * @param strip from which media is to be derived.
	 */
	private Media createMedia(IPlateScopeStrip strip) {

		// The media type stays null when the strip reports neither paper nor plate, and polarity
		// counts as positive unless the strip reports MINUS.
		MediaType mediaType = null;
		MediaEnum mediaEnum = strip.getMedia();

		if (MediaEnum.PAPER.equals(mediaEnum)) {
			mediaType = MediaType.Paper;
		} else if (MediaEnum.PLATE.equals(mediaEnum)) {
			mediaType = MediaType.Standard;
		}

		boolean positive = true;
		if (PlusMinusEnum.MINUS.equals(strip.getPlusOrMinus())) {
			positive = false;
		}

		return new Media(mediaType, positive, null, null);
	}

	private Date getTimestamp(IPlateScopeStrip strip) {

		String UTCTimeStamp = strip.getUTCTimestamp();

		/**
		 * The UTCTimeStamp is of the following form of HH:MM:SS MM/DD/YYYY
		 * A space separates the time from the date.
		 * The string is split into metadata pieces using : / spaces
		 * to be used with the GregorianCalendar object.
		 */
		String[] datebits = UTCTimeStamp.split("[:/\\s]");
		// For example, a time of 9:05:30 splits into the fields 9, 5 and 30, and a month field of
		// 12 becomes 11 below.
		int hour = Integer.parseInt(datebits[0]);
		int minute = Integer.parseInt(datebits[1]);
		int second = Integer.parseInt(datebits[2]);
		int month = Integer.parseInt(datebits[3]) - 1; // GregorianCalendar months are 0-11
		int day = Integer.parseInt(datebits[4]);
		int year = Integer.parseInt(datebits[5]);

		// A string with fewer than six fields throws ArrayIndexOutOfBoundsException, and a
		// non-numeric field throws NumberFormatException; neither is caught here.
		GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute, second);
		return calendar.getTime();
	}

	private DeviceState getDeviceState(IPlateScopeStrip strip) {
		// Auto is the fallback, so a strip reporting Auto, null or any value not listed here
		// becomes Auto.
		IlluminationSetting illumination = IlluminationSetting.Auto;
		IlluminationSettingsEnum ise = strip.getIlluminationSettings();
		if (IlluminationSettingsEnum.B.equals(ise)) {
			illumination = IlluminationSetting.B;
		}
		else if (IlluminationSettingsEnum.G.equals(ise)) {
			illumination = IlluminationSetting.G;
		}
		else if (IlluminationSettingsEnum.IR.equals(ise)) {
			illumination = IlluminationSetting.IR;
		}
		else if (IlluminationSettingsEnum.R.equals(ise)) {
			illumination = IlluminationSetting.R;
		}
		else if (IlluminationSettingsEnum.RGB.equals(ise)) {
			illumination = IlluminationSetting.RGB;
		}
		else if (IlluminationSettingsEnum.UV.equals(ise)) {
			illumination = IlluminationSetting.UV;
		}
		return new DeviceState(illumination);
	}

	private AScreening getScreening(IPlateScopeStrip strip, IPlateScopePatch patch, UnitTypeEnum units) {
		/**
		 * A screening object is only created when it applies to
		 * the type of screening used.
		 */

		Object o = null;

		// Returns null when the strip's screening matches none of the four types. AM stores angle,
		// ruling and dot size; FM stores dot size and resolution; Hybrid stores all of these; XM
		// stores ruling and resolution. The ruling is stored per inch only when units is LPI, and
		// per centimeter otherwise.
		ScreeningEnum screentype = strip.getScreening();

		if (ScreeningEnum.AM.equals(screentype)) {
			o = new ScreeningAM();
			((ScreeningAM)o).setAngleDegrees(patch.getDotAngle());

			if (UnitTypeEnum.LPI == units) {
				((ScreeningAM)o).setLinesPerInch(patch.getLinesPerIN());
			}
			else {
				((ScreeningAM)o).setLinesPerCM(patch.getLinesPerCM());
			}
			((ScreeningAM)o).setDotSizeUM(patch.getDotSize());
		}
		else if (ScreeningEnum.FM.equals(screentype)) {
			o = new ScreeningFM();
			((ScreeningFM)o).setDotSizeUM(patch.getDotSize());
			((ScreeningFM)o).setResolutionDPCM(patch.getDotsPerCM());
		}
		else if (ScreeningEnum.HYBRID.equals(screentype)) {
			o = new ScreeningHybrid();
			((ScreeningHybrid)o).setAngleDegrees(patch.getDotAngle());
			((ScreeningHybrid)o).setDotSizeUM(patch.getDotSize());

			if (UnitTypeEnum.LPI == units) {
				((ScreeningHybrid)o).setLinesPerInch(patch.getLinesPerIN());
			}
			else {
				((ScreeningHybrid)o).setLinesPerCM(patch.getLinesPerCM());
			}

			((ScreeningHybrid)o).setResolutionDPCM(patch.getDotsPerCM());
		}
		else if (ScreeningEnum.XM.equals(screentype)) {
			o = new ScreeningXM();

			if (UnitTypeEnum.LPI == units) {
				((ScreeningXM)o).setLinesPerInch(patch.getLinesPerIN());
			}
			else {
				((ScreeningXM)o).setLinesPerCM(patch.getLinesPerCM());
			}

			((ScreeningXM)o).setResolutionDPCM(patch.getDotsPerCM());
		}

		return (AScreening)o;
	}

	// Never Used
	private String getExceptionString(Exception e) {
		// Strips the package from the class name: java.io.IOException with message x becomes
		// "IOException - x". A name with no dot is kept whole.
		String exceptionName = e.getClass().getName();
		int index = exceptionName.lastIndexOf(".");
		if (index > 0) {
			if (exceptionName.length() > index) {
				exceptionName = exceptionName.substring(index + 1);
			}
		}
		return exceptionName + " - " + e.getLocalizedMessage();
	}

}
