/*
 * Drives the iCPlate2 driver, obtained from DeviceFactory, against SimulatedICPlate2. It covers
 * connecting by automatic scan and by named port, identification, the licence check, settings kept
 * by the device, spot measurements to plain and raw-image listeners, and curve upload. setUp
 * fetches the device before each test, and tearDown removes both listeners and disconnects. A
 * measurement starts when pressMeasureButton writes a generated image. Patches arrive on the
 * driver's own thread into a blocking queue that the test polls with a timeout.
 */
package com.fendador.devicefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fendador.device.DeviceType;
import com.fendador.device.IConnectionSettings;
import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.device.IRawImageListener;
import com.fendador.dot.DotStrip;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.MediaType;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.ScreeningAM;
import com.fendador.dot.ScreeningFM;
import com.fendador.dot.Units;
import com.fendador.icplate.ICPlate;
import com.fendador.icplate.ICPlateException;
import com.fendador.xdsiii.sim.SimulatedICPlate2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The iCPlate2 jobs as the program reaches them (through DeviceFactory), against the simulated
 * instrument; a sample image in its samples folder is a press of its measure button.
 */
public class ICPlateTest {

    private ICPlate icplate;
    /**
     * Two listeners. The raw one differs only by the marker interface, and for it the tests expect
     * the full-size image instead of the binary one.
     */
    private final Listener listener = new Listener();
    private final Listener rawListener = new RawListener();

    @Before
    public void setUp() {
        // Cast to ICPlate to reach its settings methods and image-size constants.
        icplate = (ICPlate) DeviceFactory.getDeviceFactory().getDevice(DeviceFactory.ICPLATE_NAME);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, even those that never connected, and passes null to disconnect.
        icplate.removeListener(listener);
        icplate.removeListener(rawListener);
        icplate.disconnect(null);
    }

    @Test
    public void connectsOnAutoPortScanAndTellsWhoItIs() throws Exception {
        connect(listener, "Auto");

        assertTrue(icplate.isConnected());
        // The simulator identifies as the advanced device type under the name iCPlate2.
        assertEquals(DeviceType.ICPlateAdvanced, icplate.getDeviceType());
        assertEquals("iCPlate2", icplate.getName());
        assertEquals(SimulatedICPlate2.FIRMWARE_VERSION, icplate.getFirmwareVersion());
        assertEquals(SimulatedICPlate2.SERIAL_NUMBER, icplate.getSerialNumber());
    }

    @Test
    public void identificationIsKnownRightAfterConnect() throws Exception {
        // Unlike the connect helper, there is no wait here: serial number and firmware must be
        // known as soon as connect returns true.
        IConnectionSettings settings = icplate.getDefaultSettings();
        settings.setConnectionSettingValue(DeviceFactory.COM_PORT, "Auto");
        assertTrue(icplate.connect(settings));
        assertEquals(SimulatedICPlate2.SERIAL_NUMBER, icplate.getSerialNumber());
        assertEquals(SimulatedICPlate2.FIRMWARE_VERSION, icplate.getFirmwareVersion());
    }

    @Test
    public void connectsOnNamedPortOnlyWhereTheDeviceIs() throws Exception {
        IConnectionSettings settings = icplate.getDefaultSettings();
        // No device answers on COM9, so connect returns false and the device stays disconnected.
        // The same instance then connects on the simulator's own port.
        settings.setConnectionSettingValue(DeviceFactory.COM_PORT, "COM9");
        assertFalse(icplate.connect(settings));
        assertFalse(icplate.isConnected());

        connect(listener, SimulatedICPlate2.PORT_NAME);
        assertTrue(icplate.isConnected());
    }

    @Test
    public void licenceCheckRefusesTheDevice() throws Exception {
        connect(listener, "Auto");
        File properties = new File("pqs.properties");
        // With pqs.properties naming a registration folder, the licence check is expected to
        // refuse this device. The file is removed in finally so no other test reads it.
        Files.write(properties.toPath(), "registrationFolder=/registration/\n".getBytes());
        try {
            assertFalse(icplate.isDeviceRegistered());
        } finally {
            properties.delete();
        }
    }

