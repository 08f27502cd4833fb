/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai.iterator;

/** Reads an image's samples line by line, pixel by pixel. */
public interface RectIter {
    void startLines();
    boolean finishedLines();
    void nextLine();
    void startPixels();
    boolean finishedPixels();
    void nextPixel();
    /** @return the sample of band 0 at the current pixel. */
    int getSample();
}
