package com.fendador.driver;

/**
 * Basic interface for a PlateScope Error
 * 
 *
 */
public interface IPlateScopeError {
	
	/**
	 * Gets the id of the error
	 * 
	 * @return The id of the error
	 */
	public int getId();
	
	/**
	 * Gets a short description of the error
	 * 
	 * @return a short description of the error
	 */
	public String getDescription();

}
