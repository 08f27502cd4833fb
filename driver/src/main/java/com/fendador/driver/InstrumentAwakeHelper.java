package com.fendador.driver;

import com.fendador.xdsiii.IInstrumentConnection;
import com.fendador.xdsiii.IcpMessageType;

import org.apache.log4j.Logger;

/**
 * Class that gets the PlateScope out of inactivation mode
 * 
 *  Implementation uses the ICP SV command to ensure the instrument is awake.
 * 
 */
public class InstrumentAwakeHelper implements IInstrumentAwakeHelper {
	
	private static final Logger logger = Logger.getRootLogger();
	
	private IInstrumentConnection instConnection;
	
	public InstrumentAwakeHelper(IInstrumentConnection instConnection) {
		this.instConnection = instConnection;
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.IInstrumentAwakeHelper#ensureInstrumentIsAwake()
	 */
	public void ensureInstrumentIsAwake() throws InstrumentException {
		final int successCode = 0;
		final int pollingSleepMS = 1000; // ie poll every second
		final int busyStatePollingSleepMS = 200; // ie poll every 200 ms if the device is busy
		final int systemBusyStatus = 5;
		final int sizeReceiveBuffer = 1024;
		final int ioTimeoutMS = 3000;
		final String pollCommandString = Commands.GET_SOFTWARE_VERSION;
		byte[] recBuffer = new byte[sizeReceiveBuffer];
		// One-element arrays serve as out-parameters that sendAndReceive fills.
		int[] numBytesRec = new int[1];
	    byte pollTxTermChar = 0;
	    int[] status = new int[1];
	    // Stays -1 when no call returns true, so the loop keeps polling at the one-second rate.
	    int statusCode = -1;
	    // Checked only between polls, and each poll may wait up to ioTimeoutMS, so the total can
	    // run past 20 seconds.
	    final long giveUpTime = 20000; // in millis (ie want to give up after 20 seconds).
		long beginTime = System.currentTimeMillis();
		
	    if (instConnection.sendAndReceive(pollCommandString, pollTxTermChar, IcpMessageType.COMMAND, recBuffer, ioTimeoutMS, numBytesRec, status))
	    {
	    	statusCode = status[0];
	    }

	    // keep polling until the instrument answers successfully or we give up
	    while ((statusCode != successCode)
	           && ((System.currentTimeMillis()-beginTime) < giveUpTime))
	    {
	    	int sleepTime = pollingSleepMS;
	    	
	    	// only sleep for less if we got a busy status code.
	    	if (statusCode == systemBusyStatus){
	    		sleepTime = busyStatePollingSleepMS;
	    	}
	    	
	    	try {
	    		Thread.sleep(sleepTime);
	    	} catch (InterruptedException e1) {
	    		// Restore the interrupt flag and stop polling.
	    		logger.debug("Failed sleeping", e1);
	    		Thread.currentThread().interrupt();
	    		break;
	    	}
	    	
	    	if (instConnection.sendAndReceive(pollCommandString, pollTxTermChar, IcpMessageType.COMMAND, recBuffer, ioTimeoutMS, numBytesRec, status))
	    	{
	    		statusCode = status[0];
	    	}
	    }
	    
	    // Carries the last status seen, or -1 if no poll ever returned true.
	    if (statusCode != successCode) {
	    	// something is wrong!
	    	StatusCodeInstrumentException statusCodeException = new StatusCodeInstrumentException(statusCode);
	    	logger.debug(statusCodeException);
	    	throw statusCodeException;
	    }
	}

}
