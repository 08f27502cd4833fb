package com.fendador.pqs.datastore;

/**
 * Simple class to contain all the printing presses used in this application.
 * 
 * 
 */
public class PrintingPress extends PQSMassEditableObject {
    public static final String PERSISTANCE_TYPE_ID = "PRINTING_PRESS";

    public PrintingPress(String m_name) {
        // Always passes PERSISTANCE_TYPE_ID, so every instance carries "PRINTING_PRESS".
        super(m_name, PERSISTANCE_TYPE_ID);
    }

}
