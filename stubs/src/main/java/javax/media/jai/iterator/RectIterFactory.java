/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai.iterator;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public final class RectIterFactory {

    private RectIterFactory() {
    }

    /** @param bounds the part of the image to read, or null for the whole image. */
    public static RectIter create(RenderedImage image, Rectangle bounds) {
        final Raster raster = bounds == null ? image.getData() : image.getData(bounds);
        return new RectIter() {
            private int x;
            private int y;

            public void startLines() { y = 0; }
            public boolean finishedLines() { return y >= raster.getHeight(); }
            public void nextLine() { y++; }
            public void startPixels() { x = 0; }
            public boolean finishedPixels() { return x >= raster.getWidth(); }
            public void nextPixel() { x++; }
            public int getSample() { return raster.getSample(raster.getMinX() + x, raster.getMinY() + y, 0); }
        };
    }
}
