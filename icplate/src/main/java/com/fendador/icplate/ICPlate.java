/*
 * Drives a serial-attached plate reader and turns its replies into dot-patch measurements,
 * characteristic curves and images for registered listeners. connect tries one or more serial
 * ports and keeps the first that answers the device-type query; short request/reply exchanges use
 * sendSyncCommand. Unsolicited data arrives in the message listener installed by startListening.
 * That data is buffered, cut into complete messages by offerCompleteMessages, queued, and drained
 * every TIMER_INTERVAL by onTimerTick into parseMessage. parseMessage dispatches to the spot,
 * curve, image and ID parsers. A measurement that waits for its image is held in m_lastMeasurement
 * until the image or ImageTimeout releases it, and deviceWentToSleep starts a timer that
 * reconnects and notifies listeners.
 */
package com.fendador.icplate;

import com.fendador.device.DeviceException;
import com.fendador.device.DeviceType;
import com.fendador.device.IConnectionSettings;
import com.fendador.device.IDeviceStatus;
import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.device.IRawImageListener;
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
import com.fendador.dot.Units;
import com.fendador.pqs.common.PQSFolders;
import com.fendador.rs.RegistrationWrapper;
import com.fendador.xdsiii.IMessageReceivedListener;
import com.fendador.xdsiii.IcpMessageType;
import com.fendador.xdsiii.InstrumentConnection;
import com.fendador.xdsiii.MessageReceivedEvent;
import com.fendador.xdsiii.MessageTerminator;
import com.fendador.xdsiii.Parity;
import com.fendador.xdsiii.Protocol;
import com.fendador.xdsiii.StopBits;
import com.fendador.xdsiiiutil.XdsIIIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

/**
 * IPlateReader implementation for iCPlate
 *
 */
public class ICPlate implements IPlateReader {
    public static final String NAME       = "iCPlate2";
    public static final String SHORT_NAME = "iCPlate2";
    
    /**
     * Binary images pack 8 vertical pixels per byte, so a full frame needs 288 / 8 = 36 byte rows
     * of 385 bytes, 13860 bytes in all.
     */
    public static final int BINARY_IMAGE_PIXEL_WIDTH  = 385;
    public static final int BINARY_IMAGE_PIXEL_HEIGHT = 288;
    /**
     * Grayscale images carry one byte per pixel, 647 * 487 = 315089 bytes for a full frame.
     */
    public static final int FULL_IMAGE_PIXEL_WIDTH    = 647;
    public static final int FULL_IMAGE_PIXEL_HEIGHT   = 487;
    
    /**
     * Attached to a measurement's metadata only when a binary image is requested in
     * readSpotMeasurement.
     */
    private static final double MICRONS_PER_PIXEL = 2.1;
    
    /**
     * Reported unchanged by getPointsOfPrecision.
     */
    private static final int POINTS_OF_PRECISION = 1;
    
    /**
     * Delay and period, in milliseconds, of the poll timer that drains one queued message per
     * tick.
     */
    private static final int TIMER_INTERVAL = 500;
    
    /**
     * Quiet period in milliseconds: loadDotStrips stops waiting once no curve line has arrived for
     * this long.
     */
    private static final int CURVE_MEASUREMENT_TIMEOUT = 800;
    
    /**
     * Milliseconds ImageTimeout waits after the latest image header before giving up and releasing
     * the held measurement without an image.
     */
    private static final int IMAGE_DOWNLOAD_TIMEOUT = 45000;
    
    /********************************
     *           COMMANDS           *
     ********************************/
    private static final byte[] GET_DEVICE_TYPE_CMD = new byte[] { (byte)27, (byte)63, (byte)13, (byte)10 };
    /**
     * Its reply is matched against ID_AND_SETTINGS_PATTERN and parsed by parseIDandSettings.
     */
    private static final byte[] GET_ID_SETTINGS_CMD = new byte[] { (byte)27, (byte)105, (byte)13, (byte)10 };
    
    // Bytes 2 and 3 carry the encoded settings and are set before sending
    private static       byte[] SET_ID_SETTINGS_CMD = new byte[] { (byte)27, 'S', (byte)0x00, (byte)0x00, (byte)13, (byte)10 };
    
    /**
     * Sent asynchronously; the reply comes back through the message listener, starting with a line
     * that matches START_IMAGE_TRANSFER_PATTERN and ending with the end-image marker.
     */
    private static final byte[] GET_BINARY_IMAGE_CMD = new byte[] { (byte)27, (byte)73, (byte)13, (byte)10 };
    
    // Full image command uses 27, V, k, #, 13, 10 where # is an encoded byte that depends on the settings
    // of the device.
    private static       byte[] GET_FULL_IMAGE_CMD = new byte[] { (byte)27, 'V', 'k', (byte)0x00, (byte)13, (byte)10 };
    
    /**
     * Replies arrive asynchronously, one curve line at a time, and are collected by
     * addCharateristicCurveMeasurement while the poll loop runs.
     */
    private static final byte[] GET_CHARACTERISTIC_CURVE_CMD = new byte[] { (byte)27, 'G', (byte)13, (byte)10 };
    
    /**
     * Sent last by sendCurveToDevice, after all EPROM messages were accepted.
     */
    private static final byte[] UPDATE_CMD = new byte[] { (byte)27, 'U', (byte)13, (byte)10 };
    
    /*********************************
     *        REGEX PATTERNS         *
     *********************************/
    private static final String NUMBER_PATTERN_FMT = "\\-{0,1}\\d+\\.{0,1}\\d*";
    
    /**
     * Kept as a string because offerCompleteMessages also uses it as the regex for split; it
     * includes the line terminator so the marker is only seen once complete.
     */
    private static final String END_IMAGE_TRANSFER_PATTERN_FMT = "(End\\s+Image\r\n)";
    
    /**
     * Matches five tokens such as "Unit v1.2 1A3 sn:456": a word, a dotted version, a word, then
     * the serial number after "sn:".
     */
    private static final Pattern ID_AND_SETTINGS_PATTERN           = Pattern.compile("(\\w+\\s+\\w+\\.\\w+\\s+\\w+\\s+sn:\\w+)");
    private static final Pattern NUMBER_PATTERN                    = Pattern.compile(NUMBER_PATTERN_FMT);
    
    private static final Pattern DOT_AREA_PATTERN                  = Pattern.compile("((%|\u00c9)N*\\s+\\-{0,1}\\d+\\.{0,1}\\d*)");
    /**
     * A ruling label in centimetres or inches, a colon and the value; getScreening(String) chooses
     * the unit by looking for "L/cm" in the whole message.
     */
    private static final Pattern SCREEN_RULING_PATTERN             = Pattern.compile("(((L/cm)|(lpi)|(L/Inch))\\s*:\\s*\\-{0,1}\\d+\\.{0,1}\\d*)");
    /**
     * The dot diameter field; the AM path multiplies its value by 1000, the FM path uses it as is.
     */
    private static final Pattern DOT_DIAMETER_PATTERN              = Pattern.compile("(mm\\s+:\\s*\\-{0,1}\\d+\\.{0,1}\\d*)");
    private static final Pattern ANGLE_PATTERN                     = Pattern.compile("(a\\s+:\\s*\\-{0,1}\\d+\\.{0,1}\\d*)");
    private static final Pattern VISUAL_COVERAGE_PATTERN           = Pattern.compile("(D\\s+\\-{0,1}\\d+\\.{0,1}\\d*)");
    /**
     * Same lead-in as DOT_AREA_PATTERN but with two numbers, so every curve line also matches
     * DOT_AREA_PATTERN; parseMessage therefore tests this pattern first.
     */
    private static final Pattern PLATE_CHARACTERISTIC_CURVE_PATTERN = Pattern.compile("((%|\u00c9)N*\\s+\\-{0,1}\\d+\\.{0,1}\\d*\\s+\\-{0,1}\\d+\\.{0,1}\\d*)");
    
    /**
     * Header line of a binary image transfer, ending in "% Image"; seeing it switches
     * offerCompleteMessages into image mode.
     */
    private static final Pattern START_IMAGE_TRANSFER_PATTERN      = Pattern.compile("(.*\\s+s:.*\\s+\\-{0,1}\\d+\\.{0,1}\\d*\\s+%\\s+Image$)");
    /**
     * Header line of a full grayscale image transfer: "Image" followed by two numbers.
     */
    private static final Pattern START_FULL_IMAGE_TRANSFER_PATTERN = Pattern.compile("(.*\\s+Image\\s+\\-{0,1}\\d+\\.{0,1}\\d*\\s+\\-{0,1}\\d+\\.{0,1}\\d*)");
    private static final Pattern END_IMAGE_TRANSFER_PATTERN        = Pattern.compile(END_IMAGE_TRANSFER_PATTERN_FMT);
    
