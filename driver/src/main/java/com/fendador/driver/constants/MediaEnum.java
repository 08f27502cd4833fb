/*
 * Media setting PLATE (0) or PAPER (1), paired with configuration value 12; getMediaEnum returns
 * the matching constant, or null for any other value.
 */
package com.fendador.driver.constants;

import org.apache.commons.lang.enums.ValuedEnum;

public class MediaEnum extends ASettableValuedEnum {
    public static final int CONFIGURATION_VALUE = 12;
    public static final MediaEnum PLATE = new MediaEnum("PLATE", 0);
    public static final MediaEnum PAPER = new MediaEnum("PAPER", 1);

    MediaEnum(String key, int value) {
        super(key, value);
    }

    public int getConfigurationValue() {
        return CONFIGURATION_VALUE;
    }

    public static MediaEnum getMediaEnum(int value) {
        return (MediaEnum) ValuedEnum.getEnum(MediaEnum.class, value);
    }

}
