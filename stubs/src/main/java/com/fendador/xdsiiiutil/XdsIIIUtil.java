/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in 006_driver and
 * 007_icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiiiutil;

/** Lists the instruments and ports present. */
public class XdsIIIUtil {
    // BODIES TO BE WRITTEN (helper): transitional placeholders so the reactor compiles.

    /** @return the serial numbers of the attached USB instruments with that product id; never null. */
    public String[] getAvailableUsbSerialNumbers(int productId) { throw new UnsupportedOperationException(); }

    /** @return the names of the serial ports present; never null. */
    public String[] getSerialPortNames() { throw new UnsupportedOperationException(); }
}
