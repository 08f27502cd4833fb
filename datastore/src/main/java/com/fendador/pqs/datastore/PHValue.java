/*
 * A named mass-editable object persisted under the type identifier held in PERSISTANCE_TYPE_ID.
 */
package com.fendador.pqs.datastore;

public class PHValue extends PQSMassEditableObject {

    /**
     * Constructs a PHValue.
     */
    public PHValue(String name) {
        super(name, PERSISTANCE_TYPE_ID);
    }
    
    public static final String PERSISTANCE_TYPE_ID = "PH_VALUE";

}
