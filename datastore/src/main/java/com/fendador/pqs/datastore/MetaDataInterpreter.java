/*
 * Turns the screening settings and timestamp of a MetaData into display strings. The constructor
 * copies the values once through load, which picks the screening kind from the runtime class of
 * the screening object. The String getters then switch on that kind, so each kind shows only the
 * fields that load copied for it. Values equal to AScreening.NO_VALUE come out as an empty string,
 * as do line rulings not above zero. Every String getter returns empty when no kind was found.
 */
package com.fendador.pqs.datastore;

import com.fendador.dot.AScreening;
import com.fendador.dot.MetaData;
import com.fendador.dot.ScreeningAM;
import com.fendador.dot.ScreeningFM;
import com.fendador.dot.ScreeningHybrid;
import com.fendador.dot.ScreeningXM;

import java.text.NumberFormat;
import java.util.Date;

/**
 * Reads the screening parameters and timestamp of a <code>MetaData</code>
 * object and formats them for display.
 */
public class MetaDataInterpreter {

    /**
     * Line rulings and angle stay 0 for FM screening, and angle and dot size stay 0 for XM,
     * because load never writes them for those kinds.
     */
    private double m_linesPerCM;
    private double m_linesPerInch;
    private double m_angleDegrees;
    /* The screening type.  Null means "unspecified" */
    private ScreeningType m_screeningType;
    private double m_dotSizeUM;
    /**
     * Null when the MetaData passed in was null.
     */
    private Date m_timestamp;

    /**
     * Fields are set only here, so each instance reflects the MetaData it was built with. A null
     * argument leaves the screening kind null, and every String getter then returns empty.
     */
    public MetaDataInterpreter(MetaData metaData) {
        load(metaData);
    }

    /**
     * Convenience routine used to format a dot area value into a String.
     * @param dotArea the value to format
     */
    public String getDotAreaString(double dotArea) {
        // Two fixed decimals in the default locale, so 12.3 becomes "12.30" with an English
        // locale.
        NumberFormat numberFormatter = NumberFormat.getInstance();
        numberFormatter.setMaximumFractionDigits(2);
        numberFormatter.setMinimumFractionDigits(2);
        // Negative inputs are codes rather than areas. Exactly -99 prints as ">99.00", exactly
        // -0.5 prints as "<1.00", and any other negative, such as -1, prints "N/A". The comparison
        // is exact, so -99.0001 falls through to "N/A".
        if (dotArea < 0) {
            if (dotArea == -99) {
                return (">" + numberFormatter.format(99));
            } else if (dotArea == -0.5) {
                return ("<" + numberFormatter.format(1));
            } else {
                return ("N/A");
            }
        } else {
            return (numberFormatter.format(dotArea));
        }
    }

    public double getLinesPerCM() {
        return m_linesPerCM;
    }

    public double getLinesPerInch() {
        return m_linesPerInch;
    }

    public String getLinesPerCMString() {
        // Zero fraction digits, so a ruling of 59.6 rounds to "60".
        NumberFormat numberFormatter = NumberFormat.getInstance();
        numberFormatter.setMaximumFractionDigits(0);
        numberFormatter.setMinimumFractionDigits(0);

        if (m_screeningType == null) {
            return ("");
        }

        switch (m_screeningType) {
            case AM:
            case Hybrid:
                if (getLinesPerCM() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    double lpcm = getLinesPerCM();
                    
                    // Zero or negative rulings are treated like a missing value and shown blank.
                    if(lpcm > 0){
                        return (numberFormatter.format(lpcm));
                    }
                    else return "";
                }
            case FM:
                // FM screening has no line ruling, and load never sets one for this kind.
                return "";
            case XM:
                if (getLinesPerCM() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    double lpcm = getLinesPerCM();
                    
                    if (lpcm > 0){
                        return (numberFormatter.format(getLinesPerCM()));
                    }
                    else return "";
                }
            default:
                return "";
        }

    }

