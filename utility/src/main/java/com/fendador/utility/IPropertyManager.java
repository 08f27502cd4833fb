package com.fendador.utility;

/**
 * Read access to a set of properties.
 */
public interface IPropertyManager {

	/**
	 * @return the value of the property, or null when it is not set.
	 */
	String getStringProperty(String key);
}
