/*
 * Shows one measured dot patch in a non-modal dialog: its image, if any, above a five-row table
 * that pairs localized labels with measured values. The constructor stores the patch, builds the
 * components, picks inches or centimeters from the current settings, fills the labels through
 * updateForNewLanguage, and fills the values and size through loadInfo. Only then does it register
 * for main-panel events. HandleEvent keeps m_units in step with the settings and reruns
 * updateForNewLanguage, while refresh swaps in another patch and reruns loadInfo.
 */
package com.fendador.platequality;

import com.fendador.dot.Units;
import com.fendador.pqs.datastore.MetaDataInterpreter;
import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;

public class ShowImageDialog extends JDialog  implements PlateQuality.IMainPanelEventListener
{
    /**
     * setSize always uses the width, and adds the height to the image height to leave room for the
     * table and gaps; both are public and non-final, so other code can change them.
     */
    public static int MIN_DIALOG_WIDTH = 417, MIN_DIALOG_HEIGHT = 160;
    private CurvePanel parent;
    private PQSDotPatch measurement;
    private String jobName, wedgeName;
    /**
     * A short-style date (style 3) for the locale named by the user.language and user.country
     * system properties, used in the title.
     */
    private DateFormat dateFormatter;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jtInfo;
    private javax.swing.JLabel m_lblImage;
    /**
     * Decides which lines-per-unit label and value row 1 shows; set in the constructor and
     * switched only by HandleEvent.
     */
    private Units m_units;

    private class MyMeasureTable extends JTable {
      @Override
      public Component prepareRenderer(TableCellRenderer r, int row, int col)
      {
        // Paints every cell light grey; the cast to JLabel relies on the renderer component being
        // a label.
        Component c = super.prepareRenderer(r, row, col);
        c.setBackground(new Color(0.9f, 0.9f, 0.9f));
        JLabel label = (JLabel)c;
        int fontStyle = 0;
        if (col == 1)
          fontStyle = Font.BOLD;
        int fontSize = 12;
        if ((row == 0) && (col == 1))
          fontSize = 18;
        return label;
      }
    }
    
    public ShowImageDialog(JDialog owner, CurvePanel parent, PQSDotPatch measurement, String jobName, String wedgeName)
    {
        super(owner);
        this.parent = parent;
        this.measurement = measurement;
        this.jobName = jobName;
        this.wedgeName = wedgeName;
        // m_units must be set before doCustomSetup, because updateForNewLanguage reads it to pick
        // the row-1 label and value.
        dateFormatter = DateFormat.getDateInstance(3, new Locale(System.getProperty("user.language"), System.getProperty("user.country")));
        
        setModal(false);
        initComponents();

        if (PlateQuality.getCurrentSettings().getUsingCentimeters())
          m_units = Units.Centimeters;
        else
        {
          m_units = Units.Inches;
          jtInfo.setValueAt(PlateQuality.getResourceBundle().getString("MeasurementLinesPerInch"), 1, 0);
        }
        doCustomSetup();
        loadInfo();
        PlateQuality.getInstance().addMainEventListener(this);
    }

    private void doCustomSetup()
    {
        // Passing true forces the full label pass; it reads the measurement's metadata, so
        // measurement must already be set.
        updateForNewLanguage(true, false);

        JTableHeader tableHeader = jtInfo.getTableHeader();
        // The header is a shade darker than the 0.9 grey used for the cells.
        tableHeader.setBackground(new Color(0.85f, 0.85f, 0.85f));


        m_lblImage.setBackground(Color.WHITE);
        setResizable(false);        
    }
    
    /**
     * Sets the title and fills column 1. The image is shown only when the patch has an image path;
     * without a path the previous image is cleared.
     */
    private void loadInfo()
    {
        // For example: "JobA - Wedge1 (date in short form)".
        String title = jobName + " - " + wedgeName + " (" + dateFormatter.format(measurement.getMetaData().getTimestamp()) + ")";
        setTitle(title);

        String imagePath = measurement.getImagePath();
        if (imagePath != null)
        {
            Icon image = new ImageIcon(imagePath);
            m_lblImage.setIcon(image);
            // The label takes the image's pixel size; setSize later reads this icon's height.
            m_lblImage.setSize(image.getIconWidth(), image.getIconHeight());
            m_lblImage.setIcon(image);
        }
        else
            m_lblImage.setIcon(null);

        MetaDataInterpreter mdi = new MetaDataInterpreter(measurement.getMetaData());
        // Row indices are fixed: 0 dot area, 1 lines per unit, 2 dot size, 3 angle, 4 coverage.
        // They must match the rows built in initComponents.
        jtInfo.setValueAt(measurement.getCodedMeasuredString(), 0, 1);

        if (m_units == Units.Inches)
          jtInfo.setValueAt(mdi.getLinesPerInchString(), 1, 1);
        else
          jtInfo.setValueAt(mdi.getLinesPerCMString(), 1, 1);

        jtInfo.setValueAt(mdi.getDotSizeUMString(), 2, 1);
        jtInfo.setValueAt(mdi.getAngleDegreesString(), 3, 1);
        jtInfo.setValueAt(measurement.getVisualCoverageString(), 4, 1);
        // Runs after the icon is set, because the height depends on it.
        setSize();
        repaint();
    }

    
    /**
     * Reuses an open dialog for another patch: the title and values change, while the labels and
     * m_units stay as they are.
     */
    public void refresh(PQSDotPatch measurement, String jobName, String wedgeName)
    {
        this.measurement = measurement;
        this.jobName = jobName;
        this.wedgeName = wedgeName;
        loadInfo();
    }
    
