/*
 * Runs the PlateScope reader against one shared simulated instrument, whose samples folder setUp
 * points at a temporary folder of each test's own. Tests connect, change settings and write sample
 * images with writeSample, then read the results either as return values or from the patches
 * queued by a Listener; a RawListener gets the full raw image instead of the medium one. Because
 * the simulated instrument is a single instance, tests that unplug it or change its firmware rely
 * on tearDown to plug it back in, restore the firmware version and disconnect.
 */
package com.fendador.platescope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendador.device.DeviceException;
import com.fendador.device.IConnectionSettings;
import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.device.IRawImageListener;
import com.fendador.device.NoDevicesFoundException;
import com.fendador.dot.DotStrip;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.MediaType;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.ScreeningAM;
import com.fendador.dot.Units;
import com.fendador.xdsiii.sim.SimulatedPlateScope;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PlateScope jobs, through PlateScope as the program uses it, against the simulated PlateScope
 * behind the communications library stand-in; its samples folder is a temporary folder per test.
 */
public class PlateScopeTest {

    /**
     * One instance shared by every test; whatever a test changes on it stays for the next test
     * unless it is reset.
     */
    private static final SimulatedPlateScope DEVICE = SimulatedPlateScope.getInstance();

    @Rule
    public TemporaryFolder samples = new TemporaryFolder();

    /**
     * Created anew for each test in setUp and disconnected in tearDown.
     */
    private PlateScope plateScope;

    @BeforeClass
    public static void useShippedLogConfiguration() throws IOException {
        // the working directory is <module>/target/run; the driver factory reads its log4j file there
        Files.copy(Paths.get("../../../platequality/platescope-driver.properties"),
                Paths.get("platescope-driver.properties"), StandardCopyOption.REPLACE_EXISTING);
    }

    @Before
    public void setUp() {
        // Set before the reader is created; each test gets an empty folder, so no sample written
        // by an earlier test is measured again.
        System.setProperty(SimulatedPlateScope.SAMPLES_PROPERTY, samples.getRoot().getPath());
        plateScope = new PlateScope();
    }

    @After
    public void tearDown() throws DeviceException {
        // Undoes what firmwareOlderThan07B29IsRefused and missingAndLostInstrument change on the
        // shared instrument, so the next test can connect.
        DEVICE.setPluggedIn(true);
        DEVICE.setFirmwareVersion("08A03");
        plateScope.disconnect(null);
    }

    @Test
    public void connectsOverUsbAndReadsIdentityAndEverySetting() throws DeviceException {
        assertTrue(plateScope.connect(plateScope.getDefaultSettings()));

        assertEquals(SimulatedPlateScope.SERIAL_NUMBER, plateScope.getSerialNumber());
        assertEquals("v08A03", plateScope.getFirmwareVersion());
        assertNotNull(plateScope.getMediaTypeSetting());
        assertNotNull(plateScope.getPositiveNegativeSetting());
        assertNotNull(plateScope.getScreeningSetting());
        assertNotNull(plateScope.getUnitsSetting());
        assertNotNull(plateScope.getIlluminationSetting());
        // Only called, not checked: the query has to work on a fresh connection without throwing.
        plateScope.isCalculatingMetaData();
    }

    @Test
    public void connectsOverEthernetToLocalhost() throws DeviceException {
        IConnectionSettings settings = plateScope.getDefaultSettings();
        // A host name goes in the serial number setting, yet the serial read back is still the
        // instrument's own.
        settings.setConnectionSettingValue(PlateScopeConnectionSetting.SerialNumber, "localhost");

        assertTrue(plateScope.connect(settings));
        assertTrue(plateScope.isConnected());
        assertEquals(SimulatedPlateScope.SERIAL_NUMBER, plateScope.getSerialNumber());
    }

    @Test
    public void changedSettingsReadBackFromTheInstrument() throws DeviceException {
        plateScope.connect(plateScope.getDefaultSettings());
        assertTrue(plateScope.setMediaTypeSetting(MediaType.Paper));
        assertTrue(plateScope.setPositiveNegativeSetting(PositiveNegative.Negative));
        assertTrue(plateScope.setScreeningSetting(Screening.FM));
        assertTrue(plateScope.setUnitsSetting(Units.Inches));
        assertTrue(plateScope.setIlluminationSetting(IlluminationSetting.UV));
        assertTrue(plateScope.setCalculateMetaData(true));

        // a new connection has no cached settings: they come from the instrument
        plateScope.disconnect(null);
        plateScope.connect(plateScope.getDefaultSettings());
        assertEquals(MediaType.Paper, plateScope.getMediaTypeSetting());
        assertEquals(PositiveNegative.Negative, plateScope.getPositiveNegativeSetting());
        assertEquals(Screening.FM, plateScope.getScreeningSetting());
        assertEquals(Units.Inches, plateScope.getUnitsSetting());
        assertEquals(IlluminationSetting.UV, plateScope.getIlluminationSetting());
        assertTrue(plateScope.isCalculatingMetaData());

        // Puts media, polarity and illumination back on the shared instrument, since its settings
        // outlast the connection, as just shown.
        plateScope.setMediaTypeSetting(MediaType.Standard);
        plateScope.setPositiveNegativeSetting(PositiveNegative.Positive);
        plateScope.setIlluminationSetting(IlluminationSetting.Auto);
        assertFalse(plateScope.setCalculateMetaData(false));
    }

