/*
 * Holds one print process as four strings (press, ink, paper class and emulsion) plus a datastore
 * id, and stores it through an IPersistenceManager. persist keeps the id the manager returns,
 * restore looks the record up by type id and that id and copies the result over this object, and
 * delete hands the object to the manager. A null manager makes each of these three throw a
 * DatastoreException with a localized message. Clone and the copy constructor share the private
 * copy method, so both keep the id.
 */
package com.fendador.pqs.datastore;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class PrintProcess implements IPersistable {

    private String m_printingPress;
    private String m_ink;
    private String m_paperClass;
    private String m_emulsion;
    /**
     * Null after the value constructor until persist, setId or a copy from a process that has an
     * id sets it.
     */
    private String m_id;
    private static final String PERSISTANCE_TYPE_ID = "PRINT_PROCESS";

    public PrintProcess() {
    }

    public PrintProcess(String printingPress, String ink, String paperClass, String emulsion) {
        super();
        m_printingPress = printingPress;
        m_ink = ink;
        m_paperClass = paperClass;
        m_emulsion = emulsion;
    }
    
    /**
     * A null argument leaves all five fields null.
     */
    public PrintProcess(PrintProcess copy) {
        copy(copy);
    }
    
    /**
     * Goes through the copy constructor, so the clone has the same id and refers to the same
     * stored record.
     */
    @Override
    public Object clone() {
        return new PrintProcess(this);
    }

    public String getPrintingPress() {
        return m_printingPress;
    }

    public void setPrintingPress(String printingPress) {
        this.m_printingPress = printingPress;
    }

    public String getInk() {
        return m_ink;
    }

    public void setInk(String ink) {
        this.m_ink = ink;
    }

    public String getPaperClass() {
        return m_paperClass;
    }

    public void setPaperClass(String paperType) {
        this.m_paperClass = paperType;
    }

    public String getEmulsion() {
        return m_emulsion;
    }

    public void setEmulsion(String emulsion) {
        this.m_emulsion = emulsion;
    }

    public void persist(IPersistenceManager manager) throws DatastoreException {
        if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionPersist");
            String objectName = rsc.getString("PersistanceObjectPrintProcess");
            throw new DatastoreException(APersistenceManager.getErrorString(action, objectName));
        }
        // Replaces any earlier id with the one the manager assigns, which later restore and delete
        // calls rely on.
        m_id = manager.persist(this);
    }

    public void restore(IPersistenceManager manager) throws DatastoreException {
        if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionRestore");
            String objectName = rsc.getString("PersistanceObjectPrintProcess");
            throw new DatastoreException(APersistenceManager.getErrorString(action, objectName));
        }
        // The lookup uses the current id. A result that is not a PrintProcess raises
        // ClassCastException.
        PrintProcess tmp = (PrintProcess) manager.restore(getTypeId(), getId(), PrintProcess.class);
        // A null result leaves the fields as they were; otherwise all of them, including the id,
        // are overwritten.
        copy(tmp);
    }

    public void delete(IPersistenceManager manager) throws DatastoreException {
        if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionDelete");
            String objectName = rsc.getString("PersistanceObjectPrintProcess");
            throw new DatastoreException(APersistenceManager.getErrorString(action, objectName));
        }
        manager.delete(this);
    }

    public String getTypeId() {
        return PERSISTANCE_TYPE_ID;
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    /**
     * Each field receives a new String with the same text, or null where the source field is null.
     */
    private void copy(PrintProcess copy) {
        if (copy == null) {
            return;
        }
        m_id = (copy.m_id == null) ? null : new String(copy.m_id);
        m_printingPress = (copy.m_printingPress == null) ? null : new String(copy.m_printingPress);
        m_ink = (copy.m_ink == null) ? null : new String(copy.m_ink);
        m_paperClass = (copy.m_paperClass == null) ? null : new String(copy.m_paperClass);
        m_emulsion = (copy.m_emulsion == null) ? null : new String(copy.m_emulsion);
        
    }
}
