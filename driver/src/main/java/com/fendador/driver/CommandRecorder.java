package com.fendador.driver;

import com.fendador.utility.IStreamUtility;
import com.fendador.xdsiii.FrameworkEvent;
import org.apache.log4j.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation that exports our PlateScope commands to a file
 *
 *
 */
class CommandRecorder implements ICommandRecorder {
	
	private static final Logger logger = Logger.getRootLogger();
	private IStreamUtility streamUtility;
	private List frameworkEvents;
	
	public CommandRecorder(IStreamUtility outputStreamUtility) {
		this.streamUtility = outputStreamUtility;
		// Each add, get and clear is synchronized on its own; the loop in complete is not one
		// atomic step.
		this.frameworkEvents = Collections.synchronizedList(new ArrayList());
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.ICommandRecorder#onFramework(com.fendador.xdsiii.FrameworkEvent)
	 */
	public boolean onFramework(FrameworkEvent frameworkEvent) {
		// event id 13 is a send event
		if(frameworkEvent.getId() == 13) {
			// we only want to record send events
			// make a copy of the byte array so it is no longer dependent on the original event
			int dataLength = frameworkEvent.getData().length;
			byte[] dataCopy = new byte[dataLength];
			// The copy keeps the recording unchanged if the event's array is reused or changed
			// later.
			System.arraycopy(frameworkEvent.getData(), 0, dataCopy, 0, dataLength);
			frameworkEvents.add(dataCopy);
		}
		// since we aren't updating anywhere, do not consume event
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.driver.ICommandRecorder#complete(java.lang.String)
	 */
	public void complete(String fileName) {
		// write the bytes to this file since we have been notified that all commands have been sent
		OutputStream outputStream = null;
		
		try {
			outputStream = this.streamUtility.getOutputStreamForFileName(fileName);
			
			// Size is read again on every pass, so events added while writing are also written.
			for(int i=0; i<this.frameworkEvents.size(); i++) {
				// write all of the event.data frameworkevents to this file
				outputStream.write((byte[]) this.frameworkEvents.get(i));
			}
		}
		catch(IOException e) {
			// write failures are logged; the strip read goes on
			logger.error("Unable to write recorded commands to " + fileName, e);
		}
		finally {
			// free the commands that were recorded
			this.frameworkEvents.clear();
			
			// close the stream
			if(outputStream!=null) {
				try {
					outputStream.close();
				}
				catch(IOException e) {
					// do nothing...
				}
			}
		}
	}
	
}
