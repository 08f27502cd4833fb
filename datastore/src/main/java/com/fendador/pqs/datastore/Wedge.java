package com.fendador.pqs.datastore;

import com.fendador.dot.DotStrip;
import com.fendador.dot.MeasuredDotPatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Represents a wedge of colors.
 */
public class Wedge implements IPersistable, TableInsertable
{
      /** Customer's WedgeID */
      public static final String WEDGE_ID = "WedgeID";

      /** Customer's wedge name*/
      public static final String CONTROL_WEDGE = "ControlWedge";

      /** The type of entry in persistence */
      private static final String PERSISTANCE_TYPE_ID = "WEDGE";

      /** Associates column names with columns */
      private static String[] s_colKeys =
         {
            WEDGE_ID,
            CONTROL_WEDGE
         };

      /** Aids in rendering column information */
      private static Class[] s_colClasses =
         {
            String.class,
            String.class
         };

      /** Indicates editable columns */
      private static boolean[] s_colEditable =
         {
            false,
            false
         };

   /**
    * Retrieves all of the wedges from persistence.
    *
    * @param manager The persistence manager to use
    *
    * @return A list of all the wedges in persistence
    *
    * @throws DatastoreException If the persistence manager is missing
    */
   public static List<Wedge> getWedges(IPersistenceManager manager)
         throws DatastoreException
   {
      // The resource bundle is read only on this error path, to build a localized message from an
      // action and an object name. The other null-manager checks below follow the same pattern.
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionGet");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      List<Wedge> result = new ArrayList<Wedge>();

      Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID,
            Wedge.class).iterator();
      while (iter.hasNext())
         result.add((Wedge)iter.next());

