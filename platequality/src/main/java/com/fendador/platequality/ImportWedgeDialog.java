package com.fendador.platequality;

import javax.swing.JDialog;

class ImportWedgeDialog extends JDialog
{
	private CurvePanel parent;
	private ImportWedgePanel panel;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the curve panel owning this dialog
	 * @param currentJobId
	 *            id of the job the wedges are imported into
	 */
	public ImportWedgeDialog(CurvePanel parent, String currentJobId)
	{
		// Owned by the curve panel's curve dialog, so the import dialog belongs to that window.
		super(parent.getCurveDialog());

		this.parent = parent;
		// Must come after this.parent is set, because the ImportWedgePanel constructor calls
		// getCurvePanel() on this dialog.
		this.panel = new ImportWedgePanel(this, currentJobId);

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception
	{
		this.add(panel);
		this.setTitle(PlateQuality.getResourceBundle().getString("ButtonTTImportControlWedge")); 
	}

	public CurvePanel getCurvePanel()
	{
		return parent;
	}
}
