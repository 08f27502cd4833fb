package com.fendador.pqs.datastore;

/**
 * Simple class to contain all the resolution values used in this application.
 * 
 * 
 */
public class Resolution extends PQSMassEditableObject {
    public static final String PERSISTANCE_TYPE_ID = "RESOLUTION";

    public Resolution(String m_name) {
        // Always passes PERSISTANCE_TYPE_ID, so every instance carries "RESOLUTION".
        super(m_name, PERSISTANCE_TYPE_ID);
    }

}