    public String getLinesPerInchString() {
        NumberFormat numberFormatter = NumberFormat.getInstance();
        numberFormatter.setMaximumFractionDigits(0);
        numberFormatter.setMinimumFractionDigits(0);

        if (m_screeningType == null) {
            return ("");
        }

        // Same rules as getLinesPerCMString, applied to the inch ruling: shown for AM, Hybrid and
        // XM when not NO_VALUE and above zero.
        switch (m_screeningType) {
            case AM:
            case Hybrid:
                if (getLinesPerInch() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    
                    double lpi = getLinesPerInch();
                    
                    if (lpi > 0){
                        return (numberFormatter.format(getLinesPerInch()));
                    }
                    else return "";
                    
                }
            case FM:
                return "";
            case XM:
                if (getLinesPerInch() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    double lpi = getLinesPerInch();
                    
                    if (lpi > 0){
                        return (numberFormatter.format(getLinesPerInch()));
                    }
                    else return "";
                }
            default:
                return "";
        }

    }

    public double getAngleDegrees() {
        return m_angleDegrees;
    }

    public String getAngleDegreesString() {
        NumberFormat numberFormatter = NumberFormat.getInstance();
        numberFormatter.setMaximumFractionDigits(0);
        numberFormatter.setMinimumFractionDigits(0);

        if (m_screeningType == null) {
            return ("");
        }

        switch (m_screeningType) {
            case AM:
            case Hybrid:
                // Unlike the line rulings there is no above-zero check, so an angle of 0 prints
                // "0"; only NO_VALUE is blanked.
                if (getAngleDegrees() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    return (numberFormatter.format(getAngleDegrees()));
                }
            case FM:
                return "";
            case XM:
                // XM gets no angle because load never copies one for it.
                return "";
            default:
                return ("");
        }

    }

    public double getDotSizeUM() {
        return m_dotSizeUM;
    }

    public String getDotSizeUMString() {
        NumberFormat numberFormatter = NumberFormat.getInstance();
        numberFormatter.setMaximumFractionDigits(0);
        numberFormatter.setMinimumFractionDigits(0);

        if (m_screeningType == null) {
            return ("");
        }
        // Dot size is shown for AM, FM and Hybrid, the three kinds whose dot size load copies,
        // while XM shows blank.
        switch (m_screeningType) {
            case AM:
                if (getDotSizeUM() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    return (numberFormatter.format(getDotSizeUM()));
                }
            case FM:
                if (getDotSizeUM() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    return (numberFormatter.format(getDotSizeUM()));
                }
            case Hybrid:
                if (getDotSizeUM() == AScreening.NO_VALUE) {
                    return ("");
                } else {
                    return (numberFormatter.format(getDotSizeUM()));
                }
            case XM:
                return "";
            default:
                return ("");
        }
    }

    private ScreeningType getScreeningType() {
        return m_screeningType;
    }

    public Date getTimeStamp() {
        return m_timestamp;
    }

    /**
     * The timestamp is copied for any non-null MetaData, even when the screening is null or of an
     * unrecognised class. In that case the kind stays null, so the String getters return blanks
     * while getTimeStamp still returns the date.
     */
    private void load(MetaData metaData) {
        if (metaData != null) {
            AScreening screening = metaData.getScreening();
            if (screening instanceof ScreeningAM) {
                ScreeningAM AMScreening = (ScreeningAM) screening;
                m_linesPerCM = AMScreening.getLinesPerCM();
                m_linesPerInch = AMScreening.getLinesPerInch();
                m_angleDegrees = AMScreening.getAngleDegrees();
                m_screeningType = ScreeningType.AM;
                m_dotSizeUM = AMScreening.getDotSizeUM();
            } else if (screening instanceof ScreeningFM) {
                ScreeningFM FMScreening = (ScreeningFM) screening;
                m_dotSizeUM = FMScreening.getDotSizeUM();
                m_screeningType = ScreeningType.FM;
            } else if (screening instanceof ScreeningHybrid) {
                ScreeningHybrid screenHybrid = (ScreeningHybrid) screening;
                m_linesPerCM = screenHybrid.getLinesPerCM();
                m_linesPerInch = screenHybrid.getLinesPerInch();
                m_angleDegrees = screenHybrid.getAngleDegrees();
                m_dotSizeUM = screenHybrid.getDotSizeUM();
                m_screeningType = ScreeningType.Hybrid;
            } else if (screening instanceof ScreeningXM) {
                ScreeningXM screenXM = (ScreeningXM) screening;
                m_linesPerCM = screenXM.getLinesPerCM();
                m_linesPerInch = screenXM.getLinesPerInch();
                m_screeningType = ScreeningType.XM;
            }
            m_timestamp = metaData.getTimestamp();
        }
    }
}
