/*
 * Base for persistence managers, with a static helper that builds the localized error text Address
 * and Customer throw when they are given no manager.
 */
package com.fendador.pqs.datastore;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public abstract class APersistenceManager implements IPersistenceManager
{
	public static String getErrorString(String action, String object){
		Object[]  formatParams = new Object[] {action, object};
		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale(Locale.getDefault());
		ResourceBundle rsc =
			PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
		
		// The locale is set before applyPattern because the pattern's subformats are created with
		// the formatter's locale.
		formatter.applyPattern(rsc.getString("ErrorPersistanceAction"));
		return formatter.format(formatParams);
	}

	APersistenceManager(){}
}
