package com.fendador.pqs.datastore;

/** Class Emulsion
 *  This class is intended to be a representation of an emulsion object.
 */
public class Emulsion extends PQSMassEditableObject
{
    
    /** The persistance type (this class) */
    public static final String PERSISTANCE_TYPE_ID = "EMULSION";
    
    
    /** Emulsion
     *  The constructor takes a string parameter, to be used as the emulsion's
     *  name. This class always hands PERSISTANCE_TYPE_ID as the persistance
     *  storage type, so all EmulsionNames will be stored under that type.
     *  @param emulsionId The name associated with this persistable
     *      NOTE: this CAN be null.
     */
    public Emulsion( String emulsionId )
    {
        // Every instance passes the same EMULSION type key, so all emulsions are stored and listed
        // under that one type, whatever their name.
        super( emulsionId, PERSISTANCE_TYPE_ID );
        
    }   // constructor
}
