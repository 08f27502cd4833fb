/*
 * Mass-editable object whose type id "DEVELOPER" is passed to PQSMassEditableObject.
 */
package com.fendador.pqs.datastore;

public class Developer extends PQSMassEditableObject {
	public static final String PERSISTANCE_TYPE_ID = "DEVELOPER";

	public Developer(String name) {
		super(name, PERSISTANCE_TYPE_ID);
	}
}