    @Test
    public void spotMeasurementReachesListenerWithValuesAndMediumImage() throws Exception {
        // AM screening in centimetres, so the metadata holds a ScreeningAM with lines per
        // centimetre.
        connectForAmInCentimeters();
        Listener listener = new Listener();
        plateScope.addListener(listener);

        // Side 12 on the 24-pixel grid: 144 of every 576 pixels are black, so the dot area is 25%.
        writeSample(samples.getRoot(), "spot.png", 12);

        MeasuredDotPatch patch = listener.patches.poll(20, TimeUnit.SECONDS);
        assertNotNull(patch);
        assertEquals(25.0, patch.getMeasured().getValue(), 0.01);
        ScreeningAM screening = (ScreeningAM) patch.getMetadata().getScreening();
        assertEquals(0.0, screening.getAngleDegrees(), 0.01);
        // 166.67 is 10000 µm per cm over the 60 µm dot pitch (24 px at 2.5 µm); 33.85 µm is the
        // diameter of a circle with the 900 µm² area of one 12 px square.
        assertEquals(166.67, screening.getLinesPerCM(), 0.01);
        assertEquals(33.85, screening.getDotSizeUM(), 0.01);
        assertEquals(2.5, patch.getMetadata().getImageMicronsPerPixel(), 1e-9);
        BufferedImage image = (BufferedImage) patch.getImage();
        // The medium image keeps the 384x384 sample size: pixel 12,12 lies in the first dot, which
        // covers 6 to 17, and pixel 2,2 lies in the white margin before it.
        assertEquals(384, image.getWidth());
        assertEquals(384, image.getHeight());
        assertEquals(Color.BLACK.getRGB(), image.getRGB(12, 12));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(2, 2));

