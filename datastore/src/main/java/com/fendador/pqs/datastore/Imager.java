package com.fendador.pqs.datastore;

/** Class Imager
 *  This class is intended to be a representation of an imager object.
 */
public class Imager extends PQSMassEditableObject
{
    
    /** The persistance type (this class) */
    public static final String PERSISTANCE_TYPE_ID = "IMAGER";
    
    
    /** Imager
     *  The constructor takes a string parameter, to be used as the imager name.
     *  This class always hands PERSISTANCE_TYPE_ID as the persistance storage id, so
     *  all ImagerNames will be stored under that type.
     *  @param imagerId The name associated with this persistable
     *      NOTE: this CAN be null.
     */
    public Imager( String imagerId )
    {
        // Every instance passes the same IMAGER type key, so all imagers are stored and listed
        // together under that one type.
        super( imagerId, PERSISTANCE_TYPE_ID );
    }   // constructor
}
