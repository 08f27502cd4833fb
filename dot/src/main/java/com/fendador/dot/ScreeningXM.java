package com.fendador.dot;

import java.util.PropertyResourceBundle;

public class ScreeningXM extends AScreening {
    /**
     * Loaded once at class initialisation; a missing bundle or key fails class loading with
     * MissingResourceException.
     */
    public static String XM =
        PropertyResourceBundle.getBundle("com.fendador.dot.rsc.DotResource").getString("ScreeningXM");

    public ScreeningXM() {
        super(XM);
    }

    /**
     * Set the input (printer) resolution in dots per inch.
     * 
     * @param resolution (the resolution)
     */
    public void setResolutionDPI(double resolution) {
        // Value and unit are always written as a pair so the getters know whether to convert; a
        // later setter call replaces both.
        setAttributeValue("resolution", resolution);
        setAttributeValue("resolution units", Units.Inches);
    }

    /**
     * Set the input (printer) resolution in dots per centimeter.
     * 
     * @param resolution (the resolution)
     */
    public void setResolutionDPCM(double resolution) {
        setAttributeValue("resolution", resolution);
        setAttributeValue("resolution units", Units.Centimeters);
    }

    /**
     * Get the input (printer) resolution in dots per inch.
     * 
     * @return the resolution, or -1 if it's not set
     */
    public double getResolutionDPI() {
        double resolution = -1;
        // An unset resolution reports -1 instead of throwing.
        if (getAttributeValue("resolution") != null) {
            resolution = (Double)getAttributeValue("resolution");
            if (Units.Centimeters.equals(getAttributeValue("resolution units"))) {
                resolution = resolution * 2.54;
            }
        }
        return resolution;
    }

    /**
     * Get the input (printer) resolution in dots per centimeter.
     * 
     * @return the resolution, or -1 if it's not set
     */
    public double getResolutionDPCM() {
        double resolution = -1;
        if (getAttributeValue("resolution") != null) {
            resolution = (Double)getAttributeValue("resolution");
            if (Units.Inches.equals(getAttributeValue("resolution units"))) {
                resolution = resolution / 2.54;
            }
        }
        return resolution;
    }

    /**
     * Set the output (press) screen Lines Per Centimeter.
     * 
     * @param lines (the LPCM)
     */
    public void setLinesPerCM(double lines) {
        setAttributeValue("screen ruling", lines);
        setAttributeValue("screen ruling units", Units.Centimeters);
    }

    /**
     * Set the output (press) screen Lines Per Inch.
     * 
     * @param lines (the LPI)
     */
    public void setLinesPerInch(double lines) {
        setAttributeValue("screen ruling", lines);
        setAttributeValue("screen ruling units", Units.Inches);
    }

    /**
     * Get the output (press) screen Lines Per Centimeter.
     * 
     * @return the LPCM, or -1 if it's not set
     */
    public double getLinesPerCM() {
        double lines = -1;
        if (getAttributeValue("screen ruling") != null) {
            lines = (Double)getAttributeValue("screen ruling");
            // A ruling stored per inch is converted, e.g. 150 LPI / 2.54 ≈ 59.06 LPCM.
            if (Units.Inches.equals(getAttributeValue("screen ruling units"))) {
                lines = lines / 2.54;
            }
        }
        return lines;
    }

    /**
     * Get the output (press) screen Lines Per Inch.
     * 
     * @return the LPI
     */
    public double getLinesPerInch() {
        double lines = -1;
        if (getAttributeValue("screen ruling") != null) {
            lines = (Double)getAttributeValue("screen ruling");
            // A ruling stored per centimetre is scaled up, e.g. 60 LPCM × 2.54 = 152.4 LPI.
            if (Units.Centimeters.equals(getAttributeValue("screen ruling units"))) {
                lines = lines * 2.54;
            }
        }
        return lines;
    }

    /**
     * ScreeningXM objects are equals if the resolution (in DPI) and the screen ruling (in LPCM) are the same.
     */
    @Override
    public boolean equals(Object obj) {

        boolean b = false;

        if (obj instanceof ScreeningXM) {
            ScreeningXM sxm = (ScreeningXM)obj;
            // Compares the getter results rather than the raw attributes, so two objects with
            // neither value set both yield -1 and count as equal.
            if ((this.getResolutionDPI() == sxm.getResolutionDPI()) &&
                    (this.getLinesPerCM() == sxm.getLinesPerCM())) {
                b = true;
            }
        }

        return b;
    }
}
