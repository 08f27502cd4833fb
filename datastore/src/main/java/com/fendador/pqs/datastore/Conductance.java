/*
 * Mass-editable object whose type id "CONDUCTANCE" is passed to PQSMassEditableObject.
 */
package com.fendador.pqs.datastore;

public class Conductance extends PQSMassEditableObject {
	public static final String PERSISTANCE_TYPE_ID = "CONDUCTANCE";

	public Conductance(String name) {
		super(name, PERSISTANCE_TYPE_ID);
	}
}
