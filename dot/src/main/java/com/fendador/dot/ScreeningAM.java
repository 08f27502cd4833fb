package com.fendador.dot;

import java.util.PropertyResourceBundle;

/**
 * The <code>class ScreeningAM</code> is the screening type for representing Amplitude Modulated screens in the PD-96X line of proofing devices.
 *
 */
public class ScreeningAM extends AScreening {

    /**
     * The localized name of the AM screening type.
     */
    public static String AM = PropertyResourceBundle.getBundle("com.fendador.dot.rsc.DotResource").getString("ScreeningAM");

    /**
     * ScreeningAM - Constructor.
     */
    public ScreeningAM() {
        // The name is the localized string read once, when the class is first loaded.
        super(AM);
    }

    /**
     * setAngleDegrees - Sets the angle attribute for the object and specifies that the value is in Degrees.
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
     * @return The angle of the implied screening ruling in degrees or -1 if no angle exists.
     */
    public double getAngleDegrees() {
        // -1.0 means no angle has been set. A real angle of -1 degree cannot be told apart from a
        // missing one.
        double angle = -1.0;
        if (getAttributeValue(ANGLE) != null) {
            // The cast holds because the setters box a double into a Double.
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
     * @return The angle of the implied screening ruling in radians or -1 if no angle exists.
     */
    public double getAngleRadians() {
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
    
    /**
     * setLinesPerCM - Sets the ruling attribute for the object and specifies that the value is in units of lines/cm.
     * @param lines The screening ruling in lines/cm.
     */
    public void setLinesPerCM(double lines) {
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
        // A missing ruling returns -1.0, and no conversion is applied to it.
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
     * setDotSizeUM - Sets the dotsize attribute for the object in units of microns.
     * @param dotSize The screening dot size in microns.
     */
    public void setDotSizeUM(double dotSize) {
        // Dot size has no units key and is always read back as microns.
        setAttributeValue(DOT_SIZE, dotSize);
    }

    /**
     * getDotSizeUM - Returns the double value associated with the dot size in units of microns.
     * 
     * @return The AM screening dot size in microns or -1 if no dot size exists.
     */
    public double getDotSizeUM() {
        double dotSize = -1.0;
        if (getAttributeValue(DOT_SIZE) != null) {
            dotSize = (Double)getAttributeValue(DOT_SIZE);
        }
        return dotSize;
    }

    /**
     * The equals function overriding the default definition in object.
     * This definition compares the angle and ruling of this instance
     * with those of the referenced object.
     * @param obj - The object that is being compared to this object.
     * @return - Returns true if the angle and ruling are the same, otherwise false.
     */
    public boolean equals(Object obj) {
        // Set the default return value.
        boolean result = false;

        if (obj instanceof ScreeningAM) {
            ScreeningAM sam = (ScreeningAM)obj;
            // The values are compared after converting to degrees and lines/cm using exact ==, so
            // the same ruling entered in different units can differ by rounding. Two missing
            // values, both -1, compare equal, and dot size does not take part.
            if (this.getAngleDegrees() == sam.getAngleDegrees()) {
                if (this.getLinesPerCM() == sam.getLinesPerCM())
                    result = true;
            }
        }
        return result;
    }
}
