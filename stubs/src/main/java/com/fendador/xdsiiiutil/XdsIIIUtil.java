/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiiiutil;

import com.fendador.xdsiii.sim.SimulatedPlateScope;
import com.fendador.xdsiii.sim.SimulatedSerialPorts;

/** Lists the instruments and ports present: the simulated instruments of this process. */
public class XdsIIIUtil {

    /** @return the serial numbers of the attached USB instruments with that product id; never null. */
    public String[] getAvailableUsbSerialNumbers(int productId) {
        SimulatedPlateScope plateScope = SimulatedPlateScope.getInstance();
        if (productId == SimulatedPlateScope.PRODUCT_ID && plateScope.isPluggedIn()) {
            return new String[] {plateScope.getSerialNumber()};
        }
        return new String[0];
    }

    /** @return the names of the serial ports present; never null. */
    public String[] getSerialPortNames() {
        return SimulatedSerialPorts.getPortNames();
    }
}
