/*
 * Drives a plate-scope instrument through a framework connection, using USB by serial number or
 * Ethernet when the serial number is "localhost". connect sets up the link, registers this object
 * as error listener, and sends a poll-status reset and the current clock. Most other public
 * operations check the cached isConnected flag, send a short text command through the
 * send-and-receive helper, and pass the reply bytes to a converter. That flag is shared state:
 * connect and isConnected() set it, while disconnect and onError clear it. When recording is
 * enabled, strip reads attach a command recorder as framework listener only while they run.
 */
package com.fendador.driver;

import com.fendador.driver.constants.ISettableValuedEnum;
import com.fendador.utility.IPropertyManager;
import com.fendador.utility.IPropertyManagerBuilder;
import com.fendador.utility.IStringUtility;
import com.fendador.utility.StringUtility;
import com.fendador.xdsiii.ErrorEvent;
import com.fendador.xdsiii.IErrorListener;
import com.fendador.xdsiii.IInstrumentConnection;
import com.fendador.xdsiii.MessageTerminator;
import com.fendador.xdsiii.Protocol;
import com.fendador.xdsiiiutil.XdsIIIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This is the main driver class for the Plate Scope library. It uses the
 * FendaDor framework for all communication with the device. To access this
 * class, create a PlateScopeDriverFactory and then use the factory to create
 * the driver. Note, the factory will properly inject the appropriate objects
 * upon object creation.
 */
public class PlateScopeDriver implements IPlateScopeDriver, IErrorListener {

	
	/**
	 * Writes to the root logger, which the factory constructor configures from its properties
	 * file.
	 */
	private static final Logger logger = Logger.getRootLogger();
	
	// Default port for Ethernet connections.
	private static final int DEFAULT_ETHERNET_PORT = 4900;
	
	// Error code for process data failure that the driver cares about.
	private static final int ERROR_PROCESS_DATA_FAILED = 7;
	// Error sub-class for communication failure that the driver cares about.
	private static final int ERROR_SUBCLASS_COMMUNICATION_FAILURE_NEED_TO_RESET_AND_RECONNECT = 43;
	
	// Max time to wait for poll measurement.
	static final int POLL_MEASUREMENT_TIMEOUT = 5000;

	/**
	 * The factory passes this same connection object to the send-and-receive helper, so terminator
	 * and timeout changes made here are on the connection that helper uses.
	 */
	private IInstrumentConnection instrumentConnection;
	private XdsIIIUtil usbUtil;
	private IPlateScopeStripConverter plateScopeStripConverter;
	private IPlateScopeInstrumentInfoConverter plateScopeInstrumentInfoConverter;
	private IPlateScopeErrorConverter plateScopeErrorConverter;
	private ISpotMeasurementImageConverter spotMeasurementImageConverter;
	private ISpotMeasurementImageCollector spotMeasurementImageCollector;
	private IPlateScopeResponseUtility plateScopeResponseUtility;
	private IPlateScopeUtility plateScopeUtility;
	private ISendAndReceiveHelper sendAndRecHelper;
	private IStringUtility stringUtility;
	private ICommandRecorder commandRecorder;
	private IPlateScopeSettings settings;
	private IPropertyManagerBuilder propertyManagerBuilder;
	/**
	 * Cached state: cleared by disconnect and by onError on one specific failure, and checked
	 * against the device by isConnected().
	 */
	private boolean isConnected;
	/**
	 * Keeps repeated connect calls from registering this listener twice; disconnect clears it
	 * after removing the listener.
	 */
	private boolean isErrorListenerSet;

