package com.fendador.pqs.datastore;

/**
 * The Class Temperature.
 */
public class Temperature extends PQSMassEditableObject
{
    /**
     * Instantiates a new temperature.
     * @param name - the user defined name for the new temperature
     */
    public Temperature(String name)
    {
        // The type key ties temperatures to their own persisted group.
        super(name, PERSISTANCE_TYPE_ID);
    }
    
    /**
     * Persistence type key for temperatures. Changing it hides records already stored.
     */
    public static final String PERSISTANCE_TYPE_ID="TEMPERATURE";
}
