/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.imageio.ImageIO;

/** Runs the operations "PNG" (decode a stream), "histogram" (256 bins of each band) and "invert". */
public final class JAI {

    private JAI() {
    }

    public static RenderedOp create(String operation, ParameterBlock pb) {
        Map<String, Object> properties = new HashMap<String, Object>();
        if ("PNG".equalsIgnoreCase(operation)) {
            try {
                BufferedImage image = ImageIO.read((InputStream) pb.getObjectParameter(0));
                if (image == null) {
                    throw new IllegalArgumentException("PNG: the stream holds no readable image");
                }
                return new RenderedOp(image, properties);
            } catch (IOException e) {
                throw new IllegalArgumentException("PNG: " + e.getMessage(), e);
            }
        }
        BufferedImage source = toBufferedImage(pb.getRenderedSource(0));
        Raster raster = source.getRaster();
        int bands = raster.getNumBands();
        // Unlike JAI, whose histogram operation takes the ROI, the sampling periods, the bin count
        // and the value range from the parameter block, this stub ignores those parameters and
        // always counts every pixel into 256 bins from 0 to 256.
        if ("histogram".equalsIgnoreCase(operation)) {
            int[][] bins = new int[bands][256];
            double[] low = new double[bands];
            double[] high = new double[bands];
            for (int b = 0; b < bands; b++) {
                high[b] = 256;
                for (int y = 0; y < raster.getHeight(); y++) {
                    for (int x = 0; x < raster.getWidth(); x++) {
                        int v = raster.getSample(x + raster.getMinX(), y + raster.getMinY(), b);
                        // Here samples below 0 or above 255 are clamped into the end bins, whereas
                        // JAI leaves samples outside the range uncounted.
                        bins[b][Math.max(0, Math.min(255, v))]++;
                    }
                }
            }
            properties.put("histogram", new Histogram(bins, low, high));
            return new RenderedOp(source, properties);
        }
        if ("invert".equalsIgnoreCase(operation)) {
            WritableRaster out = raster.createCompatibleWritableRaster();
            for (int b = 0; b < bands; b++) {
                int max = (1 << raster.getSampleModel().getSampleSize(b)) - 1;
                for (int y = 0; y < raster.getHeight(); y++) {
                    for (int x = 0; x < raster.getWidth(); x++) {
                        out.setSample(x, y, b, max - raster.getSample(x + raster.getMinX(), y + raster.getMinY(), b));
                    }
                }
            }
            return new RenderedOp(new BufferedImage(source.getColorModel(), out,
                    source.isAlphaPremultiplied(), new Hashtable<Object, Object>()), properties);
        }
        throw new IllegalArgumentException("Unsupported operation: " + operation);
    }

    private static BufferedImage toBufferedImage(RenderedImage image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        if (image instanceof PlanarImage) {
            return ((PlanarImage) image).getAsBufferedImage();
        }
        ColorModel cm = image.getColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
        image.copyData(raster.createWritableTranslatedChild(image.getMinX(), image.getMinY()));
        return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), new Hashtable<Object, Object>());
    }
}