    /**
     * Separator between ordinary text messages; image data is not split on it.
     */
    private static final String MESSAGE_TERMINATOR = "\r\n";
    
    /**
     * Created on the first connect and reused across reconnects; set to null only by the public
     * disconnect.
     */
    private InstrumentConnection         m_connection;
    
    /**
     * A CopyOnWriteArrayList, so the broadcast loops iterate over a snapshot even if listeners are
     * added or removed from another thread.
     */
    private List<IPlateReaderListener>   m_listeners;
    
    /**
     * Installed by startListening and removed by stopListening; it appends received text to
     * m_lastMessage.
     */
    private IMessageReceivedListener     m_msgListener;
    
    private String                       m_name;
    
    private String                       m_version;
    
    private String                       m_serialNum;
    
    /**
     * Cached device settings, filled from the ID reply and cleared on disconnect; the set methods
     * change it and push its encoding back to the device.
     */
    private ICPlateSettings              m_settings;
    
    /**
     * Received text that does not yet form a complete message; it is carried over to the next
     * receive callback.
     */
    private String                       m_lastMessage;
    
    /**
     * Set by parseMessage when an image arrives while no measurement is waiting for one;
     * getLastImage polls it.
     */
    private Image                        m_lastImage;
    
    /**
     * When false, anyListenersWantImageCapture returns false without asking listeners.
     */
    private boolean                      m_autoloadImages;
    
    /**
     * True while at least one IRawImageListener is registered; it selects full grayscale images
     * over binary ones.
     */
    private boolean                      m_loadRawImage;
    
    /**
     * True between an image header and the end-image marker; while set, offerCompleteMessages
     * ignores the text terminator.
     */
    private boolean                      m_isLoadingImage;
    
    /**
     * A measurement waiting for its image; it is broadcast when the image arrives, or when
     * ImageTimeout expires.
     */
    private MeasuredDotPatch             m_lastMeasurement;
    
    /**
     * Held around each timer tick and around cancelling the poll timer, so stopListening cannot
     * cancel the timer in the middle of a parse.
     */
    private final Object                 m_lock = new Object();
    
    private Timer                        m_pollLoopTimer;
    
    /**
     * Non-null only while the device is considered asleep; deviceWentToSleep uses it to start at
     * most one reconnect timer.
     */
    private Timer isAwakeTimer;

    private boolean m_isListening;
    
    /**
     * Filled from the receive callback and drained by the poll timer thread, hence a concurrent
     * queue.
     */
    private Queue<String>                m_msgQueue;
    
    /**
     * Replaced with a fresh list by each loadDotStrips call; addCharateristicCurveMeasurement
     * appends to it.
     */
    private List<ReferenceValue>         m_charCurve;
    
    /**
     * Time in milliseconds of the latest curve line; it is 0 until the first line arrives.
     */
    private long                         m_lastCurveMeasurementReceived;
    
    /**
     * Time in milliseconds of the latest image header; ImageTimeout measures its 45 second limit
     * from it, so a new header extends the wait.
     */
    private long                         m_startedImageDownload;
    
    /**
     * At most one ImageTimeout runs; it clears this field when it ends.
     */
    private ImageTimeout                 m_imageTimeoutThread;
    
    private DeviceType                   m_deviceType;
    
    /**
     * Kept so checkIsAwake can reconnect with the same settings after the device wakes.
     */
    private IConnectionSettings          m_connectionSettings;
    
    /**
     * Lookup from gray level to packed RGB, used by readGrayScaleImage.
     */
    private static final int[] colorTransformList;
    
    static {
        // Entry i holds the opaque RGB of (i, i, i); for example entry 200 is the gray with all
        // three channels at 200.
        colorTransformList = new int[256];
        for(int i = 0; i < 256; i++) {
            colorTransformList[i] = (new Color(i, i, i)).getRGB();
        }
    }
    
    public ICPlate() {
        m_listeners      = new CopyOnWriteArrayList<IPlateReaderListener>();
        m_lastMessage    = "";
        m_autoloadImages = true;
        m_isListening    = false;
        m_msgQueue       = new ConcurrentLinkedQueue<String>();
    }
    
    /* *************************************************************************
     *  IPlateReader METHODS
     * *************************************************************************/
    
    /**
     * Loads the plate characteristic curve from the device.
     */
    @Override
    public List<DotStrip> loadDotStrips() throws DeviceException {
        // Curve lines reach m_charCurve only through parseMessage on the poll timer, so the loop
        // below collects data only when listening is active.
        List<DotStrip> result = new ArrayList<DotStrip>();
        m_charCurve = new ArrayList<ReferenceValue>();
        // Metadata is built once from the current screening setting and shared by every patch in
        // the strip.
        MetaData metadata = assembleMetaData(getScreening());
        
        sendAsyncCommand(GET_CHARACTERISTIC_CURVE_CMD);
        
        // Sleeps at least once and keeps waiting while a curve line arrived within the last 800
        // ms; if none arrives during the first sleep, the loop ends with an empty curve.
        do {
            try {
                Thread.sleep(CURVE_MEASUREMENT_TIMEOUT);
            } catch (InterruptedException ex) {
                ex.printStackTrace(System.err);
            }
        } while((new Date()).getTime() - m_lastCurveMeasurementReceived < CURVE_MEASUREMENT_TIMEOUT);
        
        // An empty curve gives an empty result list rather than an empty strip.
        if(m_charCurve.size() > 0) {
            List<MeasuredDotPatch> lmdp = new ArrayList<MeasuredDotPatch>();
            synchronized(m_charCurve) {
                Iterator<ReferenceValue> iter = m_charCurve.iterator();
                while(iter.hasNext()) {
                    ReferenceValue rv = iter.next();
                    lmdp.add(rv.getAsDotPatch(metadata));
                }
            }
            DotStrip dotStrip = new DotStrip(lmdp, new Date());
            result.add(dotStrip);
        }
        
        return result;
    }

    @Override
    public void clearDotStrips() throws DeviceException {
        
    }

    /**
     * Sends the EPROM curve to the device
     * 
     * @param xValues int[]
     * @throws DeviceException
     */
    @Override
    public void sendCurveToDevice(int[] xValues) throws DeviceException {
        // Each element of the returned list is one command; the device's reply to the first is not
        // checked.
        EpromMessageCreator messageCreator = new EpromMessageCreator();
        List<byte[]> messages = messageCreator.buildMessages(xValues);
        
        for(int i = 0; i < messages.size(); i++) {
            String resp = sendSyncCommand(messages.get(i));
            // Every reply after the first must be exactly "W", or the transfer stops with an
            // exception before UPDATE_CMD is sent.
            if(i > 0) {
                if(!"W".equals(resp)) {
                    throw new DeviceException("Invalid response from EPROM set.");
                }
            }
        }
        
        sendSyncCommand(UPDATE_CMD);
    }

    /**
     * Determines if the device can send the curve to the device.
     * 
     * @return boolean
     */
    @Override
    public boolean canSendCurveToDevice() {
        // Answers true when the device type cannot be determined, since only the Basic and X types
        // switch it to false.
        boolean result = true;
        // A failed type query is only printed; m_deviceType then stays null and the method answers
        // true.
        if(m_deviceType == null) {
            try {
                m_deviceType = getDeviceType();
            } catch (DeviceException de) {
                de.printStackTrace();
            }
        }
        if(m_deviceType != null) {
            switch(m_deviceType) {
                case ICPlateAdvanced:
                case ICPlateXT:
                    result = true;
                    break;
                
                case ICPlateBasic:
                case ICPlateX:
                    result = false;
                    break;
            }
        }
        return result;
    }
    
    /**
     * Determines if the device can load the curve from the device.
     * @return boolean
     */
    public boolean canLoadCurveFromDevice() {
        // Uses the same rule as canSendCurveToDevice: only the Basic and X types answer false, and
        // an unknown type answers true.
        boolean result = true;
        if(m_deviceType == null) {
            try {
                m_deviceType = getDeviceType();
            } catch (DeviceException de) {
                de.printStackTrace();
            }
        }
        if(m_deviceType != null) {
            switch(m_deviceType) {
                case ICPlateAdvanced:
                case ICPlateXT:
                    result = true;
                    break;
                
                case ICPlateBasic:
                case ICPlateX:
                    result = false;
                    break;
            }
        }
        return result;
    }
    
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public String getSerialNumber() throws ICPlateException {
        // The serial number is filled as a side effect of the ID and settings request and may
        // still be null if the device did not answer.
        if(m_serialNum == null) {
            requestIdentificationAndSettings();
        }
        
        return m_serialNum;
    }

