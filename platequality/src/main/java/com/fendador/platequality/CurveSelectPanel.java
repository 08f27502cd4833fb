/*
 * Lets the user pick a job, one of its measurement series and a control wedge, and hands that
 * choice to an ICurveSettable. The constructor builds the widgets, then loads every job that has
 * at least one wedge from the persistence manager, preselects the given job (or the first row) and
 * fills the series and wedge combos through onJobSelected. Listeners are attached only after that
 * filling and preselection, and from then on each job change reloads the two lower combos. OK
 * turns the selected ids back into Job and Wedge objects for setCurve, while Cancel and window
 * closing call cancelSetMeasureMode instead. Datastore errors are printed, not thrown.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.MeasurementSeries;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * <p>Title: PlateQuality</p>
 *
 */
public class CurveSelectPanel
               extends JPanel
               implements ActionListener, PlateQualityConstants,
                          WindowListener
{
    private CurveSelectDialog m_parent;
    private ICurveSettable m_callback;
    private Job m_currentJob;
    private Wedge m_currentWedge;
    /**
     * When true, OK also calls setMeasureMode on the callback after setCurve.
     */
    private boolean m_setMeasureMode;
    /**
     * Set once in doCustomSetup and used by every job and wedge lookup afterwards.
     */
    private IPersistenceManager m_manager;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JButton jbCancel;
    private JButton jbOk;
    /**
     * Holds job ids alongside display names, so rows map back to ids through getIdAt and
     * getSelectedId.
     */
    private PQSComboBox jcbJob;
    /**
     * Holds plain strings: a "new series" entry first, then the series labels of the selected job.
     */
    private JComboBox jcbSeries;
    private PQSComboBox jcbWedge;
    private JLabel jlJob;
    private JLabel jlSeries;
    private JLabel jlWedge;

    /**
     * 
     * @param parent the dialog holding this panel
     * @param currentJob the job to preselect
     * @param currentWedge the wedge to preselect
     * @param callback an ICurveSettable to call back with the selected curve, or
     * when this dialog is cancelled
     * @param setMeasureMode whether to switch the callback to measure mode on OK
     */
    public CurveSelectPanel(CurveSelectDialog parent,
                            Job currentJob,
                            Wedge currentWedge,
                            ICurveSettable callback,
                            boolean setMeasureMode)
    {
        m_parent = parent;
        m_currentJob = currentJob;
        m_currentWedge = currentWedge;
        m_callback = callback;
        m_setMeasureMode = setMeasureMode;
        // initComponents must run first because doCustomSetup fills combos that it creates.
        initComponents();
        doCustomSetup();
        // Selects the wedge by display name once the wedge combo is filled; currentWedge must not
        // be null here.
        jcbWedge.setSelectedItem(m_currentWedge.getName());
    }

    /**
     * Maps a job-combo row to its id, loads that Job and delegates to the Job overload; on a
     * datastore error the combos keep their previous contents.
     */
    public void onJobSelected(int selectedRow)
    {
        try
        {
            String jobId = jcbJob.getIdAt(selectedRow);
            onJobSelected(Job.getJob(jobId, m_manager));
        }
        catch (DatastoreException dse)
        {
            dse.printStackTrace();
        }
    }

    /**
     * Reloads the series and wedge combos for the given job. A datastore error is printed and the
     * wedge combo is left empty, so no wedge of a previous job stays selectable.
     */
    public void onJobSelected(Job job)
    {
        try
        {
            List<MeasurementSeries> seriesList =
                 job.getMeasurementSeries(m_manager);
            // The placeholder goes in before the labels, so for series A and B the combo reads
            // [new series, A, B] and a real series at list index n sits at row n+1.
            jcbSeries.removeAllItems();
            seriesList.size();
            jcbSeries.addItem(
            PlateQuality.getResourceBundle().getString("NewSeriesSelection"));
            Iterator<MeasurementSeries> seriesIter = seriesList.iterator();
            while (seriesIter.hasNext())
            {
                MeasurementSeries series = seriesIter.next();
                jcbSeries.addItem(series.getLabel());
            }

            // The default job offers the reference wedges that belong to no job
            List<Wedge> wedgeList = null;
            // Same default-job rule as in doCustomSetup, so the wedges offered here match the test
            // that put the job into the combo.
            if (job.getId().equals(Job.getDefaultJobID()))
            {
               wedgeList = Wedge.findReferenceWedgesWithoutJobs(m_manager);
            }
            else
            {
               wedgeList = job.getWedges(m_manager);
            }
            Iterator<Wedge> wedgeIter = wedgeList.iterator();
            jcbWedge.removeAllItems();
            while (wedgeIter.hasNext())
            {
                Wedge wedge = wedgeIter.next();
                jcbWedge.addItem(wedge.getId(), wedge.getName());
            }
        }
        catch (DatastoreException dse)
        {
            dse.printStackTrace();
            jcbWedge.removeAllItems();
        }
    }

    /**
     * Fills the job combo and the dependent combos, then registers this panel as listener on the
     * job combo and both buttons.
     */
    private void doCustomSetup()
    {
        try
        {
            PlateQuality.getInstance();
            m_manager = PlateQuality.getPersistanceManager();
            List<Job> allJobs = Job.getJobs(m_manager);
            boolean currentJobInList = false;
            Iterator<Job> jobIter = allJobs.iterator();

            // Jobs with an empty wedge list are skipped, so with three jobs of which one has no
            // wedges the combo shows two rows; the default job counts the reference wedges that
            // belong to no job.
            while (jobIter.hasNext())
            {
                Job job = jobIter.next();
                List<Wedge> wedgeList = null;

              if (job.getId().equals(Job.getDefaultJobID()))
              {
                 wedgeList = Wedge.findReferenceWedgesWithoutJobs(m_manager);
              }
              else
              {
                 wedgeList = job.getWedges(m_manager);
              }

              if (wedgeList.size() == 0)
              {
                  continue;
              }
              
                jcbJob.addItem(job.getId(), job.getDisplayName());
                // Relies on Job.equals to find the preselected job among the freshly loaded ones.
                if (m_currentJob != null && m_currentJob.equals(job))
                {
                    currentJobInList = true;
                }
            }
            // A listed current job is selected by display name and its combos filled from the
            // object itself; otherwise row 0 is used.
            if (currentJobInList)
            {
                jcbJob.setSelectedItem(m_currentJob.getDisplayName());
                onJobSelected(m_currentJob);
            }
            else
            {
                onJobSelected(0);
            }

        }
        catch (DatastoreException dse)
        {
            dse.printStackTrace();
        }

        // Registered last so that filling and preselecting the job combo above runs before this
        // panel listens to it.
        jcbJob.addActionListener(this);
        jbOk.addActionListener(this);
        jbCancel.addActionListener(this);
    }

    /**
     * Hides and disposes the owning dialog; both buttons end here.
     */
    void closeWindow()
    {
        m_parent.setVisible(false);
        m_parent.dispose();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == jbOk)
        {
            Wedge wedge = null;
            try
            {
                // Turns the selected combo ids back into datastore objects; the series is passed
                // as its label text, which can be the "new series" placeholder.
                Job job = Job.getJob(jcbJob.getSelectedId(), m_manager);
                String series = (String)jcbSeries.getSelectedItem();
                wedge = Wedge.getWedge(jcbWedge.getSelectedId(), m_manager);
                m_callback.setCurve(job, series, wedge);
                if (m_setMeasureMode)
                { m_callback.setMeasureMode(); }
            }
            catch (DatastoreException dse)
            {
                dse.printStackTrace();
                // A lookup failure is treated like Cancel for the callback, and the window closes
                // either way.
                m_callback.cancelSetMeasureMode();
            }
            closeWindow();
        }
        else if (e.getSource() == jbCancel)
        {
            m_callback.cancelSetMeasureMode();
            closeWindow();
        }
        else if (e.getSource() == jcbJob)
        {
            // Reloads series and wedges for the newly selected job row.
            onJobSelected(jcbJob.getSelectedIndex());
        }
    }

    /**
     * Lays out label/combo rows for job and series, a separator, the wedge row, a second separator
     * and the OK/Cancel pair; combos are 250 px wide and buttons 100 by 23.
     */
    private void initComponents() {
        jlJob = new JLabel();
        jcbJob = new PQSComboBox();
        jlSeries = new JLabel();
        jcbSeries = new JComboBox();
        jlWedge = new JLabel();
        jcbWedge = new PQSComboBox();
        jSeparator2 = new JSeparator();
        jbOk = new JButton();
        jbCancel = new JButton();
        jSeparator1 = new JSeparator();

        jlJob.setText(PlateQuality.getResourceBundle().getString("LabelJob"));

        jcbJob.setMaximumSize(new Dimension(250, 32767));
        jcbJob.setMinimumSize(new Dimension(250, 18));
        jcbJob.setPreferredSize(new Dimension(250, 22));

        jlSeries.setText(PlateQuality.getResourceBundle().getString("LabelSeries"));

        jcbSeries.setMaximumSize(new Dimension(250, 32767));
        jcbSeries.setMinimumSize(new Dimension(250, 18));
        jcbSeries.setPreferredSize(new Dimension(250, 22));

        jlWedge.setText(PlateQuality.getResourceBundle().getString("LabelControlWedge"));

        jcbWedge.setMaximumSize(new Dimension(250, 32767));
        jcbWedge.setMinimumSize(new Dimension(250, 18));
        jcbWedge.setPreferredSize(new Dimension(250, 22));

        jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));
        jbOk.setMaximumSize(new Dimension(100, 23));
        jbOk.setMinimumSize(new Dimension(100, 23));
        jbOk.setPreferredSize(new Dimension(100, 23));

        jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
        jbCancel.setMaximumSize(new Dimension(100, 23));
        jbCancel.setMinimumSize(new Dimension(100, 23));
        jbCancel.setPreferredSize(new Dimension(100, 23));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jlSeries, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                        .add(jlJob, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                        .add(jlWedge, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                        .add(jcbWedge, GroupLayout.PREFERRED_SIZE, 118, Short.MAX_VALUE)
                        .addContainerGap())
                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jcbJob, GroupLayout.PREFERRED_SIZE, 118, Short.MAX_VALUE)
                            .add(jcbSeries, 0, 118, Short.MAX_VALUE))
                        .addContainerGap())))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .add(jbOk, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jbCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
                    .add(layout.createSequentialGroup()
                    .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                    .addContainerGap()))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(30, 30, 30)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jlJob)
                    .add(jcbJob, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(24, 24, 24)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jlSeries)
                    .add(jcbSeries, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jlWedge)
                    .add(jcbWedge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jbOk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        // Keeps the three combos, and separately the two buttons, at equal heights.
        layout.linkSize(new Component[] {jcbJob, jcbSeries, jcbWedge}, GroupLayout.VERTICAL);
        layout.linkSize(new Component[] {jbCancel, jbOk}, GroupLayout.VERTICAL);
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
    {
        // Closing the window counts as Cancel for the callback, but unlike jbCancel this does not
        // call closeWindow.
        m_callback.cancelSetMeasureMode();
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }
}
