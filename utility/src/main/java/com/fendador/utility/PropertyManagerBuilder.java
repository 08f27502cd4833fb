/*
 * Loads the stream once into a Properties table and returns a read-only view over it, so a missing
 * key gives null; the caller still owns and closes the stream.
 */
package com.fendador.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @see IPropertyManagerBuilder
 */
public class PropertyManagerBuilder implements IPropertyManagerBuilder {

	public IPropertyManager createPropertyManager(InputStream inputStream) throws IOException {
		final Properties properties = new Properties();
		properties.load(inputStream);
		return new IPropertyManager() {
			public String getStringProperty(String key) {
				return properties.getProperty(key);
			}
		};
	}
}