	/**
	 * Constructor. Package scoped to only allow the driver to be instantiated
	 * by the factory so that dependency injection can properly take place.
	 */
	PlateScopeDriver(IInstrumentConnection instrumentConnection,
			XdsIIIUtil usbUtil,
			IPlateScopeStripConverter plateScopeStripConverter,
			IPlateScopeInstrumentInfoConverter plateScopeInstrumentInfoConverter,
			IPlateScopeErrorConverter plateScopeErrorConverter,
			ISpotMeasurementImageConverter spotMeasurementImageConverter,
			ISpotMeasurementImageCollector spotMeasurementImageCollector,
			IPlateScopeResponseUtility plateScopeResponseUtility,
			IPlateScopeUtility plateScopeUtility,
			ISendAndReceiveHelper sendAndRecHelper,
			ICommandRecorder commandRecorder,
			IPlateScopeSettings settings,
			IPropertyManagerBuilder propertyManagerBuilder) {

		this.instrumentConnection = instrumentConnection;
		this.usbUtil = usbUtil;
		this.plateScopeStripConverter = plateScopeStripConverter;
		this.plateScopeInstrumentInfoConverter = plateScopeInstrumentInfoConverter;
		this.plateScopeErrorConverter = plateScopeErrorConverter;
		this.spotMeasurementImageConverter = spotMeasurementImageConverter;
		this.spotMeasurementImageCollector = spotMeasurementImageCollector;
		this.plateScopeResponseUtility = plateScopeResponseUtility;
		this.plateScopeUtility = plateScopeUtility;
		this.sendAndRecHelper = sendAndRecHelper;
		this.commandRecorder = commandRecorder;
		this.settings = settings;
		this.propertyManagerBuilder = propertyManagerBuilder;
		// Created here rather than injected. It pads strip indices and is passed to the
		// calibration command builder.
		this.stringUtility = new StringUtility();

		isConnected = false;
		isErrorListenerSet = false;
	}

	/**
	 * @see IPlateScopeDriver#getAvailableSerialNumbers()
	 */
	@Override
	public String[] getAvailableSerialNumbers() {
		// Uses the same fixed USB identifier value that connect passes to createUSBConnection.
		return usbUtil.getAvailableUsbSerialNumbers(53856);
	}

	/**
	 * @see IPlateScopeDriver#connect()
	 */
	@Override
	public void connect() throws InstrumentException {
		logger.debug("Entering");
		
		// Delegates with the serial number "0"; any value other than "localhost" takes the USB
		// path.
		connect("0");
		
		logger.debug("Exiting");
	}

	/** 
	 * @see IPlateScopeDriver#connect(String)
	 */
	@Override
	public void connect(String serialNumber) throws InstrumentException {
		logger.debug("Entering with serialNumber: " + serialNumber);

		// If isConnected() reports true, which may involve a device exchange, creating the
		// connection is skipped. The listener, poll reset and clock steps below still run.
		if (!isConnected()) {
			String localhost = "localhost";
			// The string "localhost" selects Ethernet to that host; any other value is treated as
			// a USB serial number.
			if (localhost.equals(serialNumber)) {
				createEthernetConnection(localhost);
			} else if (!instrumentConnection.createUSBConnection(
					53856, serialNumber, Protocol.RCI)) {
				logger.debug("Failed to create USB connection.");
				throw new InstrumentException("Failed to create USB connection.");
			}

			if (!instrumentConnection.connect()) {
				logger.debug("Failed to connect to device.");
				throw new InstrumentException("Failed to connect to device.");
			}

			// Applied only after a successful connect; isConnected() applies the same settings
			// again before its "SV" probe.
			updateConnectionProperties();
		}

		isConnected = true;

		// Prevents this listener from being added more than once when connect is called
		// repeatedly.
		if (!isErrorListenerSet) {
			instrumentConnection.addErrorListener(this, true);
			isErrorListenerSet = true;
		}

		// Both commands go through the helper, so they need the link set up above. If either
		// throws, the flag has already been set true.
		resetPollMeasurementStatus();
		setClock();
		
		logger.debug("Exiting");
	}

	private void updateConnectionProperties() {
		// Other commands rely on this terminator; getMostRecentSpotMeasurementImage switches to
		// NONE and restores this same value afterward.
		instrumentConnection.setMsgTerminator(MessageTerminator.STATUS_CODE_WITH_TWO_WHITESPACES);
		instrumentConnection.setMsgTimeout(10000);
	}

	private void setClock() throws InstrumentException {
		logger.debug("Entering");
		
		// The UTC date is formatted by the utility and placed before the "01CK" command text.
		Date utcDate = plateScopeUtility.getUTCDate();
		String utcDateString = plateScopeUtility.getInstrumentFormattedDateString(utcDate);

		sendAndRecHelper.sendAndReceive(utcDateString + "01CK");
		
		logger.debug("Exiting");
	}

	private void resetPollMeasurementStatus() throws InstrumentException {
		logger.debug("Entering");
		
		// Sent on every connect call, including when the driver was already connected.
		sendAndRecHelper.sendAndReceive("01PM");
		
		logger.debug("Exiting");
	}

