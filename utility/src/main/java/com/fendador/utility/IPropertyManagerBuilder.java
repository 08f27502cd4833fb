package com.fendador.utility;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a property manager from a properties stream.
 */
public interface IPropertyManagerBuilder {

	IPropertyManager createPropertyManager(InputStream inputStream) throws IOException;
}
