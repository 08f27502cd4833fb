package com.fendador.driver;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Implementation that reads BCP packet bytes
 * 
 * A packet is denoted as follows:
 *   START_BYTE (1 byte)
 *   PAYLOAD LENGTH (4 bytes in big-endian byte order)
 *   PAYLOAD (length specified by 4 bytes in big-endian byte order)
 *   END_BYTE (1 byte)
 *
 */
class BcpByteReader implements IBcpByteReader {
	
	/**
	 * Bytes before this value are skipped while searching for a packet start.
	 */
	public static final byte START_BYTE = (byte) 0x7E;
	public static final byte END_BYTE = (byte) 0x7F;
	
	/**
	 * Written by relative put but read only by absolute get, so the buffer position tracks bytes
	 * added while m_currentReadIndex tracks bytes consumed. Nothing is ever compacted, so all
	 * bytes added over the reader's life must fit in the capacity, or put throws
	 * BufferOverflowException.
	 */
	private ByteBuffer m_buffer;
	private boolean m_swapBytes;
	
	private int m_currentReadIndex;
	private byte[] m_readBytes;
	private int m_bufferSize;
	
	/**
	 * These three cache each finished stage of the current packet, so a call that runs out of
	 * bytes resumes where it stopped once more bytes are added.
	 */
	private boolean m_bReadFirstByte;
	private boolean m_bReadLastByte;
	private int m_packetLength;
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.IBcpByteReader#configure(int, boolean)
	 */
	public void configure(int capacity, boolean swapBytes) {
		// allocate the buffer with the given capacity
		m_buffer = ByteBuffer.allocate(capacity);
		m_swapBytes = swapBytes;
		
		// initialize the variables
		m_currentReadIndex = 0;
		m_bufferSize = 0;
		// Starts with no partial packet.
		this.reset();
	}
	
