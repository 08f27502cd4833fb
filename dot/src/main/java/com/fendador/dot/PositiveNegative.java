package com.fendador.dot;

/**
 * The <code>enum PositiveNegative</code> enumerates the values showing whether or not the measurement was done on a positive or negative. 
 *
 */
public enum PositiveNegative {
    /**
     * 0 - Positive
     */
    Positive,
    /**
     * 1 - Negative
     */
    Negative
}
