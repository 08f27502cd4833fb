package com.fendador.pqs.datastore;

/** Interface IDotPatchPersistenceListener
 *  Defines the signature for the callback that is sent by the Datastore when a
 *  new unique id for a persisted dot patch has been received.
 */
public interface IDotPatchPersistenceListener
{
    /** receiveNewPersistedPatchId
     *  This method receives a String containing a unique id, and does whatever
     *  it was meant to do with it. ;-)
     *  @param id The id of a dot patch which has just been persisted.
     *      NOTE: if the id is null, then there was a problem somewhere along
     *      the way, and the patch was not persisted.
     */
    public void receiveNewPersistedPatchId( String id );
	
	/** receivePersistingError
     *  This method receives a throwable that reports an error that occurred
	 *  while persisting.
     *  @param error The exception that was reported.
     */
    public void receivePersistingError( Throwable error );
}   // IDotPatchPersistenceListener
