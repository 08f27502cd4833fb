package com.fendador.driver;

/**
 * Interface to convert a PlateScope response that is a strip
 * 
 *
 */
interface IPlateScopeStripConverter {
	
	/**
	 * Performs the conversion from bytes defined in the READ command description and returns a PlateScopeStrip
	 * 
	 * @param bytes The bytes received from the instrument
	 * @return PlateScopeStrip
	 * @throws InstrumentException
	 */
	public PlateScopeStrip getFromStripRecordBytes(byte[] bytes) throws InstrumentException;
	
	/**
	 * Performs the conversion from bytes defined in the READING command description and returns a PlateScopeStrip
	 * 
	 * @param bytes The bytes received from the instrument
	 * @return PlateScopeStrip
	 * @throws InstrumentException
	 */
	public PlateScopeStrip getFromSendReadingBytes(byte[] bytes) throws InstrumentException;

}
