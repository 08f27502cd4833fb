/*
 * Two-state OFF (0) / ON (1) setting paired with configuration value 7;
 * getDotPercentagePrecisionEnum maps an integer back to its constant through ValuedEnum.getEnum,
 * which gives null for a value with no constant, such as 2.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class DotPercentagePrecisionEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 7;
    public static final DotPercentagePrecisionEnum OFF = new DotPercentagePrecisionEnum("OFF", 0);
    public static final DotPercentagePrecisionEnum ON = new DotPercentagePrecisionEnum("ON", 1);

    DotPercentagePrecisionEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static DotPercentagePrecisionEnum getDotPercentagePrecisionEnum(int value) {
        return (DotPercentagePrecisionEnum) ValuedEnum.getEnum(DotPercentagePrecisionEnum.class, value);
    }

}
