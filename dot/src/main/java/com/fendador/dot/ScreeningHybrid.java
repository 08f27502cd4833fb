package com.fendador.dot;

import java.util.PropertyResourceBundle;

/**
 * The <code>class ScreeningHybrid</code> is the screening type for representing HRS screens in the PD-96X line of proofing devices.
 *
 */
public class ScreeningHybrid extends AScreening {

    /**
     * The localized name of the hybrid screening type.
     */
    public static String HYBRID = PropertyResourceBundle.getBundle("com.fendador.dot.rsc.DotResource")
            .getString("ScreeningHybrid");

    /**
     * ScreeningHybrid - Constructor.
     */
    public ScreeningHybrid() {
        // The name is the localized string read once, when the class is first loaded.
        super(HYBRID);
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
     * getDotSize - Returns the double value associated with the dot size in units of microns.
     * 
     * @return The screening dot size in microns or -1 if no dot size exists.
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
     * @param resolution The screening resolution in dots/inch.
     */
    public void setResolutionDPI(double resolution) {
        // The value and its unit are stored together. A later setResolutionDPCM replaces both.
        setAttributeValue(RESOLUTION, resolution);
        setAttributeValue(RESOLUTION_UNITS, Units.Inches);
    }
    
    /**
     * setResolutionDPCM - Sets the resolution attribute for the object and specifies that the value is in dots/cm.
     * @param resolution The screening resolution in dots/cm.
     */
    public void setResolutionDPCM(double resolution) {
        setAttributeValue(RESOLUTION, resolution);
        setAttributeValue(RESOLUTION_UNITS, Units.Centimeters);
    }
    
    /**
     * getResolutionDPI - Returns the double value associated with the resolution in units of dots/inch.
     * 
     * @return The screening resolution in dots/inch or -1 if no dot resolution exists.
     */
    public double getResolutionDPI() {
        // -1.0 means no resolution has been set, and no conversion is applied to it.
        double resolution = -1.0;
        if (getAttributeValue(RESOLUTION) != null) {
            resolution = (Double)getAttributeValue(RESOLUTION);
            if (Units.Centimeters.equals(getAttributeValue(RESOLUTION_UNITS))) {
                // Converts dots/cm to dots/inch. For example, 1000 dots/cm gives 2540 dots/inch.
                resolution = resolution*2.54;
            }
        }
        return resolution;
    }

    /**
     * getResolutionDPCM - Returns the double value associated with the resolution in dots/cm.
     * 
     * @return The screening resolution in dots/cm or -1 if no dot resolution exists.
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
     * setLinesPerCM - Sets the ruling attribute for the object and specifies that the value is in units of lines/cm.
     * @param lines The screening ruling in lines/cm.
     */
    public void setLinesPerCM(double lines) {
        // The value and its unit are stored together. A later setLinesPerInch replaces both.
        setAttributeValue(SCREEN_RULING, lines);
        setAttributeValue(SCREEN_RULING_UNITS, Units.Centimeters);
    }
    
    /**
     * setLinesPerInch - Sets the ruling attribute for the object and specifies that the value is in units of lines/inch.
     * @param lines The screening ruling in lines/inch.
     */
    public void setLinesPerInch(double lines) {
        setAttributeValue(SCREEN_RULING, lines);
        setAttributeValue(SCREEN_RULING_UNITS, Units.Inches);
    }
    
    /**
     * getLinesPerCM - Returns the double value associated with the ruling in units of lines/cm.
     * @return The screening ruling in lines/cm or -1 if no ruling exists.
     */
    public double getLinesPerCM() {
        double lines = -1.0;
        if (getAttributeValue(SCREEN_RULING) != null) {
            lines = (Double)getAttributeValue(SCREEN_RULING);
            if (Units.Inches.equals(getAttributeValue(SCREEN_RULING_UNITS))) {
                // Converts lines/inch to lines/cm. For example, 150 lines/inch gives about 59.06
                // lines/cm.
                lines = lines/2.54;
            }
        }
        return lines;
    }
    
    /**
     * getLinesPerInch - Returns the double value associated with the ruling in units of lines/inch.
     * @return The screening ruling in lines/inch or -1 if no ruling exists.
     */
    public double getLinesPerInch() {
        double lines = -1.0;
        if (getAttributeValue(SCREEN_RULING) != null) {
            lines = (Double)getAttributeValue(SCREEN_RULING);
            if (Units.Centimeters.equals(getAttributeValue(SCREEN_RULING_UNITS))) {
                // Converts lines/cm to lines/inch. For example, 60 lines/cm gives 152.4
                // lines/inch.
                lines = lines*2.54;
            }
        }
        return lines;
    }
    
    /**
     * The equals function overriding the default definition in Object.
     * This definition compares the dot size, ruling and resolution of this instance
     * with those of the referenced object.
     * @param obj - The object that is being compared to this object.
     * @return - Returns true if the dot size, ruling and resolution are the same, otherwise false.
     */
    public boolean equals(Object obj) {
        // Set the default return value.
        boolean result = false;

        if (obj instanceof ScreeningHybrid) {
            ScreeningHybrid sh = (ScreeningHybrid)obj;
            // Each value is compared after conversion using exact ==, so the same ruling or
            // resolution entered in different units can differ by rounding. Two missing values,
            // both -1, compare equal.
            if (this.getDotSizeUM() == sh.getDotSizeUM()) { 
                // Ruling is compared in lines/cm.
                if (this.getLinesPerCM() == sh.getLinesPerCM()) {
                    // Resolution is compared in dots/inch, and angle does not take part in this
                    // comparison.
                    if (this.getResolutionDPI() == sh.getResolutionDPI()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * setAngleDegrees - Sets the angle attribute for the object and specifies that the value is in Degrees.
     * 
     * @param degrees The screening ruling angle in degrees.
     */
    public void setAngleDegrees(double degrees) {
        // The value and its unit are stored together. A later setAngleRadians replaces both.
        setAttributeValue(ANGLE, degrees);
        setAttributeValue(ANGLE_UNITS, AngleUnits.Degrees);
    }

    /**
     * setAngleRadians - Sets the angle attribute for the object and specifies that the value is in Radians.
     * @param radians The screening ruling angle in radians.
     */
    public void setAngleRadians(double radians) {
        setAttributeValue(ANGLE, radians);
        setAttributeValue(ANGLE_UNITS, AngleUnits.Radians);
    }

    /**
     * getAngleDegrees - Returns the double value associated with the angle in units of degrees.
     * 
     * @return The angle of the implied screening ruling in degrees or -1 if no angle exists.
     */
    public double getAngleDegrees() {
        // -1.0 means no angle has been set. A real angle of -1 degree cannot be told apart from a
        // missing one.
        double angle = -1.0;
        if (getAttributeValue(ANGLE) != null) {
            angle = (Double)getAttributeValue(ANGLE);
            if (AngleUnits.Radians.equals(getAttributeValue(ANGLE_UNITS))) {
                // Converts radians to degrees. For example, 0.7854 rad gives about 45°.
                angle = angle*180/Math.PI;
            }
        }
        return angle;
    }

    /**
     * getAngleRadians - Returns the double value associated with the angle in units of radians.
     * 
     * @return The angle of the implied screening ruling in radians or -1 if no angle exists.
     */
    public double getAngleRadians() {
        // A missing angle returns -1.0, and no conversion is applied to it.
        double angle = -1.0;
        if (getAttributeValue(ANGLE) != null) {
            angle = (Double)getAttributeValue(ANGLE);
            if (AngleUnits.Degrees.equals(getAttributeValue(ANGLE_UNITS))) {
                // Converts degrees to radians. For example, 45° gives about 0.7854 rad.
                angle = angle*Math.PI/180;
            }
        }
        return angle;
    }

}
