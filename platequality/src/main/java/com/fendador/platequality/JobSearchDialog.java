/*
 * Collects job search criteria (number, name, optional date range, customer, user) and passes them
 * to the owning JobPanel as a Job template plus begin and end dates. Each constructor runs
 * initComponents to build and lay out the controls, then doCustomSetup, which needs those
 * controls. It replaces the spinner models, wires OK and Cancel, syncs the spinners with their
 * checkboxes, and loads the jobs once to fill three pick lists of distinct job, customer and user
 * names. Choosing a pick-list entry only copies its text into the matching field. OK calls
 * doSearch, which resolves typed customer and user names to ids through the datastore, and then
 * closes the dialog.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.User;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import org.jdesktop.layout.GroupLayout;

/**
 * This class searches for jobs
 */
public class JobSearchDialog extends JDialog implements ActionListener
{
	/** Parent container to this dialog */
	private JobPanel parent;

	/**
	 * Jobs loaded in doCustomSetup after JobPanel.removeDefaultJob has been applied; read only
	 * while building the pick lists.
	 */
	private List<Job> jobList;

	/**
	 * Count of loaded jobs; it is zero when loading failed or found nothing, and then the three
	 * ellipsis buttons do nothing.
	 */
	private int numJobs;
    /**
     * Pick lists for the ellipsis buttons; they must exist before doCustomSetup adds items to
     * them.
     */
    private PQSPopupMenu jpmJobName, jpmCustomer, jpmUser;

    /** Reference to the persistence manager */
    private IPersistenceManager m_manager;
    
	/**
	 * Creates new form JobSearchDialog
	 */
	public JobSearchDialog(JDialog owner, JobPanel parent, boolean modal)
	{
		super(owner);
		setModal(modal);
		this.parent = parent;
		PlateQuality.getInstance();
		m_manager = PlateQuality.getPersistanceManager();
		jpmJobName = new PQSPopupMenu();
        jpmCustomer = new PQSPopupMenu();
        jpmUser = new PQSPopupMenu();		
		initComponents();
		doCustomSetup();
	}
	
	public JobSearchDialog(Frame owner, JobPanel parent, boolean modal)
	{
		super(owner);
		setTitle(PlateQuality.getResourceBundle().getString("MainMenuSearch"));
		setModal(modal);
		this.parent = parent;
		PlateQuality.getInstance();
		m_manager = PlateQuality.getPersistanceManager();
		jpmJobName = new PQSPopupMenu();
        jpmCustomer = new PQSPopupMenu();
        jpmUser = new PQSPopupMenu();
		initComponents();
		doCustomSetup();
	}
	
	/**
	 * Hides the window and then releases it; used by both OK and Cancel.
	 */
	void closeWindow()
	{
		setVisible(false);
		dispose();		
	}
	
	/**
	 * Builds the search template from the trimmed fields; an empty field sets nothing on the Job,
	 * so it adds no condition.
	 */
	public void doSearch()
	{
		String jobNo = jtfJobNo.getText().trim();
		String jobName = jtfJobName.getText().trim();
		String custName = jtfCustomer.getText().trim();
		String userName = jtfUser.getText().trim();
		
		Job job = new Job();

		if (jobNo.length() > 0)
			job.setNumber(jobNo);
		
		// A date bound stays null unless its checkbox is ticked, whatever the spinner shows.
		Date beginDate = null, endDate = null;
		SpinnerDateModel beginDateModel, endDateModel;
		
		if (jckBeginDate.isSelected())
		{
			beginDateModel = (SpinnerDateModel) jsFromDate.getModel();
			beginDate = beginDateModel.getDate();
		}
		
		if (jckEndDate.isSelected())
		{
			endDateModel = (SpinnerDateModel) jsToDate.getModel();
			endDate = endDateModel.getDate();
		}
		
		if (jobName.length() > 0)
			job.setName(jobName);
		
		// A typed customer name is looked up with a name-only template; when several customers
		// match, the id of the first in the returned list goes into the template.
		if (custName.length() > 0)
		{
			Customer custTemplate = new Customer();
			custTemplate.setName(custName);
			List customerList = null;
			
			try 
			{
			    customerList = Customer.findCustomers(m_manager, custTemplate);
			} catch (DatastoreException ex) {
			    ex.printStackTrace();
			}
			
			// No match or a failed lookup sends a null template with the dates and stops, so the
			// number, name and user criteria are not passed on.
			if (customerList == null || customerList.isEmpty())
			{
				parent.doSearch(null, beginDate, endDate);
				return;
			}
	
			job.setCustomerId((((Customer)customerList.get(0)).getId()));
		}
		
		// Resolves the user the same way; reached only when the customer step did not return
		// early.
		if (userName.length() > 0)
		{
			User userTemplate = new User(userName);
			List userList = null;
			
			try {
		        userList = User.findUsers(m_manager, userTemplate);
			} catch (DatastoreException ex) {
			    ex.printStackTrace();
			}
		
			if (userList != null && !userList.isEmpty())
				job.setUserId(((User)userList.get(0)).getId());
			else
			{
				parent.doSearch(null, beginDate, endDate);
				return;
			}

		}
		
		// Reached only when every typed name resolved to an id.
		parent.doSearch(job, beginDate, endDate);
	}

