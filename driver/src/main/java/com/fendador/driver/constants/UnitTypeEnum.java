/*
 * Unit setting with LPI as 0 and LCM as 1, paired with configuration value 8; getUnitTypeEnum
 * returns the constant for a value, or null for a value such as 2.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class UnitTypeEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 8;
    public static final UnitTypeEnum LPI = new UnitTypeEnum("LPI", 0);
    public static final UnitTypeEnum LCM = new UnitTypeEnum("LCM", 1);

    UnitTypeEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static UnitTypeEnum getUnitTypeEnum(int value) {
        return (UnitTypeEnum) ValuedEnum.getEnum(UnitTypeEnum.class, value);
    }

}
