/*
 * Lets the user pick one job from every job read from the datastore and hands the pick to a
 * callback. The constructor builds the widgets, then fills the list from Job.getJobs, keeping the
 * returned list in m_jobList so that list row i and m_jobList index i are the same job. Both
 * buttons report to actionPerformed. It passes the selected job to the callback only for OK, then
 * hides and disposes the owning dialog in every case.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This panel is used to allow the user to select a job
 */
public class JobSelectPanel extends JPanel implements ActionListener {

    /**
     * Receives the chosen job, but only when OK is pressed with a row selected; Cancel never calls
     * it.
     */
    private IJobSettable m_callback;
    /**
     * The dialog hosting this panel; closeWindow hides and disposes it.
     */
    private JobSelectDialog m_parent;
    /**
     * Jobs in the same order as the rows of the list model, so a selected row index is also an
     * index into this list. Stays null if reading the jobs failed.
     */
    private List<Job> m_jobList;

    /**
     * Creates a new instance of JobSelectPanel
     */
    public JobSelectPanel(JobSelectDialog parent, IJobSettable callback) {
        m_parent = parent;
        m_callback = callback;
        // initComponents must run first, because doCustomSetup attaches listeners to the buttons
        // and sets the list model, and those fields are null until initComponents creates them.
        initComponents();
        doCustomSetup();
    }

    void closeWindow() {
        // The dialog is hidden first and then disposed, which releases the window and ends the
        // selection.
        m_parent.setVisible(false);
        m_parent.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Any event source other than OK, which here can only be Cancel, skips straight to closing
        // the window.
        if (e.getSource() == jbOk) {
            /**
             * When the OK button is pressed, we will set the job on the
             * measurement page to the selected job (or none if none selected)
             */
            int selectedIndex = jlsJob.getSelectedIndex();
            // getSelectedIndex gives -1 with nothing selected, so OK with no selection just closes
            // and the callback keeps whatever job it had. If loading failed the list is empty, so
            // this branch is not reached while m_jobList is null.
            if (selectedIndex > -1) {
                m_callback.setJob(m_jobList.get(selectedIndex));
            }
        }

        // Reached for both buttons, so the dialog closes after OK (with or without a selection)
        // and after Cancel.
        closeWindow();
    }

    private void doCustomSetup() {
        jbOk.addActionListener(this);
        jbCancel.addActionListener(this);

        // On a DatastoreException the trace is printed, an error message is shown and the dialog
        // still opens with an empty list.
        try {
            /*
             * Get the persistence manager and read all the jobs
             */
            PlateQuality.getInstance();
            IPersistenceManager manager = PlateQuality.getPersistanceManager();
            m_jobList = Job.getJobs(manager);
            DefaultListModel model = new DefaultListModel();
            // Only display names go into the model; the Job objects stay in m_jobList, and the
            // loop walks them in list order so the indices match.
            Iterator iter = m_jobList.iterator();
            while (iter.hasNext()) {
                Job job = (Job) iter.next();
                model.addElement(job.getDisplayName());
            }
            jlsJob.setModel(model);
        } catch (DatastoreException dse) {
            dse.printStackTrace();
            JOptionPane.showMessageDialog(this, dse.getMessage(),
                    PlateQuality.getResourceBundle().getString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        
    }

    // Variables declaration - do not modify
    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JSeparator jSeparator1;

    private javax.swing.JButton jbCancel;

    private javax.swing.JButton jbOk;

    private javax.swing.JList jlsJob;

    // End of variables declaration

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jlsJob = new javax.swing.JList();
        jSeparator1 = new javax.swing.JSeparator();
        jbOk = new javax.swing.JButton();
        jbCancel = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(350, 200));
        setPreferredSize(new java.awt.Dimension(350, 200));
        // At most one row can be selected, which lets actionPerformed treat getSelectedIndex as
        // the single chosen job.
        jlsJob.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jlsJob);

        jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));

        jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
        // Cancel is pinned at 90 by 23 pixels on all three size hints, while OK gets its 95-pixel
        // width from the layout below.
        jbCancel.setMaximumSize(new java.awt.Dimension(90, 23));
        jbCancel.setMinimumSize(new java.awt.Dimension(90, 23));
        jbCancel.setPreferredSize(new java.awt.Dimension(90, 23));

        // Horizontally the list and separator span the panel width, with OK and Cancel in a row
        // beneath. Vertically the list is followed by a fixed 22-pixel gap, the separator and the
        // button row. linkSize keeps both buttons the same height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout
                .setHorizontalGroup(layout.createParallelGroup(
                        org.jdesktop.layout.GroupLayout.LEADING).add(
                        layout.createSequentialGroup().addContainerGap().add(
                                layout.createParallelGroup(
                                        org.jdesktop.layout.GroupLayout.LEADING).add(
                                        layout.createSequentialGroup().add(jbOk,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                95,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(
                                                        org.jdesktop.layout.LayoutStyle.RELATED).add(
                                                        jbCancel,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        229, Short.MAX_VALUE)).add(
                                        org.jdesktop.layout.GroupLayout.TRAILING,
                                        jScrollPane1,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        330, Short.MAX_VALUE).add(jSeparator1,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        330, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                layout.createSequentialGroup().addContainerGap().add(
                        jScrollPane1,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                        22,
                        22,
                        22).add(jSeparator1,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10,
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(
                        layout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.BASELINE).add(
                                jbOk).add(jbCancel,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        layout.linkSize(new java.awt.Component[] { jbCancel, jbOk },
                org.jdesktop.layout.GroupLayout.VERTICAL);

    }
}