	private void createEthernetConnection(String hostName)
			throws InstrumentException {
		logger.debug("Entering with hostName: " + hostName);

		// Single-element out-parameter for the framework's error code; its value is not read
		// afterward.
		int[] errorCode = new int[1];
		if (!instrumentConnection.createEthernetConnectionEx(hostName,
				DEFAULT_ETHERNET_PORT, Protocol.RCI, "", errorCode)) {
			throw new InstrumentException("Failed to create Ethernet connection to host " + hostName + ".");
		}
		
		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#isConnected()
	 */
	@Override
	public boolean isConnected() throws InstrumentException {
		logger.debug("Entering");

		try {
			// There are three cases. The flag is false but the framework still holds a handle, so
			// that leftover connection is torn down; the flag is true, so the device is probed; or
			// the flag is simply false.
			if (!isConnected && instrumentConnection.getConnectionHandle() > 0) {
				// disconnect the connection so that calling "connect" with the driver will work as expected
				disconnect(false);
			} else if(isConnected) {
				// Use "SV" to validate total connectivity when given the chance.
				if (getAvailableSerialNumbers().length > 0) {
					// Reached only when at least one USB serial number is listed. The settings are
					// applied again so the "SV" probe uses the standard terminator and timeout.
					updateConnectionProperties();
					sendAndRecHelper.sendAndReceive("SV");
					isConnected = true;
				} else {
					// No USB serial numbers are listed, so the flag is cleared without sending
					// anything.
					isConnected = false;
				}
			} else {
				isConnected = false;
			}
		} catch (StatusCodeInstrumentException statusCodeEx) {
			// For a status-code exception the flag follows isValidStatusCode() and the exception
			// is swallowed. Any other InstrumentException, including one from disconnect(false),
			// clears the flag and is rethrown.
			isConnected = statusCodeEx.isValidStatusCode();
		} catch (InstrumentException instrumentEx) {
			isConnected = false;
			throw instrumentEx;
		}
		logger.debug("Exiting with connected status of " + isConnected);
		
		return isConnected;
	}


	/**
	 * @see IPlateScopeDriver#disconnect()
	 */
	@Override
	public void disconnect() throws InstrumentException {
		// The public disconnect requires the connected flag. The internal call from isConnected()
		// skips that check because the flag is already false there.
		disconnect(true);
	}


	private void disconnect(boolean careAboutConnected) throws InstrumentException {
		logger.debug("Entering");

		if (careAboutConnected) {
			checkConnectedToDevice();
		}
		// On failure this throws before destroyConnection, so the flag and error listener stay as
		// they were.
		if (!instrumentConnection.disconnect()) {
			throw new InstrumentException("Failed to disconnect from device.");
		}
		instrumentConnection.destroyConnection();

		isConnected = false;

		if (isErrorListenerSet) {
			instrumentConnection.removeErrorListener(this);
			isErrorListenerSet = false;
		}

		logger.debug("Exiting");
	}

	private void checkConnectedToDevice() throws InstrumentException {
		logger.debug("Entering");

		// Checks only the cached flag and sends no command. A dropped link therefore shows up only
		// when a command fails or onError clears the flag.
		if (!isConnected) {
			throw new InstrumentException("Not connected to device.");
		}

		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#getErrors()
	 */
	@Override
	public IPlateScopeError[] getErrors() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();
		// The converter returns an empty array when the reply holds no non-zero codes.
		IPlateScopeError[] errors = plateScopeErrorConverter.getFromBytes(sendAndRecHelper.sendAndReceive("XE"));
		
		logger.debug("Exiting with " + (errors == null ? "0" : Integer.toString(errors.length)) + " errors.");
		return errors;
	}

	/**
	 * @see IPlateScopeDriver#clearErrors()
	 */
	@Override
	public void clearErrors() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();
		sendAndRecHelper.sendAndReceive("CE");
		
		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#getNumberOfStrips()
	 */
	@Override
	public int getNumberOfStrips() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();
		// The public method does the connection check; getStrips calls the unchecked variant after
		// its own single check.
		int numberOfStrips = getNumberOfStripsConnectionChecked();
		
		logger.debug("Exiting");
		return numberOfStrips;
	}

	private int getNumberOfStripsConnectionChecked()
			throws InstrumentException {
		logger.debug("Entering");
		
		// The bare "01GR" reply is read as the count; the same command with a two-digit index in
		// front reads one strip.
		byte[] numberOfStripsBytes = sendAndRecHelper.sendAndReceive("01GR");
		int numberOfStrips = plateScopeResponseUtility
				.getIntegerFromResponse(numberOfStripsBytes);
		
		logger.debug("Exiting with " + numberOfStrips + " number of strips.");
		return numberOfStrips;
	}

