package com.fendador.dot;

import java.awt.Image;

/**
 * The <code>class MeasuredDotPatch</code> represents the result of a measurement ("hit") of a feature on a dot strip chart. 
 */
public class MeasuredDotPatch {

    /**
     * Constructor that captures a PD-96X reading for the DotPatch object.
     * The Visual Coverage attribute value will be initialized to -1.
     * @param measuredDot A DotValue object describing the measured dot value of this patch.
     * @param referenceDot A DotValue object describing the reference (input) value of this patch.
     * @param image The image obtained from the device for analysis purposes.
     * @param metadata The reference to a metadata object describing device settings, etc. for the measurements.
     */
    public MeasuredDotPatch(DotValue measuredDot, DotValue referenceDot, Image image, MetaData metadata) {
        // -1.0 marks the visual coverage as missing, the same value as AScreening.NO_VALUE's
        // default.
        this(measuredDot, referenceDot, -1.0, image, metadata);
    }

    /**
     * Constructor that captures a PD-96X reading for the DotPatch object.
     * @param measuredDot A DotValue object describing the measured dot value of this patch.
     * @param referenceDot A DotValue object describing the reference (input) value of this patch.
     * @param visualCoverage The visual coverage value of the patch.
     * @param image The image obtained from the device for analysis purposes.
     * @param metadata The reference to a metadata object describing device settings, etc. for the measurements.
     */
    public MeasuredDotPatch(DotValue measuredDot, DotValue referenceDot, double visualCoverage, Image image, MetaData metadata) {
        // Set the object attribute values to those provided by the caller.
        m_measuredDot = measuredDot;
        // All arguments are stored by reference, so this patch shares its DotValues, Image and
        // MetaData with the caller.
        m_referenceDot = referenceDot;
        m_visualCoverage = visualCoverage;
        m_image = image;
        m_metadata =  metadata;
    }

    /**
     * DotPatch - Copy Constructor.
     * 
     * @param copy The DotPatch object being copied.
     */
    public MeasuredDotPatch(MeasuredDotPatch copy) {
        // If the object to copy is not null then create a new object with the same attribute values.
        if(copy != null) {
            // The DotValues and MetaData are rebuilt so that edits to the copy do not reach the
            // source. A null source leaves every field null and visual coverage 0.0, not -1.0.
            if (copy.m_measuredDot != null)
                m_measuredDot = new DotValue(copy.m_measuredDot.getValue());
            if (copy.m_referenceDot != null)
                m_referenceDot = new DotValue(copy.m_referenceDot.getValue());
            m_visualCoverage = copy.m_visualCoverage;
            // The Image is shared, not duplicated, so drawing on it affects both patches.
            m_image = copy.m_image;
            if (copy.m_metadata != null)
                m_metadata = new MetaData(copy.m_metadata);
        }
    }
    
    /**
     * getMeasuredDot - Method to return the Measured Dot object for the DotPatch.
     * @return The DotValue object representing the measured dot.
     */
    public DotValue getMeasured() {
        // Returns the stored object, so calling setValue on it changes this patch.
        return m_measuredDot;
    }

    /**
     * getReferenceDot - Method to return the reference  Dot object for the DotPatch.
     * This is effectively the desired or Input dot value for the patch.
     * @return The DotValue object representing the reference dot.
     */
    public DotValue getReference() {
        return m_referenceDot;
    }

    /**
     * getVisualCoverage - Method to return this object's visual coverage attribute value.
     * @return The double value representing the visual coverage of this patch.
     */
    public double getVisualCoverage() {
        return m_visualCoverage;
    }
    
    /**
     * getImage - Method to return the captured image.
     * @return The image associated with this patch.
     */
    public Image getImage() {
        return m_image;
    }

    /**
     * setImage - Method to replace this object's image with a new image.
     * @param image The new image to be associated with this patch.
     */
    public void setImage(Image image) {
        // Replace the existing image.
        m_image = image;
    }

    /**
     * getMetadata - Method to return the MetaData structure reference for this object.
     * @return The MetaData associated with this DotPatch.
     */
    public MetaData getMetadata() {
        return m_metadata;
    }
    
    private DotValue m_measuredDot;    // The measured dot value returned from the measurement.
    private DotValue m_referenceDot;   // The reference dot value (input value) associated with this patch for analysis purposes.
    private double m_visualCoverage;   // The visual coverage value returned from the measurement.
    private Image m_image;             // The Image associated with this patch.
    private MetaData m_metadata;       // The Metadata which captures the device configuration and measurement settings.

}
