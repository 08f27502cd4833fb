package com.fendador.image;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** ImageAnalyzer through the native library (the stand-in in stubs/) on an image of known dots. */
public class ImageAnalyzerTest {

    private static final int SIZE = 384;
    private static final byte WHITE = 0x01;
    private static final byte BLACK = 0x00;

    /**
     * A MEDIUM image of round black dots of the given radius on a square grid with the given pitch,
     * turned by the given angle counter-clockwise as seen on screen (pixel rows run downwards).
     */
    static byte[] dotImage(double radius, double pitch, double angleDegrees) {
        double ux = Math.cos(Math.toRadians(angleDegrees)), uy = -Math.sin(Math.toRadians(angleDegrees));
        double vx = -uy, vy = ux;
        byte[] image = new byte[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                double dx = x - SIZE / 2.0, dy = y - SIZE / 2.0;
                double a = Math.rint((dx * ux + dy * uy) / pitch), b = Math.rint((dx * vx + dy * vy) / pitch);
                double ex = dx - pitch * (a * ux + b * vx), ey = dy - pitch * (a * uy + b * vy);
                image[y * SIZE + x] = ex * ex + ey * ey <= radius * radius ? BLACK : WHITE;
            }
        }
        return image;
    }

    @Test
    public void calculateMeasuresSizeAngleAndPitchOfTheDots() throws Exception {
        byte[] image = dotImage(6, 24, 15);
        // Left in the working directory (target/run) as a raw file for ImageAnalyzer.main.
        Files.write(Paths.get("dots.bin"), image);

        float micronsPerPixel = 2.5f;
        IImageMetaData metaData = new ImageAnalyzer().calculate(image, SIZE, SIZE, 20f, IImageAnalyzer.AM,
                IImageAnalyzer.PLUS, micronsPerPixel);

        assertEquals("dot size (diameter, microns)", 2 * 6 * 2.5, metaData.getDotSize(), 1.0);
        assertEquals("dot angle (degrees)", 15, metaData.getDotAngle(), 0.5);
        assertEquals("dot pitch (lines per cm)", 10000 / (24 * 2.5), metaData.getDotPitch(), 2.0);
    }
}
