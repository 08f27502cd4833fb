/*
 * Stand-in for the iCPlate2 instrument (a plate reader on a serial line), which is not at hand.
 * Written from the commands ICPlate (icplate) sends and the replies it parses; the
 * communications library stand-in puts it at the far end of a serial connection.
 */
package com.fendador.xdsiii.sim;

import com.fendador.xdsiii.SimulatedInstrument;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * A simulated iCPlate2 Advanced at byte level.
 * <p>
 * Commands are ESC, a letter, parameter bytes and CR LF. They are cut by their fixed length, not at
 * CR LF, because a parameter byte may be 0x0D or 0x0A; bytes that don't start a known command are
 * dropped.
 * <ul>
 * <li>{@code ESC ?} device type: {@code ?A}</li>
 * <li>{@code ESC i} identification: {@code iCPlate2 v2.05 <settings word, hex> sn:<serial>}</li>
 * <li>{@code ESC S hh ll} stores the settings word (see ICPlateSettings for its bits)</li>
 * <li>{@code ESC I} binary image of the last measurement: a header line, 36 bands of 385 columns
 * (bit y%8 of byte (y/8)*385+x, 1 = black), {@code End Image}</li>
 * <li>{@code ESC V k b} greyscale image of the last measurement: a header line, 647x487 grey bytes
 * row by row, {@code End Image}; with no measurement yet the data says "no image" (0x98)</li>
 * <li>{@code ESC G} the curve in the EPROM, one {@code %N <dot area> <reference>} line a point</li>
 * <li>{@code ESC W aH aL p1 p0} writes one EPROM word (answer {@code W}); {@code ESC U} commits the
 * written words. The curve lives at the 50 words from address 1024: word 1024+i holds curve slots
 * 2i+1 and 2i, slot s &gt; 0 is the reference of dot area s-1, 0xFF is no point.</li>
 * </ul>
 * The measure button is the samples folder (system property {@value #SAMPLES_PROPERTY}, default
 * {@value #DEFAULT_SAMPLES_FOLDER} under the working directory): each image file that appears
 * there after {@link #open} is one press. The device measures it (see {@link ICPlate2Measurement}),
 * sends the measurement line unasked and keeps the image for ESC I / ESC V. Presses wait until the
 * host has asked for the identification once.
 * <p>
 * The settings word and the EPROM outlive a connection (close, then open again), as the
 * instrument's memory does.
 */
public class SimulatedICPlate2 implements SimulatedInstrument {

    /** The serial port the instrument is on. */
    public static final String PORT_NAME = "COM3";

    /** System property naming the samples folder. */
    public static final String SAMPLES_PROPERTY = "icplate.samples";

    public static final String DEFAULT_SAMPLES_FOLDER = "samples/icplate";

    /** What the instrument tells of itself in its identification line. */
    public static final String NAME = "iCPlate2";
    public static final String FIRMWARE_VERSION = "v2.05";
    public static final String SERIAL_NUMBER = "IC2000117";

    private static final byte ESC = 27;
    private static final int CHUNK_SIZE = 4096;
    private static final int SAMPLE_POLL_MS = 200;

    private static final int CURVE_ADDRESS = 1024;
    private static final int CURVE_WORDS = 50;

    private static final int SCREENING_FM_BIT = 1 << 12;
    private static final int UNITS_INCH_BIT = 1 << 7;
    private static final int NEGATIVE_BIT = 1 << 6;

    private final Object lock = new Object();
    /** The instrument's own memory: the settings word and the committed EPROM words. */
    private int settingsWord = 0;
    private final Map<Integer, Integer> eprom = new TreeMap<Integer, Integer>();
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    /** EPROM words written since the last commit. */
    private final Map<Integer, Integer> written = new TreeMap<Integer, Integer>();
    private Consumer<byte[]> toHost;
    private boolean identified;
    private ICPlate2Measurement lastMeasurement;
    private Thread sampleWatcher;

    public SimulatedICPlate2() {
        // as shipped: a plate with 3 % dot gain, a point every 10 % between 0 and 100 %
        int[] slots = new int[CURVE_WORDS * 2];
        Arrays.fill(slots, 0xFF);
        slots[0] = 0;
        for (int reference = 10; reference <= 90; reference += 10) {
            slots[reference + 3 + 1] = reference;
        }
        for (int i = 0; i < CURVE_WORDS; i++) {
            eprom.put(CURVE_ADDRESS + i, (slots[2 * i + 1] << 8) | slots[2 * i]);
        }
    }

    @Override
    public void open(Consumer<byte[]> toHost) {
        synchronized (lock) {
            this.toHost = toHost;
            identified = false;
            input.reset();
        }
        File folder = new File(System.getProperty(SAMPLES_PROPERTY, DEFAULT_SAMPLES_FOLDER));
        Set<String> seen = new HashSet<String>(Arrays.asList(list(folder)));
        sampleWatcher = new Thread(() -> watchSamples(folder, seen), "SimulatedICPlate2 samples");
        sampleWatcher.setDaemon(true);
        sampleWatcher.start();
    }

    @Override
    public void close() {
        Thread watcher = sampleWatcher;
        sampleWatcher = null;
        if (watcher != null) {
            watcher.interrupt();
            try {
                watcher.join(2000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (lock) {
            toHost = null;
            input.reset();
            written.clear();
        }
    }

    @Override
    public void receive(byte[] fromHost) {
        synchronized (lock) {
            if (toHost == null) {
                return;
            }
            input.write(fromHost, 0, fromHost.length);
            byte[] bytes = input.toByteArray();
            int start = 0;
            while (start < bytes.length) {
                if (bytes[start] != ESC) {
                    start++;
                    continue;
                }
                if (bytes.length - start < 2) {
                    break;
                }
                int length = commandLength(bytes[start + 1]);
                if (length < 0) {
                    start++;
                    continue;
                }
                if (bytes.length - start < length) {
                    break;
                }
                if (bytes[start + length - 2] != '\r' || bytes[start + length - 1] != '\n') {
                    start++;
                    continue;
                }
                execute(Arrays.copyOfRange(bytes, start, start + length));
                start += length;
            }
            input.reset();
            input.write(bytes, start, bytes.length - start);
        }
    }

    /** @return the length of the command with that letter, CR LF included; -1 if unknown. */
    private static int commandLength(byte letter) {
        switch (letter) {
            case '?':
            case 'i':
            case 'I':
            case 'G':
            case 'U':
                return 4;
            case 'S':
            case 'V':
                return 6;
            case 'W':
                return 8;
            default:
                return -1;
        }
    }

    private void execute(byte[] cmd) {
        switch (cmd[1]) {
            case '?':
                send("?A\r\n");
                break;
            case 'i':
                send(NAME + " " + FIRMWARE_VERSION + " " + Integer.toHexString(settingsWord).toUpperCase(Locale.ROOT)
                        + " sn:" + SERIAL_NUMBER + "\r\n");
                identified = true;
                break;
            case 'S':
                settingsWord = ((cmd[2] & 0xFF) << 8) | (cmd[3] & 0xFF);
                send("S\r\n");
                break;
            case 'I':
                sendBinaryImage();
                break;
            case 'V':
                sendGreyImage();
                break;
            case 'G':
                sendCurve();
                break;
            case 'W':
                written.put(((cmd[2] & 0xFF) << 8) | (cmd[3] & 0xFF), ((cmd[4] & 0xFF) << 8) | (cmd[5] & 0xFF));
                send("W");
                break;
            case 'U':
                eprom.putAll(written);
                written.clear();
                send("U\r\n");
                break;
        }
    }

    private void sendBinaryImage() {
        ICPlate2Measurement m = lastMeasurement;
        byte[] data = m != null ? m.getBinaryImage() : new byte[ICPlate2Measurement.BINARY_IMAGE_BYTES];
        double dotArea = m != null ? m.getDotArea() : 0.0;
        String screening = (settingsWord & SCREENING_FM_BIT) != 0 ? "FM" : "AM";
        send(String.format(Locale.ROOT, "%s s:%s %.1f %% Image\r\n", NAME, screening, dotArea));
        sendImageData(data);
    }

    private void sendGreyImage() {
        ICPlate2Measurement m = lastMeasurement;
        byte[] data;
        if (m != null) {
            data = m.getGreyImage();
        } else {
            data = new byte[ICPlate2Measurement.GREY_WIDTH * ICPlate2Measurement.GREY_HEIGHT];
            Arrays.fill(data, (byte) 0x98);
        }
        send("Full Image " + ICPlate2Measurement.GREY_WIDTH + " " + ICPlate2Measurement.GREY_HEIGHT + "\r\n");
        sendImageData(data);
    }

    private void sendImageData(byte[] data) {
        for (int i = 0; i < data.length; i += CHUNK_SIZE) {
            send(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE)));
        }
        send("End Image\r\n");
    }

    private void sendCurve() {
        int[] slots = new int[CURVE_WORDS * 2];
        for (int i = 0; i < CURVE_WORDS; i++) {
            Integer word = eprom.get(CURVE_ADDRESS + i);
            int w = word != null ? word : 0xFFFF;
            slots[2 * i + 1] = w >> 8;
            slots[2 * i] = w & 0xFF;
        }
        StringBuilder lines = new StringBuilder();
        for (int s = 1; s < slots.length; s++) {
            if (slots[s] != 0xFF) {
                lines.append(String.format(Locale.ROOT, "%%N %.1f %.1f\r\n", (double) (s - 1), (double) slots[s]));
            }
        }
        if (lines.length() > 0) {
            send(lines.toString());
        }
    }

    private void send(String text) {
        send(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private void send(byte[] bytes) {
        if (toHost != null) {
            toHost.accept(bytes);
        }
    }

    /** One press of the measure button for each new image file in the folder, oldest name first. */
    private void watchSamples(File folder, Set<String> seen) {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(SAMPLE_POLL_MS);
            } catch (InterruptedException ex) {
                return;
            }
            synchronized (lock) {
                if (!identified) {
                    continue;
                }
            }
            String[] names = list(folder);
            Arrays.sort(names);
            for (String name : names) {
                if (seen.contains(name)) {
                    continue;
                }
                BufferedImage sample;
                try {
                    sample = ImageIO.read(new File(folder, name));
                } catch (IOException ex) {
                    continue; // perhaps still being written: try again next time
                }
                seen.add(name);
                if (sample != null) {
                    measure(sample);
                    break;
                }
            }
        }
    }

    private void measure(BufferedImage sample) {
        int settings;
        synchronized (lock) {
            settings = settingsWord;
        }
        ICPlate2Measurement m = new ICPlate2Measurement(sample, (settings & NEGATIVE_BIT) != 0);
        synchronized (lock) {
            lastMeasurement = m;
            send(m.getLine((settings & SCREENING_FM_BIT) != 0, (settings & UNITS_INCH_BIT) != 0));
        }
    }

    private static String[] list(File folder) {
        String[] names = folder.list((dir, name) -> new File(dir, name).isFile());
        return names != null ? names : new String[0];
    }
}
