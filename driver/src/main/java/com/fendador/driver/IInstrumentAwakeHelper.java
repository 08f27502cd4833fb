package com.fendador.driver;

/**
 * Interface to make sure the instrument is awake before a command is sent
 * 
 *
 */
public interface IInstrumentAwakeHelper {

	/**
	 * Waits until the instrument answers
	 * 
	 * @throws InstrumentException when it does not answer in time
	 */
	public void ensureInstrumentIsAwake() throws InstrumentException;

}
