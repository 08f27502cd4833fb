/*
 * Modal dialog that collects filters for searching spot-measured patches: an optional start date,
 * an optional end date, and either all devices or serials chosen from the list SerialNumberManager
 * supplies. displayDialog builds it, sizes it to 450×300, centres it on screen and shows it;
 * because the dialog is modal, that call blocks until OK or Cancel closes it. On OK,
 * actionPerformed turns each inactive filter into null, queries
 * PQSDotPatch.getSpotMeasuredPatches, and hands the list to the GridPanel through populateTable.
 * Checkbox listeners enable each spinner and the serial list only while its filter is active.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.SerialNumberManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SearchMeasurementsDialog extends JDialog implements ActionListener
{
	/**
	 * Entry point: the GridPanel passed here is the one that receives the search results.
	 */
	public static void displayDialog(PlateQuality owner, GridPanel parent)
	{
		SearchMeasurementsDialog dialog = new SearchMeasurementsDialog(owner, parent);
		SearchMeasurementsDialog.displayDialog(dialog);		
	}
	
	private static void displayDialog(SearchMeasurementsDialog dialog)
	{
		int defSizeX = 450;
		int defSizeY = 300;
		
		Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog, e.g. a 1920×1080 screen gives location 735, 390; this setSize
		// replaces the size chosen by pack in initComponents.
		int locX = (ssize.width/2)-(defSizeX/2);
		int locY = (ssize.height/2)-(defSizeY/2);
		
		dialog.setSize(defSizeX,defSizeY);
		dialog.setLocation(locX,locY);
		dialog.setVisible(true);
	}
	
	private PlateQuality m_owner;
	/**
	 * Target for the results; actionPerformed calls populateTable on it after a successful search.
	 */
	private GridPanel m_parent;
	
	
	
	/** Creates new form SearchMeasurementsDialog */
	public SearchMeasurementsDialog(PlateQuality owner, GridPanel parent)
	{
		super(owner);
		m_owner = owner;
		m_parent = parent;
		init();
	}
	
	/**
	 * initComponents must run first because it creates the buttons and list that the listeners and
	 * serial data are attached to.
	 */
	private void init()
	{
		initComponents();
		setModal(true);
		setTitle(PlateQuality.getResourceBundle().getString("TitleSearchMeasurement"));
		m_btnOk.addActionListener(this);
		m_btnCancel.addActionListener(this);
		
		SerialNumberManager snm = SerialNumberManager.getInstance();
		m_lstSerialNum.setListData(snm.listSerialNums());
	}
	
	
	private void initComponents()
	{
		m_lblDate = new JLabel();
		m_spnFromDate = new JSpinner();
		// The start date defaults to 24 hours before now, 86,400,000 ms, so enabling the from
		// filter starts at the last day; the to spinner keeps the model's default of the current
		// time.
		Date fromDefault = new Date((new Date()).getTime()-24*60*60*1000);
		m_spnFromDate.setModel(new SpinnerDateModel());
		// The short date and short time styles of the default locale give one pattern for both
		// editors, so the spinners show date and time the local way; the cast is needed to read
		// the pattern with toPattern.
		SimpleDateFormat format = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
		m_spnFromDate.setEditor(new JSpinner.DateEditor(m_spnFromDate,format.toPattern()));
		m_spnFromDate.setValue(fromDefault);
		m_spnToDate = new JSpinner();
		m_spnToDate.setModel(new SpinnerDateModel());
		m_spnToDate.setEditor(new JSpinner.DateEditor(m_spnToDate,format.toPattern()));
		m_lblSerialNo = new JLabel();
		m_cbxAllDevices = new JCheckBox();
		m_btnCancel = new JButton();
		m_btnOk = new JButton();
		m_cbxToDate = new JCheckBox();
		m_cbxFromDate = new JCheckBox();
		jSeparator1 = new JSeparator();
		m_spSerialNum = new JScrollPane();
		m_lstSerialNum = new JList();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		m_lblDate.setText(PlateQuality.getResourceBundle().getString("Date"));
		
		// Starting state matches the checkboxes: both date boxes unchecked with their spinners
		// disabled, and all devices checked with the serial list disabled.
		m_spnFromDate.setEnabled(false);
		m_spnToDate.setEnabled(false);
		
		m_lblSerialNo.setText(PlateQuality.getResourceBundle().getString("LabelSerialNumber"));
		
		m_cbxAllDevices.setSelected(true);
		m_cbxAllDevices.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelAllDevices"));
		m_cbxAllDevices.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		m_cbxAllDevices.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_cbxAllDevices.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				allDevicesChecked(evt);
			}
			
		});
		
		m_btnCancel.setIcon(new ImageIcon( ImageFinder.getImageURL("cancel.jpg") ) );
		m_btnCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
		
		m_btnOk.setIcon(new ImageIcon( ImageFinder.getImageURL("ok.jpg") ) );
		m_btnOk.setText(PlateQuality.getResourceBundle().getString("OK"));
		// Fixed OK size only sets a starting size; linkSize later makes both buttons the size of
		// the larger one in each direction.
		m_btnOk.setMaximumSize(new java.awt.Dimension(65, 23));
		m_btnOk.setMinimumSize(new java.awt.Dimension(65, 23));
		m_btnOk.setPreferredSize(new java.awt.Dimension(65, 23));
		
		m_cbxToDate.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelTo"));
		m_cbxToDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		m_cbxToDate.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_cbxToDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				toDateChecked(evt);
			}
			
		});
		
		m_cbxFromDate.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelFrom"));
		m_cbxFromDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		m_cbxFromDate.setMargin(new java.awt.Insets(0, 0, 0, 0));
		m_cbxFromDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				fromDateChecked(evt);
			}
			
		});
		
		m_lstSerialNum.setEnabled(false);
		m_spSerialNum.setViewportView(m_lstSerialNum);
		
		// GroupLayout from the swing-layout library puts the date label over the from row and
		// serial row on the left, the to row and all-devices box on the right, a separator across,
		// and the two buttons along the bottom right.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
		layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
		.addContainerGap()
		.add(layout.createParallelGroup(GroupLayout.LEADING)
		.add(m_lblDate)
		.add(layout.createSequentialGroup()
		.add(layout.createParallelGroup(GroupLayout.LEADING)
		.add(m_cbxFromDate)
		.add(m_lblSerialNo))
		.addPreferredGap(LayoutStyle.RELATED)
		.add(layout.createParallelGroup(GroupLayout.LEADING)
		.add(m_spSerialNum, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
		.add(m_spnFromDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))))
		.addContainerGap(187, Short.MAX_VALUE))
		.add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
		.add(GroupLayout.TRAILING, layout.createSequentialGroup()
		.addContainerGap(231, Short.MAX_VALUE)
		.add(layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
		.add(m_cbxToDate)
		.addPreferredGap(LayoutStyle.RELATED)
		.add(m_spnToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
		.add(m_cbxAllDevices))
		.addContainerGap())
		.add(GroupLayout.TRAILING, layout.createSequentialGroup()
		.addContainerGap(61, Short.MAX_VALUE)
		.add(m_btnOk, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(LayoutStyle.RELATED)
		.add(m_btnCancel, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
		.add(71, 71, 71))
		);
		// Gives OK and Cancel the same width.
		layout.linkSize(new Component[] {m_btnCancel, m_btnOk}, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
		layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
		.add(layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
		.addContainerGap()
		.add(m_lblDate)
		.addPreferredGap(LayoutStyle.RELATED)
		.add(layout.createParallelGroup(GroupLayout.BASELINE)
		.add(m_cbxFromDate)
		.add(m_spnFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		.add(17, 17, 17)
		.add(layout.createParallelGroup(GroupLayout.LEADING)
		.add(m_spSerialNum, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
		.add(m_lblSerialNo)))
		.add(layout.createSequentialGroup()
		.add(31, 31, 31)
		.add(layout.createParallelGroup(GroupLayout.BASELINE)
		.add(m_spnToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.add(m_cbxToDate))
		.add(17, 17, 17)
		.add(m_cbxAllDevices)))
		.addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
		.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(LayoutStyle.RELATED)
		.add(layout.createParallelGroup(GroupLayout.BASELINE)
		.add(m_btnOk, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
		.add(m_btnCancel))
		.addContainerGap())
		);
		// Gives OK and Cancel the same height.
		layout.linkSize(new Component[] {m_btnCancel, m_btnOk}, GroupLayout.VERTICAL);

		pack();
    }
    
    /**
     * The list is usable only when all devices is unchecked, since otherwise its selection is
     * ignored.
     */
    private void allDevicesChecked(java.awt.event.ActionEvent evt)
    {
    	m_lstSerialNum.setEnabled(!m_cbxAllDevices.isSelected());
    }
    
    private void toDateChecked(java.awt.event.ActionEvent evt)
    {
    	m_spnToDate.setEnabled(m_cbxToDate.isSelected());
    }
    
    private void fromDateChecked(java.awt.event.ActionEvent evt)
    {
    	m_spnFromDate.setEnabled(m_cbxFromDate.isSelected());
    }
    
    /**
     * Only OK runs a search; Cancel, or any other source, falls through to close the dialog.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
    	if(actionEvent.getSource().equals(m_btnOk))
    	{
    		try
    		{
    			Date from = null;
    			// An unchecked date box sends null, so that end of the range is left open whatever
    			// the spinner shows.
    			if(m_cbxFromDate.isSelected())
    			{
    				SpinnerDateModel fromDateModel = (SpinnerDateModel)m_spnFromDate.getModel();
    				from = fromDateModel.getDate();
    			}
    			Date to = null;
    			if(m_cbxToDate.isSelected())
    			{
    				SpinnerDateModel toDateModel = (SpinnerDateModel)m_spnToDate.getModel();
    				to = toDateModel.getDate();
    			}
    			// null stands for all devices; when the box is cleared but nothing is selected,
    			// getSelectedValues gives an empty array instead of null.
    			Object[] serialNums = null;
    			if(!m_cbxAllDevices.isSelected())
    			{
    				serialNums = m_lstSerialNum.getSelectedValues();
    			}
    			
                List<PQSDotPatch> found = PQSDotPatch.getSpotMeasuredPatches(PlateQuality.getPersistanceManager(), from, to, serialNums);
    			m_parent.populateTable(found);
    		}
    		catch(DatastoreException dse)
    		{
    			dse.printStackTrace();
    		}
    	}
    	// Every path ends here, so the dialog is always disposed after one use and displayDialog
    	// must create a new one each time.
    	this.setVisible(false);
    	this.dispose();
    }
	
    private JSeparator jSeparator1;
    private JButton m_btnCancel;
    private JButton m_btnOk;
    private JCheckBox m_cbxAllDevices;
    private JCheckBox m_cbxFromDate;
    private JCheckBox m_cbxToDate;
    private JLabel m_lblDate;
    private JLabel m_lblSerialNo;
    private JList m_lstSerialNum;
    private JScrollPane m_spSerialNum;
    private JSpinner m_spnFromDate;
    private JSpinner m_spnToDate;
    
}