      return result;
   }

   /**
    * Gets the wedge with the assigned id.
    *
    * @param id The id of the wedge to retrieve
    * @param manager The persistence manager to use
    *
    * @return The identified wedge, or null if not found
    *
    * @throws DatastoreException If the persistence manager cannot be queried
    */
   public static Wedge getWedge(String id, IPersistenceManager manager)
         throws DatastoreException
   {
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionGet");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      return (Wedge)manager.getById(id,PERSISTANCE_TYPE_ID,Wedge.class);
   }

   /**
    * Finds the reference wedges that are not through job creation
    *
    * @param manager The persistence manager to use
    *
    * @return The list of wedges that can be used for new strip creation
    *
    * @throws DatastoreException If the persistence manager is missing
    */
   public static List<Wedge> findReferenceWedgesWithoutJobs(
         IPersistenceManager manager) throws DatastoreException
   {
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionFind");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      List<Wedge> result = new ArrayList<Wedge>();

      Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID,
            Wedge.class).iterator();
      while (iter.hasNext())
      {
         Wedge nextWedge = (Wedge)iter.next();
         // Only reference wedges whose job id is null qualify; the template search can't express
         // "job id is null", because a null there matches anything.
         if (nextWedge.m_reference && nextWedge.m_jobId == null)
            result.add(nextWedge);
      }

      return result;
   }

   /**
    * Finds all the measured wedges in the system.
    *
    * @param manager The persistence manager to use
    *
    * @return The list of found measured wedges
    *
    * @throws DatastoreException If the searching cannot be performed
    */
   public static List<Wedge> findMeasuredWedges(IPersistenceManager manager)
         throws DatastoreException
   {
      Wedge template;

      template = new Wedge();
      // An otherwise blank template matches on the reference flag alone, since null fields act as
      // wildcards.
      template.setReference(false);

      return findWedges(manager,template);
   }

   /**
    * Finds all the reference wedges in the system.
    *
    * @param manager The persistence manager to use
    *
    * @return The list of found reference wedges
    *
    * @throws DatastoreException If the searching cannot be performed
    */
   public static List<Wedge> findReferencedWedges(IPersistenceManager manager)
         throws DatastoreException
   {
      Wedge template;

      template = new Wedge();
      template.setReference(true);

      return findWedges(manager,template);
   }

   /**
    * Finds the wedges based on a template wedge.
    *
    * @param manager The persistence manager to use
    * @param wedge The template wedge
    *
    * @return The resulting wedges
    *
    * @throws DatastoreException If the persistence manager is missing
    */
   public static List<Wedge> findWedges(IPersistenceManager manager, Wedge wedge)
         throws DatastoreException
   {
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionFind");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      List<Wedge> result = new ArrayList<Wedge>();

      // A null template returns every wedge, unlike the filtered path, which always applies the
      // reference flag.
      if (wedge == null)
         result = getWedges(manager);
      else
      {
         Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID,
               Wedge.class).iterator();
         while (iter.hasNext())
         {
            Wedge nextWedge = (Wedge)iter.next();

            // A null name or jobId in the template matches anything, and both compare
            // case-insensitively. The timestamp must be equal unless the template's is null. The
            // reference flag always has to match, because a boolean has no wildcard.
            if ((wedge.name == null || wedge.name.equalsIgnoreCase(
                  nextWedge.name)) && (wedge.m_timestamp == null ||
                  wedge.m_timestamp.equals(nextWedge.m_timestamp)) &&
                  wedge.m_reference == nextWedge.m_reference &&
                  (wedge.m_jobId == null || wedge.m_jobId.equalsIgnoreCase(
                  nextWedge.m_jobId)))
            {
               result.add(nextWedge);
            }
         }
      }

      return result;
   }

   /**
    * Finds the wedges based on a template wedge and a timeframe
    *
    * @param manager The persistence manager to use
    * @param wedge The template wedge
    * @param beginDate The beginning date for wedges
    * @param endDate The ending date for wedges
    *
    * @return The resulting wedges
    *
    * @throws DatastoreException If the persistence manager is missing
    */
   public static List<Wedge> findWedges(IPersistenceManager manager,
         Wedge wedge, Date beginDate, Date endDate) throws DatastoreException
   {
      Wedge temp;
      List<Wedge> result;

      // A null template copies nothing, so temp keeps its defaults and reference is false. That
      // means only measured wedges come back, with no other restriction.
      temp = new Wedge(wedge);
      // The exact-timestamp test in the template search would otherwise narrow the result before
      // the range test below is applied.
      temp.setTimestamp(null);

      result = findWedges(manager,temp);
      Iterator iter = result.iterator();
      while (iter.hasNext())
      {
         Wedge nextWedge = (Wedge)iter.next();

         Date theDate = nextWedge.getTimestamp();
         // A wedge without a timestamp is always dropped, even when both dates are null. Wedges
         // built from a strip never set one.
         if (theDate == null)
         {
            iter.remove();
         }
         else if (beginDate != null && endDate != null)
         {
            // before and after are strict, so a timestamp equal to either bound is kept and the
            // range is inclusive.
            if (theDate.before(beginDate) || theDate.after(endDate))
               iter.remove();
         }
         else if (beginDate != null && theDate.before(beginDate))
         {
            iter.remove();
         }
         else if (endDate != null && theDate.after(endDate))
         {
            iter.remove();
         }
         // Else, both dates are null so no filtering is required...
      }

      return result;
   }

   /** The id of the wedge */
   private String m_id;

   /** The name of the wedge */
   private String name;

   /** The list of points of the wedge */
   private List<String> m_points;

   /** The timestamp associated with object */
   private Date m_timestamp;

   /** Flag for whether or not wedge is a reference wedge */
   private boolean m_reference;

   /** For reference wedges, the jobID used to create the wedge */
   private String m_jobId;

   /**
    * Default constructor.
    */
   public Wedge()
   {
      // We can not have null values...
      m_points = new ArrayList<String>();
      // A new wedge starts as a measured wedge with no id, name, timestamp or job id.
      m_reference = false;
   }

   /**
    * Creates a wedge with the provided name and points.
    *
    * @param name The name of the wedge
    * @param points The points that make up the wedge
    */
   public Wedge(String name, List<PQSDotPatch> points)
   {
      Iterator iter;

      this.name = name;

      if (points == null)
         m_points = new ArrayList<String>();
      else
      {
         // Only the patches' current ids are recorded; nothing is persisted here, so unsaved
         // patches contribute their ids as they are.
         m_points = new ArrayList<String>();
         iter = points.iterator();
         while (iter.hasNext())
            m_points.add(((PQSDotPatch)iter.next()).getId());
      }

      m_timestamp = new Date();
      m_reference = false;
   }

   /**
    * Creates a wedge with the provided name.
    *
    * @param name The name of the wedge
    */
   public Wedge(String name)
   {
      this();
      this.name = name;
      // The timestamp is set at creation so the wedge can pass a date-range search.
      m_timestamp = new Date();
   }

   /**
    * Creates a wedge with the provided name.
    *
    * @param name The name of the wedge
    * @param strip The strip that makes up the wedge
    * @param manager The persistence manager to use
    *
    * @throws DatastoreException If an error occurs persisting the patches
    */
   public Wedge(String name, DotStrip strip, IPersistenceManager manager)
         throws DatastoreException
   {
      Iterator iter;

      this.name = name;

      // We can not have null values...
      m_points = new ArrayList<String>();

      iter = strip.getDotPatches().iterator();
      while (iter.hasNext())
      {
         MeasuredDotPatch dotPatch;
         PQSDotPatch patch;

         // Each measured patch is copied before it is wrapped, so the strip's own patches are not
         // the ones persisted. The patch must be persisted first so it has an id to record.
         dotPatch = new MeasuredDotPatch((MeasuredDotPatch)iter.next());
         patch = new PQSDotPatch(dotPatch);
         patch.persist(manager);
         m_points.add(patch.getId());
      }
   }

   /**
    * Copy constructor.
    *
    * @param copy The object to copy
    */
   public Wedge(Wedge copy)
   {
      // There is no call to this(), so copying null leaves m_points null. This is why the point
      // accessors recreate the list when it is missing.
      copy(copy);
   }

   /**
    * @return A copy of this object
    */
   @Override
   public Object clone()
   {
      return new Wedge(this);
   }

   /**
    * Returns the measurement series that are currently associated with the
    * wedge.
    *
    * @param manager The persistence manager to use
    *
    * @return The list of associated series
    *
    * @throws DatastoreException If the search cannot be performed
    */
   public List<MeasurementSeries> getAssociatedSeries(
         IPersistenceManager manager) throws DatastoreException
   {
      List<MeasurementSeries> result;

      result = new ArrayList<MeasurementSeries>();
      // A wedge that was never persisted has no id and so belongs to no series; the result is
      // empty.
      if (m_id != null)
      {
         List<MeasurementSeries> theSeries;
         Iterator seriesIter;

         theSeries = MeasurementSeries.getMeasurementSeries(manager);
         seriesIter = theSeries.iterator();
         while (seriesIter.hasNext())
         {
            MeasurementSeries aSeries;

            aSeries = (MeasurementSeries)seriesIter.next();

            // A reference wedge's id is used directly as a key into the series. A measured wedge
            // has to scan each reference id of a series for a mapping back to its own id.
            if (m_reference)
            {
               // The reference must match to add to the result
               if (aSeries.getMeasuredId(getId()) != null)
                  result.add(aSeries);
            }
            else
            {
               Iterator refItr;

               // Must match at least one of the references to be included
               refItr = aSeries.getReferenceIds().iterator();
               while (refItr.hasNext())
               {
                  String refId = (String)refItr.next();
                  if (m_id.equals(aSeries.getMeasuredId(refId)))
                  {
                     result.add(aSeries);
                     break;
                  }
               }
            }
         }
      }

      return result;
   }

   /**
    * Returns whether this reference wedge has a measured wedge in any
    * measurement series.
    *
    * @param manager The persistence manager to use
    *
    * @return True if a measured wedge is associated with this reference
    *
    * @throws DatastoreException If the search cannot be performed
    */
   public boolean hasMeasurementWedge(IPersistenceManager manager)
         throws DatastoreException
   {
      boolean result;

      result = false;
      // A measured wedge always answers false without querying the series.
      if (m_reference)
      {
         List<MeasurementSeries> theSeries;
         Iterator seriesIter;

         theSeries = MeasurementSeries.getMeasurementSeries(manager);
         seriesIter = theSeries.iterator();
         while (seriesIter.hasNext())
         {
            MeasurementSeries aSeries;

            aSeries = (MeasurementSeries)seriesIter.next();
            if (aSeries.getMeasuredId(getId()) != null)
            {
               result = true;
               break;
            }
         }
      }

      return result;
   }

   /**
    * @return The name of the wedge
    */
   public String getName()
   {
      return name;
   }

   /**
    * Adds a point to the wedge.
    *
    * @param point The point to add to the wedge
    */
   public void addPoint(PQSDotPatch point)
   {
      if (m_points == null)
         m_points = new ArrayList<String>();

      m_points.add(point.getId());
   }

   /**
    * Gets the array of dot patch IDs the wedge contains.
    *
    * @return The wedges list of dot patch IDs
    */
   public List<String> getPointIds()
   {
      if (m_points == null)
         m_points = new ArrayList<String>();

      // The live list is returned, so a caller's changes alter the wedge directly.
      return m_points;
   }

   /**
    * Returns the number of points in this wedge.
    *
    * @return The number of points this wedge contains
    */
   public int getNumPoints()
   {
      // A missing list counts as zero points.
      int numPoints = 0;

      if(m_points != null)
      {
         numPoints = m_points.size();
      }

      return numPoints;
   }

   /**
    * Retrieves all of the sample patches contained in the wedge.
    *
    * @param manager The persistence manager to use
    *
    * @return A list of all sample patches for this wedge
    *
    * @throws DatastoreException If an error occurs accessing persistence
    */
   public List<PQSDotPatch> getPoints(IPersistenceManager manager)
         throws DatastoreException
   {
      List<PQSDotPatch> result;
      Iterator iter;

      if (m_points == null)
         m_points = new ArrayList<String>();

      result = new ArrayList<PQSDotPatch>(m_points.size());
      iter = m_points.iterator();

      while(iter.hasNext())
      {
         String id = (String)iter.next();
         // Null ids give null entries, so the result has the same size and order as the id list.
         if (id != null)
            result.add(PQSDotPatch.getDotPatch(id,manager));
         else
            result.add(null);
      }

      return result;
   }

   /**
    * Sets the name of the wedge.
    *
    * @param name The new name of the wedge
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Sets the points within the wedge.
    *
    * @param points The new set of points for the wedge
    * @param manager The persistence manager to use
    *
    * @throws DatastoreException If an error occurs deleting/restoring points
    */
   public void setPoints(List<PQSDotPatch> points, IPersistenceManager manager)
         throws DatastoreException
   {
      if (points == null)
         m_points = new ArrayList<String>();
      else
      {
         Iterator iter,myIter;

         // Every patch currently referenced is removed from persistence before the new list is
         // persisted. A null points argument only resets the list and deletes nothing.
         myIter = m_points.iterator();
         while (myIter.hasNext())
         {
            String pointId;
            PQSDotPatch currPatch;

            pointId = (String)myIter.next();
            currPatch = PQSDotPatch.getDotPatch(pointId,manager);
            if (currPatch != null)
               currPatch.delete(manager);

            myIter.remove();
         }

         iter = points.iterator();
         while(iter.hasNext())
         {
            PQSDotPatch currPatch;

            currPatch = (PQSDotPatch)iter.next();
            if (currPatch != null)
            {
               currPatch.persist(manager);
               m_points.add(currPatch.getId());
            }
            else
                  m_points.add(null);
         }
      }
   }

   /**
    * Persists all the points within the wedge.
    *
    * @param manager The persistence manager to use
    *
    * @throws DatastoreException If the persistence cannot be performed
    */
   public void persistPoints(IPersistenceManager manager)
         throws DatastoreException
   {
      int i,numPoints;

      if (m_points == null)
         return;

      numPoints = m_points.size();
      for (i = 0; i < numPoints; i++)
      {
         String pointId;
         PQSDotPatch currPatch;

         pointId = m_points.get(i);
         if (pointId == null)
            continue;
         currPatch = PQSDotPatch.getDotPatch(pointId,manager);
         if (currPatch == null)
            continue;
         // Clearing the id makes persist store each patch as a new record. The wedge then points
         // at its own copies, and each slot keeps its index.
         currPatch.setId(null);
         currPatch.persist(manager);
         m_points.set(i,currPatch.getId());
      }
   }

   /**
    * Sets the points within the wedge.
    *
    * @param point The point to set
    * @param index The index to set the point to
    * @param manager The persistence manager to use
    *
    * @throws DatastoreException If an error occurs deleting/restoring point
    */
   public void setPoint(int index, PQSDotPatch point, IPersistenceManager
         manager) throws DatastoreException
   {
      // An index equal to the size appends. A smaller index replaces the slot and deletes the old
      // patch from persistence. A larger index pads with nulls; for size 2 and index 5, slots 2 to
      // 4 become null and the id goes at 5. The new point is never persisted here, so its current
      // id is stored as is.
      if (index == m_points.size())
         m_points.add(point.getId());
      else if (index < m_points.size())
      {
         String oldPointId;
         PQSDotPatch oldPoint;

         oldPointId = m_points.get(index);
         oldPoint = PQSDotPatch.getDotPatch(oldPointId,manager);
         if (null != oldPoint)
         {
            oldPoint.delete(manager);
         }

         m_points.set(index, point.getId());
      }
      else
      {
         // add null but keep the index
         while (index > m_points.size())
            m_points.add(null);

         m_points.add(point.getId());
      }
   }

   /**
    * Sets the timestamp of the wedge.
    *
    * @param timestamp The new time of the wedge
    */
   public void setTimestamp(Date timestamp)
   {
      m_timestamp = timestamp;
   }

   /**
    * @return The timestamp of the wedge
    */
   public Date getTimestamp()
   {
      return m_timestamp;
   }

   /**
    * @return Is the wedge a reference, as opposed to a measurement?
    */
   public boolean isReference()
   {
      return m_reference;
   }

   /**
    * @return Is the wedge a measurement, as opposed to a reference?
    */
   public boolean isMeasured()
   {
      return !m_reference;
   }

   /**
    * Sets the reference status of the wedge.
    *
    * @param refer The new reference status
    */
   public void setReference(boolean refer)
   {
      m_reference = refer;
   }

   /**
    * @return The job id used to create this wedge
    */
   public String getJobId()
   {
     return m_jobId;
   }

   /**
    * Changes the jobid associated with the wedge.
    *
    * @param id The new job id for the wedge
    */
   public void setJobId(String id)
   {
      m_jobId = id;
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#getValues()
    */
   public Vector<String> getValues()
   {
      Vector<String> values = new Vector<String>();

      // The values must follow the order of s_colKeys: the id number first (-1 when unsaved), then
      // the name. The key, class and editable arrays are parallel and must stay the same length
      // and order.
      values.add(Integer.toString(getIdNumber()));
      values.add(name);

      return values;
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#getNumValues()
    */
   public int getNumValues()
   {
      return s_colKeys.length;
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#getColumnNames()
    */
   public String[] getColumnNames()
   {
      ResourceBundle rsc;
      String[] colNames;

      rsc = PropertyResourceBundle.getBundle(
         "com.fendador.pqs.datastore.rsc.DatastoreResource");
      colNames = new String[s_colKeys.length];

      for (int i = 0; i < s_colKeys.length; i++)
         colNames[i] = rsc.getString(s_colKeys[i]);

      return colNames;
   }

   /**
    * Returns the column that is associated with the given key.
    *
    * @param key The string representing the desired column
    *
    * @return The column with the identified name
    */
   public int getColumnByKey(String key)
   {
      int column = -1;

      // Keys compare case-sensitively; a key that isn't found yields -1.
      for (int i = 0; i < s_colKeys.length; i++)
      {
         if (s_colKeys[i].equals(key))
         {
            column = i;
            break;
         }
      }

      return column;
   }

   /**
    * Returns the column indexes for columns that contain data for which units
    * should be attached.
    *
    * @return The columns that should have units attached
    */
   public int[] getColumnsWithUnits()
   {
      return new int[0];
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#getColumnClass(int)
    */
   public Class getColumnClass(int columnIndex)
   {
      // An index outside the column range throws ArrayIndexOutOfBoundsException.
      return s_colClasses[columnIndex];
   }


   /**
    * @see com.fendador.pqs.datastore.TableInsertable#isCellEditable(int)
    */
   public boolean isCellEditable(int columnIndex)
   {
      return s_colEditable[columnIndex];
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#setValue(int, java.lang.Object)
    */
   public void setValue(int index, Object value)
   {
      // Every column is marked non-editable, so this is never expected to be reached from the
      // table.
      throw new UnsupportedOperationException();
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#getUID()
    */
   public String getUID()
   {
      return getId();
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#setUID(java.lang.String)
    */
   public void setUID(String uid)
   {
      setId(uid);
   }

   /**
    * @see com.fendador.pqs.datastore.TableInsertable#getHighlightedColumns()
    */
   public Vector<Integer> getHighlightedColumns()
   {
      return new Vector<Integer>();
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#persist(com.fendador.pqs.datastore.IPersistenceManager)
    */
   public void persist(IPersistenceManager manager) throws DatastoreException
   {
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionPersist");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      manager.persist(this);
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#restore(com.fendador.pqs.datastore.IPersistenceManager)
    */
   public void restore(IPersistenceManager manager) throws DatastoreException
   {
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionRestore");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      Wedge restored = (Wedge)manager.restore(this.getTypeId(),getId(),
            Wedge.class);
      // Every field, including the id and the point ids, is replaced with the stored state.
      copy(restored);
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#delete(com.fendador.pqs.datastore.IPersistenceManager)
    */
   public void delete(IPersistenceManager manager) throws DatastoreException
   {
      if (manager == null)
      {
         ResourceBundle rsc;
         String action;
         String object;

         rsc = PropertyResourceBundle.getBundle(
               "com.fendador.pqs.datastore.rsc.DatastoreResource");
         action = rsc.getString("PersistanceActionDelete");
         object = rsc.getString("PersistanceObjectWedge");

         throw new DatastoreException(
               APersistenceManager.getErrorString(action,object));
      }

      // Delete the dot patches also...
      int i,numPoints;

      numPoints = getNumPoints();
      for (i = 0; i < numPoints; i++)
      {
         // The wedge's patches are deleted before the wedge record, so none stay behind under a
         // deleted wedge. Ids with no stored patch are skipped.
         String patchId = m_points.get(i);
         PQSDotPatch patch = PQSDotPatch.getDotPatch(patchId,manager);
         if (patch != null)
            patch.delete(manager);
      }

      manager.delete(this);
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#getTypeId()
    */
   public String getTypeId()
   {
      return PERSISTANCE_TYPE_ID;
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#getId()
    */
   public String getId()
   {
      return m_id;
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#setId(java.lang.String)
    */
   public void setId(String id)
   {
      m_id = id;
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#isAssignedId()
    */
   public boolean isAssignedId()
   {
      return m_id != null;
   }

   /**
    * @see com.fendador.pqs.datastore.IPersistable#getIdNumber()
    */
   public int getIdNumber()
   {
      int number = -1;

      // The stored id is this type's prefix followed by digits, so the prefix length is cut off
      // before parsing. For example, "WEDGE42".substring(5) gives "42", which yields 42. An
      // unassigned id yields -1, and a suffix that isn't an integer throws NumberFormatException.
      if (isAssignedId())
         number = Integer.parseInt(m_id.substring(PERSISTANCE_TYPE_ID.length()));

      return number;
   }

   /**
    * Copies the contents of one object to this object.
    *
    * @param copy The object to copy
    */
   public void copy(Wedge copy)
   {
      if (copy != null)
      {
         Iterator iter;

         m_id = copy.m_id;
         name = copy.name;
         m_reference = copy.m_reference;
         // The timestamp and the point list are rebuilt rather than shared, so later changes to
         // one wedge's list or date don't show in the other. The source must have a non-null point
         // list.
         m_timestamp = (copy.m_timestamp == null) ? null :
               new Date(copy.m_timestamp.getTime());
         m_jobId = (copy.m_jobId == null) ? null :
               new String(copy.m_jobId);

         m_points = new ArrayList<String>(copy.m_points.size());
         iter = copy.m_points.iterator();
         while (iter.hasNext())
         {
            String pointId = (String)iter.next();
            m_points.add((pointId == null) ? null : new String(pointId));
         }
      }
   }


}
