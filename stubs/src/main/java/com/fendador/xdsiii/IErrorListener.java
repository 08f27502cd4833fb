/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

public interface IErrorListener {

    /** @return true to pass the event on to the next listener, false to stop it here. */
    boolean onError(ErrorEvent event);
}
