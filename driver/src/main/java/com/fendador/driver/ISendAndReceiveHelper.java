package com.fendador.driver;

/**
 * Interface to send a command to the instrument and receive its reply
 * 
 *
 */
interface ISendAndReceiveHelper {

	/**
	 * Sends the command with the default time-out and receive buffer size
	 * 
	 * @param command The command
	 * @return The reply's payload
	 * @throws InstrumentException
	 */
	public byte[] sendAndReceive(String command) throws InstrumentException;

	/**
	 * Sends the command
	 * 
	 * @param command The command
	 * @param timeout The time-out in milliseconds
	 * @param recBufferSize The size of the receive buffer
	 * @return The reply's payload
	 * @throws InstrumentException
	 */
	public byte[] sendAndReceive(String command, int timeout, int recBufferSize) throws InstrumentException;

}
