/*
 * Illumination setting paired with configuration value 13, with constants valued 0 (Auto) through
 * 6 (UV), each key matching its field name. getIlluminationSettingsEnum looks a value up among the
 * constants registered with ValuedEnum. Calling this static method initializes the class first, so
 * all seven constants are registered before the lookup. Values outside 0 to 6 give null.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class IlluminationSettingsEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 13;
    public static final IlluminationSettingsEnum Auto = new IlluminationSettingsEnum("Auto", 0);
    public static final IlluminationSettingsEnum RGB = new IlluminationSettingsEnum("RGB", 1);
    public static final IlluminationSettingsEnum R = new IlluminationSettingsEnum("R", 2);
    public static final IlluminationSettingsEnum G = new IlluminationSettingsEnum("G", 3);
    public static final IlluminationSettingsEnum B = new IlluminationSettingsEnum("B", 4);
    public static final IlluminationSettingsEnum IR = new IlluminationSettingsEnum("IR", 5);
    public static final IlluminationSettingsEnum UV = new IlluminationSettingsEnum("UV", 6);

    IlluminationSettingsEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static IlluminationSettingsEnum getIlluminationSettingsEnum(int value) {
        return (IlluminationSettingsEnum) ValuedEnum.getEnum(IlluminationSettingsEnum.class, value);
    }

}
