package com.fendador.pqs.datastore;

/** Class DipToDip
 *  This class is intended to be a representation of a DipToDip object.
 */
public class DipToDip extends PQSMassEditableObject
{
    
    /** The persistance type (this class) */
    public static final String PERSISTANCE_TYPE_ID = "DIP_TO_DIP";
    
    
    /** DipToDip
     *  The constructor takes a string parameter, to be used as the name of
     *  this object. This class always hands PERSISTANCE_TYPE_ID as the
     *  persistance storage id, so all DipToDipNames will be stored under that
     *  type.
     *  @param dipToDipId The name associated with this persistable
     *      NOTE: this CAN be null.
     */
    public DipToDip( String dipToDipId )
    {
        // Every instance passes the same DIP_TO_DIP type key, so all of them are stored and listed
        // together under that one type.
        super( dipToDipId, PERSISTANCE_TYPE_ID );
    }
}
