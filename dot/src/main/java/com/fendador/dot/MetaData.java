package com.fendador.dot;

import java.util.Date;

/**
 * The <code>class MetaData</code> describes the object that captures metadata for a dot reading.
 * @see DeviceState
 *
 */
public class MetaData implements Cloneable {

    /**
     * MetaData
     */
    public MetaData() {
    }

    /**
     * MetaData - Copy Constructor
     * @param copy The MetaData object whose values are copied into this object.
     */
    public MetaData(MetaData copy) {
        // Call the internal copy() method.
        copy(copy);
    }

    /**
     * clone
     * @return A copy of this MetaData object.
     */
    public Object clone() {
        // Builds through the copy constructor rather than super.clone(), so
        // CloneNotSupportedException cannot arise and the nested objects are copied.
        return new MetaData(this);
    }

    /**
     * setTimestamp - Sets the timestamp, which typically captures the date and time of the reading.
     * @param timestamp - The Date object specifying when this measurement was taken.
     */
    public void setTimestamp(Date timestamp) {
        m_timestamp = timestamp;
    }

    /**
     * getTimestamp - Returns the timestamp, which typically captures the date and time of the reading.
     * @return The Date object specifying when this measurement was taken.
     */
    public Date getTimestamp() {
        return m_timestamp;
    }

    /**
     * setDeviceState - Sets the DeviceState object related to this measurement.
     * @param state - The DeviceState object to be assigned to the measurement.
     */
    public void setDeviceState(DeviceState state) {
        m_deviceState = state;
    }

    /**
     * getDeviceState - Returns the DeviceState object related to this measurement.
     * @return m_deviceState - The DeviceState object associated with the measurement.
     */
    public DeviceState getDeviceState() {
        return m_deviceState;
    }

    /**
     * setMedia - Sets the Media object related to this measurement.
     * @param media - The Media object to be assigned to the measurement.
     */
    public void setMedia(Media media) {
        m_media = media;
    }

    /**
     * getMedia - Returns the Media object related to this measurement.
     * @return media - The Media object associated with the measurement.
     */
    public Media getMedia() {
        return m_media;
    }

    /**
     *  setScreening - Sets the AScreening object related to this measurement.
     *  @param screening - The AScreening object to be assigned to the measurement.
     */
    public void setScreening(AScreening screening) {
        m_screening = screening;
    }

    /**
     * getScreening - Returns the AScreening object related to this measurement.
     * @return m_screening - The AScreening object associated with the measurement.
     */
    public AScreening getScreening() {
        return m_screening;
    }

    /**
     * setImageMicronsPerPixel - Method to set the image microns per pixel value.
     * @param imgMicronsPerPixel - The microns per pixel value the PD-96X provides for the dot strip image.
     */
    public void setImageMicronsPerPixel(Double imgMicronsPerPixel) {
        // Null means no value was provided. It is kept as null rather than turned into -1.
        m_imgMicronsPerPixel = imgMicronsPerPixel;
    }

    /**
     * getImageMicronsPerPixel - Method to return the image microns per pixel value.
     * @return The microns per pixel value the PD-96X provides for the dot strip image.
     */
    public Double getImageMicronsPerPixel() {
        return m_imgMicronsPerPixel;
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

        if (obj instanceof MetaData) {
            MetaData md = ((MetaData)obj);
            // Each of the five fields must match, and two nulls count as equal. Screenings are
            // compared through the subclass equals(), so a ScreeningAM match ignores dot size and
            // a ScreeningHybrid match ignores angle.
            if (((m_deviceState == null && md.m_deviceState == null)
                    || (m_deviceState != null
                    && m_deviceState.equals((md).m_deviceState)))
                    && ((m_media == null && md.m_media == null)
                            || (m_media != null
                            && m_media.equals((md).m_media)))
                    && ((m_screening == null && md.m_screening == null)
                            || (m_screening != null
                            && m_screening.equals((md).m_screening)))
                    && ((m_timestamp == null && md.m_timestamp == null)
                            || (m_timestamp != null
                            && m_timestamp.equals((md).m_timestamp)))
                    && ((m_imgMicronsPerPixel == null && md.m_imgMicronsPerPixel == null)
                            || (m_imgMicronsPerPixel != null
                            && m_imgMicronsPerPixel.equals((md).m_imgMicronsPerPixel))))
                result = true;
        }
        return result;
    }

