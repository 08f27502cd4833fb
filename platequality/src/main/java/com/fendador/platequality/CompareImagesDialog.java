/*
 * Shows a reference patch and a measurement patch side by side, each with its image above a
 * five-row table of dot area, lines per unit, dot size, angle and coverage. initialize builds the
 * widgets, puts localized row labels in place and picks units from the current settings. It then
 * registers the dialog as a main-panel event listener. loadMeasurements fills both sides, and
 * setMeasurement later swaps only the measurement side. HandleEvent keeps m_units in step with the
 * settings and calls updateForNewLanguage, which rewrites labels and values from the stored
 * patches.
 */
package com.fendador.platequality;

import com.fendador.dot.Units;
import com.fendador.pqs.datastore.MetaDataInterpreter;
import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Receives main-panel events through HandleEvent once initialize has registered it with the
 * PlateQuality instance.
 */
public class CompareImagesDialog extends JDialog implements PlateQuality.IMainPanelEventListener
{
	public static int MIN_DIALOG_WIDTH 		= 67;
	public static int MIN_DIALOG_HEIGHT 	= 212;

	/**
	 * Selects which lines-per-unit label and value go in table row 1; it stays null until
	 * initialize reads the centimetre setting.
	 */
	private Units m_units;
    /**
     * Both patches are kept so that a language or units change can rebuild the table values; each
     * stays null until loadMeasurements or setMeasurement supplies it.
     */
    private PQSDotPatch m_refPatch;
    private PQSDotPatch m_measPatch;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelMeasureImage;
    private JLabel jLabelRefImage;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable jtMeasure;
    private JTable jtRef;

    public CompareImagesDialog(Frame owner) {
        super(owner, PlateQuality.getResourceBundle().getString("CompareImagesTitle"));
        initialize();
    }

    public CompareImagesDialog(Dialog owner){
        super(owner, PlateQuality.getResourceBundle().getString("CompareImagesTitle"));
        initialize();
    }

    /**
     * initComponents must run first because updateForNewLanguage writes into the tables it
     * creates.
     */
    private void initialize() {
        initComponents();

        // m_units is still null here, so row 1 gets the per-cm label; the inches branch below
        // overwrites it.
        updateForNewLanguage(true, true);

		if (PlateQuality.getCurrentSettings().getUsingCentimeters())
		{
			m_units = Units.Centimeters;
		}
		else
		{
			m_units = Units.Inches;

			// change to per inch
			jtRef.setValueAt(PlateQuality.getResourceBundle().getString("MeasurementLinesPerInch"), 1, 0);
            jtMeasure.setValueAt(PlateQuality.getResourceBundle().getString("MeasurementLinesPerInch"), 1, 0);
		}


        // Opening the window marks the selected main-window row as the reference, and closing it
        // clears that reference before disposing the dialog.
        addWindowListener(
            new WindowAdapter ()
            {
                public void windowClosing (WindowEvent e) {
                    super.windowClosing(e);
                    setVisible (false);
                    PlateQuality.getInstance().clearRowReference();
                    dispose ();

                }


                public void windowOpened (WindowEvent e)
                {
                    super.windowOpened(e);
                    PlateQuality.getInstance().setSelectedRowAsReference();                    
                }
            }
        );


        // Centres using the size left by pack() in initComponents; e.g. a 1920x1080 screen with a
        // 836x388 dialog gives x = 960-418 = 542 and y = 540-194 = 346.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int screenX = screenSize.width/2-getWidth()/2;
		int screenY = screenSize.height/2-getHeight()/2;

        setLocation (screenX, screenY);
		setResizable(true);

		// Clears any row selection so no table row shows as highlighted when the dialog opens; the
		// guard skips the call for a model with no rows.
		if (jtMeasure.getModel().getRowCount()>0) {
			jtMeasure.removeRowSelectionInterval(0, jtMeasure.getModel().getRowCount()-1);
		}
		if (jtRef.getModel().getRowCount()>0) {
			jtRef.removeRowSelectionInterval(0, jtRef.getModel().getRowCount()-1);
		}



        // now register with mainpanel
        PlateQuality.getInstance().addMainEventListener(this);
    }

