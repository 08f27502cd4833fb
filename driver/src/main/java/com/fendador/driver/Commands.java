package com.fendador.driver;

/**
 * Class contains commands to be sent to the instrument
 * 
 *  Typically these are ICP COMMAND commands
 * 
 */
abstract class Commands {
	
	/**
	 * A private constructor on an abstract class allows neither instances nor outside subclasses;
	 * only the constants are used.
	 */
	private Commands() {
		//not intended to be instantiated
	}
	
	/**
	 * Clears all errors currently on the instrument
	 */
	public static final String CLEAR_ERRORS = "CE";
	
	/**
	 * Checks if there are any errors
	 * 
	 */
	public static final String EXAMINE_ERRORS = "XE";
	
	/**
	 * Get the instrument version
	 */
	public static final String GET_SOFTWARE_VERSION = "SV";
	
	/**
	 * Get the instrument's serial number
	 */
	public static final String GET_INSTRUMENT_SERIAL_NUMBER = "00SN";
	
	/**
	 * Clear all of the strips
	 */
	public static final String CLEAR_STRIPS = "01CD";
	
	/**
	 * Gets strip record (The instrument should respond with a DATA message with the strip)
	 * 
	 * To send this, you should append 2 bytes representing the number of the strip to retrieve, big endian notation
	 * 	where the most recent strip is 0, second most recent is 1, third most recent is 2, etc.
	 */
	public static final String GET_STRIP_RECORD = "01GR";
	
	/**
	 * Locks the user keys so the user cannot press keys on the device
	 */
	public static final String LOCK_USER_KEYS = "03LK";
	
	/**
	 * Unlocks the user keys, so user can press keys on the device
	 */
	public static final String UNLOCK_USER_KEYS = "01LK";
	
	/**
	 * Locks the interface, PlateScope will not respond to any on-device controls or scanner commands.
	 * Continuous Update commands are not blocked
	 */
	public static final String LOCK_USER_INTERFACE = "02LK";
	
	/**
	 * Unlocks the interface so you can use the PlateScope on device controls or scanner commands.
	 */
	public static final String UNLOCK_USER_INTERFACE = "01LK";
	
	/**
	 * Sets the instrument's internal clock
	 * 
	 * Command should be followed by the time information packed as UTC int32's in big endian notation
	 * 		
	 */
	public static final String SET_CLOCK = "01CK";
	
	/**
	 * Sets the calibration inkpatch reference data
	 * 
	 * The command should be followed by a text file of the calibration inkpatch reference data.
	 * 
	 * NOTE: After setting the calibration references, the make permanent command should be sent to save the references
	 * 		to the device.
	 */
	public static final String SET_CALIBRATION_VALUES = "01CV";
	
	/**
	 * Polls the measurement status register to see progress
	 * 
	 * After a read command is issued, poll to see when complete
	 */
	public static final String POLL_MEASUREMENT_STATUS = "PM";
	
	/**
	 * Issuing this command will reset for spot reading
	 */
	public static final String POLL_MEASUREMENT_STATUS_RESET = "01PM";
	
	/**
	 * Capture a spot measurement
	 * 
	 * This command will return an ICP Command message if the request is valid
	 */
	public static final String SEND_READING = "05SR";
	
	/**
	 * Used to configure
	 * 
	 * Command must be followed by a text file
	 * 
	 */
	public static final String CONFIGURE = "CF";
	
	/**
	 * Make the set values permanent (used after calibration or after configuring)
	 */
	public static final String MAKE_PERMANENT = "MP";
	
	/**
	 * In each pair the first two characters choose info (00) or data (01) and the next two the
	 * size, 00 to 03, matching the ImageSizeEnum values; ImageSizeEnum repeats these strings, so
	 * both places must change together.
	 */
	public static final String IMAGE_SMALL_INFO = "0000SI";
	public static final String IMAGE_SMALL_DATA = "0100SI";
	
	public static final String IMAGE_MEDIUM_INFO = "0001SI";
	public static final String IMAGE_MEDIUM_DATA = "0101SI";
	
	public static final String IMAGE_FULL_INFO = "0002SI";
	public static final String IMAGE_FULL_DATA = "0102SI";
	
	public static final String IMAGE_RAW_INFO = "0003SI";
	public static final String IMAGE_RAW_DATA = "0103SI";

}