	/**
	 * Resets all flags to original state
	 */
	private void reset() {
		m_bReadFirstByte = false;
		// -1 means the length has not been read yet.
		m_packetLength = -1;
		m_readBytes = null;
		m_bReadLastByte = false;
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.IBcpByteReader#getNextCompletedPayload()
	 */
	public byte[] getNextCompletedPayload() throws IOException {
		// attempt to read past the start byte, if we can't, then we don't have a full packet right now
		if(!this.readPastStartByte()) {
			return null;
		}
		
		// read the length
		int packetLength = this.readLength();
		
		if(packetLength == -1) {
			// couldn't read the length, so return null for now
			return null;
		}
		
		// the payload has to fit into the buffer (and into pairs when the bytes are swapped)
		if(packetLength < 0 || packetLength > m_buffer.capacity() || (m_swapBytes && packetLength % 2 != 0)) {
			this.reset();
			throw new IOException("Invalid BCP packet.  Incorrect payload length");
		}
		
		// now try to read the bytes
		byte[] bytes = this.readBytes(packetLength);
		
		if(bytes == null) {
			// couldn't read the bytes, so return null for now
			return null;
		}
		
		// possibly swap the bytes
		if(m_swapBytes) {
			// Swapping returns a new array, so the cached m_readBytes keeps the raw order and a
			// retry after a missing end byte swaps from the raw bytes again.
			bytes = this.swapBytes(bytes);
		}
		
		// check that the final byte was read correctly
		if(!this.readLastByte()) {
			// The end byte has not arrived yet; the next call resumes here from the cached stages.
			return null;
		}
		
		// we successfully read the bytes
		// now reset the flags for next packet and return the bytes
		this.reset();
		
		return bytes;
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.IBcpByteReader#getRemainingBytes()
	 */
	public byte[] getRemainingBytes() {
		// Takes every unconsumed byte, whatever packet stage is in progress; the stage flags are
		// left as they are.
		byte[] remaingBytes = new byte[m_bufferSize - m_currentReadIndex];
		this.getBytes(remaingBytes, m_currentReadIndex);
		m_currentReadIndex += remaingBytes.length;
		return remaingBytes;
	}
	
	/**
	 * Attempts to read the final byte
	 * 
	 * @return Whether or not the byte was successfully read
	 * @throws IOException
	 */
	private boolean readLastByte() throws IOException {
		if(m_bReadLastByte) {
			// we already read the last byte
			return m_bReadLastByte;
		}
		
		// see if the buffer has the expected byte at the current read index
		if(m_bufferSize > m_currentReadIndex) {
			byte currentByte = m_buffer.get(m_currentReadIndex);
			m_currentReadIndex++;
			
			if(currentByte == END_BYTE) {
				// we found the end byte
				m_bReadLastByte = true;
			}
			else {
				// throw an exception since we came across un-expected bytes
				this.reset();
				throw new IOException("Invalid BCP packet.  Incorrect end byte");
			}
		}
		
		return m_bReadLastByte;
	}
	
	/**
	 * Attempts to create a byte array of the given length read from the buffer
	 * 
	 * @param length The length to be created of bytes
	 * @return The bytes
	 */
	private byte[] readBytes(int length) {
		if(m_readBytes != null) {
			// we already read the bytes
			return m_readBytes;
		}
		
		// add one since we have more bytes we need to read
		if(m_bufferSize > m_currentReadIndex+length) {
			// create byte array and get the bytes
			m_readBytes = new byte[length];
			this.getBytes(m_readBytes, m_currentReadIndex);
			// increment the current read index
			m_currentReadIndex += m_readBytes.length;
			return m_readBytes;
		}
		
		return null;
	}
	
	/**
	 * Read bytes from the buffer and put them into the given byte array
	 * 
	 * @param bytes
	 * @param currentIndex
	 */
	private void getBytes(byte[] bytes, int currentIndex) {
		for(int i=0; i<bytes.length; i++) {
			bytes[i] = m_buffer.get(i+currentIndex);
		}
	}
	
	/**
	 * Swaps the given bytes
	 * 
	 * E.g. Original bytes: |0x00 | 0x01 | 0x02 | 0x03|
	 *      Returns: |0x01 | 0x00 | 0x03 | 0x02|
	 *
	 * @param bytes
	 * @return The swapped bytes
	 */
	private byte[] swapBytes(byte[] bytes) {
		byte[] swappedBytes = new byte[bytes.length];
		
		// Assumes an even length; getNextCompletedPayload rejects odd lengths before this runs
		// when swapping is on.
		for(int i=0; i<swappedBytes.length; i+=2) {
			swappedBytes[i] = bytes[i+1];
			swappedBytes[i+1] = bytes[i];
		}
		
		return swappedBytes;
	}
	
	/**
	 * Reads the length from the buffer if there are enough bytes
	 * 
	 * @return The length
	 */
	private int readLength() {
		if(m_packetLength > -1) {
			// we already have read the packet length
			return m_packetLength;
		}
		
		// add 4 since the length requires 4 bytes
		// add 1 since we have more bytes we need to read
		if(m_bufferSize > m_currentReadIndex+4) {
			// ByteBuffer defaults to big-endian, matching the format: bytes 00 00 01 00 give 256.
			m_packetLength = m_buffer.getInt(m_currentReadIndex);
			m_currentReadIndex += 4;
		}
		
		return m_packetLength;
	}
	
	/**
	 * Attempts to read past the start byte
	 * 
	 * @return Whether or not it was successful
	 */
	private boolean readPastStartByte() {
		if(m_bReadFirstByte) {
			// we already read the first byte
			return m_bReadFirstByte;
		}
		
		// Non-start bytes read here are consumed and dropped.
		while(m_bufferSize > m_currentReadIndex) {
			// get the next byte and increment the current index
			byte currentByte = m_buffer.get(m_currentReadIndex);
			m_currentReadIndex++;
			
			// check if we have found the start byte
			if(currentByte == START_BYTE) {
				m_bReadFirstByte = true;
				return m_bReadFirstByte;
			}
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.fendador.driver.IBcpByteReader#addBytes(byte[])
	 */
	public void addBytes(byte[] bytes) {
		// put the bytes into the byte buffer and increase the buffer size
		m_buffer.put(bytes);
		m_bufferSize += bytes.length;
	}

}
