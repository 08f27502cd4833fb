/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai.iterator;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public final class RandomIterFactory {

    private RandomIterFactory() {
    }

    /** @param bounds the part of the image to read, or null for the whole image. */
    public static RandomIter create(RenderedImage image, Rectangle bounds) {
        final Raster raster = bounds == null ? image.getData() : image.getData(bounds);
        return new RandomIter() {
            public int getSample(int x, int y, int band) {
                return raster.getSample(x, y, band);
            }
        };
    }
}
