/*
 * Shows the raw image the plate reader returns for a measurement inside a FullImageFrame, next to
 * the measurement panels, and lets the user save it to a file or copy it to the clipboard. On main
 * panel events it registers with the reader as a raw image listener while the measure mode is
 * FullImage, removes itself otherwise, and reloads its strings when the language changes.
 * m_isMeasuring goes true in startedNewMeasurement and false when a patch arrives, the connection
 * is lost or the measurement is cancelled, and each change is passed on to the measure panel.
 * Patches are applied on the Swing event thread, and saving and copying use the last image held by
 * FullImagePanel.
 */
package com.fendador.platequality;

import com.fendador.device.IPlateReader;
import com.fendador.device.IRawImageListener;
import com.fendador.dot.MeasuredDotPatch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class FullImageDialog extends JPanel implements WindowFocusListener, IRawImageListener, PlateQuality.IMainPanelEventListener
{
	/**
	 * Hosting frame; it takes this panel's key events while focused and does the closing.
	 */
	private FullImageFrame   parent;
	private PlateQuality     mPlateQuality;
	/**
	 * Passed to the measure panel after every change so that its controls match this state.
	 */
	private boolean          m_isMeasuring;

	public boolean isMeasuring()
	{
		return m_isMeasuring;
	}
	
	public void cancelMeasurement()
	{
		m_isMeasuring = false;
		((MeasureFullImagePanel)jMeasureFullImagePanel).measuring( m_isMeasuring );
	}
	
	public FullImageDialog( FullImageFrame parent, PlateQuality pq )
	{	
		this.parent = parent;
		m_isMeasuring = false;
		
		// The custom panels are created here, before initComponents lays them out
		mPlateQuality  = pq;
		// initComponents configures these three panels, so creating them later would fail there
		// with NullPointerException.
		jMeasureFullImagePanel = new MeasureFullImagePanel(this);
		jMeasurePanel = new MeasurementPanel(mPlateQuality, parent);
		
		//This is the full image panel, which is resized when a new patch arrives.		
		jImage = new FullImagePanel();
		
		initComponents();
		// Must follow initComponents, which creates btHelp and jbClose.
		PlateQualityButtonHelper.setIcons(btHelp, "help.png");
		PlateQualityButtonHelper.setIcons( jbClose, "close.png" );
		// Gives jbClose its tooltip, which initComponents does not set; btHelp's tooltip is set
		// again from the same key.
		setToolTips();
		((MeasurementPanel)jMeasurePanel).setCheckboxesVisible(false);
		// Focus on the frame is what switches to FullImage mode and routes key events to the
		// frame.
		parent.addWindowFocusListener( this );
		// Registers for the language and measure mode events handled in HandleEvent.
		pq.addMainEventListener( this );
		((MeasureFullImagePanel)jMeasureFullImagePanel).enableSave( false );
		
		//Allow us to have key events
		setFocusable( true );
		
	}
	public void setToolTips()
	{
		ResourceBundle       rsc = PlateQuality.getResourceBundle();
		btHelp.setToolTipText( rsc.getString("ButtonTTHelp") );
		jbClose.setToolTipText( rsc.getString("ButtonTTClose") );
	}
	@Override
	public void windowGainedFocus( WindowEvent e )
	{
		// Registration with the reader is left to HandleEvent, which acts on
		// MeasureModeChangedEvent.
		PlateQuality.getInstance().setMeasureMode( PlateQuality.MeasureMode.FullImage );
		//Let the window handle the key events of this panel, which takes the focus, while it has focus.
		addKeyListener( parent );
		// The panel must own the focus before its key listeners, parent among them, receive key
		// events.
		requestFocusInWindow();
	}

	/**
	 * Each focus gain adds parent again, so removing it here keeps the frame from getting every
	 * key event more than once.
	 */
	@Override
	public void windowLostFocus( WindowEvent e )
	{
		//Stop the window handling key events.
		removeKeyListener( parent );
	}

	public void startedNewMeasurement()
	{
		// Cleared again by receiveNewPatchRead, lostConnection or cancelMeasurement.
		m_isMeasuring = true;
		((MeasureFullImagePanel)jMeasureFullImagePanel).measuring( m_isMeasuring );
	}

	public boolean captureImages()
	{
		return true;
	}

	public void receiveNewPatchRead(final MeasuredDotPatch patch)
	{
		// All component changes are deferred to the Swing event thread, whichever thread delivers
		// the patch.
		SwingUtilities.invokeLater( 
		    new Runnable()
		    {
				public void run()
				{
					// Any arriving patch ends the measurement, even one without an image.
					m_isMeasuring = false;
					((MeasureFullImagePanel)jMeasureFullImagePanel).measuring( m_isMeasuring );
							
					// A patch without an image asks PlateQuality to reconnect, yet the view is
					// still updated: the old image is dropped and the view paints white, and
					// although saving is enabled, saveImage does nothing while no image is held.
					if( patch.getImage() == null )
						mPlateQuality.reconnect();
					((FullImagePanel)jImage).setNewPatch( patch );
					
					((MeasureFullImagePanel)jMeasureFullImagePanel).enableSave( true );
				}
			}
		);
	}
	
	/**
	 * Writes the held image in the format of the chosen filter; does nothing before an image is
	 * held.
	 */
	public void saveImage()
	{
		BufferedImage img = ((FullImagePanel)jImage).getImage();
		if( img != null )
		{
			JFileChooser fc = new JFileChooser();
			// Only the three image filters are offered, so the chosen filter is always an
			// ImageFileFilter for the cast below.
			fc.setAcceptAllFileFilterUsed( false );
			fc.addChoosableFileFilter( new ImageFileFilter( "jpeg" ) );
			fc.addChoosableFileFilter( new ImageFileFilter( "bmp" ) );
			fc.addChoosableFileFilter( new ImageFileFilter( "png" ) );
			
			// Suggests the name image; the extension is added after the user confirms.
			fc.setSelectedFile( new File( "image" ) );
			fc.setAccessory( new ImagePreview( new ImageIcon( img ) ) );

			// 0 is JFileChooser.APPROVE_OPTION; cancelling or an error leaves without saving.
			if ( 0 == fc.showSaveDialog( jMeasureFullImagePanel ) ) 
			{
				File file = fc.getSelectedFile();
				ImageFileFilter iff = (ImageFileFilter) fc.getFileFilter();
				
				//Make sure the file has the appropriate extension at the end
				String path = file.getAbsolutePath();
				// The check ignores case: with the png filter, shot becomes shot.png, while
				// shot.PNG is kept as is.
				if( false == path.toLowerCase().endsWith( "." + iff.getSelectedType() ) )
				{
					path += "." + iff.getSelectedType();
					file = new File( path );
				}
				
				// Checked after the extension is added, so it tests the file that will actually be
				// written.
				if( file.exists() )
				{
					// 0 is YES_OPTION; choosing No or closing the prompt returns without writing.
					if ( 0 != JOptionPane.showConfirmDialog(null,
							PlateQuality.getResourceBundle().getString("QueryOverwriteExisting"),
							PlateQuality.getResourceBundle().getString("FileAlreadyExists"),
				            JOptionPane.YES_NO_OPTION,
				            JOptionPane.QUESTION_MESSAGE
				    ) )
				    {
				    	//cancel this operation
				    	return;
                }
			    }	
				
				//Now write the image.
				try
				{
					// The filter's selected type serves as the ImageIO format name as well as the
					// extension.
					ImageIO.write( 
					    img, 
					    iff.getSelectedType(), 
					    new File( path )
					);
				}
				catch (IOException ex)
				{
					// A failed write is only reported in a modal error box.
					JOptionPane.showMessageDialog( null, PlateQuality.getResourceBundle().getString("ErrorSaveImage"), PlateQuality.getResourceBundle().getString("Error"), JOptionPane.ERROR_MESSAGE );
				}
			}	
		}
	}
	
    /**
     * Copies the held image to the system clipboard with no owner to notify; does nothing before
     * an image is held.
     */
    public void setClipboard() 
    {
    	BufferedImage img = ((FullImagePanel)jImage).getImage();
    	if( null != img )
    	{
    		ImageSelection imgSel = new ImageSelection( img );
    		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( imgSel, null );		
    	}	
    }	
	
    /**
     * View of the last image; its preferred size follows the image so the scroll pane can reach
     * every pixel.
     */
    private class FullImagePanel extends JPanel
    {
    	private BufferedImageCreator m_imageCreator;
    	/**
    	 * Null until a patch with an image arrives, and again after a patch without one.
    	 */
    	private BufferedImage m_img = null;
    	
    	public FullImagePanel()
    	{
    		m_imageCreator = new BufferedImageCreator();
    	}
    	
        @Override
		protected void paintComponent( Graphics g)
        {
    		super.paintComponent(g);
    		if( m_img != null )
    		{
    			// Drawn unscaled at the top left; larger images are reached through the scroll
    			// pane.
    			g.drawImage( m_img, 0, 0, this );    			
    		}
    		else
    		{
    			// With no image, the whole panel is painted white.
    			g.setColor( Color.WHITE );
    			g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
    		}       
        }
        
        public BufferedImage getImage()
        {
        	return m_img;
        }
        
        public void setNewPatch( MeasuredDotPatch patch )
        {
        	Image img = patch.getImage();
        	
        	if( img != null )
        	{
        		// Converted to a BufferedImage, which getImage hands to saveImage and
        		// setClipboard.
        		m_img = m_imageCreator.createBufferedImage( img );
        	   	Dimension d = new Dimension( m_img.getWidth(), m_img.getHeight() );
            	// jImage is this same panel; its preferred size drives the scroll pane's
            	// scrollbars, and setSize applies the size at once.
            	FullImageDialog.this.jImage.setPreferredSize( d );
                setSize(d);
        	}
        	else
        		m_img = null;
        	// Repaints in both cases, so a cleared image turns the view white.
        	repaint();
        }
    }
	/**
	 * Connection loss ends a pending measurement the same way a patch does, but leaves the image
	 * in place.
	 */
	public void lostConnection() 
	{
		m_isMeasuring = false;
		((MeasureFullImagePanel)jMeasureFullImagePanel).measuring( m_isMeasuring );
	}

	/**
	 * This view does nothing on these device notifications.
	 */
	@Override
	public void wakeUpDevice() {}

	@Override
	public void deviceIsAwake() {}

	@Override
	public void updateDevice(IPlateReader reader) {}
	
	public void HandleEvent( PlateQuality.MainPanelEvent evt )
	{
		// On a language change, retitles the frame and reloads the tooltips and the measure
		// panel's strings.
		if( PlateQuality.MainPanelEvent.LanguageChangedEvent == evt )
		{
			//Entire window
			ResourceBundle       rsc = PlateQuality.getResourceBundle();
			parent.setTitle(rsc.getString("FullImageTitle"));
			
			setToolTips();			
			((MeasureFullImagePanel)jMeasureFullImagePanel).resetStrings();
		}
		else if( PlateQuality.MainPanelEvent.MeasureModeChangedEvent == evt )
		{
			// Raw images arrive only while FullImage is the measure mode; any other mode removes
			// this listener from the current reader.
			if( PlateQuality.getInstance().getMeasureMode() == PlateQuality.MeasureMode.FullImage )
			{
				//We are in full image mode, so, we want to measure raw images.
				mPlateQuality.getPlateReader().addListener( this );
			}
			else
			{
				//Something else has been chosen, so we want to not measure raw images any more.
				mPlateQuality.getPlateReader().removeListener( this );
			}
		}
	}
	

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates only the controls that the constructor does not; jImage and the two measure
        // panels must already exist.
        btHelp = new javax.swing.JButton();
        jlFendaDorLogo = new javax.swing.JLabel();
        jbClose = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();

        setBackground(new java.awt.Color(201, 201, 201));

        // Both side panels are held at 190 pixels wide and may grow only in height.
        jMeasureFullImagePanel.setBackground(new java.awt.Color(201, 201, 201));
        jMeasureFullImagePanel.setMaximumSize(new java.awt.Dimension(190, 32767));
        jMeasureFullImagePanel.setMinimumSize(new java.awt.Dimension(190, 150));
        jMeasureFullImagePanel.setPreferredSize(new java.awt.Dimension(190, 150));

        jMeasurePanel.setBackground(new java.awt.Color(201, 201, 201));
        jMeasurePanel.setMaximumSize(new java.awt.Dimension(190, 32767));
        jMeasurePanel.setMinimumSize(new java.awt.Dimension(190, 150));
        jMeasurePanel.setPreferredSize(new java.awt.Dimension(190, 150));

        btHelp.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTHelp"));
        // Fixed at 52 by 45, the size that the layout also gives jbClose.
        btHelp.setMaximumSize(new java.awt.Dimension(52, 45));
    btHelp.setMinimumSize(new java.awt.Dimension(52, 45));
    btHelp.setPreferredSize(new java.awt.Dimension(52, 45));
    btHelp.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
        btHelpshowHelpDialog(evt);
            }
        });

        // The logo is loaded through ImageFinder by file name and held at 78 by 23.
        jlFendaDorLogo.setIcon(new javax.swing.ImageIcon(com.fendador.platequality.images.ImageFinder.getImageURL("xr_gl_c_rgb2.png")));
        jlFendaDorLogo.setFocusable(false);
        jlFendaDorLogo.setMaximumSize(new java.awt.Dimension(78, 23));
        jlFendaDorLogo.setMinimumSize(new java.awt.Dimension(78, 23));
        jlFendaDorLogo.setPreferredSize(new java.awt.Dimension(78, 23));

        jbClose.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbCloseActionPerformed(evt);
            }
        });

        jImage.setBackground(new java.awt.Color(201, 201, 201));

        // jImage sits inside the scroll pane, so images larger than the view can be scrolled.
        jScrollPane1.setViewportView(jImage);

        // The left column holds the buttons, the measure panels and the logo in a group that does
        // not stretch; the scroll pane takes the rest of the width, with a preferred width of 169.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btHelp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(17, 17, 17)
                        .add(jbClose, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jMeasureFullImagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jlFendaDorLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jMeasurePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the buttons, both measure panels and the logo stack from the top while the
        // scroll pane spans the full height, with a preferred height of 476.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jbClose, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(btHelp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jMeasureFullImagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jMeasurePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jlFendaDorLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jbCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbCloseActionPerformed
        // Closing is left to the frame.
        parent.closeWindow();
    }//GEN-LAST:event_jbCloseActionPerformed

    private void btHelpshowHelpDialog(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btHelpshowHelpDialog
        // Opens the help page for the full image view.
        mPlateQuality.displayHelpDialog( "hs440.htm" );
    }//GEN-LAST:event_btHelpshowHelpDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btHelp;
    /**
     * These fields are typed as JPanel, so the code casts them to FullImagePanel,
     * MeasureFullImagePanel and MeasurementPanel to reach their methods.
     */
    private javax.swing.JPanel jImage;
    private javax.swing.JPanel jMeasureFullImagePanel;
    private javax.swing.JPanel jMeasurePanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbClose;
    private javax.swing.JLabel jlFendaDorLogo;
    // End of variables declaration//GEN-END:variables

}
