package com.fendador.pqs.datastore;

/** Interface IPersistable
 *  This interface defines methods that will be defined in any object which
 *  is meant to be persistable.
 */
public interface IPersistable extends Cloneable
{
    /** persist
     *  This method persists this object, via the persistence manager handed in.
     *  @param manager The persistence manager used to store this object
     *  @exception Thrown if there was a problem storing this object
     */
    public void persist( IPersistenceManager manager ) throws DatastoreException;
    
    /** restore
     *  This method restores this object, via the persistence manager handed in.
     *  @param manager The persistence manager used to restore this object
     *  @exception Thrown if there was a problem restoring this object
     */
    public void restore( IPersistenceManager manager ) throws DatastoreException;

    /** delete
     *  This method deletes this object, via the persistence manager handed in.
     *  @param manager The persistence manager used to delete this object
     *  @exception Thrown if there was a problem deleting this object
     */
    public void delete( IPersistenceManager manager ) throws DatastoreException;
    
    /** getTypeId
     *  This method returns the persistance type (a string key) which used by
     *  this persistable, for persistence.
     *  @return The persistance type id String for this class.
     */
    public String getTypeId();
    
    /** getId
     *  This method returns the id which was assigned by the datastore when this
     *  persistable was persisted, and is used by the datastore to uniquely
     *  identify this persistable.
     *  @return The id String assigned by the datastore
     */
    public String getId();
    
    /** setId
     *  This method sets the id by which the datastore can uniquely identify this
     *  persistable.
     *  NOTE: this should only be called by the persistance manager.
     *  @param id The String id assigned by the datastore
     */
    public void setId( String id );
}   // interface IPersistable
