/*
 * Builds a form over a cloned copy of the current settings and writes the controls back into that
 * copy only when OK is pressed. jbInit creates each control, preselects it from the copy and
 * passes it to addRow, which puts it in the next grid row, so rows appear in call order. Each
 * colour button holds its colour as its own background, and each path field gets a browse button.
 * doOk copies every control into the settings, saves them through the application, and closes the
 * parent dialog only if saving worked; Cancel closes it without saving.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.Port;
import com.fendador.pqs.datastore.Settings;
import com.fendador.pqs.deviceui.DeviceUIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edits the settings: device and port, language, units, company address and logo, graph colours,
 * own job and customer numbers and the image folder. OK stores them and tells every window.
 */
public class SettingsPanel2 extends JPanel
{
	/**
	 * The dialog that holds this panel: OK and Cancel dispose it, and it owns the properties
	 * editor and the error message.
	 */
	private SettingsDialog2 m_parent;
	private Settings m_settings;

	private JComboBox jcbDevice;
	private JComboBox jcbPort;
	private JCheckBox jckConnectAtStartup;
	private JComboBox jcbLanguage;
	private JComboBox jcbUnits;
	private JTextField jtfImagePath;
	private JCheckBox jckOwnJobNumber;
	private JCheckBox jckOwnCustomerNumber;
	private JTextArea jtaCompany;
	private JTextField jtfLogo;
	private JButton jbBackgroundColor;
	private JButton[] jbCurveColors;
	private JCheckBox jckShowMarks;
	private JCheckBox jckMeasureZero;
	private JCheckBox jckMeasureHundred;

	/**
	 * Next free grid row, starting at 0; each addRow call takes one row and moves this on.
	 */
	private int m_row;

