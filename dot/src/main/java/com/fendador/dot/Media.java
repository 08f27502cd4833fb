package com.fendador.dot;

import java.util.Date;

/**
 * The <code>class Media</code> encapsulates media related properties that can impact the measured results.
 *
 */
public class Media {

    /**
     * Media - Constructor.
     * @param type - The MediaType object representing the type of substrate the measurements were taken on.
     * @param positive - A boolean value representing the whether the measurements were taken on positive or negative media.
     * @param vendor - A String object representing the manufacturer of the media.
     * @param date - A Date object reflecting the date the measurement was taken.
     */
    public Media(MediaType type, boolean positive, String vendor, Date date) {
        // The Date is stored as given, so later changes to it by the caller show up here.
        m_type = type;
        m_positive = positive;
        m_vendor = vendor;
        m_date = date;
    }

    /**
     * getMediaType - Returns the MediaType value reflecting the type of substrate the measurements were taken on.
     * @return The MediaType object representing the type of substrate.
     */
    public MediaType getMediaType() {
        return m_type;
    }

    /**
     * isPositive - Returns a boolean value representing whether the measurements were taken on positive media.
     * @return A boolean value representing the whether the measurements were taken on positive media.
     */
    public boolean isPositive() {
        return m_positive;
    }

    /**
     * isNegative - Returns a boolean value representing whether the measurements were taken on negative media.
     * @return A boolean value representing the whether the measurements were taken on negative media.
     */
    public boolean isNegative() {
        // Always the opposite of isPositive(); there is no third state.
        return (m_positive == false);
    }

    /**
     * getVendor - Returns a String object representing the manufacturer of the media.
     * @return The vendor name represented by the String object.
     */
    public String getVendor() {
        return m_vendor;
    }

    /**
     * getDate - Returns a Date object reflecting the date the measurement was taken.
     * @return A Date object reflecting the date the measurement was taken.
     */
    public Date getDate() {
        return m_date;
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

        if (obj instanceof Media) {
            Media m = ((Media)obj);
            // All four fields must match. For each reference field, two nulls count as equal, and
            // otherwise this side must be non-null and equals() decides. The Date is compared to
            // the millisecond through Date.equals().
            if (((m_type == null && m.m_type == null)
                    || m_type != null
                    && m_type.equals((m).m_type))
                    && m_positive == m.m_positive
                    && ((m_vendor == null && m.m_vendor == null)
                            || m_vendor != null
                            && m_vendor.equals((m).m_vendor))
                    && ((m_date == null && m.m_date == null)
                            || m_date != null
                            && m_date.equals((m).m_date)))
                result = true;
        }
        return result;
    }

    /**
     * The hashCode function overriding the default definition in object.
     * It is built from the same values that equals compares, so equal objects share a hash code.
     * @return - Returns a hash code value for this object.
     */
    public int hashCode() {
        int result = 17;
        result = 31 * result + (m_type == null ? 0 : m_type.hashCode());
        result = 31 * result + (m_positive ? 1 : 0);
        result = 31 * result + (m_vendor == null ? 0 : m_vendor.hashCode());
        result = 31 * result + (m_date == null ? 0 : m_date.hashCode());
        return result;
    }

    private MediaType m_type;  // The type of substrate the media was recorded on.
    private boolean m_positive; // The state of the media that is being measured (positive/negative). 
    private String m_vendor;   // The name of the media manufacturer.
    private Date m_date;       // The date of the measurement.

}
