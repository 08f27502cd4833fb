/*
 * A named mass-editable record stored and looked up under type "PAPER_CLASS".
 */
package com.fendador.pqs.datastore;

public class PaperClass extends PQSMassEditableObject {
	public static final String PERSISTANCE_TYPE_ID = "PAPER_CLASS";
	
	public PaperClass(String name) {
		super(name, PERSISTANCE_TYPE_ID);
	}
}
