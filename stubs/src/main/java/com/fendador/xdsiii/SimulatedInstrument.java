/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

import java.util.function.Consumer;

/**
 * The far end of a connection: a simulated instrument that reads the bytes the host sends and
 * writes bytes back, like a device on a wire.
 */
public interface SimulatedInstrument {

    /** The link is opened; bytes for the host go to toHost, in any chunking, from any thread. */
    void open(Consumer<byte[]> toHost);

    /** Bytes the host sent, exactly as framed on the wire. */
    void receive(byte[] fromHost);

    /** The link is closed. */
    void close();
}
