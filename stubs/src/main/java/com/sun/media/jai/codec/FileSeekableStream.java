/*
 * Stand-in for the Java Advanced Imaging library (not served by any package registry): only the
 * members that RegionExtents (imageprocessing) and SpotCentroids (platequality) call, doing the work with java.awt.image
 * and javax.imageio.
 */
package com.sun.media.jai.codec;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/** A stream over a file. */
public class FileSeekableStream extends FilterInputStream {

    public FileSeekableStream(String name) throws IOException {
        super(new FileInputStream(name));
    }
}
