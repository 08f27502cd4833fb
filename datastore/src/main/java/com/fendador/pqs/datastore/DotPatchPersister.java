package com.fendador.pqs.datastore;

import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.devicefactory.DeviceFactory;
import com.fendador.dot.MeasuredDotPatch;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Class DotPatchPersister
 *  This class is intended to listen for new dot patch reads being broadcast,
 *  and pass them off to the persistence manager to persist in the data store.
 */
public class DotPatchPersister implements IPlateReaderListener
{
    // The single instance of this class.
    private static DotPatchPersister s_instance = null;
    /** A List of IDotPatchPersistenceListener objects, who are to be notified
     *  when a dot patch has been persisted by this object. */
    private List< IDotPatchPersistenceListener > m_listeners;
    /** An IPlateReader, whose events we are currently listening for */
	private IPlateReader m_plateReader;
    /** An IPersistenceManager, with which we persist the measured patches */
    private IPersistenceManager m_manager;
    /** A boolean which is true in the case that we are listening for plate
     *  reader events */
    private boolean m_isListening;
    /** Should we capture the images? */
	private boolean m_captureImages;
    
    /** getInstance
     *  This method returns a (or THE) DotPatchPersister
     *  NOTE: The parameters to this method are only used on the first call to
     *      getInstance. After that, they are ignored.
     *  @param manager The IPersistenceManager with which we would like to store
     *      these patches
     *  @param plateReader The IPlateReader to which we wish to listen
     *  @return This method returns a (or THE) DotPatchPersister
     */
    public static DotPatchPersister getInstance(
        IPersistenceManager manager, IPlateReader plateReader )
    {
        // If our one instance has not yet been obtained
        if ( s_instance == null )
        {
            // Make it.
            s_instance = new DotPatchPersister( manager, plateReader );
        }   // if we've yet to create the one instance
        
        // Only the first call's arguments are used; every later call gets this same instance back,
        // whatever manager and reader it passes.
        return s_instance;
    }   // getInstance
    
    /** DotPatchPersister
     *  Private constructor, to force use of getInstance
     *  @param manager The IPersistenceManager with which we would like to store
     *      these patches
     *  @param plateReader The IPlateReader to which we wish to listen
     */
    private DotPatchPersister(
        IPersistenceManager manager, IPlateReader plateReader )
    {
		DeviceFactory.getDeviceFactory();

		m_plateReader = plateReader;
        m_manager = manager;
        m_listeners = new CopyOnWriteArrayList<IDotPatchPersistenceListener>();
        m_isListening = false;
		// Image capture starts enabled. This class only stores and reports the flag;
		// receiveNewPatchRead never reads it.
		m_captureImages = true;
    }   // constructor
    
    /** addListener
     *  This method takes an object implementing IDotPatchPersistenceListener,
     *  and adds it to the list of listeners desiring persistance state updates.
     *  NOTE: if a listener is already in the list, this method will add it
     *  again, thus potentially sending more than one notification to that
     *  listener.
     *  @param listener The IDotPatchPersistenceListener listener to add
     */
    public synchronized void addListener( IDotPatchPersistenceListener listener )
    {
        // Add it to the list
        m_listeners.add( listener );
        
		// If we are not listening yet
		if ( m_isListening == false )
		{
			// Start listening.
			m_plateReader.addListener( this );
			// The persister registers with the plate reader only when the first listener arrives,
			// so the reader never holds it twice.
			m_isListening = true;
		}	// if we weren't yet listening to the plate reader
    }   // addListener
    
    /** removeListener
     *  This method takes an object implementing IDotPatchPersistenceListener,
     *  and removes it from the list, if present. If it is not present, this
     *  method has not effect (and throws no exception) and if it is present more
     *  than once, only the first entry would be removed.
     *  @param listener The IDotPatchPersistenceListener listener to remove
     */
    public synchronized void removeListener( IDotPatchPersistenceListener listener )
    {
        // Only the first occurrence is removed, so a listener added twice keeps getting notified
        // until it is removed twice.
        m_listeners.remove( listener );
        
		// If we are listening, but have no listeners
		if ( ( m_isListening == true ) && ( m_listeners.size() < 1 ) )
		{
			// Stop listening to the plate reader.
			m_plateReader.removeListener( this );
			// Once the last listener leaves, patch reads are no longer received or persisted; the
			// next addListener registers with the reader again.
			m_isListening = false;
		}	// if we need to pay no more attn to the plate reader
    }   // removeListener
    