	/**
	 * Fills both sides, then picks a height from the image sizes and packs. A null patch leaves
	 * its side as it was, because load returns early.
	 */
	public void loadMeasurements(PQSDotPatch ref, PQSDotPatch measurement) {
		m_refPatch = ref;
		m_measPatch = measurement;

		load(ref, jLabelRefImage, jtRef);
		load(measurement, jLabelMeasureImage, jtMeasure);

		// Without a reference image the empty label would show only its black outline, so the
		// border is removed.
		if (m_refPatch.getImagePath() == null) {
			jLabelRefImage.setBorder(null);
		}

		setSize();
		pack();
	}

	/**
	 * Replaces only the measurement side and keeps the reference as it is, recording the icon
	 * height before and after so that a relayout happens only when needed.
	 */
	public void setMeasurement(PQSDotPatch measurement) {
		int previousHeight = 0;
		int measHeight = 0;

		if (jLabelMeasureImage.getIcon() != null) {
			previousHeight = jLabelMeasureImage.getIcon().getIconHeight();
		}

		m_measPatch = measurement;
		load(measurement, jLabelMeasureImage, jtMeasure);

		if (jLabelMeasureImage.getIcon() != null) {
			measHeight = jLabelMeasureImage.getIcon().getIconHeight();
		}

		// Relayouts only when the image height changes by more than 30 pixels; e.g. 250 to 290
		// (difference 40) resizes, while 250 to 270 does not.
		if (Math.abs((measHeight - previousHeight)) > 30) {
			setSize();
			pack();
		}
	}

	/**
	 * Chooses one of two fixed window sizes from the taller of the two images; a missing icon
	 * counts as height 0.
	 */
	private void setSize() {
		int refHeight = 0;
		int measHeight = 0;

		if (jLabelRefImage.getIcon() != null) {
			refHeight = jLabelRefImage.getIcon().getIconHeight();
		}

		if (jLabelMeasureImage.getIcon() != null) {
			measHeight = jLabelMeasureImage.getIcon().getIconHeight();
		}

		// Both images under 300 pixels give 836x388; e.g. a reference of 320 pixels tall selects
		// 836x484.
		if (measHeight < 300 && refHeight < 300) {
			setSize(836, 388);
		} else {
			setSize(836, 484);
		}
	}

	/**
	 * Sets the label's icon from the patch image path, or clears the icon and zero-sizes the label
	 * when there is no path. It then writes the patch values into column 1, rows 0 to 4, in the
	 * same row order the table model and updateForNewLanguage use.
	 */
	private void load(PQSDotPatch patch, JLabel image, JTable infoTable) {
		if (patch == null) {
			return;
		}

		String imagePath = patch.getImagePath();
		if (imagePath != null)
		{
			ImageIcon icon = new ImageIcon(imagePath);
			image.setSize(icon.getIconWidth(), icon.getIconHeight());
			image.setIcon(icon);
		}
		else
		{
			image.setIcon(null);
			image.setSize(0,0);
		}

		MetaDataInterpreter metaDataInterpreter = new MetaDataInterpreter(patch.getMetaData());
	
		String dotAreaString		= patch.getCodedMeasuredString();
		
		// Per-cm is the default; it is replaced only when m_units is Inches, so a null m_units
		// also shows per-cm.
		String linesPerUnitString	= metaDataInterpreter.getLinesPerCMString(); // per cm
		if (m_units == Units.Inches)
		{
			linesPerUnitString	= metaDataInterpreter.getLinesPerInchString(); // per inch			
		}

		String dotSizeString		= metaDataInterpreter.getDotSizeUMString();
		String angleString			= metaDataInterpreter.getAngleDegreesString();

		infoTable.setValueAt(dotAreaString, 0, 1);
		infoTable.setValueAt(linesPerUnitString, 1, 1);
		infoTable.setValueAt(dotSizeString, 2, 1);
		infoTable.setValueAt(angleString, 3, 1);
		infoTable.setValueAt(patch.getVisualCoverageString(), 4, 1);
	}

