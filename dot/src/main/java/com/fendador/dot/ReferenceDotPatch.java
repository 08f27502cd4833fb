package com.fendador.dot;

import java.awt.Image;

/**
 * The <code>class ReferenceDotPatch</code>represents a dot patch read from the dot strip chart. 
 */
public class ReferenceDotPatch extends MeasuredDotPatch {

    /**
     * ReferenceDotPatch - Constructor that captures a reference for the DotStrip object.
     * @param measuredValue A DotValue object describing a dot value measured from this patch.
     * @param expectedValue A DotValue object describing the expected (input) value of this patch.
     * @param image The image obtained from the device for analysis purposes.
     * @param metadata The reference to a metadata object describing device settings, etc. for the measurements.
     * @param tolerance The DotTolerance describing the allowable error for the measurement.
     */
    public ReferenceDotPatch(DotValue measuredValue, DotValue expectedValue, Image image, MetaData metadata, DotTolerance tolerance) {
        // Visual coverage is set to -1.0 because this constructor takes no coverage value.
        super(measuredValue, expectedValue, image, metadata);
        
        // Add the tolerance value provided to the ReferenceDotPatch.
        m_tolerance = tolerance;
    }

    /**
     * ReferenceDotPatch - Constructor from an existing patch.
     * @param patch The base measuredDotPatch to copy.
     * @param tolerance The DotTolerance describing the allowable error for the measurement.
     */
    public ReferenceDotPatch(MeasuredDotPatch patch, DotTolerance tolerance) {
        // A null patch throws NullPointerException. The source's visual coverage is not carried
        // over and becomes -1.0, and its DotValues, Image and MetaData are shared rather than
        // copied.
        super(patch.getMeasured(), patch.getReference(), patch.getImage(), patch.getMetadata());
        m_tolerance = tolerance;
    }
    
    /**
     * getTolerance - Returns the tolerance used for the comparison.
     * @return The tolerance used for this comparison.
     */
    public DotTolerance getTolerance() {
        // Returns the stored object, which may be null if null was passed in.
        return m_tolerance;
    }
    
    private DotTolerance m_tolerance;   // The tolerance used for the comparison.
}