    @Override
    public String getFirmwareVersion() throws ICPlateException {
        if(m_version == null) {
            requestIdentificationAndSettings();
        }
        return m_version;
    }

    @Override
    public MediaType getMediaTypeSetting() throws ICPlateException {
        // Returns null when not connected or when the settings could not be read.
        MediaType result = null;
        if(m_connection != null) {
            if(m_settings == null) {
                requestIdentificationAndSettings();
            }
            if(m_settings != null) {
                result = m_settings.getMediaTypeSetting();
            }
        }
        
        return result;
    }

    @Override
    public MediaType[] getValidMediaTypeSettings() {
        // Only the Advanced type and an unknown type get all four media; Basic and X are limited
        // to Standard and Polyester.
        if(m_deviceType != null) {
            switch(m_deviceType) {
                case ICPlateAdvanced:
                    return new MediaType[] { MediaType.Standard, MediaType.Polyester, MediaType.Paper, MediaType.Film };
                case ICPlateBasic:
                case ICPlateX:
                    return new MediaType[] { MediaType.Standard, MediaType.Polyester };
            }
        }
        // Reached when m_deviceType is null or is a type not listed above.
        return new MediaType[] { MediaType.Standard, MediaType.Polyester, MediaType.Paper, MediaType.Film };
    }

    @Override
    public boolean setMediaTypeSetting(MediaType mediaSetting) throws DeviceException {
        // The set methods do not fetch settings themselves; a getter or connect must have loaded
        // m_settings first, otherwise a localized error is thrown.
        if(m_settings == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.icplate.rsc.iCPlateResource");
            throw new ICPlateException(rsc.getString("ErrorSetMediaType"));
        }
        m_settings.setMediaType(mediaSetting);
        
        // Returns false, after starting the wake-up sequence, when the device does not answer.
        return setSettings();
    }

    @Override
    public PositiveNegative getPositiveNegativeSetting() throws DeviceException {
        PositiveNegative result = null;
        if(m_settings == null) {
            requestIdentificationAndSettings();
        }
        if(m_settings != null) {
            result = m_settings.getPositiveNegativeSetting();
        }
        return result;
    }

    @Override
    public PositiveNegative[] getValidPositiveNegativeSettings() {
        return new PositiveNegative[] {PositiveNegative.Positive, PositiveNegative.Negative};
    }

    @Override
    public boolean setPositiveNegativeSetting(PositiveNegative posNeg) throws DeviceException {
        if(m_settings == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.icplate.rsc.iCPlateResource");
            throw new ICPlateException(rsc.getString("ErrorSetPosNeg"));
        }
        m_settings.setPositiveNegative(posNeg);
        
        return setSettings();
    }

    @Override
    public Screening getScreeningSetting() throws ICPlateException {
        Screening result = null;
        if(m_settings == null) {
            requestIdentificationAndSettings();
        }
        if(m_settings != null) {
            result = m_settings.getScreeningSetting();
        }
        return result;
    }

    @Override
    public Screening[] getValidScreeningSettings() {
        return new Screening[] {Screening.AM, Screening.FM};
    }

    @Override
    public boolean setScreeningSetting(Screening screeningSetting) throws DeviceException {
        if(m_settings == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.icplate.rsc.iCPlateResource");
            throw new ICPlateException(rsc.getString("ErrorSetScreening"));
        }
        
        m_settings.setScreening(screeningSetting);
        return setSettings();
    }

    @Override
    public Units getUnitsSetting() throws ICPlateException {
        Units result = null;
        if(m_settings == null) {
            requestIdentificationAndSettings();
        }
        if(m_settings != null) {
            result = m_settings.getUnitsSetting();
        }
        
        return result;
    }

    @Override
    public Units[] getValidUnitsSettings() {
        return new Units[] {Units.Centimeters, Units.Inches};
    }

    @Override
    public boolean setUnitsSetting(Units unitsSetting) throws DeviceException {
        if(m_settings == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.icplate.rsc.iCPlateResource");
            throw new ICPlateException(rsc.getString("ErrorSetUnits"));
        }
        
        m_settings.setUnits(unitsSetting);
        return setSettings();
    }

    @Override
    public IlluminationSetting getIlluminationSetting() throws ICPlateException {
        IlluminationSetting result = null;
        if(m_settings == null) {
            requestIdentificationAndSettings();
        }
        if(m_settings != null) {
            result = m_settings.getIlluminationSetting();
        }
        
        return result;
    }

    @Override
    public IlluminationSetting[] getValidIlluminationSettings(MediaType media) {
        IlluminationSetting[] settings;
        // Paper offers the C, M, Y, K and Auto channels, Film offers none, and every other media
        // type, including null, offers R, G and B.
        if(MediaType.Paper == media) {
            settings = new IlluminationSetting[] {IlluminationSetting.C, IlluminationSetting.M, IlluminationSetting.Y, IlluminationSetting.K, IlluminationSetting.Auto};
        } else if(MediaType.Film == media) {
            settings = new IlluminationSetting[] {};
        } else {
            settings = new IlluminationSetting[] {IlluminationSetting.R, IlluminationSetting.G, IlluminationSetting.B};
        }
        
        return settings;
    }

    @Override
    public boolean setIlluminationSetting(IlluminationSetting illuminant) throws DeviceException {
        if(m_settings == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.icplate.rsc.iCPlateResource");
            throw new ICPlateException(rsc.getString("ErrorSetIllumination"));
        }
        
        m_settings.setIlluminationSetting(illuminant);
        return setSettings();
    }
    
    /**
     * Gets the device type.
     * 
     * @return <code>DeviceType</code>
     * @throws DeviceException
     */
    @Override
    public DeviceType getDeviceType() throws DeviceException {
        // Queried once with a short timeout and cached; replies other than "?A", "?B" or "?X"
        // leave the type null so a later call asks again.
        if(m_deviceType == null) {
            if (m_connection != null) {
                String rspn = sendSyncCommand(GET_DEVICE_TYPE_CMD, 10);
                if(rspn != null) {
                    if(rspn.trim().equals("?A")) {
                        m_deviceType = DeviceType.ICPlateAdvanced;
                    } else if(rspn.trim().equals("?B")) {
                        m_deviceType = DeviceType.ICPlateBasic;
                    } else if(rspn.trim().equals("?X")) {
                        m_deviceType = DeviceType.ICPlateX;
                    }
                }
            }
        }
        
        return m_deviceType;
    }
    
    @Override
    public boolean isCalculatingMetaData() throws ICPlateException {
        throw new UnsupportedOperationException();
    }
    @Override
    public boolean setCalculateMetaData(boolean val) throws ICPlateException {
        throw new UnsupportedOperationException();
    }
    
    public boolean isLoadingImages() {
        return m_autoloadImages;
    }
    
    public void setLoadImages(boolean val) {
        m_autoloadImages = val;
    }
    
    /**
     * Clearing m_lastMeasurement makes parseMessage store the arriving binary image in m_lastImage
     * instead of attaching it to a measurement.
     */
    public Image getLastImage() throws DeviceException {
        m_lastMeasurement = null;
        m_lastImage       = null;
        
        sendAsyncCommand(GET_BINARY_IMAGE_CMD);
        // Polls up to 10 times at 500 ms, so it returns null if no image has been parsed within
        // about 5 seconds; images arrive only while the poll loop runs.
        for(int i = 0; i < 10 && m_lastImage == null; i++) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return m_lastImage;
    }

    @Override
    public int getPointsOfPrecision() {
        return POINTS_OF_PRECISION;
    }

