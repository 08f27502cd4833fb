/*
 * Sign setting with PLUS as 0 and MINUS as 1, paired with configuration value 10; getPlusMinusEnum
 * resolves an integer to its constant, or null if none matches.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class PlusMinusEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 10;
    public static final PlusMinusEnum PLUS = new PlusMinusEnum("PLUS", 0);
    public static final PlusMinusEnum MINUS = new PlusMinusEnum("MINUS", 1);

    PlusMinusEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static PlusMinusEnum getPlusMinusEnum(int value) {
        return (PlusMinusEnum) ValuedEnum.getEnum(PlusMinusEnum.class, value);
    }

}
