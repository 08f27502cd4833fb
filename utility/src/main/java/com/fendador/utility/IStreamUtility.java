package com.fendador.utility;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens streams for files.
 */
public interface IStreamUtility {

	/**
	 * Open a new output stream on the named file, relative to the working directory.
	 */
	OutputStream getOutputStreamForFileName(String fileName) throws IOException;
}
