/*
 * Hosts a JobSelectPanel, built with this dialog and the given IJobSettable callback, in a modal
 * dialog owned by a CurveDialog and titled from the resource bundle; setup errors are only
 * printed.
 */
package com.fendador.platequality;

import javax.swing.JDialog;

class JobSelectDialog extends JDialog
{
	private JobSelectPanel panel;
	private CurveDialog m_parent;
	
	public JobSelectDialog(CurveDialog parent, IJobSettable callback)
	{
		super(parent);
		panel = new JobSelectPanel(this, callback);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		add(panel);
		setModal(true);
		setTitle(PlateQuality.getResourceBundle().getString("TitleSelectJob"));
	}
}
