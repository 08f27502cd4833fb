/*
 * Stand-in for the serial ports of this machine, for the communications library stand-in: the only
 * port present is the one of the simulated iCPlate2 (class SimulatedICPlate2, port name
 * SimulatedICPlate2.PORT_NAME), one device per process. The class is looked up by name, so this
 * compiles and lists no port while it is absent.
 */
package com.fendador.xdsiii.sim;

import com.fendador.xdsiii.SimulatedInstrument;

/** The serial ports present and the simulated instrument on each. */
public final class SimulatedSerialPorts {

    private static final String ICPLATE2_CLASS = "com.fendador.xdsiii.sim.SimulatedICPlate2";

    private static String portName;
    private static SimulatedInstrument instrument;
    private static boolean looked;

    private SimulatedSerialPorts() {
    }

    /** @return the names of the ports present; never null. */
    public static synchronized String[] getPortNames() {
        lookUp();
        return portName == null ? new String[0] : new String[] {portName};
    }

    /** @return the instrument on that port, or null when no such port is present. */
    public static synchronized SimulatedInstrument getInstrument(String port) {
        lookUp();
        return portName != null && portName.equalsIgnoreCase(port) ? instrument : null;
    }

    private static void lookUp() {
        if (looked) {
            return;
        }
        looked = true;
        try {
            Class<?> type = Class.forName(ICPLATE2_CLASS);
            String name = (String) type.getField("PORT_NAME").get(null);
            instrument = (SimulatedInstrument) type.getConstructor().newInstance();
            portName = name;
        } catch (ReflectiveOperationException | ClassCastException | LinkageError ex) {
            portName = null;
            instrument = null;
        }
    }
}