        // on a negative plate the ink is light: the same image gives the complementary dot area
        plateScope.setPositiveNegativeSetting(PositiveNegative.Negative);
        try {
            writeSample(samples.getRoot(), "negative.png", 12);
            // 100% minus 25% gives 75%.
            assertEquals(75.0, listener.patches.poll(20, TimeUnit.SECONDS).getMeasured().getValue(), 0.01);
        } finally {
            // Restored even when the check fails, since the polarity stays on the shared
            // instrument.
            plateScope.setPositiveNegativeSetting(PositiveNegative.Positive);
        }
    }

    @Test
    public void spotMeasurementBringsRawImageToRawImageListener() throws Exception {
        connectForAmInCentimeters();
        // RawListener differs from Listener only in implementing IRawImageListener, and that alone
        // changes the delivered image to the 1280x1024 raw one at 0.75 µm per pixel.
        Listener listener = new RawListener();
        plateScope.addListener(listener);

        writeSample(samples.getRoot(), "spot.png", 12);

        MeasuredDotPatch patch = listener.patches.poll(20, TimeUnit.SECONDS);
        assertNotNull(patch);
        assertEquals(25.0, patch.getMeasured().getValue(), 0.01);
        BufferedImage image = (BufferedImage) patch.getImage();
        assertEquals(1280, image.getWidth());
        assertEquals(1024, image.getHeight());
        assertEquals(0.75, patch.getMetadata().getImageMicronsPerPixel(), 1e-9);
    }

    @Test
    public void loadsAndClearsDotStrips() throws Exception {
        // Each numbered subfolder of the strips folder becomes one strip, and each file name gives
        // the patch's reference value: strip 1 holds 25 and 6.25, strip 2 holds 56.25.
        File strips = new File(samples.getRoot(), SimulatedPlateScope.STRIPS_FOLDER);
        writeSample(new File(strips, "1"), "25.png", 12);
        // Side 6 gives 36 of 576 pixels, 6.25%; side 18 below gives 324 of 576, 56.25%.
        writeSample(new File(strips, "1"), "6.25.png", 6);
        writeSample(new File(strips, "2"), "56.25.png", 18);
        connectForAmInCentimeters();

        List<DotStrip> loaded = plateScope.loadDotStrips();
        assertEquals(2, loaded.size());
        List<MeasuredDotPatch> first = loaded.get(0).getDotPatches();
        assertEquals(2, first.size());
        // 6.25.png comes first although it was written after 25.png and sorts after it by name.
        assertEquals(6.25, first.get(0).getReference().getValue(), 1e-9);
        assertEquals(6.25, first.get(0).getMeasured().getValue(), 0.01);
        assertEquals(25.0, first.get(1).getMeasured().getValue(), 0.01);
        assertEquals(56.25, loaded.get(1).getDotPatches().get(0).getMeasured().getValue(), 0.01);

        plateScope.clearDotStrips();
        // After clearing, a fresh load finds no strips.
        assertTrue(plateScope.loadDotStrips().isEmpty());
    }

    @Test
    public void measurementWaitsWhileBusyAndShowsInStatus() throws Exception {
        plateScope.connect(plateScope.getDefaultSettings());
        // Right after connecting there is no measurement to fetch.
        assertEquals(PlateScopeStatus.NO_NEW_MEASUREMENT, plateScope.getDeviceStatus());

        plateScope.setBusy(true);
        // Written while the reader is busy, so the status must not change yet.
        writeSample(samples.getRoot(), "spot.png", 12);
        assertEquals(PlateScopeStatus.NO_NEW_MEASUREMENT, plateScope.getDeviceStatus());

        plateScope.setBusy(false);
        // Once the busy flag is cleared, the waiting sample shows as a completed spot measurement.
        assertEquals(PlateScopeStatus.SPOT_MEASUREMENT_COMPLETE, plateScope.getDeviceStatus());
        // the status stays until the reading is fetched
        assertEquals(PlateScopeStatus.SPOT_MEASUREMENT_COMPLETE, plateScope.getDeviceStatus());
    }

    @Test
    public void firmwareOlderThan07B29IsRefused() throws DeviceException {
        // A version older than 07B29, which the error message must name; connect must throw and
        // leave the reader disconnected.
        DEVICE.setFirmwareVersion("07B28");
        try {
            plateScope.connect(plateScope.getDefaultSettings());
            fail("old firmware accepted");
        } catch (DeviceException expected) {
            assertTrue(expected.getMessage().contains("07B29"));
        }
        assertFalse(plateScope.isConnected());
    }

    @Test
    public void missingAndLostInstrument() throws Exception {
        // Unplugged before connecting, so connect must throw NoDevicesFoundException.
        DEVICE.setPluggedIn(false);
        try {
            plateScope.connect(plateScope.getDefaultSettings());
            fail("connected to a detached instrument");
        } catch (NoDevicesFoundException expected) {
            // nothing listed on USB
        }

        DEVICE.setPluggedIn(true);
        plateScope.connect(plateScope.getDefaultSettings());
        Listener listener = new Listener();
        plateScope.addListener(listener);
        // Unplugging after connecting must reach the listener as lostConnection within 10 seconds
        // and leave the reader disconnected.
        DEVICE.setPluggedIn(false);

        assertTrue(listener.lost.await(10, TimeUnit.SECONDS));
        assertFalse(plateScope.isConnected());
    }

    /**
     * Sets AM screening and centimetre units after connecting, which the spot and strip checks
     * need for their metadata and values.
     */
    private void connectForAmInCentimeters() throws DeviceException {
        plateScope.connect(plateScope.getDefaultSettings());
        plateScope.setScreeningSetting(Screening.AM);
        plateScope.setUnitsSetting(Units.Centimeters);
    }

    /**
     * Writes a 384x384 sample of square black dots of the given side on a 24-pixel grid (side 12:
     * 25% dot area), completely, before it shows in the folder.
     */
    private static void writeSample(File folder, String name, int side) throws IOException {
        // A grey image, first filled white, then given 16 by 16 black squares, each starting 6
        // pixels into its 24-pixel cell: 256 dots in all.
        BufferedImage image = new BufferedImage(384, 384, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 384, 384);
        graphics.setColor(Color.BLACK);
        for (int y = 6; y < 384; y += 24) {
            for (int x = 6; x < 384; x += 24) {
                graphics.fillRect(x, y, side, side);
            }
        }
        graphics.dispose();
        folder.mkdirs();
        // The temporary file lives in the default temporary directory, not in the sample folder;
        // only the finished file is moved in, under its final name.
        File written = File.createTempFile("sample", ".part");
        ImageIO.write(image, "png", written);
        Files.move(written.toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Queues every patch it receives so the test can poll with a timeout, and opens the lost latch
     * on the first lost connection; the other callbacks do nothing.
     */
    private static class Listener implements IPlateReaderListener {
        final BlockingQueue<MeasuredDotPatch> patches = new LinkedBlockingQueue<MeasuredDotPatch>();
        final CountDownLatch lost = new CountDownLatch(1);

        /**
         * Always answers true; the tests read getImage on every patch they poll.
         */
        public boolean captureImages() {
            return true;
        }

        public void startedNewMeasurement() {
        }

        public void receiveNewPatchRead(MeasuredDotPatch value) {
            patches.add(value);
        }

        public void lostConnection() {
            lost.countDown();
        }

        public void updateDevice(IPlateReader plate) {
        }

        public void wakeUpDevice() {
        }

        public void deviceIsAwake() {
        }
    }

    /**
     * Adds only the IRawImageListener type; that type alone is what the raw-image test sets
     * against Listener's medium image.
     */
    private static class RawListener extends Listener implements IRawImageListener {
    }
}
