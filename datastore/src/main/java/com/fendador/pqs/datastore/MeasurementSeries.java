package com.fendador.pqs.datastore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A persisted group mapping reference wedge ids to measured wedge ids. A null value means the
 * reference is declared but not yet measured.
 */
public class MeasurementSeries implements IPersistable
{
  
  
  /**
   * Returns all the persisted measurement series
   * @param manager the persistence manager to read from
   * @return   The list of MeasurementSeries found
   */
  public static List <MeasurementSeries> getMeasurementSeries (IPersistenceManager manager) throws DatastoreException
  {
    if (manager == null) {
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        String action = rsc.getString("PersistanceActionGet");
        String object = rsc.getString("PersistanceObjectMeasurementSeries");
        throw new DatastoreException(APersistenceManager.getErrorString(action, object));
    }
    
    List <MeasurementSeries> result = new ArrayList<MeasurementSeries>();
    for (Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, MeasurementSeries.class).iterator(); iter.hasNext();) {
      result.add((MeasurementSeries)iter.next());
    }
    return result;
  }

  public static MeasurementSeries getMeasurementSeries (String id, IPersistenceManager manager) throws DatastoreException
  {
    if (manager == null) {
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        String action = rsc.getString("PersistanceActionGet");
        String object = rsc.getString("PersistanceObjectMeasurementSeries");
        throw new DatastoreException(APersistenceManager.getErrorString(action, object));
    }
    
    return (MeasurementSeries)manager.getById(id, PERSISTANCE_TYPE_ID, MeasurementSeries.class);
  }
  
  
  // The persistance identifier, which is MEASUREMENT_SERIES followed by the progressive number
  // no number means not persisted yet, just present in memory
  private static final String PERSISTANCE_TYPE_ID = "MEASUREMENT_SERIES";
  /**
   * Null until persist assigns an id of the form PERSISTANCE_TYPE_ID followed by a number.
   */
  private String m_seriesId;
  
  
  // The creation date/time of the series
  private Date m_timestamp = new Date();
  
  // The basic data is a group of couples : ReferenceWedge ID/MeasuredWedge ID
  private Map<String, String> m_series = new HashMap<String, String>();
  
  
  /**
   * Gives "<number> - <short date> <short time>". An unsaved series shows -1 as its number.
   */
  public String getLabel()
  {
    // series number followed by the short date/time
    DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
    String label = getNumber() + " - " + sdf.format(m_timestamp);
    return label;
  }
  
  /**
   * Rebuilds the series id from a label whose first space-separated token is the series number
   */
  public static String parseLabel(String label)
  {
    // The inverse of getLabel: "7 - ..." becomes "MEASUREMENT_SERIES7". A label from an unsaved
    // series gives "MEASUREMENT_SERIES-1".
    String[] tokens = label.split(" ");
    return PERSISTANCE_TYPE_ID+tokens[0];
  }
  
  public Date getTimestamp() 
  {
    return m_timestamp;
  }
  
  public void setTimestamp(Date timestamp)
  {
    m_timestamp = (timestamp);
  }
  
  
  public void addReferenceId (String refId)
  {
    if (m_series == null)
    {
      m_series = new HashMap<String, String>();
    }  
    // Re-adding an existing reference resets its measured id to null.
    m_series.put(refId, null);
  }

  
  public void addReferenceWedge (Wedge ref)
  {
    addReferenceId (ref.getId());
  }
  
  
  public boolean hasReferenceId (String refId)
  {
    return m_series.containsKey(refId);  
  }

  
  public boolean hasReferenceId (Wedge ref)
  {
    return hasReferenceId (ref.getId());  
  }

  
  /**
   * Returns true only if the group contains a measurement for this reference wedge
   */
  public boolean hasMeasurement (String refId)
  {
    boolean result = false;

    if (refId != null)
    {
      // A reference that is present but has a null measured id also returns false.
      String measId = m_series.get(refId);
      if (measId != null)
      {
        result = true;
      }
    }
    
    return result;
  }
  
  
  /**
   * Returns true only if the group contains a measurement for this reference wedge
   */
  public boolean hasMeasurement (Wedge ref)
  {
    return hasMeasurement (ref.getId());  
  }

  
  /**
   * Associates the measured wedge id with the reference wedge id, replacing any previous one
   */
  public void setMeasurement (String refId, String measId)
  {
    if (m_series == null)
    {
      m_series = new HashMap<String, String>();
    }  
    m_series.put(refId, measId);
  }

  
  /**
   * Associates the measured wedge with the reference wedge, replacing any previous one
   */
  public void setMeasurement (Wedge ref, Wedge meas)
  {
    setMeasurement (ref.getId (), meas.getId());
  }
  

  
  
  
  /**
   * Returns all the declared reference wedge ids
   */
  public Collection <String> getReferenceIds ()
  {
    if (m_series == null)
    {
      m_series = new HashMap<String, String>();
    }
    // Returns the live key view of the map, so removing from it removes the reference from the
    // series.
    return m_series.keySet();
  }

  
  /**
   * Returns the measurement associated to this reference Wedge / null
   */
  public String getMeasuredId (String refId)
  {
    if (m_series == null)
    {
      m_series = new HashMap<String, String>();
    }
    return m_series.get(refId);
  }
  
  public Wedge getMeasuredWedge (String refId, IPersistenceManager manager) throws DatastoreException
  {
    Wedge measured = null;
    
    if (refId != null)
    {
      String measId = getMeasuredId(refId);
      if (measId != null)
      {
        measured = Wedge.getWedge(measId, manager);
      }
    }
    
    return measured;
  }

  
  public Wedge getMeasuredWedge (Wedge ref, IPersistenceManager manager) throws DatastoreException
  {
    return getMeasuredWedge (ref.getId(), manager);
  }

  
  /**
   * Returns true if the series has an assigned id
   */
  public boolean isAssignedId ()
  {
    return m_seriesId != null;
  }
  
  /**
   * Gets a consecutive number Id useful for the UI display of the class, when assigned
   */
  public int getNumber ()
  {
    int number = -1;
    if (isAssignedId())
    {
      // Parses the digits after the type prefix, so "MEASUREMENT_SERIES12" gives 12. A suffix that
      // is not an integer throws NumberFormatException.
      number = Integer.parseInt (m_seriesId.substring(PERSISTANCE_TYPE_ID.length()));
    }
    return number;
  }

  
  /*
   * IPersistable Interface
   */
  public void persist(IPersistenceManager manager) throws DatastoreException
  {
    // check the manager is available
    if (manager == null)
    {
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        String action = rsc.getString("PersistanceActionPersist");
        String object = rsc.getString("PersistanceObjectMeasurementSeries");
        throw new DatastoreException(APersistenceManager.getErrorString(action, object));
    }
    
    // The manager assigns the id, which later drives getNumber and getLabel.
    m_seriesId = manager.persist(this);
  }
  
  
  public void restore(IPersistenceManager manager) throws DatastoreException
  {
    // check the manager is available
    if (manager == null)
    {
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        String action = rsc.getString("PersistanceActionRestore");
        String object = rsc.getString("PersistanceObjectMeasurementSeries");
        throw new DatastoreException(APersistenceManager.getErrorString(action, object));
    }
    
    // copy overwrites m_seriesId, so the current id is kept here and put back afterwards.
    String id = getId();
    MeasurementSeries restored = (MeasurementSeries) manager.restore(getTypeId(), getId(), MeasurementSeries.class);
    // If nothing is restored, copy does nothing and this instance is left unchanged.
    copy ((MeasurementSeries)restored);
    m_seriesId = id;
  }
  
  
  public void delete(IPersistenceManager manager) throws DatastoreException
  {
    // check the manager is available
    if (manager == null)
    {
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        String action = rsc.getString("PersistanceActionDelete");
        String object = rsc.getString("PersistanceObjectMeasurementSeries");
        throw new DatastoreException(APersistenceManager.getErrorString(action, object));
    }
    
    if (m_series != null && m_series.size() > 0)
    {
      // the measured wedges of the series are deleted as well
      String[] refWedges = m_series.keySet().toArray(new String[0]);
      for (int i = 0; i < refWedges.length; i++)
      {
        String measWedgeId = m_series.get(refWedges[i]);
        Wedge measWedge = Wedge.getWedge(measWedgeId, manager);
        if (measWedge != null)
        {
          measWedge.delete(manager);
        }
      }
    }
    
    // The owning job drops this series and is saved again before the series itself is deleted.
    Job job = Job.findJobWithMeasurementSeries (m_seriesId, manager);
    if (job != null)
    {
      job.removeMeasurementSeries(m_seriesId);
      job.persist(manager);
    }
    
    manager.delete(this);
  }
  
  
  public String getTypeId ()
  {
    return PERSISTANCE_TYPE_ID;
  }
  
  public String getId()
  {
    return m_seriesId;
  }
  
  public void setId(String id)
  {
    m_seriesId = id;
  }

  
  /**
   * Copies the content of the copy argument onto this instance
   * @param copy
   */
  private void copy (MeasurementSeries copy)
  {
    if (copy != null)
    {
      // Builds independent copies of the id, date and map, so later changes to the source do not
      // reach this instance.
      m_seriesId      = (copy.m_seriesId == null) ? null : new String(copy.m_seriesId);
      m_timestamp         = (copy.getTimestamp() == null) ? null : new Date (copy.getTimestamp().getTime());
      Collection refIds = copy.getReferenceIds();
      m_series = new HashMap<String, String> (refIds.size());
      for (Iterator iter = refIds.iterator(); iter.hasNext();) {
        String copyRefId = (String)iter.next();
        String copyMeasId = copy.getMeasuredId(copyRefId);
        String refId = new String (copyRefId);
        String measId = (copyMeasId == null) ? null : new String (copyMeasId);
        m_series.put (refId, measId);
      }
    }
  }
}
