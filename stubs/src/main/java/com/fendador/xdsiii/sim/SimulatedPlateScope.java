/*
 * Stand-in for the PlateScope instrument: a simulated device at byte level behind the stand-in
 * communications library, one per process, reached over USB (product id PRODUCT_ID, serial number
 * SERIAL_NUMBER) and over Ethernet (localhost, port ETHERNET_PORT) alike.
 *
 * It reads ICP commands (parameters before the two-letter mnemonic, ended by CR) and answers each
 * with its payload followed by the status block <NN>\r\n. What it measures comes from sample images
 * in the folder named by the system property platescope.samples (default samples/platescope under
 * the working directory):
 *  - An image file that appears there (or is written over) after the device first looked at the
 *    folder is one press of the measure button: PM reports 1 until 05SR fetches the reading or 01PM
 *    resets it; further new files wait their turn, and presses also wait while the host holds the
 *    device busy (02LK) or its keys locked (03LK).
 *  - The reading is computed from the image: dot area = share of dark pixels (gray below 128), on
 *    a negative plate (setting 10 = 1) that of the light ones;
 *    dots = connected regions of the rarer of dark and light pixels; ruling = square root of dots
 *    per area; dot size = mean diameter of the circles of the same area as the dots not touching
 *    the edge; angle = mean direction to each dot's nearest neighbour, modulo 90 degrees. The image
 *    is taken as a field of view FIELD_OF_VIEW_UM wide.
 *  - SI serves that image scaled (nearest pixel) to the size asked: SMALL 128x128 (0x0F white,
 *    0x00 black), MEDIUM 384x384 and FULL 1280x1024 (0x01 white, 0x00 black), RAW 1280x1024 gray;
 *    the data command streams it in BCP packets (pixel pairs swapped except SMALL) and then <00>\r\n.
 *  - Stored strips (GR) are the sub-folders of <samples>/strips, in order of their names; each
 *    image in one whose name is a number (e.g. 50.png) is a patch with that target value, measured
 *    as above. 01CD forgets the strip images present at that moment (nothing is deleted); images
 *    added or written over later form strips again.
 * Settings (CF) change when set and read back as set; CK sets the device clock used for the time
 * stamps of readings.
 */
package com.fendador.xdsiii.sim;

import com.fendador.xdsiii.SimulatedInstrument;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The simulated PlateScope; see the file header for what it does. */
public class SimulatedPlateScope implements SimulatedInstrument {

    public static final int PRODUCT_ID = 53856;
    public static final int ETHERNET_PORT = 4900;
    public static final String SERIAL_NUMBER = "SIM00001";
    public static final String SAMPLES_PROPERTY = "platescope.samples";
    public static final String DEFAULT_SAMPLES = "samples/platescope";
    public static final String STRIPS_FOLDER = "strips";
    /** Width of the field of view the sample images show. */
    public static final double FIELD_OF_VIEW_UM = 960;

    private static final int STATUS_OK = 0;
    private static final int STATUS_UNRECOGNIZED = 1;
    private static final int STATUS_IMPROPER_PARAM = 2;
    private static final int STATUS_DATA_FORMAT = 3;
    private static final int STATUS_FUNCTIONAL_ERROR = 6;
    private static final int UNLOCKED = 1;
    private static final int INK_THRESHOLD = 128;
    private static final int PACKET_SIZE = 4096;
    /** Width and height of the image sizes SMALL, MEDIUM, FULL, RAW. */
    private static final int[][] IMAGE_SIZES = {{128, 128}, {384, 384}, {1280, 1024}, {1280, 1024}};
    /** Highest value of each setting item (index = item); -1 for no such item. */
    private static final int[] SETTING_MAX = {-1, -1, -1, -1, -1, -1, 1, 1, 1, -1, 1, 3, 1, 6};

    private static final SimulatedPlateScope INSTANCE = new SimulatedPlateScope();

    private Consumer<byte[]> toHost;
    private final StringBuilder command = new StringBuilder();
    private volatile boolean pluggedIn = true;
    private String firmwareVersion = "08A03";
    private final int[] settings = new int[SETTING_MAX.length];
    private int lockState = UNLOCKED;
    private long clockOffset;
    private int measurementStatus;
    private Reading lastReading;
    private File watchedFolder;
    private final Map<String, String> seenSamples = new HashMap<String, String>();
    private final List<File> presses = new ArrayList<File>();
    private final Set<String> clearedStripImages = new HashSet<String>();

