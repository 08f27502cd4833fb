package com.fendador.dot;

/**
 * The <code>enum MediaType</code> enumerates the available media types.
 *
 */
public enum MediaType {

    /**
     * 0 - Standard media type
     */
    Standard,
    /**
     * 1 - Polyester media type
     */
    Polyester,
    /**
     * 2 - Paper media type
     */
    Paper,
    /**
     * 3 - Film media type
     */
    Film
}
