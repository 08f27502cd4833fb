package com.fendador.pqs.datastore;

import java.util.List;

/** Interface IPersistenceManager
 *  This interface defines methods that will be defined in any object which
 *  is able to persist persistable objects.
 */
public interface IPersistenceManager
{
    /** persist
     *  This method takes an object implementing IPersistable and persists it
     *  @param toPersist Defines the object to persist.
     *  @return The id associated with the persisted object.
     *      This method RETURNS null on an internal error.
     *      @param The thing to save is null.
     */
    public String persist( IPersistable toPersist )
        throws DatastoreException;

    /** restore
     *  This method takes a string which defines the persistance type,
     *    and returns an object implementing IPersistable from the
     *    persistance store.
     *  @param persistanceType The type of class which we wish restored
     *  @param id The id identifying the persisted object which we wish restored
     *  @param returnedType The family of the thing trying to be restored (needed for type casting)
     *  @return An object implementing IPersistable from the persistance store,
     *      that uses persistanceType as its persistance type.
     *      This method RETURNS null on an internal error.
     *      @param The thing to restore is null.
     */
    public IPersistable restore( String persistanceType, String id, Class returnedType )
        throws DatastoreException;

    /** delete
     *  This method deletes the value in the datastore that is identified by
     *  the id handed in with toDelete.
     *  @param toDelete The thing to delete is identified on the id returned
     *     in toDelete.getId(). If it is null, this method returns silently
     */
    public void delete( IPersistable toDelete )
        throws DatastoreException;
    
    /** getAllOfType
     *  This method returns a list of all objects of the class type indicated by
     *  inTypeId, as defined by the value of the persistable objects return value
     *  for the getTypeId() method. If none exist, this method returns an empty
     *  list. If there is a problem in the retrieval process, an exception is thrown.
     *  The objects in the list MUST implement IPersistable, else there will be a
     *  cast exception in the calling code.
     *  @param inTypeId The type being sought
     *  @param inReturnedType The family of the thing trying to be restored (needed for type casting)
     *  @return A list of all objects of the given type.
     */
    public List< IPersistable > getAllOfType( String inTypeId, Class inReturnedType )
        throws DatastoreException;

    /** getById
     *  Return the IPersistable object whose persistance type is inTypeId, and
     *  whose persistable id is inId.
     *  @param inTypeId The persistance type id of the object we wish to return
     *  @param inId The persistable object id being sought
     *  @param inReturnedType The family of the thing trying to be restored (needed for type casting)
     *  @return The IPersistable object identified by inTypeId and inId
     */
    public IPersistable getById( String inTypeId, String inId, Class inReturnedType )
        throws DatastoreException;

    /** getLastId
     *  This method returns the id of the last unique persistence identifier
     *  added for the type indicated by inTypeId
     *  @param inTypeId The type being sought
     *  @return The id of the last unique persistence identifier added for the type
     *     NOTE: This method RETURNS null if no entries have been entered for that
     *     indicated type.
     */
    public String getLastId( String inTypeId ) throws DatastoreException;

	/** updateDatastore
	 *  This method is called to check the version of the datastore's data files, and
	 *  update it if necessary.
	 *  NOTE: implementers should be aware that this may be called multiple times if
	 *  the class inheritance tree updates the datastore as well.
	 */
	public void updateDatastore();
}   // interface IPersistenceManager
