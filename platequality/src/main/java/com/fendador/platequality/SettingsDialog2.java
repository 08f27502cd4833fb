/*
 * Dialog that holds a SettingsPanel2 built with this dialog as its argument and sets the modality
 * and localized title; a failure while setting up is printed, and the dialog is still built.
 */
package com.fendador.platequality;

import javax.swing.JDialog;

public class SettingsDialog2 extends JDialog
{
	private SettingsPanel2 m_settingsPanel;
	private PlateQuality m_parent;
	
	SettingsDialog2(PlateQuality parent,boolean modal)
	{
		super(parent);
		m_parent = parent;
		m_settingsPanel = new SettingsPanel2(this);
		try
		{
			jbInit(modal);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit(boolean modal) throws Exception
	{
		setModal(modal);
		add(m_settingsPanel);
		m_settingsPanel.setVisible(true);
		setTitle(PlateQuality.getResourceBundle().getString("SettingsTitle"));
	}
}