	public SettingsPanel2(SettingsDialog2 parent)
	{
		m_parent = parent;
		// The panel edits a copy; the current settings change only on OK.
		m_settings = (Settings)PlateQuality.getCurrentSettings().clone();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		ResourceBundle rsc = PlateQuality.getResourceBundle();
		setLayout(new GridBagLayout());

		jcbDevice = new JComboBox(DeviceUIFactory.getDeviceUIFactory().getDeviceNames().toArray());
		// A non-editable JComboBox ignores an item it does not list, so an unknown stored device
		// leaves the first device selected.
		jcbDevice.setSelectedItem(m_settings.getDevice());
		addRow(rsc.getString("DeviceDevice"), jcbDevice);

		jcbPort = new JComboBox(Port.getUIFriendlyNames().toArray());
		// Port ordinals are used as combo indexes, which holds only while getUIFriendlyNames lists
		// the ports in enum order. The case-insensitive match lets a stored "Auto" select AUTO.
		// With no match, index 0 stays selected.
		for (Port port : Port.values())
		{
			if (port.name().equalsIgnoreCase(m_settings.getPort()))
				jcbPort.setSelectedIndex(port.ordinal());
		}
		addRow(rsc.getString("LabelPort"), jcbPort);

		jckConnectAtStartup = new JCheckBox(rsc.getString("SettingsConnectAtStartup"), m_settings.getConnectAtStartup());
		addRow(null, jckConnectAtStartup);

		jcbLanguage = new JComboBox();
		for (Language language : Language.values())
		{
			jcbLanguage.addItem(language.getDisplayName());
		}
		// Items were added in Language.values() order, so a language's ordinal is its combo index;
		// doOk maps the index back the same way.
		jcbLanguage.setSelectedIndex(Language.getCurrentLanguage().ordinal());
		addRow(rsc.getString("SettingsLanguage"), jcbLanguage);

		jcbUnits = new JComboBox(new String[] { rsc.getString("SettingsCentimeters"), rsc.getString("SettingsInches") });
		// Index 0 means centimetres and index 1 inches; doOk reads the index back with the same
		// rule.
		jcbUnits.setSelectedIndex(m_settings.getUsingCentimeters() ? 0 : 1);
		addRow(rsc.getString("SettingsUnits"), jcbUnits);

		jtfImagePath = new JTextField(m_settings.getImagePath(), 25);
		addRow(rsc.getString("SettingsImagePath"), withBrowseButton(jtfImagePath, JFileChooser.DIRECTORIES_ONLY));

		jckOwnJobNumber = new JCheckBox(rsc.getString("SettingsOwnJobNumber"), m_settings.getUseOwnJobNumber());
		addRow(null, jckOwnJobNumber);
		jckOwnCustomerNumber = new JCheckBox(rsc.getString("SettingsOwnCustomerNumber"), m_settings.getUseOwnCustomerNumber());
		addRow(null, jckOwnCustomerNumber);

		jtaCompany = new JTextArea(m_settings.getCompanyNameAndAddress(), 4, 25);
		addRow(rsc.getString("SettingsCompanyNameAndAddress"), new JScrollPane(jtaCompany));

		jtfLogo = new JTextField(m_settings.getCompanyLogoPath(), 25);
		addRow(rsc.getString("SettingsCompanyLogo"), withBrowseButton(jtfLogo, JFileChooser.FILES_ONLY));

		jbBackgroundColor = colorButton(m_settings.getBackgroundColor());
		JPanel backgroundColor = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		backgroundColor.add(jbBackgroundColor);
		addRow(rsc.getString("SettingsBackgroundColor"), backgroundColor);

		JPanel curveColors = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		Color[] colors = m_settings.getCurveColors();
		// One button for each stored curve colour; doOk writes each back under the same index, so
		// the count never changes here.
		jbCurveColors = new JButton[colors.length];
		for (int i = 0; i < colors.length; i++)
		{
			jbCurveColors[i] = colorButton(colors[i]);
			curveColors.add(jbCurveColors[i]);
		}
		addRow(rsc.getString("SettingsCurveColors"), curveColors);

		jckShowMarks = new JCheckBox(rsc.getString("SettingsShowMarks"), m_settings.getShowMarks());
		addRow(null, jckShowMarks);
		jckMeasureZero = new JCheckBox(rsc.getString("SettingsMeasureZeroPercent"), m_settings.getMeasureZeroPercent());
		addRow(null, jckMeasureZero);
		jckMeasureHundred = new JCheckBox(rsc.getString("SettingsMeasureHundredPercent"), m_settings.getMeasureHundredPercent());
		addRow(null, jckMeasureHundred);

		JButton jbEditProperties = new JButton(rsc.getString("SettingsEditProperties"));
		jbEditProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				editPropertiesFile();
			}
		});
		JButton jbOk = new JButton(rsc.getString("OK"));
		jbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doOk();
			}
		});
		JButton jbCancel = new JButton(rsc.getString("Cancel"));
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				m_parent.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jbEditProperties);
		buttons.add(jbOk);
		buttons.add(jbCancel);
		addRow(null, buttons);
	}

	private void addRow(String label, JComponent component)
	{
		GridBagConstraints c = new GridBagConstraints();
		// The same constraints object is reused for the label and the component. This works
		// because GridBagLayout keeps its own copy when a component is added, so the later changes
		// do not move the label.
		c.insets = new Insets(3, 6, 3, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = m_row++;
		// A null label adds nothing to the row, but the component still goes in column 1, so
		// checkboxes and the button bar line up with the fields.
		if (label != null)
		{
			add(new JLabel(label), c);
		}
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(component, c);
	}

	private JPanel withBrowseButton(final JTextField field, final int selectionMode)
	{
		JButton browse = new JButton(PlateQuality.getResourceBundle().getString("Ellipsis"));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// The chooser opens at the path now in the field. Cancelling leaves the field as
				// it was.
				JFileChooser fc = new JFileChooser(field.getText());
				fc.setFileSelectionMode(selectionMode);
				if (fc.showOpenDialog(SettingsPanel2.this) == JFileChooser.APPROVE_OPTION)
				{
					field.setText(fc.getSelectedFile().getPath());
				}
			}
		});
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(field);
		panel.add(browse);
		return panel;
	}

	private JButton colorButton(Color color)
	{
		final JButton button = new JButton();
		button.setBackground(color);
		// A fixed 22 by 22 swatch, so the button shows only its colour and no text.
		button.setPreferredSize(new Dimension(22, 22));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// showDialog returns null on cancel, so the button keeps its old colour.
				Color chosen = JColorChooser.showDialog(SettingsPanel2.this, null, button.getBackground());
				if (chosen != null)
				{
					button.setBackground(chosen);
				}
			}
		});
		return button;
	}

	/**
	 * Opens the settings file pqs.properties of the working directory in the text editor.
	 */
	void editPropertiesFile()
	{
		// The relative properties file name is resolved against the working directory. The editor
		// is owned by the settings dialog.
		EditControlDlg dlg = new EditControlDlg(m_parent, new File(PlateQuality.PROPERTIES_FILE).getAbsolutePath());
		dlg.setSize(500, 400);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	/**
	 * Stores the edited settings and closes the dialog.
	 */
	void doOk()
	{
		m_settings.setDevice((String)jcbDevice.getSelectedItem());
		// Port.values() is indexed by the combo index, which assumes the port list is in enum
		// order, as in jbInit.
		Port port = Port.values()[jcbPort.getSelectedIndex()];
		// "Auto" is the spelling the settings and the devices use for automatic port search.
		m_settings.setPort(port == Port.AUTO ? "Auto" : port.name());
		m_settings.setConnectAtStartup(jckConnectAtStartup.isSelected());
		Language language = Language.values()[jcbLanguage.getSelectedIndex()];
		// Only the language is stored. Country and variant are cleared, so the saved locale is the
		// language alone.
		m_settings.setLocalizationLanguage(language.getAlpha2Code());
		m_settings.setLocalizationCountry("");
		m_settings.setLocalizationVariant("");
		// Centimetres are stored as true only for index 0, the first unit listed in jbInit.
		m_settings.setUsingCentimeters(jcbUnits.getSelectedIndex() == 0);
		m_settings.setImagePath(jtfImagePath.getText());
		m_settings.setUseOwnJobNumber(jckOwnJobNumber.isSelected());
		m_settings.setUseOwnCustomerNumber(jckOwnCustomerNumber.isSelected());
		m_settings.setCompanyNameAndAddress(jtaCompany.getText());
		m_settings.setCompanyLogoPath(jtfLogo.getText());
		m_settings.setBackgroundColor(jbBackgroundColor.getBackground());
		for (int i = 0; i < jbCurveColors.length; i++)
		{
			m_settings.setCurveColor(i, jbCurveColors[i].getBackground());
		}
		m_settings.setShowMarks(jckShowMarks.isSelected());
		m_settings.setMeasureZeroPercent(jckMeasureZero.isSelected());
		m_settings.setMeasureHundredPercent(jckMeasureHundred.isSelected());
		// All fields are already written into the copy at this point. If saving fails, the message
		// is shown and the dialog stays open with the edits intact, so OK can be pressed again.
		try
		{
			PlateQuality.getInstance().saveSettings(m_settings);
		}
		catch (DatastoreException dse)
		{
			MessageDialog.displayMessageDialog(m_parent, dse.getMessage());
			return;
		}
		m_parent.dispose();
	}
}
