package com.fendador.pqs.datastore;

/**
 * Simple class to contain all the Screen Ruling values used in this application.
 * 
 * 
 */
public class ScreenRuling extends PQSMassEditableObject {
    public static final String PERSISTANCE_TYPE_ID = "SCREEN_RULING";

    public ScreenRuling(String m_name) {
        // Always passes PERSISTANCE_TYPE_ID, so every instance carries "SCREEN_RULING".
        super(m_name, PERSISTANCE_TYPE_ID);
    }

}
