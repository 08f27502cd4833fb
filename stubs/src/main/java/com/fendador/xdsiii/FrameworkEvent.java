/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

/** Something the library did; id RAW_DATA carries raw bytes read from the instrument, in arrival order. */
public class FrameworkEvent {

    public static final int RAW_DATA = 13;

    private final int id;
    private final byte[] data;

    public FrameworkEvent(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    /** @return the bytes, exactly as many as were read. */
    public byte[] getData() {
        return data;
    }
}
