/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai;

/** Counts of sample values per band, in equal bins between a low (inclusive) and a high (exclusive) value. */
public class Histogram {

    private final int[][] bins;
    private final double[] lowValue;
    private final double[] highValue;

    public Histogram(int[][] bins, double[] lowValue, double[] highValue) {
        this.bins = bins;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }

    public int[] getBins(int band) { return bins[band]; }
    public double getLowValue(int band) { return lowValue[band]; }
    public double getHighValue(int band) { return highValue[band]; }
}
