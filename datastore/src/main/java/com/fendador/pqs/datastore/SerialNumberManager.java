package com.fendador.pqs.datastore;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class manages the list of available serial numbers that have already been used to perform
 * measurements.
 * 
 * 
 */
public class SerialNumberManager {
    private static SerialNumberManager s_instance = null;
    private Vector<String> m_serialNums;
    private boolean m_initialized = false;

    /**
     * Returns an instance of this class due to it being a singleton.
     * 
     * @return an instance of this singleton object.
     */
    public static SerialNumberManager getInstance() {
        // Created lazily on the first call. Construction reads every dot patch from the default
        // persistence manager.
        if (s_instance == null) {
            s_instance = new SerialNumberManager();
        }
        return s_instance;
    }

    /**
     * Private constructor due to singleton object.
     * 
     */
    private SerialNumberManager() {
        m_serialNums = new Vector<String>();
        // A read failure is only printed. The instance is still returned, holding whatever numbers
        // were added before the failure.
        try {
            initialize();
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }
    }

    /**
     * This initializes the information with serial numbers that have already been used.. this is
     * cached.
     * 
     * @throws DatastoreException
     *             thrown if the dot patches could not be read from the datastore.
     */
    void initialize() throws DatastoreException {
        // Calling this again re-reads all patches, and the duplicate check keeps the list from
        // growing.
        IPersistenceManager instance = PersistenceManagerFactory.getDefaultPersistanceManager();
        List<PQSDotPatch> dotPatches = PQSDotPatch.getDotPatches(instance);
        Iterator<PQSDotPatch> iter = dotPatches.iterator();
        // add all dot patch serial numbers into the list to cache them
        while (iter.hasNext()) {
            PQSDotPatch patch = iter.next();
            addSerialNumber(patch.getDeviceSerialNumber());
        }
        // Set only after every patch was read, so a thrown exception leaves it false.
        m_initialized = true;
    }

    /**
     * This returns a list of serial numbers available for this application.
     * 
     * @return a list of strings that have serial numbers in it.
     */
    public Vector<String> listSerialNums() {
        // Returns the live cached vector, so a change made by any caller alters the shared list.
        return m_serialNums;
    }

    /**
     * This adds a particular serial number to the vector, ignoring empty values and duplicates.
     * @param serialNum to add.
     */
    void addSerialNumber(final String serialNum) {
        // Null and empty numbers are never cached. Duplicates are skipped, so each number appears
        // once, in first-seen order.
        if (serialNum == null || "".equals(serialNum)) {
            return;
        }
        if( false == m_serialNums.contains(serialNum )) {
            m_serialNums.add(serialNum);
        }
    }
}
