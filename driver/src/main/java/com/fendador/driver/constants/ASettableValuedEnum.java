/*
 * Base for the settable enum constants: each subclass fixes one configuration value for all its
 * constants, and the settable value is each constant's own integer value.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

abstract class ASettableValuedEnum extends ValuedEnum implements ISettableValuedEnum {
    protected ASettableValuedEnum(String key, int value) {
        super(key, value);
    }

    public abstract int getConfigurationValue();

    public int getSettableValue() {
        return this.getValue();
    }
}
