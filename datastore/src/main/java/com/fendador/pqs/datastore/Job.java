package com.fendador.pqs.datastore;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class models the Job object within the PQS datastore.
 * 
 */
public class Job implements IPersistable, TableInsertable {

  /**
   * Property Keys. All properties for this object should have a public static
   * key defined.
   */
  public static final String JOB_NUMBER = "JobNumber";
  /**
   * Each key below is also the resource key for its column header in getColumnNames, and the key
   * that getColumnByKey looks up.
   */
  public static final String JOB = "Job";
  public static final String DATE = "Date";
  public static final String CUSTOMER_NAME = "CustomerName";
  public static final String USER = "User";
  public static final String COMMENT = "Comment";

  /**
   * s_colKeys, s_colClasses and s_colEditable are parallel arrays: they must keep the same length
   * and order, and that order must match what getValues adds.
   */
  private static String[] s_colKeys = { JOB_NUMBER, JOB, DATE, CUSTOMER_NAME,
      USER, COMMENT };
  private static Class[] s_colClasses = { NumberFormat.class, String.class,
      DateFormat.class, String.class, String.class, String.class };
  /**
   * Every column is read-only, which matches setValue always throwing.
   */
  private static boolean[] s_colEditable = { false, false, false, false, false,
      false };

  /**
   * Persistance type id
   */
  private static final String PERSISTANCE_TYPE_ID = "JOB";
  /**
   * The default job name
   */
  private static String s_defaultJobName = PropertyResourceBundle.getBundle(
      "com.fendador.pqs.datastore.rsc.DatastoreResource").getString("DefaultJobID");
  /**
   * The default job
   */
  private static Job s_defaultJob;
  /**
   * Starts as null, so the first getDefaultJob call that does not create the job always reloads
   * the localized default name.
   */
  private static Locale s_locale;
  /**
   * The persistence manager.
   */
  private static IPersistenceManager s_manager;
  static {
    // Any failure here is only printed, so loading the class still succeeds. The default job then
    // stays null until getDefaultJob succeeds later.
    try {
      s_manager = PersistenceManagerFactory.getDefaultPersistanceManager();
      Job.getDefaultJob(s_manager);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static methods to get the default job. If the default job has not been
   * created yet it will be created.
   */
  public static Job getDefaultJob(IPersistenceManager manager)
      throws DatastoreException {
    boolean justCreated = false;
    // Each method that receives a manager stores it here. getValues uses the last one stored to
    // look up customer and user names.
    Job.s_manager = manager;
    if (Job.s_defaultJob == null) {
      Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, Job.class)
          .iterator();
      // There is no break, so if several stored jobs have the default name, the last one returned
      // wins.
      while (iter.hasNext()) {
        Job nextJob = (Job) iter.next();
        if (s_defaultJobName.equals(nextJob.getName())) {
          s_defaultJob = nextJob;
        }
      }
      // No stored job has the default name, so one is created and persisted under the name for the
      // current locale.
      if (s_defaultJob == null) {
        s_defaultJob = new Job();
        s_defaultJob.setName(getDefaultJobName());
        s_defaultJob.persist(manager);
        justCreated = true;
      }
    }
    // if the default job was not just created check that
    // the current locale has changed, if it has then
    // get the default job 'name' and set the name.
    if (!justCreated && s_locale != Locale.getDefault()) {
      s_locale = Locale.getDefault();
      Job.s_defaultJobName = PropertyResourceBundle.getBundle(
          "com.fendador.pqs.datastore.rsc.DatastoreResource").getString(
          "DefaultJobID");
      // Only the cached instance is renamed. The new name is not persisted here.
      s_defaultJob.setName(s_defaultJobName);
    }
    return s_defaultJob;
  }

  /**
   * Get the default job's id.
   * 
   * @return the default job's id, or null if there is no default job.
   */
  public static String getDefaultJobID() {
    String result = null;
    if (s_defaultJob != null) {
      result = s_defaultJob.getId();
    }
    return result;
  }

  /**
   * Get the default job's name
   * 
   * @return the default job's name.
   */
  public static String getDefaultJobName() {
    // Falls back to a fresh bundle lookup under the current default locale while no default job is
    // cached.
    if (Job.s_defaultJob != null && Job.s_defaultJob.getName() != null) {
      return Job.s_defaultJob.getName();
    } else {
      return PropertyResourceBundle.getBundle(
          "com.fendador.pqs.datastore.rsc.DatastoreResource").getString(
          "DefaultJobID");
    }
  }

  /**
   * Get all Job objects from the database
   * 
   * @param manager
   *          the persistance manager
   * @return the list of job objects
   * @throws DatastoreException
   *           on error
   */
  public static List<Job> getJobs(IPersistenceManager manager)
      throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionGet");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    // The list is newly built, so callers may change it without affecting the manager's results.
    List<Job> result = new ArrayList<Job>();
    Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, Job.class)
        .iterator();
    while (iter.hasNext()) {
      result.add((Job) iter.next());
    }
    return result;
  }

  /**
   * Get a Job object based on unique identifier
   * 
   * @param id
   *          the job id.
   * @param manager
   *          the persistance manager.
   * @return the Job
   * @throws DatastoreException
   *           on error
   */
  public static Job getJob(String id, IPersistenceManager manager)
      throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionGet");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    return (Job) manager.getById(id, PERSISTANCE_TYPE_ID, Job.class);
  }

  /**
   * Find a job that contains the measurement series id.
   * 
   * @param seriesId
   *          the measurement series id.
   * @param manager
   *          the persistance manager.
   * @return the job if found otherwise null.
   * @throws DatastoreException
   *           on error
   */
  public static Job findJobWithMeasurementSeries(String seriesId,
      IPersistenceManager manager) throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionGet");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    // This is a linear scan that loads every job. The first job in the manager's order that holds
    // the id is returned.
    List<Job> jobList = Job.getJobs(manager);
    Job job = null;
    for (int i = 0, numJobs = (jobList != null) ? jobList.size() : 0; i < numJobs; ++i) {
      job = jobList.get(i);
      if (job.hasMeasurementSeries(seriesId)) {
        return job;
      }
    }
    return null;
  }

  /**
   * Find a set of Job objects based on a job template. Note that ALL fields in
   * the persistable template object must match to be returned.
   * 
   * @param manager
   *          the persistance manager.
   * @param template
   *          the job template or null to return all jobs.
   * @return a list of jobs.
   * @throws DatastoreException
   *           on error
   */
  public static List<Job> findJobs(IPersistenceManager manager, Job template)
      throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionFind");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    List<Job> result = new ArrayList<Job>();
    if (template == null) {
      result = getJobs(manager);
    } else {
      // must match all fields
      Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, Job.class)
          .iterator();
      while (iter.hasNext()) {
        Job nextJob = (Job) iter.next();
        // Each template field that is not null must match: strings ignoring case, the date
        // exactly. A template field that is null matches anything. A job whose field is null fails
        // any non-null template field, because equalsIgnoreCase(null) is false.
        if (!(template.m_name != null && !template.m_name
            .equalsIgnoreCase(nextJob.m_name))
            && !(template.m_number != null && !template.m_number
                .equalsIgnoreCase(nextJob.m_number))
            && !(template.m_date != null && !template.m_date
                .equals(nextJob.m_date))
            && !(template.m_customerId != null && !template.m_customerId
                .equalsIgnoreCase(nextJob.m_customerId))
            && !(template.m_userId != null && !template.m_userId
                .equalsIgnoreCase(nextJob.m_userId))
            && !(template.m_comment != null && !template.m_comment
                .equalsIgnoreCase(nextJob.m_comment))) {
          result.add(nextJob);
        }
      }
    }
    return result;
  }

  /**
   * Find a set of Job objects based on a job template and a date range.
   * 
   * @param manager
   *          the persistance manager.
   * @param template
   *          the job template (its date is ignored).
   * @param beginDate
   *          if job date is before this date remove from result.
   * @param endDate
   *          if job date is after this date remove from result.
   * @return a list of jobs, or null if the template is null.
   * @throws DatastoreException
   *           on error
   */
  public static List<Job> findJobs(IPersistenceManager manager, Job template,
      Date beginDate, Date endDate) throws DatastoreException {
    // A null template returns null, not an empty list.
    if (null == template) { // not configured to support null template
      return null;
    }
    Job.s_manager = manager;
    // create a temporary job template without a date
    Job temp = new Job(template);
    temp.setDate(null);
    // now use the persistance manager to do the template search
    List<Job> result = findJobs(manager, temp);
    // remove all jobs out of range
    Iterator iter = result.iterator();
    while (iter.hasNext()) {
      Job nextJob = (Job) iter.next();
      Date theDate = nextJob.getDate();
      // Jobs without a date are always dropped, even when both bounds are null.
      if (theDate == null) {
        iter.remove();
      } else {
        // both dates
        if (beginDate != null && endDate != null) {
          // Both bounds are inclusive, because before and after are strict. For example, with
          // begin and end at the same instant, only jobs dated exactly at that instant remain.
          if (theDate.before(beginDate) || theDate.after(endDate)) {
            iter.remove();
          }
          // begin date only
        } else if (beginDate != null) {
          if (theDate.before(beginDate)) {
            iter.remove();
          }
          // end date only
        } else if (endDate != null) {
          if (theDate.after(endDate)) {
            iter.remove();
          }
        }
      }
    }
    return result;
  }

  // end static methods, begin instance methods

  /**
   * The job id.
   */
  private String m_id;
  /**
   * The job name.
   */
  private String m_name;
  /**
   * The job number.
   */
  private String m_number;
  /**
   * The job creation date.
   */
  private Date m_date;
  /**
   * The customer id associated with this job.
   */
  private String m_customerId;
  /**
   * The user id associated with this job.
   */
  private String m_userId;
  /**
   * The job comment.
   */
  private String m_comment;
  /**
   * The print process.
   */
  private PrintProcess m_printProcess;
  /**
   * The plate.
   */
  private Plate m_plate;
  /**
   * The list of wedges.
   */
  private List<String> m_wedgeIds;
  /**
   * The list of measurement series.
   */
  private List<String> m_seriesIds;

  /**
   * Instantiates a new instance of Job.
   */
  public Job() {
    m_wedgeIds = new ArrayList<String>();
    m_seriesIds = new ArrayList<String>();
  }

  /**
   * Instantiates a new instance of Job.
   * 
   * @param name
   *          the job name.
   * @param number
   *          the job number.
   * @param date
   *          the job creation date.
   * @param customer
   *          the customer associated with the job.
   * @param user
   *          the user associated with the job.
   * @param comment
   *          a comment.
   * @param printProcess
   *          the print process.
   * @param plate
   *          the plate.
   */
  public Job(String name, String number, Date date, Customer customer,
      User user, String comment, PrintProcess printProcess, Plate plate) {
    // Both customer and user must be non-null here, because their ids are read straight away.
    this(name, number, date, customer.getId(), user.getId(), comment,
        printProcess, plate);
  }

  /**
   * Instantiates a new instance of Job.
   * 
   * @param name
   *          the job name.
   * @param number
   *          the job number.
   * @param date
   *          the job creation date.
   * @param customerId
   *          the customer id associated with the job.
   * @param userId
   *          the user id associated with the job.
   * @param comment
   *          a comment.
   * @param printProcess
   *          the print process.
   * @param plate
   *          the plate.
   */
  public Job(String name, String number, Date date, String customerId,
      String userId, String comment, PrintProcess printProcess, Plate plate) {
    m_name = name;
    m_number = number;
    m_date = date;
    m_customerId = customerId;
    m_userId = userId;
    m_comment = comment;
    m_printProcess = printProcess;
    m_plate = plate;
    m_wedgeIds = new ArrayList<String>();
    m_seriesIds = new ArrayList<String>();
  }

  /**
   * Copy constructor.
   * 
   * @param copy
   *          the copy.
   */
  public Job(Job copy) {
    // Fields start unset, and copy fills them in. The id is never copied, so a copy starts without
    // one.
    copy(copy);
  }

  /**
   * Override default clone.
   */
  public Object clone() {
    return new Job(this);
  }

  /**
   * Override default equals method, return true if ids are equal.
   */
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof Job) {
      Job compareJob = (Job) obj;
      if (compareJob == this || (m_id != null && m_id.equals(compareJob.m_id))) {
        result = true;
      }
    }
    return result;
  }

  /**
   * The job name.
   * 
   * @return the job name.
   */
  public String getName() {
    return m_name;
  }

  /**
   * Sets the job name.
   * 
   * @param name
   *          the job name.
   */
  public void setName(String name) {
    m_name = name;
  }

  /**
   * Get the display name. If the default job use the string from the resource
   * bundle for that so the string can be locale sensitive.
   * 
   * @return the display name.
   */
  public String getDisplayName() {
    ResourceBundle rsc = PropertyResourceBundle
        .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
    // The default job shows a locale-specific label instead of its stored name. When no default
    // job exists, getDefaultJobID gives null, so equalsIgnoreCase returns false and the stored
    // name is used.
    if (this.getId() != null && this.getId().equalsIgnoreCase(getDefaultJobID())) {
      return rsc.getString("DefaultJobDisplayName");
    }
    return m_name;
  }

  /**
   * The job number.
   * 
   * @return the job number.
   */
  public String getNumber() {
    return m_number;
  }

  /**
   * Sets the job number.
   * 
   * @param number
   *          the job number.
   */
  public void setNumber(String number) {
    m_number = number;
  }

  /**
   * The job creation date.
   * 
   * @return the job creation date.
   */
  public Date getDate() {
    return m_date;
  }

  /**
   * Sets the job creation date.
   * 
   * @param date
   *          the job creation date.
   */
  public void setDate(Date date) {
    m_date = date;
  }

  /**
   * The customer id.
   * 
   * @return the customer id.
   */
  public String getCustomerId() {
    // This stores an empty string in place of null. After that, getCustomer looks up an empty id
    // instead of returning null.
    if (m_customerId == null) {
      m_customerId = "";
    }
    return m_customerId;
  }

  /**
   * The customer for the job.
   * 
   * @param manager
   *          the persistance manager.
   * @return the customer object.
   * @throws DatastoreException
   *           on error.
   */
  public Customer getCustomer(IPersistenceManager manager)
      throws DatastoreException {
    Job.s_manager = manager;
    Customer result = null;
    if (m_customerId != null) {
      result = Customer.getCustomer(m_customerId, manager);
    }
    return result;
  }

  /**
   * Sets the customer id.
   * 
   * @param customerId
   *          the customer id.
   */
  public void setCustomerId(String customerId) {
    m_customerId = customerId;
  }

  /**
   * Set the customer.
   * 
   * @param customer
   *          the customer object.
   */
  public void setCustomer(Customer customer) {
    // A null customer leaves the current id unchanged.
    if (customer != null) {
      m_customerId = customer.getId();
    }
  }

  /**
   * Get the user id.
   * 
   * @return the user id.
   */
  public String getUserId() {
    // This stores an empty string in place of null. After that, getUser looks up an empty id
    // instead of returning null.
    if (m_userId == null) {
      m_userId = "";
    }
    return m_userId;
  }

  /**
   * Get the user from this job instance.
   * 
   * @param manager
   *          the persistance manager.
   * @return the user.
   * @throws DatastoreException
   *           on error.
   */
  public User getUser(IPersistenceManager manager) throws DatastoreException {
    Job.s_manager = manager;
    User result = null;
    if (m_userId != null) {
      result = User.getUser(m_userId, manager);
    }
    return result;
  }

  /**
   * Sets the user id.
   * 
   * @param userId
   *          the user id.
   */
  public void setUserId(String userId) {
    m_userId = userId;
  }

  /**
   * Sets the user.
   * 
   * @param user
   *          the user object.
   */
  public void setUser(User user) {
    // A null user leaves the current id unchanged.
    if (user != null) {
      m_userId = user.getId();
    }
  }

  /**
   * Gets the comment.
   * 
   * @return the comment.
   */
  public String getComment() {
    return m_comment;
  }

  /**
   * Sets the comment.
   * 
   * @param comment
   *          the comment.
   */
  public void setComment(String comment) {
    m_comment = comment;
  }

  /**
   * Gets the print process object.
   * 
   * @return the print process.
   */
  public PrintProcess getPrintProcess() {
    return m_printProcess;
  }

  /**
   * Sets the print process object of this job.
   * 
   * @param printProcess
   *          the print process.
   */
  public void setPrintProcess(PrintProcess printProcess) {
    m_printProcess = printProcess;
  }

  /**
   * Gets the plate object of this job.
   * 
   * @return the plate.
   */
  public Plate getPlate() {
    return m_plate;
  }

  /**
   * Sets the plate object of this job.
   * 
   * @param plate
   *          the plate.
   */
  public void setPlate(Plate plate) {
    m_plate = plate;
  }

  /**
   * The wedge ids associated with this job.
   * 
   * @return the list of wedge ids.
   */
  public List<String> getWedgeIds() {
    if (m_wedgeIds == null) {
      m_wedgeIds = new ArrayList<String>();
    }
    // Returns the live list, so any changes the caller makes change this job.
    return m_wedgeIds;
  }

  /**
   * Set the list of wedge ids for this job. The given ids are added to the
   * internal list of wedge ids, so this can be called with one wedge id.
   * 
   * @param wedgeIds
   *          the list of wedge ids; null is ignored.
   */
  public void setWedgeIds(List<String> wedgeIds) {
    if (wedgeIds == null) {
      return;
    }
    if (m_wedgeIds == null) {
      m_wedgeIds = new ArrayList<String>();
    }
    // Ids are appended, not replaced, and duplicates are kept.
    for (int i = 0, numIds = wedgeIds.size(); i < numIds; ++i) {
      m_wedgeIds.add(wedgeIds.get(i));
    }
  }

  /**
   * Get the list of wedges for this job.
   * 
   * @param manager
   *          the persistance manager.
   * @return the list of wedge objects for this job.
   * @throws DatastoreException
   *           on error.
   */
  public List<Wedge> getWedges(IPersistenceManager manager)
      throws DatastoreException {
    Job.s_manager = manager;
    List<Wedge> wedges = new ArrayList<Wedge>();
    if (m_wedgeIds != null) {
      Iterator iter = m_wedgeIds.iterator();
      while (iter.hasNext()) {
        String wedgeId = (String) iter.next();
        // One lookup per id, in list order.
        wedges.add(Wedge.getWedge(wedgeId, manager));
      }
    }
    return wedges;
  }

  /**
   * Add a wedge to this job.
   * 
   * @param manager
   *          the persistance manager.
   * @param wedge
   *          the wedge to add.
   * @throws DatastoreException
   *           on error.
   */
  public void addWedge(IPersistenceManager manager, Wedge wedge)
      throws DatastoreException {
    Job.s_manager = manager;
    if (wedge != null) {
      // The wedge receives this job's current id as it is. The job itself is not persisted here,
      // so the new wedge id is only stored once the job is persisted.
      wedge.setJobId(this.getId());
      wedge.setReference(true);
      if (m_wedgeIds == null) {
        m_wedgeIds = new ArrayList<String>();
      }
      m_wedgeIds.add(wedge.getId());
      wedge.persist(manager);
    }
  }

  /**
   * Add a wedge id to this job. The wedge is looked up and added via
   * addWedge.
   * 
   * @param manager
   *          the persistance manager.
   * @param wedgeId
   *          the wedge id
   * @throws DatastoreException
   *           on error.
   */
  public void addWedgeId(IPersistenceManager manager, String wedgeId)
      throws DatastoreException {
    Job.s_manager = manager;
    if (wedgeId != null) {
      // If the lookup returns null, addWedge ignores it.
      this.addWedge(manager, Wedge.getWedge(wedgeId, manager));
    }
  }

  /**
   * Remove a wedge from this job.
   * 
   * @param wedge
   *          the wedge to remove.
   */
  public void removeWedge(Wedge wedge) {
    for (int i = 0, numWedgeIDs = (m_wedgeIds != null) ? m_wedgeIds.size() : 0; i < numWedgeIDs; ++i) {
      String currentID = m_wedgeIds.get(i);
      // The wedge must not be null. Only the first matching id is removed.
      if (currentID.equals(wedge.getId())) {
        m_wedgeIds.remove(i);
        // The size was cached before the loop, so the loop must stop right after a removal to
        // avoid indexing past the end.
        return;
      }
    }
  }

  /**
   * The list of measurement series ids associated with this job.
   * 
   * @return the list of measurement series ids.
   */
  public List<String> getMeasurementSeriesIds() {
    if (m_seriesIds == null) {
      m_seriesIds = new ArrayList<String>();
    }
    // Returns the live list, so any changes the caller makes change this job.
    return m_seriesIds;
  }

  /**
   * Set the list of measurement series ids for this job. The given ids are
   * added to the internal list of series ids, so this can be called with one
   * series id.
   * 
   * @param seriesIds
   *          the list of measurement series ids; null is ignored.
   */
  public void setMeasurementSeriesIds(List<String> seriesIds) {
    if (seriesIds == null) {
      return;
    }
    if (m_seriesIds == null) {
      m_seriesIds = new ArrayList<String>();
    }
    // Ids are appended, not replaced, and duplicates are kept.
    for (int i = 0, numIds = seriesIds.size(); i < numIds; ++i) {
      m_seriesIds.add(seriesIds.get(i));
    }
  }

  /**
   * Get the list of measurement series for this job.
   * 
   * @param manager
   *          the persistance manager.
   * @return the list of measurement series objects for this job.
   * @throws DatastoreException
   *           on error.
   */
  public List<MeasurementSeries> getMeasurementSeries(
      IPersistenceManager manager) throws DatastoreException {
    Job.s_manager = manager;
    List<MeasurementSeries> series = new ArrayList<MeasurementSeries>();
    if (m_seriesIds != null) {
      Iterator iter = m_seriesIds.iterator();
      while (iter.hasNext()) {
        String seriesId = (String) iter.next();
        series.add(MeasurementSeries
            .getMeasurementSeries(seriesId, manager));
      }
    }
    return series;
  }

  /**
   * Add a measurement series to this job.
   * 
   * @param series
   *          the measurement series instance
   */
  public void addMeasurementSeries(MeasurementSeries series) {
    if (series != null) {
      this.addMeasurementSeriesId(series.getId());
    }
  }

  /**
   * Add a measurement series id to this job.
   * 
   * @param seriesId
   *          the measurement series id
   */
  public void addMeasurementSeriesId(String seriesId) {
    if (seriesId != null) {
      if (m_seriesIds == null) {
        m_seriesIds = new ArrayList<String>();
      }
      // There is no duplicate check. Adding the same id twice stores it twice.
      m_seriesIds.add(seriesId);
    }
  }

  /**
   * Remove a measurement series from this job.
   * 
   * @param seriesId
   *          the measurement series id.
   */
  public void removeMeasurementSeries(String seriesId) {
    for (int i = 0, numSeriesIDs = (m_seriesIds != null) ? m_seriesIds.size()
        : 0; i < numSeriesIDs; ++i) {
      String currentID = m_seriesIds.get(i);
      // Only the first matching id is removed. The loop must stop here, because the size was
      // cached before it started.
      if (currentID.equals(seriesId)) {
        m_seriesIds.remove(i);
        return;
      }
    }
  }

  /**
   * Checks if this job has a measurement series with the id given.
   * 
   * @param seriesId
   *          the measurement series id.
   */
  public boolean hasMeasurementSeries(String seriesId) {
    if (m_seriesIds == null) {
      return false;
    }
    for (int i = 0, numSeries = m_seriesIds.size(); i < numSeries; ++i) {
      String currentSeriesId = m_seriesIds.get(i);
      // Stored ids must not be null, since equals is called on them. A null seriesId is never
      // found.
      if (currentSeriesId.equals(seriesId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Persist this instance of the job to the database. This does not
   * automatically persist sub component data. Those subcomponents (Wedge,
   * MeasurementSeries, etc) must be persisted by getting the object and using
   * its persist method.
   * 
   * @param manager
   *          the persistance manager.
   * @throws DatastoreException
   *           on error.
   */
  public void persist(IPersistenceManager manager) throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionRestore");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    manager.persist(this);
  }

  /**
   * Restores this instance of the job from the database. This does not
   * automatically restore sub component data. Those subcomponents (Wedge,
   * MeasurementSeries, etc) must be retrieved via their manager get methods.
   * 
   * @param manager
   *          the persistance manager.
   * @throws DatastoreException
   *           on error.
   */
  public void restore(IPersistenceManager manager) throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionRestore");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    // The stored copy is loaded by this job's type and id. Its fields are then copied into this
    // instance, which keeps its own id.
    Job restored = (Job) manager.restore(getTypeId(), getId(), Job.class);
    copy(restored);
  }

  /**
   * Delete this job instance in the database. This does not automatically
   * delete the wedge, series, etc information that may be associated with this
   * job. Those persistable objects (Wedge or MeasurementSeries) must be
   * retreived and deleted individually.
   * 
   * @param manager
   *          the persistance manager.
   * @throws DatastoreException
   *           on error.
   */
  public void delete(IPersistenceManager manager) throws DatastoreException {
    if (manager == null) {
      ResourceBundle rsc = PropertyResourceBundle
          .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
      String action = rsc.getString("PersistanceActionDelete");
      String object = rsc.getString("PersistanceObjectJob");
      throw new DatastoreException(APersistenceManager.getErrorString(action,
          object));
    }
    Job.s_manager = manager;
    manager.delete(this);
  }

  /**
   * Get the type id for this object used when persisted.
   * 
   * @see com.fendador.pqs.datastore.IPersistable#getTypeId()
   */
  public String getTypeId() {
    return PERSISTANCE_TYPE_ID;
  }

  /**
   * Get the job id.
   * 
   * @see com.fendador.pqs.datastore.IPersistable#getId()
   */
  public String getId() {
    return m_id;
  }

  /**
   * Set the job id.
   * 
   * @param id
   *          the job id.
   * @see com.fendador.pqs.datastore.IPersistable#setId(java.lang.String)
   */
  public void setId(String id) {
    m_id = id;
  }

  /**
   * Perform a copy of the given Job object.
   * 
   * @param copy
   *          the job to copy from.
   */
  private void copy(Job copy) {
    if (copy != null) {
      // Strings and the date are copied into new objects, and both id lists are rebuilt. Changes
      // to the source after the copy do not affect this job.
      m_name = (copy.m_name == null) ? null : new String(copy.m_name);
      m_number = (copy.m_number == null) ? null : new String(copy.m_number);
      // When the source has no date, this job's date is cleared as well.
      m_date = (copy.m_date == null) ? null : new Date(copy.m_date.getTime());
      m_customerId = (copy.m_customerId == null) ? null : new String(
          copy.m_customerId);
      m_userId = (copy.m_userId == null) ? null : new String(copy.m_userId);
      m_comment = (copy.m_comment == null) ? null : new String(copy.m_comment);
      m_printProcess = new PrintProcess(copy.m_printProcess);
      m_plate = new Plate(copy.m_plate);
      m_wedgeIds = new ArrayList<String>();
      if (copy.m_wedgeIds != null) {
        Iterator wIt = copy.m_wedgeIds.iterator();
        while (wIt.hasNext()) {
          m_wedgeIds.add(new String((String) wIt.next()));
        }
      }
      m_seriesIds = new ArrayList<String>();
      if (copy.m_seriesIds != null) {
        Iterator sIt = copy.m_seriesIds.iterator();
        while (sIt.hasNext()) {
          m_seriesIds.add(new String((String) sIt.next()));
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#getValues()
   */
  public Vector<String> getValues() {
    Vector<String> values = new Vector<String>();
    // Values must be added in s_colKeys order: number, name, date, customer name, user name,
    // comment. Number and comment may be null entries.
    values.add(getNumber());
    values.add(getName());
    if (getDate() != null) {
      // The date uses the short style of the locale taken from the user.language and user.country
      // system properties, not from Locale.getDefault.
      final DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT,
          new Locale(System.getProperty("user.language"), System
              .getProperty("user.country")));

      values.add(sdf.format(getDate()));
    } else {
      values.add("");
    }
    String customerName = "";
    // A failed lookup is only printed, and the cell stays empty.
    try {
      Customer customer = getCustomer(Job.s_manager);
      if (customer != null) {
        customerName = customer.getName();
      }
    } catch (DatastoreException ex) {
      ex.printStackTrace();
    }
    values.add(customerName);
    String userName = "";
    try {
      User user = getUser(Job.s_manager);
      if (user != null) {
        userName = user.getName();
      }
    } catch (DatastoreException ex) {
      ex.printStackTrace();
    }
    values.add(userName);
    values.add(getComment());
    return values;
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#getNumValues()
   */
  public int getNumValues() {
    return s_colKeys.length;
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#getColumnNames()
   */
  public String[] getColumnNames() {
    ResourceBundle rsc = PropertyResourceBundle
        .getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
    String[] colNames = new String[s_colKeys.length];
    for (int i = 0; i < s_colKeys.length; ++i) {
      colNames[i] = rsc.getString(s_colKeys[i]);
    }
    return colNames;
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#getColumnByKey(java.lang.String)
   */
  public int getColumnByKey(String key) {
    // Returns -1 when the key is not a column key.
    int column = -1;
    for (int i = 0; i < s_colKeys.length; ++i) {
      if (s_colKeys[i].equals(key)) {
        column = i;
        break;
      }
    }
    return column;
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#getColumnClass(int)
   */
  public Class getColumnClass(int columnIndex) {
    // The index must be within 0 to 5. Anything else throws ArrayIndexOutOfBoundsException.
    return s_colClasses[columnIndex];
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#isCellEditable(int)
   */
  public boolean isCellEditable(int columnIndex) {
    // The index must be within 0 to 5. Anything else throws ArrayIndexOutOfBoundsException.
    return s_colEditable[columnIndex];
  }

  /*
   * (non-Javadoc)
   * @see com.fendador.pqs.datastore.TableInsertable#setValue(int, java.lang.Object)
   */
  public void setValue(int index, Object value) {
    // Every index falls through to the throw, so no cell can be set.
    switch (index) {
    case 0: // The job number
    case 1:
    case 2:
    case 3: // The customer name
    case 4: // The user name
    case 5:
    default:
      throw new UnsupportedOperationException();
    }
  }

  /**
   * 
   * @see com.fendador.pqs.datastore.TableInsertable#getUID()
   */
  public String getUID() {
    return this.getId();
  }

  /**
   * 
   * @see com.fendador.pqs.datastore.TableInsertable#setUID(java.lang.String)
   */
  public void setUID(String uid) {
    this.setId(uid);
  }
  
  /**
   * 
   * @see com.fendador.pqs.datastore.TableInsertable#getHighlightedColumns()
   */
  public Vector<Integer> getHighlightedColumns() {
    return new Vector<Integer>();
  }

  /**
   * 
   * @see com.fendador.pqs.datastore.TableInsertable#getColumnsWithUnits()
   */
  public int[] getColumnsWithUnits() {
    return new int[] {};
  }
}
