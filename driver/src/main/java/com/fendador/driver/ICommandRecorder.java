package com.fendador.driver;

import com.fendador.xdsiii.IFrameworkListener;

/**
 * Interface to record the bytes exchanged with the instrument to a file
 * 
 *
 */
interface ICommandRecorder extends IFrameworkListener {

	/**
	 * Writes the recorded bytes to the file and forgets them
	 * 
	 * @param fileName The file's name
	 */
	public void complete(String fileName);

}
