/*
 * Holds the thirteen plate settings as plain strings, together with a datastore id, and moves them
 * to and from an IPersistenceManager. persist hands the object to the manager and keeps the id it
 * returns. restore then looks the record up by the fixed type id and that id, and copies the
 * result back over this object. delete passes the object itself to the manager. Each of the three
 * refuses a null manager with a DatastoreException whose message is built from localized resource
 * strings. The copy constructor and clone both go through the private copy method, so a clone
 * carries the same id.
 */
package com.fendador.pqs.datastore;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Plate implements IPersistable {

    private String m_plateType;
    private String m_imager;
    private String m_resolution;
    private String m_laserPower;
    private String m_replentisher;
    private String m_developer;
    private String m_coating;
    private String m_dipToDip;
    private String m_temperature;
    private String m_screenRuling;
    private String m_pHValue;
    private String m_conductance;
    private String m_testChart;
    /**
     * Datastore key for this plate. The value constructor leaves it null, and only persist, setId
     * or copying from a plate that has an id fill it in.
     */
    private String m_id;
    /**
     * Sent to the manager together with m_id when restoring, so it must match the type under which
     * plates are stored.
     */
    private static final String PERSISTANCE_TYPE_ID = "PLATE";

    public Plate() {
    }

    /**
     * The id stays null here, so the object cannot be looked up until persist or setId gives it
     * one.
     */
    public Plate(String plateType, String imager, String resolution,
            String laserPower, String replentisher, String developer,
            String coating, String dipToDip, String temperature,
            String screenRuling, String pHValue, String conductance,
            String testChart) {
        super();
        m_plateType = plateType;
        m_imager = imager;
        m_resolution = resolution;
        m_laserPower = laserPower;
        m_replentisher = replentisher;
        m_developer = developer;
        m_coating = coating;
        m_dipToDip = dipToDip;
        m_temperature = temperature;
        m_screenRuling = screenRuling;
        m_pHValue = pHValue;
        m_conductance = conductance;
        m_testChart = testChart;
    }

    /**
     * If copy is null, copy() returns at once and every field of the new object stays null.
     */
    public Plate(Plate copy) {
        copy(copy);
    }

    /**
     * Builds the result with the copy constructor instead of Object.clone, so no
     * CloneNotSupportedException can arise. The clone has the same id as this plate, so persisting
     * or deleting it addresses the same record.
     */
    @Override
    public Object clone() {
        return new Plate(this);
    }

    public String getPlateType() {
        return m_plateType;
    }

    public void setPlateType(String plateType) {
        this.m_plateType = plateType;
    }

    public String getImager() {
        return m_imager;
    }

    public void setImager(String imager) {
        this.m_imager = imager;
    }

    public String getResolution() {
        return m_resolution;
    }

    public void setResolution(String resolution) {
        this.m_resolution = resolution;
    }

    public String getLaserPower() {
        return m_laserPower;
    }

    public void setLaserPower(String laserPower) {
        this.m_laserPower = laserPower;
    }

    public String getReplentisher() {
        return m_replentisher;
    }

    public void setReplentisher(String replentisher) {
        this.m_replentisher = replentisher;
    }

    public String getDeveloper() {
        return m_developer;
    }

    public void setDeveloper(String developer) {
        this.m_developer = developer;
    }

    public String getCoating() {
        return m_coating;
    }

    public void setCoating(String coating) {
        this.m_coating = coating;
    }

    public String getDipToDip() {
        return m_dipToDip;
    }

    public void setDipToDip(String dipToDip) {
        this.m_dipToDip = dipToDip;
    }

    public String getTemperature() {
        return m_temperature;
    }

    public void setTemperature(String temperature) {
        this.m_temperature = temperature;
    }

    public String getScreenRuling() {
        return m_screenRuling;
    }

    public void setScreenRuling(String screenRuling) {
        this.m_screenRuling = screenRuling;
    }

    public String getPHValue() {
        return m_pHValue;
    }

    public void setPHValue(String pHValue) {
        m_pHValue = pHValue;
    }

    public String getConductance() {
        return m_conductance;
    }

    public void setConductance(String conductance) {
        this.m_conductance = conductance;
    }

    public String getTestChart() {
        return m_testChart;
    }

    public void setTestChart(String testChart) {
        this.m_testChart = testChart;
    }

    /**
     * A null manager throws before anything is written; the message combines the localized
     * "persist" action and "plate" object names. Otherwise any earlier id is replaced by whatever
     * the manager returns.
     */
    public void persist(IPersistenceManager manager) throws DatastoreException {
        if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionPersist");
            String objectName = rsc.getString("PersistanceObjectPlate");
            throw new DatastoreException(APersistenceManager.getErrorString(action, objectName));
        }
        // Storing the returned id here is what lets a later restore or delete on this object find
        // the record.
        m_id = manager.persist(this);
    }

    /**
     * The lookup uses the current id. Because copy() overwrites every field, including the id, any
     * unsaved changes made through the setters are lost.
     */
    public void restore(IPersistenceManager manager) throws DatastoreException {
        if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionRestore");
            String objectName = rsc.getString("PersistanceObjectPlate");
            throw new DatastoreException(APersistenceManager.getErrorString(action, objectName));
        }
        // The cast raises ClassCastException if the manager returns an object that is not a Plate.
        Plate tmp = (Plate) manager.restore(getTypeId(), getId(), Plate.class);
        // If the manager returns null, copy() does nothing and this object keeps its current
        // values.
        copy(tmp);
    }

    /**
     * The whole object is passed and m_id is left unchanged, so a later persist call with the same
     * manager still has the old id until the manager returns a new one.
     */
    public void delete(IPersistenceManager manager) throws DatastoreException {
        if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
            String action = rsc.getString("PersistanceActionDelete");
            String objectName = rsc.getString("PersistanceObjectPlate");
            throw new DatastoreException(APersistenceManager.getErrorString(action, objectName));
        }
        manager.delete(this);
    }

    public void setId(String id) {
        m_id = id;
    }

    public String getTypeId() {
        return PERSISTANCE_TYPE_ID;
    }

    public String getId() {
        return m_id;
    }

    /**
     * Each field, including the id, is replaced with a new String of the same text, or with null
     * where the source field is null. A null source leaves this object untouched.
     */
    private void copy(Plate copy) {
        if (copy != null) {
            m_id = (copy.m_id == null) ? null : new String(copy.m_id);
            m_plateType = (copy.m_plateType == null) ? null : new String(copy.m_plateType);
            m_imager = (copy.m_imager == null) ? null : new String(copy.m_imager);
            m_resolution = (copy.m_resolution == null) ? null : new String(copy.m_resolution);
            m_laserPower = (copy.m_laserPower == null) ? null : new String(copy.m_laserPower);
            m_replentisher = (copy.m_replentisher == null) ? null : new String(copy.m_replentisher);
            m_developer = (copy.m_developer == null) ? null : new String(copy.m_developer);
            m_coating = (copy.m_coating == null) ? null : new String(copy.m_coating);
            m_dipToDip = (copy.m_dipToDip == null) ? null : new String(copy.m_dipToDip);
            m_temperature = (copy.m_temperature == null) ? null : new String(copy.m_temperature);
            m_screenRuling = (copy.m_screenRuling == null) ? null : new String(copy.m_screenRuling);
            m_pHValue = (copy.m_pHValue == null) ? null : new String(copy.m_pHValue);
            m_conductance = (copy.m_conductance == null) ? null : new String(copy.m_conductance);
            m_testChart = (copy.m_testChart == null) ? null : new String(copy.m_testChart);
        }
    }
}
