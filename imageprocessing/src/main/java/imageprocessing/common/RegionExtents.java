/*
 * Computes, for a labeled region image, per-label pixel counts, bounding extents and centroids,
 * and marks some labels as background. Either constructor fixes the label count, then
 * allocateSpace and scanImage must run in that order, since the scan writes into the arrays
 * allocateSpace creates. The query methods then read these arrays, or sample the image directly
 * through regionIter.
 */
package imageprocessing.common;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.util.HashSet;

import javax.media.jai.iterator.RandomIter;
import javax.media.jai.iterator.RandomIterFactory;
import javax.media.jai.iterator.RectIter;
import javax.media.jai.iterator.RectIterFactory;

public class RegionExtents {

   RenderedImage regionImage;
   RandomIter regionIter;
   Rectangle[] extents;
   Point[] centroids;
   int[] sizes;
   int numRegions;
   int height;
   int width;
   /**
    * Holds the labels treated as background: any label touching the image border, or having more
    * than backgroundSize pixels.
    */
   HashSet backgroundRegionSet = new HashSet();
   final int backgroundSize = 20000;

   public RegionExtents(RenderedImage regions, int maxReg) {
      regionImage = regions;
      // Samples are used directly as array indexes, so every label must lie in 0..maxReg.
      numRegions = maxReg + 1;
      height = regions.getHeight();
      width = regions.getWidth();
      allocateSpace();
      scanImage();
   }

   public RegionExtents(RenderedImage regions) {
      int maxRegionLabel = -1;
      int val;
      regionImage = regions;
      height = regions.getHeight();
      width = regions.getWidth();
      // An extra full pass finds the highest label, so the arrays cover every label present.
      RectIter iter = RectIterFactory.create(regionImage, null);
      iter.startLines();
      while (!iter.finishedLines()) {
         iter.startPixels();
         while (!iter.finishedPixels()) {
            val = iter.getSample();
            if (val > maxRegionLabel) {
               maxRegionLabel = val;
            }
            iter.nextPixel();
         }
         iter.nextLine();
      }
      numRegions = maxRegionLabel + 1;
      allocateSpace();
      scanImage();
   }

   private void allocateSpace() {
      regionIter = RandomIterFactory.create(regionImage, null);
      extents = new Rectangle[numRegions];
      centroids = new Point[numRegions];
      sizes = new int[numRegions];
      for (int index = 0; index < numRegions; index++) {
         sizes[index] = 0;
         centroids[index] = new Point();
         extents[index] = new Rectangle();
         // Starting x and y at the image size means the first pixel of a label always replaces
         // them through the minimum tests in scanImage.
         extents[index].x = width;
         extents[index].y = height;
         extents[index].width = 0;
         extents[index].height = 0;
      }
   }

   private void scanImage() {
// Create a rectangle iterator over the image.
      RectIter iter = RectIterFactory.create(regionImage, null);
      long[] sumX = new long[numRegions];
      long[] sumY = new long[numRegions];
      int x, y, val;
      y = 0;
      iter.startLines();
      while (!iter.finishedLines()) {
         x = 0;
         iter.startPixels();
         while (!iter.finishedPixels()) {
            val = iter.getSample();
            // Band 0 is read; a negative label would fail as an index here.
            sizes[val]++;
            sumX[val] += x;
            sumY[val] += y;
            if (x < extents[val].x) {
               extents[val].x = x;
            }
            if (y < extents[val].y) {
               extents[val].y = y;
            }
            // The width and height fields end up holding the largest x and y seen, not a span. For
            // example, a label spanning columns 3 to 7 ends with x 3 and width 7.
            if (x > extents[val].width) {
               extents[val].width = x;
            }
            if (y > extents[val].height) {
               extents[val].height = y;
            }
            // Border pixels mark their label as background, however small the region is.
            if (x == 0 || x == width - 1 || y == 0 || y == height - 1) {
               backgroundRegionSet.add(val);
            }
            x++;
            iter.nextPixel();
         }
         y++;
         iter.nextLine();
      }

      for (int index = 0; index < numRegions; index++) {
         if (sizes[index] == 0) {
            // Labels with no pixels get a centroid of -1,-1 and keep their initial extents.
            centroids[index].x = -1;
            centroids[index].y = -1;
         } else {
            // Integer division truncates the mean. For example, pixels at x 1 and 2 give 3 / 2 =
            // 1.
            centroids[index].x = (int) (sumX[index] / sizes[index]);
            centroids[index].y = (int) (sumY[index] / sizes[index]);
            if (sizes[index] > backgroundSize) {
               backgroundRegionSet.add(index);
            }
         }
      }
   }

   public boolean isPointInRegion(Point p) {
      // The point must lie inside the image, since it is read straight from band 0.
      int val = regionIter.getSample(p.x, p.y, 0);
      if (backgroundRegionSet.contains(val)) {
         return false;
      } else {
         return true;
      }
   }

   public int getPointRegionLabel(Point p) {
      return regionIter.getSample(p.x, p.y, 0);
   }

   public Rectangle getRegionExtents(int regionLabel) {
      return extents[regionLabel];
   }

   public Point getRegionCentroid(int regionLabel) {
      return centroids[regionLabel];
   }

   public int getRegionSize(int regionLabel) {
      return sizes[regionLabel];
   }

   public int getNumRegions() {
      return numRegions;
   }
}
