/*
 * Lets the user pick a job other than the current one, browse that job's control wedges with a
 * graph preview, and copy the chosen wedges into the current job. Setup fills a combo box with job
 * display names and a name-to-id map, then loads the wedges of the first job listed. Changing the
 * combo reloads the list through initWedgeList, and selecting a row previews that wedge's points.
 * The list rows, wedges and m_wedgeIds share one index, so they must be rebuilt together. OK
 * copies each selected wedge by id, asks for a new name when the name clashes with the curve
 * panel, and then closes the owning dialog, as Cancel does.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.BooleanMutable;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.PersistenceManagerFactory;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for selecting control wedges of another job and importing them into the current job.
 */
public class ImportWedgePanel extends JPanel implements ListSelectionListener,
		ActionListener, ItemListener
{
	private ImportWedgeDialog parent;
	/**
	 * Wedges of the job shown in the list, in row order; list row i and m_wedgeIds index i
	 * describe the same wedge.
	 */
	private List<Wedge> wedges;
	private IPersistenceManager m_manager;
	private String m_currentJobId;
	private List<String> m_wedgeIds;
	/**
	 * Maps each job display name to its job id, including the current job; a later job with the
	 * same display name replaces the earlier entry.
	 */
	private Map<String, String> m_jobMap;
	private CurvePanel m_curvePanel;

	public ImportWedgePanel(ImportWedgeDialog parent, String currentJobId)
	{
		this.parent = parent;
		m_manager = PersistenceManagerFactory.getDefaultPersistanceManager();
		m_currentJobId = currentJobId;
		m_wedgeIds = new ArrayList<String>();
		m_jobMap = new HashMap<String, String>();
		// Reads the curve panel from the dialog, which works because ImportWedgeDialog assigns its
		// parent before it constructs this panel.
		m_curvePanel = parent.getCurvePanel();

		// Components must exist before doCustomSetup wires listeners to them, and the fields above
		// must already be set because setup reads m_currentJobId and fills m_jobMap.
		initComponents();
		doCustomSetup();
		return;
	}

	// *****************************************************************************************
	// * ListSelectionListener
	// implementation
	// *****************************************************************************************
	/**
	 * @param e
	 *            ListSelectionEvent
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// getSelectedIndex gives the lowest selected row, or -1 when nothing is selected, so with
		// several rows selected the preview shows the topmost one.
		onWedgeSelected(jlsWedge.getSelectedIndex());
		return;
	}

	/**
	 * @param selectedRow
	 *            integer row
	 */
	public void onWedgeSelected(int selectedRow)
	{
		// Make sure we have rows to select
		boolean haveWedges = jlsWedge.getComponentCount() > 0;

		Wedge wedge = null;
		List<PQSDotPatch> points = null;

		// if we have row and a selection
		if ((haveWedges) && (selectedRow > -1))
		{
			// The row index also indexes wedges, because initWedgeList fills the model in the same
			// order.
			wedge = wedges.get(selectedRow);

			try
			{
				points = wedge.getPoints(m_manager);
			}
			catch (DatastoreException dse)
			{
				dse.printStackTrace();
			}
		}
		
		// points stays null when nothing is selected or loading fails, and the preview then
		// receives that null.
		jpWedgePreview.loadGraphPoints(points);	
		return;
	}

	/**
	 * @return String name of the current selected wedge
	 */
	public String getCurrentWedgeName()
	{
		String name = "";

		// Selected values come back in increasing row order, so this returns the topmost selected
		// name; an empty selection returns the empty string.
		Object[] selectedWedges = jlsWedge.getSelectedValues();

		if ((selectedWedges != null) && (selectedWedges.length != 0))
		{
			name = (String) selectedWedges[0];
		}
		return name;
	}
	
	// void closeWindow()
	//
	void closeWindow()
	{
		// Hiding and then disposing releases the dialog window, and this panel goes with it.
		parent.setVisible(false);
		parent.dispose();
		return;
	}
	
	/**
	 * Imports every selected wedge into the current job, asking for a new name
	 * when a wedge of the same name already exists, then closes the window.
	 */
	void doOk()
	{		
		try{
		
			// Each index is looked up in m_wedgeIds, and the wedge is reloaded from the store by
			// its id rather than taken from the wedges list.
			int[] selectedIndices = jlsWedge.getSelectedIndices();
			
			for(int i = 0; i < selectedIndices.length; i++){
				String wedgeId = m_wedgeIds.get(selectedIndices[i]);
				
				Wedge wedge = Wedge.getWedge(wedgeId, m_manager);
				// The trimmed name is checked against the curve panel, and the copy keeps it when
				// there is no clash.
				String wedgeName = wedge.getName().trim();
				
				if(m_curvePanel.wedgeExistsByName(wedgeName))
				{
					Object[] messageArgs = {wedgeName};
					MessageFormat formatter = new MessageFormat("");
					formatter.setLocale(Locale.getDefault());
					// The single entry in messageArgs fills placeholder index 0 of the localized
					// pattern with the clashing wedge name.
					formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorWedgeExists")); 
				
					MessageDialog.displayMessageDialog(parent, formatter.format(messageArgs), true);
				
					// Get a new wedge name from the user. Or, if they cancel
					// then just don't do anything
					BooleanMutable flag = new BooleanMutable(false);
					StringBuffer newWedgeName = new StringBuffer();
									
					// The dialog answers through its out-parameters: flag turns true when the user
					// confirms, and the buffer receives the name, which is used as given.
					m_curvePanel.displayNewWedgeNameDialog(PlateQuality.getResourceBundle().getString("WedgeTypeCopy"), flag, newWedgeName); 
				
					if (flag.getValue())
					{
						doImportWedge(newWedgeName.toString(), wedge);
					}
				}
				else{
					doImportWedge(wedgeName, wedge);
				}				
			}			
		}
		catch(DatastoreException ex){
			// The first failure ends the loop, so wedges copied before it stay copied and later
			// ones are skipped; for example, with three selected and a failure on the second, only
			// the first is copied.
			ex.printStackTrace();
			MessageDialog.displayMessageDialog(parent, ex.getMessage(), true);
		}
	
		// Runs after a full success and after a caught failure, so the dialog closes either way.
		closeWindow();

		return;
	}
	
	/**
	 * @param name String wedge name to use
	 * @param wedge Wedge to import into panel's current job
	 * @throws DatastoreException if the datastore access fails.
	 */
	private void doImportWedge(String name, Wedge wedge)
		throws DatastoreException
	{
		// Both jobs are loaded so that the default job can be told apart; wedges copied into it
		// get no job id, which matches how initWedgeList lists the default job as reference wedges
		// without jobs.
		Job thisJob = Job.getJob(m_currentJobId, m_manager);
		Job defaultJob = Job.getDefaultJob(m_manager);
		
		Wedge wedgeCopy = new Wedge(wedge);
		wedgeCopy.setName(name);
		
		// Persist the points of the copy, otherwise it ends up
		// with no points anywhere.
		wedgeCopy.persistPoints(m_manager);
		
		if(!thisJob.equals(defaultJob)){
			wedgeCopy.setJobId(m_currentJobId);
		}
		else{
			wedgeCopy.setJobId(null);
		}
	
		// Whatever id the copy carries is cleared before the copy is persisted.
		wedgeCopy.setId(null);
		wedgeCopy.persist(m_manager);
		
		// Only a job other than the default job gets the copy added to its wedge list and is
		// persisted again.
		if(!thisJob.equals(defaultJob)){
			// job is persisted as well.
			thisJob.addWedge(m_manager, wedgeCopy);
			thisJob.persist(m_manager);
		}
		
		return;
	}
	

	void doCancel()
	{
		closeWindow();
		
		return;
	}
	
	/**
	 * Wires the listeners and fills the job combo box and the wedge list.
	 */
	private void doCustomSetup()
	{
		this.setBackground(new Color(0.8f, 0.8f, 0.8f));

		jckSelectAll.addItemListener(this);
		jckSelectAll.setOpaque(false);
		
		// OK and Cancel have their own listeners, so actionPerformed below only has to handle the
		// job combo box.
		jbOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                    ImportWedgePanel.this.doOk();
                    return; 
            } 
    	});
		
		jbCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                    ImportWedgePanel.this.doCancel();
                    return; 
            } 
    	});
		
		Job firstJob = null;
		boolean foundJob = false;
		
		// The return value is discarded; the job list is read through PlateQuality's persistence
		// manager, while other loads in this panel use m_manager.
		PlateQuality.getInstance();
		IPersistenceManager manager = PlateQuality.getPersistanceManager();
		
		try
		{
			List<Job> jobs = Job.getJobs(manager);
			
			Iterator iter = jobs.iterator();
			while(iter.hasNext())
			{
				Job job = (Job)iter.next();
				
				// The entry is added before the current-job check, so the map also holds the
				// current job's name.
				m_jobMap.put(job.getDisplayName(), job.getId());

				//currentJob should not be in combo box
				if(m_currentJobId != null){
					if(m_currentJobId.equals(job.getId())){
						// Drops the current job from the fetched list, so it is neither offered in
						// the combo nor taken as firstJob.
						iter.remove();
						continue;
					}
				}
				
				// firstJob becomes the first job left after the current one is skipped, which is
				// also the item the combo box selects first; it stays null when no other job
				// exists.
				if(!foundJob)
				{
					firstJob = job;
					foundJob = true;
				}								
				
				jcbJob.addItem(job.getDisplayName());				
			}
		}
		catch(DatastoreException dse)
		{
			// On failure the combo keeps the items added so far, and the wedge list is loaded for
			// whatever firstJob was reached.
			MessageDialog.displayMessageDialog(parent, dse.getMessage());
		}
		
		initWedgeList(firstJob);
						
		// The listener is attached only after the combo is filled, so the selection changes made
		// by addItem do not reload the list a second time.
		jcbJob.addActionListener(this);
		
		jpWedgePreview.setBackground(Color.WHITE);
		jpWedgePreview.setVisible(true);
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		jlJob = new JLabel();
		jcbJob = new JComboBox();
		jlWedge = new JLabel();
		jScrollPane1 = new JScrollPane();
		jlsWedge = new JList();
		jckSelectAll = new JCheckBox();
		jpWedgePreview = new PreviewGraphPanel(this);
		jSeparator1 = new JSeparator();
		jbOk = new JButton();
		jbCancel = new JButton();

		jlJob.setText(PlateQuality.getResourceBundle().getString("LabelJob")); 

		jlWedge.setText(PlateQuality.getResourceBundle().getString("LabelControlWedge")); 

		jScrollPane1.setViewportView(jlsWedge);

		jckSelectAll.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelSelectAll")); 
		jckSelectAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jckSelectAll.setMargin(new Insets(0, 0, 0, 0));

		// The preview has no child components; its layout only gives it a preferred size of 391 by
		// 346 that can stretch.
		GroupLayout jpWedgePreviewLayout = new GroupLayout(jpWedgePreview);
		jpWedgePreview.setLayout(jpWedgePreviewLayout);
		jpWedgePreviewLayout.setHorizontalGroup(
			jpWedgePreviewLayout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 391, Short.MAX_VALUE)
		);
		jpWedgePreviewLayout.setVerticalGroup(
			jpWedgePreviewLayout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 346, Short.MAX_VALUE)
		);

		jbOk.setText(PlateQuality.getResourceBundle().getString("OK")); 

		jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel")); 

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(24, 24, 24)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(jckSelectAll)
								.add(208, 208, 208))
							.add(jlWedge)
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(GroupLayout.TRAILING)
									.add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
									.add(GroupLayout.LEADING, layout.createParallelGroup(GroupLayout.TRAILING, false)
										.add(GroupLayout.LEADING, jcbJob, 0, 219, Short.MAX_VALUE)
										.add(GroupLayout.LEADING, jlJob)))
								.add(48, 48, 48)))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jpWedgePreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(jSeparator1, GroupLayout.DEFAULT_SIZE, 672, Short.MAX_VALUE)))
				.addContainerGap())
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap(425, Short.MAX_VALUE)
				.add(jbOk, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
				.add(30, 30, 30)
				.add(jbCancel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
				.add(51, 51, 51))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(22, 22, 22)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(jpWedgePreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(jlJob)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jcbJob, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(25, 25, 25)
						.add(jlWedge)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
						.add(14, 14, 14)
						.add(jckSelectAll)))
				.add(21, 21, 21)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jbOk, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
					.add(jbCancel, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}// </editor-fold>//GEN-END:initComponents

	// <editor-fold defaultstate="collapsed" desc="ActionListener Support">
	/**
	 * @param actionEvent
	 *            the actionEvent issued
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Only the job combo box is registered with this listener, so events from other sources
		// are ignored.
		if (actionEvent.getSource() instanceof JComboBox)
		{
			JComboBox jobSelect = (JComboBox) actionEvent.getSource();
			String jobName = (String)jobSelect.getSelectedItem();
			// The display name resolves to an id through m_jobMap; when two jobs share a name, the
			// later job's id is used.
			String jobID = m_jobMap.get(jobName);
			
			try
			{
				// If loading the job fails, the list keeps showing the previous job's wedges.
				Job selectedJob = Job.getJob(jobID, m_manager);				
				initWedgeList(selectedJob);
			}
			catch(DatastoreException ex)
			{
				ex.printStackTrace();
			}
				
		}
	}
	
	/**
	 * @param job Job to init wedge list for
	 */
	private void initWedgeList(Job job)
	{				
		// The listener is removed first so that replacing the model, which drops the selection,
		// does not call onWedgeSelected against the old wedges list.
		jlsWedge.getSelectionModel().removeListSelectionListener(this);
		
		// The ids are reset together with the model so that old ids cannot line up with new rows.
		m_wedgeIds = new ArrayList<String>();
		
		jlsWedge.setModel(new DefaultListModel());
		// With a null job the list stays empty, and the selection listener is not added again.
		if(job != null){
		try
		{
			// The default job is recognised by its id; its list holds the reference wedges that
			// belong to no job, rather than the job's own wedges.
			if(job.getId().equals(Job.getDefaultJobID())){
				wedges = Wedge.findReferenceWedgesWithoutJobs(m_manager);
			}
			else{
				wedges = job.getWedges(m_manager);				
			}
			
			String[] wedgeNames = new String[wedges.size()];
			DefaultListModel model = new DefaultListModel();
			
			Iterator iter = wedges.iterator();
			
			while(iter.hasNext())
			{
				Wedge wedge = (Wedge)iter.next();
				model.addElement(wedge.getName());
				m_wedgeIds.add(wedge.getId());
			}
			JList list = jlsWedge;
			list.setModel(model);
		
			// The listener is added again only after a successful load; after a failure the list
			// stays empty and selections no longer update the preview.
			list.getSelectionModel().addListSelectionListener(this);
		}
		catch(DatastoreException dse){
			dse.printStackTrace();
		}
		}
		
		return;
	}
	// </editor-fold>
	
	public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getSource() == jckSelectAll)
        {
        	// With an empty list the checkbox changes state but nothing is selected.
        	if(jlsWedge.getModel().getSize() > 0){
        		if (jckSelectAll.isSelected()){
        			// Selects rows 0 through size-1, for example 0 to 3 for four wedges; this
        			// fires valueChanged, which previews row 0.
        			jlsWedge.addSelectionInterval(0, 
        										  jlsWedge.getModel().getSize() - 1);
        		}
        		else{
        			// Unchecking clears every selection, including rows the user picked by hand,
        			// and the preview then receives null points.
        			jlsWedge.clearSelection();
        		}
        	}
        }
        
        return;
    }
	
	// Declare Component variables
	// *****************************************************************************************
	// JList/JScrollPanel
	// ********************************************	
	private JList jlsWedge;

	// JScrollPanel
	private JScrollPane jScrollPane1;

	// Panel
	private PreviewGraphPanel jpWedgePreview;
		
	// Labels
	// ********************************************
	private JLabel jlJob;

	private JLabel jlWedge;

	// Check Box
	// ********************************************
	private JCheckBox jckSelectAll;

	// Button
	// ********************************************
	private JButton jbOk;

	private JButton jbCancel;
	
	// combo box
	// ********************************************
	private JComboBox jcbJob;
    
	// Divider
	// ********************************************
	private JSeparator jSeparator1;
	// End of variables declaration//GEN-END:variables
}
