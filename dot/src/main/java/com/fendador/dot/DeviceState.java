package com.fendador.dot;

/**
 * The <code>class DeviceState</code> encapsulates the state of the device
 * at the time of measurement as well as any settings related to processing raw pixel data
 * from the imager.
 *
 */
public class DeviceState {

    /**
     * DeviceState - Default Constructor.
     */
    public DeviceState() {
        // A default-constructed state uses Auto. The copy constructor with a null source leaves
        // the setting null instead.
        m_illumination = IlluminationSetting.Auto;
    }

    /**
     * DeviceState - Constructor
     *
     * @param illumination The <code>IlluminationSetting</code> value assigned to the DeviceState object.
     */
    public DeviceState(IlluminationSetting illumination) {
        m_illumination = illumination;
    }

    /**
     * DeviceState - Copy Constructor
     * @param copy The <code>DeviceState</code> object from which the values will be copied.
     */
    public DeviceState(DeviceState copy) {
        // Call the internal copy() method.
        copy(copy);
    }

    /**
     * setIlluminationSetting
     * @param illumination The <code>IlluminationSetting</code> value assigned to the DeviceState object.
     */
    public void setIlluminationSetting(IlluminationSetting illumination) {
        m_illumination = illumination;
    }

    /**
     * getIlluminationSetting
     * @return Returns the <code>IlluminationSetting</code> value representing the illumination setting used when the measurement was taken.
     */
    public IlluminationSetting getIlluminationSetting() {
        return m_illumination;
    }

    /**
     * The equals function overriding the default definition in object.
     * This definition compares the values of all of the data associated with
     * this instance so the referenced object is equal if all of the values are equivalent.
     * @param obj - The object that is being compared to this object.
     * @return - Returns true if all of the data in the target object is the same, otherwise false.
     */
    public boolean equals(Object obj) {
        // Set the default return value.
        boolean result = false;

        // Only the illumination setting is compared. A null setting equals only another null
        // setting, and a non-DeviceState argument, including null, gives false.
        if (obj instanceof DeviceState) {
            DeviceState ds = (DeviceState)obj;
            // Avoid a NPE when the illumination setting is null.
            if (m_illumination == null) {
                if (((DeviceState)obj).m_illumination == null)
                    result = true;
            } else if (m_illumination.equals(ds.m_illumination)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The hashCode function overriding the default definition in object,
     * consistent with equals.
     * @return - Returns a hash code based on the illumination setting.
     */
    public int hashCode() {
        return (m_illumination == null) ? 0 : m_illumination.hashCode();
    }

    /**
     * copy
     * @param copy The DeviceState object whose values are copied into this object.
     */
    private void copy(DeviceState copy) {
        // A null source is ignored, so the field keeps its Java default of null rather than Auto.
        if (copy != null)
            m_illumination = copy.m_illumination;
    }

    private IlluminationSetting m_illumination; // The illumination setting used for a measurement.

}
