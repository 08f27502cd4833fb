/*
 * Opens the named file for writing, creating it or truncating an existing one; the caller must
 * close the stream.
 */
package com.fendador.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * @see IStreamUtility
 */
public class StreamUtility implements IStreamUtility {

	public OutputStream getOutputStreamForFileName(String fileName) throws IOException {
		return new FileOutputStream(fileName);
	}
}
