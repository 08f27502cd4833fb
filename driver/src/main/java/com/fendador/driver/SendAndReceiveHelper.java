/*
 * Sends a command string over the instrument connection and returns exactly the bytes received.
 * The awake helper is called before each send; if the connection reports failure, it is called
 * again and the command is resent once before an InstrumentException is thrown. A non-zero status
 * code from a completed exchange becomes a StatusCodeInstrumentException. The one-argument
 * overload supplies the default timeout and buffer size.
 */
package com.fendador.driver;

import com.fendador.xdsiii.IInstrumentConnection;
import com.fendador.xdsiii.IcpMessageType;

import org.apache.log4j.Logger;

/**
 * Class that helps commands to be sent to the XDSIII driver.
 * 
 */
class SendAndReceiveHelper implements ISendAndReceiveHelper {
	
	public static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Largest number of bytes one response can deliver into the receive buffer in the default
	 * overload.
	 */
	public static final int DEFAULT_REC_BUFFER_SIZE = 10240;
	
	private static final Logger logger = Logger.getRootLogger();
	
	private IInstrumentConnection instConnection;
	private IInstrumentAwakeHelper instAwakeHelper;
	
	protected SendAndReceiveHelper() {
		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param instConnection
	 * @param instAwakeHelper
	 */
	public SendAndReceiveHelper(IInstrumentConnection instConnection, IInstrumentAwakeHelper instAwakeHelper) {
		this.instConnection = instConnection;
		this.instAwakeHelper = instAwakeHelper;
	}

	/**
	 * @see com.fendador.driver.ISendAndReceiveHelper#sendAndReceive(java.lang.String)
	 */
	public byte[] sendAndReceive(String command)
			throws InstrumentException {

		logger.debug(new StringBuffer().append("Entering with command: ").append(command).toString()); //$NON-NLS-1$
		
		byte[] resultBuffer = sendAndReceive(command, DEFAULT_TIMEOUT, DEFAULT_REC_BUFFER_SIZE);
		
		logger.debug("Exiting"); //$NON-NLS-1$
		
		return resultBuffer;
	}

	/**
	 * @see com.fendador.driver.ISendAndReceiveHelper#sendAndReceive(java.lang.String, int, int)
	 */
	public byte[] sendAndReceive(String command, int timeout, int recBufferSize)
			throws InstrumentException {

		logger.debug(new StringBuffer().append("Entering with command: ").append(command).append(" timeout: ").append(timeout).append(" recBufferSize: ").append(recBufferSize).toString()); //$NON-NLS-1$
		
		instAwakeHelper.ensureInstrumentIsAwake();
		
		byte[] recBuffer = new byte[recBufferSize];
		// One-element arrays act as output parameters that the connection fills with the byte
		// count and the status code.
		int[] numBytesRec = new int[1];
		int[] statusCode = new int[1];
		byte deviceId = 0;
		
		if (!instConnection.sendAndReceive(command, deviceId, IcpMessageType.COMMAND, recBuffer, timeout, 
				numBytesRec, statusCode)) {
			
			instAwakeHelper.ensureInstrumentIsAwake();
			
			// Only this second attempt's failure raises an exception, after the last connection
			// error has been logged.
			if (!instConnection.sendAndReceive(command, deviceId, IcpMessageType.COMMAND, recBuffer, timeout, 
					numBytesRec, statusCode)) {
				logLastError();
				throw new InstrumentException(new StringBuffer().append("Error sending command ").append(command).append(".").toString()); //$NON-NLS-1$
			}
		}
		
		// A non-zero code aborts with an exception carrying that code, and no data is returned.
		if (statusCode[0] != 0) {
			StatusCodeInstrumentException ex = new StatusCodeInstrumentException(statusCode[0]);
			logger.debug(new StringBuffer().append("Received bad status code: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
			throw ex;
		}
		
		// Copies just the received count, so callers never see the unused tail of the fixed-size
		// buffer.
		byte[] resultBuffer = new byte[numBytesRec[0]];
		System.arraycopy(recBuffer, 0, resultBuffer, 0, resultBuffer.length);
		
		logger.debug(new StringBuffer().append("Exiting with result buffer of ").append(resultBuffer == null ? "0" : new Integer(resultBuffer.length).toString()).append(" bytes: ").append(new String(resultBuffer).trim()).toString()); //$NON-NLS-1$
		
		return resultBuffer;
	}
	
	private void logLastError() {
		// The connection is queried for its last error only when debug logging is on, because the
		// result is used only in the log.
		if (logger.isDebugEnabled()) {
			int[] errorIds = new int[1];
			int[] errorSubclassIds = new int[1];
			if (instConnection.getLastError(errorIds, errorSubclassIds)) {
				logger.debug(new StringBuffer().append("Last XDSIII error was ID: ").append(errorIds[0]).append(" Subclass: ").append(errorSubclassIds[0]).toString()); //$NON-NLS-1$
			}
		}
	}

}