    public void actionPerformed(ActionEvent e)
    {
		// Cancel closes without searching; OK searches first, then closes.
		if(e.getSource() == jbCancel)
		{
			closeWindow();
		}
		else if(e.getSource() == jbOk)
		{
			doSearch();
			closeWindow();
		}
	}
	
   /**
    * These setters are called by pick-list items; the text stays editable afterwards.
    */
   public void setJobName(String jobName)
    {
        jtfJobName.setText(jobName);
    }
    
    public void setCustomerName(String customerName)
    {
        jtfCustomer.setText(customerName);
    }
    
    public void setUserName(String userName)
    {
        jtfUser.setText(userName);
    }
    
    /**
     * Both spinners get fresh date models, which start at the current date and time.
     */
    private void doCustomSetup()
	{
		jsFromDate.setModel(new SpinnerDateModel());
		jsToDate.setModel(new SpinnerDateModel());

		jbCancel.addActionListener(this);
		jbOk.addActionListener(this);
		
		// Calling the handlers with null applies the checkbox state at once; the checkboxes start
		// unticked, so both spinners start disabled.
		jckEndDateActionPerformed(null);
		jckBeginDateActionPerformed(null);
		
		IPersistenceManager manager = null;
	
		/* See if we have at least a single job (because we do not provide
	     * empty fields to popupmenus).
		 */
		try
		{
            PlateQuality.getInstance();
            manager = PlateQuality.getPersistanceManager();
			
	        // One load of all jobs serves all three pick lists; a DatastoreException leaves all of
	        // them empty.
	        jobList = Job.getJobs(manager);
	        JobPanel.removeDefaultJob(jobList);
			numJobs = (jobList != null) ? jobList.size() : 0;
		}
		catch(DatastoreException dse)
		{
			dse.printStackTrace();
			numJobs = 0;
		}
		
        // Set up the Job popup menu
        for (int i = 0; i < numJobs; i++)
        {
            // Jobs that share a display name yield one item, keyed by the UID of the first such
            // job.
            Job job = (Job)jobList.get(i);
            
            String name = job.getDisplayName();
            
            if (!CustomerSearchPanel.menuContains(jpmJobName, name)) // make sure menu items are unique
            {
                // Declared final so the listener can read the item's own text when it is chosen.
                final JMenuItem menuItem = new JMenuItem(name);
    
                menuItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        setJobName(menuItem.getText());
                    }
                });
    
