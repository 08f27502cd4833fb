/*
 * A chooser that, after the standard OK handling, selects the current user's name in the parent
 * button when that name is one of its items.
 */
package com.fendador.platequality;

import java.util.List;

public class UserChooser extends PQSChooser
{

	public UserChooser(PQSEditButton parent, String title, java.util.List<String> userNames)
	{
		super(parent, title, userNames);
	}

	void doOk()
	{
		super.doOk();
		String curUser = PlateQuality.getInstance().getUserName();
		if (parent.objectInList(curUser))
			parent.selectNamedItem(curUser);
	}
}
