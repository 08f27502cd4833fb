package com.fendador.platequality;

import com.fendador.dot.Units;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.DotPatchPersister;
import com.fendador.pqs.datastore.IDotPatchPersistenceListener;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Measurement;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.PersistenceManagerFactory;

import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

//GridPanel handles data display for the main window.
//GridPanel is hooked into dotpatch persist and window focus,
//receiving callbacks from both and dealing with them accordingly.
//It displays each dot patch from "getDotPatch" or "receiveNewPersistedPatchId"
//and starts or stops data collection when the measure mode changes.
public class GridPanel extends javax.swing.JPanel implements IDotPatchPersistenceListener, WindowFocusListener,
		PlateQualityConstants, ListSelectionListener,
		PlateQuality.IMainPanelEventListener {
	/**
	 * parent is the main window; its settings pick the units, and its focus and main-panel events
	 * drive this panel.
	 */
	private PlateQuality parent;
	private javax.swing.JScrollPane jScrollPane1;
	private PQSTable jMeasurementTable;
	private javax.swing.JPopupMenu jpmValuesTableMenu;

	private IPersistenceManager m_manager;

	private DotPatchPersister m_dotPatchPersist;

	private boolean m_collectingData;

	// image panel
	private IPatchDisplay patchDisplay;

	private MeasurementPanel m_measurePanel;

	private Units m_units;

	/**
	 * @param patchDisplay
	 *            Displays and handles the dotpatch image
	 */
	public GridPanel(PlateQuality parent, IPatchDisplay patchDisplay) {
		this.parent = parent;
		this.patchDisplay = patchDisplay;
		// The table exists before jbInit, which sets its model, columns, popup menu and selection
		// mode.
		jScrollPane1 = new javax.swing.JScrollPane();
		jMeasurementTable = new PQSTable();
		jMeasurementTable.setInsertableType(Measurement.class);

		m_manager = PersistenceManagerFactory.getDefaultPersistanceManager();
		m_collectingData = false;

		// jbInit must run before populateTable because it installs the table model the rows go
		// into. A failure is only printed, and construction goes on.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are loaded before the focus and main-event listeners are registered, so those
		// callbacks only ever see a table already holding today's data.
		populateTable();
		// listening for when the window regains focus
		parent.addWindowFocusListener(this);
		parent.addMainEventListener(this);
	} // end GridPanel

	/**
	 * @return the Measurement Table in the Grid Panel.
	 */
	public PQSTable getMeasurementTable() {
		return jMeasurementTable;
	}

	// if we're not already collecting, start collecting and hook up the
	// DotPatchPersister
	synchronized public void startCollectingData() {
		// m_collectingData stops the listener from being added twice on repeated calls.
		if (!m_collectingData) {
			// The persister is fetched once and reused. If getInstance gives null, collecting
			// stays off and a later call tries again.
			if (null == m_dotPatchPersist) {
				m_dotPatchPersist = DotPatchPersister.getInstance(m_manager,
						PlateQuality.getPlateReader());
			}
			if (null != m_dotPatchPersist) {
				// get updates from the persister
				m_dotPatchPersist.addListener(this);
				m_collectingData = true;
			}
		}
	}

	// if we're collecting, remove the listener
	synchronized public void stopCollectingData() {
		// The listener is removed whether or not collection was on, so this may be called in any
		// state.
		if (null != m_dotPatchPersist) {
			// stop getting updates from the persister
			m_dotPatchPersist.removeListener(this);
		}
		m_collectingData = false;
	}

	// update the image to a new one according to measurement
	private void updateImage(PQSDotPatch measurement) {
		// measurement may be null, as when the table is empty or the last row was deleted.
		patchDisplay.setPatch(measurement);
	}

	private void selectLastRow() {
		// select last item (most recently added) and scroll to
		// start item of that row
		int lastRow = jMeasurementTable.getRowCount() - 1;
		// lastRow is -1 for an empty table, and then nothing is selected.
		if (lastRow > -1) {
			jMeasurementTable.setRowSelectionInterval(lastRow, lastRow);
			jScrollPane1.getViewport().scrollRectToVisible(
					jMeasurementTable.getCellRect(lastRow, 1, true));
		}
	} // end selectLastRow

	// if there are any rows, deselect all of them
	void deselectAll() {
		if (jMeasurementTable.getRowCount() > 0) {
			jMeasurementTable.removeRowSelectionInterval(0, jMeasurementTable
					.getRowCount() - 1);
		}
	} // end deselectAll

	// get today's stored spot measurements to populate the table
	void populateTable() {
		try {
			// The range runs from midnight today, local time, to now. For example, at 14:30 it
			// covers 00:00 to 14:30.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date startDate = calendar.getTime();
			Date endDate = new Date();
			List<PQSDotPatch> measurements = PQSDotPatch
					.getSpotMeasuredPatches(m_manager, startDate, endDate, null);
			populateTable(measurements); // passing measurement objects to
			// populate table
		} catch (DatastoreException dse) {
			// tell user went wrong
			MessageDialog.displayMessageDialog(parent, dse.getMessage());
		}
	} // end populateTable

	/**
	 * Populates the table using data from the current grid (not the database)
	 */
	void repopulateTable() {
		// Each row is reloaded from the datastore by its id, so values are shown as currently
		// stored.
		int rowCount = jMeasurementTable.getModel().getRowCount();
		List<PQSDotPatch> measurements = new ArrayList<PQSDotPatch>(rowCount);

		for (int i = 0; i < rowCount; i++) {
			measurements.add(getMeasurementFromTable(i));
		}
		populateTable(measurements);
	}

	void populateTable(List<PQSDotPatch> measurements) {
		// Existing rows are dropped, so the table holds exactly the given list.
		jMeasurementTable.getSelectionModel().removeListSelectionListener(this);
		jMeasurementTable.removeAllRows();

		Measurement m;

		// for each measurement
		Iterator iter = measurements.iterator();
		// dp ends as the last patch, or null for an empty list, which clears the image.
		PQSDotPatch dp = null;
		while (iter.hasNext()) {
			// advance the iterator
			dp = (PQSDotPatch) iter.next();
			// create and populate the measurement object with data from
			// measurement
			m = new Measurement(dp);
			// set measurement units
			if (((PlateQuality) parent).getCurrentSettings()
					.getUsingCentimeters()) {
				m.setUnits(Units.Centimeters);
			} else {
				m.setUnits(Units.Inches);
			}
			// add it to table
			jMeasurementTable.add(m);
		} // end while

		// Shows the last patch, matching the row that selectLastRow selects.
		updateImage(dp);
		selectLastRow();

		// we add this listener after populateTable to make sure the selection
		// changes when clear data or first populating the table doesn't affect
		// anything
		jMeasurementTable.getSelectionModel().addListSelectionListener(this);
	} // end populateTable

	private void jbInit() throws Exception {
		// create table,
		jMeasurementTable.setSortable(true);
		// m_units records the units in use so HandleEvent can tell when they change.
		Measurement m = new Measurement();

		if (((PlateQuality) parent).getCurrentSettings().getUsingCentimeters()) {
			m_units = Units.Centimeters;
			m.setUnits(m_units);
		} else {
			m_units = Units.Inches;
			m.setUnits(m_units);
		}

		jMeasurementTable.setModel(new DefaultTableModel(new Object[][] {}, m
				.getColumnNames()) {
			// Column class and editability come from a fresh Measurement on each call, so they
			// follow Measurement's column order.
			public Class getColumnClass(int columnIndex) {
				// this methods determines column sort
				return new Measurement().getColumnClass(columnIndex);
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// this methods determines if cells can be edited
				return new Measurement().isCellEditable(columnIndex);
			}
		}); // end jMeasurementTable

		// justify the image compare column
		TableColumn imageCol = jMeasurementTable.getColumnModel().getColumn(6); // 6
		// is
		// image
		// compare
		// column
		imageCol.setCellRenderer(new CenterJustifiedCellRenderer());

		// create menu for table
		jpmValuesTableMenu = new JPopupMenu();
		JMenuItem addCommentItem = new JMenuItem(PlateQuality
				.getResourceBundle().getString("MenuAddComment"));
		addCommentItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// getSelectedRow gives -1 with no selection; doAddComment and doDeleteRow then
				// return at once.
				doAddComment(jMeasurementTable.getSelectedRow());
			} // end actionPerformed
		});
		jpmValuesTableMenu.add(addCommentItem);

		// create menu for table
		JMenuItem deleteRowItem = new JMenuItem(PlateQuality
				.getResourceBundle().getString("MenuDeleteRow"));
		deleteRowItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doDeleteRow(jMeasurementTable.getSelectedRow());
			} // end actionPerformed
		});
		jpmValuesTableMenu.add(deleteRowItem);

		jpmValuesTableMenu.add(new javax.swing.JSeparator());

		JMenuItem searchItem = new JMenuItem(PlateQuality.getResourceBundle()
				.getString("MenuSearch"));
		searchItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doSearch();
			} // end actionPerformed
		});
		jpmValuesTableMenu.add(searchItem);

		JMenuItem printDataItem = new JMenuItem(PlateQuality
				.getResourceBundle().getString("MenuPrintData"));
		printDataItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				try {
					jMeasurementTable.print();
				} catch (java.awt.print.PrinterException pe) {
					MessageDialog.displayMessageDialog(parent, pe.getMessage());
				}
			} // end actionPerformed
		});
		jpmValuesTableMenu.add(printDataItem);

		JMenuItem copyValuesTableItem = new JMenuItem(PlateQuality
				.getResourceBundle().getString("MenuCopyTable"));
		copyValuesTableItem.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(java.awt.event.ActionEvent e) {
								jMeasurementTable.copyToClipboard();
							} // end actionPerformed
						});
		jpmValuesTableMenu.add(copyValuesTableItem);

		jpmValuesTableMenu.add(new javax.swing.JSeparator());

		JMenuItem compareImagesItem = new JMenuItem(PlateQuality
				.getResourceBundle().getString("MenuCompareImages"));

		jpmValuesTableMenu.add(compareImagesItem);
		compareImagesItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// get the dot patch and compare it with itself
				int selectedRow = jMeasurementTable.getSelectedRow();
				PQSDotPatch dpMeasurement = getMeasurementFromTable(selectedRow);
				parent.displayCompareImagesDialog(dpMeasurement, dpMeasurement);
			} // end actionPerformed
		});

		jpmValuesTableMenu.add(new javax.swing.JSeparator());

		JMenuItem clearGridItem = new JMenuItem(PlateQuality
				.getResourceBundle().getString("MenuClearGrid"));
		clearGridItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				clearData();
			} // end actionPerformed
		});
		jpmValuesTableMenu.add(clearGridItem);

		jMeasurementTable.setComponentPopupMenu(jpmValuesTableMenu);
		// With single selection, getSelectedRow names the one row every menu action works on.
		jMeasurementTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // only
		// allow
		// a
		// single
		// selection
		jScrollPane1.setViewportView(jMeasurementTable);

		// A 1x1 grid makes the scroll pane fill the whole panel.
		setLayout(new GridLayout(1, 1));
		add(jScrollPane1);
	} // end jbInit

	// add a comment to measurement
	void doAddComment(int selectedRow) {
		// -1 means no row is selected.
		if (selectedRow == -1) {
			return;
		}

		// get desired comment in a StringBuffer to pass by reference
		StringBuffer comment = new StringBuffer();

		// get the comment from user
		AddCommentDialog.displayDialog(parent, comment);
		// get comment as a String
		String commentS = comment.toString();

		// if comment is empty string
		if (commentS.length() == 0) {
			// don't do anything
			return;
		}

		// get the measurement to comment on
		PQSDotPatch dotPatch = getMeasurementFromTable(selectedRow);
		// null when the row has no id or the lookup failed; a lookup failure has already been
		// reported.
		if (null == dotPatch) {
			// tell user
			MessageDialog.displayMessageDialog(parent, PlateQuality
					.getResourceBundle().getString(
							"ErrorComment"));
			return;
		}

		// otherwise set the comment, persist it and show it in the table
		try {
			// The table cell changes only after persist succeeds. On failure the table keeps the
			// old comment.
			dotPatch.setComment(commentS);
			dotPatch.persist(m_manager);
			jMeasurementTable.setValueAt(commentS, selectedRow, Measurement
					.getIndexOf("Comment"));
		} catch (DatastoreException dse) {
			// tell user went wrong
			MessageDialog.displayMessageDialog(parent, dse.getMessage());
		}
	} // end doAddComment

	// delete a measurement from list
	void doDeleteRow(int selectedRow) {
		if (selectedRow == -1) {
			return;
		}

		// get the measurement to delete
		PQSDotPatch dotPatch = getMeasurementFromTable(selectedRow);
		if (null == dotPatch) {
			// tell user
			MessageDialog.displayMessageDialog(parent, PlateQuality
					.getResourceBundle().getString(
							"ErrorDelete"));
			return;
		}

		// otherwise delete it from the data source
		try {
			// The row leaves the table only after the datastore delete succeeds.
			dotPatch.delete(m_manager);
			// delete local copy
			int newRow = jMeasurementTable.deleteRow();
			updateToNewRow(newRow);
		} catch (DatastoreException dse) {
			// tell user went wrong
			MessageDialog.displayMessageDialog(parent, dse.getMessage());
		}
	} // end doDeleteRow

	private void doSearch() {
		SearchMeasurementsDialog.displayDialog(parent, this);
	} // end doSearch

	/**
	 * -1 means no row remains and clears the image. Otherwise the image follows the new row only
	 * when the main window shows images.
	 */
	private void updateToNewRow(int newRow) {
		if (newRow == -1) {
			updateImage(null);
		} else if (parent.showImagesInMain()) {
			updateImage(getMeasurementFromTable(newRow));
		}
	} // end updateToNewRow

	// copy the table to the clipboard
	void doCopyTable() {
		jMeasurementTable.copyToClipboard();
	} // end doCopyTable

	// called after a measurement has been persisted
	public void receiveNewPersistedPatchId(final String id) {
		// Table and dialog work is posted to the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// get the dotpatch
					PQSDotPatch dotPatch = PQSDotPatch.getDotPatch(id,
							m_manager);
					// set its user
					dotPatch.setUser(parent.getUserName());
					// The patch is flagged as a spot measurement and stored again before it is
					// shown, so it matches the spot-measured query that populateTable runs.
					dotPatch.setIsSpotMeasurement();
					dotPatch.persist(m_manager);
					// construct a measurement from it
					Measurement m = new Measurement(dotPatch);
					// set measurement units
					if (((PlateQuality) parent).getCurrentSettings()
							.getUsingCentimeters()) {
						m.setUnits(Units.Centimeters);
					} else {
						m.setUnits(Units.Inches);
					}
					// add to the jtable
					jMeasurementTable.add(m);

					// show image of measurement
					updateImage(dotPatch);

					// Changing the selection also fires valueChanged, which updates the compared
					// measurement and the image.
					selectLastRow();
				} catch (DatastoreException e) {
					// display message dialog
					MessageDialog.displayMessageDialog(parent, e.getMessage());
				}
			}
		});
	} // end receiveNewPersistedPatchId

	// called if there is a problem persisting a dotpatch
	public void receivePersistingError(final Throwable e) {
		// Posted to the event dispatch thread, like receiveNewPersistedPatchId.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MessageDialog.displayMessageDialog(parent, e.getMessage());
			}
		});
	}

	// clear the jTable
	public void clearData() {
		// Only the table is cleared; stored patches and the shown image are left as they are.
		jMeasurementTable.removeAllRows();
	} // end clearData

	// returns the selected measurement from the jtable
	public PQSDotPatch getMeasurementFromTable() {
		// get the selected row
		int selectedRow = jMeasurementTable.getSelectedRow();
		// if there is no selection, return null
		if (selectedRow == -1) {
			return null;
		}
		// if there is a selection, return the measurement
		return getMeasurementFromTable(selectedRow);
	} // end getMeasurementFromTable(void)

	// return measurement from table
	PQSDotPatch getMeasurementFromTable(int selectedRow) {
		// Returns null when the row has no id or the lookup fails, and reports a failure to the
		// user first. Each call reads from the datastore.
		PQSDotPatch measurement = null;
		String id = jMeasurementTable.getUID(selectedRow);
		if (null != id) {
			try {
				measurement = PQSDotPatch.getDotPatch(id, m_manager);
			} catch (DatastoreException dse) {
				// display message dialog
				MessageDialog.displayMessageDialog(parent, dse.getMessage());
			}
		}
		return measurement;
	} // end getMeasurementFromTable((int)

	// when the window gains focus
	public void windowGainedFocus(WindowEvent e) {
		// Regaining focus always returns to the default measure mode.
		parent.setMeasureMode(PlateQuality.MeasureMode.Default);
	}

	public void windowLostFocus(WindowEvent e) {
		// nothing to do here
	}

	// update the compared measurement and image when a row is selected
	public void valueChanged(ListSelectionEvent lse) {
		int row = jMeasurementTable.getSelectedRow();
		// A cleared selection (row -1) is ignored, so the last image stays shown.
		if (row >= 0) {
			PQSDotPatch measured = getMeasurementFromTable(row);
			parent.updateComparedMeasurement(measured);
			updateImage(measured);
		}
	}

	// when the main panel sends an event
	public void HandleEvent(PlateQuality.MainPanelEvent evt) {
		// if the settings or the language have changed
		if (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt || PlateQuality.MainPanelEvent.LanguageChangedEvent == evt) {
			// unitsChanged is set only when the setting differs from m_units, which is then
			// updated to match.
			boolean unitsChanged = false;
			// set measurement units
			Measurement m = new Measurement();
			if (((PlateQuality) parent).getCurrentSettings()
					.getUsingCentimeters()) {
				if (m_units == Units.Inches) {
					unitsChanged = true;
					m_units = Units.Centimeters;
				}
				m.setUnits(m_units);
			} else {
				if (m_units == Units.Centimeters) {
					unitsChanged = true;
					m_units = Units.Inches;
				}
				m.setUnits(m_units);
			}

			// Other settings changes leave headings and rows alone.
			if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt || unitsChanged) {
				// change column names
				String[] colHeadings = m.getColumnNames();
				// This assumes the table has at least as many columns as Measurement has headings.
				for (int i = 0; i < colHeadings.length; i++) {
					TableColumn col = jMeasurementTable.getColumnModel()
							.getColumn(i);
					col.setHeaderValue(colHeadings[i]);
				}
				jMeasurementTable.getTableHeader().repaint();
				// re-get the dot patch objects and rebuild the rows
				repopulateTable();
			}
		} else if (PlateQuality.MainPanelEvent.MeasureModeChangedEvent == evt) {
			// collect data only in the default measure mode
			if (parent.getMeasureMode() == PlateQuality.MeasureMode.Default) {
				startCollectingData();
			} else {
				stopCollectingData();
			}
		}
	} // end HandleEvent

	/**
	 * @return whether or not the selected row has an image to display
	 */
	public boolean doesSelectedRowHaveImage() {
		PQSDotPatch dp = getMeasurementFromTable(jMeasurementTable
				.getSelectedRow());
		// True only when the selected row resolves to a patch that has an image id.
		if (null != dp && null != dp.getImageId()) {
			return true;
		}
		return false;
	}
} // end GridPanel
