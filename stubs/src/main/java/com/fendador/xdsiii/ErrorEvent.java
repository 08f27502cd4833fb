/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

/** An error of a connection: its id and sub-class. */
public class ErrorEvent {

    /** Processing data failed. */
    public static final int PROCESS_DATA_FAILED = 7;
    /** Communication failure: the connection must be reset and made again. */
    public static final int COMMUNICATION_FAILURE = 43;

    private final int id;
    private final int subClass;

    public ErrorEvent(int id, int subClass) {
        this.id = id;
        this.subClass = subClass;
    }

    public int getId() {
        return id;
    }

    public int getSubClass() {
        return subClass;
    }
}