                jpmJobName.add(menuItem, job.getUID());
            }
        }

	
	    jbJob.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Returns early with no loaded jobs; otherwise opens the list at the button's
                // top-left corner.
                if (numJobs == 0)
                    return;

                jpmJobName.show(jbJob, 0, 0);
            }
        } );
		
		// Set up the customer popup menu
		for (int i = 0; i < numJobs; i++)
        {
            Job job = (Job)jobList.get(i);
            
			String custName = null;
			Customer cust = null;
			
			try {
				// Each job's customer is fetched by id. Jobs whose customer is missing or fails to
				// load add no item, and a customer shared by several jobs appears once, keyed by
				// its UID.
				cust = Customer.getCustomer(job.getCustomerId(), manager);
				if (null != cust) {
					custName = cust.getName();
				}	
			} catch (DatastoreException ex) {
			  	ex.printStackTrace();
			}

            if (null != custName && !CustomerSearchPanel.menuContains(jpmCustomer, custName)) // make sure menu items are unique
            {
                final JMenuItem menuItem = new JMenuItem(custName);
    
                menuItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        setCustomerName(menuItem.getText());
                    }
                });
    
                jpmCustomer.add(menuItem, cust.getUID());
            }
        }

	
	    jbCustomer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (numJobs == 0)
                    return;

                jpmCustomer.show(jbCustomer, 0, 0);
            }
        } );
        
        // Set up the User popup menu
		for (int i = 0; i < numJobs; i++)
        {
            Job job = (Job)jobList.get(i);
            
			// User items are keyed by the user id stored on the job, not by a UID read from the
			// user; a name already in the menu is skipped.
			String userID = job.getUserId();
			User theUser = null;
			
			try {
				theUser = User.getUser(job.getUserId(), m_manager);
			} catch (DatastoreException ex) {
			  	ex.printStackTrace();
			}
			
			String userName = null;
			if (null != theUser) {
				userName = theUser.getName();
			}
			
            if (null != userName && !CustomerSearchPanel.menuContains(jpmUser, userName)) // make sure menu items are unique
            {
                final JMenuItem menuItem = new JMenuItem(userName);
    
                menuItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        setUserName(menuItem.getText());
                    }
                });
    
                jpmUser.add(menuItem, userID);
            }
        }
	
	    jbUser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (numJobs == 0)
                    return;

                jpmUser.show(jbUser, 0, 0);
            }
        } );
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every control; doSearch, doCustomSetup and the listeners all assume these fields
        // are set.
        jlJobNo = new JLabel();
        jlDate = new JLabel();
        jlJobName = new JLabel();
        jlCustomer = new JLabel();
        jlUser = new JLabel();
        jlDateFrom = new JLabel();
        jsFromDate = new JSpinner();
        jsFromDate.setModel(new SpinnerDateModel());
        // Both spinners show date and time in the short pattern for the JVM's language and country
        // properties; the cast gives access to toPattern, which the DateEditor takes.
        SimpleDateFormat df = (SimpleDateFormat) 
        		SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, new Locale(
        	            System.getProperty("user.language"), System.getProperty("user.country")));
        jsFromDate.setEditor(new JSpinner.DateEditor(jsFromDate, df.toPattern()));
        jlDateTo = new JLabel();
        jsToDate = new JSpinner();
        jsToDate.setModel(new SpinnerDateModel());
        jsToDate.setEditor(new JSpinner.DateEditor(jsToDate, df.toPattern()));
        jtfJobNo = new JTextField();
        jbJob = new JButton();
        jbCustomer = new JButton();
        jbUser = new JButton();
        jSeparator1 = new JSeparator();
        jbOk = new JButton();
        jbCancel = new JButton();
        jtfJobName = new JTextField();
        jtfCustomer = new JTextField();
        jtfUser = new JTextField();
        jckBeginDate = new JCheckBox();
        jckEndDate = new JCheckBox();

        // Closing through the window frame disposes the dialog without a search.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jlJobNo.setText(PlateQuality.getResourceBundle().getString("JobNumber"));

        jlDate.setText(PlateQuality.getResourceBundle().getString("Date"));

        jlJobName.setText(PlateQuality.getResourceBundle().getString("LabelJob"));

        jlCustomer.setText(PlateQuality.getResourceBundle().getString("LabelCustomer"));

        jlUser.setText(PlateQuality.getResourceBundle().getString("LabelUser"));

        jlDateFrom.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelFrom"));

        jlDateTo.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelTo"));

        // The three ellipsis buttons open the pick lists wired in doCustomSetup.
        jbJob.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));

        jbCustomer.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));

        jbUser.setText(PlateQuality.getResourceBundle().getString("Ellipsis"));

        jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));

        jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));

        // An empty border and zero margin shrink each checkbox to its box so it fits beside the
        // spinners.
        jckBeginDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jckBeginDate.setMargin(new Insets(0, 0, 0, 0));
        jckBeginDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jckBeginDateActionPerformed(evt);
            }
        });

        jckEndDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jckEndDate.setMargin(new Insets(0, 0, 0, 0));
        jckEndDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jckEndDateActionPerformed(evt);
            }
        });

        // Horizontally, labels form one column and fields the next, with the ellipsis buttons and
        // the end-date checkbox last; OK and Cancel sit below a separator.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(jlDate)
                                            .add(jlJobNo)
                                            .add(jlJobName)
                                            .add(jlUser))
                                        .add(58, 58, 58)
                                        .add(jlDateFrom))
                                    .add(jlCustomer))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(jtfUser)
                                    .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                            .add(jtfJobNo)
                                            .add(jsFromDate, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jckBeginDate)
                                        .add(11, 11, 11)
                                        .add(jlDateTo)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jsToDate, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                                    .add(jtfJobName, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE)
                                    .add(jtfCustomer))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jbJob)
                                    .add(jbCustomer)
                                    .add(jbUser)
                                    .add(jckEndDate)))))
                    .add(layout.createSequentialGroup()
                        .add(88, 88, 88)
                        .add(jbOk, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                        .add(74, 74, 74)
                        .add(jbCancel, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // OK and Cancel share one width here and one height further down.
        layout.linkSize(new Component[] {jbCancel, jbOk}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jlJobNo)
                    .add(jtfJobNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jlDate)
                    .add(jsFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jsToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jlDateFrom)
                    .add(jlDateTo)
                    .add(jckBeginDate)
                    .add(jckEndDate))
                .add(23, 23, 23)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jlJobName)
                            .add(jtfJobName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(30, 30, 30)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jbCustomer)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jlCustomer)
                                .add(jtfCustomer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .add(20, 20, 20)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jlUser)
                            .add(jbUser)
                            .add(jtfUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(jbJob))
                .add(33, 33, 33)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jbOk)
                    .add(jbCancel))
                .addContainerGap(34, Short.MAX_VALUE))
        );

        layout.linkSize(new Component[] {jbCancel, jbOk}, GroupLayout.VERTICAL);

        // Sizes the window to the layout's preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Keeps the To spinner enabled only while its checkbox is ticked; doSearch reads the checkbox,
	 * not the enabled state.
	 */
	private void jckEndDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_jckEndDateActionPerformed
	{//GEN-HEADEREND:event_jckEndDateActionPerformed
	    if (jckEndDate.isSelected())
	    {
	        jsToDate.setEnabled(true);
	    }
	    else
	    {
	        jsToDate.setEnabled(false);
	    }
	}//GEN-LAST:event_jckEndDateActionPerformed

	/**
	 * Applies the same rule to the From spinner.
	 */
	private void jckBeginDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_jckBeginDateActionPerformed
	{//GEN-HEADEREND:event_jckBeginDateActionPerformed
	    if (jckBeginDate.isSelected())
	    {
	        jsFromDate.setEnabled(true);
	    }
	    else
	    {
	        jsFromDate.setEnabled(false);
	    }
	}//GEN-LAST:event_jckBeginDateActionPerformed
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JSeparator jSeparator1;
    private JButton jbCancel;
    private JButton jbCustomer;
    private JButton jbJob;
    private JButton jbOk;
    private JButton jbUser;
    private JCheckBox jckBeginDate;
    private JCheckBox jckEndDate;
    private JLabel jlCustomer;
    private JLabel jlDate;
    private JLabel jlDateFrom;
    private JLabel jlDateTo;
    private JLabel jlJobName;
    private JLabel jlJobNo;
    private JLabel jlUser;
    /**
     * Range bounds; read only when the matching checkbox is selected.
     */
    private JSpinner jsFromDate;
    private JSpinner jsToDate;
    /**
     * Free-text criteria; trimmed, and an empty field means no condition.
     */
    private JTextField jtfCustomer;
    private JTextField jtfJobName;
    private JTextField jtfJobNo;
    private JTextField jtfUser;
    // End of variables declaration//GEN-END:variables

}
