/*
 * Assembles the main window content from five child panels. A button bar runs across the top, a
 * fixed-width left column holds the device panel over the measurement panel, and a right column
 * holds the image panel over the grid panel. Each child receives the same PlateQuality instance,
 * and the grid panel also gets the image panel. The remaining methods forward requests to the
 * matching child, and the panel listens for main-panel events from PlateQuality so it can show or
 * hide the image panel.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.PQSDotPatch;

import javax.swing.JPanel;

public class MainPanel 
    extends JPanel
    implements PlateQuality.IMainPanelEventListener
{
    /**
     * Declared as JPanel, but these fields hold the concrete types built in the constructor. The
     * accessors cast back to those types, so assigning another class here would make them throw
     * ClassCastException.
     */
    private JPanel buttonPanel;
    private JPanel devicePanel;
    private JPanel imagePanel;
    private JPanel gridPanel;
    private JPanel measurePanel;
    private IPersistenceManager m_manager = PlateQuality.getPersistanceManager();

    /**
     * Used to register for main-panel events and to ask whether images belong in the main window.
     */
    private PlateQuality parent;

    /**
     * Creates a new instance of the main panel.
     */ 
    public MainPanel(PlateQuality plateQuality)
    {
        parent = plateQuality;
        buttonPanel = new ButtonPanel(plateQuality);
        devicePanel = new DevicePanel(plateQuality);
        imagePanel = new ImagePanel(plateQuality);
        // The image panel must already exist here, since the grid panel is given a reference to
        // it.
        gridPanel = new GridPanel(plateQuality,(ImagePanel)imagePanel);
        measurePanel = new MeasurementPanel(plateQuality,plateQuality);
        
        setBackground(new java.awt.Color(201, 201, 201));
        
        // Runs after all five children exist, because it sets sizes on them and places them in the
        // layout.
        initComponents();
        
        // Registered last, so no event reaches HandleEvent before the children are built and laid
        // out.
        parent.addMainEventListener(this);
    }

    public boolean showImages()
    {
        // The answer comes entirely from the measurement panel.
        return ((MeasurementPanel)measurePanel).showImages();
    }

    public void saveImage()
    {
        ((ImagePanel)imagePanel).saveImage();
    }
    
    public PQSTable getMeasurementTable()
    {
        return ((GridPanel)gridPanel).getMeasurementTable();
    }
    
    public PQSDotPatch getMeasurementFromTable()
    {
        return ((GridPanel)gridPanel).getMeasurementFromTable();
    }

    public PQSDotPatch getCurrentImagePanelPatch()
    {
        return ((ImagePanel)imagePanel).getCurrentPatch();
    }

    public GridPanel getGridPanel()
    {
        return (GridPanel)gridPanel;
    }


    public ButtonPanel getButtonPanel()
    {
        return (ButtonPanel)buttonPanel;
    }

    public void doCopyTable()
    {
        ((GridPanel)gridPanel).doCopyTable();
    }

    public void clearData()
    {
        ((GridPanel)gridPanel).clearData();
    }
    
    private void hideImage()
    {
        imagePanel.setVisible(false);
    }
    
    public void showImage()
    {
        imagePanel.setVisible(true);
    }
    
    /**
     * Only ShowImageEvent is acted on; any other event is ignored. The image panel's visibility
     * follows parent.showImagesInMain() at the moment the event arrives.
     */
    public void HandleEvent(PlateQuality.MainPanelEvent evt) 
    {
        if (PlateQuality.MainPanelEvent.ShowImageEvent.equals(evt))
        {
            if (parent.showImagesInMain())
            {
                showImage();
            }
            else
            {
                hideImage();
            }
        }
    }
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = buttonPanel;
        devicePanel = devicePanel;
        measurePanel = measurePanel;
        imagePanel = imagePanel;
        gridPanel = gridPanel;

        // The same grey the constructor sets; each child below also gets it, so the panel reads as
        // one surface.
        setBackground(new java.awt.Color(201, 201, 201));

        buttonPanel.setBackground(new java.awt.Color(201, 201, 201));
        // The button bar may stretch to any width but is held at 46 pixels high.
        buttonPanel.setMaximumSize(new java.awt.Dimension(32767, 46));
        buttonPanel.setMinimumSize(new java.awt.Dimension(100, 46));
        buttonPanel.setPreferredSize(new java.awt.Dimension(100, 46));

        devicePanel.setBackground(new java.awt.Color(201, 201, 201));
        // The device and measurement panels use one fixed size for all three hints, which keeps
        // the left column 190 pixels wide.
        devicePanel.setMaximumSize(new java.awt.Dimension(190, 402));
        devicePanel.setMinimumSize(new java.awt.Dimension(190, 402));
        devicePanel.setPreferredSize(new java.awt.Dimension(190, 402));

        measurePanel.setBackground(new java.awt.Color(201, 201, 201));
        measurePanel.setMaximumSize(new java.awt.Dimension(190, 210));
        measurePanel.setMinimumSize(new java.awt.Dimension(190, 210));
        measurePanel.setPreferredSize(new java.awt.Dimension(190, 210));

        imagePanel.setBackground(new java.awt.Color(201, 201, 201));
        imagePanel.setMaximumSize(new java.awt.Dimension(32767, 402));
        // A zero minimum width lets the image panel shrink fully, while its height stays at 402 to
        // match the device panel beside it.
        imagePanel.setMinimumSize(new java.awt.Dimension(0, 402));
        imagePanel.setPreferredSize(new java.awt.Dimension(0, 402));

        gridPanel.setBackground(new java.awt.Color(201, 201, 201));
        gridPanel.setMinimumSize(new java.awt.Dimension(0, 195));
        gridPanel.setPreferredSize(new java.awt.Dimension(10, 195));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        // The right column's parallel group lets gridPanel and imagePanel stretch to
        // Short.MAX_VALUE, so extra width goes to them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(buttonPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(measurePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 190, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(devicePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 190, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(gridPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
                            .add(imagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The image and device panels both sit at 402 pixels so the two columns line up; only the
        // grid panel can grow vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(buttonPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(imagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 402, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(gridPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(devicePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 402, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(measurePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }//GEN-END:initComponents


}
