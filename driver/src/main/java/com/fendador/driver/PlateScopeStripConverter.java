package com.fendador.driver;

import com.fendador.driver.constants.IlluminationSettingsEnum;
import com.fendador.driver.constants.MediaEnum;
import com.fendador.driver.constants.PlusMinusEnum;
import com.fendador.driver.constants.ScreeningEnum;

import org.apache.log4j.Logger;

/**
 * Converts a strip object from the data read in.
 * 
 */
class PlateScopeStripConverter implements IPlateScopeStripConverter {
	
	private static final Logger logger = Logger.getRootLogger();
	/**
	 * These are minimum field counts for the first line. A strip record reads as timestamp, one
	 * skipped field, screening, plus/minus, media, illumination.
	 */
	private static final int EXPECTED_STRIP_VALUES = 6;
	private static final int EXPECTED_SEND_READING_VALUES = 5;

	/**
	 * @see com.fendador.driver.IPlateScopeStripConverter#getFromStripRecordBytes(byte[])
	 */
	public PlateScopeStrip getFromStripRecordBytes(byte[] stripData) throws InstrumentException {
		return getStripFromStripRecordResponse(new String(stripData), true);
	}
	
	/**
	 * Converts a strip response to strip data.
	 * 
	 * @param stripResponse strip response text.
	 * @param isStripRecord whether the response is a strip record rather than a send reading response.
	 * @return Strip object, or null if the response cannot be converted.
	 */
	private PlateScopeStrip getStripFromStripRecordResponse(String stripResponse, boolean isStripRecord) {
		// The first line is the strip header and each following line is one patch. Trailing empty
		// lines are dropped by split.
		String[] responseLines = stripResponse.split("\r\n"); //$NON-NLS-1$
		String[] stripResponseValues = responseLines[0].split(","); //$NON-NLS-1$
		
		// since the strip record has an extra value, check it separately
		if (isStripRecord && stripResponseValues.length < EXPECTED_STRIP_VALUES) {
			logger.warn(new StringBuffer().append("Found less than ").append(EXPECTED_STRIP_VALUES)
					.append(" parts in the strip response <").append(stripResponse)
					.append(">.").toString());
			return null;
		}
		
		if (!isStripRecord && stripResponseValues.length < EXPECTED_SEND_READING_VALUES) {
			logger.warn(new StringBuffer().append("Found less than ")
					.append(EXPECTED_SEND_READING_VALUES).append(" parts in the strip response <")
					.append(stripResponse).append(">.").toString());
			return null;
		}
		
		try {
			int currentIndex = 0;
			// Screening is read before plus/minus, the reverse of the constructor's argument
			// order. The strip record's extra second field is skipped.
			String utcTimestamp = stripResponseValues[currentIndex++].trim();
			if (isStripRecord) {
				currentIndex++;
			}
			
			ScreeningEnum screening = ScreeningEnum.getScreeningEnum(Integer.parseInt(stripResponseValues[currentIndex++].trim()));
			PlusMinusEnum plusOrMinus = PlusMinusEnum.getPlusMinusEnum(Integer.parseInt(stripResponseValues[currentIndex++].trim()));
			MediaEnum mediaType = MediaEnum.getMediaEnum(Integer.parseInt(stripResponseValues[currentIndex++].trim()));
			IlluminationSettingsEnum illuminationSettings = IlluminationSettingsEnum.getIlluminationSettingsEnum(
					Integer.parseInt(stripResponseValues[currentIndex].trim()));
			
			PlateScopePatch[] patches = getPatchesFromStripRecordResponse(responseLines, isStripRecord);
			
			return new PlateScopeStrip(utcTimestamp, plusOrMinus, screening, mediaType, illuminationSettings, patches);
		} catch (NumberFormatException ex) {
			logger.warn(new StringBuffer().append("Found incorrect strip data in the strip response <").append(stripResponse).append(">.").toString());
			return null;
		}
	}

	/**
	 * Converts the response lines following the first line into patches.
	 * 
	 * @param responseLines all lines of the strip response
	 * @param isStripRecord whether the response is a strip record
	 * @return the patches, one per line after the first
	 */
	private PlateScopePatch[] getPatchesFromStripRecordResponse(String[] responseLines, boolean isStripRecord) {
		// the extra one is from the initial line
		PlateScopePatch[] plateScopePatches = new PlateScopePatch[responseLines.length - 1];
		
		for (int i = 1; i < responseLines.length; i++) {
			String[] patchResponseValues = responseLines[i].split(","); //$NON-NLS-1$
			
			int currentIndex = 0;
			// Strip record patch lines hold target %, actual %, angle, size, lines/cm and dots/cm.
			// Send reading lines hold actual %, angle, size, lines/cm and lines/in. A field absent
			// from the line stays -1.
			double targetDotPercentage = isStripRecord ? getDoubleValue(patchResponseValues[currentIndex++].trim()) : -1;
			double actualDotPercentage = getDoubleValue(patchResponseValues[currentIndex++].trim());
			double dotAngle = getDoubleValue(patchResponseValues[currentIndex++].trim());
			double dotSize = getDoubleValue(patchResponseValues[currentIndex++].trim());
			double linesPerCM = getDoubleValue(patchResponseValues[currentIndex++].trim());
			double linesPerIN = -1;
			double dotsPerCM = -1;
			if (isStripRecord) {
				dotsPerCM = getDoubleValue(patchResponseValues[currentIndex].trim());
			}
			else {
				linesPerIN = getDoubleValue(patchResponseValues[currentIndex].trim());
			}
			
			plateScopePatches[i - 1] = new PlateScopePatch(targetDotPercentage, actualDotPercentage, dotAngle, 
					dotSize, linesPerCM, linesPerIN, dotsPerCM);
		}
		
		return plateScopePatches;
	}
	
	/**
	 * An unparsable field becomes NaN instead of failing, so one bad patch value does not drop the
	 * whole strip.
	 */
	private double getDoubleValue(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException ex) {
			return Double.NaN;
		}
	}

	/**
	 * @see com.fendador.driver.IPlateScopeStripConverter#getFromSendReadingBytes(byte[])
	 */
	public PlateScopeStrip getFromSendReadingBytes(byte[] stripData) throws InstrumentException {
		return getStripFromStripRecordResponse(new String(stripData), false);
	}

}