    /**
     * copy
     * @param copy The MetaData object whose values are copied into this object.
     */
    private void copy(MetaData copy) {
        if (copy != null) {
            // A DeviceState is built only when the source has one, and null stays null.
            m_deviceState = copy.m_deviceState == null ? null : new DeviceState(copy.m_deviceState);
            Media copyMedia = copy.m_media;
            // The Media is rebuilt from its getters, but the Date inside it is shared with the
            // source.
            m_media = copyMedia == null ? null : new Media(copyMedia.getMediaType(), copyMedia.isPositive(), copyMedia.getVendor(), copyMedia.getDate());
            AScreening copyScreening = copy.m_screening;
            // Each screening is rebuilt by its exact type. Any AScreening type not listed here
            // leaves m_screening null in the copy.
            if (copyScreening != null) {
                if (copyScreening instanceof ScreeningAM) {
                    // The values are copied through degrees and lines/cm, so radians or lines/inch
                    // in the source come out in degrees and lines/cm. A missing source value is
                    // read as -1 and then stored as -1.0, which the getters still report as -1.
                    m_screening = new ScreeningAM();
                    ((ScreeningAM)m_screening).setAngleDegrees(((ScreeningAM)copyScreening).getAngleDegrees());
                    ((ScreeningAM)m_screening).setLinesPerCM(((ScreeningAM)copyScreening).getLinesPerCM());
                    ((ScreeningAM)m_screening).setDotSizeUM(((ScreeningAM)copyScreening).getDotSizeUM());
                }
                else if (copyScreening instanceof ScreeningFM) {
                    // Only the dot size and resolution are copied, with resolution going through
                    // dots/inch.
                    m_screening = new ScreeningFM();
                    ((ScreeningFM)m_screening).setDotSizeUM(((ScreeningFM)copyScreening).getDotSizeUM());
                    ((ScreeningFM)m_screening).setResolutionDPI(((ScreeningFM)copyScreening).getResolutionDPI());
                }
                else if (copyScreening instanceof ScreeningHybrid) {
                    // All four Hybrid attributes are copied, with angle going through degrees,
                    // ruling through lines/cm and resolution through dots/inch.
                    m_screening = new ScreeningHybrid();
                    ((ScreeningHybrid)m_screening).setAngleDegrees(((ScreeningHybrid)copyScreening).getAngleDegrees());
                    ((ScreeningHybrid)m_screening).setDotSizeUM(((ScreeningHybrid)copyScreening).getDotSizeUM());
                    ((ScreeningHybrid)m_screening).setResolutionDPI(((ScreeningHybrid)copyScreening).getResolutionDPI());
                    ((ScreeningHybrid)m_screening).setLinesPerCM(((ScreeningHybrid)copyScreening).getLinesPerCM());
                }
                else if (copyScreening instanceof ScreeningXM) {
                    // Only the resolution and ruling are copied.
                    m_screening = new ScreeningXM();
                    ((ScreeningXM)m_screening).setResolutionDPI(((ScreeningXM)copyScreening).getResolutionDPI());
                    ((ScreeningXM)m_screening).setLinesPerCM(((ScreeningXM)copyScreening).getLinesPerCM());
                }
            }
            // The timestamp gets a new Date, so the copy does not share it with the source.
            m_timestamp = copy.getTimestamp() == null ? null : new Date(copy.getTimestamp().getTime());
            // A new Double is made from the unboxed source value, and null stays null.
            m_imgMicronsPerPixel = copy.getImageMicronsPerPixel() == null ? null : new Double(copy.getImageMicronsPerPixel());
        }
    }

    private DeviceState m_deviceState; // The device state of the measurement device settings.
    private Media m_media;             // The medias characteristics used for the measurement.
    private AScreening m_screening;    // The screening characteristics of the image.
    private Date m_timestamp;          // The date of the measurement.
    private Double m_imgMicronsPerPixel; // The measured microns per pixel value for the hit image with which this object is associated.
}
