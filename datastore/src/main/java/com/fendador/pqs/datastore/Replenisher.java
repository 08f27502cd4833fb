package com.fendador.pqs.datastore;

/**
 * Simple class to contain all the replenisher values used in this application.
 * 
 * 
 */
public class Replenisher extends PQSMassEditableObject {
    public static final String PERSISTANCE_TYPE_ID = "REPLENTISHER";

    public Replenisher(String m_name) {
        // Always passes PERSISTANCE_TYPE_ID, so every instance carries "REPLENTISHER".
        super(m_name, PERSISTANCE_TYPE_ID);
    }

}