    @Test
    public void readsAndChangesSettingsKeptByTheDevice() throws Exception {
        connect(listener, "Auto");
        // These are the values the simulator reports after a fresh connect.
        assertEquals(MediaType.Standard, icplate.getMediaTypeSetting());
        assertEquals(PositiveNegative.Positive, icplate.getPositiveNegativeSetting());
        assertEquals(Screening.AM, icplate.getScreeningSetting());
        assertEquals(Units.Centimeters, icplate.getUnitsSetting());
        assertEquals(IlluminationSetting.R, icplate.getIlluminationSetting());
        try {
            assertTrue(icplate.setMediaTypeSetting(MediaType.Paper));
            assertTrue(icplate.setPositiveNegativeSetting(PositiveNegative.Negative));
            assertTrue(icplate.setScreeningSetting(Screening.FM));
            assertTrue(icplate.setUnitsSetting(Units.Inches));
            assertTrue(icplate.setIlluminationSetting(IlluminationSetting.Y));

            // Reading back after a reconnect shows the simulator keeps each change across
            // connections.
            connect(listener, "Auto"); // the device reports what it was told
            assertEquals(MediaType.Paper, icplate.getMediaTypeSetting());
            assertEquals(PositiveNegative.Negative, icplate.getPositiveNegativeSetting());
            assertEquals(Screening.FM, icplate.getScreeningSetting());
            assertEquals(Units.Inches, icplate.getUnitsSetting());
            assertEquals(IlluminationSetting.Y, icplate.getIlluminationSetting());
        } finally {
            // The defaults are restored because the simulator keeps changes, and other tests
            // assert Standard, Positive, AM, Centimeters and R.
            icplate.setMediaTypeSetting(MediaType.Standard);
            icplate.setPositiveNegativeSetting(PositiveNegative.Positive);
            icplate.setScreeningSetting(Screening.AM);
            icplate.setUnitsSetting(Units.Centimeters);
            icplate.setIlluminationSetting(IlluminationSetting.R);
        }
    }

    @Test(expected = ICPlateException.class)
    public void settingsCannotBeChangedBeforeTheyAreRead() throws Exception {
        // No connect was made, so the settings were never read, and any setter must throw
        // ICPlateException.
        icplate.setMediaTypeSetting(MediaType.Paper);
    }

    @Test
    public void spotMeasurementReachesListenerWithValuesAndBinaryImage() throws Exception {
        connect(listener, "Auto");
        double dotArea = pressMeasureButton();

        // Waits up to 15 s for the patch from the driver's thread. A null result means no patch
        // arrived.
        MeasuredDotPatch patch = listener.patches.poll(15, TimeUnit.SECONDS);
        assertNotNull(patch);
        assertTrue(listener.started > 0);
        assertEquals(dotArea, patch.getMeasured().getValue(), 0.05);
        // A spot reading carries −1 as its reference value, exactly.
        assertEquals(-1.0, patch.getReference().getValue(), 0.0);
        // The visual coverage only has to come within one percentage point of the black share.
        assertEquals(dotArea, patch.getVisualCoverage(), 1.0);
        ScreeningAM screening = (ScreeningAM) patch.getMetadata().getScreening();
        assertEquals(0.0, screening.getAngleDegrees(), 0.0);
        assertEquals(10000.0 / (16 * 2.1), screening.getLinesPerCM(), 0.05); // dots 16 pixels of 2.1 um apart
        assertEquals(19.0, screening.getDotSizeUM(), 0.001); // 64 pixels, 0.019 mm across
        assertEquals(MediaType.Standard, patch.getMetadata().getMedia().getMediaType());
        // The binary image has the binary constants' size. Pixel (5,5) lies in the first dot,
        // which spans (4,4) to (11,11), and (0,0) lies in the white margin.
        BufferedImage image = (BufferedImage) patch.getImage();
        assertEquals(ICPlate.BINARY_IMAGE_PIXEL_WIDTH, image.getWidth());
        assertEquals(ICPlate.BINARY_IMAGE_PIXEL_HEIGHT, image.getHeight());
        assertEquals(Color.BLACK.getRGB(), image.getRGB(5, 5));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(0, 0));

