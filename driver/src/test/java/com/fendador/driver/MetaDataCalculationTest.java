/*
 * Runs the metadata calculation that the driver factory creates on synthetic dot images and checks
 * its results against the geometry that drew them. dotImage draws a rotated dot grid, image wraps
 * those bytes with a pixel scale and a color map, and strip builds a strip whose patches calculate
 * fills in. The first test checks that the returned strip is the same object and holds the
 * expected dot size, angle and screen rulings. The second test checks that calculate refuses the
 * cases it does not handle.
 */
package com.fendador.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;

/** MetaDataCalculation as the driver factory makes it, through ImageAnalyzer and its native library (the stand-in in stubs/). */
public class MetaDataCalculationTest {

    private static final int SIZE = 384;
    private static final byte WHITE = 0x01;
    private static final byte BLACK = 0x00;

    /**
     * A MEDIUM image of round black dots of the given radius on a square grid with the given pitch,
     * turned by the given angle counter-clockwise as seen on screen (pixel rows run downwards).
     */
    static byte[] dotImage(double radius, double pitch, double angleDegrees) {
        // u is the grid's first axis; its y part is negated because pixel rows grow downwards, so
        // a positive angle turns the grid counter-clockwise on screen. v is u turned by a further
        // quarter turn.
        double ux = Math.cos(Math.toRadians(angleDegrees)), uy = -Math.sin(Math.toRadians(angleDegrees));
        double vx = -uy, vy = ux;
        byte[] image = new byte[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Offsets are measured from the image centre, so a dot is always centred on pixel
                // (192, 192).
                double dx = x - SIZE / 2.0, dy = y - SIZE / 2.0;
                // a and b are the indices of the nearest grid point, found by projecting the
                // offset onto each axis in units of the pitch and rounding.
                double a = Math.rint((dx * ux + dy * uy) / pitch), b = Math.rint((dx * vx + dy * vy) / pitch);
                double ex = dx - pitch * (a * ux + b * vx), ey = dy - pitch * (a * uy + b * vy);
                // A pixel is black when it lies within radius of its nearest grid point. With
                // angle 0 and pitch 24, pixel (194, 193) is offset (2, 1) from the centre dot: 5
                // <= 36, so it is black. Pixel (200, 192) is offset (8, 0): 64 > 36, so it is
                // white.
                image[y * SIZE + x] = ex * ex + ey * ey <= radius * radius ? BLACK : WHITE;
            }
        }
        return image;
    }

    /**
     * The last constructor argument is the microns per pixel, from which the calculation derives
     * its micron values. The color map carries the image size that calculate checks.
     */
    private static SpotMeasurementImage image(ImageSizeEnum size, byte[] bytes, double micronsPerPixel) {
        SpotMeasurementImage image = new SpotMeasurementImage(SIZE, SIZE, 8, bytes.length, micronsPerPixel);
        image.setImage(bytes);
        image.setImageColorMap(new ImageColorMap(size));
        return image;
    }

    private static PlateScopeStrip strip(int patches) {
        PlateScopePatch[] patch = new PlateScopePatch[patches];
        for (int i = 0; i < patches; i++) {
            // Every patch gets the same constructor values. Only dot size, angle and lines per cm
            // and per inch are asserted after calculate.
            patch[i] = new PlateScopePatch(-1, 20, -1, -1, -1, -1, -1);
        }
        return new PlateScopeStrip("14:05:10 03/15/2009", PlusMinusEnum.PLUS, ScreeningEnum.AM, MediaEnum.PLATE,
                IlluminationSettingsEnum.Auto, patch);
    }

    @Test
    public void calculateWritesSizeAngleAndPitchOfTheDotsIntoThePatch() throws Exception {
        byte[] bytes = dotImage(6, 24, 15);
        // Left in the working directory (target/run) as a raw file for ImageAnalyzer.main.
        Files.write(Paths.get("dots.bin"), bytes);
        PlateScopeStrip strip = strip(1);

        // With a radius of 6 px, a pitch of 24 px and 2.5 microns per pixel, the expected values
        // are a diameter of 30 microns, a pitch of 60 microns, 10000 / 60 ≈ 166.7 lines per cm and
        // 25400 / 60 ≈ 423.3 lines per inch.
        IPlateScopeStrip result = new PlateScopeDriverFactory().createMetaDataCalculation()
                .calculate(strip, image(ImageSizeEnum.MEDIUM, bytes, 2.5));

        assertSame(strip, result);
        IPlateScopePatch patch = result.getPatches()[0];
        assertEquals("dot size (diameter, microns)", 2 * 6 * 2.5, patch.getDotSize(), 1.0);
        assertEquals("dot angle (degrees)", 15, patch.getDotAngle(), 0.5);
        assertEquals("lines per cm", 10000 / (24 * 2.5), patch.getLinesPerCM(), 2.0);
        assertEquals("lines per inch", 2.54 * 10000 / (24 * 2.5), patch.getLinesPerIN(), 5.0);
    }

    @Test
    public void calculateRefusesOtherImageSizesAndStripsOfSeveralPatches() {
        // Each try reaches fail only if calculate returns normally. The first case keeps one patch
        // but uses a FULL color map, and the second keeps MEDIUM but has two patches, so each case
        // breaks one rule only.
        IMetaDataCalculation calculation = new PlateScopeDriverFactory().createMetaDataCalculation();
        byte[] bytes = dotImage(6, 24, 15);
        try {
            calculation.calculate(strip(1), image(ImageSizeEnum.FULL, bytes, 2.5));
            fail("only MEDIUM images are calculated");
        } catch (MetaDataCalculationException expected) {
        }
        try {
            calculation.calculate(strip(2), image(ImageSizeEnum.MEDIUM, bytes, 2.5));
            fail("only strips of one patch are calculated");
        } catch (MetaDataCalculationException expected) {
        }
    }
}
