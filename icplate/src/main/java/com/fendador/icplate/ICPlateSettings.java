package com.fendador.icplate;

import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MediaType;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.Units;

import java.util.Date;

/**
 * Holds the plate settings, converts them to and from the device's bit-packed setting word, and
 * tracks when they were last synchronized.
 */
public class ICPlateSettings {

    // The length of time (milliseconds) before settings are considered stale
    private static final int STALE_TIMEOUT_MSEC = 2000;

    // bit positions in the device setting byte
    private static final int [] ILLUMINATION_BITS = {0,1,2};
    /**
     * Each array lists ascending, contiguous bit positions, which getEncoding(int, int[]) relies
     * on. Bits 5 and 8 to 11 are unused.
     */
    private static final int [] SUBSTRATE_BITS = {3,4};
    private static final int [] POSITIVE_NEGATIVE_BITS = {6};
    private static final int [] UNITS_BITS = {7};
    private static final int [] SCREENING_BITS = {12};

    private IlluminationSetting m_illumination;
    private MediaType m_mediaType;
    private PositiveNegative m_posNeg;
    private Units m_units;
    private Screening m_screening;
    /**
     * isStale compares this against the current time plus a 2000 ms window.
     */
    private Date m_lastUpdate;

    /**
     * A zero timestamp makes a default instance report stale from the start. All of its fields
     * stay null.
     */
    public ICPlateSettings() {
    	m_lastUpdate = new Date(0);
    }

    public ICPlateSettings(int byteEncoding) {
    	m_lastUpdate = new Date();
    	
    	// setIlluminant decodes the media type first, because the illuminant name depends on it.
    	// The later setMediaType call just decodes the same bits again.
    	setIlluminant(byteEncoding);
    	setMediaType(byteEncoding);
    	setPositiveNegative(byteEncoding);
    	setUnits(byteEncoding);
    	setScreening(byteEncoding);
    }

    public MediaType getMediaTypeSetting() {
    	return m_mediaType;
    }

    public void setMediaType(MediaType mediaType) {
    	// any change to settings from host is assumed to have happened 
    	// in lock step with the device (thus not going stale)
    	m_lastUpdate = new Date();
    	m_mediaType = mediaType;   	
    }

    public PositiveNegative getPositiveNegativeSetting() {
    	return m_posNeg;
    }

    public void setPositiveNegative(PositiveNegative posNeg) {
    	// any change to settings from host is assumed to have happened 
    	// in lock step with the device (thus not going stale)
    	m_lastUpdate = new Date();
    	m_posNeg = posNeg;
    }

    public Screening getScreeningSetting() {
    	return m_screening;
    }

    public void setScreening(Screening screening) {
    	// any change to settings from host is assumed to have happened 
    	// in lock step with the device (thus not going stale)
    	m_lastUpdate = new Date();
    	m_screening = screening;
    }

    public Units getUnitsSetting() {
    	return m_units;
    }

    public void setUnits(Units units) {
    	// any change to settings from host is assumed to have happened 
    	// in lock step with the device (thus not going stale)
    	m_lastUpdate = new Date();
    	m_units = units;
    }

    public IlluminationSetting getIlluminationSetting() {
    	return m_illumination;
    }

    public void setIlluminationSetting(IlluminationSetting illumination) {
    	// any change to settings from host is assumed to have happened 
    	// in lock step with the device (thus not going stale)
    	m_lastUpdate = new Date();
    	m_illumination = illumination;
    }

    /*
    Bit Assignment
    12    Screening [0=AM 1=FM]
    7     Units [0=cm 1=inch]
    6     Pos/Neg [0=pos 1=neg]
    3-4   Substrate
              00 = standard
              01 = polyester
              10 = paper
              11 = proofing film
    0-2   Illuminant
              000 = red (C) (R)
              001 = green (M) (G)
              010 = blue (Y) (B)
              011 = white (K)
              100 = auto
     */
    public int getEncoding() {
	    // Example: Paper (2<<3 = 16), blue (2), Negative (64), Inches (128) and FM (4096) give
	    // 4306.
	    return getIlluminantEncoding() |
	    	getMediaTypeEncoding() |
	    	getPositiveNegativeEncoding() |
	    	getUnitsEncoding() |
	    	getScreeningEncoding();
    }	

    // single byte encoding specifically for use with Full Image command
    public byte getFullImageSettingByteEncoding() {
        // The media code goes in bits 4 and 5 and the illuminant code in bits 0 to 2. Paper with
        // blue gives 0x22. The largest value is 3<<4 | 4 = 52, so it fits in a byte.
        byte result = 0;

        if (m_mediaType != null) {
            switch (m_mediaType) {
                case Standard:
                    result = 0;
                    break;

                case Polyester:
                    result = 1;
                    break;

                case Paper:
                    result = 2;
                    break;

                case Film:
                    result = 3;
                    break;
            }
        }

        // Move the media type value 4 bits to the left.
        result <<= 4;

        // A null illumination, as decoded for Film, leaves the low bits at 0.
        if (m_illumination != null) {
            switch (m_illumination) {
                case R: case C:
                    result |= 0;
                    break;

                case G: case M:
                    result |= 1;
                    break;

                case B: case Y:
                    result |= 2;
                    break;

                case K:
                    result |= 3;
                    break;

                case Auto:
                    result |= 4;
                    break;
            }
        }

        return result;
    }

    /**
     * True once more than 2000 ms have passed since the last update.
     */
    public synchronized boolean isStale() {
    	return new Date().getTime() > m_lastUpdate.getTime() + STALE_TIMEOUT_MSEC;
	}   

