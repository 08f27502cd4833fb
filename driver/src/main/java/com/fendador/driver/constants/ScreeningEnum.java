/*
 * Screening setting paired with configuration value 11, with AM 0, FM 1, HYBRID 2 and XM 3;
 * getScreeningEnum resolves an integer to its constant, or null.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class ScreeningEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 11;
    public static final ScreeningEnum AM = new ScreeningEnum("AM", 0);
    public static final ScreeningEnum FM = new ScreeningEnum("FM", 1);
    /**
     * The key is "Hybrid", not the field name, so getName returns "Hybrid" for this constant.
     */
    public static final ScreeningEnum HYBRID = new ScreeningEnum("Hybrid", 2);
    public static final ScreeningEnum XM = new ScreeningEnum("XM", 3);

    ScreeningEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static ScreeningEnum getScreeningEnum(int value) {
        return (ScreeningEnum) ValuedEnum.getEnum(ScreeningEnum.class, value);
    }

}
