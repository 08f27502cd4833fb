/*
 * Provides the toolbar at the top of the print preview, with previous/next page, zoom out/in,
 * print and close buttons and two read-only-style fields for page and zoom. Each button handler
 * forwards to the owning PrintPreviewPanel, which does the work on its canvas or printer job.
 * After a page or zoom action, the handler reads the new state back from that panel and rewrites
 * the matching field. The panel holds no state of its own beyond its components, and the parent
 * reference is needed from the start because the constructor already asks it for the page count.
 */
package com.fendador.platequality;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PrintPreviewButtonPanel extends JPanel {

	/**
	 * Receives every action and is queried for page count, current page and zoom after each one.
	 */
	private PrintPreviewPanel parent;
	private JButton jbClose;
	private JButton jbNextPage;
	private JButton jbPrevPage;
	private JButton jbPrint;
	private JButton jbZoomIn;
	private JButton jbZoomOut;
    private JLabel jlPageNum;
    private JLabel jlZoom;
    private JTextField jtfPageNum;
    private JTextField jtfZoomLevel;
    
	/**
	 * Built by PrintPreviewPanel.jbInit before that panel creates its preview canvas, so only
	 * calls that do not touch the canvas, such as getNumPages, work during construction.
	 */
	public PrintPreviewButtonPanel(PrintPreviewPanel parent) {
		this.parent = parent;
		initComponents();
		doCustomSetup();
	}		
	
	private void doCustomSetup() {
		// The initial texts are literals rather than read from the parent, since asking for the
		// page number or zoom here would reach a canvas that does not exist yet. With three pages
		// this shows "1/3".
		jtfPageNum.setText("1/" + parent.getNumPages());
		jtfZoomLevel.setText("100%");
	}
	
    private void initComponents() {
        jbPrevPage = new JButton();
        jbNextPage = new JButton();
        jlPageNum = new JLabel();
        jtfPageNum = new JTextField();
        jbZoomOut = new JButton();
        jbZoomIn = new JButton();
        jbPrint = new JButton();
        jbClose = new JButton();
        jlZoom = new JLabel();
        jtfZoomLevel = new JTextField();
        // The previous-page button is wired to doPageDown and the next-page button to doPageUp, so
        // "down" means towards page one.
        PlateQualityButtonHelper.setIcons(jbPrevPage, "previouspage.png");
        jbPrevPage.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTPreviousPage"));
        jbPrevPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doPageDown(evt);
            }
        });
        PlateQualityButtonHelper.setIcons(jbNextPage, "nextpage.png");
        jbNextPage.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTNextPage"));
        // Moves one page forward through the parent's canvas.
        jbNextPage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doPageUp(evt);
            }
        });
        jlPageNum.setText(PlateQuality.getResourceBundle().getString("LabelPage"));
        // Zoom buttons update the zoom field after the parent has changed the canvas zoom.
        PlateQualityButtonHelper.setIcons(jbZoomOut, "zoomout.png");
        jbZoomOut.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTZoomOut"));
        jbZoomOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doZoomOut(evt);
            }
        });
        PlateQualityButtonHelper.setIcons(jbZoomIn, "zoomin.png");
        jbZoomIn.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTZoomIn"));
        jbZoomIn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doZoomIn(evt);
            }
        });
        // Print and close only forward to the parent and change no field here.
        PlateQualityButtonHelper.setIcons(jbPrint, "print.png");
        jbPrint.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTPrint"));
        jbPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doPrint(evt);
            }
        });
        PlateQualityButtonHelper.setIcons(jbClose, "close.png");
        jbClose.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTClose"));
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doClose(evt);
            }
        });
        jlZoom.setText(PlateQuality.getResourceBundle().getString("LabelZoom"));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Lays the controls out in one row, with the page and zoom labels stacked over their
        // fields. The stretchable gap before Print pushes Print and Close to the right edge when
        // the panel is wider than its preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jbPrevPage, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jbNextPage, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jlPageNum)
                    .add(jtfPageNum, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                .add(37, 37, 37)
                .add(jbZoomOut, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jbZoomIn, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jtfZoomLevel, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                    .add(jlZoom))
                .addPreferredGap(LayoutStyle.RELATED, 58, Short.MAX_VALUE)
                .add(jbPrint, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(jbClose, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Puts the page and zoom labels above their fields and lets the zoom and print buttons
        // grow in height, while the page buttons keep a fixed height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jbZoomOut, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)
                                .add(jbZoomIn, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE))
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jbPrevPage, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .add(jbNextPage, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)))
                        .add(18, 18, 18))
                    .add(layout.createSequentialGroup()
                        .add(jlPageNum)
                        .add(17, 17, 17)
                        .add(jtfPageNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jlZoom)
                        .add(15, 15, 15)
                        .add(jtfZoomLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jbPrint, GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE)
                        .add(jbClose, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }
    
    /**
     * Closes the whole preview dialog through the parent.
     */
    private void doClose(java.awt.event.ActionEvent evt) {
    	parent.doClose();
    }
    
    /**
     * Opens the printer dialog and prints through the parent's printer job.
     */
    private void doPrint(java.awt.event.ActionEvent evt) {
    	parent.doPrint();
    }
    
    /**
     * The zoom value is truncated, not rounded, so a zoom of 137.5 is shown as "137%".
     */
    private void doZoomIn(java.awt.event.ActionEvent evt) {
    	parent.doZoomIn();
    	jtfZoomLevel.setText(Integer.toString((int)parent.getZoomedTo()) + "%");
    }
    
    /**
     * Same display rule as zoom in, applied after the canvas zooms out.
     */
    private void doZoomOut(java.awt.event.ActionEvent evt) {
    	parent.doZoomOut();
    	jtfZoomLevel.setText(Integer.toString((int)parent.getZoomedTo()) + "%");
    }
    
    /**
     * Refreshes the field as "current/total" from the canvas's page number and the renderable's
     * page count.
     */
    private void doPageUp(java.awt.event.ActionEvent evt) {
    	parent.doPageUp();
    	jtfPageNum.setText(parent.getPageNum() + "/" + parent.getNumPages());
    }
    
    /**
     * Same refresh as doPageUp, after the canvas steps back one page.
     */
    private void doPageDown(java.awt.event.ActionEvent evt) {
    	parent.doPageDown();
    	jtfPageNum.setText(parent.getPageNum() + "/" + parent.getNumPages());
    }

}
