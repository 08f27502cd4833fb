/*
 * Edits reference control wedges and records measured curves against them, backed by the datastore
 * and the plate reader. A selection in the wedge table drives onWedgeSelected, which fills the
 * graph points table and the graph panels. On the reference tab they come from the wedge itself;
 * on the measure tab they come from its measured counterpart in the current series. Incoming
 * measurements are written at the selected row of the graph points table, which works as the
 * next-point cursor and is advanced after each write. Table listeners are detached around
 * programmatic edits and reattached afterwards.
 */
package com.fendador.platequality;

import com.fendador.device.DeviceException;
import com.fendador.device.IPlateReader;
import com.fendador.dot.DotStrip;
import com.fendador.dot.DotValue;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.Units;
import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.common.BooleanMutable;
import com.fendador.pqs.datastore.CurveMeasurement;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.MeasuredPoint;
import com.fendador.pqs.datastore.MeasuredWedge;
import com.fendador.pqs.datastore.MeasurementSeries;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Settings;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;

/**
 * The panel is its own mouse, item, window-focus, list-selection and main-panel listener. The same
 * instance is registered on the three tables, the series combo, the image dialogs, the graph
 * points selection model and the main application. The wedge table's selection uses the separate
 * WedgeTableSelectionListener.
 */
class CurvePanel extends javax.swing.JPanel implements java.awt.event.MouseListener,
        java.awt.datatransfer.ClipboardOwner, PlateQualityConstants,
        ItemListener, java.awt.event.WindowFocusListener, PlateQuality.IMainPanelEventListener,
        ListSelectionListener, IJobSettable, ICurveSettable {

    /**
     * Owning dialog. It parents every message and confirm dialog shown here and carries the wait
     * cursor. Its content pane receives the layout built in initComponents.
     */
    private CurveDialog m_parent;
    /**
     * Persistence manager passed to every datastore lookup, persist and delete in this panel;
     * fetched once in the constructor.
     */
    private IPersistenceManager m_manager;
    /**
     * Spot measurements added through addSpotMeasurement, keyed by the index set on each patch.
     * doDeleteMeasurement finds a row's patch here through the Integer in column 1 of the values
     * table. Entries are added and removed only through those two methods.
     */
    private HashMap<Integer, PQSDotPatch> spotMeasurements;
    /**
     * Static, so every CurvePanel in the running program draws from one counter that starts at 1.
     * addSpotMeasurement takes the value before persisting, so an index is used up even when the
     * persist fails.
     */
    private static int spotMeasurementIndex = 1;

    /** The row selected from the wedges table before a user selects a different row */
    private int m_lastSelectedRow = 0;

    /**
     * Units last applied to the values table. HandleEvent compares it with the current settings
     * and rebuilds the headers and rows only when the two differ or the language changed.
     */
    private Units m_units;

    /** Creates new form CurvePanel */
    @SuppressWarnings("LeakingThisInConstructor")
    public CurvePanel(CurveDialog parent) {
        // Initialize local variables
        m_parent = parent;
        m_manager = PlateQuality.getPersistanceManager();
        // Starts on the default job until setJob picks another. For the default job, the wedge
        // list is the set of reference wedges that have no job.
        m_currentJobId = Job.getDefaultJobID();
        // Stays false until an image or compare dialog is shown or curve measurement mode starts;
        // showingImage and HandleEvent read and change it.
        showImageDialogHasFocus = false;
        spotMeasurements = new HashMap<Integer, PQSDotPatch>();

        // Create the graph components
        jpCharacteristics = new ReferenceCharacteristicsGraphPanel();
        jpGain = new GainGraphPanel();
        jpMCharacteristics = new MeasureCharacteristicsGraphPanel();
        jpMGain = new MeasureGainGraphPanel();
        jpMCompare = new CompareGraphPanel();

        // Runs after the five graph panels exist, because initComponents does not create them. It
        // sets their backgrounds and adds those very instances as tabs, so calling it earlier
        // would work on null fields.
        initComponents();

        // Disable the load and send buttons if the device is not connected
        // or its state cannot be determined.
        try {
            // Turns both device buttons off when no reader is connected or the check throws.
            // doCustomSetup runs afterwards and, when its device query succeeds, sets the enabled
            // state of the same buttons again from the awake state and the reader's capabilities.
            if (!PlateQuality.getPlateReader().isConnected()) {
                jbLoadCurve.setEnabled(false);
                jbSendCurve.setEnabled(false);
            }
        } catch (DeviceException ex) {
            ex.printStackTrace();
            jbLoadCurve.setEnabled(false);
            jbSendCurve.setEnabled(false);
        }

        // Set the tooltips for all the buttons (translated).
        setToolTips();

        // Set the insertable type for the values table.
        jtValues.setInsertableType(CurveMeasurement.class);

        // Wires icons, actions, tab and table listeners and popup menus, and loads the job-less
        // reference wedges plus the default wedge into the wedge table. The first wedge row is
        // selected there before the wedge selection listener is attached, so that first selection
        // does not run onWedgeSelected.
        doCustomSetup();

        // Units are captured once here; later switches arrive through HandleEvent.
        if (PlateQuality.getCurrentSettings().getUsingCentimeters()) {
            m_units = Units.Centimeters;
        } else {
            m_units = Units.Inches;
        }

        // A null setting leaves the checkbox in its initial, unchecked state. Setting the
        // selection from code fires no ActionEvent, so setAutoLoadImage is not run here.
        Boolean loadImage = PlateQuality.getCurrentSettings().getCurveloadImages();
        if (loadImage != null) {
            jckAutoLoadImage.setSelected(loadImage.booleanValue());
        }

        // From here on HandleEvent receives the main application's language, settings,
        // measure-mode and device events.
        PlateQuality.getInstance().addMainEventListener(this);
    }

    public void setClipboard() {
        // Acts only when CurveDialog's debug flag is set. The graph in the currently selected
        // inner tab is drawn into a 1000 by 1000 RGB image, which is then placed on the system
        // clipboard with no owner callback.
        if(CurveDialog.getDebug308()) {
          java.awt.Component outerComp = jtpCurveTypes.getSelectedComponent();
          java.awt.image.BufferedImage img = null;

          Job job = null;

          img = new java.awt.image.BufferedImage(1000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB);
          java.awt.Graphics g = img.getGraphics();

          try {
            // A failed job lookup ends the method before anything is drawn.
            job = Job.getJob(m_currentJobId, m_manager);
          } catch (DatastoreException dse) {
            dse.printStackTrace();
            return;
          }

          Wedge currentWedge = getCurrentWedge();

          Renderable info = null;

          java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();

          // On the reference tab the graph is labelled with the localized Reference text; on the
          // measure tab it is labelled with the series label shown in the combo box.
          if (jpReference == outerComp) {
            java.awt.Component innerComp = jtpGraphs.getSelectedComponent();
            if (jpCharacteristics == innerComp) {
              info = new RenderedCurve(job, jtpGraphs, (ReferenceCharacteristicsGraphPanel) jpCharacteristics, jtGraphPoints, rsc.getString("Reference"), currentWedge);
            }
            else {
              info = new RenderedCurve(job, jtpGraphs, (GainGraphPanel) jpGain, jtGraphPoints, rsc.getString("Reference"), currentWedge);
            }
          }
          else {
            // Each of the three measure graphs is wrapped together with the graph points table,
            // the selected series label and the current wedge.
            java.awt.Component innerComp = jtpMGraphs.getSelectedComponent();
            if (jpMCharacteristics == innerComp) {
              info = new RenderedCurve(job, jtpMGraphs, (MeasureCharacteristicsGraphPanel) jpMCharacteristics, jtGraphPoints, (String) jcbSeries.getSelectedItem(), currentWedge);
            }
            else if (jpMGain == innerComp) {
              info = new RenderedCurve(job, jtpMGraphs, (MeasureGainGraphPanel) jpMGain, jtGraphPoints, (String) jcbSeries.getSelectedItem(), currentWedge);
            }
            else if (jpMCompare == innerComp) {
              info = new RenderedCurve(job, jtpMGraphs, (CompareGraphPanel) jpMCompare, jtGraphPoints, (String) jcbSeries.getSelectedItem(), currentWedge);
            }
          }
          info.render(g, 1000.0, 1000.0, 1, false, false, false);

          if(null != img) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(img), null);
          }
        }
    }

    /**
     * Shared handler for mousePressed and mouseClicked. A button number above 1, such as the
     * middle or right button, opens the context menu of the clicked table at the pointer position.
     * A primary double click on the values table opens the image of the selected row.
     */
    public void processClick(java.awt.event.MouseEvent e) {
        Object source = e.getSource();
        if(e.getButton() > 1) {
            if (source == jtWedges) {
                // The wedge table's menu holds the rename entry built in doCustomSetup.
                jpmRenameWedge.show(jtWedges, e.getX(), e.getY());
            } else if (source == jtGraphPoints) {
                // The graph points table's menu offers copying the table to the clipboard.
                jpmCopyTable.show(jtGraphPoints, e.getX(), e.getY());
            } else if (source == jtValues) {
                // The values table's menu holds the add comment, delete row, copy table and show
                // image entries built in initComponents.
                jpmValuesTableMenu.show(jtValues, e.getX(), e.getY());
            }
        } else if(e.getClickCount() == 2) {
            if (source == jtValues) {
                doShowImage(jtValues.getSelectedRow());
            }
        }
    }

    public CurveDialog getCurveDialog() {
        return m_parent;
    }

    /** Returns <code>true</code> if the current tab is the measure mode tab AND
     *  the current selected inner tab is NOT the values tab. This means that the
     *  total graph has the focus. */
    public boolean inCurveContext() {
        // A tabbed pane hides the components of unselected tabs, so the values panel is visible
        // only while its tab is chosen in the measure tab's inner pane.
        return inMeasureMode() && !jpMValues.isVisible();
    }

    /**
     * Adds a measurement that belongs to no wedge. It takes the next shared index, is persisted,
     * is remembered in spotMeasurements and appears in the values table. If persisting fails, the
     * method returns without showing anything.
     */
    public void addSpotMeasurement(PQSDotPatch dotPatch) {
        int nextIndex = spotMeasurementIndex++;
        try {
            dotPatch.setIndex(nextIndex);
            dotPatch.persist(m_manager);
        }
        catch (DatastoreException dse) {
            return;
        }

        spotMeasurements.put(nextIndex, dotPatch);

        // The empty wedge name marks the row as a spot measurement; doDeleteMeasurement refuses
        // rows whose wedge name is not empty.
        CurveMeasurement cm = new CurveMeasurement("", dotPatch);

        // Units follow the current settings, so the row formats like the rest of the table.
        if (PlateQuality.getCurrentSettings().getUsingCentimeters()) {
            cm.setUnits(Units.Centimeters);
        } else {
            cm.setUnits(Units.Inches);
        }

        jtValues.add(cm);
    }

    //<editor-fold defaultstate="collapsed" desc="Mouse Button Event Handlers">
    public void mouseClicked(java.awt.event.MouseEvent e) {
        processClick(e);
    }

    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    public void mouseExited(java.awt.event.MouseEvent e) {
    }

    public void mousePressed(java.awt.event.MouseEvent e) {
        processClick(e);
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {
    }
    //</editor-fold>

    public void onSeriesSelected() {
        // Refreshes the measure tab after another series is chosen. The selected wedge is reloaded
        // for the new series, the compare graph gets the wedge list, and the values table is
        // rebuilt from every wedge's measured points in this series. The wait cursor is shown
        // throughout and cleared in the finally block.
        try {
            m_parent.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

            // Runs first so the graph points table and graphs show the selected wedge in the new
            // series. For a wedge without measurements in that series, onWedgeSelected creates and
            // persists an empty measured wedge.
            onWedgeSelected();

            int numWedges = jtWedges.getRowCount();

            Wedge tempWedge = null;
            // One datastore lookup per wedge row, in table order.
            List<Wedge> wedges = getWedges();

            ((CompareGraphPanel)jpMCompare).setAvailableWedges(wedges);

            // Cleared before refilling so rows from the previous series do not remain.
            jtValues.removeAllRows();

            // Only the first wedge's measured points are pushed to the compare graph here; the
            // selected wedge's points were added by onWedgeSelected above.
            if (numWedges > 0) {
                tempWedge = wedges.get(0);
                String tempWedgeName = tempWedge.getName();

                // filling lines and labels for the CompareGraphPanel
                ((CompareGraphPanel)jpMCompare).addGraphPoints(tempWedgeName, getNumReferencePoints(tempWedgeName), getMeasurePoints(tempWedgeName));

                Settings settings = PlateQuality.getCurrentSettings();
                Iterator wedgeItr = wedges.iterator();
                while (wedgeItr.hasNext()) {
                    tempWedge = (Wedge) wedgeItr.next();

                    List<PQSDotPatch> measureList = getMeasurePoints(tempWedge.getName());
                    int numMeasurePoints = measureList.size();
                    PQSDotPatch patch = null;

                    for (int j = 0; j < numMeasurePoints; j++) {
                        patch = measureList.get(j);
                        // Skips missing entries, which are nulls in the measured wedge's point
                        // list, and patches that are not yet measured.
                        if (patch != null && patch.isMeasured()) {
                            CurveMeasurement cm = new CurveMeasurement(tempWedge.getName(), patch);

                            // This test will remove the placeholder measurements.
                            if (!cm.isPlaceHolder()) {
                                if (settings.getUsingCentimeters()) {
                                    cm.setUnits(Units.Centimeters);
                                } else {
                                    cm.setUnits(Units.Inches);
                                }
                                jtValues.add(cm);
                            }
                        }
                    }
                }
            }
        } finally {
            m_parent.setCursor(java.awt.Cursor.getDefaultCursor());
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // Only events from the series combo are handled. setCurve, deleteSeries and
        // loadCurveFromDevice detach this listener while they rebuild the combo, so the rebuild
        // itself does not trigger onSeriesSelected.
        if (e.getSource() == jcbSeries) {
            onSeriesSelected();
        }
    }

    // TableModelListener to handle the update of the table after a point has been dragged
    private TableModelListener tableUpdateListener = new TableModelListener() {
        // Forwards a cell change to onCurvePointUpdated using the first row and column of the
        // event. On the measure tab the table shows measured values, so the reference graph is
        // left alone there.
        public void tableChanged(TableModelEvent e) {
            // Only update the points on the graph for the reference mode.
          if (inMeasureMode()) {
            return;
          }
            onCurvePointUpdated(e.getFirstRow(), e.getColumn());
        }
    };

    public void enableGraphTableListener() {
        // Swing listener lists accept the same listener twice, so callers remove it before adding
        // it again. Programmatic edits such as those in addCurvePoint, removeCurvePoint and
        // onWedgeSelected are wrapped in disableGraphTableListener and this call.
        jtGraphPoints.getModel().addTableModelListener(tableUpdateListener);
    }

    public void disableGraphTableListener() {
        jtGraphPoints.getModel().removeTableModelListener(tableUpdateListener);
    }

    public void enableWedgeTableListener() {
        // Same pattern for the wedge table's selection model. It is used while rows are removed or
        // rebuilt so that onWedgeSelected does not run on a table in flux.
        jtWedges.getSelectionModel().addListSelectionListener(wedgeTableListener);
    }

    public void disableWedgeTableListener() {
        jtWedges.getSelectionModel().removeListSelectionListener(wedgeTableListener);
    }

    public boolean inReferenceMode() {
        // Both mode checks compare the selected outer tab with the two tab panels, so once both
        // tabs exist exactly one of them is true.
        JPanel selectedPanel = (JPanel)jtpCurveTypes.getSelectedComponent();
        return (selectedPanel == jpReference);
    }

    public boolean inMeasureMode() {
        JPanel selectedPanel = (JPanel)jtpCurveTypes.getSelectedComponent();
        return (selectedPanel == jpMeasure);
    }

    /**
     * Loads the job by id and delegates; a datastore failure is only printed, leaving the view
     * unchanged.
     */
    public void onJobSelected(String jobId, String wedgeName) {
        try
        {
            onJobSelected(Job.getJob(jobId,m_manager), wedgeName);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }
    }

    /**
     * Reloads the wedge table for the job and selects the row named wedgeName, or the first row
     * when wedgeName is empty. The wedge listener is off while the tables and the five graphs are
     * cleared and refilled. It is back on before the final selection, so that selection is the one
     * that runs onWedgeSelected.
     */
    public void onJobSelected(Job job, String wedgeName) {

        Wedge tempWedge = null;

        // Remove any previous values
        disableWedgeTableListener();
        jtGraphPoints.removeAllRows();
        jtWedges.removeAllRows();

        ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).removeAllPoints();
        ((GainGraphPanel)jpGain).removeAllPoints();
        ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).removeAllPoints();
        ((MeasureGainGraphPanel)jpMGain).removeAllPoints();
        ((CompareGraphPanel)jpMCompare).removeAllPoints();
        // Appends the job's wedges to the emptied wedge table and rebuilds the values table from
        // their measured points in the current series.
        refreshAvailableWedges(job);
        enableWedgeTableListener();

        // Names are matched exactly against column 1; when none matches, no row is selected here.
        if (wedgeName.length() > 0) {
            for (int i = 0 ; i < jtWedges.getRowCount(); i++) {
                String tableWedgeName = (String) jtWedges.getValueAt(i, 1);
                if (tableWedgeName.equals(wedgeName)) {
                    jtWedges.setRowSelectionInterval(i,i);
                    break;
                }
            }
        } else {
            if (jtWedges.getRowCount() > 0) {
                jtWedges.setRowSelectionInterval(0,0);
            }
        }
    }

    public void selectJob() {

        // Centres a 300 by 290 dialog. On a 1920 by 1080 screen, screenX is 960 - 150 = 810 and
        // screenY is 540 - 145 = 395.
        int width = 300;
        int height = 290;

        // Get the screen dimension.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        StringBuffer jobId = new StringBuffer();
        BooleanMutable flag = new BooleanMutable(false);

        JobSelectDialog jobDlg = new JobSelectDialog(this.getCurveDialog(), this);

        jobDlg.setSize(300, 290);
        jobDlg.setLocation(screenX, screenY);
        jobDlg.setVisible(true);
    }

    /**
     * Sets the job as the current job.
     */
    public void setJob(Job job) {
        // Records the job id here and in the current settings, shows the job's display name on
        // both tabs, and reloads the wedge table with the first wedge selected.
        m_currentJobId = job.getId();
        PlateQuality.getInstance();
        Settings settings = PlateQuality.getCurrentSettings();
        settings.setCurveJobId(m_currentJobId);
        jlJobName.setText(job.getDisplayName());
        jlMJobName.setText(job.getDisplayName());
        onJobSelected(job, "");
    }

    /**
     * Sets the measurement series as the current measurement series and
     * the selected wedge as the current wedge.
     */
    public void setCurve(Job job, String seriesLabel, Wedge wedge) {
        // Selects seriesLabel in the series combo and the given wedge in the wedge table for the
        // job. When the label is the localized new-series entry, a new series is first created,
        // persisted and attached to the job. Its own label then takes the place of that entry so
        // the combo can select it.
        try{
            boolean startedNewSeries = false;

            if (seriesLabel.equals(PlateQuality.getResourceBundle().getString("NewSeriesSelection"))) {
                startedNewSeries = true;
                MeasurementSeries newSeries = new MeasurementSeries();
                newSeries.persist(m_manager);
                job.addMeasurementSeries(newSeries);
                job.persist(m_manager);
                seriesLabel = newSeries.getLabel();
            }

            // The item listener is off while the combo is rebuilt and the label selected. setJob
            // below reloads the wedge list, and with it the measure view, for the selected series.
            jcbSeries.removeItemListener(this);
            Iterator seriesIter = ((Job)job).getMeasurementSeries(m_manager).iterator();
            jcbSeries.removeAllItems();
            while(seriesIter.hasNext()) {
                MeasurementSeries currentSeries = (MeasurementSeries)seriesIter.next();
                // Each item carries the series id as well as the label; getCurrentSeries later
                // reads the id.
                jcbSeries.addItem(currentSeries.getId(), currentSeries.getLabel());
            }
            jcbSeries.setSelectedItem(seriesLabel);
            jcbSeries.addItemListener(this);

            setJob(job);

            // setJob selected the first wedge. This moves the selection to the requested wedge,
            // which runs onWedgeSelected again through the wedge listener, and scrolls that row
            // into view.
            int selectedWedgeIndex = jtWedges.rowIndexOf(wedge);
            jtWedges.setRowSelectionInterval(selectedWedgeIndex,selectedWedgeIndex);
            jScrollPane1.scrollRectToVisible(jtWedges.getCellRect(selectedWedgeIndex, 1, true));
            ((CompareGraphPanel)jpMCompare).setWedgeSelected(wedge.getId(), true);
        }
        catch (DatastoreException dse) {
            dse.printStackTrace();
        }
    }

    /**
     * Creates one empty patch per table row, then copyTo fills them in row order. An open cell
     * editor is stopped first so that a value still being typed reaches the table model and is
     * included.
     */
    public List<PQSDotPatch> getCurrentReferencePointsFromGraphPointsTable() {
        List<PQSDotPatch> curvePoints = new ArrayList<PQSDotPatch>();
        for (int i = 0; i < jtGraphPoints.getRowCount(); i++) {
            curvePoints.add(new PQSDotPatch());
        }

        TableCellEditor cellEditor = jtGraphPoints.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }

        jtGraphPoints.copyTo(curvePoints);

        return curvePoints;
    }


    /**
     * Writes the table's points into the wedge at m_lastSelectedRow rather than the selected row.
     * checkForWedgeChange calls this from onWedgeSelected after the selection has already moved,
     * while the table still holds the previous wedge's points. From the save button both rows are
     * the same.
     */
    public void saveWedge() {
        List<PQSDotPatch> curvePoints = getCurrentReferencePointsFromGraphPointsTable();
        Wedge wedge = getWedge(m_lastSelectedRow);
        try {
            wedge.setPoints(curvePoints, m_manager);
            wedge.setReference(true);
            wedge.persist(m_manager);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }
        ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).setChanged(false);
    }

    /**
     * Deletes the selected reference wedge after confirmation, together with its measured
     * counterparts in every series that uses it, then selects a neighbouring row. A measured wedge
     * with data stops the whole deletion with an error. The one exception is a single point whose
     * reference is 0 while 0% is not measured, which is the copy onWedgeSelected seeds; only that
     * point is deleted. An empty measured wedge is deleted outright.
     */
    public void deleteWedge() {
        int selectedRow = jtWedges.getSelectedRow();
        Wedge wedgeToRemove = getCurrentWedge();
        if (wedgeToRemove == null) {
            return;
        }
        int newCount;
        try {
            ResourceBundle rsc = PlateQuality.getResourceBundle();
            if (!ConfirmDialog.displayConfirmDialog(m_parent, rsc.getString("QueryDeleteControlWedge"))) {
                return;
            }

            List<MeasurementSeries> seriesList = wedgeToRemove.getAssociatedSeries(m_manager);

            if (wedgeToRemove.isReference() && !seriesList.isEmpty()) {
                // check and delete the measured wedges of all associated series
                Iterator seriesItr = seriesList.iterator();
                while(seriesItr.hasNext()) {
                    MeasurementSeries series = (MeasurementSeries) seriesItr.next();
                    String measId = series.getMeasuredId(wedgeToRemove.getId());
                    Wedge measWedge = Wedge.getWedge(measId, m_manager);
                    if (measWedge != null && measWedge.getNumPoints() > 0) {
                        if (measWedge.getNumPoints() != 1 || PlateQuality.getCurrentSettings().getMeasureZeroPercent()) {
                            MessageDialog.displayMessageDialog(m_parent, rsc.getString("ErrorCannotDeleteControlWedge"));
                            return;
                        }

                        PQSDotPatch patch = (PQSDotPatch) measWedge.getPoints(m_manager).get(0);
                        if (patch.getReference() != 0.0) {
                            MessageDialog.displayMessageDialog(m_parent, rsc.getString("ErrorCannotDeleteControlWedge"));
                            return;
                        }

                        patch.delete(m_manager);
                    } 
                    else if (measWedge != null) {
                        measWedge.delete(m_manager);
                    }

                    // A series with a single reference id, which here is this wedge, is deleted as
                    // well.
                    if (series.getReferenceIds().size() == 1) {
                       series.delete(m_manager);
                    }
                 }
            }

            wedgeToRemove.delete(m_manager);
            Job job = Job.getJob(m_currentJobId, m_manager);
            // For the default job the wedge table is built from job-less reference wedges, so only
            // other jobs have the wedge removed from their list.
            if (!job.getId().equals(Job.getDefaultJobID())) {
              job.removeWedge(wedgeToRemove);
              job.persist(m_manager);
            }

            // The graph listener is switched off here and turned back on at the end. The wedge
            // listener is off only while the row is removed, so the removal does not run
            // onWedgeSelected.
            disableGraphTableListener();
            disableWedgeTableListener();
            jtWedges.removeRow(selectedRow);
            enableWedgeTableListener();
        }
        catch (DatastoreException dse) {
            MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
        }
        finally {
            // On a datastore error the message is shown and the code below still reselects a row
            // from the current row count.
            newCount = jtWedges.getRowCount();
        }

        wedgeToRemove = null;

        // Keeps the same row position, or the new last row when the deleted wedge was the last.
        // For example, with 4 rows and row 3 deleted, newCount is 3 and row 2 is selected.
        if (newCount > 0) {
            int newSelectedRow;
            if (selectedRow < newCount) {
                newSelectedRow = selectedRow;
            } else {
                newSelectedRow = newCount - 1;
            }

            jtWedges.setRowSelectionInterval(newSelectedRow, newSelectedRow);
            onWedgeSelected(newSelectedRow);
        } else {
            jtGraphPoints.removeAllRows();
            ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).removeAllPoints();
            ((GainGraphPanel)jpGain).removeAllPoints();
        }
        // The graph listener is switched back on for every path that reaches this point, and is
        // registered once, as onWedgeSelected may already have switched it on.
        disableGraphTableListener();
        enableGraphTableListener();
    }

    public void selectCurve() {
        selectCurve(false);
    }

    /**
     * Opens the curve selection dialog, centred on the screen, for the current job and wedge. It
     * first refuses with an error when the datastore holds no wedges at all. setMeasureMode is
     * passed on to the dialog; the measure tab's change listener passes true.
     */
    public void selectCurve(boolean setMeasureMode) {
        try
        {
            List<Wedge> masterWedgeList = Wedge.getWedges(m_manager);
            if (masterWedgeList.size() == 0) {
                MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorNoControlWedge"));
                return;
            }
        }
        catch (DatastoreException dse) {
            dse.printStackTrace();
            return;
        }

        int width = 350;
        int height = 270;

        // Get the screen dimension.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // For a 1280 by 1024 screen, screenX = 640 - 175 = 465 and screenY = 512 - 135 = 377.
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        Job job = null;
        try
        {
            // A failed lookup leaves the job null, and the dialog still opens.
            job = Job.getJob(m_currentJobId, m_manager);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
        }

        // getCurrentSelectedWedge falls back to the default wedge when no row is selected.
        CurveSelectDialog dlg = new CurveSelectDialog(getCurveDialog(), job, getCurrentSelectedWedge(), this, setMeasureMode);
        dlg.setSize(350, 270);
        dlg.setLocation(screenX, screenY);
        dlg.setVisible(true);
    }

    /**
     * Deletes the series selected in the combo after confirmation. If series remain, the first one
     * is selected, which runs onSeriesSelected because the listener is attached again by then. If
     * none remain, the view returns to the reference tab.
     */
    public void deleteSeries() {
        int numSeries = jcbSeries.getItemCount();

        if ((numSeries == 0) || (jcbSeries.getSelectedIndex() == -1)) {
            return;
        }

        String seriesLabel = (String)jcbSeries.getSelectedItem();
        String msg = PlateQuality.getResourceBundle().getString("QuerryDeleteSeries");
        if (!ConfirmDialog.displayConfirmDialog(m_parent, msg)) {
            return;
        }

        try {
            // get the series
            MeasurementSeries series = this.getCurrentSeries();
            series.delete(m_manager);

            // Detached so that removing the item itself triggers no onSeriesSelected.
            jcbSeries.removeItemListener(this);
            jcbSeries.removeItem(seriesLabel);
            jcbSeries.addItemListener(this);

            // get the new number of series
            numSeries = jcbSeries.getItemCount();
            if (numSeries > 0) {
                // display the first series
                jcbSeries.setSelectedIndex(0);
            } else {
                jtpCurveTypes.setSelectedComponent(jpReference);
            }
        }
        catch (DatastoreException dse) {
            MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
        }
    }

    public void loadCurveFromDevice() {
        // Reads the dot strips stored on the plate reader and records them as measurements of the
        // selected reference wedge. The first strip fills the current series row by row through
        // the public setMeasurePoint. Each further strip becomes a new series with a new measured
        // wedge built directly. Row 0 and the last reference row stand for 0% and 100%, so each
        // strip should carry refPoints.size() - 2 patches. On a mismatch an error is shown and the
        // strips stay on the device.
        m_parent.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

        int selectedRow = jtWedges.getSelectedRow();
        Job currentJob = getCurrentJob();
        Wedge currentWedge = null;
        // Without a selected wedge the cursor is reset at once, because this return comes before
        // the try whose finally block would otherwise reset it.
        if (jtWedges.getRowCount() != 0 && selectedRow > -1) {
            currentWedge = getCurrentWedge();
        }

        if (currentWedge == null) {
            m_parent.setCursor(Cursor.getDefaultCursor());
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorReferenceNotForStrip"));
            return;
        }

        // Remembered so the same wedge can be reloaded by onWedgeSelected once the strips are
        // stored.
        int selectionIndex = jtWedges.rowIndexOf(currentWedge);


        try {
            PlateQuality.getInstance();
            IPlateReader plateReader = PlateQuality.getPlateReader();

            try {
                PlateQuality.getInstance();
                // On any run but the first, a reader that is not awake stops the load with a
                // connection-lost message; every return inside passes the outer finally, which
                // restores the cursor.
                if ((PlateQuality.isFirstTime() == false) && (plateReader.isDeviceAwake() == false)) {
                    MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorConnectionLostLoad"));
                    return;
                }

                List<DotStrip> strips = plateReader.loadDotStrips();

                if(strips.size() == 0) {
                    MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorDeviceHasNoCurves"));
                    return;
                }

                // Places the write cursor: row 0 when the device measures 0%, otherwise row 1,
                // because row 0 is then filled from the reference.
                if (PlateQuality.getCurrentSettings().getMeasureZeroPercent()) {
                    jtGraphPoints.setRowSelectionInterval(0, 0);
                } else {
                    jtGraphPoints.setRowSelectionInterval(1, 1);
                }

                // refPoints.size() fixes the expected shape. With 12 reference points, rows 1 to
                // 10 take device values, and rows 0 and 11 take the 0% and 100% points.
                List<PQSDotPatch> refPoints = currentWedge.getPoints(m_manager);

                // Only the first strip goes into the currently selected series.
                DotStrip dotStrip = strips.get(0);
                List<MeasuredDotPatch> rawDots = dotStrip.getDotPatches();

                StringBuffer error = new StringBuffer();

                // load the first one into the 0% with the first reference
                if (PlateQuality.getCurrentSettings().getMeasureZeroPercent()) {
                    // With 0% measured, a copy of the reference wedge's first point is stored as the
                    // row 0 measurement, and the selection moves on to row 1 before the strip's
                    // patches follow.
                    PQSDotPatch zeroMeas = new PQSDotPatch(refPoints.get(0));
                    zeroMeas.setId(null);
                    zeroMeas.persist(m_manager);
                    setMeasurePoint(zeroMeas, error);
                }

                Iterator rawDotIter = rawDots.iterator();
                // Raw dot i pairs with reference point i + 1. With 12 reference points at most 10
                // dots are read; extra dots are ignored, and a short strip simply stops earlier.
                for (int i = 0; rawDotIter.hasNext() && i < refPoints.size()-2; i++) {

                    MeasuredDotPatch rawDot = (MeasuredDotPatch)rawDotIter.next();
                    PQSDotPatch refDot = refPoints.get(i+1);

                    // create a pqsdotpatch object out of it
                    PQSDotPatch newDot = new PQSDotPatch(rawDot);
                    // Each measured patch takes the reference value of the row it fills.
                    newDot.setReference(refDot.getReference());

                    // make sure the measured value is positive
                    newDot.setMeasured(Math.abs(newDot.getMeasured()));
                    newDot.setUser(PlateQuality.getInstance().getUserName());
                    // Index i + 1 matches the row the cursor is on: in both 0% modes the first raw
                    // dot is written at row 1.
                    newDot.setIndex(i+1);

                    newDot.persist(m_manager);

                    // setMeasurePoint writes at the cursor and moves it on. If it fails the loop
                    // ends, and the points already persisted stay in place.
                    if (!setMeasurePoint(newDot, error)) {
                        MessageDialog.displayMessageDialog(m_parent, error.toString());
                        return;
                    }
                }

                // With 100% measured, the last row is selected and a copy of the reference wedge's
                // last point is stored there. Without it, the public setMeasurePoint has already filled
                // that row from the reference once the selection reached it.
                if (PlateQuality.getCurrentSettings().getMeasureHundredPercent()) {
                    // Moves the cursor to the last row explicitly, since a short strip may have
                    // left it on an earlier row.
                    jtGraphPoints.setRowSelectionInterval(refPoints.size()-1, refPoints.size()-1);
                    PQSDotPatch hundredMeas = new PQSDotPatch(refPoints.get(refPoints.size()-1));
                    hundredMeas.setId(null);
                    hundredMeas.persist(m_manager);
                    setMeasurePoint(hundredMeas, error);
                }

                // process multiple dot strips
                if (strips.size() > 1) {
                    MeasurementSeries theSeries = getCurrentSeries();
                    // The first strip's timestamp is stored on the current series; each further
                    // strip stamps the new series made for it.
                    theSeries.setTimestamp(dotStrip.getTimestamp());
                    theSeries.persist(m_manager);

                    PQSDotPatch zeroRefPatch = refPoints.get(0);
                    PQSDotPatch hundredRefPatch = refPoints.get(refPoints.size()-1);
                    // Synthetic patches with values 0 and 100, used as the 0% and 100% rows of the
                    // extra series when the device measures those points.
                    PQSDotPatch zeroDotPatch = new PQSDotPatch(new MeasuredDotPatch(new DotValue(0.0), new DotValue(0.0), 0.0, null, null));
                    PQSDotPatch hundredDotPatch = new PQSDotPatch(new MeasuredDotPatch(new DotValue(100.0), new DotValue(100.0), 0.0, null, null));

                    // One new series and one measured wedge per extra strip, starting at the
                    // second strip.
                    for (int k = 1; k < strips.size(); k++) {
                        MeasurementSeries measSeries = new MeasurementSeries();
                        measSeries.setTimestamp(strips.get(k).getTimestamp());
                        measSeries.persist(m_manager);
                        currentJob.addMeasurementSeries(measSeries);

                        // get the name for the wedge
                        Object[] messageArgs = {measSeries.getId(), currentWedge.getName()};
                        java.text.MessageFormat formatter = new java.text.MessageFormat("");
                        formatter.setLocale(java.util.Locale.getDefault());
                        formatter.applyPattern(PlateQuality.getResourceBundle().getString("NewWedgeName"));
                        // The name comes from the localized NewWedgeName pattern, with the new
                        // series id and the reference wedge's name as arguments, the same rule
                        // setMeasurePoint and onWedgeSelected use.
                        String name = formatter.format(messageArgs);

                        List<MeasuredDotPatch> nextRawDots = strips.get(k).getDotPatches();
                        Wedge measuringWedge = new Wedge();

                        List<PQSDotPatch> measPoints = new ArrayList<PQSDotPatch>();
                        // Row 0 of the new measured wedge: the synthetic 0 patch when 0% is
                        // measured, otherwise the reference wedge's own first point.
                        if (PlateQuality.getCurrentSettings().getMeasureZeroPercent()) {
                            zeroDotPatch.setUser(PlateQuality.getInstance().getUserName());
                            zeroDotPatch.setIndex(0);
                            zeroDotPatch.setId(null);
                            zeroDotPatch.persist(m_manager);
                            measPoints.add(zeroDotPatch);
                        } else {
                            zeroRefPatch.setUser(PlateQuality.getInstance().getUserName());
                            zeroRefPatch.setIndex(0);
                            zeroRefPatch.setId(null);
                            zeroRefPatch.persist(m_manager);
                            measPoints.add(zeroRefPatch);
                        }

                        Iterator nextRawDotIter = nextRawDots.iterator();
                        for (int i = 0; nextRawDotIter.hasNext() && i < refPoints.size()-2; i++) {
                            MeasuredDotPatch nextRawDot = (MeasuredDotPatch)nextRawDotIter.next();
                            PQSDotPatch refDot = refPoints.get(i+1);

                            // create a pqsdotpatch object out of it
                            PQSDotPatch newDot = new PQSDotPatch(nextRawDot);
                            newDot.setReference(refDot.getReference());
                            newDot.setMeasured(Math.abs(newDot.getMeasured()));
                            newDot.setUser(PlateQuality.getInstance().getUserName());
                            newDot.setIndex(i+1);
                            newDot.setId(null);
                            newDot.persist(m_manager);
                            measPoints.add(newDot);
                        }

                        // Pads a short strip with nulls so the list still has one entry per
                        // reference point. With 12 reference points and 8 raw dots, 2 nulls
                        // follow, giving 1 + 8 + 2 + 1 = 12.
                        if (nextRawDots.size() < refPoints.size()-2) {
                            // we are missing some of the measured values, so they
                            // should be null
                            for (int i = 0; i < refPoints.size()-2-nextRawDots.size(); i++) {
                                measPoints.add(null);
                            }
                        }

                        // Last entry: the synthetic 100 patch when 100% is measured, otherwise the
                        // reference wedge's last point.
                        if (PlateQuality.getCurrentSettings().getMeasureHundredPercent()) {
                            hundredDotPatch.setUser(PlateQuality.getInstance().getUserName());
                            hundredDotPatch.setIndex(refPoints.size());
                            hundredDotPatch.setId(null);
                            hundredDotPatch.persist(m_manager);
                            measPoints.add(hundredDotPatch);
                        } else {
                            hundredRefPatch.setUser(PlateQuality.getInstance().getUserName());
                            hundredRefPatch.setIndex(refPoints.size());
                            hundredRefPatch.setId(null);
                            hundredRefPatch.persist(m_manager);
                            measPoints.add(hundredRefPatch);
                        }

                        measuringWedge.setPoints(measPoints, m_manager);
                        measuringWedge.setReference(false);
                        measuringWedge.setName(name);
                        measuringWedge.persist(m_manager);

                        // Links the reference wedge to its measured wedge in the new series.
                        measSeries.setMeasurement(currentWedge, measuringWedge);
                        measSeries.persist(m_manager);
                    }
                    // persist here
                    currentJob.persist(m_manager);

                    // re-poll the series selection
                    jcbSeries.getSelectedItem();
                    // The combo is rebuilt from the job's series with the listener off, and the
                    // previous index is restored so the same position stays selected.
                    int thisIndex = jcbSeries.getSelectedIndex();
                    jcbSeries.removeItemListener(this);
                    Iterator seriesIterator = currentJob.getMeasurementSeries(m_manager).iterator();
                    jcbSeries.removeAllItems();
                    while (seriesIterator.hasNext()) {
                        MeasurementSeries currentMeasSeries = (MeasurementSeries)seriesIterator.next();
                        jcbSeries.addItem(currentMeasSeries.getId(), currentMeasSeries.getLabel());
                    }
                    jcbSeries.setSelectedIndex(thisIndex);
                    jcbSeries.addItemListener(this);
                }

                boolean numPointsDiffecence= false;
                // A strip must hold exactly two fewer patches than the reference has points; for
                // example, 12 points need 10 patches. The first strip is checked here, then every
                // strip, the first included, below.
                if (refPoints.size() != rawDots.size()+2) {
                    numPointsDiffecence = true;
                }

                if (!numPointsDiffecence) {
                    // if the first strip is equal to the number of reference points
                    // see if the rest are too
                    for (int i = 0; i < strips.size(); i++) {
                        if (refPoints.size() != strips.get(i).getDotPatches().size()+2) {
                           numPointsDiffecence = true;
                        }
                    }
                }

                // The check runs after the strips are stored, so a mismatch keeps the stored
                // points and only skips clearing the device.
                if (numPointsDiffecence) {
                    // display error here
                    Object[] messageArgs = {Integer.toString(rawDots.size() + 2)};
                    java.text.MessageFormat formatter = new java.text.MessageFormat("");
                    formatter.setLocale(java.util.Locale.getDefault());
                    formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorWrongNumberOfPoints"));
                    String msg = formatter.format(messageArgs);

                    MessageDialog.displayMessageDialog(m_parent, msg);
                    return;
                }

                // Strips are cleared from the reader only after every strip has passed the count
                // check.
                plateReader.clearDotStrips();
            }
            catch (DeviceException de) {
                String message = de.getMessage();
                // When the device exception wraps another exception, the wrapped exception's
                // message is shown instead.
                if (de.getNestedException() != null) {
                    message = de.getNestedException().getMessage();
                }

                MessageDialog.displayMessageDialog(m_parent, message);
                return;
            }
            catch (DatastoreException dse) {
                MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
                return;
            }

            // Reloads the wedge from the datastore so the table and graphs match what was stored.
            onWedgeSelected(selectionIndex);
        }
        finally {
            m_parent.setCursor(java.awt.Cursor.getDefaultCursor());
        }
    }

    public void deleteMeasuredValues() {
          // Deletes the selected wedge's measured points in the current series after confirmation.
          // They are removed from the values table and from the measured wedge, which is then
          // persisted and shown again. When 0% is not measured, a patch with reference 0 is kept,
          // because that is the reference copy onWedgeSelected seeds into row 0. With no wedge
          // rows, nothing is asked or done.
          boolean haveWedges = (jtWedges.getRowCount() > 0);
          Wedge wedge = null;
          List<PQSDotPatch> points = null;
          List<PQSDotPatch> mPoints = null;
          if (haveWedges) {
            // ask the user if they wish to remove the values on the selected wedge
            String msg = PlateQuality.getResourceBundle().getString("QueryDeleteValues");
            if (!ConfirmDialog.displayConfirmDialog(m_parent, msg)) {
              return;
            }

            wedge = getCurrentWedge();
            try {
              Settings settings = PlateQuality.getCurrentSettings();
              points = wedge.getPoints(m_manager);
              MeasurementSeries series = getCurrentSeries();
              Wedge mWedge = series.getMeasuredWedge(wedge, m_manager);
              mPoints = mWedge.getPoints(m_manager);
                // remove all of the measured values

                Iterator iter = mPoints.iterator();
                PQSDotPatch zeroPatch = null;
                while (iter.hasNext()) {
                  PQSDotPatch patch = (PQSDotPatch) iter.next();
                  if (patch != null) {
                      if (!settings.getMeasureZeroPercent() && patch.getReference() == 0) {
                          continue;
                      }
                    patch.delete(m_manager);
                    // remove the measurement from the values table also
                    iter.remove();
                    jtValues.remove(patch);
                  }
                  else {
                      // Null entries, such as the padding added for a short device strip, are
                      // dropped from the list too.
                      iter.remove();
                  }
                }

                // The measured wedge now holds only the patches that were kept.
                mWedge.setPoints(mPoints, m_manager);
                mWedge.persist(m_manager);
                jtGraphPoints.populate(new MeasuredWedge(wedge, mWedge, settings.getMeasureZeroPercent(), settings.getMeasureHundredPercent()));

                // Called for its side effect: when the repopulated table has no selected row, it
                // selects row 0 or 1 so the next measurement starts there.
                int nextPointIndex = getNextPointIndex();

                ((MeasureCharacteristicsGraphPanel) jpMCharacteristics).loadGraphPoints(points, mPoints);
                ((MeasureGainGraphPanel) jpMGain).loadGraphPoints(points, mPoints);
                ((CompareGraphPanel)jpMCompare).addGraphPoints(wedge.getId(),points.size() ,mPoints);
            } catch (DatastoreException dse) {
              dse.printStackTrace();
            }
          }
    }

    public void setMeasuredValuesAsReference() {
        // Turns the selected wedge's measured curve in the current series into a new reference
        // wedge, under a name asked from the user. Each new point copies a measured patch and
        // takes the index and tolerances of the reference point in the same position. So the
        // measured list must be exactly as long as the reference list.
        List<PQSDotPatch> measuredPoints = getMeasurePoints();
        List<PQSDotPatch> referencePoints = getReferencePoints();
        PlateQuality.getInstance();
        Settings settings = PlateQuality.getCurrentSettings();

        if (measuredPoints == null) {
            return;
        }

        // A null measured list, from the reference tab or a missing selection, already returned
        // above; here a list of another length is refused.
        if (measuredPoints.size() != referencePoints.size()) {
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorNotEnoughReferenceValues"));
            return;
        }

        StringBuffer newName = new StringBuffer();
        BooleanMutable flag = new BooleanMutable(false);

        // The dialog is modal, so flag and newName hold its result once setVisible returns.
        NewWedgeNameDialog dialog = new NewWedgeNameDialog(PlateQuality.getResourceBundle().getString("WedgeTypeNew"), this, flag, newName);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(m_parent);
        dialog.pack();
        dialog.setVisible(true);

        if (flag.getValue() == true) {
            try {
                Wedge newWedge = new Wedge();
                newWedge.setName(newName.toString());
                newWedge.setReference(true);

                List<PQSDotPatch> newPoints = new ArrayList<PQSDotPatch>(measuredPoints.size());

                int i = 0;
                Iterator iter = measuredPoints.iterator();
                while (iter.hasNext()) {
                    PQSDotPatch measPoint = (PQSDotPatch)iter.next();
                    PQSDotPatch refPoint = referencePoints.get(i++);
                    PQSDotPatch newPoint = new PQSDotPatch(measPoint);

                    newPoint.setId(null);
                    // Index and tolerances come from the reference point at the same position; the
                    // measured values come from the device patch.
                    newPoint.setIndex(refPoint.getIndex());
                    newPoint.setLowerTolerance(refPoint.getLowerTolerance());
                    newPoint.setUpperTolerance(refPoint.getUpperTolerance());
                    newPoint.setIsReference();
                    newPoint.persist(m_manager);
                    newPoints.add(newPoint);
                }
                newWedge.setPoints(newPoints, m_manager);
                newWedge.persist(m_manager);
                Job job = Job.getJob(m_currentJobId, m_manager);
                // For the default job the new wedge stays job-less, which is how
                // refreshAvailableWedges finds the default job's wedges.
                if (!job.getId().equals(Job.getDefaultJobID())) {
                  job.addWedge(m_manager, newWedge);
                  job.persist(m_manager);
                }
                // Appends and selects the new row. The selection runs onWedgeSelected through the
                // wedge listener, and on the measure tab that creates an empty measured wedge for
                // it in the current series.
                jtWedges.add(newWedge);
                int newIndex = jtWedges.getRowCount() - 1;

                ((CompareGraphPanel)jpMCompare).addAvailableWedge(newWedge);
                jtWedges.setRowSelectionInterval(newIndex, newIndex);
            }
            catch (DatastoreException dse) {
                MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
             }
        }
    }

    public int getNumReferencePoints(String wedgeName)
    {
      // Counts the point ids of the first wedge, in table order, whose name equals wedgeName;
      // returns 0 when none matches. Each call loads every wedge row from the datastore.
      int result = 0;
      Iterator iter = getWedges().iterator();
      while(iter.hasNext())
      {
            Wedge wedge = (Wedge)iter.next();
            if(wedgeName.equals(wedge.getName()))
                return wedge.getPointIds().size();
      }
      return result;
    }

    /**
     * This method should return the reference points of the current wedge. This
     * the similiar to the points shown in the graph points table when the reference
     * tab is selected. The returned list should be in the same order as they
     * are shown in the graph points table, and also the measured points returned
     * from getMeasurePoints().
     *
     * @see #getMeasurePoints()
     */
    public List<PQSDotPatch> getReferencePoints() {
        try
        {
          // An empty list, not null, signals no selection or a datastore failure, so callers can
          // use size() directly.
          int numWedges = jtWedges.getRowCount();
          int selectedRow = jtWedges.getSelectedRow();
             if ((numWedges == 0) || (selectedRow == -1)) {
                 return new ArrayList<PQSDotPatch>();
             }

             Wedge wedge = getCurrentWedge();
          return wedge.getPoints(m_manager);
        }
      catch (DatastoreException dse) {
        dse.printStackTrace();
        return new ArrayList<PQSDotPatch>();
      }
  }

  /**
   * Returns the reference point of the current wedge at the given index, or
   * null if the index is out of range.
   */
  public PQSDotPatch getReferencePoint(int index) {
        // Loads the whole point list on each call, so setMeasurePoint reloads the reference wedge
        // once per stored point.
        List<PQSDotPatch> refPoints = getReferencePoints();
        if (index >= 0 && index < refPoints.size()) {
            return refPoints.get(index);
        }
        return null;
  }

  /**
   * Returns the measured points of the wedge named wedgeName in the current series. The name loop
   * does not stop at a match, so with duplicate names the last matching row wins. An empty list
   * comes back when there is no series (for example on the reference tab), when the wedge table is
   * empty, or when no measured wedge exists. The if guards the whole try block.
   */
  public List<PQSDotPatch> getMeasurePoints(String wedgeName)
  {

   MeasurementSeries series = getCurrentSeries();
   Wedge measuredWedge = null;
   List<PQSDotPatch> result = new ArrayList<PQSDotPatch>();
   if(series != null && jtWedges.getRowCount()>0)
     try{
         Iterator wedgeItr = getWedges().iterator();
         while (wedgeItr.hasNext()) {
             Wedge wedge = (Wedge)wedgeItr.next();
             if(wedgeName.equals(wedge.getName())) {
                measuredWedge = series.getMeasuredWedge(wedge.getId(), m_manager);
             }
         } 
         if (measuredWedge == null) {
          return result;
         } else {
             return measuredWedge.getPoints(m_manager);
         }                          
     } catch (DatastoreException dse){
           MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
           dse.printStackTrace();
           return result;
     }
    
   return result;
  }
    /**
     * This should return the measured points for the current wedge. This is
     * similar to the points shown in the graph points table when the measure
     * tab is selected. The returned list should be in the same order as they
     * are shown in the graph points table, and also the points returned from
     * getReferencePoints().
     * @see #getReferencePoints()
     */
    public List<PQSDotPatch> getMeasurePoints() {
        // Unlike the name-based overload, this returns null for no selected wedge, no series or a
        // failed measured-wedge lookup. It returns an empty list when there is no measured wedge
        // or its points cannot be read.
        int numWedges = jtWedges.getRowCount();
        int selectedRow = jtWedges.getSelectedRow();
        if ((numWedges == 0) || (selectedRow == -1)) {
            return null;
        }

        MeasurementSeries series = getCurrentSeries();
        if (series == null) {
            return null;
        }
        Wedge referenceWedge = null;
        Wedge measuredWedge = null;
        try {
          referenceWedge = getCurrentWedge();
          measuredWedge = series.getMeasuredWedge(referenceWedge.getId(), m_manager);
        }
        catch (DatastoreException dse) {
            MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
            dse.printStackTrace();
            return null;
        }

        if (measuredWedge != null) {
            try {
                return measuredWedge.getPoints(m_manager);
            }
            catch (DatastoreException dse) {
                dse.printStackTrace();
            }
        }

        return new ArrayList<PQSDotPatch>();
    }

    /**
     * This method should store the given patch as the selected measured point.
     * It is also assumed that the measured point will be stored in the next
     * available measured index. In addition a string buffer will be given to
     * hold any error messages that want to be displayed.
     */
    public boolean setMeasurePoint(PQSDotPatch newPatch, StringBuffer error) {  

        // Stores newPatch at the graph points cursor for the selected wedge in the current series,
        // creating the measured wedge on first use. It adds a values-table row unless the patch is
        // a placeholder. Only the no-wedge case writes into error; a missing series returns false
        // with error untouched, and a datastore failure shows its own dialog.
        jtGraphPoints.requestFocusInWindow();
        Settings settings = PlateQuality.getCurrentSettings();

        int numWedges = jtWedges.getRowCount();
        int selectedRow = jtWedges.getSelectedRow();

        // For example, with an empty wedge table error receives the localized ErrorNoWedges text
        // and false is returned.
        if ((numWedges == 0) || (selectedRow == -1)) {
            error.append(PlateQuality.getResourceBundle().getString("ErrorNoWedges"));
            return false;
        }

        MeasurementSeries series = getCurrentSeries();
        if (series == null) {
            return false;
        }
        Wedge referenceWedge = null;
        Wedge measuredWedge = null;
        try {
            referenceWedge = getCurrentWedge();
            measuredWedge = series.getMeasuredWedge(referenceWedge, m_manager);
            // The first point for this wedge in the series creates the measured wedge, named from
            // the NewWedgeName pattern with the series id and the reference wedge name. The series
            // link is made in the private overload.
            if (measuredWedge == null) {
                measuredWedge = new Wedge();

                // get the name for the wedge
                Object[] messageArgs = {series.getId(), referenceWedge.getName()};
                java.text.MessageFormat formatter = new java.text.MessageFormat("");
                formatter.setLocale(java.util.Locale.getDefault());
                formatter.applyPattern(PlateQuality.getResourceBundle().getString("NewWedgeName"));
                String name = formatter.format(messageArgs);

                measuredWedge.setName(name);
                measuredWedge.persist(m_manager);
            }

            // The private overload writes at the cursor, refreshes the table and graphs, and
            // advances the cursor.
            if (!setMeasurePoint( series, referenceWedge, measuredWedge, newPatch)) {
                return false;
            }

            CurveMeasurement cm = new CurveMeasurement(referenceWedge.getName(), newPatch);

            // This test will remove the placeholder measurements.
            if (!cm.isPlaceHolder()) {
                if (settings.getUsingCentimeters()) {
                    cm.setUnits(Units.Centimeters);
                } else {
                    cm.setUnits(Units.Inches);
                }
                jtValues.add(cm);
            }

            // When the 100% point is not measured, fill it from the reference
            if (getNextPointIndex() == referenceWedge.getNumPoints()-1) {
                if (!settings.getMeasureHundredPercent()) {
                    List<PQSDotPatch> refPoints = referenceWedge.getPoints(m_manager);
                    PQSDotPatch hundredRef = refPoints.get(refPoints.size()-1);

                    PQSDotPatch hundredMeas = new PQSDotPatch(hundredRef);
                    hundredMeas.setId(null);
                    hundredMeas.persist(m_manager);

                    if (!setMeasurePoint( series, referenceWedge, measuredWedge, hundredMeas)) {
                        return false;
                    }
                }
            }

            // Scrolls the graph points table to the row the next measurement will fill.
            jScrollPane2.getViewport().scrollRectToVisible(jtGraphPoints.getCellRect(getNextPointIndex(), 1, true));

        }
        catch (DatastoreException dse) {
           MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
           dse.printStackTrace();
           return false;
        }

        return true;
    }

    /**
     * This method tries to set the measured point in the given measuredwedge.
     * The measured wedge should be fully implemented with the measured values,
     * as well as series.
     *
     * @param series The series in which to set the measurement
     * @param referenceWedge The wedge to use as the reference point. This should
     *  be the wedge in which the measurement is being taken of...i.e the same
     *  wedge as being selected.
     * @param measuredWedge The wedge which will hold the measured values
     * @param newPatch The measurement to set to
     * @return false if an error is encountered, true if everything works correctly
     */
    private boolean setMeasurePoint(MeasurementSeries series, Wedge referenceWedge, Wedge measuredWedge, PQSDotPatch newPatch) {
        // Writes newPatch at the cursor row of measuredWedge, persists the wedge, links it to
        // referenceWedge in the series and persists the series. It then updates the table row and
        // all three measure graphs before advancing.
        try {
            Settings settings = PlateQuality.getCurrentSettings();
            // get the index of the new point, which is the selected row of the
            // graph points table
            int nextWedgePointIndex = getNextPointIndex();

            // The selected table row is used directly as the position inside the measured wedge.
            measuredWedge.setPoint(nextWedgePointIndex, newPatch, m_manager);

            measuredWedge.getPointIds();

            measuredWedge.persist(m_manager);
            series.setMeasurement(referenceWedge, measuredWedge);
            series.persist(m_manager);

            // Finally set the patch in the table and the graphs
            PQSDotPatch referencePoint = getReferencePoint(getNextPointIndex());
            jtGraphPoints.set(getNextPointIndex(), new MeasuredPoint(referencePoint, newPatch));
            ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).addPoint( referencePoint, newPatch);

            ((MeasureGainGraphPanel) jpMGain).addNewPoint( referencePoint, newPatch);
            ((MeasureGainGraphPanel) jpMGain).addPoint( referencePoint, newPatch);

            ((CompareGraphPanel)jpMCompare).addNewPoint(referenceWedge, newPatch);

            // Must come last, because the table and graph updates above read the current cursor
            // row.
            incrementPointIndex();
        }
        catch (DatastoreException dse) {
           MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
           dse.printStackTrace();
           return false;
        }

        return true;
    }

    /**
     * Reads the write cursor. When no row is selected it selects a start row: 0 if 0% is measured
     * and 1 otherwise, because row 0 then holds the reference copy. Selecting a row beyond the
     * table's end makes JTable throw IllegalArgumentException, so the table needs two rows, or one
     * when 0% is measured.
     */
    public synchronized int getNextPointIndex() {
        int selected = jtGraphPoints.getSelectedRow();

        if (selected == -1) {
            PlateQuality.getInstance();
            Settings settings = PlateQuality.getCurrentSettings();

            if (settings.getMeasureZeroPercent()) {
              selected = 0;
              jtGraphPoints.setRowSelectionInterval(selected, selected);
            }
            else {
              selected = 1;
              jtGraphPoints.setRowSelectionInterval(selected, selected);
            }
        }

        return selected;
    }

    /**
     * Moves the cursor one row down. On the last row the selection is cleared and
     * getNextPointIndex picks the start row, so writing wraps around. For example, with 12 rows
     * and 0% not measured, row 11 is followed by row 1.
     */
    public int incrementPointIndex() {
        int selected = getNextPointIndex();
        PlateQuality.getInstance();
        Settings settings = PlateQuality.getCurrentSettings();

        if (selected == jtGraphPoints.getModel().getRowCount() - 1) {
            jtGraphPoints.removeRowSelectionInterval(0, jtGraphPoints.getModel().getRowCount() - 1);
            selected = getNextPointIndex();
        } else {
            selected++;
            jtGraphPoints.setRowSelectionInterval(selected, selected);
        }

        return selected;
    }

    /** Called when the selection of the current wedge changes */
    public void onWedgeSelected() {
        onWedgeSelected(jtWedges.getSelectedRow());
    }

    /**
     * Offers to save unsaved edits of the reference characteristics graph before the view moves
     * on. Yes runs saveWedge, which writes to m_lastSelectedRow. No clears the changed flag so the
     * question is not asked again for the same edits.
     */
    public void checkForWedgeChange() {
        // check for changes or not saved points on the current wedge
        if (((ReferenceCharacteristicsGraphPanel)jpCharacteristics).isChanged()) {

            // ask the user if they want to save
            int width = 300;
            int height = 100;

            // Get the screen dimension.
            java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            BooleanMutable flag = new BooleanMutable(false);

            ConfirmDialog dialog = new ConfirmDialog(m_parent, flag, PlateQuality.getResourceBundle().getString("QuerySave"));
            dialog.setSize(width, height);
            dialog.setModal(true);

            // Centres the 300 by 100 dialog. On a 1920 by 1080 screen, x = 960 - 150 = 810 and y =
            // 540 - 50 = 490.
            int screenX = (screenSize.width / 2) - (width / 2);
            int screenY = (screenSize.height / 2) - (height / 2);
            dialog.setLocation(screenX, screenY);
            dialog.setVisible(true);

            // save the curve if they want to, otherwise discard the change flag
            if (flag.getValue()) {
                saveWedge();
            } else {
                ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).setChanged(false);
            }
        }
    }

    /**
     * Fills the graph points table and the graphs for the selected wedge. On the reference tab,
     * pending edits of the previous wedge are offered for saving first, then the reference points
     * are loaded. On the measure tab, the wedge's measured counterpart in the current series is
     * found or created, and reference and measured points are shown together. Every caller passes
     * the selected row, and the wedge itself is read from the current selection, so both agree.
     */
    public void onWedgeSelected( int selectedRow) {
        try {

            // Set before the -1 check; the finally block resets it on every exit, including that
            // early return.
            m_parent.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            // -1 arrives when the selection is cleared, for example while rows are removed; the
            // tables and graphs are then left as they are.
            if (selectedRow == -1) {
                return;
            }

            // Keeps the table rebuild below from running onCurvePointUpdated for each filled cell;
            // the listener is re-enabled after both branches.
            disableGraphTableListener();

            // Populate the graph points table
            if (inReferenceMode()) {
                // Must run before the table is cleared, because saveWedge reads the previous
                // wedge's points from it.
                checkForWedgeChange();

                boolean haveWedges = (jtWedges.getRowCount() > 0);
                Wedge wedge = null;
                List<PQSDotPatch> points = null;
                if (haveWedges) {
                    wedge = getCurrentWedge();
                    try {
                        points = wedge.getPoints(m_manager);
                    } catch (DatastoreException dse) {
                        dse.printStackTrace();
                    }
                }

                jtGraphPoints.removeAllRows();
                // A failed point load leaves points null and produces an empty table and empty
                // graphs.
                int numCurvePoints = (points == null) ? 0 : points.size();

                for (int i = 0; i < numCurvePoints; i++) {
                    PQSDotPatch point = points.get(i);
                    jtGraphPoints.add(point);
                }

                ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).loadGraphPoints(points);
                ((GainGraphPanel)jpGain).loadGraphPoints(points);
            }
            // measured tab
            else {
                boolean haveWedges = (jtWedges.getRowCount() > 0);
                Wedge wedge = null;
                List<PQSDotPatch> points = null;
                List<PQSDotPatch> measurePoints = null;
                if (haveWedges) {
                    wedge = getCurrentWedge();
                    try {
                        points = wedge.getPoints(m_manager);
                    } catch (DatastoreException dse) {
                        dse.printStackTrace();
                    }
                }

                try {
                    MeasurementSeries series = getCurrentSeries();
                    Wedge measWedge;

                    // An existing measured wedge is reused only when the series both references
                    // this wedge and has a measurement for it.
                    if (series.hasReferenceId(wedge) && series.hasMeasurement(wedge)) {
                      measWedge = series.getMeasuredWedge(wedge, m_manager);
                    }
                    else {
                      // no measurements exist for this wedge in the series, so
                      // create a measured wedge
                      if (!series.hasReferenceId(wedge)) {
                        series.addReferenceWedge(wedge);
                      }
                      measWedge = new Wedge();
                      // get the name for the wedge
                      Object[] messageArgs = {series.getId(), wedge.getName()};
                      java.text.MessageFormat formatter = new java.text.MessageFormat("");
                      formatter.setLocale(java.util.Locale.getDefault());
                      formatter.applyPattern(PlateQuality.getResourceBundle().getString("NewWedgeName"));
                      String name = formatter.format(messageArgs);

                      // When 0% is not measured, row 0 is seeded with a copy of the reference's
                      // first point. deleteWedge and deleteMeasuredValues recognise this copy by
                      // its reference value of 0.
                      if (!PlateQuality.getCurrentSettings().getMeasureZeroPercent()) {
                        PQSDotPatch zeroRef = (PQSDotPatch) wedge.getPoints(m_manager).get(0);
                        PQSDotPatch zeroMeas = new PQSDotPatch(zeroRef);
                        zeroMeas.setId(null);
                        zeroMeas.persist(m_manager);

                        measWedge.setPoint(0, zeroMeas, m_manager);
                      }

                      measWedge.setName(name);
                      measWedge.persist(m_manager);
                      series.setMeasurement(wedge,measWedge);

                      series.persist(m_manager);
                    }

                    measurePoints = measWedge.getPoints(m_manager);

                    Settings settings = PlateQuality.getCurrentSettings();
                    // MeasuredWedge pairs the reference and measured points for the table, using
                    // the 0% and 100% flags from the settings.
                    jtGraphPoints.populate(new MeasuredWedge(wedge, measWedge, settings.getMeasureZeroPercent(), settings.getMeasureHundredPercent()));

                    // Called for its side effect: it selects the start row when nothing is
                    // selected, so the next measurement has a target row.
                    int nextPointIndex = getNextPointIndex();

                    ((MeasureCharacteristicsGraphPanel) jpMCharacteristics).loadGraphPoints(points, measurePoints);
                    ((MeasureGainGraphPanel)jpMGain).loadGraphPoints( points, measurePoints);
                    ((CompareGraphPanel)jpMCompare).addGraphPoints(measWedge.getName(),points.size() ,measurePoints);

                    ((CompareGraphPanel)jpMCompare).setWedgeSelected(wedge.getId(), true);
                }
                catch (DatastoreException dse) {
                  dse.printStackTrace();
                }
            }
            enableGraphTableListener();

            // Recorded last, once the table holds this wedge's points, so a later saveWedge writes
            // back to the wedge the table shows.
            m_lastSelectedRow = selectedRow;
        }
        finally {
            m_parent.setCursor(java.awt.Cursor.getDefaultCursor());
        }
    }

    /** Called when the point graph changes */
    public void onCurvePointUpdated(int row, int column) {
        // Reflects an edited cell on the reference characteristics graph. Row 0 is left unchanged,
        // and only column 1 (position) and column 2 (reference value) count. An event covering
        // every column reports column -1 and is ignored too.
        if (row == 0) {
            return;
        }

        if ((column < 1) || (column > 2)) {
            return;
        }

        int x, y;

        NumberFormat nf = NumberFormat.getInstance();
        try {
            // Both cells are parsed with the default locale's NumberFormat and truncated to int:
            // in a locale with a decimal comma, 37,6 becomes 37. Text that does not parse leaves
            // the graph unchanged.
            x = (int) nf.parse((String)jtGraphPoints.getValueAt(row, 1)).doubleValue();
            y = (int) nf.parse((String)jtGraphPoints.getValueAt(row, 2)).doubleValue();
        }
        catch (ParseException pe) {
            return;
        }

        ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).movePoint(row, x, y);
    }


    /**
     * This will return the default reference wedge for properly calculating the
     * gain value. If there is no default wedge in the database querried by the
     * persistance manager, then a new default wedge is created and added to
     * the persistance manager. Returns null if the datastore access fails.
     *
     * @return the default reference wedge
     */
    Wedge getDefaultWedge() {

      // Finds the default wedge by its localized name with the reference flag set. When none
      // exists, it is created from DEFAULT_REF_WEDGE_VALUES with tolerances 1.0 and no job. The
      // first match is returned, and a datastore failure shows a message and yields null.
      Wedge defaultWedge = null;

      try
      {
      Wedge templateWedge = new Wedge();
       templateWedge.setName(PlateQuality.getResourceBundle().getString("DefaultWedgeName"));
      templateWedge.setReference(true);
      // The template's name and reference flag describe the wedge being searched for.
      List<Wedge> wedges = Wedge.findWedges(m_manager, templateWedge);

      if (wedges.size()<1)
      {
        defaultWedge = createReferenceWedge(PlateQuality.getResourceBundle().getString("DefaultWedgeName"), null, DEFAULT_REF_WEDGE_VALUES, 1.0, 1.0);
      }
      else
        defaultWedge = (Wedge)wedges.get(0);
      }
      catch(DatastoreException dse)
      {
        MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
      }

      return defaultWedge;
    }



    /**
     * This method creates a wedge with names, values, and tolerances created
     * by the caller. This should only be called with care!
     * If a job other than the default job is specified, the wedge is added to that job.
     */
    Wedge createReferenceWedge(String name, String jobId, double[] values, double lowTol, double upTol) throws com.fendador.pqs.datastore.DatastoreException
    {
      // Each value becomes one point whose measured and reference values both equal that value,
      // with indices starting at 1. For example, values {0, 50, 100} give points indexed 1, 2 and
      // 3.
      Wedge wedge = new Wedge();
      wedge.setName(name);
      wedge.setReference(true);

      Job defaultJob = Job.getDefaultJob(m_manager);
      Job thisJob = null;

      // A null jobId leaves the wedge without a job. For a non-default job the wedge's job id is
      // set, and any job looked up here, the default included, has the wedge added to it after
      // persisting.
      if (jobId != null)
      {
        thisJob = Job.getJob(jobId, m_manager);
        if (!thisJob.equals(defaultJob))
          wedge.setJobId(jobId);
      }


      List<PQSDotPatch> points = new ArrayList<PQSDotPatch>(values.length);
      for (int i = 0; i < values.length; i++)
      {
        PQSDotPatch point = new PQSDotPatch(i + 1);
        point.setMeasured(values[i]);
        point.setReference(values[i]);
        point.setLowerTolerance(lowTol);
        point.setUpperTolerance(upTol);
        points.add(point);
      }

      //add to database wedge, wedge points
      wedge.setPoints(points, m_manager);
      wedge.persist(m_manager);
      if (thisJob != null) {
        thisJob.addWedge(m_manager, wedge);
        thisJob.persist(m_manager);
      }

      return wedge;
    }


    /**
     * This method returns the currently selected wedge if its reference
     * values match the default reference wedge values
     */
    Wedge currentRefWedgeForLoad()
    {
        // Returns the selected wedge only when it has exactly as many points as
        // DEFAULT_REF_WEDGE_VALUES and each point's reference equals the matching value under
        // exact double comparison. Otherwise it returns null, also when nothing is selected or the
        // datastore fails.
        Wedge result = null;

        int selectedRow = jtWedges.getSelectedRow();

        if (jtWedges.getRowCount() == 0 || selectedRow <= -1)
            return result;

        Wedge referenceWedge = getCurrentWedge();

        try
        {
          List<PQSDotPatch> points = referenceWedge.getPoints(m_manager);
          if(points.size()==DEFAULT_REF_WEDGE_VALUES.length)
          {
          boolean posOk = true;

          Iterator iter = points.iterator();
            int i=0;
            while(iter.hasNext()) {
                PQSDotPatch point = (PQSDotPatch) iter.next();
                if(point.getReference()!= DEFAULT_REF_WEDGE_VALUES[i++])
                {
                    posOk = false;
                    break;
                }
            }
          if(posOk)
            result = referenceWedge;
          }
        }
        catch (DatastoreException dse)
        {
          dse.printStackTrace();
        }

        return result;
    }

    /**
     * Selection listener for the wedge table. It runs onWedgeSelected for every selection event,
     * including intermediate ones while a selection is adjusting. An event with nothing selected
     * passes -1, which onWedgeSelected ignores.
     */
    class WedgeTableSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            int selectedRow = jtWedges.getSelectedRow();
            onWedgeSelected(jtWedges.getSelectedRow());
        }
    }

    /**
     * Compares the trimmed name in column 1 of each row with wedgeName as given, case-sensitively.
     * For example, a row named " Cyan " matches "Cyan" but not " Cyan ".
     */
    public boolean wedgeExistsByName(String wedgeName) {
        int numWedges = jtWedges.getRowCount();
        for(int i = 0; i < numWedges; i++) {
            if(wedgeName.equals(((String)jtWedges.getValueAt(i, 1)).trim())) {
                return true;
            }
        }
        return false;
    }

    void doHelp() {
        // Opens this dialog's help topic through the main application.
        PlateQuality.getInstance().displayHelpDialog("hs215.htm");
    }

    void doPrint() {
        // Collects the parts to print for the visible tab and opens the print dialog. A
        // LinkedHashMap keeps insertion order, so the parts appear in the order added. The
        // reference tab gives two charts; the measure tab gives the values table, the
        // characteristics, gain and compare charts, and the selected values-table measurement when
        // there is one. A job that cannot be loaded ends the method.
        Job job = null;
        java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();
        try
        {
            job = Job.getJob(m_currentJobId, m_manager);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
            return;
        }

        if (job == null) {
            return;
        }

        java.util.LinkedHashMap<String, Renderable> renderableMap = new java.util.LinkedHashMap<String, Renderable>();
        Wedge currentWedge = getCurrentWedge();


        if (inReferenceMode()) {
            renderableMap.put(rsc.getString("CharacteristicsChart"), new RenderedCurve(job, jtpGraphs, (ReferenceCharacteristicsGraphPanel) jpCharacteristics, jtGraphPoints, rsc.getString("Reference"), currentWedge));
            renderableMap.put(rsc.getString("GainChart"), new RenderedCurve(job, jtpGraphs, (GainGraphPanel) jpGain, jtGraphPoints, rsc.getString("Reference"), currentWedge));
        } else {
            // the selected item is the series label, not the id
            String seriesLabel = (String) jcbSeries.getSelectedItem();
            renderableMap.put(rsc.getString("Table"), new MeasurementList(jtValues, job.getDisplayName(), seriesLabel));

            renderableMap.put(rsc.getString("CharacteristicsChart"), new RenderedCurve(job, jtpMGraphs, (MeasureCharacteristicsGraphPanel) jpMCharacteristics, jtGraphPoints, seriesLabel , currentWedge));
            renderableMap.put(rsc.getString("GainChart"), new RenderedCurve(job, jtpMGraphs, (MeasureGainGraphPanel) jpMGain, jtGraphPoints, seriesLabel, currentWedge));

            renderableMap.put(rsc.getString("CompareChart"), new RenderedCompareCurve(job, jtpMGraphs, (CompareGraphPanel) jpMCompare, jtGraphPoints, seriesLabel));

            // Only a measurement selected in the values table adds this part; with no row selected
            // it is omitted.
            PQSDotPatch measurement = getMeasurementFromValuesTable();
            if(measurement!=null) {
                renderableMap.put(rsc.getString("SelectedMeasurement"), new RenderedMeasurement(measurement, job, jtpMGraphs, null, jtGraphPoints, seriesLabel, currentWedge, this));
            }
        }

        com.fendador.platequality.PrintDialog.displayPrintDialog(m_parent, renderableMap);
    }

    void closeWindow() {
        // Hides and then disposes the owning dialog, releasing its native window resources.
        m_parent.setVisible(false);
        m_parent.dispose();
    }

    /**
     * This method adds a new point in the graph values table
     */
    public void addCurvePoint() {
        // Inserts a reference point before the selected row, halfway between it and the previous
        // row, and adds the point to both reference graphs. Row 0 or no selection is refused,
        // because there is no previous row.
        int selectedRow = jtGraphPoints.getSelectedRow();
        if (selectedRow == -1 || selectedRow == 0) {
            return;
        }

        java.util.Vector<String> rowData = new java.util.Vector<String>();
        DefaultTableModel model = (DefaultTableModel)jtGraphPoints.getModel();

        NumberFormat nf = NumberFormat.getInstance();
        try
        {
          double prevPos = nf.parse((String) jtGraphPoints.getValueAt(selectedRow - 1, 1)).doubleValue();
          double prevRefVal = nf.parse((String) jtGraphPoints.getValueAt(selectedRow - 1, 2)).doubleValue();
          double currPos = nf.parse((String) jtGraphPoints.getValueAt(selectedRow, 1)).doubleValue();
          double currRefVal = nf.parse((String) jtGraphPoints.getValueAt(selectedRow, 2)).doubleValue();

          // Programmatically set the position and value of the new row
          int newPos = (int) ((currPos + prevPos)/2);
          double newRefVal = newPos;
          if((prevPos!=prevRefVal) || (currPos!=currRefVal)) // these can't be the OOTB graph points; assign normal value
            newRefVal = (currRefVal + prevRefVal) / 2;

          // Use the tolerances of the current point
          double currTolPlus = nf.parse((String) jtGraphPoints.getValueAt(selectedRow, 3)).doubleValue();
          double currTolMinus = nf.parse((String) jtGraphPoints.getValueAt(selectedRow, 4)).doubleValue();

          // Formatting uses exactly two fraction digits in the default locale, so 26.75 becomes
          // 26.75 or 26,75.
          nf.setMaximumFractionDigits(2);
          nf.setMinimumFractionDigits(2);

          // Column 0 is one-based, so the new row at position selectedRow gets index selectedRow +
          // 1, and every following row moves up by one. Inserting at row 3 gives the new row index
          // 4, and the row that held 4 becomes 5.
          rowData.add(Integer.toString(selectedRow + 1));
          rowData.add(Integer.toString(newPos));
          rowData.add(nf.format(newRefVal));
          rowData.add(nf.format(currTolPlus));
          rowData.add(nf.format(currTolMinus));

          // The graph listener is off during renumbering and insertion, so these cell changes do
          // not move graph points.
          disableGraphTableListener();

          // Need to renumber rows
          for (int i = selectedRow; i < jtGraphPoints.getRowCount(); i++)
          {
            int oldIndex = Integer.parseInt((String) jtGraphPoints.getValueAt(i, 0));
            String newIndex = Integer.toString(oldIndex + 1);
            jtGraphPoints.setValueAt(newIndex, i, 0);
          }

          model.insertRow(selectedRow, rowData);
          enableGraphTableListener();
          ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).addPoint(selectedRow, newPos, newRefVal);
          ((GainGraphPanel)jpGain).addPoint(selectedRow, newPos, newRefVal);
        }
        catch (ParseException ex)
        {
          ex.printStackTrace();
        }


    }

    /**
     * Updates the position of the point in the table
     */
    public void updateCurvePoint(int index, double newValue) {
        // Writes newValue into column 2 of row index + 1, so index counts from the table's second
        // row: index 0 updates row 1. At most two fraction digits are kept, so 45.678 becomes
        // 45.68, or 45,68 in a locale with a decimal comma.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        jtGraphPoints.setValueAt(nf.format(newValue), index + 1, 2);
    }

    /**
     * This method removes the currently selected point from the graph
     */
    public void removeCurvePoint() {
        // Removes the selected reference point from the table and from both reference graphs. The
        // first and last rows stay, so a curve keeps its ends; trying to remove them, or having no
        // selection, only beeps.
        int selectedRow = jtGraphPoints.getSelectedRow();
        if (selectedRow == -1 || selectedRow == 0) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }

        if (selectedRow == jtGraphPoints.getRowCount() - 1) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }

        DefaultTableModel model = (DefaultTableModel)jtGraphPoints.getModel();

        disableGraphTableListener();

        // Need to renumber rows
        for (int i = selectedRow + 1; i < jtGraphPoints.getRowCount(); i++) {
            // Indices after the removed row shift down by one: removing the row with index 4 turns
            // 5 into 4, 6 into 5, and so on.
            int oldIndex = Integer.parseInt((String)jtGraphPoints.getValueAt(i, 0));
            String newIndex = Integer.toString(oldIndex - 1);
            jtGraphPoints.setValueAt(newIndex, i, 0);
        }

        model.removeRow(selectedRow);
        enableGraphTableListener();
        ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).removePoint(selectedRow);
        ((GainGraphPanel)jpGain).removePoint(selectedRow);
    }

    /**
     * Returns the name from column 1 of the selected row, or an empty string when nothing is
     * selected.
     */
    public String getCurrentWedgeName() {
        int rowNum = jtWedges.getSelectedRow();

        if(rowNum >= 0)
          return (String)jtWedges.getValueAt(rowNum, 1);
        else
          return "";
    }

    /**
     * Loads the selected wedge from the datastore on each call; returns null without a selection
     * or if the lookup fails.
     */
    public Wedge getCurrentWedge() {
        Wedge result = null;
        int rowNum = jtWedges.getSelectedRow();
        if(rowNum >= 0)
            result = getWedge(rowNum);

        return result;
    }

    /**
     * Falls back to the default wedge. getDefaultWedge runs even when a row is selected, so this
     * call can create the default wedge in the datastore.
     */
    public Wedge getCurrentSelectedWedge() {
        Wedge result = getDefaultWedge();
        int rowNum = jtWedges.getSelectedRow();
        if(rowNum >= 0)
            result = getWedge(rowNum);

        return result;
    }

    /**
     * Only the measure tab has a current series. On the reference tab this returns null, which
     * makes the measured-point lookups return null or empty there. The series is found by the id
     * stored with the combo item.
     */
    public MeasurementSeries getCurrentSeries() {
        MeasurementSeries currentSeries = null;

        if (inMeasureMode()) {
            String seriesId = jcbSeries.getSelectedId();
            if (seriesId != null) {
              try
              {
                currentSeries = MeasurementSeries.getMeasurementSeries(seriesId,m_manager);
              }
              catch (DatastoreException dse)
              {
                dse.printStackTrace();
              }
            }
        }

        return currentSeries;
    }

    /**
     * Returns null when no job id is set or the lookup fails.
     */
    public Job getCurrentJob() {
        Job currentJob = null;
        if (m_currentJobId != null) {
            try
            {
                currentJob = Job.getJob(m_currentJobId,m_manager);
            } catch (DatastoreException dse) {
                dse.printStackTrace();
            }
        }

        return currentJob;
    }

    /**
     * Returns the state of the auto-load-image checkbox, which setAutoLoadImage also saves in the
     * settings.
     */
    public boolean autoLoadImage() {
        return jckAutoLoadImage.isSelected();
    }

    /**
     * Marks the wedge as a reference, persists it and, unless the current job is the default one,
     * adds it to the job. A failure leaves the wedge table unchanged. Otherwise the new row is
     * appended, selected and loaded.
     */
    void addWedge(Wedge wedgeToAdd) {
        try {
            wedgeToAdd.setReference(true);
            wedgeToAdd.persist(m_manager);
            Job job = Job.getJob(m_currentJobId, m_manager);
            if (!job.getId().equals(Job.getDefaultJobID())) {
              job.addWedge(m_manager, wedgeToAdd);
              job.persist(m_manager);
            }
        } catch (DatastoreException dse) {
            dse.printStackTrace();
            return;
        }

        jtWedges.add(wedgeToAdd);
        int newIndex = jtWedges.getRowCount() - 1;
        jtWedges.setRowSelectionInterval(newIndex, newIndex);
        onWedgeSelected(newIndex);
    }

    /**
     * Offers to save pending reference edits, then shows a modal dialog that fills a new Wedge.
     * The wedge is added only when the dialog sets the flag.
     */
    void doNewWedge() {
        checkForWedgeChange();
        int width = 400;
        int height = 350;

        // Get the screen dimension.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        BooleanMutable flag = new BooleanMutable(false);
        Wedge wedge = new Wedge();
        NewWedgeDialog dialog = new NewWedgeDialog(this, wedge, flag);
        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        dialog.setModal(true);
        dialog.setVisible(true);

        if (flag.getValue()) {
            addWedge(wedge);
        }
    }

    /**
     * Modal name prompt centred on the screen; the caller reads flag and newWedgeName after it
     * returns.
     */
    void displayNewWedgeNameDialog(String subtitle, BooleanMutable flag, StringBuffer newWedgeName) {
        int width = 300;
        int height = 150;

        // Get the screen dimension.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        NewWedgeNameDialog dialog = new NewWedgeNameDialog(subtitle, this, flag, newWedgeName);
        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Offers to save pending edits and runs the modal import dialog for the current job. It then
     * appends that job's wedges to the wedge table through refreshAvailableWedges and selects the
     * first row.
     */
    void doImportWedge() {
        checkForWedgeChange();
        int width = 750;
        int height = 500;

        // Get the screen dimension.
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (screenSize.width / 2) - (width / 2);
        int screenY = (screenSize.height / 2) - (height / 2);

        ImportWedgeDialog dialog = new ImportWedgeDialog(this, m_currentJobId);
        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        dialog.setModal(true);
        dialog.setVisible(true);

        refreshAvailableWedges(m_currentJobId);

        if( jtWedges.getModel().getRowCount() > 0 ) {
            jtWedges.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Copies the selected wedge under a new name. The copy's id is cleared and its points are
     * persisted before addWedge persists the wedge itself and selects it.
     */
    void doCopyWedge() {
        checkForWedgeChange();
        int selectedWedge = jtWedges.getSelectedRow();
        if (selectedWedge == -1) {
            return;
        }
        BooleanMutable flag = new BooleanMutable(false);
        StringBuffer newWedgeName = new StringBuffer();

        displayNewWedgeNameDialog(PlateQuality.getResourceBundle().getString("WedgeTypeCopy"), flag, newWedgeName);

        if (flag.getValue()) {
            Wedge wedgeCopy = getCurrentWedge();
            Wedge newWedge = new Wedge();
            newWedge.copy(wedgeCopy);
            newWedge.setName(newWedgeName.toString());
            newWedge.setId(null);
            try {
              newWedge.persistPoints(m_manager);
            }
            catch (DatastoreException dse) {
              dse.printStackTrace();
              return;
            }
            addWedge(newWedge);
        } else {
            return;
        }
    }

    /**
     * Renames the selected wedge. The datastore is updated first and the table cell only after
     * that succeeds, so a failed persist leaves the old name shown.
     */
    void doRenameWedge() {
        int selectedWedge = jtWedges.getSelectedRow();

        if (selectedWedge == -1) {
            return;
        }

        BooleanMutable flag = new BooleanMutable(false);
        StringBuffer newWedgeName = new StringBuffer();

        displayNewWedgeNameDialog(PlateQuality.getResourceBundle().getString("WedgeTypeNewName"), flag, newWedgeName);

        if (flag.getValue()) {
          Wedge wedge = getCurrentWedge();
          wedge.setName(newWedgeName.toString());
          try {
            wedge.persist(m_manager);
          }
          catch (DatastoreException ex) {
            ex.printStackTrace();
            return;
          }
            jtWedges.setValueAt(newWedgeName.toString(), selectedWedge, 1);

            // Repaints the graphs of the visible tab after the name change.
            if (inReferenceMode()) {
                jpCharacteristics.repaint();
                jpGain.repaint();
            } else {
                jpMCharacteristics.repaint();
                jpMGain.repaint();
                jpMCompare.repaint();
            }
        }
    }

    /**
     * Nothing needs doing when another application takes over the clipboard.
     */
    public void lostOwnership(java.awt.datatransfer.Clipboard clipboard, java.awt.datatransfer.Transferable contents) {
    }

    /**
     * Rebuilds the values table from the datastore. Each row's wedge name (column 0) and patch UID
     * are read, the patch is loaded again, and the row is re-created through populateTable(List),
     * which applies the current units. Rows whose patch cannot be loaded are dropped.
     */
    void populateTable() {
        int rowCount = jtValues.getModel().getRowCount();
        List<CurveMeasurement> saved = new ArrayList(rowCount);

        for (int i = 0 ; i < rowCount ; i++) {
            String curveName = (String)jtValues.getValueAt(i, 0);
            String patchId = jtValues.getUID(i);
            try {
              PQSDotPatch patch = PQSDotPatch.getDotPatch(patchId, m_manager);
              saved.add(new CurveMeasurement(curveName, patch));
            }
            catch (DatastoreException ex) {
              ex.printStackTrace();
            }
        }

        populateTable(saved);
    }

    /**
     * Replaces the values table's rows. Placeholder measurements are skipped, and the others get
     * their units from the settings.
     */
    void populateTable(List<CurveMeasurement> measurements) {
        jtValues.removeAllRows();
        Iterator iter = measurements.iterator();
        while(iter.hasNext()) {
            CurveMeasurement measurement = (CurveMeasurement)iter.next();
            if (!measurement.isPlaceHolder()) {
                if (PlateQuality.getCurrentSettings().getUsingCentimeters()) {
                    measurement.setUnits(Units.Centimeters);
                } else {
                    measurement.setUnits(Units.Inches);
                }

                jtValues.add(measurement);
            }
        }
    }

    /**
     * Deletes a spot measurement selected in the values table. Rows that belong to a wedge have a
     * non-empty name in column 0 and are refused with a message.
     */
    void doDeleteMeasurement() {
        int selectedRow = jtValues.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }

        String wedgeName = (String)jtValues.getValueAt(selectedRow, 0);
        if (wedgeName.length() > 0) {
            String msg = PlateQuality.getResourceBundle().getString("ErrorCannotDeleteMeasurement");
            MessageDialog.displayMessageDialog(m_parent, msg);
            return;
        }

        // Column 1 holds the Integer index that keys spotMeasurements.
        int index = ((Integer) jtValues.getValueAt(selectedRow, 1)).intValue();
        PQSDotPatch dotPatch = spotMeasurements.get(index);

        try {
            dotPatch.delete(m_manager);
            spotMeasurements.remove(index);
            jtValues.deleteRow();
        }
        catch (DatastoreException dse) {
            MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
        }
    }

    /** Convenience method. Calls getMeasurementFromGraphPointsTable(int) */
    private PQSDotPatch getMeasurementFromGraphPointsTable() {
        return getMeasurementFromGraphPointsTable(jtGraphPoints.getSelectedRow());
    }

    /** Returns null if row is out of range, inReferenceMode() is true or any exception occurs */
    private PQSDotPatch getMeasurementFromGraphPointsTable(int row) {
        // On the reference tab the rows hold no measured patch, so null is returned there. On the
        // measure tab the row UID combines the reference and measured ids, and
        // MeasuredPoint.getMeasuredUID extracts the measured part.
        PQSDotPatch result = null;
        if (inReferenceMode() || row <= -1 || row >= jtGraphPoints.getRowCount()) {
            return result;
        }
        String measuredPointUID = jtGraphPoints.getUID(row);
        String measuredUID = null;
        if (measuredPointUID != null) {
            measuredUID = MeasuredPoint.getMeasuredUID(measuredPointUID);
        }
        if (measuredUID != null) {
            try {
                result = PQSDotPatch.getDotPatch(measuredUID, m_manager);
            }
            catch (DatastoreException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /** Convenience method. Calls getReferenceFromGraphPointsTable(int) */
    private PQSDotPatch getReferenceFromGraphPointsTable() {
        return getReferenceFromGraphPointsTable(jtGraphPoints.getSelectedRow());
    }

    /** Returns null if row is out of range or any exception occurs */
    private PQSDotPatch getReferenceFromGraphPointsTable(int row) {
        // On the measure tab the reference id is the part of the row UID before the first colon,
        // so a:b gives a. On the reference tab the whole UID is the reference id.
        PQSDotPatch result = null;
        if (row <= -1 || row >= jtGraphPoints.getRowCount()) {
            return result;
        }
        String referenceUID = null;
        String refUID = jtGraphPoints.getUID(row);
        if (!inReferenceMode()) {
            int sepIndex = refUID.indexOf(":");
            if (sepIndex > -1 && refUID.length() > sepIndex) {
                referenceUID = refUID.substring(0, sepIndex);
            }
        } else {
            referenceUID = refUID;
        }
        if (referenceUID != null) {
            try {
                result = PQSDotPatch.getDotPatch(referenceUID, m_manager);
            }
            catch (DatastoreException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**Convenience method. Calls getMeasurementFromValuesTable(int) */
    PQSDotPatch getMeasurementFromValuesTable() {
        return getMeasurementFromValuesTable(jtValues.getSelectedRow());
    }

    /** Returns null if selectedRow is -1 or any exceptions occur */
    PQSDotPatch getMeasurementFromValuesTable(int selectedRow) {
        // Valid rows run from 0 to getRowCount() - 1; a datastore error shows a message and yields
        // null.
        PQSDotPatch result = null;
        if(selectedRow > -1 && selectedRow < jtValues.getRowCount()) {
            String uid = jtValues.getUID(selectedRow);
            if(uid != null) {
                try {
                    result = PQSDotPatch.getDotPatch(uid, m_manager);
                } catch (DatastoreException dse) {
                    MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Asks for a comment and stores it on the selected values-table measurement. An empty result
     * changes nothing.
     */
    void doAddComment(int selectedRow) {
        if (selectedRow == -1) {
            return;
        }

        StringBuffer comment = new StringBuffer();
        AddCommentDialog.displayDialog(m_parent, comment);

        String commentString = comment.toString();
        if (commentString.length() == 0) {
            return;
        }

        PQSDotPatch dotPatch = getMeasurementFromValuesTable(selectedRow);
        if (dotPatch == null) {
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorCannotSetMeasurementComment"));
            return;
        }

        try
        {
            // The patch is persisted before the cell is updated, so the table shows the comment
            // only once it is stored.
            dotPatch.setComment(commentString);
            dotPatch.persist(m_manager);

            // The column position is looked up by name, so it follows CurveMeasurement's column
            // order.
            jtValues.setValueAt(commentString, selectedRow, CurveMeasurement.getIndexOf("Comment"));
        }
        catch(DatastoreException dse)
        {
            MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
        }


    }

    /**
     * Image dialog reused by showImage unless a new window is requested; the field then points to
     * the newest one.
     */
    private ShowImageDialog imageDialog;
    /**
     * Created on first use by compareImages and reused afterwards.
     */
    private CompareImagesDialog compareDialog;
    /**
     * Set true when an image or compare dialog is shown or curve measurement mode starts, and
     * false when another mode starts. showingImage uses it when the owning dialog does not have
     * focus.
     */
    private boolean showImageDialogHasFocus;

    /**
     * Hides and disposes the image dialog; the field keeps its reference.
     */
    void closeImageDialog() {
      if(imageDialog != null) {
        imageDialog.setVisible(false);
        imageDialog.dispose();
      }
    }

    void doShowImage(int selectedRow) {
        doShowImage(selectedRow, false);
    }

    /**
     * Shows the image of the values-table measurement at selectedRow, titled with that row's wedge
     * name from column 0. showInNew opens a further dialog instead of reusing the current one.
     */
    void doShowImage(int selectedRow, boolean showInNew) {
        if (selectedRow == -1) {
            return;
        }

        PQSDotPatch dotPatch = getMeasurementFromValuesTable(selectedRow);
        if (dotPatch == null) {
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorCannotShowMeasurementImage"));
            return;
        }
        String wedgeName = (String) jtValues.getValueAt(selectedRow, 0);

        showImage(dotPatch, wedgeName, showInNew);
    }

    void showImage(PQSDotPatch dotPatch) {
        showImage(dotPatch, null, false);
    }

    void showImage(PQSDotPatch dotPatch, boolean showInNew) {
        showImage(dotPatch, null, showInNew);
    }

    /**
     * Returns quietly when the patch has no image id. Without a wedge name, the selected wedge's
     * name is used, and the job's display name is shown if the job loads.
     */
    void showImage(PQSDotPatch dotPatch, String wedgeName, boolean showInNew) {
        if (dotPatch == null || dotPatch.getImageId() == null || dotPatch.getImageId().length() == 0) {
            return;
        }

        if(wedgeName == null) {
            wedgeName = getCurrentWedgeName();
        }

        String jobName = "";
        try
        {
            Job job = Job.getJob(m_currentJobId, m_manager);
            if (job != null) {
                jobName = job.getDisplayName();
            }
        }
        catch (DatastoreException dse)
        {
            dse.printStackTrace();
        }

        if(imageDialog == null || showInNew) {
          imageDialog = new ShowImageDialog(m_parent, this, dotPatch, jobName, wedgeName);
          // Centres the 417 by 545 dialog. On a 1920 by 1080 screen it sits at x = 960 - 208 = 752
          // and y = 540 - 272 = 268.
          int width = 417;
          int height = 545;

          // Get the screen dimension.
          java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          int screenX = (screenSize.width / 2) - (width / 2);
          int screenY = (screenSize.height / 2) - (height / 2);

          imageDialog.setLocation(screenX, screenY);
          // Registering this panel as focus listener lets windowGainedFocus restore curve
          // measurement mode when the dialog gets focus.
          imageDialog.addWindowFocusListener(this);
        } else {
          // Reusing the dialog replaces its content with this patch, job name and wedge name.
          imageDialog.refresh(dotPatch, jobName, wedgeName);
        }

        showImageDialogHasFocus = true;
        imageDialog.setVisible(true);
    }

    /**
     * Creates a single comparison dialog on first use, loads the reference and measured patches
     * into it and shows it.
     */
    void compareImages(PQSDotPatch referrence, PQSDotPatch measured) {
        if (compareDialog == null) {
            compareDialog = new CompareImagesDialog(m_parent);
            compareDialog.addWindowFocusListener(this);
        }
        compareDialog.loadMeasurements(referrence, measured);
        showImageDialogHasFocus = true;
        compareDialog.setVisible(true);
    }

    /**
     * True only when an image dialog exists and is visible, and either the owning dialog has focus
     * or showImageDialogHasFocus is set.
     */
    boolean showingImage() {
        boolean result = false;
        if (imageDialog != null && imageDialog.isVisible() && (m_parent.isFocused() || showImageDialogHasFocus)) {
            result = true;
        }
        return result;
    }

    /**
     * Loads the job by id; a failure is only printed, and the wedge table stays as it is.
     */
    private void refreshAvailableWedges(String jobId) {
      try
      {
        refreshAvailableWedges(Job.getJob(jobId, m_manager));
      }
      catch (DatastoreException dse)
      {
        dse.printStackTrace();
      }
    }


    /**
     * Appends the job's wedges to the wedge table without clearing it first, and replaces the
     * values table with those wedges' measured, non-reference patches in the current series. For
     * the default job, the wedges are the reference wedges that belong to no job. The compare
     * graph gets the same list, and the first values row is selected.
     */
    private void refreshAvailableWedges(Job job) {
      if (job == null)
      {
        return;
      }

      try
      {
        List<Wedge> wedges;
        if(job.getId().equals(Job.getDefaultJobID()))
          wedges = Wedge.findReferenceWedgesWithoutJobs(m_manager);
        else
          wedges = job.getWedges(m_manager);

        Vector<String> wedgeNames = new Vector<String>();
        jtValues.removeAllRows();

        Settings settings = PlateQuality.getCurrentSettings();
        Iterator iter = wedges.iterator();

        while (iter.hasNext()) {
          Wedge tempWedge = (Wedge) iter.next();
          jtWedges.add(tempWedge);
          wedgeNames.add(tempWedge.getName());

          // The name lookup goes through the wedge table, which already contains the row just
          // appended. On the reference tab there is no series, so the list is empty.
          List<PQSDotPatch> measureList = getMeasurePoints(tempWedge.getName());
          int numMeasurePoints = measureList.size();
          PQSDotPatch patch = null;

          for (int j = 0; j < numMeasurePoints; j++) {
            patch = measureList.get(j);
            // Patches flagged as reference are left out here; onSeriesSelected filters by
            // isMeasured and placeholder status instead.
            if (patch != null && !patch.isReference()) {
              CurveMeasurement cm = new CurveMeasurement(tempWedge.getName(), patch);

                if (settings.getUsingCentimeters()) {
                  cm.setUnits(Units.Centimeters);
                }
                else {
                  cm.setUnits(Units.Inches);
                }
                jtValues.add(cm);
            }
          }
        }
        ((CompareGraphPanel) jpMCompare).setAvailableWedges(wedges);
        if (jtValues.getRowCount() > 0) {
            jtValues.setRowSelectionInterval(0, 0);
        }
      }
      catch (DatastoreException dse)
      {
        dse.printStackTrace();
      }
    }

    /**
     * Completes the form after initComponents. It sets the device-dependent icons and buttons,
     * button icons and actions, tab change handlers, popup menus, the initial wedge list and
     * selection, and the table listeners. The wedge selection listener is attached only after the
     * first row has been selected.
     */
    private void doCustomSetup()        {
        try         {

            PlateQuality.getInstance();

            // After the first run, an awake reader shows the awake icon and enables the load and
            // send buttons by capability. Otherwise the wake-up icon shows and both buttons stay
            // disabled, though still visible by capability.
            if((PlateQuality.isFirstTime() == false) && (PlateQuality.getPlateReader().isDeviceAwake() == true))
            {
                jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveAwake.png"));
                jbLoadCurve.setVisible(PlateQuality.getPlateReader().canLoadCurveFromDevice());
                jbSendCurve.setVisible(PlateQuality.getPlateReader().canSendCurveToDevice());
                jbLoadCurve.setEnabled(PlateQuality.getPlateReader().canLoadCurveFromDevice());
                jbSendCurve.setEnabled(PlateQuality.getPlateReader().canSendCurveToDevice());
            }
            else
            {
                jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveWakeUp.png"));
                jbLoadCurve.setVisible(PlateQuality.getPlateReader().canLoadCurveFromDevice());
                jbSendCurve.setVisible(PlateQuality.getPlateReader().canSendCurveToDevice());
                jbLoadCurve.setEnabled(false);
                jbSendCurve.setEnabled(false);
            }
        }
        catch(DeviceException de)
        {
            de.printStackTrace();
        }

        PlateQualityButtonHelper.setIcons(jbPrint, "print.png");
        jbPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doPrint();
            }
        });

        PlateQualityButtonHelper.setIcons(jbHelp, "help.png");
        jbHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doHelp();
            }
        });

        PlateQualityButtonHelper.setIcons(jbClose, "close.png");
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Closing resets the application to its default measure mode before disposing the
              // dialog.
              PlateQuality.getInstance().setMeasureMode(PlateQuality.MeasureMode.Default);
                closeWindow();
            }
        });

        // Setup the buttons
        PlateQualityButtonHelper.setIcons(jbAddRow, "addrow.png");
        PlateQualityButtonHelper.setIcons(jbDeleteRow, "removerow.png");

        // Setup show image button
        PlateQualityButtonHelper.setIcons(jbShowImage, "showimage.png");
        // On the reference tab the reference image is shown, if there is one. On the measure tab a
        // measured image is compared with the reference image when both exist, or shown alone
        // otherwise.
        jbShowImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PQSDotPatch ref = getReferenceFromGraphPointsTable();
                boolean hasRefImage = (ref != null && ref.getImageId() != null);
                if (inReferenceMode()) {
                    if (hasRefImage) {
                        showImage(ref);
                    }
                }
                else {
                    PQSDotPatch meas = getMeasurementFromGraphPointsTable();
                    if (meas != null && meas.getImageId() != null) {
                        if (hasRefImage) {
                            compareImages(ref, meas);
                        }
                        else {
                            showImage(meas);
                        }
                    }
                }
            }
        });

        // Setup tabbed pane
        jtpCurveTypes.setIconAt(0, new ImageIcon(ImageFinder.getImageURL("PQS_Curve.gif")));
        jtpCurveTypes.setIconAt(1, PlateQuality.getPlateReader().getIcon("measure.png"));
        // Switching to the measure tab starts curve measurement mode, offers to save pending edits
        // and opens the curve selection dialog unless no wedges exist. Switching back runs
        // setReferenceMode; its setSelectedComponent picks the tab that is already selected, which
        // fires no further change event.
        jtpCurveTypes.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();
                JTabbedPane pane = (JTabbedPane) e.getSource();

                TableColumnModel columnModel = jtGraphPoints.getColumnModel();

                if (inMeasureMode()) {
                    PlateQuality.getInstance().setMeasureMode(PlateQuality.MeasureMode.CurveMeasurement);
                    checkForWedgeChange();

                    selectCurve(true); 
                    jtGraphPoints.requestFocusInWindow();
                }
                else  {
                    setReferenceMode();
                }
                jtGraphPoints.getTableHeader().resizeAndRepaint();
            }
        });

        jlJobName.setText(Job.getDefaultJobName());

        // Setup series combo box
        jcbSeries.addItemListener(this);

        // Setup Values table and button/menu events
        jbDeleteValuesRow.setVisible(false);
        // The values-row buttons stay hidden until the values tab is chosen; the jtpMGraphs
        // listener below toggles them.
        jbShowValuesImage.setVisible(false);
        jbShowValuesImageInNewWindow.setVisible(false);
        jbDeleteValuesRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jtValues.deleteRow();
            }
        });
        // Only one values row can be selected at a time, matching the single-row actions wired
        // below.
        javax.swing.ListSelectionModel model = jtValues.getSelectionModel();
        model.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jtValues.setSelectionModel(model);
        jbShowValuesImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doShowImage(jtValues.getSelectedRow());
            }
        });
        jbShowValuesImageInNewWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doShowImage(jtValues.getSelectedRow(), true);
            }
        });

        // Setup values button icons
        PlateQualityButtonHelper.setIcons(jbDeleteValuesRow, "removerow.png");
        PlateQualityButtonHelper.setIcons(jbShowValuesImage, "showimage.png");
        PlateQualityButtonHelper.setIcons(jbShowValuesImageInNewWindow, "openinnew.png");
        
        // Setup measure tab change listener; the values buttons show only on the values tab
        jtpMGraphs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                int i = pane.getSelectedIndex();

                // Index 3 is the values tab, the fourth tab added to the inner measure pane after
                // characteristics, gain and compare.
                boolean visible = ((3 == i)) ? true : false;
                jbDeleteValuesRow.setVisible(visible);
                jbShowValuesImage.setVisible(visible);
                jbShowValuesImageInNewWindow.setVisible(visible);
            }
        });

        // Setup reference tab change listener
        jtpGraphs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                // Makes the newly chosen reference graph visible.
                pane.getSelectedComponent().setVisible(true);
            }
        });

        // Enables or disables the add, delete and show-image buttons through valueChanged whenever
        // the graph points selection changes.
        jtGraphPoints.getSelectionModel().addListSelectionListener(this);

        // Setup reference button icons
        PlateQualityButtonHelper.setIcons(jbCopyWedge, "copywedge.png");
        jbCopyWedge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doCopyWedge();
            }
        });

        PlateQualityButtonHelper.setIcons(jbDeleteWedge, "deletewedge.png");
        jbDeleteWedge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteWedge();
            }
        });

        PlateQualityButtonHelper.setIcons(jbImportWedge, "importwedge.png");
        jbImportWedge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doImportWedge();
            }
        });

        PlateQualityButtonHelper.setIcons(jbNewWedge, "newwedge.png");
        jbNewWedge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doNewWedge();
            }
        });

        PlateQualityButtonHelper.setIcons(jbSaveWedge, "savewedge.png");
        jbSaveWedge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveWedge();
            }
        });

        // Setup select button icons
        PlateQualityButtonHelper.setIcons(jbSelectJob, "selectjob.png");
        jbSelectJob.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectJob();
            }
        });

        try
        {
          // Initial wedge list: the job-less reference wedges, followed by the default wedge.
          List<Wedge> wedges = Wedge.findReferenceWedgesWithoutJobs(m_manager);
          Iterator wedgeItr = wedges.iterator();
            while (wedgeItr.hasNext()) {
                jtWedges.add((Wedge) wedgeItr.next());
          }
        }
        catch (DatastoreException dse)
        {
          dse.printStackTrace();
        }

        // getDefaultWedge creates the default wedge when the datastore has none; it is appended
        // after the job-less wedges.
        Wedge defaultRef = getDefaultWedge();
        if(defaultRef != null)
            jtWedges.add(defaultRef);

        // Single selection in both tables keeps getSelectedRow unambiguous for the methods that
        // read it.
        jtWedges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtGraphPoints.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only the index column is read-only on the reference tab; setMeasureMode later makes the
        // whole table read-only.
        jtGraphPoints.setEditable(true);
        jtGraphPoints.setColumnEditable(0, false);

        // Selected before the wedge listener exists, so this first selection loads no points.
        if (jtWedges.getRowCount() > 0) {
            jtWedges.setRowSelectionInterval(0, 0);
        }

        // Create popup menus
        jpmRenameWedge = new JPopupMenu();
        JMenuItem renameItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuRenameWedge"));
        renameItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRenameWedge();
            }
        });
        jpmRenameWedge.add(renameItem);

        jpmCopyTable = new JPopupMenu();
        JMenuItem copyTableItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuCopyTable"));
        copyTableItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jtGraphPoints.copyToClipboard();
            }
        });
        jpmCopyTable.add(copyTableItem);

        // Kept in a field so enableWedgeTableListener and disableWedgeTableListener add and remove
        // the same instance.
        wedgeTableListener = new WedgeTableSelectionListener();
        jtWedges.getSelectionModel().addListSelectionListener(wedgeTableListener);
        jtWedges.addMouseListener(this);

        // Add a listener to the table to update the graph when a point has been dragged
        jtGraphPoints.getModel().addTableModelListener(tableUpdateListener);
        // Right clicks and double clicks on the three tables go through processClick.
        jtGraphPoints.addMouseListener(this);

        // Link the graph panels to this panel
        ((ReferenceCharacteristicsGraphPanel)jpCharacteristics).setParent(this);
        ((GainGraphPanel)jpGain).setParent(this);
        ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).setParent(this);
        ((MeasureGainGraphPanel)jpMGain).setParent(this);
        ((CompareGraphPanel)jpMCompare).setParent(this);

        // Until setJob runs, both job labels show the default job's name.
        jlMJobName.setText(Job.getDefaultJobName());
        PlateQualityButtonHelper.setIcons(jbMSelectJob, "selectjob.png");
        jbMSelectJob.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectCurve();
            }
        });

        PlateQualityButtonHelper.setIcons(jbDeleteSeries, "deletesmall.png");
        jbDeleteSeries.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteSeries();
            }
        });

        PlateQualityButtonHelper.setIcons(jbDeleteValues, "deletewedge.png");
        jbDeleteValues.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteMeasuredValues();
            }
        });

        PlateQualityButtonHelper.setIcons(jbSetReference, "setreference.png");
        jbSetReference.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setMeasuredValuesAsReference();
            }
        });

        // Set up the JTable
        jtValues.addMouseListener(this);
        jtValues.setSortable(true);

        // The load and send buttons are visible only when the reader supports the operation.
        jbSendCurve.setVisible(PlateQuality.getPlateReader().canSendCurveToDevice());
        jbLoadCurve.setVisible(PlateQuality.getPlateReader().canLoadCurveFromDevice());
    }

    /**
     * Switches the graph points table to its measure layout. Columns 3 and 4 show measured and
     * difference values, editing is turned off, the row buttons are hidden, and the measure tab is
     * selected.
     */
    public void setMeasureMode() {
      java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();

      // Setup the column headers
      TableColumnModel columnModel = jtGraphPoints.getColumnModel();
      TableColumn column = columnModel.getColumn(3);
      column.setHeaderValue(rsc.getString("MeasuredAbbrev"));

      column = columnModel.getColumn(4);
      column.setHeaderValue(rsc.getString("DifferenceAbbrev"));

      // Setup the graph
      jtGraphPoints.setEditable(false);
      jbAddRow.setVisible(false);
      jbDeleteRow.setVisible(false);
      ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).initializeDevice();

      jtpCurveTypes.setSelectedComponent(jpMeasure);
    }

    /**
     * Returns to the reference tab; when the measure tab was showing, the tab change listener runs
     * setReferenceMode.
     */
    public void cancelSetMeasureMode() {
      jtpCurveTypes.setSelectedComponent(jpReference);
    }

    /**
     * Restores the reference layout: tolerance headers, editable cells except the index, visible
     * row buttons, default measure mode, and the current job's wedges with the first row selected.
     */
    public void setReferenceMode() {
        PlateQuality.getInstance().setMeasureMode(PlateQuality.MeasureMode.Default);
        java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();

        // Setup the column headers
        TableColumnModel columnModel = jtGraphPoints.getColumnModel();
        TableColumn column = columnModel.getColumn(3);
        column.setHeaderValue(rsc.getString("PositiveTolerance"));
        column = columnModel.getColumn(4);
        column.setHeaderValue(rsc.getString("NegativeTolerance"));

        // Setup the graph - Allow all columns except for the index colum to be edited
        jtGraphPoints.setEditable(true);
        jtGraphPoints.setColumnEditable(0, false);
        jbAddRow.setVisible(true);
        jbDeleteRow.setVisible(true);
        // Reloads the wedge list so the reference view starts from the job's first wedge.
        onJobSelected(m_currentJobId, "");
        jtWedges.requestFocusInWindow();

        jtpCurveTypes.setSelectedComponent(jpReference);
    }

  /**
   * Convenience method.
   *
   * @param index The index of the wedge in the jtWedges table to return
   * @return The Wedge in jtWedges table corresponding to the given index. If
   *   the index is out of range,then null will be returned.
   */
  private Wedge getWedge(int index) {

    // Loads the wedge whose id is the row's UID; each call is a datastore lookup.
    Wedge result = null;

    if(index > -1 && index < jtWedges.getRowCount())
    {
        String wedgeId = jtWedges.getUID(index);
        try
        {
          result = Wedge.getWedge(wedgeId, m_manager);
        }
        catch (DatastoreException ex)
        {
          ex.printStackTrace();
        }
    }

    return result;
  }

  /**
   * Convenience method.
   *
   * @return A list of Wedge values corresponding to jtWedges in the same order
   *  as they are in jtWedges.
   */
  private List<Wedge> getWedges()
  {
    // One entry per row in table order; a failed lookup leaves null at that position.
    List<Wedge> wedges = new ArrayList<Wedge>();

    for(int i=0; i < jtWedges.getRowCount(); i++)
      wedges.add(getWedge(i));

    return wedges;
  }

  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {
    // Builds every component of the form and lays them out in the owning dialog's content pane.
    jtpCurveTypes = new JTabbedPane();
    jpReference = new JPanel();
    jbSelectJob = new JButton();
    jbNewWedge = new JButton();
    jbSaveWedge = new JButton();
    jbDeleteWedge = new JButton();
    jbImportWedge = new JButton();
    jbCopyWedge = new JButton();
    jtpGraphs = new JTabbedPane();
    // the graph panels are created in the constructor
    jpCharacteristics = jpCharacteristics;
    jpGain = jpGain;
    jlJobName = new JLabel();
    jpMeasure = new JPanel();
    jlMJobName = new JLabel();
    jcbSeries = new PQSComboBox();
    jbDeleteSeries = new JButton();
    jbDeleteValues = new JButton();
    jbSetReference = new JButton();
    jckAutoLoadImage = new JCheckBox();
    jtpMGraphs = new JTabbedPane();
    jpMCharacteristics = jpMCharacteristics;
    jpMGain = jpMGain;
    jpMCompare = jpMCompare;
    jpMValues = new JPanel();
    jScrollPane3 = new JScrollPane();
    // Supplies only the values table's column names, in the current units, to the model created
    // further down.
    CurveMeasurement cm = new CurveMeasurement();
    if (PlateQuality.getCurrentSettings().getUsingCentimeters()) {
        cm.setUnits(Units.Centimeters);
    } else {
        cm.setUnits(Units.Inches);
    }
    jtValues = new PQSTable();
    jbLoadCurve = new JButton();
    jbMSelectJob = new JButton();
    jbDeleteValuesRow = new JButton();
    jbShowValuesImage = new JButton();
    jbShowValuesImageInNewWindow = new JButton();
    jbSendCurve = new JButton();
    jScrollPane1 = new JScrollPane();
    jtWedges = new PQSTable();
    jScrollPane2 = new JScrollPane();
    jtGraphPoints = new PQSTable();
    jbAddRow = new JButton();
    jbShowImage = new JButton();
    jbDeleteRow = new JButton();
    jbPrint = new JButton();
    jbHelp = new JButton();
    jbClose = new JButton();
    jlWakeupImg = new JLabel();

    // Light grey background used for the panel and nearly every control.
    setBackground(new Color(201, 201, 201));
    setForeground(new Color(51, 255, 0));
    jtpCurveTypes.setBackground(new Color(201, 201, 201));
    jtpCurveTypes.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    jpReference.setBackground(new Color(201, 201, 201));
    jbSelectJob.setBackground(new Color(201, 201, 201));
    jbSelectJob.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSelectJob"));
    jbNewWedge.setBackground(new Color(201, 201, 201));
    jbNewWedge.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTNewControlWedge"));
    jbSaveWedge.setBackground(new Color(201, 201, 201));
    jbSaveWedge.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSaveControlWedge"));
    jbDeleteWedge.setBackground(new Color(201, 201, 201));
    jbDeleteWedge.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTDeleteControlWedge"));
    jbImportWedge.setBackground(new Color(201, 201, 201));
    jbImportWedge.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTImportControlWedge"));
    jbCopyWedge.setBackground(new Color(201, 201, 201));
    jbCopyWedge.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTCopyControlWedge"));
    jtpGraphs.setBackground(new Color(201, 201, 201));
    jpCharacteristics.setBackground(new Color(201, 201, 201));
    jtpGraphs.addTab(PlateQuality.getResourceBundle().getString("TabCharacteristics"), jpCharacteristics);
    jpGain.setBackground(new Color(201, 201, 201));
    jtpGraphs.addTab(PlateQuality.getResourceBundle().getString("TabGain"), jpGain);
    jlJobName.setBackground(new Color(201, 201, 201));
    jlJobName.setText(PlateQuality.getResourceBundle().getString("JobName"));

    GroupLayout jpReferenceLayout = new GroupLayout(jpReference);
    jpReference.setLayout(jpReferenceLayout);
    jpReferenceLayout.setHorizontalGroup(jpReferenceLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jpReferenceLayout.createSequentialGroup()
            .add(jpReferenceLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jpReferenceLayout.createSequentialGroup()
                    .add(8, 8, 8)
                    .add(jpReferenceLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jpReferenceLayout.createSequentialGroup()
                            .add(jbNewWedge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbSaveWedge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbDeleteWedge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbImportWedge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbCopyWedge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                        .add(jpReferenceLayout.createSequentialGroup()
                            .add(jbSelectJob, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jlJobName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))))
                .add(jtpGraphs, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE))
            .addContainerGap()));
    jpReferenceLayout.setVerticalGroup(jpReferenceLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jpReferenceLayout.createSequentialGroup()
            .add(jpReferenceLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jbSelectJob)
                .add(jlJobName))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jpReferenceLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jbNewWedge)
                .add(jbSaveWedge)
                .add(jbDeleteWedge)
                .add(jbImportWedge)
                .add(jbCopyWedge))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jtpGraphs, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)
            .addContainerGap()));
    jtpCurveTypes.addTab(PlateQuality.getResourceBundle().getString("CurveTitleReference"), jpReference);

    jpMeasure.setBackground(new Color(201, 201, 201));
    jlMJobName.setText(PlateQuality.getResourceBundle().getString("JobName"));
    jbDeleteSeries.setBackground(new Color(201, 201, 201));
    jbDeleteSeries.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTDeleteSelectedSeries"));
    jbDeleteValues.setBackground(new Color(201, 201, 201));
    jbDeleteValues.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonDeleteMeasuredValues"));
    jbSetReference.setBackground(new Color(201, 201, 201));
    jbSetReference.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSetMeasuredValuesAsNewControlWedge"));
    jckAutoLoadImage.setBackground(new Color(201, 201, 201));
    jckAutoLoadImage.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelAutoLoadImage"));
    jckAutoLoadImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jckAutoLoadImage.setMargin(new Insets(0, 0, 0, 0));
    jckAutoLoadImage.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            setAutoLoadImage(evt);
        }
    });

    jtpMGraphs.setBackground(new Color(201, 201, 201));
    jpMCharacteristics.setBackground(new Color(201, 201, 201));
    jtpMGraphs.addTab(PlateQuality.getResourceBundle().getString("TabCharacteristics"), jpMCharacteristics);
    jpMGain.setBackground(new Color(201, 201, 201));
    jtpMGraphs.addTab(PlateQuality.getResourceBundle().getString("TabGain"), jpMGain);
    jpMCompare.setBackground(new Color(201, 201, 201));

    GroupLayout jpMCompareLayout = new GroupLayout(jpMCompare);
    jpMCompare.setLayout(jpMCompareLayout);
    jpMCompareLayout.setHorizontalGroup(jpMCompareLayout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 544, Short.MAX_VALUE));
    jpMCompareLayout.setVerticalGroup(jpMCompareLayout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 503, Short.MAX_VALUE));
    jtpMGraphs.addTab(PlateQuality.getResourceBundle().getString("TabCompare"), jpMCompare);

    jpMValues.setBackground(new Color(201, 201, 201));
    jScrollPane3.setBackground(new Color(201, 201, 201));

    // Popup menu of the values table
    jpmValuesTableMenu = new JPopupMenu();
    JMenuItem addCommentItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuAddComment"));
    addCommentItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doAddComment(jtValues.getSelectedRow());
        }
    });
    jpmValuesTableMenu.add(addCommentItem);
    JMenuItem deleteRowTableItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuDeleteRow"));
    deleteRowTableItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doDeleteMeasurement();
        }
    });
    jpmValuesTableMenu.add(deleteRowTableItem);
    JMenuItem copyValuesTableItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuCopyTable"));
    copyValuesTableItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jtValues.copyToClipboard();
        }
    });
    jpmValuesTableMenu.add(copyValuesTableItem);
    jpmValuesTableMenu.add(new JSeparator());
    JMenuItem showImageItem = new JMenuItem(PlateQuality.getResourceBundle().getString("CurveMenuShowImage"));
    showImageItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doShowImage(jtValues.getSelectedRow());
        }
    });
    jpmValuesTableMenu.add(showImageItem);
    JMenuItem showImageInNewItem = new JMenuItem(PlateQuality.getResourceBundle().getString("MenuShowImageInNew"));
    showImageInNewItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doShowImage(jtValues.getSelectedRow(), true);
        }
    });
    jpmValuesTableMenu.add(showImageInNewItem);

    // Column classes and editability come from a fresh CurveMeasurement on each call, so the table
    // follows that class's rules instead of the model's defaults.
    jtValues.setModel(new DefaultTableModel(new Object[][] {}, cm.getColumnNames()) {
        @Override public Class getColumnClass(int columnIndex) {
            return new CurveMeasurement().getColumnClass(columnIndex);
        }
        @Override public boolean isCellEditable(int rowIndex, int columnIndex) {
            return new CurveMeasurement().isCellEditable(columnIndex);
        }
    });
    jtValues.setMinimumSize(new Dimension(500, 0));
    jScrollPane3.setViewportView(jtValues);

    GroupLayout jpMValuesLayout = new GroupLayout(jpMValues);
    jpMValues.setLayout(jpMValuesLayout);
    jpMValuesLayout.setHorizontalGroup(jpMValuesLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE));
    jpMValuesLayout.setVerticalGroup(jpMValuesLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE));
    jtpMGraphs.addTab(PlateQuality.getResourceBundle().getString("TabValues"), jpMValues);

    jbLoadCurve.setBackground(new Color(201, 201, 201));
    PlateQuality.getPlateReader().setButtonIcons(jbLoadCurve, "loadfromdevice.png");
    jbLoadCurve.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTLoadCurveFromDevice"));
    jbLoadCurve.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            loadFromDevice(evt);
        }
    });
    jbMSelectJob.setBackground(new Color(201, 201, 201));
    jbMSelectJob.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSelectJob"));
    jbDeleteValuesRow.setBackground(new Color(201, 201, 201));
    jbDeleteValuesRow.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTDeleteRow"));
    jbShowValuesImage.setBackground(new Color(201, 201, 201));
    jbShowValuesImage.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTShowImage"));
    jbShowValuesImageInNewWindow.setBackground(new Color(201, 201, 201));
    jbShowValuesImageInNewWindow.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTShowImageInNewWindow"));
    PlateQuality.getPlateReader().setButtonIcons(jbSendCurve, "loadtodevice.png");
    jbSendCurve.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTSendCurveToDevice"));
    jbSendCurve.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            sendCurve(evt);
        }
    });

    GroupLayout jpMeasureLayout = new GroupLayout(jpMeasure);
    jpMeasure.setLayout(jpMeasureLayout);
    jpMeasureLayout.setHorizontalGroup(jpMeasureLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jpMeasureLayout.createSequentialGroup()
            .add(jpMeasureLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jpMeasureLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jpMeasureLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jpMeasureLayout.createSequentialGroup()
                            .add(jcbSeries, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .add(16, 16, 16)
                            .add(jbDeleteSeries, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbSendCurve, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbLoadCurve, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbDeleteValues, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbSetReference, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(6, 6, 6)
                            .add(jckAutoLoadImage))
                        .add(jpMeasureLayout.createSequentialGroup()
                            .add(jbMSelectJob, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(21, 21, 21)
                            .add(jlMJobName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))))
                .add(jtpMGraphs, GroupLayout.PREFERRED_SIZE, 549, GroupLayout.PREFERRED_SIZE)
                .add(jpMeasureLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jbDeleteValuesRow, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jbShowValuesImage, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jbShowValuesImageInNewWindow, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(10, Short.MAX_VALUE)));
    // The five measure-tab tool buttons share one width, and after the vertical group one height.
    jpMeasureLayout.linkSize(new Component[] {jbDeleteSeries, jbDeleteValues, jbLoadCurve, jbSendCurve, jbSetReference}, GroupLayout.HORIZONTAL);
    jpMeasureLayout.setVerticalGroup(jpMeasureLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jpMeasureLayout.createSequentialGroup()
            .addContainerGap()
            .add(jpMeasureLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jlMJobName)
                .add(jbMSelectJob, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jpMeasureLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jcbSeries, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jbDeleteSeries, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(jbLoadCurve, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(jbSendCurve, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(jbDeleteValues, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(jbSetReference, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .add(jckAutoLoadImage))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 21, Short.MAX_VALUE)
            .add(jtpMGraphs, GroupLayout.PREFERRED_SIZE, 528, GroupLayout.PREFERRED_SIZE)
            .add(9, 9, 9)
            .add(jpMeasureLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jbDeleteValuesRow, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .add(jbShowValuesImage, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .add(jbShowValuesImageInNewWindow, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
            .addContainerGap()));
    jpMeasureLayout.linkSize(new Component[] {jbDeleteSeries, jbDeleteValues, jbLoadCurve, jbSendCurve, jbSetReference}, GroupLayout.VERTICAL);
    jtpCurveTypes.addTab(PlateQuality.getResourceBundle().getString("TabMeasure"), jpMeasure);

    jScrollPane1.setBackground(new Color(201, 201, 201));
    // Wedge table model: column names, classes and editability come from Wedge, and other methods
    // read the wedge name from column 1.
    jtWedges.setModel(new DefaultTableModel(new Object[][] {}, new Wedge().getColumnNames()) {
        @Override public Class getColumnClass(int columnIndex) {
            return new Wedge().getColumnClass(columnIndex);
        }
        @Override public boolean isCellEditable(int rowIndex, int columnIndex) {
            return new Wedge().isCellEditable(columnIndex);
        }
    });
    jScrollPane1.setViewportView(jtWedges);

    jScrollPane2.setBackground(new Color(201, 201, 201));
    // Graph points table model. Column 0 holds the one-based index, 1 the position and 2 the
    // reference value. Columns 3 and 4 hold the tolerances, or on the measure tab the measured and
    // difference values.
    jtGraphPoints.setModel(new DefaultTableModel(new Object[][] {}, new PQSDotPatch().getColumnNames()) {
        @Override public Class getColumnClass(int columnIndex) {
            return new PQSDotPatch().getColumnClass(columnIndex);
        }
        @Override public boolean isCellEditable(int rowIndex, int columnIndex) {
            return new PQSDotPatch().isCellEditable(columnIndex);
        }
    });
    jScrollPane2.setViewportView(jtGraphPoints);

    jbAddRow.setBackground(new Color(201, 201, 201));
    jbAddRow.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTAddRow"));
    // Starts disabled; valueChanged enables it for a selection that leaves room for a new
    // position.
    jbAddRow.setEnabled(false);
    jbAddRow.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            addRow(evt);
        }
    });
    jbShowImage.setBackground(new Color(201, 201, 201));
    jbShowImage.setToolTipText(PlateQuality.getResourceBundle().getString("CurveMenuShowImage"));
    // Starts disabled until a row whose patch has an image is selected.
    jbShowImage.setEnabled(false);
    jbDeleteRow.setBackground(new Color(201, 201, 201));
    jbDeleteRow.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTDeleteRow"));
    jbDeleteRow.setEnabled(false);
    jbDeleteRow.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            removeRow(evt);
        }
    });
    jbPrint.setBackground(new Color(201, 201, 201));
    jbHelp.setBackground(new Color(201, 201, 201));
    jbClose.setBackground(new Color(201, 201, 201));
    jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveAwake.png"));
    jlWakeupImg.setMaximumSize(new Dimension(20, 20));
    jlWakeupImg.setMinimumSize(new Dimension(20, 20));
    jlWakeupImg.setPreferredSize(new Dimension(20, 20));

    // The layout belongs to the owning dialog's content pane, so the form's components are placed
    // there rather than inside this panel.
    GroupLayout layout = new GroupLayout(m_parent.getContentPane());
    m_parent.getContentPane().setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
            .add(jtpCurveTypes, GroupLayout.PREFERRED_SIZE, 568, GroupLayout.PREFERRED_SIZE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(13, 13, 13)
                            .add(jbAddRow, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jbDeleteRow, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 151, Short.MAX_VALUE)
                            .add(jbShowImage, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                    .add(jbPrint, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jbHelp, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 117, Short.MAX_VALUE)
                                    .add(jbClose, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE))))
                    .add(27, 27, 27))
                .add(layout.createSequentialGroup()
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jlWakeupImg, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))));
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jbPrint, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .add(jbClose, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .add(jbHelp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jlWakeupImg, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 72, Short.MAX_VALUE)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jbDeleteRow, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .add(jbAddRow, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .add(jbShowImage, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)))
                .add(GroupLayout.LEADING, jtpCurveTypes, GroupLayout.DEFAULT_SIZE, 701, Short.MAX_VALUE))
            .addContainerGap()));
  }// </editor-fold>//GEN-END:initComponents

  private void removeRow(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeRow
    removeCurvePoint();

  }//GEN-LAST:event_removeRow

  private void addRow(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addRow
    addCurvePoint();
  }//GEN-LAST:event_addRow

  /**
   * Sends the curve in the graph points table to the reader as a flat array of position and value
   * pairs, then reports success. Rows whose position is outside 1 to 100, such as a row at
   * position 0, are left out. A row that fails to parse is skipped.
   */
  private void sendCurve(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sendCurve
    try
        {
          PlateQuality.getInstance();
          // If the device check throws, the error is printed and sending is still attempted.
          if ((PlateQuality.isFirstTime() == false) && (PlateQuality.getPlateReader().isDeviceAwake() == false))
          {
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorConnectionLostSend"));
            return;
          }
        }
        catch(DeviceException de)
        {
          de.printStackTrace();
        }

        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> references = new ArrayList<Integer>();
        for ( int i = 0; i < jtGraphPoints.getRowCount(); i++ )
        {
            try
            {
                // The position column must hold a plain integer such as 50.
                int nextPos = Integer.parseInt(jtGraphPoints.getValueAt(i,1).toString());
                int nextRef = 0;
                String v1 = jtGraphPoints.getValueAt(i,2).toString();
                
                // The value is cut at the first period or comma, so both decimal styles work and
                // the fraction is dropped: 45,68 sends 45, 7.5 sends 7 and 100 sends 100.
                int decimalPlace = v1.length();
                if (v1.indexOf('.') != -1) {
                    decimalPlace = v1.indexOf('.');
                } else if (v1.indexOf(',') != -1) {
                    decimalPlace = v1.indexOf(',');
                }
                nextRef = Integer.parseInt(v1.substring(0,decimalPlace));
                
                // only positions between 1 and 100 are sent
                if (nextPos > 0 && nextPos <= 100) {
                    positions.add(nextPos);
                    references.add(nextRef);
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace(System.err);
            }

        }

        // Pairs are interleaved: positions [10, 50] with values [12, 55] give {10, 12, 50, 55}.
        int[] xValues = new int[2*positions.size()];
        Iterator iter = positions.iterator();
        int index = 0;
        while(iter.hasNext())
        {
            xValues[2*index] = ((Integer)iter.next());
            xValues[2*index+1] = references.get(index);
            ++index;
        }

        try
        {
            PlateQuality.getPlateReader().sendCurveToDevice(xValues);
        }
        catch (DeviceException ex)
        {
            ex.printStackTrace();
            MessageDialog.displayMessageDialog( m_parent, ex.getLocalizedMessage(), false);
            return;
        }

        MessageDialog.displayMessageDialog(m_parent , PlateQuality.getResourceBundle().getString("MessageCurveSent"), false);
  }//GEN-LAST:event_sendCurve

  private void setAutoLoadImage(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_setAutoLoadImage
    // Checking the box starts image display in the characteristics graph; unchecking only saves
    // the setting.
    if (jckAutoLoadImage.isSelected()) {
        ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).startShowingImages();
    }

    PlateQuality.getInstance();
    Settings settings = PlateQuality.getCurrentSettings();
    settings.setCurveloadImages(jckAutoLoadImage.isSelected());
  }//GEN-LAST:event_setAutoLoadImage

  private void loadFromDevice(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadFromDevice
    loadCurveFromDevice();
  }//GEN-LAST:event_loadFromDevice

  /**
   * This panel is the focus listener of the image and compare dialogs it opens. Whenever one of
   * them gains focus while the measure tab is selected, curve measurement mode is set again.
   */
  public void windowGainedFocus(java.awt.event.WindowEvent windowEvent) {

    // switch back to curve measurement when the measure tab is active
    if (inMeasureMode()) {
      PlateQuality.getInstance().setMeasureMode(PlateQuality.MeasureMode.CurveMeasurement);
    }
  }

  public void windowLostFocus(java.awt.event.WindowEvent windowEvent) {
  }

  /**
   * Sets every button tooltip from the current bundle. It is called at construction and after a
   * language change, so the texts follow the chosen language.
   */
  private void setToolTips()
  {
    java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();

    jbSelectJob.setToolTipText(rsc.getString("ButtonTTSelectJob"));
    jbNewWedge.setToolTipText(rsc.getString("ButtonTTNewControlWedge"));
    jbSaveWedge.setToolTipText(rsc.getString("ButtonTTSaveControlWedge"));
    jbDeleteWedge.setToolTipText(rsc.getString("ButtonTTDeleteControlWedge"));
    jbImportWedge.setToolTipText(rsc.getString("ButtonTTImportControlWedge"));
    jbCopyWedge.setToolTipText(rsc.getString("ButtonTTCopyControlWedge"));

    jbDeleteSeries.setToolTipText(rsc.getString("ButtonTTDeleteSelectedSeries"));
    jbDeleteValues.setToolTipText(rsc.getString("ButtonDeleteMeasuredValues"));
    jbSetReference.setToolTipText(rsc.getString("ButtonTTSetMeasuredValuesAsNewControlWedge"));
    jbLoadCurve.setToolTipText(rsc.getString("ButtonTTLoadCurveFromDevice"));

    jbMSelectJob.setToolTipText(rsc.getString("ButtonTTSelectJob"));
    jbAddRow.setToolTipText(rsc.getString("ButtonTTAddRow"));
    jbShowImage.setToolTipText(rsc.getString("CurveMenuShowImage"));
    jbDeleteRow.setToolTipText(rsc.getString("ButtonTTDeleteRow"));

    jbPrint.setToolTipText(rsc.getString("ButtonTTPrint"));
    jbHelp.setToolTipText(rsc.getString("ButtonTTHelp"));
    jbClose.setToolTipText(rsc.getString("ButtonTTClose"));

    jbShowValuesImage.setToolTipText(rsc.getString("ButtonTTShowImage"));
    jbShowValuesImageInNewWindow.setToolTipText(rsc.getString("ButtonTTShowImageInNewWindow"));
    jbDeleteValuesRow.setToolTipText(rsc.getString("ButtonTTDeleteRow"));
  }

  /**
   * Reacts to main application events. Language and settings changes refresh the values table's
   * headers and rows when the language or the units changed; a language change also retitles the
   * dialog, tabs, labels and column headers. Settings, device and wake events update the device
   * icon and the load and send buttons. A measure-mode change starts or stops image display in the
   * characteristics graph.
   */
  public void HandleEvent(PlateQuality.MainPanelEvent evt) {

      // Handle any changes regarding Units
      if((PlateQuality.MainPanelEvent.LanguageChangedEvent == evt) || (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt))
      {
          CurveMeasurement cm = new CurveMeasurement();

          boolean changedUnits = false;
          boolean usingCm = PlateQuality.getCurrentSettings().getUsingCentimeters();
          // For example, if the settings switch to centimetres while m_units is Inches, the units
          // flip and changedUnits turns true.
          if (usingCm && m_units == Units.Inches) {
              cm.setUnits(Units.Centimeters);
              m_units = Units.Centimeters;
              changedUnits = true;
          }
          else if (!usingCm && m_units == Units.Centimeters) {
              cm.setUnits(Units.Inches);
              m_units = Units.Inches;
              changedUnits = true;
          }

          if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt || changedUnits) {
              String[] colHeadings = cm.getColumnNames();

              // Headers are set by position, so the values table needs at least as many columns as
              // there are names.
              for (int i=0; i < colHeadings.length; i++)
              {
                  TableColumn column = jtValues.getColumnModel().getColumn(i);
                  column.setHeaderValue(colHeadings[i]);
              }

              // Reloads every row so values are shown in the new units and format.
              populateTable();
          }
      }


      if(PlateQuality.MainPanelEvent.LanguageChangedEvent == evt)
      {
        java.util.ResourceBundle rsc = PlateQuality.getResourceBundle();

        // Set the text for labels
        m_parent.setTitle(rsc.getString("CurveTitle"));

        // Set the tooltips for buttons
        setToolTips();

        jlJobName.setText(rsc.getString("JobName"));
        jlMJobName.setText(rsc.getString("JobName"));
        jckAutoLoadImage.setText(rsc.getString("CheckboxLabelAutoLoadImage"));

        // Tab titles are set by index, matching the order in which initComponents added the tabs.
        jtpMGraphs.setTitleAt(0, rsc.getString("TabCharacteristics"));
        jtpMGraphs.setTitleAt(1, rsc.getString("TabGain"));
        jtpMGraphs.setTitleAt(2, rsc.getString("TabCompare"));
        jtpMGraphs.setTitleAt(3, rsc.getString("TabValues"));

        jtpCurveTypes.setTitleAt(0, rsc.getString("CurveTitleReference"));
        jtpCurveTypes.setTitleAt(1, rsc.getString("TabMeasure"));

        jtpGraphs.setTitleAt(0, rsc.getString("TabCharacteristics"));
        jtpGraphs.setTitleAt(1, rsc.getString("TabGain"));

        // Update the column headers of the jtWedges table
        String[] colHeadings = new Wedge().getColumnNames();
        for (int i=0; i < colHeadings.length; i++)
        {
            TableColumn column = jtWedges.getColumnModel().getColumn(i);
            column.setHeaderValue(colHeadings[i]);
        }

        colHeadings = new PQSDotPatch().getColumnNames();
        for (int i=0; i < colHeadings.length; i++)
        {
            TableColumn column = jtGraphPoints.getColumnModel().getColumn(i);
            column.setHeaderValue(colHeadings[i]);
        }

      } else if(PlateQuality.MainPanelEvent.SettingsChangedEvent == evt)
      {
        // Selects the start row again if nothing is selected, honouring a possibly changed 0%
        // setting.
        getNextPointIndex();
        jtpCurveTypes.setIconAt(1, PlateQuality.getPlateReader().getIcon("measure.png"));
        PlateQuality.getPlateReader().setButtonIcons(jbLoadCurve, "loadfromdevice.png");
        PlateQuality.getPlateReader().setButtonIcons(jbSendCurve, "loadtodevice.png");

        jbSendCurve.setVisible(PlateQuality.getPlateReader().canSendCurveToDevice());
        jbLoadCurve.setVisible(PlateQuality.getPlateReader().canLoadCurveFromDevice());

        try
        {
          PlateQuality.getInstance();
          if((PlateQuality.isFirstTime() == false) && (PlateQuality.getPlateReader().isDeviceAwake() == true))
            jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveAwake.png"));
          else
            jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveWakeUp.png"));
        }
        catch(DeviceException de)
        {
          de.printStackTrace(System.err);
        }
    } else if (PlateQuality.MainPanelEvent.MeasureModeChangedEvent == evt) {
        // Curve measurement mode sets the image focus flag and starts image display; any other
        // mode clears the flag and stops it.
        if(PlateQuality.getInstance().getMeasureMode() == PlateQuality.MeasureMode.CurveMeasurement) {
            showImageDialogHasFocus = true;
            ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).startShowingImages();
        } else {
            showImageDialogHasFocus = false;
            ((MeasureCharacteristicsGraphPanel)jpMCharacteristics).stopShowingImages();
        }
    } else if (PlateQuality.MainPanelEvent.DeviceConnectedEvent == evt) {
      jbLoadCurve.setVisible(PlateQuality.getPlateReader().canLoadCurveFromDevice());
      jbSendCurve.setVisible(PlateQuality.getPlateReader().canSendCurveToDevice());
      jbLoadCurve.setEnabled(PlateQuality.getPlateReader().canLoadCurveFromDevice());
      jbSendCurve.setEnabled(PlateQuality.getPlateReader().canSendCurveToDevice());

      jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveAwake.png"));
    } else if (PlateQuality.MainPanelEvent.DeviceDisconnectedEvent == evt) {
        // The connection-lost message appears only during curve measurement; the buttons are
        // disabled in every mode.
        if(PlateQuality.getInstance().getMeasureMode() == PlateQuality.MeasureMode.CurveMeasurement) {
            MessageDialog.displayMessageDialog(m_parent, PlateQuality.getResourceBundle().getString("ErrorConnectionLost"), false);
        }
      jbLoadCurve.setEnabled(false);
      jbSendCurve.setEnabled(false);
    } else if(PlateQuality.MainPanelEvent.WakeupDeviceEvent == evt) {
      // A wake-up request shows the wake-up icon and disables loading and sending until
      // DeviceIsAwakeEvent re-enables them by capability.
      jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveWakeUp.png"));
      jbLoadCurve.setEnabled(false);
      jbSendCurve.setEnabled(false);
    } else if(PlateQuality.MainPanelEvent.DeviceIsAwakeEvent == evt) {
      jlWakeupImg.setIcon(PlateQuality.getPlateReader().getIcon("curveAwake.png"));
      jbLoadCurve.setVisible(PlateQuality.getPlateReader().canLoadCurveFromDevice());
      jbSendCurve.setVisible(PlateQuality.getPlateReader().canSendCurveToDevice());
      jbLoadCurve.setEnabled(PlateQuality.getPlateReader().canLoadCurveFromDevice());
      jbSendCurve.setEnabled(PlateQuality.getPlateReader().canSendCurveToDevice());
    }
  }

    /**
     * Updates the graph points buttons for the new selection. Show image is enabled when the
     * selected row's patch has an image id; that is the reference patch on the reference tab and
     * the measured patch on the measure tab.
     */
    public void valueChanged(ListSelectionEvent e) {
        jbShowImage.setEnabled(false);
        if (inReferenceMode()) {
            PQSDotPatch ref = getReferenceFromGraphPointsTable();
            if (ref != null && ref.getImageId() != null) {
                jbShowImage.setEnabled(true);
            }
        }
        else {
            PQSDotPatch meas = getMeasurementFromGraphPointsTable();
            if (meas != null && meas.getImageId() != null) {
                jbShowImage.setEnabled(true);
            }
        }
        int selectedRow = jtGraphPoints.getSelectedRow();
        // Row 0 has no predecessor and cannot be removed, so both row buttons are off there and
        // when nothing is selected.
        if (selectedRow > 0) {
            int pos1 = Integer.parseInt(jtGraphPoints.getValueAt(selectedRow - 1, 1).toString());
            int pos2 = Integer.parseInt(jtGraphPoints.getValueAt(selectedRow, 1).toString());
            // A new point needs a free integer position between the previous and the selected
            // rows. Positions 20 and 22 leave 21 and enable the button; 20 and 21 leave none. The
            // position column is parsed as an integer.
            if (pos1 >= (pos2 - 1)) {
                jbAddRow.setEnabled(false);
            } else {
                jbAddRow.setEnabled(true);
            }
            // A selected point at position 100 or above cannot be deleted; below 100 it can.
            if (pos2 < 100) {
                jbDeleteRow.setEnabled(true);
            } else {
                jbDeleteRow.setEnabled(false);
            }
        } else {
            jbAddRow.setEnabled(false);
            jbDeleteRow.setEnabled(false);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Variable Declarations ">//GEN-BEGIN:variables
  private javax.swing.JButton jbAddRow;
  private javax.swing.JButton jbClose;
  private javax.swing.JButton jbCopyWedge;
  private javax.swing.JButton jbDeleteRow;
  private javax.swing.JButton jbDeleteSeries;
  private javax.swing.JButton jbDeleteValues;
  private javax.swing.JButton jbDeleteValuesRow;
  private javax.swing.JButton jbDeleteWedge;
  private javax.swing.JButton jbHelp;
  private javax.swing.JButton jbImportWedge;
  private javax.swing.JButton jbLoadCurve;
  private javax.swing.JButton jbMSelectJob;
  private javax.swing.JButton jbNewWedge;
  private javax.swing.JButton jbPrint;
  private javax.swing.JButton jbSaveWedge;
  private javax.swing.JButton jbSelectJob;
  private javax.swing.JButton jbSendCurve;
  private javax.swing.JButton jbSetReference;
  private javax.swing.JButton jbShowImage;
  private javax.swing.JButton jbShowValuesImage;
  private javax.swing.JButton jbShowValuesImageInNewWindow;
  /**
   * Series combo whose items carry the series id together with the label: getSelectedItem gives
   * the label and getSelectedId gives the id.
   */
  private PQSComboBox jcbSeries;
  private javax.swing.JCheckBox jckAutoLoadImage;
  private javax.swing.JLabel jlJobName;
  private javax.swing.JLabel jlMJobName;
  /**
   * Shows whether the reader is awake or needs waking.
   */
  private javax.swing.JLabel jlWakeupImg;
  private javax.swing.JPanel jpCharacteristics;
  private javax.swing.JPanel jpGain;
  private javax.swing.JPanel jpMCharacteristics;
  private javax.swing.JPanel jpMCompare;
  private javax.swing.JPanel jpMGain;
  private javax.swing.JPanel jpMValues;
  private javax.swing.JPanel jpMeasure;
  private javax.swing.JPanel jpReference;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  /**
   * Its selected row is the cursor for the next measured point on the measure tab.
   */
  private PQSTable jtGraphPoints;
  /**
   * Values table: column 0 holds the wedge name, empty for spot measurements, and each row's UID
   * is the patch id.
   */
  private PQSTable jtValues;
  /**
   * Wedge table: column 1 holds the name, and each row's UID is the wedge id read by getWedge.
   */
  private PQSTable jtWedges;
  /**
   * Outer tabs: reference at index 0, measure at index 1.
   */
  private javax.swing.JTabbedPane jtpCurveTypes;
  private javax.swing.JTabbedPane jtpGraphs;
  private javax.swing.JTabbedPane jtpMGraphs;
  // End of variables declaration//GEN-END:variables
  // </editor-fold>
// <editor-fold defaultstate="collapsed" desc=" Custom Code ">

  private JPopupMenu jpmRenameWedge;
  private JPopupMenu jpmCopyTable;
  private JPopupMenu jpmValuesTableMenu;

  private WedgeTableSelectionListener wedgeTableListener;

  /**
   * Id of the job whose wedges are listed. It starts as the default job id, and setJob also stores
   * it in the settings.
   */
  private String m_currentJobId;
// </editor-fold>

}