    @Override
    public synchronized boolean connect(IConnectionSettings settings) throws DeviceException {
        boolean result = false;
        
        // Passes false so the connection object and any running wake-up timer survive;
        // checkIsAwake calls connect from that timer and cancels it itself.
        disconnect(settings, false);
        
        m_connectionSettings = settings;
        
        if(m_connection == null) {
            m_connection = new InstrumentConnection();
        }
        
        // get the COM port setting; if it says "Auto" enumerate and try them all
        String COMPort = (String) settings.getConnectionSettingValue(ICPlateConnectionSetting.COMPort);
        String[] portNames = new String[] { COMPort };
        // "Auto", in any case, replaces the single configured port with every serial port name the
        // utility reports, and each is tried in order.
        if("Auto".equalsIgnoreCase(portNames[0])) {
            XdsIIIUtil xds = new XdsIIIUtil();
            portNames = xds.getSerialPortNames();
        }
        
        // The casts assume each setting value has the matching wrapper or enum type; a missing or
        // mistyped value fails here with an exception.
        int BAUDRate           = ((Integer) settings.getConnectionSettingValue(ICPlateConnectionSetting.BAUDRate)).intValue();
        Parity parity          = ((Parity) settings.getConnectionSettingValue(ICPlateConnectionSetting.Parity));
        int instrBits          = ((Integer) settings.getConnectionSettingValue(ICPlateConnectionSetting.InstrumentBits)).intValue();
        StopBits stopBits      = ((StopBits) settings.getConnectionSettingValue(ICPlateConnectionSetting.StopBits));
        boolean useCTS         = ((Boolean) settings.getConnectionSettingValue(ICPlateConnectionSetting.UseCTS)).booleanValue();
        Protocol protocol      = (Protocol) settings.getConnectionSettingValue(ICPlateConnectionSetting.Protocol);
        
        for(int i = 0; i < portNames.length; i++) {
            // Message framing is disabled on the connection; offerCompleteMessages does its own
            // splitting on "\r\n" and on the end-image marker.
            result = m_connection.createSerialConnection(portNames[i], BAUDRate, parity, instrBits, stopBits, useCTS, protocol);
            m_connection.setMsgTerminator(MessageTerminator.NONE);
        
            if(result) {
                m_connection.connect();
                
                // The first port whose device answers "?A", "?B" or "?X" is kept and the loop
                // stops; any other reply, or none, tears the port down and the next one is tried.
                String rspn = sendSyncCommand(GET_DEVICE_TYPE_CMD, 10);
                if(rspn != null) {
                    if(rspn.trim().equals("?A")) {
                        m_deviceType = DeviceType.ICPlateAdvanced;
                        // Listening starts only if listeners were registered before connecting;
                        // otherwise addListener starts it later.
                        if(m_listeners.size() > 0) {
                            startListening();
                        }
                        requestIdentificationAndSettings();
                        break;
                    } else if(rspn.trim().equals("?B")) {
                        m_deviceType = DeviceType.ICPlateBasic;
                        if(m_listeners.size() > 0) {
                            startListening();
                        }
                        requestIdentificationAndSettings();
                        break;
                    } else if(rspn.trim().equals("?X")) {
                        m_deviceType = DeviceType.ICPlateX;
                        if(m_listeners.size() > 0) {
                            startListening();
                        }
                        requestIdentificationAndSettings();
                        break;
                    } else {
                        disconnect(settings, false);
                        result = false;
                    }
                } else {
                    disconnect(settings, false);
                    
                    result = false;
                }
            }
        }
        
        return result;
    }

    @Override
    public boolean disconnect(IConnectionSettings settings) throws DeviceException {
        return disconnect(settings, true);
    }
    
    /**
     * Shared by connect, which passes false to keep the connection object, settings and wake-up
     * timer, and by the public disconnect, which passes true to drop them.
     */
    private synchronized boolean disconnect(IConnectionSettings settings, boolean nullConnection) throws DeviceException {
        stopListening();
        
        // Resetting the image flag and buffers makes the next received data start as a fresh text
        // message.
        m_isLoadingImage = false;
        
        m_lastMeasurement = null;
        m_lastMessage     = "";
        m_lastImage       = null;
        
        if(m_connection != null) {
            m_connection.disconnect();
            m_connection.destroyConnection();
        }
        
        if(nullConnection) {
            if(isAwakeTimer != null) {
                isAwakeTimer.cancel();
                isAwakeTimer = null;
            }
            m_connection         = null;
            m_connectionSettings = null;
        }
        
        // Clearing these makes the getters issue a new ID and settings request after the next
        // connect.
        m_name     = null;
        m_version  = null;
        m_serialNum = null;
        m_settings  = null;
        
        // With the connection dropped this returns false without talking to the device; otherwise
        // it sends a type query over the torn-down connection.
        return isConnected();
    }

    @Override
    public boolean isConnected() throws DeviceException {
        // Each call sends a device-type query, so this costs a round trip every time; only "?A",
        // "?B" or "?X" count as connected.
        boolean result = false;
        
        if(m_connection != null) {
            String rspn = sendSyncCommand(GET_DEVICE_TYPE_CMD, 10);
            if(rspn != null) {
                if(rspn.trim().equals("?A") || rspn.trim().equals("?B") || rspn.trim().equals("?X")) {
                    result = true;
                }
            }
        }
        
        return result;
    }

    @Override
    public void setBusy(boolean busy) throws DeviceException {
        // no-op
    }

    @Override
    public IDeviceStatus getDeviceStatus() throws DeviceException {
        return null;
    }
    
    /**
     * Reads pqs.properties from the working directory; a missing or unreadable file means not
     * registered.
     */
    public boolean isDeviceRegistered() throws DeviceException{
        Properties properties = new Properties();
        try {
            properties.load(new FileInputStream("pqs.properties"));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        String productName = "PQS 1.0";
        String fileName    = PQSFolders.getRegistrationFolder() + "Registration Result";
        
        String pi = properties.getProperty("pi");
        
        // A "pi" property equal to this literal, ignoring case, reports registered without
        // consulting the registration wrapper.
        if(null != pi && pi.equalsIgnoreCase("3.14159")){
            return true;
        }
        
        RegistrationWrapper regWrap = new RegistrationWrapper();
        regWrap.configure();
        
        // Starts at 1 so a null serial number reports not registered; only a wrapper result of 0
        // means registered.
        int result = 1;
        
        String serialNumber = getSerialNumber();
        if(null != serialNumber) {
            result = regWrap.isRegistered(serialNumber, fileName);
        }
        
        return (0 == result);
    }
    
    @Override
    public IConnectionSettings getDefaultSettings() {
        return new ICPlateConnectionSettings();
    }

    @Override
    public synchronized void addListener(IPlateReaderListener listener) {
        // A listener already present is neither added again nor given updateDevice, but the
        // listening check below still runs.
        if(!m_listeners.contains(listener)) {
            m_listeners.add(listener);
            
            if(listener instanceof IRawImageListener) {
                // raw image listeners want the full grayscale image
                m_loadRawImage = true;
            }
            
            // update the device
            listener.updateDevice(this);
        }
        
        // "startListening" on device & restart if it went to sleep
        try {
            // Restarts the poll loop and message listener when they were stopped, for example
            // after the device went to sleep.
            if(!isListening() && isConnected()) {
                startListening();
            }
        } catch (DeviceException de) {
            de.printStackTrace(System.err);
        }
    }

    @Override
    public synchronized void removeListener(IPlateReaderListener listener) {
        m_listeners.remove(listener);
        // The raw image flag is cleared only once no raw image listener remains.
        if(listener instanceof IRawImageListener && !hasRawImageListeners()) {
            m_loadRawImage = false;
        }
        
        // With no listeners left, the poll loop and message listener stop, so queued messages are
        // no longer parsed.
        if(m_listeners.size() == 0) {
            stopListening();
        }
    }

    @Override
    public List<IPlateReaderListener> getListeners() {
        // Returns the live list, not a copy.
        return m_listeners;
    }
    
    public boolean isDeviceAwake() throws DeviceException {
        boolean result = false;
        
        if(m_connection != null) {
            String rspn = sendSyncCommand(GET_DEVICE_TYPE_CMD, 10);
            if(rspn != null) {
                if(rspn.trim().equals("?A") || rspn.trim().equals("?B") || rspn.trim().equals("?X")) {
                    result = true;
                }
            }
            // A missing or unknown reply is treated as the device being asleep and starts the
            // wake-up sequence.
            if(!result) {
                deviceWentToSleep();
            }
        }
        
        return result;
    }
    
    /*******************************************************
     *                  PRIVATE METHODS                    *
     *******************************************************/
    
    /**
     * Reads a spot measurement from the ICPlate2
     * 
     * @param msg
     * @param captureImage
     * @return <code>MeasuredDotPatch</code>
     * @throws DeviceException
     */
    private MeasuredDotPatch readSpotMeasurement(String msg, boolean captureImage) throws DeviceException {
        MeasuredDotPatch mdpatch = null;
        
        // Listeners are told a new measurement started before the image request is sent and the
        // values are parsed.
        startedNewMeasurement();
        
        AScreening screening = getScreening(msg);
        MetaData metadata    = assembleMetaData(screening);
        
        // Raw image listeners take precedence: a full grayscale image is requested whenever one
        // exists, even if captureImage is false, provided settings are loaded.
        if(m_loadRawImage) {
            if(m_settings != null) {
                // Writes the setting byte into the shared static command array before sending it.
                byte[] cmd        = GET_FULL_IMAGE_CMD;
                byte settingByte  = m_settings.getFullImageSettingByteEncoding();
                cmd[3]            = settingByte;
                sendAsyncCommand(cmd);
            }
        } else if(captureImage) {
            sendAsyncCommand(GET_BINARY_IMAGE_CMD);
            // Only the binary image path records the microns-per-pixel scale.
            metadata.setImageMicronsPerPixel(MICRONS_PER_PIXEL);
        }
        
        // Stays -1.0 when the dot area field or its number is missing.
        double measuredValue = -1.0;
        Matcher measuredMatcher = DOT_AREA_PATTERN.matcher(msg);
        if(measuredMatcher.find()) {
            String measuredMsg = measuredMatcher.group();
            // The number is taken from the matched fragment, not from the whole message, so digits
            // before the field cannot be picked up; "%N 50.2" gives 50.2.
            Matcher measuredValueMatcher = NUMBER_PATTERN.matcher(measuredMsg);
            if(measuredValueMatcher.find()) {
                measuredValue = Double.parseDouble(measuredValueMatcher.group());
            }
        }
        
        double coverage = -1.0;
        Matcher coverageMatcher = VISUAL_COVERAGE_PATTERN.matcher(msg);
        if(coverageMatcher.find()) {
            String coverageMsg = coverageMatcher.group();
            Matcher coverageValueMatcher = NUMBER_PATTERN.matcher(coverageMsg);
            if(coverageValueMatcher.find()) {
                coverage = Double.parseDouble(coverageValueMatcher.group());
            }
        }
        
        DotValue measured  = new DotValue(measuredValue);
        // The device reports no reference value for a spot, so -1 marks it as unavailable.
        DotValue reference = new DotValue(-1.0); // set as -1 for NA
        
        // Basic and X devices drop the coverage and the screening from the result, whatever the
        // message contained.
        if(m_deviceType != null) {
            switch(m_deviceType) {
                case ICPlateBasic:
                case ICPlateX:
                    coverage = -1.0;
                    metadata.setScreening(null);
                    break;
            }
        }
        
        return new MeasuredDotPatch(measured, reference, coverage, null, metadata);
    }
    
    private MetaData assembleMetaData(AScreening screening) throws DeviceException {
        MetaData metadata = new MetaData();
        
        // Each getter may trigger an ID and settings request if settings are not yet cached.
        Media media        = createMedia();
        Date timestamp     = new Date();
        DeviceState deviceState = new DeviceState(getIlluminationSetting());
        
        metadata.setDeviceState(deviceState);
        metadata.setMedia(media);
        metadata.setScreening(screening);
        metadata.setTimestamp(timestamp);
        
        return metadata;
    }
    
    /**
     * Whether this instance is listening for device messages.
     */
    private boolean isListening() {
        return m_isListening;
    }
    
    /**
     * Starts listening for incoming spot readings.
     */
    private void startListening() {
        // The timer and listener are created only on a transition from not listening, so repeated
        // calls do not add a second poll loop.
        if(!isListening()) {
            m_pollLoopTimer = new Timer("PollLoop");
            m_pollLoopTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks run under m_lock so stopListening cannot cancel the timer while a
                    // message is being parsed; any throwable is printed so the timer thread keeps
                    // running.
                    synchronized(m_lock) {
                        try {
                            onTimerTick();
                        } catch (Throwable th) {
                            th.printStackTrace(System.err);
                        }
                    }
                }
            }, TIMER_INTERVAL, TIMER_INTERVAL);
            