    // send illuminant to ICPlate---------------------------------
    private int getIlluminantEncoding() {
    	int result = 0;
		if (m_illumination != null) {
			switch(m_illumination) {
			case R:
			case C:
				result = 0;
				break;
			case G:
			case M:
				result = 1;
				break;
			case B:
			case Y:
				result = 2;
				break;
			case K:
				result = 3;
				break;
			case Auto:
				result = 4;
				break;
			}
		}
		// Shifting by ILLUMINATION_BITS[0], which is 0, leaves the code in bits 0 to 2. Any
		// unlisted value encodes as 0.
		return result << ILLUMINATION_BITS[0];
    }
    
    // receive illuminant from ICPlate ------------------------------
    private void setIlluminant(int byteEncoding) {

		// need to know what the media type is in order to determine name of illuminant
		if (m_mediaType == null) {
			// This int overload does not touch m_lastUpdate.
			setMediaType(byteEncoding);
		}
		
		// Film media carries no illuminant, so the illuminant bits are ignored.
		if (m_mediaType == MediaType.Film) {
			m_illumination = null;
			return;
		}
		
		// Codes 5 to 7 match no case and leave m_illumination unchanged.
		int illuminantCode = getEncoding(byteEncoding, ILLUMINATION_BITS);
		switch (illuminantCode) {
		case 0:
			// The same code names a CMY filter on Paper and an RGB filter on every other media.
			if (m_mediaType == MediaType.Paper) {
				m_illumination = IlluminationSetting.C;	
			} else {
			    m_illumination = IlluminationSetting.R;
			}
			break;

		case 1:
			if (m_mediaType == MediaType.Paper) {
				m_illumination = IlluminationSetting.M;	
			} else {
			    m_illumination = IlluminationSetting.G;
			}
			break;

		case 2:
			if (m_mediaType == MediaType.Paper) {
				m_illumination = IlluminationSetting.Y;	
			} else {
			    m_illumination = IlluminationSetting.B;
			}
			break;

		case 3:
			m_illumination = IlluminationSetting.K;
			break;

		case 4:
			m_illumination = IlluminationSetting.Auto;
			break;
		}
    }

	// send MediaType to ICPlate -----------------------------------
	private int getMediaTypeEncoding() {
		int result = 0;
		if (m_mediaType != null) {
			switch(m_mediaType) {
			case Standard: 
				result = 0;
				break;
			case Polyester:
				result = 1;
				break;
			case Paper:
				result = 2;
				break;
			case Film:
				result = 3;
				break;
			}		
		}
		// Shifts the 0 to 3 code into bits 3 and 4. For example, Film gives 3<<3 = 24.
		return result << SUBSTRATE_BITS[0];
	}
	
	// receive MediaType from ICPlate -------------------------------
	private void setMediaType(int byteEncoding) {
		int substrateCode = getEncoding(byteEncoding, SUBSTRATE_BITS);	
		switch (substrateCode) {
		case 0:
			m_mediaType = MediaType.Standard;
			break;
		case 1:
			m_mediaType = MediaType.Polyester;
			break;
		case 2:
			m_mediaType = MediaType.Paper;
			break;
		case 3:
			m_mediaType = MediaType.Film;
			break;
		}	
	}

	// send positiveNegative to ICPlate ---------------------------
    private int getPositiveNegativeEncoding() {
    	int result = 0;
		if ((m_posNeg != null) && (m_posNeg == PositiveNegative.Negative)) {
		    result = 1 << POSITIVE_NEGATIVE_BITS[0];
		}
		return result;
    }
    
    // receive positiveNegative from ICPlate ------
    private void setPositiveNegative(int byteEncoding) {
    	int posNegCode = getEncoding(byteEncoding, POSITIVE_NEGATIVE_BITS);
    	switch(posNegCode) {
    	case 0: 
    		m_posNeg = PositiveNegative.Positive;
    		break;
    	case 1:
    		m_posNeg = PositiveNegative.Negative;
    		break;
    	}	
    }
    
    // send units to ICPlate ----------------------------------
    private int getUnitsEncoding() {
		int result = 0;
		if ((m_units != null) && (m_units == Units.Inches)) {
		    result = 1 << UNITS_BITS[0];
		}
		return result;
    }
    
    // receive units from ICPlate ----------
    private void setUnits(int byteEncoding) {
    	int unitCode = getEncoding(byteEncoding, UNITS_BITS);
    	switch(unitCode) {
    	case 0:
    		m_units = Units.Centimeters;
    		break;
    	case 1:
			m_units = Units.Inches;
			break;
    	}
    }

    // send screening to ICPlate --------------------------------
    private int getScreeningEncoding() {
    	int result = 0;
		if ((m_screening != null) && (m_screening == Screening.FM)) {
		    result = 1 << SCREENING_BITS[0];
		}
		return result;
    }
    
    // receive screening from ICPlate ------------
    private void setScreening(int byteEncoding) {
    	int screeningCode = getEncoding(byteEncoding, SCREENING_BITS);
    	switch(screeningCode) {
    	case 0:
    		m_screening = Screening.AM;
    		break;
    	case 1:
			m_screening = Screening.FM;
			break;
    	}
    }
    
    
    /**
     * Extracts a field from its bits. For {3,4}, the mask is 0x18, so an encoding of 0x12 yields
     * 0x10 >> 3 = 2.
     */
    private int getEncoding (int byteEncoding, int[] codeBits) {
		int mask = 0;
		for (int i = 0; i < codeBits.length; i++) {
			mask += (1 << codeBits[i]);
		}
		int result = (byteEncoding & mask);
		return (result >> codeBits[0]);
    }
}
