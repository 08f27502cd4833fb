/*
 * Part of the stand-in for the iCPlate2 instrument (see SimulatedICPlate2): what the simulated
 * instrument makes of one sample image, in the plainest way.
 */
package com.fendador.xdsiii.sim;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Locale;

/**
 * One measurement of a sample image. The image is stretched over the instrument's field (nearest
 * pixel) once as the 647x487 greyscale image and once as the 385x288 binary image (grey below 128 is
 * black), where one pixel is 2.1 micrometres. Ink is black on a positive plate, white on a negative.
 * <ul>
 * <li>dot area: share of ink pixels in the binary image, in %</li>
 * <li>visual coverage (D): mean ink density of the greyscale image, in %</li>
 * <li>dots: the 4-connected ink areas of the binary image; dot diameter: that of a circle of their
 * mean area</li>
 * <li>screen ruling: one over the median distance from a dot centre to the nearest other one</li>
 * <li>angle: median direction to that nearest dot, folded into 0..90 degrees</li>
 * </ul>
 */
final class ICPlate2Measurement {

    static final int BINARY_WIDTH = 385;
    static final int BINARY_HEIGHT = 288;
    static final int BINARY_IMAGE_BYTES = BINARY_WIDTH * BINARY_HEIGHT / 8;
    static final int GREY_WIDTH = 647;
    static final int GREY_HEIGHT = 487;

    private static final double MICRONS_PER_PIXEL = 2.1;
    /** Dots whose nearest neighbour is looked for; enough for a median. */
    private static final int MAX_DOTS_FOR_SPACING = 1000;

    private final byte[] binaryImage = new byte[BINARY_IMAGE_BYTES];
    private final byte[] greyImage = new byte[GREY_WIDTH * GREY_HEIGHT];
    private final double dotArea;
    private final double coverage;
    private final double dotDiameterMM;
    private final double rulingPerCM;
    private final double angle;

    ICPlate2Measurement(BufferedImage sample, boolean negative) {
        long density = 0;
        for (int y = 0; y < GREY_HEIGHT; y++) {
            for (int x = 0; x < GREY_WIDTH; x++) {
                int grey = grey(sample, x, y, GREY_WIDTH, GREY_HEIGHT);
                greyImage[y * GREY_WIDTH + x] = (byte) grey;
                density += negative ? grey : 255 - grey;
            }
        }
        coverage = 100.0 * density / (255.0 * GREY_WIDTH * GREY_HEIGHT);

        boolean[] ink = new boolean[BINARY_WIDTH * BINARY_HEIGHT];
        int inkPixels = 0;
        for (int y = 0; y < BINARY_HEIGHT; y++) {
            for (int x = 0; x < BINARY_WIDTH; x++) {
                boolean black = grey(sample, x, y, BINARY_WIDTH, BINARY_HEIGHT) < 128;
                if (black) {
                    binaryImage[(y / 8) * BINARY_WIDTH + x] |= (byte) (1 << (y % 8));
                }
                ink[y * BINARY_WIDTH + x] = black != negative;
                if (black != negative) {
                    inkPixels++;
                }
            }
        }
        dotArea = 100.0 * inkPixels / (BINARY_WIDTH * BINARY_HEIGHT);

        double[][] centres = dotCentres(ink);
        int dots = centres.length;
        dotDiameterMM = dots == 0 ? 0.0 : 2.0 * Math.sqrt((double) inkPixels / dots / Math.PI) * MICRONS_PER_PIXEL / 1000.0;

        int measured = Math.min(dots, MAX_DOTS_FOR_SPACING);
        double[] distances = new double[measured];
        double[] angles = new double[measured];
        for (int i = 0; i < measured && dots > 1; i++) {
            double best = Double.MAX_VALUE;
            for (int j = 0; j < dots; j++) {
                double dx = centres[j][0] - centres[i][0];
                double dy = centres[i][1] - centres[j][1];
                double d = dx * dx + dy * dy;
                if (j != i && d < best) {
                    best = d;
                    distances[i] = Math.sqrt(d);
                    angles[i] = ((Math.toDegrees(Math.atan2(dy, dx)) % 90.0) + 90.0) % 90.0;
                }
            }
        }
        if (dots > 1) {
            rulingPerCM = 10000.0 / (median(distances) * MICRONS_PER_PIXEL);
            angle = median(angles);
        } else {
            rulingPerCM = 0.0;
            angle = 0.0;
        }
    }

    /** @return the grey level (0..255) at (x,y) of the sample stretched to width x height */
    private static int grey(BufferedImage sample, int x, int y, int width, int height) {
        int rgb = sample.getRGB(x * sample.getWidth() / width, y * sample.getHeight() / height);
        return (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
    }

    /** @return the centre (x,y) of each 4-connected ink area */
    private static double[][] dotCentres(boolean[] ink) {
        boolean[] done = new boolean[ink.length];
        int[] stack = new int[ink.length];
        double[][] centres = new double[ink.length][];
        int dots = 0;
        for (int start = 0; start < ink.length; start++) {
            if (!ink[start] || done[start]) {
                continue;
            }
            long sumX = 0;
            long sumY = 0;
            int size = 0;
            int top = 0;
            stack[top++] = start;
            done[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % BINARY_WIDTH;
                int y = p / BINARY_WIDTH;
                sumX += x;
                sumY += y;
                size++;
                int[] neighbours = {x > 0 ? p - 1 : -1, x < BINARY_WIDTH - 1 ? p + 1 : -1, p - BINARY_WIDTH, p + BINARY_WIDTH};
                for (int n : neighbours) {
                    if (n >= 0 && n < ink.length && ink[n] && !done[n]) {
                        done[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            centres[dots++] = new double[] {(double) sumX / size, (double) sumY / size};
        }
        return Arrays.copyOf(centres, dots);
    }

    private static double median(double[] values) {
        double[] sorted = values.clone();
        Arrays.sort(sorted);
        return sorted[sorted.length / 2];
    }

    /** @return the line the instrument sends unasked after a measurement, CR LF included */
    String getLine(boolean fm, boolean inch) {
        if (fm) {
            // in FM mode the dot size after "mm :" is read as micrometres
            return String.format(Locale.ROOT, "%% %.1f  D %.1f  mm : %.1f\r\n", dotArea, coverage, dotDiameterMM * 1000.0);
        }
        return String.format(Locale.ROOT, "%% %.1f  D %.1f  a : %.1f  %s : %.1f  mm : %.3f\r\n", dotArea, coverage, angle,
                inch ? "lpi" : "L/cm", inch ? rulingPerCM * 2.54 : rulingPerCM, dotDiameterMM);
    }

    double getDotArea() {
        return dotArea;
    }

    byte[] getBinaryImage() {
        return binaryImage;
    }

    byte[] getGreyImage() {
        return greyImage;
    }
}
