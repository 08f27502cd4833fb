package com.fendador.pqs.datastore;

/** Class Ink
 *  This class is intended to be a representation of an ink object.
 */
public class Ink extends PQSMassEditableObject
{
    
    /** The persistance type (this class) */
    public static final String PERSISTANCE_TYPE_ID = "INK";
    
    
    /** Ink
     *  The constructor takes a string parameter, to be used as the ink's name.
     *  This class always hands PERSISTANCE_TYPE_ID as the persistance storage type,
     *  so all InkNames will be stored under that type.
     *  @param inkId The name associated with this persistable
     *      NOTE: this CAN be null.
     */
    public Ink( String inkId )
    {
        // Every instance passes the same INK type key, so all inks are stored and listed together
        // under that type.
        super( inkId, PERSISTANCE_TYPE_ID );
    }   // constructor
}
