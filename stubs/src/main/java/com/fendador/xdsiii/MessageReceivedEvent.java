/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

/** Bytes that arrived from the instrument outside a sendAndReceive reply. */
public class MessageReceivedEvent {

    private final byte[] data;

    public MessageReceivedEvent(byte[] data) {
        this.data = data;
    }

    /** @return the bytes, exactly as many as were received. */
    public byte[] getData() {
        return data;
    }
}
