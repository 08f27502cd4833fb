package com.fendador.driver;

import java.io.IOException;

/**
 * Interface that reads BCP packet bytes
 * 
 * A packet is denoted as follows:
 *   START_BYTE (1 byte)
 *   PAYLOAD LENGTH (4 bytes in big-endian byte order)
 *   PAYLOAD (length specified by 4 bytes in big-endian byte order)
 *   END_BYTE (1 byte)
 *
 */
public interface IBcpByteReader {

	/**
	 * Configures the instance with the byte buffer size and whether or not to swap the bytes when reading
	 * (BCP assumed that all bytes are big-endian notation, and for proper reading, swapping must be made if on little endian systems)
	 * 
	 * @param capacity The maximum buffer size to store bytes
	 * @param swapBytes Whether or not to swap the bytes when reading
	 */
	public abstract void configure(int capacity, boolean swapBytes);

	/**
	 * Get the next completed payload of bytes
	 * 
	 * @return The byte payload that has been completed or null if it hasn't been completed yet
	 * @throws IOException
	 */
	public abstract byte[] getNextCompletedPayload() throws IOException;

	/**
	 * Don't use the internal mechanisms to parse, just get the remaining bytes
	 * 
	 * @return the remaining bytes
	 */
	public abstract byte[] getRemainingBytes();

	/**
	 * Add bytes to the manager
	 * 
	 * @param bytes The bytes to add
	 */
	public abstract void addBytes(byte[] bytes);

}
