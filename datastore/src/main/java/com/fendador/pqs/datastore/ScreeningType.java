package com.fendador.pqs.datastore;

/**
 * This enum represents the possible screening types for this application.
 * 
 * 
 */
public enum ScreeningType {
    /**
     * Names are case-sensitive, so valueOf accepts "Hybrid" but rejects "HYBRID".
     */
    AM, FM, Hybrid, XM
}
