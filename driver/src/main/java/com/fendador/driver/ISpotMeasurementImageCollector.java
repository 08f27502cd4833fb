package com.fendador.driver;

import com.fendador.xdsiii.IInstrumentConnection;

/**
 * Interface that given a command that returns image data, collects the image data bytes
 * 
 *
 */
public interface ISpotMeasurementImageCollector {

	/**
	 * Gets the image data bytes given a command that returns image data
	 * 
	 * Currently the image data is in Big-Endian byte order, BUT some implementations of BCP Client seem to
	 * have problems with this byte order
	 * 
	 * @param instrumentConnection The instrument connection
	 * @param command The command to send
	 * @param dataTimeout The timeout for reading the data
	 * @param swapBytes Whether the image bytes should be swapped (DUE TO BCP Client issues)
	 * @return The bytes
	 * @throws InstrumentException
	 */
	public byte[] getImageBytes(IInstrumentConnection instrumentConnection, String command, int dataTimeout, boolean swapBytes) throws InstrumentException;

}