	/**
	 * @see IPlateScopeDriver#getStrip(int)
	 */
	@Override
	public IPlateScopeStrip getStrip(int number) throws InstrumentException {
		logger.debug("Entering with number: " + number);

		checkConnectedToDevice();

		IPlateScopeStrip strip = null;
		// The recorder is attached only when recording is on in settings. The finally block
		// detaches it even if the read throws.
		boolean recordMeasure = addMeasurementRecordingListener();
		try {
			strip = getStrip(number, recordMeasure);
		} finally {
			if (recordMeasure) {
				instrumentConnection.removeFrameworkListener(commandRecorder);
			}
		}

		logger.debug("Exiting");
		return strip;
	}

	private IPlateScopeStrip getStrip(int number, boolean recordMeasure)
			throws InstrumentException {
		logger.debug("Entering with number: " + number);

		byte[] stripBytes = null;
		try {
			// Pads the index to two digits: 3 becomes "03", giving the command "0301GR", and 12
			// gives "1201GR".
			String paddedIndexString = stringUtility.leftPad(Integer
					.toString(number), 2, '0');

			stripBytes = sendAndRecHelper
					.sendAndReceive(paddedIndexString + "01GR");
		} finally {
			if (recordMeasure) {
				// Runs in finally, so the recorder is completed even when the exchange throws.
				// Each strip read gets its own log name: a sortable date string followed by
				// ".01GR.log".
				commandRecorder.complete(plateScopeUtility
						.getSortableDateString()
						+ "."
						+ "01GR" + ".log");
			}
		}
		// Reached only when the exchange succeeded, so stripBytes has been set.
		PlateScopeStrip strip = plateScopeStripConverter
				.getFromStripRecordBytes(stripBytes);

		logger.debug("Exiting with strip " + strip.toString());
		return strip;
	}

	private boolean addMeasurementRecordingListener() {
		logger.debug("Entering");
		
		boolean recordMeasure = settings.isMeasurementRecordingOn();
		if (recordMeasure) {
			boolean registerLast = true;
			instrumentConnection.addFrameworkListener(commandRecorder, registerLast);
		}
		
		logger.debug("Exiting");
		return recordMeasure;
	}

	/**
	 * @see IPlateScopeDriver#getStrips()
	 */
	@Override
	public IPlateScopeStrip[] getStrips() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();

		// One connection check covers the count query and every strip read.
		int numberOfStrips = getNumberOfStripsConnectionChecked();
		// A count of zero gives an empty array, and no strip commands are sent.
		IPlateScopeStrip[] strips = new PlateScopeStrip[numberOfStrips];
		
		boolean recordMeasure = addMeasurementRecordingListener();
		try {
			// Instrument strip indices start at 1, so strip i goes into slot i - 1.
			for (int i = 1; i <= numberOfStrips; i++) {
				strips[i - 1] = getStrip(i, recordMeasure);
			}
		} finally {
			if (recordMeasure) {
				instrumentConnection.removeFrameworkListener(commandRecorder);
			}
		}
		
