package com.fendador.dot;

/**
 * The <code>enum AngleUnits</code> enumerates the available units for angles.
 *
 */
public enum AngleUnits {
    /**
     * 0 - Degrees
     */
    Degrees,
    /**
     * 1 - Radians
     */
    Radians
}
