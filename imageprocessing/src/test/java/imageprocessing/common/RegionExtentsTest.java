/*
 * Builds small labelled grey images by hand and checks what RegionExtents reports for each label:
 * the number of labels, pixel counts, centroids, bounding values and which points lie in a
 * foreground region. The first test covers labels that are background because they fill or touch
 * the image border. The second test covers labels that have no pixels at all.
 */
package imageprocessing.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import org.junit.Test;

public class RegionExtentsTest {

	@Test
	public void countsExtentsCentroidsAndBorderLabelsOfALabelledImage() {
		// 8x6 image: label 0 fills the border, label 1 is a 2x2 block at (2,1), label 2 a 3x1 line at (3,4),
		// label 3 touches the right border.
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster raster = image.getRaster();
		raster.setSample(2, 1, 0, 1);
		raster.setSample(3, 1, 0, 1);
		raster.setSample(2, 2, 0, 1);
		raster.setSample(3, 2, 0, 1);
		for (int x = 3; x <= 5; x++) {
			raster.setSample(x, 4, 0, 2);
		}
		raster.setSample(7, 2, 0, 3);

		RegionExtents regions = new RegionExtents(image);

		// Labels 0 to 3 give four regions, counting the background label 0.
		assertEquals(4, regions.getNumRegions());
		assertEquals(4, regions.getRegionSize(1));
		assertEquals(3, regions.getRegionSize(2));
		// Label 1 covers (2,1), (3,1), (2,2) and (3,2), whose mean is (2.5, 1.5); the expected
		// Point(2, 1) shows the centroid is rounded down. Label 2's mean is exactly (4, 4).
		assertEquals(new Point(2, 1), regions.getRegionCentroid(1));
		assertEquals(new Point(4, 4), regions.getRegionCentroid(2));
		// width and height hold the largest x and y
		assertEquals(new Rectangle(3, 4, 5, 4), regions.getRegionExtents(2));
		assertTrue(regions.isPointInRegion(new Point(3, 2)));
		assertEquals(2, regions.getPointRegionLabel(new Point(5, 4)));
		assertFalse("border label is background", regions.isPointInRegion(new Point(0, 0)));
		// Label 3 has only the single pixel (7,2) on the right edge, so touching the border is
		// enough to make a label background.
		assertFalse("label touching the border is background", regions.isPointInRegion(new Point(7, 2)));
	}

	@Test
	public void unusedLabelHasNoCentroid() {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setSample(1, 1, 0, 2);

		// The second argument sets the highest label to 3, so labels 1 and 3 are counted although
		// no pixel carries them.
		RegionExtents regions = new RegionExtents(image, 3);

		assertEquals(4, regions.getNumRegions());
		assertEquals(0, regions.getRegionSize(1));
		// A label without pixels reports (-1, -1) as its centroid, and its size is 0.
		assertEquals(new Point(-1, -1), regions.getRegionCentroid(3));
	}
}
