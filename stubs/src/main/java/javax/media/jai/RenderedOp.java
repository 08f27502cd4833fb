/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.util.Map;

/** The image an operation produced, with the properties the operation computed. */
public class RenderedOp extends PlanarImage {

    private final Map<String, Object> properties;

    RenderedOp(BufferedImage image, Map<String, Object> properties) {
        super(image);
        this.properties = properties;
    }

    @Override
    public Object getProperty(String name) {
        return properties.containsKey(name) ? properties.get(name) : super.getProperty(name);
    }
}
