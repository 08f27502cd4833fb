/*
 * Opens a PNG file, decodes it through JAI, and runs a histogram check on the first band that can
 * create an inverted copy of the image. The constructor owns the file stream and closes it after
 * preprocessing, even when decoding throws.
 */
package com.fendador.platequality;

import com.sun.media.jai.codec.FileSeekableStream;

import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;

import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class SpotCentroids {

    public SpotCentroids(String sourceFile) {

        ParameterBlock pb = new ParameterBlock();
        FileSeekableStream s = null;

        try {
            s = new FileSeekableStream(sourceFile);
        } catch (IOException e) {
            // The IOException is kept as the cause.
            throw new IllegalArgumentException("Cannot open image file: " + sourceFile, e);
        }
        pb.add(s);

        try {
            PlanarImage sourceImage = JAI.create("PNG", pb);
            PreprocessImage(sourceImage);
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // A close failure is only printed, so it cannot hide an exception from decoding.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a histogram of the image and compares the low and high bin bounds of band 0. When the
     * low bound exceeds the high one, it builds a JAI "invert" operation on the same source. It
     * returns the input image as given.
     */
    private PlanarImage PreprocessImage(PlanarImage inputImage) {

        ParameterBlock pb = new ParameterBlock();
        pb.addSource(inputImage);

        RenderedOp hist = JAI.create("histogram", pb);

        Histogram histogram = (Histogram) hist.getProperty("histogram");

        double minCount = histogram.getLowValue(0);
        double maxCount = histogram.getHighValue(0);

        if (minCount > maxCount) {
            pb = new ParameterBlock();
            pb.addSource(inputImage);

            RenderedOp inverted = JAI.create("invert", pb);

        } else {
            RenderedOp inverted = (RenderedOp) inputImage;
        }

        return inputImage;
    }
}
