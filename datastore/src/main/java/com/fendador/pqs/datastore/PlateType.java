package com.fendador.pqs.datastore;

/**
 * Simple class to contain all the plate types used in this application.
 * 
 * 
 */
public class PlateType extends PQSMassEditableObject {
    public static final String PERSISTANCE_TYPE_ID = "PLATE_TYPE";

    public PlateType(String m_name) {
        // Always passes PERSISTANCE_TYPE_ID, so every instance carries the "PLATE_TYPE" type id.
        super(m_name, PERSISTANCE_TYPE_ID);
    }

}
