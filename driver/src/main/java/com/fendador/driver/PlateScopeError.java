/*
 * Holds the number and text of one error the instrument reports; the constructor sets both and the
 * getters only read them.
 */
package com.fendador.driver;

/**
 * An error reported by the instrument
 * 
 *
 */
class PlateScopeError implements IPlateScopeError {

	private int id;
	private String description;

	public PlateScopeError(int id, String description) {
		this.id = id;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

}