	/** setPlateReader
	 *  Listens to another plate reader in place of the current one, e.g. after the device
	 *  was changed in the settings.
	 *  @param plateReader The IPlateReader to which we wish to listen
	 */
	public synchronized void setPlateReader( IPlateReader plateReader )
	{
		// If we are listening, move over to the new reader.
		if ( m_isListening == true )
		{
			m_plateReader.removeListener( this );
			plateReader.addListener( this );
		}	// if we are listening to the plate reader
		m_plateReader = plateReader;
	}	// setPlateReader

	/** setCaptureImages
	 *  Set flag to capture (or not) images
	 *  @param capture Should we?
	 */
	public void setCaptureImages( boolean capture )
	{
		m_captureImages = capture;
	}	// setCaptureImages
	
	/** captureImages
	 *  Query the capture image state
	 *  @return Should we capture images?
	 */
	public boolean captureImages()
	{
		return m_captureImages;
	}	// captureImages

	/** startedNewMeasurement
     *  See com.fendador.device.IPlateReaderListener.startedNewMeasurement
     *  We don't care.
     */
    public void startedNewMeasurement()
    {
    }   // startedNewMeasurement
    
    /** receiveNewPatchRead
     *  See com.fendador.device.IPlateReaderListener.receiveNewPatchRead
     *  This method takes the dot patch handed to us, and persists it in the
     *  datastore, via m_manager, then notifies all listeners that it has been
     *  persisted.
     *  @param patch The MeasuredDotPatch that was read.
     */
    public void receiveNewPatchRead( MeasuredDotPatch patch )
    {
        String id;
		// A non-null err after the try block means every listener gets the error and no id is
		// reported.
		Throwable err = null;

		// Init
		id = null;

        // Any Throwable from building or persisting the patch is caught here, so the plate
        // reader's callback never sees it; listeners receive it instead.
        try
        {
            // Make a PQSDotPatch out of this dotpatch.
            PQSDotPatch dotPatch = new PQSDotPatch( patch );
            
            // Set the device name and serial number.
            dotPatch.setDeviceName( m_plateReader.getShortName() );
            String serialNum = m_plateReader.getSerialNumber();
            dotPatch.setDeviceSerialNumber( serialNum );

			// Add this serial number to the ones we know about
			SerialNumberManager.getInstance().addSerialNumber( serialNum );
        
			// set the firmware version.
			dotPatch.setDeviceFirmwareVersion( m_plateReader.getFirmwareVersion() );
            
            // Set the device's points of precision.
            dotPatch.setPointsOfPrecision(
				m_plateReader.getPointsOfPrecision() );
            
			// Persist this patch
            dotPatch.persist( m_manager );
            
            // Capture the id handed us.
            id = dotPatch.getId();
        }
        catch ( Throwable persistanceException )
        {
			// Save this event; inform listeners soon
			err = persistanceException;
        }   // try/catch

        // For each of our listeners
        Iterator iter = m_listeners.iterator();
        // Each listener gets exactly one callback per patch: the error if persisting failed,
        // otherwise the new id.
        while ( iter.hasNext() )
        {
            // Make a cast to IDotPatchPersistenceListener of the Listener.
            IDotPatchPersistenceListener listener =
                ( IDotPatchPersistenceListener ) iter.next();
            
			// If this listener got bad juju
			if ( err != null )
			{
				// Tell them ;-)
				listener.receivePersistingError( err );
			}	// if we got a persitance exception
			else
			{
				// Report this new patch's id to the listener.
				listener.receiveNewPersistedPatchId( id );
			}	// else other than if we got a persistence exception
        }   // for each listener
    }   // receiveNewPatchRead
    
	/** updateDevice
	 *  This is to notify the device listener that his device has been updated in some way.
	 *  A reference to the updated object is included.
	 */
	public void updateDevice( IPlateReader inDevice )
	{
		// Name, serial number, firmware version and precision of later patches come from this
		// device.
		m_plateReader = inDevice;
	}	// updateDevice
    
    /** lostConnection
     *  See com.fendador.device.IPlateReaderListener.lostConnection
     */
    public void lostConnection()
    {
    }   // lostConnection
    
    /** wakeUpDevice
     *  See com.fendador.device.IPlateReaderListener.wakeUpDevice
     */
    public void wakeUpDevice()
    {
    }   // wakeUpDevice
    
    /** deviceIsAwake
     *  See com.fendador.device.IPlateReaderListener.deviceIsAwake
     */
    public void deviceIsAwake()
    {
    }   // deviceIsAwake

    /**
     * Removes this persister from whichever plate reader is current when it is finalized.
     */
    @Override
    protected void finalize()
    {
        // stop listening.
        m_plateReader.removeListener( this );
    }   // finalize
}   // class DotPatchPersister