    /**
     * Builds two identical two-column, non-editable string tables whose English row labels are
     * placeholders that updateForNewLanguage replaces with resource strings.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jtRef = new JTable();
        jScrollPane2 = new JScrollPane();
        jtMeasure = new JTable();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabelRefImage = new JLabel();
        jLabelMeasureImage = new JLabel();
        setBackground(Color.white);
        jScrollPane1.setInheritsPopupMenu(true);
        jScrollPane1.setMaximumSize(new Dimension(360, 80));
        jScrollPane1.setPreferredSize(new Dimension(360, 70));
        jtRef.setModel(new DefaultTableModel(
            new Object [][] {
                {"Dot Area (%)", null},
                {"Lines/cm", null},
                {"Dot Size", null},
                {"Angle", null},
                {"Coverage", null}
            },
            new String [] {
                "", ""
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };
            
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtRef.setMaximumSize(new Dimension(384, 80));
        jtRef.setMinimumSize(new Dimension(384, 80));
        jtRef.setPreferredSize(new Dimension(384, 80));
        // Removing the header leaves only the five label/value rows visible.
        jtRef.setTableHeader(null);
        jScrollPane1.setViewportView(jtRef);
        
        jScrollPane2.setInheritsPopupMenu(true);
        jScrollPane2.setMaximumSize(new Dimension(360, 80));
        jScrollPane2.setPreferredSize(new Dimension(360, 70));
        jtMeasure.setModel(new DefaultTableModel(
            new Object [][] {
                {"Dot Area (%)", null},
                {"Lines/cm", null},
                {"Dot Size", null},
                {"Angle", null},
                {"Coverage", null}
            },
            new String [] {
                "", ""
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };
            
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtMeasure.setMaximumSize(new Dimension(384, 80));
        jtMeasure.setMinimumSize(new Dimension(384, 80));
        jtMeasure.setPreferredSize(new Dimension(384, 80));
        jtMeasure.setTableHeader(null);
        jScrollPane2.setViewportView(jtMeasure);
        
        jLabel1.setFont(new Font("SansSerif", 0, 14));
        jLabel1.setText("Reference");
        jLabel2.setFont(new Font("SansSerif", 0, 14));
        jLabel2.setText("Measurement");
        jLabelRefImage.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jLabelRefImage.getAccessibleContext().setAccessibleName("jLabelRef");
        jLabelMeasureImage.setAutoscrolls(true);
        jLabelMeasureImage.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jLabelMeasureImage.setOpaque(true);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(jLabelRefImage))
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(jLabelMeasureImage)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Linking keeps both scroll panes the same width, and the vertical link below keeps them
        // the same height, so the two tables line up.
        layout.linkSize(new Component[] {jScrollPane1, jScrollPane2}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelRefImage)
                    .add(jLabelMeasureImage))
                .add(37, 37, 37)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.linkSize(new Component[] {jScrollPane1, jScrollPane2}, GroupLayout.VERTICAL);

        pack();
    }
	
	// Event handlers
	public void updateForNewLanguage(boolean LanguageChangedEvent, boolean unitsChanged)
	{
		ResourceBundle rsc = PlateQuality.getResourceBundle();

		MetaDataInterpreter refMetaData = null;
		MetaDataInterpreter measMetaData = null;

		if (null != m_refPatch) {
			refMetaData = new MetaDataInterpreter(m_refPatch.getMetaData());
		}

		if (null != m_measPatch) {
			measMetaData = new MetaDataInterpreter(m_measPatch.getMetaData());
		}


		if (LanguageChangedEvent) {
			setTitle(PlateQuality.getResourceBundle().getString("CompareImagesTitle"));

			jLabel1.setText(PlateQuality.getResourceBundle().getString("Reference"));
			jLabel2.setText(PlateQuality.getResourceBundle().getString("LabelMeasurementHeader"));
			
			//table header
			jtRef.getColumnModel().getColumn(0);
			jtMeasure.getColumnModel().getColumn(0);

			// Now rows
			jtRef.setValueAt(rsc.getString("MeasurementDotArea"), 0, 0);
			if (m_units == Units.Inches)
				jtRef.setValueAt(rsc.getString("MeasurementLinesPerInch"), 1, 0);
			else
				jtRef.setValueAt(rsc.getString("MeasurementLinesPercm"), 1, 0);

			jtRef.setValueAt(rsc.getString("MeasurementDotSize"), 2, 0);
			jtRef.setValueAt(rsc.getString("MeasurementAngle"), 3, 0);
			jtRef.setValueAt(rsc.getString("MeasurementCoverage"), 4, 0);

			jtMeasure.setValueAt(rsc.getString("MeasurementDotArea"), 0, 0);
			if (m_units == Units.Inches)
				jtMeasure.setValueAt(rsc.getString("MeasurementLinesPerInch"), 1, 0);
			else
				jtMeasure.setValueAt(rsc.getString("MeasurementLinesPercm"), 1, 0);

			jtMeasure.setValueAt(rsc.getString("MeasurementDotSize"), 2, 0);
			jtMeasure.setValueAt(rsc.getString("MeasurementAngle"), 3, 0);
			jtMeasure.setValueAt(rsc.getString("MeasurementCoverage"), 4, 0);

			
			// refMetaData was created above exactly when m_refPatch is non-null, so it can be used
			// inside this block; the same holds for measMetaData below.
			if (null != m_refPatch)
			{
				jtRef.setValueAt(m_refPatch.getCodedMeasuredString(), 0, 1);
				if (m_units == Units.Inches)
					jtRef.setValueAt(refMetaData.getLinesPerInchString(), 1, 1);
				else
					jtRef.setValueAt(refMetaData.getLinesPerCMString(), 1, 1);
				jtRef.setValueAt(refMetaData.getDotSizeUMString(), 2, 1);
				jtRef.setValueAt(refMetaData.getAngleDegreesString(), 3, 1);
				jtRef.setValueAt(m_refPatch.getVisualCoverageString (), 4, 1);
			}

			if (null != m_measPatch)
			{
				jtMeasure.setValueAt(m_measPatch.getCodedMeasuredString(), 0, 1);
				if (m_units == Units.Inches)
					jtMeasure.setValueAt(measMetaData.getLinesPerInchString(), 1, 1);
				else
					jtMeasure.setValueAt(measMetaData.getLinesPerCMString(), 1, 1);
				jtMeasure.setValueAt(measMetaData.getDotSizeUMString(), 2, 1);
				jtMeasure.setValueAt(measMetaData.getAngleDegreesString(), 3, 1);
				jtMeasure.setValueAt(m_measPatch.getVisualCoverageString (), 4, 1);
			}
		}
		else if (unitsChanged)
		{
			// Only row 1 depends on units, so only its label and value are swapped; values are
			// skipped for a side that has no patch yet.
			if (m_units == Units.Inches)
			{
				jtRef.setValueAt(rsc.getString("MeasurementLinesPerInch"), 1, 0);
				if (null != refMetaData) jtRef.setValueAt(refMetaData.getLinesPerInchString(), 1, 1);

	            jtMeasure.setValueAt(rsc.getString("MeasurementLinesPerInch"), 1, 0);
				if (null != measMetaData) jtMeasure.setValueAt(measMetaData.getLinesPerInchString(), 1, 1);
			}
			else
			{
				jtRef.setValueAt(rsc.getString("MeasurementLinesPercm"), 1, 0);
				if (null != refMetaData) jtRef.setValueAt(refMetaData.getLinesPerCMString(), 1, 1);

	            jtMeasure.setValueAt(rsc.getString("MeasurementLinesPercm"), 1, 0);
				if (null != measMetaData) jtMeasure.setValueAt(measMetaData.getLinesPerCMString(), 1, 1);
			}
		}

		repaint();
	}

	/**
	 * Updates m_units before calling updateForNewLanguage, because that method reads m_units to
	 * choose the per-inch or per-cm strings.
	 */
	public void HandleEvent(PlateQuality.MainPanelEvent evt)
	{
		boolean unitsChanged 		= false;
		boolean languageChanged		= false;

		// unitsChanged is set only when the setting differs from the stored units, so repeated
		// settings events do not cause a row-1 rewrite.
		if (PlateQuality.getCurrentSettings().getUsingCentimeters())
		{
			if (m_units == Units.Inches)
			{
				unitsChanged	= true;
				m_units			= Units.Centimeters;
			}
		}
		else
		{
			if (m_units == Units.Centimeters)
			{
				unitsChanged	= true;
				m_units			= Units.Inches;
			}

		}

		if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt)
		{
			languageChanged	= true;
		}

		// Only language and settings events refresh the tables; any other event type can still
		// update m_units but triggers no redraw.
		if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt ||
			PlateQuality.MainPanelEvent.SettingsChangedEvent == evt)
		{
			updateForNewLanguage(languageChanged, unitsChanged);
		}
	}
}
