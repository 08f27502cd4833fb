/*
 * Shows the measurements of the most recently persisted dot patch next to three checkboxes that
 * pass show-images, autoload-images and calculate-metadata choices to the owning PlateQuality. The
 * constructor builds the widgets and reads the current Settings to pick centimeter or inch units.
 * It then registers with the parent for main-panel events and starts listening to the shared
 * DotPatchPersister. Each new patch id from the persister is loaded on the Swing event thread, and
 * its metadata is formatted into the value labels. m_patch keeps the last loaded patch so that a
 * later unit change can redraw the lines value without reloading it. Parent events retranslate the
 * labels, refresh the metadata checkbox from the device or switch units.
 */
package com.fendador.platequality;

import com.fendador.device.DeviceException;
import com.fendador.device.IPlateReader;
import com.fendador.devicefactory.DeviceFactory;
import com.fendador.dot.Units;
import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.DotPatchPersister;
import com.fendador.pqs.datastore.IDotPatchPersistenceListener;
import com.fendador.pqs.datastore.MetaDataInterpreter;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Acts as a listener in three roles: main-panel events from PlateQuality, patch persistence events
 * from DotPatchPersister, and focus events from the window passed to the constructor.
 */
public class MeasurementPanel extends JPanel
	implements PlateQuality.IMainPanelEventListener, IDotPatchPersistenceListener, WindowFocusListener
{
	/**
	 * Owner that supplies settings, the plate reader, the persistence manager and the resource
	 * bundle, and that receives the checkbox changes.
	 */
	private PlateQuality m_parent;
	/**
	 * Obtained lazily by startCollectingData and kept across restarts; it stays null if
	 * getInstance returns null, and then no patch events arrive.
	 */
	private DotPatchPersister m_dotPatchPersist;
	/**
	 * True only while this panel is registered as a listener on m_dotPatchPersist;
	 * startCollectingData checks it so the listener is not added twice.
	 */
	private boolean m_collectingData;
    /**
     * Unit used for the lines value and its caption; it starts as centimeters and becomes inches
     * when settings say centimeters are not in use, either in the constructor or on a settings
     * change.
     */
    private Units m_units = Units.Centimeters;
	/**
	 * Last patch loaded by receiveNewPersistedPatchId; it is null until the first patch arrives,
	 * so a unit change before then only relabels the caption.
	 */
	private PQSDotPatch m_patch;
	
	/** Creates new form MeasurementPanel */
    public MeasurementPanel( PlateQuality t, Window window )
    {
		m_parent = t;
		
		m_collectingData = false;
		// labelPanel must exist before initComponents runs, because initComponents lays it out but
		// does not construct it; this subclass paints the background image behind the measurement
		// rows.
		labelPanel = new InnerMeasurementPanel();
        initComponents();
		
		// Settings are read after initComponents because that method always sets the
		// per-centimeter caption, which the inch text then overrides here.
		Settings settings = m_parent.getCurrentSettings();
		if ( ! settings.getUsingCentimeters() )
		{
			// have to change labels from cm to inch
			m_units = Units.Inches;
			jlLines.setText(PlateQuality.getResourceBundle().getString("MeasurementLinesPerInch"));
		}					

		// disable calc meta data checkbox if not dealing with Plate Scope.
		jcbCalcMetadata.setEnabled ( DeviceFactory.PLATE_SCOPE_NAME.equals(m_parent.getPlateReader().getName()) );
		
		// set initial state of showImages checkbox based on main app settings
		jcbShowImage.setSelected(settings.getShowImages());
		
		// event listener for checkbox clicks
		jcbShowImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				showImageActionPerformed(evt);
			}
		});
		
		jcbCalcMetadata.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setCalcMetaDataActionPerformed(evt);
			}
		});
		
		// set initial state of autoload images checkbox based on main app settings
		jcbAutoload.setSelected(settings.getAutoloadImages());

		// event listener for checkbox click
		jcbAutoload.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				autoloadImageActionPerformed(evt);
			}
		});
		
		// From here on, language, device-connected and settings events reach HandleEvent.
		m_parent.addMainEventListener(this);
		
		window.addWindowFocusListener(this);
		
		// Collection starts at construction, so values appear as soon as the first patch saved
		// after opening is reported.
		startCollectingData();
    }
	
	/**
	 * Unregisters from the persister when the JVM finalizes this object.
	 */
	protected void finalize()
	{
		stopCollectingData();
	}
	
	public void showImageActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Only forwards the state; the parent decides what showing images means for the main view.
		m_parent.setShowImagesInMain(jcbShowImage.isSelected());
	}
	
	public void setCalcMetaDataActionPerformed(java.awt.event.ActionEvent evt)
	{
		boolean val = jcbCalcMetadata.isSelected();
		// setCalcMetaData returns the state actually in effect. For example, ticking the box (val
		// true) on a reader that reports false gives result false, and the box is unticked again.
		boolean result = m_parent.setCalcMetaData(val);
		
		// If what IPlateReader said it put back isn't what was asked to put in,
		// put back what IPlateReader said
		if ( result != val )
		{
			jcbCalcMetadata.setSelected(result);
		}
	}
	
	public void autoloadImageActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_parent.setAutoLoadImages(jcbAutoload.isSelected());
	}

	/**
	 * Starts from Settings.getShowImages in the constructor and then follows user clicks.
	 */
	public boolean showImages()
	{
		return jcbShowImage.isSelected();
	}
	
	/**
	 * Copies the reader's calc-metadata state into the checkbox and does nothing when no reader is
	 * connected. A reader that throws UnsupportedOperationException gets the box disabled, while a
	 * DeviceException only prints the trace and leaves the box as it was.
	 */
	public void updateCalcMetadata()
	{
		IPlateReader device = m_parent.getPlateReader();
		
		if ( null != device )
		{
			try
			{
				jcbCalcMetadata.setSelected(device.isCalculatingMetaData());
			}
			catch (UnsupportedOperationException uoe)
			{
				jcbCalcMetadata.setEnabled(false);
			}
			catch (DeviceException de)
			{
				de.printStackTrace();
			}
		}
	}
	
	/**
	 * Hides or shows the three checkboxes together; the measurement labels are unaffected.
	 */
	public void setCheckboxesVisible(boolean b)
	{
		jcbAutoload.setVisible(b);
		jcbCalcMetadata.setVisible(b);
		jcbShowImage.setVisible(b);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    private void initComponents() {
        GroupLayout labelPanelLayout;
        GroupLayout layout;

        labelPanel = labelPanel;
        jlDotArea = new JLabel();
        jlLines = new JLabel();
        jlDotSize = new JLabel();
        jlAngle = new JLabel();
        jlDotAreaVal = new JLabel();
        jlLinesVal = new JLabel();
        jlDotSizeVal = new JLabel();
        jlAngleVal = new JLabel();
        jlCoverage = new JLabel();
        jlCoverageVal = new JLabel();
        jcbShowImage = new JCheckBox();
        jcbCalcMetadata = new JCheckBox();
        jcbAutoload = new JCheckBox();

        // The panel, the label panel and the checkboxes share the same grey so that the checkboxes
        // blend into the panel.
        setBackground(new Color(201, 201, 201));
        setMaximumSize(new Dimension(150, 200));
        setPreferredSize(new Dimension(150, 200));
        labelPanel.setBackground(new Color(201, 201, 201));
        jlDotArea.setFont(new Font("SansSerif", 0, 10));
        jlDotArea.setText(PlateQuality.getResourceBundle().getString("MeasurementDotArea"));

        jlLines.setFont(new Font("SansSerif", 0, 10));
        // Starts with the per-centimeter text; the constructor replaces it when the settings use
        // inches.
        jlLines.setText(PlateQuality.getResourceBundle().getString("MeasurementLinesPercm"));

        jlDotSize.setFont(new Font("SansSerif", 0, 10));
        jlDotSize.setText(PlateQuality.getResourceBundle().getString("MeasurementDotSize"));

        jlAngle.setFont(new Font("SansSerif", 0, 10));
        jlAngle.setText(PlateQuality.getResourceBundle().getString("MeasurementAngle"));

        // Each value label gets a fixed 100x14 minimum and preferred size so that changing numbers
        // do not resize the column.
        jlDotAreaVal.setHorizontalAlignment(4);
        jlDotAreaVal.setMinimumSize(new Dimension(100, 14));
        jlDotAreaVal.setPreferredSize(new Dimension(100, 14));

        jlLinesVal.setHorizontalAlignment(4);
        jlLinesVal.setMinimumSize(new Dimension(100, 14));
        jlLinesVal.setPreferredSize(new Dimension(100, 14));

        jlDotSizeVal.setHorizontalAlignment(4);
        jlDotSizeVal.setMinimumSize(new Dimension(100, 14));
        jlDotSizeVal.setPreferredSize(new Dimension(100, 14));

        jlAngleVal.setHorizontalAlignment(4);
        jlAngleVal.setMinimumSize(new Dimension(100, 14));
        jlAngleVal.setPreferredSize(new Dimension(100, 14));

        jlCoverage.setFont(new Font("SansSerif", 0, 10));
        jlCoverage.setText(PlateQuality.getResourceBundle().getString("MeasurementCoverage"));

        jlCoverageVal.setHorizontalAlignment(4);
        jlCoverageVal.setHorizontalTextPosition(4);
        labelPanelLayout = new GroupLayout(labelPanel);
        this.labelPanel.setLayout(labelPanelLayout);
        // Horizontally there is a column of captions, a stretchable gap, and then a column of
        // values.
        labelPanelLayout.setHorizontalGroup(
            labelPanelLayout.createParallelGroup(GroupLayout.LEADING).add(labelPanelLayout.createSequentialGroup().addContainerGap().add(labelPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.jlDotArea, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE).add(this.jlLines, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE).add(this.jlDotSize, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE).add(this.jlAngle, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE).add(this.jlCoverage)).addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE).add(labelPanelLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.jlCoverageVal, -1, -1, Short.MAX_VALUE).add(2, this.jlAngleVal, 0, 0, Short.MAX_VALUE).add(this.jlDotAreaVal, 0, 0, Short.MAX_VALUE).add(this.jlLinesVal, 0, 0, Short.MAX_VALUE).add(this.jlDotSizeVal, GroupLayout.PREFERRED_SIZE, 44, Short.MAX_VALUE)).addContainerGap()));
        // linkSize gives all five value labels the width of the widest one; the vertical call
        // below does the same for height.
        labelPanelLayout.linkSize(new Component[] {this.jlAngleVal, this.jlCoverageVal, this.jlDotAreaVal, this.jlDotSizeVal, this.jlLinesVal}, GroupLayout.HORIZONTAL);

        // Vertically, each caption shares a baseline-aligned row with its value, in the order dot
        // area, lines, dot size, angle, coverage.
        labelPanelLayout.setVerticalGroup(
            labelPanelLayout.createParallelGroup(GroupLayout.LEADING).add(labelPanelLayout.createSequentialGroup().addContainerGap().add(labelPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jlDotAreaVal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jlDotArea)).addPreferredGap(LayoutStyle.RELATED).add(labelPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jlLinesVal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jlLines)).addPreferredGap(LayoutStyle.RELATED).add(labelPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jlDotSizeVal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jlDotSize)).addPreferredGap(LayoutStyle.RELATED).add(labelPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jlAngleVal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jlAngle)).addPreferredGap(LayoutStyle.RELATED).add(labelPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jlCoverage).add(this.jlCoverageVal)).addContainerGap(-1, Short.MAX_VALUE)));
        labelPanelLayout.linkSize(new Component[] {this.jlAngleVal, this.jlCoverageVal, this.jlDotAreaVal, this.jlDotSizeVal, this.jlLinesVal}, GroupLayout.VERTICAL);

        this.jcbShowImage.setBackground(new Color(201, 201, 201));
        this.jcbShowImage.setFont(new Font("SansSerif", 0, 11));
        // Show image and autoload start ticked here, but the constructor overwrites both with the
        // saved settings.
        this.jcbShowImage.setSelected(true);
        this.jcbShowImage.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelShowImage"));
        this.jcbShowImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jcbShowImage.setMargin(new Insets(0, 0, 0, 0));
        this.jcbCalcMetadata.setBackground(new Color(201, 201, 201));
        this.jcbCalcMetadata.setFont(new Font("SansSerif", 0, 11));
        this.jcbCalcMetadata.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelCalcMetadata"));
        this.jcbCalcMetadata.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jcbCalcMetadata.setMargin(new Insets(0, 0, 0, 0));
        this.jcbAutoload.setBackground(new Color(201, 201, 201));
        this.jcbAutoload.setFont(new Font("SansSerif", 0, 11));
        this.jcbAutoload.setSelected(true);
        this.jcbAutoload.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelAutoLoadImage"));
        this.jcbAutoload.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jcbAutoload.setMargin(new Insets(0, 0, 0, 0));
        layout = new GroupLayout(this);
        this.setLayout(layout);
        // The outer layout stacks show image, autoload and calc metadata, then a fixed 16-pixel
        // gap, then the label panel, all left-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING, false).add(this.jcbShowImage).add(this.jcbAutoload).add(this.jcbCalcMetadata).add(this.labelPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addContainerGap(-1, Short.MAX_VALUE)));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.jcbShowImage).addPreferredGap(LayoutStyle.RELATED).add(this.jcbAutoload).addPreferredGap(LayoutStyle.RELATED).add(this.jcbCalcMetadata).add(16, 16, 16).add(this.labelPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, Short.MAX_VALUE)));
    }

	/** Creates collection of data.
	 */
	public synchronized void startCollectingData()
	{
		// A second call while already collecting does nothing, so the listener is added at most
		// once per start/stop cycle.
		if (!m_collectingData)
		{
			// Listen to events in the DotPatchPersister and process
			if (null == m_dotPatchPersist)
			{
				m_dotPatchPersist = DotPatchPersister.getInstance(m_parent.getPersistanceManager(),m_parent.getPlateReader());
			}

			if (null != m_dotPatchPersist)
			{
				m_dotPatchPersist.addListener(this);
				// The flag is set only after a listener was actually added, so a null persister
				// leaves the panel not collecting, and a later call tries again.
				m_collectingData = true;
			}
		}
	}
	
	/** Stops the collection of data.
	 */
	public synchronized void stopCollectingData()
	{
		// It can be called before any start: the null check skips removal and the flag is simply
		// reset.
		if (null != m_dotPatchPersist)
			m_dotPatchPersist.removeListener(this);
		m_collectingData = false;
	}

	public void HandleEvent(PlateQuality.MainPanelEvent evt)
	{
		// Events are matched by identity against three constants; any other event is ignored.
		if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt)
		{
			ResourceBundle rsc = PlateQuality.getResourceBundle();
			
			// measurement panel translated text
			jlDotArea.setText(rsc.getString("MeasurementDotArea"));
			// The lines caption depends on the current unit, so it is retranslated with whichever
			// unit is in effect.
			if (m_units == Units.Centimeters)
			{
				jlLines.setText(rsc.getString("MeasurementLinesPercm"));
			}
			else
			{
				jlLines.setText(rsc.getString("MeasurementLinesPerInch"));
			}
			jlDotSize.setText(rsc.getString("MeasurementDotSize"));
			jlAngle.setText(rsc.getString("MeasurementAngle"));
			// translated checkbox labels
			jcbShowImage.setText(rsc.getString("CheckboxLabelShowImage"));
			jcbCalcMetadata.setText(rsc.getString("CheckboxLabelCalcMetadata"));
			jcbAutoload.setText(rsc.getString("CheckboxLabelAutoLoadImage"));
			jlCoverage.setText(rsc.getString("MeasurementCoverage"));
		}
		else if (PlateQuality.MainPanelEvent.DeviceConnectedEvent == evt)
		{
			// On connect, the checkbox takes the calc-metadata state of the newly connected
			// reader.
			updateCalcMetadata();
		}
		else if (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt)
		{
			ResourceBundle rsc = PlateQuality.getResourceBundle();
			// Units change only when the settings disagree with m_units, so a settings event with
			// unchanged units leaves the labels alone. Going from inches to centimeters, for
			// example, sets the per-cm caption and recomputes the lines value from m_patch.
			Settings settings = m_parent.getCurrentSettings();
			
			// if user is changing units then change all measurements
			if (settings.getUsingCentimeters())
			{
				if (m_units == Units.Inches)
				{
					m_units = Units.Centimeters;
					// change labels on measurement area to cm
					jlLines.setText(rsc.getString("MeasurementLinesPercm"));
				
					if ( null != m_patch )
					{
						// Only the lines value depends on units; the dot area, dot size, angle and
						// coverage values are left as they are.
						MetaDataInterpreter mdi = new MetaDataInterpreter(m_patch.getMetaData());
						// repopulate measurment numbers
						jlLinesVal.setText(mdi.getLinesPerCMString());
					}					
				}
			}
			else
			{
				if (m_units == Units.Centimeters)
				{
					m_units = Units.Inches;
					// change labels on measurement area to inch
					jlLines.setText(rsc.getString("MeasurementLinesPerInch"));

					if ( null != m_patch )
					{
						// Same recomputation as the centimeter branch, using the per-inch string.
						MetaDataInterpreter mdi = new MetaDataInterpreter(m_patch.getMetaData());
						// repopulate measurment numbers
						jlLinesVal.setText(mdi.getLinesPerInchString());
					}						
				}
			}
			
			// disable calc meta data checkbox if not dealing with Plate Scope.
			jcbCalcMetadata.setEnabled ( DeviceFactory.PLATE_SCOPE_NAME.equals(m_parent.getPlateReader().getName()) );
		}
	}

	// IDotPatchPersistenceListener interface
	public void receiveNewPersistedPatchId(final String id)
	{
		// Loading and label updates are posted to the Swing event thread with invokeLater, because
		// Swing components must be updated there; id is final so that the runnable can capture it.
		SwingUtilities.invokeLater(new Runnable()  
		{
            public void run()
			{
   				try
				{
					// m_patch is replaced before the labels are set, so a later unit change
					// recomputes from this patch.
					m_patch = PQSDotPatch.getDotPatch(id, m_parent.getPersistanceManager());

					MetaDataInterpreter mdi = new MetaDataInterpreter(m_patch.getMetaData());
					
					// Dot area and coverage come from the patch's own string getters, while lines,
					// dot size and angle come from its metadata through MetaDataInterpreter.
					jlDotAreaVal.setText(m_patch.getCodedMeasuredString());
					if (m_units == Units.Centimeters)
					{
						jlLinesVal.setText(mdi.getLinesPerCMString());
					}
					else
					{
						jlLinesVal.setText(mdi.getLinesPerInchString());
					}
					jlDotSizeVal.setText(mdi.getDotSizeUMString());
					jlAngleVal.setText(mdi.getAngleDegreesString());
					jlCoverageVal.setText(m_patch.getVisualCoverageString());
				}
				catch (DatastoreException dse)
				{
					// If getDotPatch throws, m_patch keeps the previous patch; if a later step
					// throws, some labels may already show the new patch while others still show
					// the old one.
					dse.printStackTrace();
				}
            }
        });
	}

	/**
	 * Persistence errors are only printed, and the panel keeps showing the last values.
	 */
	public void receivePersistingError(Throwable e)
	{
		e.printStackTrace();
	}
	
 	// Variables declaration - do not modify
 	private javax.swing.JLabel jlAngle;
    private javax.swing.JLabel jlAngleVal;
    private javax.swing.JCheckBox jcbAutoload;
    private javax.swing.JCheckBox jcbCalcMetadata;
    private javax.swing.JCheckBox jcbShowImage;
	private javax.swing.JLabel jlCoverage;
	private javax.swing.JLabel jlCoverageVal;
    private javax.swing.JLabel jlDotArea;
    private javax.swing.JLabel jlDotAreaVal;
    private javax.swing.JLabel jlDotSize;
    private javax.swing.JLabel jlDotSizeVal;
    private javax.swing.JLabel jlLines;
    private javax.swing.JLabel jlLinesVal;
	private JPanel labelPanel;

	/**
	 * Required by WindowFocusListener; focus changes do not affect this panel.
	 */
	public void windowGainedFocus(WindowEvent e)
	{
	}
	
	public void windowLostFocus(WindowEvent e)
	{
	}

	/**
	 * Container for the measurement rows that paints a scaled background image behind them.
	 */
	class InnerMeasurementPanel extends JPanel
	{
		private Image m_backgroundImage;

		public InnerMeasurementPanel()
		{
			super();
		}
		
		//paint background image
		public void paintComponent(java.awt.Graphics g)
		{
			super.paintComponent(g);
			// The image is loaded and scaled only once, on first paint, to the panel's size at
			// that moment; later resizes keep that first scaled size.
			if (null == m_backgroundImage)
			{
				m_backgroundImage = Toolkit.getDefaultToolkit().getImage(ImageFinder.getImageURL("PanelMainMeasure.png"));
				m_backgroundImage = m_backgroundImage.getScaledInstance(getWidth(), getHeight(), Image.SCALE_DEFAULT);
			}
			// Passing this panel as the ImageObserver lets it repaint as the Toolkit image, which
			// loads asynchronously, becomes available.
			g.drawImage(m_backgroundImage, 0, 0, this);
		}
	}	
}
