/*
 * Mass-editable object whose type id "COATING" is passed to PQSMassEditableObject.
 */
package com.fendador.pqs.datastore;

public class Coating extends PQSMassEditableObject {
	public static final String PERSISTANCE_TYPE_ID = "COATING";

	public Coating(String name) {
		super(name, PERSISTANCE_TYPE_ID);
	}
}
