/*
 * Wraps a CurveSelectPanel in a modal dialog, handing it the job, wedge, callback and measure-mode
 * flag. The panel is also registered to receive this dialog's window events.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Dialog;

import javax.swing.JDialog;

class CurveSelectDialog extends JDialog
{
	private CurveSelectPanel m_panel;
	
	public CurveSelectDialog(Dialog parent, Job currentJob, Wedge currentWedge, ICurveSettable callback, boolean setMeasureMode)
	{
		super(parent);
		m_panel = new CurveSelectPanel(this, currentJob, currentWedge, callback, setMeasureMode);
		addWindowListener(m_panel);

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
		add(m_panel);
		// Modal, so a later setVisible(true) blocks the caller until the dialog closes.
		setModal(true);

		setTitle(PlateQuality.getResourceBundle().getString("CurveSelectTitle"));
		requestFocus();
	}
}