        // FM screening: the dot size alone, in micrometres
        icplate.setScreeningSetting(Screening.FM);
        // The finally puts AM back even if this part fails, because the simulator keeps the
        // screening setting.
        try {
            pressMeasureButton();
            patch = listener.patches.poll(15, TimeUnit.SECONDS);
            assertEquals(19.0, ((ScreeningFM) patch.getMetadata().getScreening()).getDotSizeUM(), 0.05);
        } finally {
            icplate.setScreeningSetting(Screening.AM);
        }
    }

    @Test
    public void spotMeasurementBringsGreyscaleImageToRawImageListener() throws Exception {
        // Connecting with the raw-image listener on the named port should bring the full greyscale
        // image.
        connect(rawListener, SimulatedICPlate2.PORT_NAME);
        double dotArea = pressMeasureButton();

        MeasuredDotPatch patch = rawListener.patches.poll(15, TimeUnit.SECONDS);
        assertNotNull(patch);
        assertEquals(dotArea, patch.getMeasured().getValue(), 0.05);
        BufferedImage image = (BufferedImage) patch.getImage();
        // The raw listener gets the full image size, not the binary one.
        assertEquals(ICPlate.FULL_IMAGE_PIXEL_WIDTH, image.getWidth());
        assertEquals(ICPlate.FULL_IMAGE_PIXEL_HEIGHT, image.getHeight());
        assertEquals(Color.BLACK.getRGB(), image.getRGB(10, 10)); // within the first dot
        assertEquals(Color.WHITE.getRGB(), image.getRGB(0, 0));
    }

    @Test
    public void sendsCurveAndLoadsItBack() throws Exception {
        connect(listener, "Auto");
        // The connected device must accept curves.
        assertTrue(icplate.canSendCurveToDevice());

        // The array is read as pairs of measured and reference values: (10,12), (50,55) and
        // (90,93). They come back as one strip of three patches in that order.
        icplate.sendCurveToDevice(new int[] {10, 12, 50, 55, 90, 93});
        List<DotStrip> strips = icplate.loadDotStrips();

        assertEquals(1, strips.size());
        List<MeasuredDotPatch> patches = strips.get(0).getDotPatches();
        assertEquals(3, patches.size());
        double[][] expected = {{10, 12}, {50, 55}, {90, 93}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], patches.get(i).getMeasured().getValue(), 0.0);
            assertEquals(expected[i][1], patches.get(i).getReference().getValue(), 0.0);
        }
    }

    @Test
    public void mainPrintsTheDeviceDetails() throws Exception {
        // Skipped on a headless machine.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless()); // main's test listener makes a dialog
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The autoflushing stream sends everything main prints into captured. The original stdout
        // is restored in finally.
        System.setOut(new PrintStream(captured, true));
        Thread main = new Thread(() -> ICPlate.main(new String[0]));
        try {
            main.start();
            // Polls every 100 ms, for at most 100 rounds (about 10 s), until "Units: " shows up in
            // the output.
            for (int i = 0; i < 100 && !captured.toString().contains("Units: "); i++) {
                Thread.sleep(100);
            }
            main.interrupt(); // ends main's long sleep; it then disconnects
            // Waits up to 5 s. isAlive below then shows main actually ended after the interrupt.
            main.join(5000);
        } finally {
            System.setOut(stdout);
        }

        // Each assertion shows the whole captured output as its message, so a failure shows what
        // main printed.
        String out = captured.toString();
        assertTrue(out, out.contains("Device Name: iCPlate2"));
        assertTrue(out, out.contains("Firmware Version: " + SimulatedICPlate2.FIRMWARE_VERSION));
        assertTrue(out, out.contains("Serial Number: " + SimulatedICPlate2.SERIAL_NUMBER));
        assertTrue(out, out.contains("MediaType: Standard"));
        assertTrue(out, out.contains("Units: Centimeters"));
        assertFalse(main.isAlive());
    }

    /** Connects as the program does and waits until the device's settings are known. */
    private void connect(Listener l, String port) throws Exception {
        icplate.addListener(l);
        IConnectionSettings settings = icplate.getDefaultSettings();
        settings.setConnectionSettingValue(DeviceFactory.COM_PORT, port);
        // connect returns true only when a device answered on the port.
        assertTrue(icplate.connect(settings));
        // connect asked for the identification; its answer is read on the next 500 ms tick. A getter
        // called before that asks again, and the second answer would still be queued after a reconnect.
        Thread.sleep(400);
        // At most 20 calls. If the serial number is still null after them, the helper returns
        // anyway and the caller's assertions report the failure.
        for (int i = 0; i < 20 && icplate.getSerialNumber() == null; i++) {
            // each call asks the device again and waits a little for the answer
        }
    }

    /**
     * Puts a new sample into the simulated instrument's samples folder: black 8x8 dots 16 pixels
     * apart on white, at the size of the binary image.
     *
     * @return its share of black pixels, in %
     */
    private static double pressMeasureButton() throws Exception {
        // The sample has the binary image's size, so the generated dots map one to one onto it.
        BufferedImage sample = new BufferedImage(ICPlate.BINARY_IMAGE_PIXEL_WIDTH, ICPlate.BINARY_IMAGE_PIXEL_HEIGHT,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sample.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, sample.getWidth(), sample.getHeight());
        g.setColor(Color.BLACK);
        int black = 0;
        // Dots start at 4 and repeat every 16 pixels while a full 8 pixels still fit. For a width
        // of 64, x takes 4, 20, 36 and 52, giving four dots per row, each adding 64 black pixels.
        for (int y = 4; y + 8 <= sample.getHeight(); y += 16) {
            for (int x = 4; x + 8 <= sample.getWidth(); x += 16) {
                g.fillRect(x, y, 8, 8);
                black += 64;
            }
        }
        g.dispose();
        // The folder comes from the samples system property, or the default when it is unset.
        // mkdirs creates it if it is missing.
        File folder = new File(System.getProperty(SimulatedICPlate2.SAMPLES_PROPERTY, SimulatedICPlate2.DEFAULT_SAMPLES_FOLDER));
        folder.mkdirs();
        // The image is written outside the folder first and moved in only once complete. The
        // nanoTime suffix gives each sample a new name, so earlier samples are not overwritten.
        File written = new File("sample.png");
        ImageIO.write(sample, "png", written);
        Files.move(written.toPath(), new File(folder, "sample" + System.nanoTime() + ".png").toPath());
        // For example, a 64×32 image holds 4×2 dots: 512 black pixels out of 2048, which returns
        // 25%.
        return 100.0 * black / (sample.getWidth() * sample.getHeight());
    }

    /**
     * Collects patches in a thread-safe queue. started is volatile so the test thread sees
     * increments made on the driver's thread.
     */
    private static class Listener implements IPlateReaderListener {
        final BlockingQueue<MeasuredDotPatch> patches = new LinkedBlockingQueue<MeasuredDotPatch>();
        volatile int started;

        /**
         * Returns true so each patch comes with its image.
         */
        public boolean captureImages() {
            return true;
        }

        public void startedNewMeasurement() {
            started++;
        }

        public void receiveNewPatchRead(MeasuredDotPatch value) {
            patches.add(value);
        }

        public void lostConnection() {
        }

        public void updateDevice(IPlateReader p_plate) {
        }

        public void wakeUpDevice() {
        }

        public void deviceIsAwake() {
        }
    }

    /**
     * Adds only the IRawImageListener marker to Listener's behaviour.
     */
    private static class RawListener extends Listener implements IRawImageListener {
    }
}
