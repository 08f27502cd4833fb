/*
 * Two-state OFF (0) / ON (1) setting paired with configuration value 6; getMetaDataCalculationEnum
 * turns a received integer back into its constant and gives null when no constant has that value.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class MetaDataCalculationEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 6;
    public static final MetaDataCalculationEnum OFF = new MetaDataCalculationEnum("OFF", 0);
    public static final MetaDataCalculationEnum ON = new MetaDataCalculationEnum("ON", 1);

    MetaDataCalculationEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static MetaDataCalculationEnum getMetaDataCalculationEnum(int value) {
        return (MetaDataCalculationEnum) ValuedEnum.getEnum(MetaDataCalculationEnum.class, value);
    }

}
