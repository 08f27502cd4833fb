/*
 * Pairs the configuration value being set with the integer value to set it to.
 */
package com.fendador.driver.constants;

public interface ISettableValuedEnum {

    int getConfigurationValue();

    int getSettableValue();

}
