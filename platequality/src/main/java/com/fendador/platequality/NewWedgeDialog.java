/*
 * Modal dialog that hosts a NewWedgePanel for entering a new wedge, passing it the Wedge to fill
 * and the BooleanMutable flag. Its title comes from the localized TitleNewWedge pattern, with the
 * insert wedge-type text as the argument. Name checks from the panel are delegated to the owning
 * CurvePanel.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.BooleanMutable;
import com.fendador.pqs.datastore.Wedge;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
* Custom dialog to allow user to enter info to add new wedge.
*/
class NewWedgeDialog extends JDialog
{
	private CurvePanel parent;
	private NewWedgePanel panel;

    public NewWedgeDialog(CurvePanel parent, Wedge newWedge, BooleanMutable flag)
	{
        super(parent.getCurveDialog());
		this.parent = parent;
		
		panel = new NewWedgePanel(this, newWedge, flag);
		
        try
		{
            // A failure here is only printed, which leaves the dialog without its panel or title.
            jbInit();
        }
		catch(Exception e)
		{
            e.printStackTrace();
        }
	}
	
    private void jbInit() throws Exception
	{
        this.add(panel);
		this.setModal(true);
		
		ResourceBundle rsc = PlateQuality.getResourceBundle();
		Object[] args = {rsc.getString("WedgeTypeInsert")};
		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(rsc.getString("TitleNewWedge"));
		String title = formatter.format(args);
		this.setTitle(title);
    }
	
	public boolean wedgeExistsByName(String wedgeName)
	{
		return parent.wedgeExistsByName(wedgeName);
	}
}
