package com.fendador.dot;

import java.util.PropertyResourceBundle;

/**
 * The <code>class ScreeningFM</code> is the screening type for representing Frequency Modulated screens in the PD-96X line of proofing devices.
 *
 */
public class ScreeningFM extends AScreening {

    /**
     * The localized name of the FM screening type.
     */
    public static String FM = PropertyResourceBundle.getBundle("com.fendador.dot.rsc.DotResource").getString("ScreeningFM");

    /**
     * ScreeningFM - Constructor.
     */
    public ScreeningFM() {
        // The name is the localized string read once, when the class is first loaded.
        super(FM);
    }

    /**
     * setDotSize - Sets the dot size attribute for the object in units of microns.
     * @param dotSize The screening dot size in microns.
     */
    public void setDotSizeUM(double dotSize) {
        // Dot size has no units key and is always read back as microns.
        setAttributeValue(DOT_SIZE, dotSize);
    }

    /**
     * getDotSizeUM - Returns the double value associated with the dot size in units of microns.
     * 
     * @return The FM screening dot size in microns or -1 if no dot size exists.
     */
    public double getDotSizeUM() {
        double dotSize = -1.0;
        if (getAttributeValue(DOT_SIZE) != null) {
            // The cast holds because the setter boxes a double into a Double.
            dotSize = (Double)getAttributeValue(DOT_SIZE);
        }
        return dotSize;
    }
    
    
    /**
     * setResolutionDPI - Sets the resolution attribute for the object and specifies that the value is in Inches.
     * @param resolution The FM screening resolution in dots/inch.
     */
    public void setResolutionDPI(double resolution) {
        // The value and its unit are stored together. A later setResolutionDPCM replaces both.
        setAttributeValue(RESOLUTION, resolution);
        setAttributeValue(RESOLUTION_UNITS, Units.Inches);
    }
    
    /**
     * setResolutionDPCM - Sets the resolution attribute for the object and specifies that the value is in dots/cm.
     * @param resolution The FM screening resolution in dots/cm.
     */
    public void setResolutionDPCM(double resolution) {
        setAttributeValue(RESOLUTION, resolution);
        setAttributeValue(RESOLUTION_UNITS, Units.Centimeters);
    }
    
    /**
     * getResolutionDPI - Returns the double value associated with the resolution in units of dots/inch.
     * 
     * @return The FM screening resolution in dots/inch or -1 if no dot resolution exists.
     */
    public double getResolutionDPI() {
        double resolution = -1.0;
        if (getAttributeValue(RESOLUTION) != null) {
            resolution = (Double)getAttributeValue(RESOLUTION);
            // Converts dots/cm to dots/inch. For example, 1000 dots/cm gives 2540 dots/inch.
            if (Units.Centimeters.equals(getAttributeValue(RESOLUTION_UNITS))) {
                resolution = resolution*2.54;
            }
        }
        return resolution;
    }

    /**
     * getResolutionDPCM - Returns the double value associated with the resolution in dots/cm.
     * 
     * @return The FM screening resolution in dots/cm or -1 if no dot resolution exists.
     */
    public double getResolutionDPCM() {
        double resolution = -1.0;
        if (getAttributeValue(RESOLUTION) != null) {
            resolution = (Double)getAttributeValue(RESOLUTION);
            if (Units.Inches.equals(getAttributeValue(RESOLUTION_UNITS))) {
                // Converts dots/inch to dots/cm. For example, 2400 dots/inch gives about 944.88
                // dots/cm.
                resolution = resolution/2.54;
            }
        }
        return resolution;
    }

    /**
     * The equals function overriding the default definition in object.
     * This definition compares the dot size and resolution of this instance
     * with those of the referenced object.
     * @param obj - The object that is being compared to this object.
     * @return - Returns true if the dot size and resolution are the same, otherwise false.
     */
    public boolean equals(Object obj) {
        // Set the default return value.
        boolean result = false;

        if (obj instanceof ScreeningFM) {
            ScreeningFM sfm = (ScreeningFM)obj;
            // Resolution is compared in dots/inch using exact ==, so a value entered as dots/cm
            // may not match an equivalent value entered as dots/inch. Two missing values, both -1,
            // compare equal.
            if (this.getDotSizeUM() == sfm.getDotSizeUM()) {
                if (this.getResolutionDPI() == sfm.getResolutionDPI())
                    result = true;
            }
        }
        return result;
    }
}
