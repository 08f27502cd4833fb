/*
 * Dialog that hosts a NewWedgeNamePanel, which receives the BooleanMutable flag and the
 * StringBuffer meant for the new name. Its title comes from the TitleNewWedge pattern, with the
 * caller's subtitle as the argument. Unlike NewWedgeDialog, this class does not call setModal, and
 * name checks go to the owning CurvePanel.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.BooleanMutable;

import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JDialog;

/**
* Custom dialog to allow user to enter _new_ wedge name
*
*/
class NewWedgeNameDialog extends JDialog
{
	private CurvePanel parent;
	private NewWedgeNamePanel panel;

    public NewWedgeNameDialog(String subtitle, CurvePanel parent, BooleanMutable flag, StringBuffer newName)
	{
        super(parent.getCurveDialog());
		this.parent = parent;
		
		panel = new NewWedgeNamePanel(this, flag, newName);
		
        try
		{
            // A failure here is only printed, which leaves the dialog untitled.
            jbInit(subtitle);
        }
		catch(Exception e)
		{
            e.printStackTrace();
        }
	}
	
    private void jbInit(String subtitle) throws Exception
	{
        this.add(panel);
		
		Object[] args = {subtitle};
		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(PlateQuality.getResourceBundle().getString("TitleNewWedge"));
		String title = formatter.format(args);

		this.setTitle(title);
	}
	
	public boolean wedgeExistsByName(String wedgeName)
	{
		return parent.wedgeExistsByName(wedgeName);
	}
}