            // Set up listener.
            m_msgListener = new IMessageReceivedListener() {
                @Override
                public boolean onMessageReceived(MessageReceivedEvent msgRecvdEvent) {
                    byte[]       bytData        = msgRecvdEvent.getData();
                    int          iNumBytesRcved = bytData.length;
                    StringBuffer strBuff        = new StringBuffer();
                    String       strRcvd        = "";
                    try {
                        // ISO-8859-1 maps each byte to exactly one char, so image bytes survive
                        // the trip through String and are restored with getBytes in the image
                        // readers.
                        strRcvd = new String(bytData, 0, iNumBytesRcved, "ISO-8859-1");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // Appends new data to the leftover partial message, then keeps only what
                    // offerCompleteMessages could not complete.
                    strBuff.append(m_lastMessage);
                    strBuff.append(strRcvd);
                    m_lastMessage = strBuff.toString();
                    
                    m_lastMessage = offerCompleteMessages(m_lastMessage);
                    
                    return true;
                }
            };

            try {
                // If registration fails the listener reference is dropped, but m_isListening is
                // still set below, so a later startListening does nothing.
                m_connection.addMessageReceivedListener(m_msgListener, false);
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
                m_msgListener = null;
            }
        }
        m_isListening = true;
    }
    
    /**
     * Takes accumulated text, queues every complete message in it, and returns the unfinished
     * tail. For example, "%N 50.2\r\nD 48" queues "%N 50.2" and returns "D 48".
     */
    private String offerCompleteMessages(String rawMsgData) {
        String lastIncompleteMessage = rawMsgData;
        
        // In text mode a message ends at the first "\r\n"; in image mode only the end-image marker
        // ends it, because binary data may contain those bytes.
        if(!m_isLoadingImage) {
            if(rawMsgData.contains(MESSAGE_TERMINATOR)) {
                // The limit of 2 splits at the first terminator only; the remainder is handled by
                // the recursive call below.
                String[] msgs = rawMsgData.split("(" + MESSAGE_TERMINATOR + ")", 2); // only accept the first split terminator
                
                String message   = msgs[0];
                String remainder = msgs[1];
                
                m_msgQueue.offer(message);
                
                // peek to see if this is the start of an image
                Matcher imageTransferMatcher     = START_IMAGE_TRANSFER_PATTERN.matcher(message);
                Matcher fullImageTransferMatcher = START_FULL_IMAGE_TRANSFER_PATTERN.matcher(message);
                if(imageTransferMatcher.find() || fullImageTransferMatcher.find()) {
                    m_isLoadingImage      = true;
                    m_startedImageDownload = (new Date()).getTime();
                    // An image timeout thread is started only when none is running; a running one
                    // picks up the new start time from m_startedImageDownload.
                    if(m_imageTimeoutThread == null) {
                        m_imageTimeoutThread = new ImageTimeout();
                    }
                }
                
                lastIncompleteMessage = offerCompleteMessages(remainder);
            }
        } else {
            Matcher endImageTransferMatch = END_IMAGE_TRANSFER_PATTERN.matcher(rawMsgData);
            if(endImageTransferMatch.find()) {
                // The split drops the marker, so it is appended again below; parseMessage relies
                // on finding it to recognise the message as an image.
                String[] msgs = rawMsgData.split(END_IMAGE_TRANSFER_PATTERN_FMT, 2);
                String message = msgs[0];
                String remainder = msgs[1];
                
                m_msgQueue.offer(message + "End Image\r\n");
                
                m_isLoadingImage      = false;
                
                lastIncompleteMessage = offerCompleteMessages(remainder);
            }
        }
        
        // When no message was complete, the input is returned unchanged and waits for more data.
        return lastIncompleteMessage;
    }
    
    /**
     * Stops listening for reading messages.
     */
    private void stopListening() {
        // Cleared first, so addListener can restart listening even if the connection is null.
        m_isListening = false;
        
        if(m_connection != null) {
            m_connection.removeMessageReceivedListener(m_msgListener);
            m_msgListener = null;
            synchronized(m_lock) { // make sure off-thread events don't conflict
                // clear timer
                if(m_pollLoopTimer != null) {
                    m_pollLoopTimer.cancel();
                    m_pollLoopTimer = null;
                }
            }
        }
    }
    
    private void onTimerTick() {
        // Exactly one message is parsed per tick, so a burst of messages is processed at one per
        // 500 ms.
        if(m_msgQueue.peek() != null) {
            String msg = m_msgQueue.remove();
            parseMessage(msg);
        }
    }
    
    /**
     * Parses a received message and passes the result on to any <code>IPlateReaderListener</code>s.
     * 
     * @param msg
     */
    private void parseMessage(String msg) {
        System.err.println("Asynchronously received '" + msg + "'");
        Matcher getIDandSettingsMatcher = ID_AND_SETTINGS_PATTERN.matcher(msg);
        Matcher plateCharacteristicCurveMatcher = PLATE_CHARACTERISTIC_CURVE_PATTERN.matcher(msg);
        Matcher dotAreaMatcher          = DOT_AREA_PATTERN.matcher(msg);
        Matcher endImageTransferMatcher = END_IMAGE_TRANSFER_PATTERN.matcher(msg);
        // Checked first because image data is binary and might otherwise match a text pattern; the
        // image kind follows m_loadRawImage, the same flag that chose which image was requested.
        if(endImageTransferMatcher.find()) {
            Image image;
            if(!m_loadRawImage) {
                image = readBinaryImage(msg);
            } else {
                image = readGrayScaleImage(msg);
            }
            // An image that follows a spot reading completes and broadcasts it; with no pending
            // reading it is stored for getLastImage.
            if(m_lastMeasurement != null) {
                m_lastMeasurement.setImage(image);
                broadcastMeasurement(m_lastMeasurement);
                m_lastMeasurement = null;
            } else {
                m_lastImage = image;
            }
        } else if(plateCharacteristicCurveMatcher.find()) {
            addCharateristicCurveMeasurement(msg);
        } else if(dotAreaMatcher.find()) {
            try {
                boolean captureImages = anyListenersWantImageCapture();
                MeasuredDotPatch patch = readSpotMeasurement(msg, captureImages);
                if(patch != null) {
                    // Mirrors the image request made in readSpotMeasurement: when an image was
                    // requested the patch waits for it, otherwise it is broadcast at once.
                    if((captureImages && !m_loadRawImage) || (m_loadRawImage && m_settings != null)) {
                        m_lastMeasurement = patch;
                    } else {
                        broadcastMeasurement(patch);
                    }
                }
            } catch (DeviceException ex) {
                ex.printStackTrace(System.err);
            }
        } else if(getIDandSettingsMatcher.find()) {
            parseIDandSettings(msg);
        } else {
            System.out.println("Unknown msg: '" + msg + "'");
        }
    }
    
    private void startedNewMeasurement() {
        Iterator<IPlateReaderListener> iter = m_listeners.iterator();
        while(iter.hasNext()) {
            IPlateReaderListener listener = iter.next();
            listener.startedNewMeasurement();
        }
    }
    
    private void broadcastMeasurement(MeasuredDotPatch patch) {
        Iterator<IPlateReaderListener> iter = m_listeners.iterator();
        while(iter.hasNext()) {
            IPlateReaderListener listener = iter.next();
            listener.receiveNewPatchRead(patch);
        }
    }
    
    /**
     * Determines if any of the <code>IPlateReaderListeners</code> want the images loaded.
     * 
     * @return <code>boolean</code>
     */
    private boolean anyListenersWantImageCapture() {
        // Returns true as soon as one listener wants images, provided automatic image loading is
        // enabled.
        boolean result = false;
        if(!m_autoloadImages) {
            return result;
        }
        
        Iterator<IPlateReaderListener> iter = m_listeners.iterator();
        while(iter.hasNext()) {
            IPlateReaderListener listener = iter.next();
            if(listener.captureImages()) {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Determines if any of the listeners are more than just standard listeners. They
     * want IRawImage listeners.
     * 
     * @return
     */
    private boolean hasRawImageListeners() {
        boolean result = false;
        Iterator<IPlateReaderListener> iter = m_listeners.iterator();
        while(iter.hasNext()) {
            IPlateReaderListener listener = iter.next();
            if(listener instanceof IRawImageListener) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Adds a characteristic curve measurement.
     * 
     * @param msg
     */
    private void addCharateristicCurveMeasurement(String msg) {
        // Recording the arrival time keeps loadDotStrips waiting for more lines.
        m_lastCurveMeasurementReceived = (new Date()).getTime();
        double measuredValue = -1.0;
        Matcher measuredMatcher = DOT_AREA_PATTERN.matcher(msg);
        if(measuredMatcher.find()) {
            String measuredMsg = measuredMatcher.group();
            Matcher measuredValueMatcher = NUMBER_PATTERN.matcher(measuredMsg);
            if(measuredValueMatcher.find()) {
                measuredValue = Double.parseDouble(measuredValueMatcher.group());
            }
        }
        
        // The reference value is the last space-separated token: "%N 50.2 48" gives measured 50.2
        // and reference 48. A trailing token that is not a number throws NumberFormatException.
        double referenceValue = -1.0;
        String trimmed = msg.trim();
        int index = trimmed.lastIndexOf(' ');
        if(index > 0 && index + 1 < trimmed.length()) {
            referenceValue = Double.valueOf(trimmed.substring(index+1));
        }
        
        m_charCurve.add(new ReferenceValue(measuredValue, referenceValue));
    }
    
    /**
     * Reads and creates a binary image from the message
     * 
     * @param msg
     * @return <code>Image</code>
     */
    private Image readBinaryImage(String msg) {
        int bitsPerByte = 8;
        int mask = 0x01;
        
        BufferedImage image = new BufferedImage(BINARY_IMAGE_PIXEL_WIDTH, BINARY_IMAGE_PIXEL_HEIGHT, BufferedImage.TYPE_INT_RGB);
        byte[] imageData;
        try {
            // ISO-8859-1 restores the original byte values that the receive callback decoded with
            // the same charset.
            imageData = msg.getBytes("ISO-8859-1");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            imageData = msg.getBytes();
        }
        
        // Each byte holds a column of 8 vertical pixels, lowest bit at the top. For y = 10 and x =
        // 3 the byte is (10 / 8) * 385 + 3 = 388 and the bit is 10 % 8 = 2.
        for(int y = 0; y < BINARY_IMAGE_PIXEL_HEIGHT; y++) {
            for(int x = 0; x < BINARY_IMAGE_PIXEL_WIDTH; x++) {
                int byteIndex = ((y / bitsPerByte) * BINARY_IMAGE_PIXEL_WIDTH) + x;
                int shift = y % 8;
                
                if(byteIndex < imageData.length) {
                    // A clear bit gives a white pixel and a set bit a black one.
                    if((imageData[byteIndex] & (mask << shift)) == 0) {
                        image.setRGB(x, y, Color.WHITE.getRGB());
                    } else {
                        image.setRGB(x, y, Color.BLACK.getRGB());
                    }
                } else {
                    // Pixels past the end of a short transfer are painted black.
                    image.setRGB(x, y, Color.BLACK.getRGB());
                }
            }
        }
        
        return image;
    }
    
    /**
     * Reads a full grayscale image from the message
     * 
     * @param msg
     * @return
     */
    private Image readGrayScaleImage(String msg) {
        BufferedImage image = new BufferedImage(FULL_IMAGE_PIXEL_WIDTH, FULL_IMAGE_PIXEL_HEIGHT, BufferedImage.TYPE_INT_RGB);
        byte[] imageData;
        try {
            imageData = msg.getBytes("ISO-8859-1");
        } catch(UnsupportedEncodingException e1) {
            imageData = msg.getBytes();
            e1.printStackTrace();
        }
        
        // a second byte of 0x98 means the message carries no image
        if(imageData[1] == (byte) 0x98) {
            return null;
        }
        
        for(int y = 0; y < FULL_IMAGE_PIXEL_HEIGHT; y++) {
            for(int x = 0; x < FULL_IMAGE_PIXEL_WIDTH; x++) {
                // One byte per pixel in row order, so pixel (0, 1) is byte 647.
                int byteIndex         = (y * FULL_IMAGE_PIXEL_WIDTH) + x;
                short imagePixelShort = 0;
                if(byteIndex < imageData.length) {
                    // Bytes are signed in Java, so a byte 0xC8 becomes -56; masking with 0xFF
                    // turns it back into 200 before the table lookup. Missing bytes give level 0.
                    imagePixelShort = (short)imageData[byteIndex];
                    if(imagePixelShort < 0) {
                        imagePixelShort &= 0x00FF;
                    }
                }
                
                image.setRGB(x, y, colorTransformList[imagePixelShort]);
            }
        }
        
        return image;
    }
    
    /**
     * Parses the ID and settings message from the device instance
     * and updates this instance.
     * 
     * @param msg
     */
    private void parseIDandSettings(String msg) {
        boolean foundVersion = false;
        // Splits at the first lowercase "v"; the text before it, trailing space included, becomes
        // the name. "Unit v1.2 1A3 sn:456" gives version "v1.2", settings from hex 1A3 (419) and
        // serial "456".
        int versionIndex     = msg.indexOf("v");
        if(versionIndex != -1) {
            m_name = msg.substring(0, versionIndex);
            String[] info = msg.substring(versionIndex).split("\\s");
            for(int i = 0; i < info.length; i++) {
                if(!("".equals(info[i]))) {
                    // Fills only fields that are still null, in the order version, settings,
                    // serial; requestIdentificationAndSettings nulls them before asking, and a
                    // non-hex settings token throws NumberFormatException.
                    if(m_version == null) {
                        foundVersion = true;
                        m_version    = info[i];
                    } else if(m_settings == null) {
                        m_settings = new ICPlateSettings(Integer.parseInt(info[i], 16));
                    } else if(m_serialNum == null) {
                        m_serialNum = info[i];
                        if(m_serialNum.startsWith("sn:")) {
                            m_serialNum = m_serialNum.substring(3);
                        }
                    }
                }
            }
        }
    }
    
    private Media createMedia() throws DeviceException {
        MediaType mediaType = getMediaTypeSetting();
        boolean positive    = true;
        // Any setting other than Negative, including null, counts as positive.
        if(PositiveNegative.Negative.equals(getPositiveNegativeSetting())) {
            positive = false;
        }
        
        // no substrate or material data for ICPlate
        return new Media(mediaType, positive, null, null);
    }
    
    private AScreening getScreening() throws ICPlateException {
        // Returns null when the screening setting is unknown or neither AM nor FM.
        AScreening o = null;
        Screening screentype = getScreeningSetting();
        if(Screening.AM.equals(screentype)) {
            o = new ScreeningAM();
        } else if(Screening.FM.equals(screentype)) {
            o = new ScreeningFM();
        }
        
        return o;
    }
    
    private AScreening getScreening(String msg) throws ICPlateException {
        AScreening screening = getScreening();
        
        // Only AM screening carries angle and ruling; both kinds read the dot diameter field.
        if(screening instanceof ScreeningAM) {
            Matcher angleMatcher = ANGLE_PATTERN.matcher(msg);
            if(angleMatcher.find()) {
                String angleMsg = angleMatcher.group();
                Matcher angleValueMatcher = NUMBER_PATTERN.matcher(angleMsg);
                if(angleValueMatcher.find()) {
                    double angle = Double.parseDouble(angleValueMatcher.group());
                    ((ScreeningAM)screening).setAngleDegrees(angle);
                }
            }
            
            Matcher screenRulingMatcher = SCREEN_RULING_PATTERN.matcher(msg);
            if(screenRulingMatcher.find()) {
                String screenRulingMsg = screenRulingMatcher.group();
                Matcher screenRulingValueMatcher = NUMBER_PATTERN.matcher(screenRulingMsg);
                if(screenRulingValueMatcher.find()) {
                    double screenRuling = Double.parseDouble(screenRulingValueMatcher.group());
                    Units units = Units.Inches;
                    // The unit is decided from the whole message, not from the matched fragment,
                    // so "L/cm" anywhere selects centimetres.
                    if(msg.contains("L/cm")) {
                        units = Units.Centimeters;
                    }
                    if(Units.Inches.equals(units)) {
                        ((ScreeningAM)screening).setLinesPerInch(screenRuling);
                    } else {
                        ((ScreeningAM)screening).setLinesPerCM(screenRuling);
                    }
                }
            }

            Matcher dotSizeMatcher = DOT_DIAMETER_PATTERN.matcher(msg);
            if(dotSizeMatcher.find()) {
                String dotSizeMsg = dotSizeMatcher.group();
                Matcher dotSizeValueMatcher = NUMBER_PATTERN.matcher(dotSizeMsg);
                if(dotSizeValueMatcher.find()) {
                    // Millimetres to microns: "mm : 0.025" gives 25.
                    double dotSize = Double.parseDouble(dotSizeValueMatcher.group()) * 1000.0;
                    ((ScreeningAM) screening).setDotSizeUM(dotSize);
                }
            }
        } else if(screening instanceof ScreeningFM) {
            Matcher dotSizeMatcher = DOT_DIAMETER_PATTERN.matcher(msg);
            if(dotSizeMatcher.find()) {
                String dotSizeMsg = dotSizeMatcher.group();
                Matcher dotSizeValueMatcher = NUMBER_PATTERN.matcher(dotSizeMsg);
                if(dotSizeValueMatcher.find()) {
                    // No conversion on the FM path: the parsed value is stored as microns
                    // unchanged.
                    double dotSize = Double.parseDouble(dotSizeValueMatcher.group());
                    ((ScreeningFM) screening).setDotSizeUM(dotSize);
                }
            }
        }
        
        return screening;
    }
    
    /**
     * Requests the device identification and settings
     */
    private void requestIdentificationAndSettings() {
        // Asks the device only when nothing is cached or the cached settings report stale;
        // otherwise the cached values are kept.
        if(m_settings == null || m_settings.isStale()) {
            m_version   = null;
            m_settings  = null;
            m_serialNum = null;
            // The cached values are cleared first so parseIDandSettings, which fills only null
            // fields, takes everything from the new reply.
            String rspn = sendSyncCommand(GET_ID_SETTINGS_CMD);
            if(rspn != null && ID_AND_SETTINGS_PATTERN.matcher(rspn).find()) {
                parseIDandSettings(rspn);
            }
            
            // Waits up to 10 times 30 ms for the serial number, which the poll loop may also fill
            // if the reply came in through the message listener.
            for(int i = 0; i < 10 && m_serialNum == null; i++) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sends the current settings of this instance to the device.
     */
    private boolean setSettings() throws DeviceException {
        return setSettings(m_settings);
    }
    
    private boolean setSettings(ICPlateSettings settings) throws DeviceException {
        if(settings == null) {
            throw new ICPlateException("No settings");
        }
        
        // Checks the connection first with a type query; if the device does not answer, the
        // wake-up sequence starts and false is returned without sending.
        if(isConnected()) {
            int encoding        = settings.getEncoding();
            // Splits the 16-bit encoding into high and low bytes: 0x1234 becomes 0x12 and 0x34,
            // written into positions 2 and 3 of the shared command array.
            byte[] settingBytes = new byte[] {(byte) ((encoding & 0xFF00) >> 8), (byte) (encoding & 0xFF)};
            byte[] cmd          = SET_ID_SETTINGS_CMD;
            cmd[2]              = settingBytes[0];
            cmd[3]              = settingBytes[1];
            sendSyncCommand(cmd);
        } else {
            deviceWentToSleep();
            return false;
        }
        
        return true;
    }
    
    private synchronized void deviceWentToSleep() {
        // Runs only once per sleep: while the reconnect timer exists, further calls do nothing.
        if(isAwakeTimer == null) {
            Iterator<IPlateReaderListener> listeners = m_listeners.iterator();
            while(listeners.hasNext()) {
                IPlateReaderListener listener = listeners.next();
                listener.wakeUpDevice();
            }
            
            isAwakeTimer = new Timer("CheckAwake");
            // Tries to reconnect every 200 ms until checkIsAwake succeeds and cancels the timer.
            isAwakeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        checkIsAwake();
                    } catch (Throwable th) {
                        th.printStackTrace(System.err);
                    }
                }
            }, 200, 200);
        }
    }
    
    private synchronized void checkIsAwake() {
        try {
            // connect keeps this timer alive because it disconnects with false, so the timer can
            // cancel itself here after listeners are told the device is awake.
            if(connect(m_connectionSettings)) {
                Iterator<IPlateReaderListener> listeners = m_listeners.iterator();
                while(listeners.hasNext()) {
                    IPlateReaderListener listener = listeners.next();
                    listener.deviceIsAwake();
                }
                isAwakeTimer.cancel();
                isAwakeTimer = null;
            }
        } catch (DeviceException ex) {
            ex.printStackTrace();
        }
    }
    
    // UTILS
    /**
     * Sends a synchronous command. Returns the response as a <code>String</code>.
     * 
     * @param cmd
     * @return
     */
    private String sendSyncCommand(byte[] cmd, int timeout) {
        // One-element arrays act as out parameters that sendAndReceive fills with the byte count
        // and status.
        int[]  iNumBytesRcvd = new int[1];
        int[]  iStatusCode   = new int[1];
        // Replies are limited to this 1024-byte buffer.
        byte[] szResp        = new byte[1024];
        
        for(int i = 0; i < 1024; i++) {
            szResp[i] = 0;
        }

        StringBuffer cmdStr = new StringBuffer();
        // Logs the command as space-separated signed decimal byte values.
        for(int i = 0; i < cmd.length; i++) {
            cmdStr.append(cmd[i]);
            if(i < cmd.length - 1) {
                cmdStr.append(" ");
            }
        }
        System.err.println("sendAndReceive invoked with '" + cmdStr.toString() + "'");
        // Returns null when sendAndReceive reports failure, which callers treat as no device or no
        // reply.
        if(!m_connection.sendAndReceive(cmd, (byte)0x00, IcpMessageType.COMMAND, szResp, timeout, iNumBytesRcvd, iStatusCode)) {
            System.err.println("sendAndReceive received no response");
            return null;
        }
        
        // Decoded with the platform default charset, unlike the asynchronous path, which uses
        // ISO-8859-1.
        String response = new String(szResp, 0, iNumBytesRcvd[0]);
        System.err.println("sendAndReceive received '" + response + "'");
        
        return response;
    }
    
    /**
     * Sends a synchronous command with a timeout of 2000ms. Returns the response as a <code>String</code>.
     * 
     * @param cmd
     * @return
     */
    private String sendSyncCommand(byte[] cmd) {
        return sendSyncCommand(cmd, 2000);
    }
    
    /**
     * Sends an asynchronous command. Returns whether the command was sent.
     * 
     * @param cmd
     * @return
     */
    private boolean sendAsyncCommand(byte[] cmd) {
        // No reply is awaited here; any answer arrives through the message listener and the poll
        // loop.
        StringBuffer cmdStr = new StringBuffer();
        for(int i = 0; i < cmd.length; i++) {
            cmdStr.append(cmd[i]);
            if(i < cmd.length - 1) {
                cmdStr.append(" ");
            }
        }
        System.err.println("sendAsync invoked with '" + cmdStr.toString() + "'");
        return m_connection.sendAsync(cmd, (byte)0x00, IcpMessageType.COMMAND);
    }
    
    // THREADs
    // isAwake timer
    private class TestIsAwake extends Thread {
        /**
         * Polls isDeviceAwake, waiting between checks, until the device reports awake.
         */
        public void run() {
            try {
                while(!isDeviceAwake()) {
                    wait(500);
                }
            } catch (DeviceException ex) {
                ex.printStackTrace();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    private class ImageTimeout extends Thread {
        /**
         * The thread starts itself on construction.
         */
        public ImageTimeout() {
            start();
        }
        public void run() {
            // Sleeps in 500 ms steps until 45 seconds have passed since the latest image header; a
            // new header pushes the deadline back.
            while((new Date()).getTime() - m_startedImageDownload < IMAGE_DOWNLOAD_TIMEOUT) {
                try { 
                    sleep(500);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            
            // If the image never finished, image mode is left and any held measurement is
            // broadcast without its image.
            if(m_isLoadingImage) {
                m_isLoadingImage = false;
                if(m_lastMeasurement != null) {
                    broadcastMeasurement(m_lastMeasurement);
                    m_lastMeasurement = null;
                }
            }
            
            m_imageTimeoutThread = null;
        }
    }
    
    /* *************************************************************************
     * *************************************************************************
     * *
     * *  MAIN FUNCTION
     * *
     * *************************************************************************
     * ************************************************************************* */
    public static void main(String[] args) {
        // Test harness: the raw image listener is added before connecting so that connect starts
        // listening, settings are printed, and data is received for 100 seconds before
        // disconnecting.
        ICPlate icPlate = new ICPlate();
        
        icPlate.addListener(new TestICPlateRawImageListener(true));
        IConnectionSettings settings = new ICPlateConnectionSettings();
        try {
            icPlate.connect(settings);
        } catch (DeviceException ex) {
            ex.printStackTrace(System.err);
        }
        
        try {
            if(icPlate.isConnected()) {
                System.out.println("Device Name: "         + icPlate.getName());
                System.out.println("Firmware Version: "    + icPlate.getFirmwareVersion());
                System.out.println("Serial Number: "       + icPlate.getSerialNumber());
                System.out.println("Illumination: "        + (icPlate.getIlluminationSetting() == null ? "None" : icPlate.getIlluminationSetting().toString()));
                System.out.println("MediaType: "           + icPlate.getMediaTypeSetting().toString());
                System.out.println("Positive/Negative: "   + icPlate.getPositiveNegativeSetting().toString());
                System.out.println("Screening: "           + icPlate.getScreeningSetting().toString());
                System.out.println("Units: "               + icPlate.getUnitsSetting().toString());
            } else {
                System.out.println("could not connect");
                // Exits when no device answered; the getters below would otherwise fail on null
                // settings.
                System.exit(0);
            }
        } catch(DeviceException de) {
            de.printStackTrace(System.err);
        }
        
        try {
            Thread.sleep(100000);
        } catch (InterruptedException ex) {
            ex.printStackTrace(System.err);
        }
        
        try {
            icPlate.disconnect(null);
        } catch (DeviceException ex) {
            ex.printStackTrace(System.err);
        }
    }
    // *************************************************************************
    // *************************************************************************
    // *
    // *  TEST CLASSES
    // *
    // *************************************************************************
    // *************************************************************************
    private static class TestICPlateListener implements IPlateReaderListener {
        private MeasuredDisplay m_display;
        private boolean m_show;
        private static final int DEFAULT_WIDTH  = 500;
        private static final int DEFAULT_HEIGHT = 400;
        /**
         * Test listener that prints each event and, when show is true, displays the image of each
         * patch in a dialog.
         */
        public TestICPlateListener(boolean show) {
            this(show, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        public TestICPlateListener(boolean show, int width, int height) {
            m_show = show;
            if(show) {
                m_display = new MeasuredDisplay(width, height);
            }
        }

        @Override
        public boolean captureImages() {
            // Always asks for images, so spot readings are held until their image arrives.
            return true;
        }

        @Override
        public void startedNewMeasurement() {
            System.out.println("started new measurement");
        }

        @Override
        public void receiveNewPatchRead(MeasuredDotPatch patch) {
            System.out.println("New patch received...");
            System.out.println("Measured: " + patch.getMeasured().getValue());
            System.out.println("Reference: " + patch.getReference().getValue());
            if(patch.getImage() != null) {
                System.out.println("Has Image");
            } else{
                System.out.println("Does not have image");
            }
            MetaData metaData = patch.getMetadata();
            System.out.println("Illumination setting: " + metaData.getDeviceState().getIlluminationSetting().name());
            System.out.println("Media Type: " + metaData.getMedia().getMediaType().toString());
            System.out.println("Positive/Negative: " + (metaData.getMedia().isPositive() ? "positive" : "negative"));
            // Assumes the patch carries screening metadata; Basic and X devices clear it in
            // readSpotMeasurement.
            Iterator<String> iter = metaData.getScreening().getAttributeNames().iterator();
            while(iter.hasNext()) {
                String name = iter.next();
                System.out.println(name + ": " + metaData.getScreening().getAttributeValue(name));
            }
            if(m_show) {
                m_display.setMeasurement(patch);
            }
        }

        @Override
        public void lostConnection() {
            System.out.println("lost connection to device");
        }

        @Override
        public void wakeUpDevice() {
            System.out.println("Wake up the device");
        }

        @Override
        public void deviceIsAwake() {
            System.out.println("Device is awake");
        }

        @Override
        public void updateDevice(IPlateReader reader) {
            System.out.println("Device updated");
        }

        public void receiveLastImage(Image image) {
            if(m_show) {
                m_display.setImage(image);
            }
        }
    }
    
    /**
     * Being an IRawImageListener makes the reader request full grayscale images; the larger dialog
     * fits the 647 by 487 frame.
     */
    private static class TestICPlateRawImageListener extends TestICPlateListener implements IRawImageListener {
        public TestICPlateRawImageListener(boolean show) {
            super(show, 800, 800);
        }
    }
    
    private static class MeasuredDisplay extends JDialog {
        private Image m_image;
        
        /**
         * Centres the dialog on the screen: a 500 by 400 dialog on a 1920 by 1080 screen is placed
         * at (710, 340).
         */
        public MeasuredDisplay(int width, int height) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int screenX          = (screenSize.width / 2) - (width / 2);
            int screenY          = (screenSize.height / 2) - (height / 2);
            
            this.setSize(width, height);
            this.setLocation(screenX, screenY);
            
            m_image  = null;
        }
        
        public void setMeasurement(MeasuredDotPatch patch) {
            setVisible(true);
            m_image = null;
            // A null patch, or one without an image, clears the display.
            if(patch != null) {
                m_image = patch.getImage();
            }
            repaint();
        }
        
        public void setImage(Image image) {
            setVisible(true);
            
            m_image = image;
            
            repaint();
        }

        @Override
        public void paint(Graphics g) {
            if(m_image != null) {
                // Draws the image 50 pixels in from the top left over a white background.
                g.drawImage(m_image, 50, 50, Color.WHITE, this);
            } else {
                // set default
                g.fillRect(0, 0, 1, 2);
            }
        }
    }
}