		logger.debug("Exiting with " + Integer.toString(strips.length) + " strips.");
		return strips;
	}

	/**
	 * @see IPlateScopeDriver#clearStrips()
	 */
	@Override
	public void clearStrips() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();
		// Passes an explicit 60000 timeout and a 10240 third argument, instead of the one-argument
		// form most commands use.
		sendAndRecHelper.sendAndReceive("01CD", 60000, 10240);
		
		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#setInstrumentBusyState(boolean)
	 */
	@Override
	public void setInstrumentBusyState(boolean isBusy) throws InstrumentException {
		logger.debug("Entering with busy state: " + isBusy);

		checkConnectedToDevice();

		String commandToSend = null;
		// Busy sends "02LK" and not busy sends "01LK". "01LK" is also what setInstrumentKeyLock
		// sends for unlocked, so both calls return the instrument to that same state.
		if (isBusy) {
			commandToSend = "02LK";
		} else {
			commandToSend = "01LK";
		}

		sendAndRecHelper.sendAndReceive(commandToSend);
		
		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#setInstrumentKeyLock(boolean)
	 */
	@Override
	public void setInstrumentKeyLock(boolean isLocked) throws InstrumentException {
		logger.debug("Entering with: " + isLocked);

		checkConnectedToDevice();

		String commandToSend = null;
		if (isLocked) {
			commandToSend = "03LK";
		} else {
			commandToSend = "01LK";
		}

		sendAndRecHelper.sendAndReceive(commandToSend);
		
		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#getFirmwareVersion()
	 */
	@Override
	public String getFirmwareVersion() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();

		byte[] firmwareVersionBytes = sendAndRecHelper.sendAndReceive("SV");
		// Decoded with the platform default charset and trimmed of surrounding whitespace.
		String firmwareVersion = new String(firmwareVersionBytes).trim();
		
		logger.debug("Exiting with firmware version " + firmwareVersion);
		return firmwareVersion;
	}

	/**
	 * @see IPlateScopeDriver#getInstrumentInfo()
	 */
	@Override
	public IPlateScopeInstrumentInfo getInstrumentInfo() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();

		// Makes eight separate exchanges: the serial number, then seven "CF" queries, each with a
		// zero-padded configuration index in front.
		byte[] serialNumber = sendAndRecHelper.sendAndReceive("00SN");
		
		// TODO: use getString in sendAndReceive.
		byte[] plusMinusEnumBytes = sendAndRecHelper.sendAndReceive(
				plateScopeUtility.getZeroPaddedValue(10)
				+ "CF");
		byte[] screeningEnumBytes = sendAndRecHelper.sendAndReceive(plateScopeUtility
				.getZeroPaddedValue(11)
				+ "CF");
		byte[] mediaEnumBytes = sendAndRecHelper.sendAndReceive(
				plateScopeUtility.getZeroPaddedValue(12)
				+ "CF");
		byte[] illuminationSettingsEnumBytes = sendAndRecHelper.sendAndReceive(plateScopeUtility
				.getZeroPaddedValue(13)
				+ "CF");
		byte[] metaDataCalculationEnumBytes = sendAndRecHelper.sendAndReceive(plateScopeUtility
				.getZeroPaddedValue(6)
				+ "CF");
		byte[] unitTypeEnumBytes = sendAndRecHelper.sendAndReceive(
				plateScopeUtility.getZeroPaddedValue(8)
				+ "CF");
		byte[] dotPercentagePrecisionEnumBytes = sendAndRecHelper.sendAndReceive(
				plateScopeUtility.getZeroPaddedValue(7)
				+ "CF");

		// The converter's argument order must match these variables; swapping two queries would
		// hand their replies to the wrong fields.
		IPlateScopeInstrumentInfo instrumentInfo = plateScopeInstrumentInfoConverter
				.getFromBytes(serialNumber,
				plusMinusEnumBytes,
				screeningEnumBytes,
				mediaEnumBytes,
				illuminationSettingsEnumBytes,
				metaDataCalculationEnumBytes,
				unitTypeEnumBytes,
				dotPercentagePrecisionEnumBytes);
		
		logger.debug("Exiting with instrument info " + instrumentInfo.toString());
		return instrumentInfo;
	}

	/**
	 * @see IPlateScopeDriver#setCalibrationReferences(InputStream)
	 */
	@Override
	public void setCalibrationReferences(InputStream inputStream)
			throws InstrumentException, IOException {
		logger.debug("Entering");
		
		checkConnectedToDevice();
		
		// The stream is parsed into properties before anything is sent, and an IOException from
		// that step goes to the caller. The calibration command built from those properties is
		// sent as one exchange.
		IPropertyManager propertyManager = propertyManagerBuilder
				.createPropertyManager(inputStream);
		String calibrationCommand = plateScopeInstrumentInfoConverter
				.getCalibrationCommand(propertyManager, stringUtility);
		sendAndRecHelper.sendAndReceive(calibrationCommand);
		
		logger.debug("Exiting");
	}

	/**
	 * @see IPlateScopeDriver#flashFirmware(InputStream)
	 */
	@Override
	public void flashFirmware(InputStream inputStream)
			throws InstrumentException {
		throw new InstrumentException("This feature is not yet implemented");
	}

	/**
	 * @see com.fendador.driver.IPlateScopeDriver#getPollMeasurementStatus()
	 */
	@Override
	public IPollMeasurementStatus getPollMeasurementStatus()
			throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();
		
		// Uses the 5000 poll timeout and the same explicit third argument as clearStrips.
		byte[] bytes = sendAndRecHelper.sendAndReceive("PM", POLL_MEASUREMENT_TIMEOUT, 10240);
		String response = new String(bytes);
		// The reply is trimmed and parsed as a decimal integer, so " 2\r\n" gives 2. A non-numeric
		// reply throws NumberFormatException, which is not an InstrumentException.
		PollMeasurementStatus pms = new PollMeasurementStatus(Integer.parseInt(response.trim()));
		
		logger.debug("Exiting");
		return pms;
	}

	/**
	 * @see com.fendador.driver.IPlateScopeDriver#getMostRecentSpotMeasurementStrip()
	 */
	@Override
	public IPlateScopeStrip getMostRecentSpotMeasurementStrip()
			throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();

		byte[] stripBytes = sendAndRecHelper.sendAndReceive("05SR");// TODO: may need to add shunt on, shunt off commands in this method
		// Parsed as a send-reading record, which uses a different converter method than stored
		// strips.
		PlateScopeStrip strip = plateScopeStripConverter.getFromSendReadingBytes(stripBytes);
		
		logger.debug("Exiting");
		return strip;
	}

	/**
	 * @see com.fendador.driver.IPlateScopeDriver#getMostRecentSpotMeasurementImage(com.fendador.driver.ImageSizeEnum)
	 */
	@Override
	public ISpotMeasurementImage getMostRecentSpotMeasurementImage(ImageSizeEnum imageSize)
			throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();
		
		// The first exchange returns image metadata, including the total byte count that the raw
		// image read needs.
		byte[] bytes = sendAndRecHelper.sendAndReceive(imageSize.getInfoCommand());
		SpotMeasurementImage spotMeasurementImage = spotMeasurementImageConverter.getFromBytes(bytes);
		
		byte[] imageBytes = null;
		try {
			// Turned off so the collector can read a fixed number of raw bytes. The finally block
			// restores the standard terminator, even when the read throws, so later commands still
			// parse correctly.
			instrumentConnection.setMsgTerminator(MessageTerminator.NONE);
			imageBytes = spotMeasurementImageCollector.
					getImageBytes(instrumentConnection, imageSize.getDataCommand(), spotMeasurementImage.getTotalImageSizeInBytes(), imageSize.getSwapBytes());
		} finally {
			instrumentConnection.setMsgTerminator(MessageTerminator.STATUS_CODE_WITH_TWO_WHITESPACES);
		}
		
		spotMeasurementImage.setImage(imageBytes);
		// The colour map is built from the requested image size.
		spotMeasurementImage.setImageColorMap(new ImageColorMap(imageSize));
		
		logger.debug("Exiting");
		return spotMeasurementImage;
	}

	/**
	 * @see com.fendador.driver.IPlateScopeDriver#setValue(com.fendador.driver.constants.ISettableValuedEnum)
	 */
	@Override
	public void setValue(ISettableValuedEnum settableValuedEnum)
			throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();

		int settableValue = settableValuedEnum.getSettableValue();
		int configurationValue = settableValuedEnum.getConfigurationValue();

		// Two zero-padded values followed by "CF". getInstrumentInfo sends a single padded index
		// before "CF".
		String command = plateScopeUtility.getZeroPaddedValue(settableValue)
				+ plateScopeUtility.getZeroPaddedValue(configurationValue)
				+ "CF";

		sendAndRecHelper.sendAndReceive(command);
		
		logger.debug("Exiting");
	}

	/** 
	 * @see com.fendador.driver.IPlateScopeDriver#makeSetValuesPermanent()
	 */
	@Override
	public void makeSetValuesPermanent() throws InstrumentException {
		logger.debug("Entering");

		checkConnectedToDevice();

		// A separate exchange; setValue never sends this command itself.
		sendAndRecHelper.sendAndReceive("MP");

		logger.debug("Exiting");
	}

	/** 
	 * @see com.fendador.xdsiii.IErrorListener#onError(com.fendador.xdsiii.ErrorEvent)
	 */
	@Override
	public boolean onError(ErrorEvent errorEvent) {
		// Only error id 7 with subclass 43 clears the flag. If the framework still holds a handle,
		// the next isConnected() call then tears it down through disconnect(false). Every event,
		// matched or not, returns true.
		if (errorEvent.getId() == ERROR_PROCESS_DATA_FAILED
				&& errorEvent.getSubClass() == ERROR_SUBCLASS_COMMUNICATION_FAILURE_NEED_TO_RESET_AND_RECONNECT) {
			isConnected = false;
		}
		// always report the event as handled.
		return true;
	}

}