    /** @return the simulated PlateScope of this process. */
    public static SimulatedPlateScope getInstance() {
        return INSTANCE;
    }

    public String getSerialNumber() {
        return SERIAL_NUMBER;
    }

    /** @return whether the device is attached (listed on USB, reachable over Ethernet). */
    public boolean isPluggedIn() {
        return pluggedIn;
    }

    /** Attaches or detaches the device; while detached every write to it fails. */
    public void setPluggedIn(boolean pluggedIn) {
        this.pluggedIn = pluggedIn;
    }

    /** @param version the firmware version SV reports after its "v", e.g. "08A03" */
    public synchronized void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    public synchronized void open(Consumer<byte[]> toHost) {
        this.toHost = toHost;
        command.setLength(0);
    }

    public synchronized void close() {
        toHost = null;
        command.setLength(0);
    }

    public synchronized void receive(byte[] fromHost) {
        if (!pluggedIn) {
            throw new IllegalStateException("The PlateScope is not attached.");
        }
        for (byte b : fromHost) {
            if (b == '\r') {
                String line = command.toString();
                command.setLength(0);
                execute(line);
            } else if (b != '\n') {
                command.append((char) (b & 0xFF));
            }
        }
    }

    private void execute(String line) {
        scanSamples();
        if (line.length() < 2) {
            answer("", STATUS_UNRECOGNIZED);
            return;
        }
        String mnemonic = line.substring(line.length() - 2);
        String params = line.substring(0, line.length() - 2);
        switch (mnemonic) {
            case "SV":
                answer("PlateScope Simulator v" + firmwareVersion + "\r\n", STATUS_OK);
                break;
            case "SN":
                answerIf(params.equals("00"), SERIAL_NUMBER + "\r\n");
                break;
            case "PM":
                if (params.isEmpty()) {
                    answer(measurementStatus + "\r\n", STATUS_OK);
                } else if (params.equals("01")) {
                    measurementStatus = 0;
                    answer("", STATUS_OK);
                } else {
                    answer("", STATUS_IMPROPER_PARAM);
                }
                break;
            case "CK":
                setClock(params);
                break;
            case "LK":
                if (params.equals("01") || params.equals("02") || params.equals("03")) {
                    lockState = Integer.parseInt(params);
                    answer("", STATUS_OK);
                } else {
                    answer("", STATUS_IMPROPER_PARAM);
                }
                break;
            case "CF":
                configure(params);
                break;
            case "GR":
                readStrips(params);
                break;
            case "CD":
                if (params.equals("01")) {
                    for (List<File> strip : strips()) {
                        for (File image : strip) {
                            clearedStripImages.add(stamp(image));
                        }
                    }
                }
                answerIf(params.equals("01"), "");
                break;
            case "SR":
                if (!params.equals("05")) {
                    answer("", STATUS_IMPROPER_PARAM);
                } else if (lastReading == null) {
                    answer("", STATUS_FUNCTIONAL_ERROR);
                } else {
                    measurementStatus = 0;
                    answer(lastReading.sendReadingRecord(), STATUS_OK);
                }
                break;
            case "SI":
                sendImage(params);
                break;
            case "XE":
                answerIf(params.isEmpty(), "00\r\n");
                break;
            case "CE":
            case "MP":
                answerIf(params.isEmpty(), "");
                break;
            case "CV":
                answerIf(params.matches("(\\d{4})+01"), "");
                break;
            default:
                answer("", STATUS_UNRECOGNIZED);
        }
    }

    private void answerIf(boolean paramsValid, String payload) {
        answer(paramsValid ? payload : "", paramsValid ? STATUS_OK : STATUS_IMPROPER_PARAM);
    }

    private void answer(String payload, int status) {
        send((payload + String.format(Locale.ROOT, "<%02d>\r\n", status)).getBytes(StandardCharsets.ISO_8859_1));
    }

    private void send(byte[] bytes) {
        if (toHost != null) {
            toHost.accept(bytes);
        }
    }

