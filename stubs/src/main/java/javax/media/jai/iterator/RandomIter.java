/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai.iterator;

/** Reads an image's samples at any position, in image coordinates. */
public interface RandomIter {
    int getSample(int x, int y, int band);
}