    /**
     * Example: a 300-pixel-high image gives 417 x 460. Without an image, the height is the plate
     * reader's binary image height plus 160.
     */
    private void setSize()
    {
        Dimension defaultDimension = PlateQuality.getPlateReader().getBinaryImageSize();

        int width, height;
        width = MIN_DIALOG_WIDTH;
        height = defaultDimension.height + MIN_DIALOG_HEIGHT;

        if (m_lblImage.getIcon() != null)
          height = m_lblImage.getIcon().getIconHeight() + MIN_DIALOG_HEIGHT;

        setSize(width, height);
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        jtInfo = new javax.swing.JTable();
        m_lblImage = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(204, 204, 204));
        // Column 0 starts with English placeholders that updateForNewLanguage replaces; column 1
        // stays null until loadInfo fills it.
        jtInfo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                {"Dot Area (%)", null},
                {"Lines/cm", null},
                {"Dot Size", null},
                {"Angle", null},
                {"Coverage", null}
            },
            new String []
            {
                "Measurement", ""
            }
        )
        {
            Class[] types = new Class []
            {
                java.lang.String.class, java.lang.String.class
            };
            // No cell in either column can be edited.
            boolean[] canEdit = new boolean []
            {
                false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        }
      );
      // 80 pixels fits the five rows at JTable's default 16-pixel row height.
      jtInfo.setMaximumSize(new java.awt.Dimension(384, 80));
      jtInfo.setMinimumSize(new java.awt.Dimension(384, 80));
      jtInfo.setPreferredSize(new java.awt.Dimension(384, 80));
      jScrollPane1.setViewportView(jtInfo);

      org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_lblImage)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE))
          .addContainerGap())
      );
      // The image sits on top, then the scroll pane at a fixed 99 pixels, then a bottom gap of at
      // least 35 that can grow.
      layout.setVerticalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(m_lblImage)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .addContainerGap(35, Short.MAX_VALUE))
      );
      // This packed size is only provisional; loadInfo then calls setSize, which replaces it.
      pack();
    }//GEN-END:initComponents

  /**
   * With the language flag set, it rewrites the title, the column-0 header, all five labels and
   * the values of rows 0 to 3. With only the units flag set, it rewrites just row 1's label and
   * value. With neither, it only repaints.
   */
  public void updateForNewLanguage(boolean LanguageChangedEvent, boolean unitsChanged)
  {
    ResourceBundle rsc = PlateQuality.getResourceBundle();
    MetaDataInterpreter mdi = new MetaDataInterpreter(measurement.getMetaData());
    
    if (LanguageChangedEvent)
    {
      String title = jobName + " - " + wedgeName + " (" + dateFormatter.format(measurement.getMetaData().getTimestamp()) + ")";
      setTitle(title);

      // Only column 0's header is localized; column 1's header stays empty.
      TableColumn measCol = jtInfo.getColumnModel().getColumn(0);
      measCol.setHeaderValue(rsc.getString("LabelMeasurementHeader"));
      jtInfo.setValueAt(rsc.getString("MeasurementDotArea"), 0, 0);

      if (m_units == Units.Inches)
        jtInfo.setValueAt(rsc.getString("MeasurementLinesPerInch"), 1, 0);
      else
        jtInfo.setValueAt(rsc.getString("MeasurementLinesPercm"), 1, 0);

      jtInfo.setValueAt(rsc.getString("MeasurementDotSize"), 2, 0);

      jtInfo.setValueAt(rsc.getString("MeasurementAngle"), 3, 0);
      jtInfo.setValueAt(rsc.getString("MeasurementCoverage"), 4, 0);

      jtInfo.setValueAt(measurement.getCodedMeasuredString(), 0, 1);

      if (m_units == Units.Inches)
        jtInfo.setValueAt(mdi.getLinesPerInchString(), 1, 1);
      else
        jtInfo.setValueAt(mdi.getLinesPerCMString(), 1, 1);

      jtInfo.setValueAt(mdi.getDotSizeUMString(), 2, 1);
      jtInfo.setValueAt(mdi.getAngleDegreesString(), 3, 1);
    }
    else if (unitsChanged)
    {
      if (m_units == Units.Inches)
      {
        jtInfo.setValueAt(rsc.getString("MeasurementLinesPerInch"), 1, 0);
        jtInfo.setValueAt(mdi.getLinesPerInchString(), 1, 1);
      }
      else
      {
        jtInfo.setValueAt(rsc.getString("MeasurementLinesPercm"), 1, 0);
        jtInfo.setValueAt(mdi.getLinesPerCMString(), 1, 1);
      }
    }
    repaint();
  }

  /**
   * Only language and settings events act. The current settings are compared with m_units, and
   * unitsChanged is true only on a real switch: for example, settings in centimeters while m_units
   * is Inches gives Centimeters and unitsChanged true.
   */
  public void HandleEvent(PlateQuality.MainPanelEvent evt)
  {
    boolean LanguageChangedEvent = false, unitsChanged = false;

    if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt)
      LanguageChangedEvent = true;

    if ((true == LanguageChangedEvent) || (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt))
    {
      if (PlateQuality.getCurrentSettings().getUsingCentimeters())
      {
        if (m_units == Units.Inches)
        {
          unitsChanged = true;
          m_units = Units.Centimeters;
        }
      }
      else if (m_units == Units.Centimeters)
      {
        unitsChanged = true;
        m_units = Units.Inches;
      }
    
      // A settings event with no unit switch passes two false flags, so only a repaint happens.
      updateForNewLanguage(LanguageChangedEvent, unitsChanged);
    }
  }
}
