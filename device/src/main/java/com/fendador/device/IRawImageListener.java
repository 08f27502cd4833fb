package com.fendador.device;

/**
 * This interface is implemented by all listeners of a plate Reader. The
 * interface allows for asynchronous calls back to the client on events from the
 * device. All event notifications are synchronous (the entire call executes
 * perfectly before the next gets called) in order to simplify the burden on
 * implementing clients.<br/>
 * <br/>
 * When using this interface, the client will receive all of the source images used to construct a plate image. No 
 * processing is done by the library on the image that this interface passes to the client - they are sent here as they 
 * were sent by the device.
 */
public interface IRawImageListener extends IPlateReaderListener {
}
