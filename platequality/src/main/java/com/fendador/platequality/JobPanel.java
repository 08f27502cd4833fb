package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.PQSMassEditableObject;
import com.fendador.pqs.datastore.Plate;
import com.fendador.pqs.datastore.PrintProcess;
import com.fendador.pqs.datastore.Settings;
import com.fendador.pqs.datastore.User;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * JobPanel displays a job on screen and allows the user to modify the properties of the job
 */
public class JobPanel extends javax.swing.JPanel implements ListSelectionListener, PlateQualityConstants, KeyListener,
        ItemListener, ChangeListener, PlateQuality.IMainPanelEventListener {
    /**
     * Owning dialog. It is the parent of every message and confirm dialog shown here, and the
     * close actions and the language handler call back into it to close it, retitle it and rebuild
     * its menu.
     */
    private JobDialog m_parent;
    /**
     * Persistence manager, taken once in the constructor and used for the Job, Customer, User and
     * Settings lookups in this panel. doSearch and removeDefaultJob are the exceptions: they fetch
     * the manager again themselves.
     */
    private IPersistenceManager m_manager;
    /**
     * The sixteen attribute combos, filled in the constructor after doCustomSetup. clearFields,
     * enableListeners and the disable/enable pair all iterate this list. The customer and user
     * combos are not in it, so clearing or muting these combos never touches them.
     */
    private Vector<JComboBox> comboBoxes = new Vector();
    /**
     * The same sixteen attribute combos in screen order, matched by index with buttonsToEditList.
     * doEditNoEditJobs reads both lists with one index, so the two lists must keep the same length
     * and the same order.
     */
    private Vector<JComboBox> componentsToEditList = new Vector();
    /**
     * Edit buttons, one for each entry of componentsToEditList at the same index.
     */
    private Vector<JButton> buttonsToEditList = new Vector();
    /**
     * Job name and job number fields only. clearFields blanks them, and enableListeners gives them
     * the key listener that marks the form changed.
     */
    private Vector<JTextField> textFields = new Vector();
    /**
     * Set true when clearFields empties the form, and false once a job is loaded or the first row
     * of a rebuilt table is selected.
     */
    private boolean newMode;
    /**
     * Dirty flag for the form. Any key, item or change event sets it, and loading, saving and
     * table rebuilds reset it. While it is set, leaving the row triggers a save prompt, and
     * getCurrentJobID reads m_priorSelection instead of the live selection.
     */
    private boolean m_changed = false;
    /**
     * Table row that was selected when the last edit event arrived, or -1 when no row was
     * selected. A save triggered after the selection has already moved can still update the row
     * that was being edited. copyJob sets it to -1 so that its save inserts a new job.
     */
    private int m_priorSelection;
    private Boolean editingJob;
    /**
     * Cached use-own-job-number setting, null until doCustomSetup stores the first value.
     * HandleEvent compares it with freshly read settings, so the number column is only added or
     * removed when the setting actually flips.
     */
    private Boolean m_useOwnJobNum;

    /**
     * Creates new form JobPanel for a given JobDialog
     * @param parent The JobDialog where the JobPanel is going to be displayed
     */
    public JobPanel(JobDialog parent) {
        // m_parent is assigned before doCustomSetup runs because that method passes it to every
        // edit button as its top frame. initComponents must come before all the calls that follow,
        // since they work on the widgets it creates.
        m_parent = parent;
        PlateQuality.getInstance();
        m_manager = PlateQuality.getPersistanceManager();
        initComponents();
        // Loads the customer, user and job lists into the widgets. It runs before comboBoxes and
        // textFields are filled and before enableListeners, so any clearFields call made during
        // loading touches only the comment and date, and no loading step can mark the form
        // changed.
        doCustomSetup();
        jtJobs.setInsertableType(Job.class);
        // This order is used only for clearing and listener wiring; it does not need to match
        // componentsToEditList.
        comboBoxes.add(jcbCoating);
        comboBoxes.add(jcbConductance);
        comboBoxes.add(jcbDeveloper);
        comboBoxes.add(jcbEmulsion);
        comboBoxes.add(jcbImager);
        comboBoxes.add(jcbInk);
        comboBoxes.add(jcbLaserPower);
        comboBoxes.add(jcbPaperClass);
        comboBoxes.add(jcbPhValue);
        comboBoxes.add(jcbPlateType);
        comboBoxes.add(jcbPrintingPress);
        comboBoxes.add(jcbReplenisher);
        comboBoxes.add(jcbResolution);
        comboBoxes.add(jcbScreenRuling);
        comboBoxes.add(jcbTemperature);
        comboBoxes.add(jcbTestChart);
        // Only name and number go in here; clearFields and enableListeners handle the comment area
        // and date spinner separately.
        textFields.add(jtfJob);
        textFields.add(jtfJobNo);
        // Enables every attribute combo and shows its paired edit button.
        doEditNoEditJobs();
        // Attached only now, after the initial load, so that filling the form at startup leaves
        // m_changed false.
        enableListeners();
        // From here on HandleEvent receives settings, user, customer and language events from the
        // main application.
        PlateQuality.getInstance().addMainEventListener(this);
    }

    /**
     * Show Curve Dialog for the selected job
     */
    void displayCurveDialog() {
        // The curve dialog opens for the selected job's id. With no selection (row -1), it opens
        // without a job.
        int row = jtJobs.getSelectedRow();

        if (row > -1) {
            PlateQuality.getInstance().showCurveDialog(getJob(row).getId());
        } else {
            PlateQuality.getInstance().showCurveDialog();
        }
    }

    /**
     * Display the Print Dialog to allow user printing the Job table
     */
    void displayPrintDialog() {
        // LinkedHashMap keeps insertion order. The single entry maps the localized table title to
        // every job currently in the table, in row order, as getJobs returns them.
        LinkedHashMap<String, JobList> jobMap = new LinkedHashMap<String, JobList>();

        jobMap.put(PlateQuality.getResourceBundle().getString("Table"), new JobList(getJobs()));
        PrintDialog.displayPrintDialog(m_parent, jobMap);
    }

    /**
     * Display the Job Search Dialog
     */
    void displayJobSearchDialog() {
        // Declining the save prompt only drops the dirty flag. The unsaved text stays in the form
        // until another row is loaded.
        if (m_changed) {
            if (ConfirmDialog.displayConfirmDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySave"))) {
                saveJob();
            } else {
                m_changed = false;
            }
        }

        // The dialog is centred on the screen. For example, on a 1920x1080 screen, x = 960 - 275 =
        // 685 and y = 540 - 200 = 340.
        int width = 550;
        int height = 400;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);
        // The dialog receives this panel as a reference as well as the parent dialog.
        JobSearchDialog dialog = new JobSearchDialog(m_parent, this, true);

        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        dialog.setVisible(true);
    }

    /**
     * Clean all the Job fields and let user create a new Job
     */
    void newJob() {
        // Unlike displayJobSearchDialog, the save happens only on confirmation. The dirty flag is
        // cleared either way on the next line.
        if (m_changed && ConfirmDialog.displayConfirmDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySave"))) {
            saveJob();
        }

        m_changed = false;

        // Clearing the whole selection fires valueChanged with row -1, which loadFields ignores,
        // so nothing is reloaded and no second prompt appears. The row count guard matters: on an
        // empty table the end index would be -1, which JTable rejects as out of range.
        int rows = jtJobs.getModel().getRowCount();

        if (rows > 0) {
            jtJobs.removeRowSelectionInterval(0, rows - 1);
        }

        // With no row selected, getCurrentJobID gets -1 from either the live selection or
        // m_priorSelection (recorded as -1 by any event the clearing fires). The next saveJob
        // therefore inserts a new job.
        clearFields();

        // Focus goes to the number field when users enter their own job numbers, because that
        // field sits above the name field in the form; otherwise it goes to the name field.
        if (PlateQuality.getCurrentSettings().getUseOwnJobNumber()) {
            jtfJobNo.requestFocusInWindow();
        } else {
            jtfJob.requestFocusInWindow();
        }

        // Preselects the logged-in user by name. With nobody logged in, the user combo keeps
        // whatever it showed, since clearFields does not touch it.
        if (PlateQuality.getInstance().getCurrentUser() != null) {
            jcbUser.setSelectedItem(PlateQuality.getInstance().getCurrentUser().getName());
        }
    }

    /**
     * Copies the selected Job under a new name and saves the copy in the database
     */
    void copyJob() {
        // As in newJob, pending edits are saved only on confirmation and dropped otherwise before
        // the copy starts.
        if (m_changed && ConfirmDialog.displayConfirmDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySave"))) {
            saveJob();
        }

        m_changed = false;

        // Copying needs a selected source row; with none, nothing happens.
        int row = jtJobs.getSelectedRow();

        if (row == -1) {
            return;
        }

        // jobId is the source job's id. It also excludes the source row from the job number check
        // further down.
        String jobId = jtJobs.getUID(row);
        String priorName = null;

        try {
            Job priorJob = Job.getJob(jobId, m_manager);

            if (priorJob == null) {
                return;
            }

            priorName = priorJob.getName();

            // A source with an empty name is not copied.
            if (priorName.length() == 0) {
                return;
            }

            // The localized CopiedName pattern is applied with the source name as argument {0}, so
            // the new name is derived from the old one.
            Object[] jobNameArgs = {priorName};
            MessageFormat formatter = new MessageFormat("");

            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(PlateQuality.getResourceBundle().getString("CopiedName"));

            String jobName = formatter.format(jobNameArgs);
            Job copyOfJob = new Job(priorJob);

            copyOfJob.setName(jobName);
            // The derived name goes into the form, because saveJob reads the name from there. The
            // form's other fields still show the source job, so the copy takes them over. setText
            // fires no key event, so this does not mark the form changed.
            jtfJob.setText(jobName);

            // The derived name is compared, ignoring case, with every trimmed job name in the
            // table. Copying the same job a second time therefore stops here, because the first
            // copy already holds that derived name.
            List<Job> theJobs = getJobs();
            Iterator theJobsIter = theJobs.iterator();

            while (theJobsIter.hasNext()) {
                Job currentJob = (Job) theJobsIter.next();

                if (!jobName.equalsIgnoreCase(currentJob.getName().trim())) {
                    continue;
                }

                // error dialog
                Object[] messageArgs = {jobName};

                formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorJobExists"));
                MessageDialog.displayMessageDialog(m_parent, formatter.format(messageArgs), true);
                // Clearing the selection fires loadFields(-1), which returns at once, so the form
                // keeps the rejected name for the user to change. A later save then inserts a new
                // job.
                jtJobs.removeRowSelectionInterval(0, jtJobs.getModel().getRowCount() - 1);
                jtfJob.requestFocusInWindow();

                return;
            }

            // The name loop has consumed the iterator, so the number check needs a fresh one.
            theJobsIter = theJobs.iterator();

            if (PlateQuality.getCurrentSettings().getUseOwnJobNumber()) {
                // The number in the form is still the source job's number. Because the source row
                // is excluded by id, the copy fails here only when some other job already uses
                // that number. An empty number skips the check.
                String jobNo = jtfJobNo.getText().trim();

                while (theJobsIter.hasNext()) {
                    Job currentJob = (Job) theJobsIter.next();

                    if (((jobId == null) || !jobId.equalsIgnoreCase(currentJob.getId())) && (jobNo != null) &&
                            (jobNo.length() != 0) && (currentJob.getNumber() != null) &&
                            jobNo.equalsIgnoreCase(currentJob.getNumber().trim())) {
                        // error dialog
                        Object[] messageArgs = {jobNo};

                        formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorJobNoExists"));
                        MessageDialog.displayMessageDialog(m_parent, formatter.format(messageArgs), true);
                        jtJobs.removeRowSelectionInterval(0, jtJobs.getModel().getRowCount() - 1);
                        jtfJobNo.requestFocusInWindow();

                        return;
                    }
                }
            }

            // The copy needs a selected customer with a non-blank display name, the same rule
            // saveJob applies.
            String custId = jcbCustomer.getSelectedId();

            if ((custId == null) || (jcbCustomer.getSelectedIndex() < 0) || jcbCustomer.getSelectedItem().toString().trim().length() == 0) {
                MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySelectCustomer"));
                jtJobs.removeRowSelectionInterval(0, jtJobs.getModel().getRowCount() - 1);

                return;
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // Setting m_changed to true with m_priorSelection at -1 makes getCurrentJobID return null,
        // so saveJob inserts a new job instead of overwriting the source.
        m_changed = true;
        m_priorSelection = -1;

        // Clearing the selection fires loadFields(-1). It returns before its save prompt even
        // though m_changed is now set, so the copy is saved exactly once, by the call below.
        jtJobs.removeRowSelectionInterval(0, jtJobs.getModel().getRowCount() - 1);

        saveJob();
    }

    /**
     * Save all Job fields in the database
     */
    void saveJob() {
        // Null means no row is being edited and the form is saved as a new job. Otherwise it is
        // the id of the edited row, taken from m_priorSelection while the form is dirty.
        String jobId = getCurrentJobID();
        // Name and number are trimmed, so the stored values and every comparison below ignore
        // leading and trailing spaces.
        String jobNum = jtfJobNo.getText().trim();
        String jobName = jtfJob.getText().trim();

        if (jobName.length() == 0) {
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("QueryJobName"));
            jtfJob.requestFocusInWindow();

            return;
        }

        // The same datastore resource is loaded for five languages, so the name check below works
        // whatever language the application is running in.
        ResourceBundle rsc_en = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource", Locale.ENGLISH);
        ResourceBundle rsc_zh = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource", Locale.CHINESE);
        ResourceBundle rsc_es = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource", new Locale("es"));
        ResourceBundle rsc_ja = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource", Locale.JAPANESE);
        ResourceBundle rsc_ru = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource", new Locale("ru"));

        // A name equal, ignoring case, to the default job's display name in any of the five
        // languages is refused with the existing-job message. removeDefaultJob keeps the default
        // job out of the table, so the table-based check below would not catch this name.
        if (jobName.equalsIgnoreCase(rsc_en.getString("DefaultJobDisplayName")) || jobName.equalsIgnoreCase(rsc_zh.getString("DefaultJobDisplayName")) || jobName.equalsIgnoreCase(rsc_ru.getString("DefaultJobDisplayName")) || jobName.equalsIgnoreCase(rsc_es.getString("DefaultJobDisplayName")) || jobName.equalsIgnoreCase(rsc_ja.getString("DefaultJobDisplayName"))) {
            Object[] messageArgs = {jobName};
            MessageFormat formatter = new MessageFormat("");

            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorJobExists"));
            MessageDialog.displayMessageDialog(m_parent, formatter.format(messageArgs), true);

            jtfJob.requestFocusInWindow();

            return;
        }

        // Name uniqueness is checked against the rows currently in the table, reloaded through
        // getJobs. The edited job's own row is skipped by id, so it may keep its name. For
        // example, saving a job named Plate A unchanged passes, while a new job named plate a is
        // refused.
        List<Job> theJobs = getJobs();
        Iterator theJobsIter = theJobs.iterator();

        while (theJobsIter.hasNext()) {
            Job currentJob = (Job) theJobsIter.next();

            if (((jobId != null) && jobId.equalsIgnoreCase(currentJob.getId())) || !jobName.equalsIgnoreCase(currentJob.getName().trim())) {
                continue;
            }

            // error dialog
            Object[] messageArgs = {jobName};
            MessageFormat formatter = new MessageFormat("");

            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorJobExists"));
            MessageDialog.displayMessageDialog(m_parent, formatter.format(messageArgs), true);
            jtfJob.requestFocusInWindow();

            return;
        }

        // Fresh iterator, because the name loop has consumed the first one.
        theJobsIter = theJobs.iterator();

        // Job numbers are checked only when the settings let users enter their own. An empty
        // number is never compared, so several jobs may share a blank number.
        if (PlateQuality.getCurrentSettings().getUseOwnJobNumber()) {
            String jobNo = jtfJobNo.getText().trim();

            while (theJobsIter.hasNext()) {
                Job currentJob = (Job) theJobsIter.next();

                if (((jobId == null) || !jobId.equalsIgnoreCase(currentJob.getId())) && (jobNo != null) && (jobNo.length() != 0) && (currentJob.getNumber() != null) && jobNo.equalsIgnoreCase(currentJob.getNumber().trim())) {
                    // error dialog
                    Object[] messageArgs = {jobNo};
                    MessageFormat formatter = new MessageFormat("");

                    formatter.setLocale(Locale.getDefault());
                    formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorJobNoExists"));
                    MessageDialog.displayMessageDialog(m_parent, formatter.format(messageArgs), true);
                    jtfJobNo.requestFocusInWindow();

                    return;
                }
            }
        }

        SpinnerDateModel dateModel = (SpinnerDateModel) jsDate.getModel();

        // With no customers in the list at all, the user is asked to create one first; a job
        // cannot be saved without a customer.
        if (jcbCustomer.getItemCount() == 0) {
            // ask user to create a customer
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("QueryCreateCustomer"));

            return;
        }

        // The customer must be selected and have non-blank display text; otherwise the user is
        // asked to pick one.
        String custId = jcbCustomer.getSelectedId();

        if ((custId == null) || (jcbCustomer.getSelectedIndex() < 0) || jcbCustomer.getSelectedItem().toString().trim().length() == 0) {
            // ask user to enter a valid customer
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySelectCustomer"));

            return;
        }

        // The user is optional. An index of -1 marks that no user was chosen and is checked after
        // persisting.
        String userId = jcbUser.getSelectedId();
        int userIndex = jcbUser.getSelectedIndex();
        String comment = jtaComment.getText();
        // A new PrintProcess and Plate are built on every save from the current combo values,
        // replacing the job's previous ones. A combo with no selection contributes null. The casts
        // require every combo value to be a String.
        PrintProcess printProcess = new PrintProcess();

        printProcess.setPrintingPress((String) jcbPrintingPress.getSelectedItem());
        printProcess.setInk((String) jcbInk.getSelectedItem());
        printProcess.setPaperClass((String) jcbPaperClass.getSelectedItem());
        printProcess.setEmulsion((String) jcbEmulsion.getSelectedItem());

        Plate plate = new Plate();

        plate.setPlateType((String) jcbPlateType.getSelectedItem());
        plate.setImager((String) jcbImager.getSelectedItem());
        plate.setResolution((String) jcbResolution.getSelectedItem());
        plate.setLaserPower((String) jcbLaserPower.getSelectedItem());
        plate.setReplentisher((String) jcbReplenisher.getSelectedItem());
        plate.setDeveloper((String) jcbDeveloper.getSelectedItem());
        plate.setCoating((String) jcbCoating.getSelectedItem());
        plate.setTemperature((String) jcbTemperature.getSelectedItem());
        plate.setScreenRuling((String) jcbScreenRuling.getSelectedItem());
        plate.setPHValue((String) jcbPhValue.getSelectedItem());
        plate.setConductance((String) jcbConductance.getSelectedItem());
        plate.setTestChart((String) jcbTestChart.getSelectedItem());

        try {
            Job job;

            // Insert: the job is persisted first so that it is stored before it is added to the
            // table.
            if (jobId == null) {
                job = new Job(jobName, jobNum, dateModel.getDate(), custId, userId, comment, printProcess, plate);
                job.persist(m_manager);
                jtJobs.add(job);
                // Cleared before the row is selected: selecting fires loadFields, which would ask
                // to save again if m_changed were still set.
                m_changed = false;

                // The last table row is selected and scrolled into view. The selection reloads the
                // saved job into the form through loadFields.
                int lastRow = jtJobs.getModel().getRowCount() - 1;

                jtJobs.setRowSelectionInterval(lastRow, lastRow);
                jScrollPane1.getViewport().scrollRectToVisible(jtJobs.getCellRect(lastRow, 1, true));
            } else {
                // Update: the stored job is reloaded by id and every form-backed field is
                // overwritten, including a fresh PrintProcess and Plate. The job is then persisted
                // and handed to the table again so its row reflects the new values.
                job = Job.getJob(jobId, m_manager);
                job.setName(jobName);
                job.setNumber(jobNum);
                job.setDate(dateModel.getDate());
                job.setCustomerId(custId);
                job.setUserId(userId);
                job.setComment(comment);
                job.setPrintProcess(printProcess);
                job.setPlate(plate);
                job.persist(m_manager);
                jtJobs.add(job);
            }

            // This runs after persist and affects only the job object held here.
            if (userIndex == -1) {
                job.setUser(null);
            }

            // Values typed into the editable combos are added to their drop-down lists so they can
            // be picked later.
            addChoices(job);
        } catch (DatastoreException dse) {
            dse.printStackTrace();

            return;
        }

        // Reached only after a successful save. A datastore failure returns above and leaves the
        // edits marked as changed.
        m_changed = false;
    }

    /**
     * Deletes the selected job from the data store
     */
    void deleteJob() {
        // Deletion needs a selected row. The row index is read before any save prompt.
        int row = jtJobs.getSelectedRow();

        if (row == -1) {
            return;
        }

        // Pending edits belong to the edited row, which may not be the one about to be deleted, so
        // they are saved or dropped first.
        if (m_changed) {
            if (ConfirmDialog.displayConfirmDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySave"))) {
                saveJob();
            } else {
                m_changed = false;
            }
        }

        // The job is reloaded so its name can appear in the confirmation message. Declining leaves
        // everything unchanged.
        try {
            String jobId = jtJobs.getUID(row);
            Job job = Job.getJob(jobId, m_manager);
            String name = job.getName();
            Object[] messageArgs = {name};
            MessageFormat formatter = new MessageFormat("");

            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(PlateQuality.getResourceBundle().getString("QueryDeleteJob"));

            String msg = formatter.format(messageArgs);

            if (!ConfirmDialog.displayConfirmDialog(m_parent, msg)) {
                return;
            }

            // The job is deleted from the store first. The table row is then removed while this
            // panel is detached from the selection model, so the removal does not fire loadFields
            // on a shifting selection.
            job.delete(m_manager);
            jtJobs.getSelectionModel().removeListSelectionListener(this);
            jtJobs.remove(job);
            jtJobs.getSelectionModel().addListSelectionListener(this);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // After deletion, the first row is selected and loaded, or the form is cleared when the
        // table is now empty.
        if (jtJobs.getRowCount() > 0) {
            jtJobs.setRowSelectionInterval(0, 0);
            newMode = false;
        } else {
            clearFields();
        }
    }

    /**
     * Displays a Help Dialog for the current help file
     */
    void displayHelpDialog() {
        // Opens the help topic for this panel.
        PlateQuality.getInstance().displayHelpDialog("hs165.htm");
    }

    /**
     * Close the Job Panel
     */
    void closeWindow() {
        // Delegates to the owning dialog, the same call the close button makes.
        m_parent.closeWindow();
    }

    /**
     * Load all Job fields from the Job in the given row
     */
    public void loadFields(int rowNum) {
        // -1 arrives whenever the selection is cleared. Returning before the save prompt lets
        // callers clear the selection without asking the user anything.
        if (rowNum == -1) {
            return;
        }

        // By the time this runs, the table already shows the new selection, so saveJob finds the
        // previously edited row through m_priorSelection.
        if (m_changed) {
            if (ConfirmDialog.displayConfirmDialog(m_parent, PlateQuality.getResourceBundle().getString("QuerySave"))) {
                saveJob();
            } else {
                m_changed = false;
            }
        }

        // The job is reloaded from the store by the row's id rather than read from the table
        // cells.
        Job job = getJob(rowNum);
        Customer theSelectedCustomer = null;
        User theSelectedUser = null;

        // A lookup failure is printed and leaves the reference null, which clears the matching
        // combo below.
        try {
            theSelectedCustomer = Customer.getCustomer(job.getCustomerId(), m_manager);
            theSelectedUser = User.getUser(job.getUserId(), m_manager);
        } catch (DatastoreException ex) {
            ex.printStackTrace();
        }

        // The customer combo is selected by display name. With no customer it is left empty, so
        // saveJob will ask for one.
        if (null != theSelectedCustomer) {
            jcbCustomer.setSelectedItem(theSelectedCustomer.getName());
        } else {
            jcbCustomer.setSelectedIndex(-1);
        }

        // clearAndLoadUsers never adds users with blank names to the combo, so such a user is
        // shown as no selection.
        if ((null != theSelectedUser) && (theSelectedUser.getName().trim().length() != 0)) {
            jcbUser.setSelectedItem(theSelectedUser.getName());
        } else {
            jcbUser.setSelectedIndex(-1);
        }

        // A job without a date shows the current date, and saving it then stores that date.
        if (job.getDate() != null) {
            jsDate.setValue(job.getDate());
        } else {
            jsDate.setValue(new Date());
        }

        // setText on text fields and areas fires no key events, so these lines do not mark the
        // form changed.
        jtaComment.setText(job.getComment());

        jtfJob.setText(job.getName());
        jtfJobNo.setText(job.getNumber());

        // The four print combos are set only when the job has a print process; otherwise they keep
        // whatever they showed before.
        PrintProcess printProcess = job.getPrintProcess();

        if (printProcess != null) {
            jcbEmulsion.setSelectedItem(printProcess.getEmulsion());
            jcbInk.setSelectedItem(printProcess.getInk());
            jcbPaperClass.setSelectedItem(printProcess.getPaperClass());
            jcbPrintingPress.setSelectedItem(printProcess.getPrintingPress());
        }

        // The same rule applies to the twelve plate combos.
        Plate plate = job.getPlate();

        if (plate != null) {
            jcbCoating.setSelectedItem(plate.getCoating());
            jcbConductance.setSelectedItem(plate.getConductance());
            jcbDeveloper.setSelectedItem(plate.getDeveloper());
            jcbImager.setSelectedItem(plate.getImager());
            jcbLaserPower.setSelectedItem(plate.getLaserPower());
            jcbPhValue.setSelectedItem(plate.getPHValue());
            jcbPlateType.setSelectedItem(plate.getPlateType());
            jcbReplenisher.setSelectedItem(plate.getReplentisher());
            jcbResolution.setSelectedItem(plate.getResolution());
            jcbScreenRuling.setSelectedItem(plate.getScreenRuling());
            jcbTemperature.setSelectedItem(plate.getTemperature());
            jcbTestChart.setSelectedItem(plate.getTestChart());
        }

        // Reset last: the setSelectedItem and setValue calls above fire the item and change
        // listeners, which set m_changed, so a freshly loaded job would otherwise look edited.
        newMode = false;
        m_changed = false;
    }

    /**
     * Perform a Job search in the data store and display the results in the Job table
     *
     * @param job the Job holding the search criteria
     * @param beginDate the start of the date range
     * @param endDate the end of the date range
     */
    public void doSearch(Job job, Date beginDate, Date endDate) {
        // job carries the search criteria and the two dates bound the range. Job.findJobs does the
        // matching.
        try {
            PlateQuality.getInstance();
            IPersistenceManager manager = PlateQuality.getPersistanceManager();
            List<Job> jobList = Job.findJobs(manager, job, beginDate, endDate);

            // The default job is dropped from the results, as doLoadJobs does for the full list.
            removeDefaultJob(jobList);
            // On a datastore error the table keeps its previous rows.
            populateTable(jobList);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // Removing before adding means this step never adds a second registration of the panel.
        jtJobs.getSelectionModel().removeListSelectionListener(this);
        jtJobs.getSelectionModel().addListSelectionListener(this);

        // Selecting row 0 loads the first result into the form; with no results the form is
        // cleared.
        if (jtJobs.getRowCount() > 0) {
            jtJobs.setRowSelectionInterval(0, 0);
            newMode = false;
        } else {
            clearFields();
        }

        // The loading and clearing above fire the form listeners, so the flag is reset afterwards.
        m_changed = false;
    }

    /**
     * Clear and Populate the Jobs table with the list of Jobs
     */
    private void repopulateTable() {
        // Rebuilds the table from its own rows. getJobs reloads each row's job from the store by
        // id, so the rows show the latest stored values in the same order.
        populateTable(getJobs());
    }

    /**
     * Populate the Job table with the given List of Jobs
     */
    private void populateTable(List<Job> jobList) {
        // The selection listener is detached during the rebuild so that removing and adding rows
        // does not call loadFields for each row.
        jtJobs.getSelectionModel().removeListSelectionListener(this);
        jtJobs.removeAllRows();

        // A null list is treated as empty.
        int numJobs = (jobList != null) ? jobList.size() : 0;

        for (int i = 0; i < numJobs; i++) {
            jtJobs.add(jobList.get(i));
        }

        // Reattached before the first row is selected, so that selection loads the row into the
        // form. loadFields prompts when m_changed is set, which is why clearAndLoadUsers resets
        // the flag before calling this method.
        jtJobs.getSelectionModel().addListSelectionListener(this);

        if (jtJobs.getRowCount() > 0) {
            jtJobs.setRowSelectionInterval(0, 0);
            newMode = false;
        } else {
            clearFields();
        }

        m_changed = false;
    }

    /**
     * Returns all the Jobs in the Jobs Table
     *
     * @return the Jobs shown in the table, in row order
     */
    private List<Job> getJobs() {
        // Makes one store read per row through getJob. A row whose job cannot be loaded
        // contributes null.
        int rowCount = jtJobs.getRowCount();
        List jobList = new ArrayList(rowCount);

        for (int i = 0; i < rowCount; i++) {
            jobList.add(getJob(i));
        }

        return jobList;
    }

    /**
     * Return the job in the given row index
     *
     * @param index the index of the row from which to extract the job
     * @return the Job, or null if the index is out of range or the Job could not be loaded
     */
    private Job getJob(int index) {
        Job result = null;

        // Out-of-range indexes, including -1, return null without touching the store.
        if ((index >= 0) && (index < jtJobs.getRowCount())) {
            String jobId = jtJobs.getUID(index);

            try {
                result = Job.getJob(jobId, m_manager);
            } catch (DatastoreException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Dispatches main-application events. A settings event re-reads the job number setting, adds
     * or removes the number column only if it changed, relabels the columns and reloads the rows.
     * User events reload the user combo. Customer events reload the customer combo and table. A
     * language event sets every localized text again.
     */
    public void HandleEvent(PlateQuality.MainPanelEvent evt) {
        try {
            if (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt) {
                Settings settings = Settings.getCurrentSettings(m_manager);

                // doCustomSetup has already cached a value, so this usually compares two booleans.
                // onUseJobNumberChanged is called with false so that turning numbers on also
                // reloads the jobs.
                if ((m_useOwnJobNum == null) || (settings.getUseOwnJobNumber() != m_useOwnJobNum.booleanValue())) {
                    m_useOwnJobNum = new Boolean(onUseJobNumberChanged(false));
                }

                // Headings come from Job's column names. With own numbers off,
                // onUseJobNumberChanged has removed the first column from the view, so heading i
                // goes to view column i - 1 and heading 0 is skipped. For example, with headings
                // h0, h1 and h2, the view shows h1 in column 0 and h2 in column 1.
                String[] colHeadings = new Job().getColumnNames();

                for (int i = 0; i < colHeadings.length; i++) {
                    TableColumn column;

                    if (!settings.getUseOwnJobNumber()) {
                        if (i == 0) {
                            continue;
                        }

                        column = jtJobs.getColumnModel().getColumn(i - 1);
                    } else {
                        column = jtJobs.getColumnModel().getColumn(i);
                    }

                    column.setHeaderValue(colHeadings[i]);
                }

                // Reloads every row from the store after the column change.
                repopulateTable();
            } else if (PlateQuality.MainPanelEvent.UserEditedEvent == evt) {
                // Both user events rebuild the user combo and the table, keeping the selected row.
                clearAndLoadUsers();
            } else if (PlateQuality.MainPanelEvent.UserChangedEvent == evt) {
                clearAndLoadUsers();
            } else if (PlateQuality.MainPanelEvent.CustomerChangedEvent == evt) {
                // Reloads the customers and rebuilds the table, keeping the selected row.
                onCustomerAmountChanged();
            } else if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt) {
                // Language change: everything that shows localized text is set again from the
                // current resource bundle.
                ResourceBundle rsc = PlateQuality.getResourceBundle();

                m_parent.setTitle(rsc.getString("JobTitle"));
                m_parent.setupMenu();

                // Tooltips also feed the edit dialogs, because doEdit passes a button's tooltip to
                // the chooser.
                setToolTips();

                // Job Panel
                jlPrint.setText(rsc.getString("ButtonTTPrint"));

                // Job Attributes Panel
                jlJob.setText(rsc.getString("MainMenuJob"));
                jlJobNo.setText(rsc.getString("JobNumber"));
                jlDate.setText(rsc.getString("Date"));
                jlCustomer.setText(rsc.getString("MainMenuCustomer"));
                jlUser.setText(rsc.getString("User"));
                jlComment.setText(rsc.getString("Comment"));
                jlPrintingPress.setText(rsc.getString("PrintingPress"));
                jlInk.setText(rsc.getString("Ink"));
                jlPaperClass.setText(rsc.getString("PaperClass"));
                jlEmulsion.setText(rsc.getString("Emulsion"));

                jbEditPrintingPress.setText(rsc.getString("Ellipsis"));
                jbEditInk.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jbEditPaperClass.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jbEditEmulsion.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));

                // addTab with a component that is already in the tabbed pane removes its old tab
                // first. Re-adding General and then Plate therefore replaces their titles and
                // keeps them in that order.
                jtpOtherInfo.addTab(PlateQuality.getResourceBundle().getString("General"), jpGeneral);

                jLabel2.setText(PlateQuality.getResourceBundle().getString("PlateType"));
                jbEditPlateType.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel3.setText(PlateQuality.getResourceBundle().getString("Imager"));
                jbEditImager.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel4.setText(PlateQuality.getResourceBundle().getString("Resolution"));
                jbEditResolution.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel5.setText(PlateQuality.getResourceBundle().getString("LaserPower"));
                jbEditLaserPower.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel1.setText(PlateQuality.getResourceBundle().getString("Replenisher"));
                jbEditReplenisher.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel6.setText(PlateQuality.getResourceBundle().getString("Developer"));
                jbEditDeveloper.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel7.setText(PlateQuality.getResourceBundle().getString("Coating"));
                jbEditCoating.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel9.setText(PlateQuality.getResourceBundle().getString("Temperature"));
                jbEditTemperature.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel10.setText(PlateQuality.getResourceBundle().getString("ScreenRuling"));
                jbEditScreenRuling.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel11.setText(PlateQuality.getResourceBundle().getString("pHValue"));
                jbEditpHValue.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel12.setText(PlateQuality.getResourceBundle().getString("Conductance"));
                jbEditConductance.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
                jLabel13.setText(PlateQuality.getResourceBundle().getString("TestChart"));
                jbEditTestChart.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));

                jtpOtherInfo.addTab(PlateQuality.getResourceBundle().getString("Plate"), jpTemperature);

                // Same heading mapping as for a settings change, but it reads the current settings
                // through PlateQuality instead of the store.
                String[] colHeadings = new Job().getColumnNames();

                for (int i = 0; i < colHeadings.length; i++) {
                    TableColumn column;

                    if (!PlateQuality.getCurrentSettings().getUseOwnJobNumber()) {
                        if (i == 0) {
                            continue;
                        }

                        column = jtJobs.getColumnModel().getColumn(i - 1);
                    } else {
                        column = jtJobs.getColumnModel().getColumn(i);
                    }

                    column.setHeaderValue(colHeadings[i]);
                }

                // Rows are reloaded. The flag is reset because reloading selects and loads row 0,
                // which fires the form listeners.
                repopulateTable();
                m_changed = false;
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }
    }

    // *************** ListSelectionListener
    // *****************************************************************
    public void valueChanged(ListSelectionEvent e) {
        // Every selection change, including clearing to -1, goes through loadFields. Code that
        // rebuilds the table detaches this listener so rows are not loaded one by one.
        int index = jtJobs.getSelectedRow();

        loadFields(index);
    }

    // ************************************** KeyListener
    // *******************************************************
    public void keyPressed(KeyEvent e) {
        // Any key event in the form marks it changed and records the row it belongs to, so a later
        // save updates that row even after the selection moves. Navigation keys count too, since
        // the key itself is not inspected.
        m_priorSelection = jtJobs.getSelectedRow();
        m_changed = true;
    }

    /**
     * Same effect as keyPressed; one keystroke reaches all three handlers.
     */
    public void keyTyped(KeyEvent e) {
        m_priorSelection = jtJobs.getSelectedRow();
        m_changed = true;
    }

    /**
     * Same effect as keyPressed.
     */
    public void keyReleased(KeyEvent e) {
        m_priorSelection = jtJobs.getSelectedRow();
        m_changed = true;
    }

    // ************************************** ItemListener
    // *******************************************************
    public void itemStateChanged(ItemEvent e) {
        // Item events come from the sixteen attribute combos and the customer and user combos, for
        // both selection and deselection. One change of selection can therefore arrive twice, with
        // the same result.
        m_priorSelection = jtJobs.getSelectedRow();
        m_changed = true;
    }

    // ************************************** ChangeListener
    // *******************************************************
    public void stateChanged(ChangeEvent e) {
        // Fires for the date spinner, including the changes made by clearFields and loadFields.
        // This is why loadFields and the table rebuilds reset m_changed after filling the form.
        m_priorSelection = jtJobs.getSelectedRow();
        m_changed = true;
    }

    // ************************************* Private Methods
    // *******************************************************
    private void addChoice(JComboBox combo, String choice) {
        // Adds choice to combo unless an equal item is already there. The match is exact and case
        // sensitive: with items A and B, adding a appends a third item, while adding A changes
        // nothing. Null is ignored.
        if (choice == null) {
            return;
        }

        int numChoices = combo.getItemCount();
        boolean hasItem = false;

        for (int i = 0; i < numChoices; i++) {
            // Items are cast to String, so every item in these combos must be a String.
            String item = (String) combo.getItemAt(i);

            if (item.equals(choice)) {
                hasItem = true;

                break;
            }
        }

        if (!hasItem) {
            combo.addItem(choice);
        }
    }

    /**
     * Adds the job's print and plate values to the sixteen attribute combos. Item listeners are
     * removed around the additions because adding an item can change a combo's selection and fire
     * an item event, which would mark the form changed.
     */
    private void addChoices(Job job) {
        disableComboListeners();

        PrintProcess printProcess = job.getPrintProcess();

        if (printProcess != null) {
            addChoice(jcbEmulsion, printProcess.getEmulsion());
            addChoice(jcbInk, printProcess.getInk());
            addChoice(jcbPaperClass, printProcess.getPaperClass());
            addChoice(jcbPrintingPress, printProcess.getPrintingPress());
        }

        Plate plate = job.getPlate();

        if (plate != null) {
            addChoice(jcbCoating, plate.getCoating());
            addChoice(jcbConductance, plate.getConductance());
            addChoice(jcbDeveloper, plate.getDeveloper());
            addChoice(jcbImager, plate.getImager());
            addChoice(jcbLaserPower, plate.getLaserPower());
            addChoice(jcbPhValue, plate.getPHValue());
            addChoice(jcbPlateType, plate.getPlateType());
            addChoice(jcbReplenisher, plate.getReplentisher());
            addChoice(jcbResolution, plate.getResolution());
            addChoice(jcbScreenRuling, plate.getScreenRuling());
            addChoice(jcbTemperature, plate.getTemperature());
            addChoice(jcbTestChart, plate.getTestChart());
        }

        // Must follow the disable call exactly once; an extra call would register the panel twice
        // on every combo.
        enableComboListeners();
    }

    /**
     * Empties the name, number, comment and attribute combos and resets the date to now. Customer
     * and user are left as they are, so a new job starts with the previous customer and user. The
     * spinner and combo changes fire the form listeners, so each caller decides what m_changed
     * should be afterwards.
     */
    public void clearFields() {
        int numFields = textFields.size();
        int i;

        for (i = 0; i < numFields; i++) {
            JTextField tf = textFields.get(i);

            tf.setText("");
        }

        jtaComment.setText("");

        SpinnerDateModel dateModel = (SpinnerDateModel) jsDate.getModel();

        dateModel.setValue(new Date());
        numFields = comboBoxes.size();

        for (i = 0; i < numFields; i++) {
            JComboBox comboBox = comboBoxes.get(i);

            comboBox.setSelectedIndex(-1);
        }

        // Marks the form as holding no loaded job.
        newMode = true;
    }

    /**
     * Registers the panel as key listener on the name, number, comment and attribute combos, as
     * change listener on the date spinner, and as item listener on every combo, including customer
     * and user. Call it only once, because each call adds another registration.
     */
    private void enableListeners() {
        int numFields = textFields.size();
        int i;

        for (i = 0; i < numFields; i++) {
            JTextField tf = textFields.get(i);

            tf.addKeyListener(this);
        }

        jtaComment.addKeyListener(this);
        jsDate.addChangeListener(this);

        numFields = comboBoxes.size();

        for (i = 0; i < numFields; i++) {
            JComboBox comboBox = comboBoxes.get(i);

            comboBox.addItemListener(this);
            comboBox.addKeyListener(this);
        }

        jcbCustomer.addItemListener(this);
        jcbUser.addItemListener(this);
    }

    /**
     * Removes only the item listeners of the sixteen attribute combos. Key listeners and the
     * customer and user combos stay wired.
     */
    private void disableComboListeners() {
        int numFields = comboBoxes.size();

        for (int i = 0; i < numFields; i++) {
            JComboBox comboBox = comboBoxes.get(i);

            comboBox.removeItemListener(this);
        }
    }

    /**
     * Re-adds the item listeners that disableComboListeners removed.
     */
    private void enableComboListeners() {
        int numFields = comboBoxes.size();

        for (int i = 0; i < numFields; i++) {
            JComboBox comboBox = comboBoxes.get(i);

            comboBox.addItemListener(this);
        }
    }

    /**
     * Drops the default job from a list so it never appears in the table. List.remove matches
     * through Job.equals and removes only the first match. A null list, or a failure to read the
     * default job, leaves the list unchanged.
     */
    public static void removeDefaultJob(List<Job> jobList) {
        if (null != jobList) {
            try {
                jobList.remove(Job.getDefaultJob(PlateQuality.getPersistanceManager()));
            } catch (DatastoreException dse) {
                dse.printStackTrace();
            }
        }
    }

    /**
     * Appends each stored customer as an id and display-name pair. It does not clear the combo
     * first, so callers must empty it.
     */
    private void loadCustomerList() throws DatastoreException {
        Iterator customers = Customer.getCustomers(m_manager).iterator();

        while (customers.hasNext()) {
            Customer cust = (Customer) customers.next();

            jcbCustomer.addItem(cust.getId(), cust.getName());
        }
    }

    /**
     * Reloads the customer combo and rebuilds the table from its own rows, each reloaded from the
     * store, so customer changes show up in both. The selected row index is read before the
     * rebuild so it can be restored.
     */
    public void onCustomerAmountChanged() {
        try {
            // Emptied first because loadCustomerList only appends.
            jcbCustomer.removeAllItems();
            loadCustomerList();

            int row = jtJobs.getSelectedRow();
            List<Job> jobList = getJobs();

            // Detached so that removing and re-adding the rows does not call loadFields for each
            // change.
            jtJobs.getSelectionModel().removeListSelectionListener(this);
            jtJobs.removeAllRows();

            int numJobs = (jobList != null) ? jobList.size() : 0;

            for (int i = 0; i < numJobs; i++) {
                jtJobs.add(jobList.get(i));
            }

            jtJobs.getSelectionModel().addListSelectionListener(this);

            // Any selected row index is restored. With no selection, the rebuilt table is left
            // without a selected row.
            if (row > -1) {
                Job job = getJob(row);

                if (null != job) {
                    jcbCustomer.setSelectedItem(job.getCustomerId());
                    // Reset just before reselecting, because reloading the customers fires item
                    // events that set the flag, and loadFields would otherwise prompt to save.
                    // Reselecting loads the job back into the form, which selects its customer by
                    // name.
                    m_changed = false;
                    jtJobs.setRowSelectionInterval(row, row);
                    m_changed = false;
                }
            }
        } catch (DatastoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the use-own-job-number setting and returns it, or false when the settings cannot be
     * read. initTime must not be null because the comparison unboxes it. true skips the reload,
     * since doCustomSetup loads the jobs itself.
     */
    public boolean onUseJobNumberChanged(Boolean initTime) {
        boolean useOwn = false;

        try {
            Settings settings = Settings.getCurrentSettings(m_manager);

            useOwn = settings.getUseOwnJobNumber();

            // On: the number field and label are shown. After startup, the table creates its
            // columns from the model again, which brings back the number column, and the jobs are
            // reloaded.
            if (useOwn) {
                jtfJobNo.setVisible(true);
                jlJobNo.setVisible(true);

                if (false == initTime) {
                    jtJobs.setAutoCreateColumnsFromModel(true);
                    doLoadJobs();
                }
            } else {
                // Off: the field and label are hidden and the first view column is removed.
                // Automatic column creation is switched off so later model changes do not bring
                // that column back.
                jtfJobNo.setVisible(false);
                jlJobNo.setVisible(false);
                jtJobs.removeColumn(jtJobs.getColumnModel().getColumn(0));
                jtJobs.setAutoCreateColumnsFromModel(false);
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // Reset so that switching the setting never leaves the form marked as edited.
        m_changed = false;

        return useOwn;
    }

    /**
     * Configures the table and toolbar, pairs every attribute combo with its edit button, applies
     * the job number setting, sets tooltips, and finally loads customers, users and jobs.
     */
    private void doCustomSetup() {
        jtJobs.setSortable(true);
        // Single selection matches how the rest of the panel works: getSelectedRow is read as the
        // one edited row, and loadFields loads one job.
        jtJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        PlateQualityButtonHelper.setIcons(jbSearch, "search.png");
        PlateQualityButtonHelper.setIcons(jbNew, "new.png");
        PlateQualityButtonHelper.setIcons(jbSave, "save.png");
        PlateQualityButtonHelper.setIcons(jbDelete, "delete.png");
        PlateQualityButtonHelper.setIcons(jbCustomer, "customer.png");
        PlateQualityButtonHelper.setIcons(jbCurve, "curve.png");
        PlateQualityButtonHelper.setIcons(jbPrint, "print.png");
        PlateQualityButtonHelper.setIcons(jbHelp, "help.png");
        PlateQualityButtonHelper.setIcons(jbClose, "close.png");
        PlateQualityButtonHelper.setIcons(jbCopyJob, "copy.png");
        editingJob = false;

        componentsToEditList.add(jcbPrintingPress);
        componentsToEditList.add(jcbInk);
        componentsToEditList.add(jcbPaperClass);
        componentsToEditList.add(jcbEmulsion);
        componentsToEditList.add(jcbPlateType);
        componentsToEditList.add(jcbImager);
        componentsToEditList.add(jcbResolution);
        componentsToEditList.add(jcbLaserPower);
        componentsToEditList.add(jcbReplenisher);
        componentsToEditList.add(jcbDeveloper);
        componentsToEditList.add(jcbCoating);
        componentsToEditList.add(jcbTemperature);
        componentsToEditList.add(jcbPhValue);
        componentsToEditList.add(jcbScreenRuling);
        componentsToEditList.add(jcbConductance);
        componentsToEditList.add(jcbTestChart);

        buttonsToEditList.add(jbEditPrintingPress);
        buttonsToEditList.add(jbEditInk);
        buttonsToEditList.add(jbEditPaperClass);
        buttonsToEditList.add(jbEditEmulsion);
        buttonsToEditList.add(jbEditPlateType);
        buttonsToEditList.add(jbEditImager);
        buttonsToEditList.add(jbEditResolution);
        buttonsToEditList.add(jbEditLaserPower);
        buttonsToEditList.add(jbEditReplenisher);
        buttonsToEditList.add(jbEditDeveloper);
        buttonsToEditList.add(jbEditCoating);
        buttonsToEditList.add(jbEditTemperature);
        buttonsToEditList.add(jbEditpHValue);
        buttonsToEditList.add(jbEditScreenRuling);
        buttonsToEditList.add(jbEditConductance);
        buttonsToEditList.add(jbEditTestChart);

        // Called with true so it only adjusts the number field and column; the jobs are loaded at
        // the end of this method instead.
        m_useOwnJobNum = new Boolean(onUseJobNumberChanged(true));

        // Every attribute gets the same wiring. The button learns its type id, its combo and the
        // frame that owns any dialog it opens. The combo learns its button and then fills itself
        // through initFromPersistance.
        jbEditPrintingPress.setTypeId("PRINTING_PRESS");
        jbEditPrintingPress.setMyEditMenu(jcbPrintingPress);
        jbEditPrintingPress.setMyTopFrame(m_parent);
        jcbPrintingPress.setMyEditButton(jbEditPrintingPress);
        jcbPrintingPress.initFromPersistance();

        jbEditInk.setTypeId("INK");
        jbEditInk.setMyEditMenu(jcbInk);
        jbEditInk.setMyTopFrame(m_parent);
        jcbInk.setMyEditButton(jbEditInk);
        jcbInk.initFromPersistance();

        jbEditPaperClass.setTypeId("PAPER_CLASS");
        jbEditPaperClass.setMyEditMenu(jcbPaperClass);
        jbEditPaperClass.setMyTopFrame(m_parent);
        jcbPaperClass.setMyEditButton(jbEditPaperClass);
        jcbPaperClass.initFromPersistance();

        jbEditEmulsion.setTypeId("EMULSION");
        jbEditEmulsion.setMyEditMenu(jcbEmulsion);
        jbEditEmulsion.setMyTopFrame(m_parent);
        jcbEmulsion.setMyEditButton(jbEditEmulsion);
        jcbEmulsion.initFromPersistance();

        jbEditPlateType.setTypeId("PLATE_TYPE");
        jbEditPlateType.setMyEditMenu(jcbPlateType);
        jbEditPlateType.setMyTopFrame(m_parent);
        jcbPlateType.setMyEditButton(jbEditPlateType);
        jcbPlateType.initFromPersistance();

        jbEditImager.setTypeId("IMAGER");
        jbEditImager.setMyEditMenu(jcbImager);
        jbEditImager.setMyTopFrame(m_parent);
        jcbImager.setMyEditButton(jbEditImager);
        jcbImager.initFromPersistance();

        jbEditResolution.setTypeId("RESOLUTION");
        jbEditResolution.setMyEditMenu(jcbResolution);
        jbEditResolution.setMyTopFrame(m_parent);
        jcbResolution.setMyEditButton(jbEditResolution);
        jcbResolution.initFromPersistance();

        jbEditLaserPower.setTypeId("LASER_POWER");
        jbEditLaserPower.setMyEditMenu(jcbLaserPower);
        jbEditLaserPower.setMyTopFrame(m_parent);
        jcbLaserPower.setMyEditButton(jbEditLaserPower);
        jcbLaserPower.initFromPersistance();

        jbEditReplenisher.setTypeId("REPLENTISHER");
        jbEditReplenisher.setMyEditMenu(jcbReplenisher);
        jbEditReplenisher.setMyTopFrame(m_parent);
        jcbReplenisher.setMyEditButton(jbEditReplenisher);
        jcbReplenisher.initFromPersistance();

        jbEditDeveloper.setTypeId("DEVELOPER");
        jbEditDeveloper.setMyEditMenu(jcbDeveloper);
        jbEditDeveloper.setMyTopFrame(m_parent);
        jcbDeveloper.setMyEditButton(jbEditDeveloper);
        jcbDeveloper.initFromPersistance();

        jbEditCoating.setTypeId("COATING");
        jbEditCoating.setMyEditMenu(jcbCoating);
        jbEditCoating.setMyTopFrame(m_parent);
        jcbCoating.setMyEditButton(jbEditCoating);
        jcbCoating.initFromPersistance();

        jbEditTemperature.setTypeId("TEMPERATURE");
        jbEditTemperature.setMyEditMenu(jcbTemperature);
        jbEditTemperature.setMyTopFrame(m_parent);
        jcbTemperature.setMyEditButton(jbEditTemperature);
        jcbTemperature.initFromPersistance();

        jbEditpHValue.setTypeId("PH_VALUE");
        jbEditpHValue.setMyEditMenu(jcbPhValue);
        jbEditpHValue.setMyTopFrame(m_parent);
        jcbPhValue.setMyEditButton(jbEditpHValue);
        jcbPhValue.initFromPersistance();

        jbEditScreenRuling.setTypeId("SCREEN_RULING");
        jbEditScreenRuling.setMyEditMenu(jcbScreenRuling);
        jbEditScreenRuling.setMyTopFrame(m_parent);
        jcbScreenRuling.setMyEditButton(jbEditScreenRuling);
        jcbScreenRuling.initFromPersistance();

        jbEditConductance.setTypeId("CONDUCTANCE");
        jbEditConductance.setMyEditMenu(jcbConductance);
        jbEditConductance.setMyTopFrame(m_parent);
        jcbConductance.setMyEditButton(jbEditConductance);
        jcbConductance.initFromPersistance();

        jbEditTestChart.setTypeId("TESTCHART");
        jbEditTestChart.setMyEditMenu(jcbTestChart);
        jbEditTestChart.setMyTopFrame(m_parent);
        jcbTestChart.setMyEditButton(jbEditTestChart);
        jcbTestChart.initFromPersistance();
        // Tooltips are set here because doEdit passes a button's tooltip to the chooser.
        setToolTips();
        // Runs last, after every combo has been filled, so addChoices in doLoadJobs only adds job
        // values the lists do not already hold.
        doLoadJobs();
    }

    /**
     * Sets tooltips from the current resource bundle. It runs at startup and again on every
     * language change. The edit buttons' tooltips also serve as the text doEdit passes to the
     * chooser.
     */
    private void setToolTips() {
        ResourceBundle rsc = PlateQuality.getResourceBundle();

        jbSearch.setToolTipText(rsc.getString("ButtonTTSearch"));
        jbNew.setToolTipText(rsc.getString("ButtonTTNew"));
        jbSave.setToolTipText(rsc.getString("ButtonTTSave"));
        jbDelete.setToolTipText(rsc.getString("ButtonTTDelete"));
        jbCustomer.setToolTipText(rsc.getString("ButtonTTCustomer"));
        jbCurve.setToolTipText(rsc.getString("ButtonTTCurve"));
        jbPrint.setToolTipText(rsc.getString("ButtonTTPrint"));
        jbHelp.setToolTipText(rsc.getString("ButtonTTHelp"));
        jbClose.setToolTipText(rsc.getString("ButtonTTClose"));
        jbCopyJob.setToolTipText(rsc.getString("ButtonTTCopyJob"));

        jbEditPrintingPress.setToolTipText(rsc.getString("EditPrintingPress"));
        jbEditInk.setToolTipText(rsc.getString("EditInk"));
        jbEditPaperClass.setToolTipText(rsc.getString("EditPaperClass"));
        jbEditEmulsion.setToolTipText(rsc.getString("EditEmulsion"));

        jbEditPlateType.setToolTipText(rsc.getString("EditPlateType"));
        jbEditImager.setToolTipText(rsc.getString("EditImager"));
        jbEditResolution.setToolTipText(rsc.getString("EditResolution"));
        jbEditLaserPower.setToolTipText(rsc.getString("EditLaserPower"));
        jbEditReplenisher.setToolTipText(rsc.getString("EditReplenisher"));
        jbEditDeveloper.setToolTipText(rsc.getString("EditDeveloper"));
        jbEditCoating.setToolTipText(rsc.getString("EditCoating"));
        jbEditTemperature.setToolTipText(rsc.getString("EditTemperature"));
        jbEditpHValue.setToolTipText(rsc.getString("EditpHValue"));
        jbEditScreenRuling.setToolTipText(rsc.getString("EditScreenRuling"));
        jbEditConductance.setToolTipText(rsc.getString("EditConductance"));
        jbEditTestChart.setToolTipText(rsc.getString("EditTestChart"));
    }

    /**
     * Returns the id of the job the form belongs to, or null for a new job. While the form is
     * dirty, the row comes from m_priorSelection because the selection may already point
     * elsewhere. For example, if row 3 is edited and the user clicks row 5, loadFields(5) calls
     * saveJob, and this still returns row 3's id.
     */
    private String getCurrentJobID() {
        String id = null;
        int index;

        if (m_changed) {
            index = m_priorSelection;
        } else {
            index = jtJobs.getSelectedRow();
        }

        // -1 from either source means there is no job, so saveJob inserts.
        if (index > -1) {
            id = jtJobs.getUID(index);
        }

        return id;
    }

    /**
     * Refills the user combo, rebuilds the table and restores the selected row. Users with blank
     * names are left out of the combo. Datastore errors are caught and printed inside, so the
     * declared exception never leaves this method.
     */
    private void clearAndLoadUsers() throws DatastoreException {
        try {
            List<User> userList = User.getUsers(m_manager);
            int numUsers = userList.size();

            jcbUser.removeAllItems();

            for (int i = 0; i < numUsers; i++) {
                PQSMassEditableObject user = (PQSMassEditableObject) userList.get(i);

                if (user.getName().trim().length() != 0) {
                    jcbUser.addItem(user.getId(), user.getName());
                }
            }

            // Read before the rebuild, which selects row 0.
            int row = jtJobs.getSelectedRow();

            // Cleared before repopulateTable because emptying the user combo can fire item events,
            // and the selection of row 0 inside the rebuild would otherwise ask to save. Cleared
            // again afterwards because that loading sets the flag.
            m_changed = false;
            repopulateTable();
            m_changed = false;

            // Only a selected index above 0 is restored; repopulateTable has already selected row 0.
            if (row > 0) {
                Job job = getJob(row);

                if (null != job) {
                    jtJobs.setRowSelectionInterval(row, row);
                }

                if ((null != job) && (job.getUser(m_manager) == null)) {
                    jcbUser.setSelectedIndex(-1);
                }
            }

            m_changed = false;
        } catch (DatastoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads customers and users first so that selecting a job can show its customer and user. It
     * then appends every stored job except the default one, adding each job's attribute values to
     * the combos.
     */
    private void doLoadJobs() {
        try {
            onCustomerAmountChanged();
            clearAndLoadUsers();

            List<Job> jobList = Job.getJobs(m_manager);

            removeDefaultJob(jobList);

            int numJobs = jobList.size();

            for (int i = 0; i < numJobs; i++) {
                Job job = jobList.get(i);

                addChoices(job);
                jtJobs.add(job);
            }

            // Removing before adding keeps a single registration whether or not an earlier step
            // already registered the panel.
            jtJobs.getSelectionModel().removeListSelectionListener(this);
            jtJobs.getSelectionModel().addListSelectionListener(this);

            // With jobs, the first is selected and loaded into the form. With none, the form is in
            // new mode and the first customer and user are preselected, so a first job can be
            // saved without picking a customer, which saveJob requires.
            if (jtJobs.getRowCount() > 0) {
                jtJobs.setRowSelectionInterval(0, 0);
                newMode = false;
            } else {
                newMode = true;

                if (jcbCustomer.getItemCount() > 0) {
                    jcbCustomer.setSelectedIndex(0);
                }

                if (jcbUser.getItemCount() > 0) {
                    jcbUser.setSelectedIndex(0);
                }
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }
    }

    /**
     * Opens the customer dialog on the selected customer, or without one when none is selected.
     * Either way, the callback reloads the customer combo and the table when the dialog reports an
     * event, so added, renamed or removed customers show up here.
     */
    public void showCustomerDialog() {
        String custId = jcbCustomer.getSelectedId();

        if (custId != null) {
            PlateQuality.getInstance().showCustomerDialog(custId, new ISimpleListener() {
                public void onEvent(Object obj) {
                    onCustomerAmountChanged();
                }
            });
        } else {
            PlateQuality.getInstance().showCustomerDialog(new ISimpleListener() {
                public void onEvent(Object obj) {
                    onCustomerAmountChanged();
                }
            });
        }
    }

    /**
     * Opens a 500x500 chooser centred on the screen for the given edit button, passing the
     * button's tooltip as its text. For example, on a 1280x1024 screen it sits at x = 640 - 250 =
     * 390 and y = 512 - 250 = 262.
     */
    private void doEdit(PQSEditButton source) {
        int width = 500;
        int height = 500;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);
        com.fendador.platequality.PQSChooser chooser = new com.fendador.platequality.PQSChooser(source, source.getToolTipText());

        chooser.setSize(width, height);
        chooser.setLocation(screenX, screenY);
        chooser.setVisible(true);
    }

    /**
     * Enables every attribute combo and shows its paired edit button. Pairing is by index, so
     * buttonsToEditList must hold at least as many entries as componentsToEditList, or get throws.
     */
    private void doEditNoEditJobs() {
        int numComponents = componentsToEditList.size();

        for (int i = 0; i < numComponents; i++) {
            JComboBox comboBox = componentsToEditList.get(i);

            comboBox.setEnabled(true);

            JButton aButton = buttonsToEditList.get(i);

            aButton.setVisible(true);
        }
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Builds and lays out all widgets: the button bar at the top, the job fields and the
        // tabbed attribute pane side by side below it, and the job table at the bottom. Labels
        // take their text from the resource bundle current at construction, and HandleEvent sets
        // them again on a language change.
        jDialog1 = new javax.swing.JDialog();
        jDialog2 = new javax.swing.JDialog();
        jpMainAttribs = new javax.swing.JPanel();
        jlJob = new javax.swing.JLabel();
        jlJobNo = new javax.swing.JLabel();
        jlDate = new javax.swing.JLabel();
        jlCustomer = new javax.swing.JLabel();
        jlUser = new javax.swing.JLabel();
        jlComment = new javax.swing.JLabel();
        jtfJobNo = new javax.swing.JTextField();
        jtfJob = new javax.swing.JTextField();
        jcbCustomer = new PQSComboBox();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtaComment = new javax.swing.JTextArea();
        // The spinner gets a SpinnerDateModel, and saveJob and clearFields cast its model back to
        // that type.
        jsDate = new javax.swing.JSpinner();
        jsDate.setModel(new javax.swing.SpinnerDateModel());
        // The spinner edits dates with the short date-and-time pattern of the locale named by the
        // user.language and user.country system properties. The cast assumes that format is a
        // SimpleDateFormat so its pattern string can be read.
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.
                getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT,
                new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
        jsDate.setEditor(new JSpinner.DateEditor(jsDate, df.toPattern()));
        // The user combo is a PQSEditMenu and the customer combo a PQSComboBox; both are filled
        // with id and name pairs and read with getSelectedId.
        jcbUser = new PQSEditMenu();
        jtpOtherInfo = new javax.swing.JTabbedPane();
        jpGeneral = new javax.swing.JPanel();
        jpPrint = new javax.swing.JPanel();
        jlPrint = new javax.swing.JLabel();
        jlPrintingPress = new javax.swing.JLabel();
        jlInk = new javax.swing.JLabel();
        jlPaperClass = new javax.swing.JLabel();
        jlEmulsion = new javax.swing.JLabel();
        jbEditPrintingPress = new PQSEditButton();
        jcbPrintingPress = new PQSEditMenu();
        jbEditInk = new PQSEditButton();
        jbEditPaperClass = new PQSEditButton();
        jbEditEmulsion = new PQSEditButton();
        jcbInk = new PQSEditMenu();
        jcbPaperClass = new PQSEditMenu();
        jcbEmulsion = new PQSEditMenu();
        jpTemperature = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jbEditPlateType = new PQSEditButton();
        jcbPlateType = new PQSEditMenu();
        jLabel3 = new javax.swing.JLabel();
        jcbImager = new PQSEditMenu();
        jbEditImager = new PQSEditButton();
        jLabel4 = new javax.swing.JLabel();
        jcbResolution = new PQSEditMenu();
        jbEditResolution = new PQSEditButton();
        jLabel5 = new javax.swing.JLabel();
        jcbLaserPower = new PQSEditMenu();
        jbEditLaserPower = new PQSEditButton();
        jLabel1 = new javax.swing.JLabel();
        jcbReplenisher = new PQSEditMenu();
        jbEditReplenisher = new PQSEditButton();
        jLabel6 = new javax.swing.JLabel();
        jcbDeveloper = new PQSEditMenu();
        jbEditDeveloper = new PQSEditButton();
        jLabel7 = new javax.swing.JLabel();
        jcbCoating = new PQSEditMenu();
        jbEditCoating = new PQSEditButton();
        jLabel9 = new javax.swing.JLabel();
        jcbTemperature = new PQSEditMenu();
        jbEditTemperature = new PQSEditButton();
        jLabel10 = new javax.swing.JLabel();
        jcbScreenRuling = new PQSEditMenu();
        jbEditScreenRuling = new PQSEditButton();
        jLabel11 = new javax.swing.JLabel();
        jcbPhValue = new PQSEditMenu();
        jbEditpHValue = new PQSEditButton();
        jLabel12 = new javax.swing.JLabel();
        jcbConductance = new PQSEditMenu();
        jbEditConductance = new PQSEditButton();
        jLabel13 = new javax.swing.JLabel();
        jcbTestChart = new PQSEditMenu();
        jbEditTestChart = new PQSEditButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtJobs = new PQSTable();
        jPanel1 = new javax.swing.JPanel();
        jbSearch = new javax.swing.JButton();
        jbNew = new javax.swing.JButton();
        jbSave = new javax.swing.JButton();
        jbDelete = new javax.swing.JButton();
        jbCopyJob = new javax.swing.JButton();
        jbCustomer = new javax.swing.JButton();
        jbCurve = new javax.swing.JButton();
        jbPrint = new javax.swing.JButton();
        jbHelp = new javax.swing.JButton();
        jbClose = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jlFendaDorLogo = new javax.swing.JLabel();

        org.jdesktop.layout.GroupLayout jDialog1Layout = new org.jdesktop.layout.GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
            jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 400, Short.MAX_VALUE));
        jDialog1Layout.setVerticalGroup(
            jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE));

        org.jdesktop.layout.GroupLayout jDialog2Layout = new org.jdesktop.layout.GroupLayout(jDialog2.getContentPane());
        jDialog2.getContentPane().setLayout(jDialog2Layout);
        jDialog2Layout.setHorizontalGroup(
            jDialog2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 400, Short.MAX_VALUE));
        jDialog2Layout.setVerticalGroup(
            jDialog2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE));

        // The panel and most sub-panels share the grey background RGB 201, 201, 201.
        setBackground(new java.awt.Color(201, 201, 201));

        jpMainAttribs.setBackground(new java.awt.Color(201, 201, 201));
        jpMainAttribs.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 255, 255), 1, true));
        jpMainAttribs.setMaximumSize(new java.awt.Dimension(0, 455));
        jpMainAttribs.setMinimumSize(new java.awt.Dimension(275, 455));
        jpMainAttribs.setPreferredSize(new java.awt.Dimension(338, 455));

        jlJob.setText(PlateQuality.getResourceBundle().getString("MainMenuJob"));

        jlJobNo.setText(PlateQuality.getResourceBundle().getString("JobNumber"));

        // The date label reads its text directly from the PlateQualityResources bundle, while the
        // other labels go through PlateQuality.getResourceBundle. HandleEvent later sets it
        // through the latter.
        jlDate.setText(java.util.ResourceBundle.getBundle("com/fendador/platequality/rsc/PlateQualityResources").getString("Date"));

        jlCustomer.setText(PlateQuality.getResourceBundle().getString("MainMenuCustomer"));

        jlUser.setText(PlateQuality.getResourceBundle().getString("User"));

        jlComment.setText(PlateQuality.getResourceBundle().getString("Comment"));

        jcbCustomer.setMinimumSize(new java.awt.Dimension(311, 18));
        jcbCustomer.setPreferredSize(new java.awt.Dimension(311, 22));

        // The comment area wraps at word boundaries and never scrolls sideways.
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jtaComment.setColumns(20);
        jtaComment.setLineWrap(true);
        jtaComment.setRows(5);
        jtaComment.setWrapStyleWord(true);

        jScrollPane2.setViewportView(jtaComment);

        jcbUser.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbUser.setPreferredSize(new java.awt.Dimension(311, 22));

        org.jdesktop.layout.GroupLayout jpMainAttribsLayout = new org.jdesktop.layout.GroupLayout(jpMainAttribs);
        jpMainAttribs.setLayout(jpMainAttribsLayout);
        jpMainAttribsLayout.setHorizontalGroup(
            jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpMainAttribsLayout.createSequentialGroup().addContainerGap().add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(2, jlCustomer,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jlJobNo,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jlJob,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jlDate,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jlUser,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jlComment,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(17, 17, 17).add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jScrollPane2,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE).add(jtfJob, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311,
                    Short.MAX_VALUE).add(jtfJobNo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE).add(jsDate,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 153, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbCustomer,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE).add(jcbUser,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)).addContainerGap()));
        jpMainAttribsLayout.setVerticalGroup(
            jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpMainAttribsLayout.createSequentialGroup().addContainerGap().add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jtfJobNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlJobNo)).add(16, 16, 16).add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jtfJob, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlJob)).add(17, 17, 17).add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jsDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlDate)).add(18, 18, 18).add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jlCustomer).add(jcbCustomer,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(17, 17, 17).add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jlUser).add(jcbUser,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(20, 20, 20).add(
                    jpMainAttribsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jlComment).add(jScrollPane2,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jtpOtherInfo.setFont(new java.awt.Font("SansSerif", 0, 11));
        jtpOtherInfo.setMaximumSize(new java.awt.Dimension(338, 455));
        jtpOtherInfo.setMinimumSize(new java.awt.Dimension(338, 455));
        jtpOtherInfo.setPreferredSize(new java.awt.Dimension(338, 455));
        jpGeneral.setBackground(new java.awt.Color(201, 201, 201));
        jpGeneral.setFont(new java.awt.Font("SansSerif", 0, 11));
        jpGeneral.setMaximumSize(new java.awt.Dimension(300, 455));
        jpGeneral.setPreferredSize(new java.awt.Dimension(300, 455));

        jpPrint.setBackground(new java.awt.Color(209, 209, 209));
        jpPrint.setBorder(javax.swing.BorderFactory.createBevelBorder(1));

        jlPrint.setFont(new java.awt.Font("SansSerif", 1, 12));
        jlPrint.setText(PlateQuality.getResourceBundle().getString("ButtonTTPrint"));

        jlPrintingPress.setText(PlateQuality.getResourceBundle().getString("PrintingPress"));

        jlInk.setText(PlateQuality.getResourceBundle().getString("Ink"));

        jlPaperClass.setText(PlateQuality.getResourceBundle().getString("PaperClass"));

        jlEmulsion.setText(PlateQuality.getResourceBundle().getString("Emulsion"));

        // Each edit button is a fixed 21x21 square showing the localized ellipsis, and it opens
        // the chooser through doEdit.
        jbEditPrintingPress.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditPrintingPress.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditPrintingPress.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditPrintingPress.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditPrintingPress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditPrintingPressActionPerformed(evt);
            }
        });

        // The attribute combos are editable so values not yet in the list can be typed. saveJob
        // stores the typed text, and addChoices then adds it to the list.
        jcbPrintingPress.setEditable(true);
        jcbPrintingPress.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbPrintingPress.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditInk.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditInk.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditInk.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditInk.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditInk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditInkActionPerformed(evt);
            }
        });

        jbEditPaperClass.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditPaperClass.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditPaperClass.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditPaperClass.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditPaperClass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditPaperClassActionPerformed(evt);
            }
        });

        jbEditEmulsion.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditEmulsion.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditEmulsion.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditEmulsion.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditEmulsion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditEmulsionActionPerformed(evt);
            }
        });

        jcbInk.setEditable(true);
        jcbInk.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbInk.setPreferredSize(new java.awt.Dimension(80, 22));

        jcbPaperClass.setEditable(true);
        jcbPaperClass.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbPaperClass.setPreferredSize(new java.awt.Dimension(80, 22));

        jcbEmulsion.setEditable(true);
        jcbEmulsion.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbEmulsion.setPreferredSize(new java.awt.Dimension(80, 22));

        org.jdesktop.layout.GroupLayout jpPrintLayout = new org.jdesktop.layout.GroupLayout(jpPrint);
        jpPrint.setLayout(jpPrintLayout);
        jpPrintLayout.setHorizontalGroup(
            jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpPrintLayout.createSequentialGroup().addContainerGap().add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                        jpPrintLayout.createSequentialGroup().addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                            jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(2, jlPrintingPress,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE).add(2, jlPaperClass,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, jlEmulsion,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).add(jlPrint).add(jlInk,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, jcbPrintingPress,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE).add(2, jcbInk,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE).add(2, jcbPaperClass,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE).add(2, jcbEmulsion,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jbEditPrintingPress,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditInk,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditPaperClass,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditEmulsion,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jpPrintLayout.setVerticalGroup(
            jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpPrintLayout.createSequentialGroup().addContainerGap().add(jlPrint).add(14, 14, 14).add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditPrintingPress,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbPrintingPress,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlPrintingPress)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditInk,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbInk,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlInk)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditPaperClass,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbPaperClass,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlPaperClass)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpPrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditEmulsion,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbEmulsion,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlEmulsion)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        org.jdesktop.layout.GroupLayout jpGeneralLayout = new org.jdesktop.layout.GroupLayout(jpGeneral);
        jpGeneral.setLayout(jpGeneralLayout);
        jpGeneralLayout.setHorizontalGroup(
            jpGeneralLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpGeneralLayout.createSequentialGroup().addContainerGap().add(jpPrint,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        jpGeneralLayout.setVerticalGroup(
            jpGeneralLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpGeneralLayout.createSequentialGroup().add(25, 25, 25).add(jpPrint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(86, Short.MAX_VALUE)));
        // General tab: the panel with the four print attributes.
        jtpOtherInfo.addTab(PlateQuality.getResourceBundle().getString("General"), jpGeneral);

        jpTemperature.setBackground(new java.awt.Color(201, 201, 201));
        jpTemperature.setMaximumSize(new java.awt.Dimension(300, 455));
        jpTemperature.setPreferredSize(new java.awt.Dimension(338, 455));
        jpTemperature.setRequestFocusEnabled(false);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText(PlateQuality.getResourceBundle().getString("PlateType"));

        jbEditPlateType.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditPlateType.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditPlateType.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditPlateType.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditPlateType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditPlateTypeActionPerformed(evt);
            }
        });

        jcbPlateType.setEditable(true);
        jcbPlateType.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbPlateType.setPreferredSize(new java.awt.Dimension(80, 22));

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setText(PlateQuality.getResourceBundle().getString("Imager"));

        jcbImager.setEditable(true);
        jcbImager.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbImager.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditImager.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditImager.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditImager.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditImager.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditImager.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditImagerActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel4.setText(PlateQuality.getResourceBundle().getString("Resolution"));

        jcbResolution.setEditable(true);
        jcbResolution.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbResolution.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditResolution.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditResolution.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditResolution.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditResolution.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditResolution.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditResolutionActionPerformed(evt);
            }
        });

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel5.setText(PlateQuality.getResourceBundle().getString("LaserPower"));

        jcbLaserPower.setEditable(true);
        jcbLaserPower.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbLaserPower.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditLaserPower.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditLaserPower.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditLaserPower.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditLaserPower.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditLaserPower.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditLaserPowerActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setText(PlateQuality.getResourceBundle().getString("Replenisher"));

        jcbReplenisher.setEditable(true);
        jcbReplenisher.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbReplenisher.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditReplenisher.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditReplenisher.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditReplenisher.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditReplenisher.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditReplenisher.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditReplenisherActionPerformed(evt);
            }
        });

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel6.setText(PlateQuality.getResourceBundle().getString("Developer"));

        jcbDeveloper.setEditable(true);
        jcbDeveloper.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbDeveloper.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditDeveloper.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditDeveloper.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditDeveloper.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditDeveloper.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditDeveloper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditDeveloperActionPerformed(evt);
            }
        });

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel7.setText(PlateQuality.getResourceBundle().getString("Coating"));

        jcbCoating.setEditable(true);
        jcbCoating.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbCoating.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditCoating.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditCoating.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditCoating.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditCoating.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditCoating.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditCoatingActionPerformed(evt);
            }
        });

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel9.setText(PlateQuality.getResourceBundle().getString("Temperature"));

        jcbTemperature.setEditable(true);
        jcbTemperature.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbTemperature.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditTemperature.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditTemperature.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditTemperature.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditTemperature.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditTemperature.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditTemperatureActionPerformed(evt);
            }
        });

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel10.setText(PlateQuality.getResourceBundle().getString("ScreenRuling"));

        jcbScreenRuling.setEditable(true);
        jcbScreenRuling.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbScreenRuling.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditScreenRuling.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditScreenRuling.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditScreenRuling.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditScreenRuling.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditScreenRuling.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditScreenRulingActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel11.setText(PlateQuality.getResourceBundle().getString("pHValue"));

        jcbPhValue.setEditable(true);
        jcbPhValue.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbPhValue.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditpHValue.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditpHValue.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditpHValue.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditpHValue.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditpHValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditpHValueActionPerformed(evt);
            }
        });

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel12.setText(PlateQuality.getResourceBundle().getString("Conductance"));

        jcbConductance.setEditable(true);
        jcbConductance.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbConductance.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditConductance.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditConductance.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditConductance.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditConductance.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditConductance.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditConductanceActionPerformed(evt);
            }
        });

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel13.setText(PlateQuality.getResourceBundle().getString("TestChart"));

        jcbTestChart.setEditable(true);
        jcbTestChart.setMinimumSize(new java.awt.Dimension(80, 22));
        jcbTestChart.setPreferredSize(new java.awt.Dimension(80, 22));

        jbEditTestChart.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));
        jbEditTestChart.setMaximumSize(new java.awt.Dimension(21, 21));
        jbEditTestChart.setMinimumSize(new java.awt.Dimension(21, 21));
        jbEditTestChart.setPreferredSize(new java.awt.Dimension(21, 21));
        jbEditTestChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditTestChartActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jpTemperatureLayout = new org.jdesktop.layout.GroupLayout(jpTemperature);
        jpTemperature.setLayout(jpTemperatureLayout);
        jpTemperatureLayout.setHorizontalGroup(
            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpTemperatureLayout.createSequentialGroup().addContainerGap().add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, jLabel9,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(2,
                        jpTemperatureLayout.createSequentialGroup().add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jLabel13,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(jLabel11,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)).add(2, jLabel7,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(2, jLabel6,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(2, jLabel1,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(2, jLabel4,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(2, jLabel3,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).add(2, jLabel2,
                    org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                        jpTemperatureLayout.createSequentialGroup().add(jcbTestChart,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbEditTestChart,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
                        jpTemperatureLayout.createSequentialGroup().add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jcbPhValue,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE).add(2, jcbTemperature,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jbEditpHValue,
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditTemperature,
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel12,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE).add(jLabel10,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jcbScreenRuling,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE).add(jcbConductance,
                            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jbEditScreenRuling,
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditConductance,
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(2,
                        jpTemperatureLayout.createSequentialGroup().addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jcbCoating,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbEditCoating,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(2,
                        jpTemperatureLayout.createSequentialGroup().add(jcbPlateType, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294,
                        Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbEditPlateType,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
                        jpTemperatureLayout.createSequentialGroup().add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(1,
                                jpTemperatureLayout.createSequentialGroup().add(jcbResolution,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                                jbEditResolution, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel5,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                                jcbLaserPower, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)).add(1, jcbImager,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jbEditImager,
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                            jbEditLaserPower, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                            org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(jpTemperatureLayout.createSequentialGroup().add(jcbReplenisher,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbEditReplenisher,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(jpTemperatureLayout.createSequentialGroup().add(jcbDeveloper,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbEditDeveloper,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        jpTemperatureLayout.setVerticalGroup(
            jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jpTemperatureLayout.createSequentialGroup().addContainerGap().add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditPlateType,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbPlateType,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jcbImager,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditImager,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jcbResolution,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditResolution,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditLaserPower,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel4).add(jLabel5).add(jcbLaserPower,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jcbReplenisher,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditReplenisher,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jcbDeveloper,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditDeveloper,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel6)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditCoating,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbCoating,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel7)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditScreenRuling,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel9).add(jcbTemperature,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditTemperature,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel10).add(jcbScreenRuling,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbEditpHValue,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditConductance,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel11).add(jLabel12).add(jcbConductance,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbPhValue,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
                    jpTemperatureLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jcbTestChart,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbEditTestChart,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel13)).addContainerGap(16, Short.MAX_VALUE)));

        // Plate tab: the twelve plate attributes held in jpTemperature.
        jtpOtherInfo.addTab(PlateQuality.getResourceBundle().getString("Plate"), jpTemperature);

        jScrollPane1.setMaximumSize(new java.awt.Dimension(455, 0));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(455, 0));

        // Right-click menu on the table with one item, which copies the table to the clipboard
        // through copyToClipboard.
        JPopupMenu tableMenu = new JPopupMenu();
        JMenuItem copyValuesTableItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuCopyTable"));

        copyValuesTableItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jtJobs.copyToClipboard();
            }
        });

        tableMenu.add(copyValuesTableItem);
        jtJobs.setComponentPopupMenu(tableMenu);

        // Table model with no rows and Job's column names. Column classes and cell editability are
        // answered by a new Job on each call, so Job's per-column rules decide both.
        jtJobs.setModel(new javax.swing.table.DefaultTableModel(new Object[0][], new Job().getColumnNames()) {

            @Override
            public Class getColumnClass(int columnIndex) {
                return new Job().getColumnClass(columnIndex);
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return new Job().isCellEditable(columnIndex);
            }

        });
        jtJobs.setMinimumSize(new java.awt.Dimension(300, 100));
        jScrollPane1.setViewportView(jtJobs);

        jPanel1.setBackground(new java.awt.Color(201, 201, 201));
        jPanel1.setMaximumSize(new java.awt.Dimension(455, 0));
        jPanel1.setMinimumSize(new java.awt.Dimension(455, 0));

        // Each toolbar button routes to one panel action through the handlers at the end of the
        // class.
        jbSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbSearchActionPerformed(evt);
            }
        });
        jbNew.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbNewActionPerformed(evt);
            }
        });
        jbSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbSaveActionPerformed(evt);
            }
        });
        jbDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbDeleteActionPerformed(evt);
            }
        });
        jbCopyJob.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCopyJobActionPerformed(evt);
            }
        });
        jbCustomer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCustomerActionPerformed(evt);
            }
        });
        jbCurve.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCurveActionPerformed(evt);
            }
        });
        jbPrint.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbPrintActionPerformed(evt);
            }
        });
        jbHelp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbHelpActionPerformed(evt);
            }
        });
        jbClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().add(jbSearch,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbNew,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbSave,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbDelete,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbCopyJob,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbCustomer,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbCurve,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbPrint,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbHelp,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jbClose,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Every toolbar button except search is linked to the same width here and to the same
        // height below; search keeps its own 52 by 45 preferred size from the groups.
        jPanel1Layout.linkSize(new java.awt.Component[]{jbClose, jbCopyJob, jbCurve, jbCustomer, jbDelete, jbHelp, jbNew, jbPrint, jbSave},
                org.jdesktop.layout.GroupLayout.HORIZONTAL);
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jbSearch,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbNew,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbSave,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbDelete,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbCopyJob,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbCustomer,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbCurve,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbPrint,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbHelp,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jbClose,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel1Layout.linkSize(new java.awt.Component[]{jbClose, jbCopyJob, jbCurve, jbCustomer, jbDelete, jbHelp, jbNew, jbPrint, jbSave},
                org.jdesktop.layout.GroupLayout.VERTICAL);

        jPanel2.setBackground(new java.awt.Color(201, 201, 201));
        jPanel2.setMaximumSize(new java.awt.Dimension(20, 20));
        jPanel2.setMinimumSize(new java.awt.Dimension(20, 20));
        jPanel2.setPreferredSize(new java.awt.Dimension(20, 20));

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 20, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 20, Short.MAX_VALUE));

        jlFendaDorLogo.setIcon(new javax.swing.ImageIcon(ImageFinder.getImageURL("xr_gl_c_rgb2.png")));
        jlFendaDorLogo.setFocusable(false);
        jlFendaDorLogo.setMaximumSize(new java.awt.Dimension(77, 23));
        jlFendaDorLogo.setMinimumSize(new java.awt.Dimension(77, 23));
        jlFendaDorLogo.setPreferredSize(new java.awt.Dimension(77, 23));
        jlFendaDorLogo.setRequestFocusEnabled(false);

        // Top-level layout: button bar and logo across the top, then job fields, a 20-pixel spacer
        // panel and the attribute tabs in one row, with the table filling the rest.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, layout.createSequentialGroup().addContainerGap().add(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(1, jScrollPane1,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 925, Short.MAX_VALUE).add(1, layout.createSequentialGroup().add(jPanel1,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED,
                        264, Short.MAX_VALUE).add(jlFendaDorLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(jpMainAttribs,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel2,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.
                        GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jtpOtherInfo,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 497, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                layout.createSequentialGroup().add(
                    layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                        layout.createSequentialGroup().addContainerGap().add(jPanel1,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(22, 22, 22).add(jlFendaDorLogo,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(
                    layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(82, 82, 82).add(jPanel2,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.
                    GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addPreferredGap(
                    org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(1, jpMainAttribs,
                    0, 299, Short.MAX_VALUE).add(1, jtpOtherInfo,
                    org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 299, Short.MAX_VALUE)))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * All sixteen edit handlers pass their source to doEdit. The cast holds because each handler
     * is registered only on its own PQSEditButton.
     */
    private void jbEditTestChartActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditTestChartActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditTestChartActionPerformed

    private void jbEditConductanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditConductanceActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditConductanceActionPerformed

    private void jbEditpHValueActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditpHValueActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditpHValueActionPerformed

    private void jbEditScreenRulingActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditScreenRulingActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditScreenRulingActionPerformed

    private void jbEditTemperatureActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditTemperatureActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditTemperatureActionPerformed

    private void jbEditCoatingActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditCoatingActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditCoatingActionPerformed

    private void jbEditDeveloperActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditDeveloperActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditDeveloperActionPerformed

    private void jbEditReplenisherActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditReplenisherActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditReplenisherActionPerformed

    private void jbEditLaserPowerActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditLaserPowerActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditLaserPowerActionPerformed

    private void jbEditResolutionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditResolutionActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditResolutionActionPerformed

    private void jbEditPlateTypeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditPlateTypeActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditPlateTypeActionPerformed

    private void jbEditImagerActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditImagerActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditImagerActionPerformed

    private void jbEditEmulsionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditEmulsionActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditEmulsionActionPerformed

    private void jbEditPaperClassActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditPaperClassActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditPaperClassActionPerformed

    private void jbEditInkActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditInkActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditInkActionPerformed

    private void jbEditPrintingPressActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbEditPrintingPressActionPerformed
        doEdit((PQSEditButton) evt.getSource());
    }// GEN-LAST:event_jbEditPrintingPressActionPerformed

    /**
     * Closes through the owning dialog, the same call closeWindow makes.
     */
    private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCloseActionPerformed
        m_parent.closeWindow();
    }// GEN-LAST:event_jbCloseActionPerformed

    private void jbHelpActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbHelpActionPerformed
        displayHelpDialog();
    }// GEN-LAST:event_jbHelpActionPerformed

    private void jbPrintActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbPrintActionPerformed
        displayPrintDialog();
    }// GEN-LAST:event_jbPrintActionPerformed

    private void jbCurveActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCurveActionPerformed
        displayCurveDialog();
    }// GEN-LAST:event_jbCurveActionPerformed

    private void jbCustomerActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCustomerActionPerformed
        showCustomerDialog();
    }// GEN-LAST:event_jbCustomerActionPerformed

    /**
     * Delete always asks for confirmation, naming the job.
     */
    private void jbDeleteActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbDeleteActionPerformed
        deleteJob();
    }// GEN-LAST:event_jbDeleteActionPerformed

    private void jbNewActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbNewActionPerformed
        newJob();
    }// GEN-LAST:event_jbNewActionPerformed

    /**
     * Search first offers to save pending edits.
     */
    private void jbSearchActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbSearchActionPerformed
        displayJobSearchDialog();
    }// GEN-LAST:event_jbSearchActionPerformed

    /**
     * Save reports every failed check in a message dialog and writes nothing unless all checks
     * pass.
     */
    private void jbSaveActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbSaveActionPerformed
        saveJob();
    }// GEN-LAST:event_jbSaveActionPerformed

    /**
     * Copy saves a duplicate of the selected job under a derived name, taking the other values
     * from the form.
     */
    private void jbCopyJobActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbCopyJobActionPerformed
        copyJob();
    }// GEN-LAST:event_jbCopyJobActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDialog jDialog1;
    private javax.swing.JDialog jDialog2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton jbClose;
    private javax.swing.JButton jbCopyJob;
    private javax.swing.JButton jbCurve;
    private javax.swing.JButton jbCustomer;
    private javax.swing.JButton jbDelete;
    /**
     * Edit buttons, each paired with the combo of the same attribute in doCustomSetup.
     */
    private PQSEditButton jbEditCoating;
    private PQSEditButton jbEditConductance;
    private PQSEditButton jbEditDeveloper;
    private PQSEditButton jbEditEmulsion;
    private PQSEditButton jbEditImager;
    private PQSEditButton jbEditInk;
    private PQSEditButton jbEditLaserPower;
    private PQSEditButton jbEditPaperClass;
    private PQSEditButton jbEditPlateType;
    private PQSEditButton jbEditPrintingPress;
    private PQSEditButton jbEditReplenisher;
    private PQSEditButton jbEditResolution;
    private PQSEditButton jbEditScreenRuling;
    private PQSEditButton jbEditTemperature;
    private PQSEditButton jbEditTestChart;
    private PQSEditButton jbEditpHValue;
    private javax.swing.JButton jbHelp;
    private javax.swing.JButton jbNew;
    private javax.swing.JButton jbPrint;
    private javax.swing.JButton jbSave;
    private javax.swing.JButton jbSearch;
    private PQSEditMenu jcbCoating;
    private PQSEditMenu jcbConductance;
    /**
     * Customer combo; every save and copy needs a customer selected here.
     */
    private PQSComboBox jcbCustomer;
    private PQSEditMenu jcbDeveloper;
    private PQSEditMenu jcbEmulsion;
    private PQSEditMenu jcbImager;
    private PQSEditMenu jcbInk;
    private PQSEditMenu jcbLaserPower;
    private PQSEditMenu jcbPaperClass;
    private PQSEditMenu jcbPhValue;
    private PQSEditMenu jcbPlateType;
    private PQSEditMenu jcbPrintingPress;
    private PQSEditMenu jcbReplenisher;
    private PQSEditMenu jcbResolution;
    private PQSEditMenu jcbScreenRuling;
    private PQSEditMenu jcbTemperature;
    private PQSEditMenu jcbTestChart;
    /**
     * User combo, kept out of the attribute lists; users with blank names never appear in it.
     */
    private PQSEditMenu jcbUser;
    private javax.swing.JLabel jlComment;
    private javax.swing.JLabel jlCustomer;
    private javax.swing.JLabel jlDate;
    private javax.swing.JLabel jlEmulsion;
    private javax.swing.JLabel jlInk;
    private javax.swing.JLabel jlJob;
    private javax.swing.JLabel jlJobNo;
    private javax.swing.JLabel jlPaperClass;
    private javax.swing.JLabel jlPrint;
    private javax.swing.JLabel jlPrintingPress;
    private javax.swing.JLabel jlUser;
    private javax.swing.JLabel jlFendaDorLogo;
    private javax.swing.JPanel jpGeneral;
    private javax.swing.JPanel jpMainAttribs;
    private javax.swing.JPanel jpPrint;
    /**
     * Panel holding all twelve plate attributes, shown as the Plate tab.
     */
    private javax.swing.JPanel jpTemperature;
    /**
     * Date spinner whose SpinnerDateModel saveJob and clearFields rely on.
     */
    private javax.swing.JSpinner jsDate;
    /**
     * Job table. Its rows are identified by getUID, and each job is reloaded from the store
     * whenever it is needed.
     */
    private PQSTable jtJobs;
    private javax.swing.JTextArea jtaComment;
    private javax.swing.JTextField jtfJob;
    private javax.swing.JTextField jtfJobNo;
    /**
     * Tabbed pane whose General and Plate tabs are re-added on a language change.
     */
    private javax.swing.JTabbedPane jtpOtherInfo;
    // End of variables declaration//GEN-END:variables

}