    private void setClock(String params) {
        if (params.length() != 16 || !params.endsWith("01")) {
            answer("", STATUS_IMPROPER_PARAM);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HHmmssMMddyyyy");
        format.setLenient(false);
        try {
            clockOffset = format.parse(params.substring(0, 14)).getTime() - System.currentTimeMillis();
            answer("", STATUS_OK);
        } catch (ParseException ex) {
            answer("", STATUS_DATA_FORMAT);
        }
    }

    private void configure(String params) {
        if (!params.matches("\\d{2}|\\d{4}")) {
            answer("", STATUS_IMPROPER_PARAM);
            return;
        }
        int item = Integer.parseInt(params.substring(params.length() - 2));
        if (item >= SETTING_MAX.length || SETTING_MAX[item] < 0) {
            answer("", STATUS_IMPROPER_PARAM);
        } else if (params.length() == 2) {
            answer(settings[item] + "\r\n", STATUS_OK);
        } else {
            int value = Integer.parseInt(params.substring(0, 2));
            if (value > SETTING_MAX[item]) {
                answer("", STATUS_IMPROPER_PARAM);
            } else {
                settings[item] = value;
                answer("", STATUS_OK);
            }
        }
    }

    private void readStrips(String params) {
        List<List<File>> strips = strips();
        if (params.equals("01")) {
            answer(strips.size() + "\r\n", STATUS_OK);
        } else if (params.matches("\\d{2}01") && Integer.parseInt(params.substring(0, 2)) >= 1
                && Integer.parseInt(params.substring(0, 2)) <= strips.size()) {
            answer(stripRecord(strips.get(Integer.parseInt(params.substring(0, 2)) - 1)), STATUS_OK);
        } else {
            answer("", STATUS_IMPROPER_PARAM);
        }
    }

    private String stripRecord(List<File> strip) {
        StringBuilder patches = new StringBuilder();
        int count = 0;
        long newest = 0;
        for (File file : strip) {
            newest = Math.max(newest, file.lastModified());
            Analysis analysis = Analysis.of(readImage(file), settings[10] == 1);
            if (analysis != null) {
                count++;
                patches.append(number(target(file))).append(',').append(number(analysis.dotArea)).append(',')
                        .append(number(analysis.angle)).append(',').append(number(analysis.dotSizeUm)).append(',')
                        .append(number(analysis.linesPerCm)).append(',').append(number(analysis.linesPerCm))
                        .append("\r\n");
            }
        }
        return timestamp(new Date(newest)) + "," + count + "," + settings[11] + "," + settings[10] + ","
                + settings[12] + "," + settings[13] + "\r\n" + patches;
    }

    private void sendImage(String params) {
        if (!params.matches("0[01]0[0-3]")) {
            answer("", STATUS_IMPROPER_PARAM);
            return;
        }
        int size = params.charAt(3) - '0';
        if (lastReading == null) {
            answer("", STATUS_FUNCTIONAL_ERROR);
            return;
        }
        int width = IMAGE_SIZES[size][0];
        int height = IMAGE_SIZES[size][1];
        if (params.charAt(1) == '0') {
            answer(width + "," + height + ",8," + (width * height) + "," + (FIELD_OF_VIEW_UM / width) + "\r\n",
                    STATUS_OK);
            return;
        }
        byte[] pixels = lastReading.analysis.pixels(size, width, height);
        for (int start = 0; start < pixels.length; start += PACKET_SIZE) {
            int length = Math.min(PACKET_SIZE, pixels.length - start);
            ByteArrayOutputStream packet = new ByteArrayOutputStream(length + 6);
            packet.write(0x7E);
            packet.write(length >>> 24);
            packet.write(length >>> 16);
            packet.write(length >>> 8);
            packet.write(length);
            for (int i = start; i < start + length; i += 2) {
                // pairs go out swapped for every size but SMALL; the host swaps them back
                if (size > 0 && i + 1 < start + length) {
                    packet.write(pixels[i + 1]);
                    packet.write(pixels[i]);
                } else {
                    packet.write(pixels[i]);
                    if (i + 1 < start + length) {
                        packet.write(pixels[i + 1]);
                    }
                }
            }
            packet.write(0x7F);
            send(packet.toByteArray());
        }
        answer("", STATUS_OK);
    }

    /** Looks for new sample images; a new one is a press of the measure button. */
    private void scanSamples() {
        File folder = new File(System.getProperty(SAMPLES_PROPERTY, DEFAULT_SAMPLES)).getAbsoluteFile();
        File[] files = imagesIn(folder);
        if (!folder.equals(watchedFolder)) {
            watchedFolder = folder;
            seenSamples.clear();
            presses.clear();
            for (File file : files) {
                seenSamples.put(file.getName(), stamp(file));
            }
        } else {
            for (File file : files) {
                String stamp = stamp(file);
                if (!stamp.equals(seenSamples.put(file.getName(), stamp))) {
                    presses.add(file);
                }
            }
        }
        while (measurementStatus == 0 && lockState == UNLOCKED && !presses.isEmpty()) {
            Analysis analysis = Analysis.of(readImage(presses.remove(0)), settings[10] == 1);
            if (analysis != null) {
                lastReading = new Reading(analysis);
                measurementStatus = 1;
            }
        }
    }

    /** @return the stored strips: the images of each strip folder not cleared, by target value. */
    private List<List<File>> strips() {
        File root = new File(watchedFolder, STRIPS_FOLDER);
        File[] folders = root.listFiles(File::isDirectory);
        List<List<File>> strips = new ArrayList<List<File>>();
        if (folders == null) {
            return strips;
        }
        Arrays.sort(folders, Comparator.comparing((File f) -> numberOrNaN(f.getName()))
                .thenComparing(File::getName));
        for (File folder : folders) {
            List<File> strip = new ArrayList<File>();
            for (File image : imagesIn(folder)) {
                if (!Double.isNaN(target(image)) && !clearedStripImages.contains(stamp(image))) {
                    strip.add(image);
                }
            }
            strip.sort(Comparator.comparingDouble(SimulatedPlateScope::target));
            if (!strip.isEmpty() && strips.size() < 99) {
                strips.add(strip);
            }
        }
        return strips;
    }

    private static File[] imagesIn(File folder) {
        Set<String> suffixes = new HashSet<String>();
        for (String suffix : ImageIO.getReaderFileSuffixes()) {
            suffixes.add(suffix.toLowerCase(Locale.ROOT));
        }
        File[] files = folder.listFiles(f -> f.isFile() && suffixes.contains(suffix(f.getName())));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String suffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static double target(File image) {
        String name = image.getName();
        return numberOrNaN(name.substring(0, name.lastIndexOf('.')));
    }

    private static double numberOrNaN(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    private static String stamp(File file) {
        return file.getAbsolutePath() + "|" + file.lastModified() + "|" + file.length();
    }

    private static BufferedImage readImage(File file) {
        try {
            return ImageIO.read(file);
        } catch (IOException | RuntimeException ex) {
            return null;
        }
    }

    private String timestamp(Date date) {
        return new SimpleDateFormat("HH:mm:ss MM/dd/yyyy").format(date);
    }

    private static String number(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A spot measurement: the image, its values and the settings at the press. */
    private final class Reading {
        final Analysis analysis;
        final String header;

        Reading(Analysis analysis) {
            this.analysis = analysis;
            header = timestamp(new Date(System.currentTimeMillis() + clockOffset)) + "," + settings[11] + ","
                    + settings[10] + "," + settings[12] + "," + settings[13];
        }

        String sendReadingRecord() {
            return header + "\r\n" + number(analysis.dotArea) + "," + number(analysis.angle) + ","
                    + number(analysis.dotSizeUm) + "," + number(analysis.linesPerCm) + ","
                    + number(analysis.linesPerCm * 2.54) + "\r\n";
        }
    }

    /** The gray pixels of a sample image and what is measured from them. */
    private static final class Analysis {
        final int width;
        final int height;
        final int[] gray;
        double dotArea;
        double angle;
        double dotSizeUm;
        double linesPerCm;

        private Analysis(BufferedImage image) {
            width = image.getWidth();
            height = image.getHeight();
            gray = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = image.getRGB(x, y);
                    gray[y * width + x] = (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114)
                            / 1000;
                }
            }
        }

        static Analysis of(BufferedImage image, boolean negative) {
            if (image == null || image.getWidth() < 1 || image.getHeight() < 1) {
                return null;
            }
            Analysis analysis = new Analysis(image);
            analysis.measure(negative);
            return analysis;
        }

        /** @param negative whether the plate is a negative (setting 10 = 1), where the ink is light */
        private void measure(boolean negative) {
            int ink = 0;
            for (int g : gray) {
                if (g < INK_THRESHOLD) {
                    ink++;
                }
            }
            dotArea = 100.0 * (negative ? gray.length - ink : ink) / gray.length;
            boolean dotsAreInk = ink * 2 <= gray.length;
            double micronsPerPixel = FIELD_OF_VIEW_UM / width;

            // connected regions (4-neighbours) of the dot pixels
            boolean[] done = new boolean[gray.length];
            int[] stack = new int[gray.length];
            List<double[]> allDots = new ArrayList<double[]>();
            List<double[]> innerDots = new ArrayList<double[]>();
            for (int start = 0; start < gray.length; start++) {
                if (done[start] || (gray[start] < INK_THRESHOLD) != dotsAreInk) {
                    continue;
                }
                int top = 0;
                stack[top++] = start;
                done[start] = true;
                long area = 0;
                double sumX = 0;
                double sumY = 0;
                boolean edge = false;
                while (top > 0) {
                    int p = stack[--top];
                    int x = p % width;
                    int y = p / width;
                    area++;
                    sumX += x;
                    sumY += y;
                    edge |= x == 0 || y == 0 || x == width - 1 || y == height - 1;
                    int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1,
                            y < height - 1 ? p + width : -1};
                    for (int q : next) {
                        if (q >= 0 && !done[q] && (gray[q] < INK_THRESHOLD) == dotsAreInk) {
                            done[q] = true;
                            stack[top++] = q;
                        }
                    }
                }
                double[] dot = {sumX / area, sumY / area, area};
                allDots.add(dot);
                if (!edge) {
                    innerDots.add(dot);
                }
            }
            List<double[]> dots = innerDots.isEmpty() ? allDots : innerDots;

            double areaCm2 = (width * micronsPerPixel / 1e4) * (height * micronsPerPixel / 1e4);
            linesPerCm = Math.sqrt(allDots.size() / areaCm2);

            double diameters = 0;
            for (double[] dot : dots) {
                diameters += 2 * Math.sqrt(dot[2] / Math.PI);
            }
            dotSizeUm = dots.isEmpty() ? 0 : diameters / dots.size() * micronsPerPixel;

            // nearest-neighbour directions, averaged with a period of 90 degrees
            double sin = 0;
            double cos = 0;
            for (double[] dot : dots) {
                double[] nearest = null;
                double best = Double.MAX_VALUE;
                for (double[] other : dots) {
                    double d = (other[0] - dot[0]) * (other[0] - dot[0]) + (other[1] - dot[1]) * (other[1] - dot[1]);
                    if (other != dot && d < best) {
                        best = d;
                        nearest = other;
                    }
                }
                if (nearest != null) {
                    double direction = Math.atan2(dot[1] - nearest[1], nearest[0] - dot[0]);
                    sin += Math.sin(4 * direction);
                    cos += Math.cos(4 * direction);
                }
            }
            double degrees = (sin == 0 && cos == 0) ? 0 : Math.toDegrees(Math.atan2(sin, cos)) / 4;
            angle = Math.round(((degrees % 90) + 90) % 90 * 100) / 100.0;
            if (angle >= 90) {
                angle -= 90;
            }
        }

        /** @return the image scaled to that size as the device sends it. */
        byte[] pixels(int size, int targetWidth, int targetHeight) {
            byte[] pixels = new byte[targetWidth * targetHeight];
            for (int y = 0; y < targetHeight; y++) {
                for (int x = 0; x < targetWidth; x++) {
                    int g = gray[(y * height / targetHeight) * width + x * width / targetWidth];
                    byte white = size == 0 ? (byte) 0x0F : (byte) 0x01;
                    pixels[y * targetWidth + x] = size == 3 ? (byte) g : (g < INK_THRESHOLD ? 0x00 : white);
                }
            }
            return pixels;
        }
    }
}
