package com.fendador.dot;

/**
 * The <code>enum Screening</code> encapsulates the definitions of the supported screened media reflected by the different AScreening subclasses.
 *
 */
public enum Screening {
    /**
     * 0 - AM screening
     */
    AM,
    /**
     * 1 - FM screening
     */
    FM,
    /**
     * 2 - Hybrid screening
     */
    Hybrid,
    /**
     * 3 - XM screening
     */
    XM
}
