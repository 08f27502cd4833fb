/*
 * Parses the instrument's image-information reply: the text before the first CRLF, split on commas
 * into width, height, bits per pixel, total image size in bytes and an optional microns per pixel.
 * A missing CRLF, a wrong field count or a field that does not parse all raise InstrumentException
 * with the same message. For example, "640,480,8,307200\r\n" gives a 640x480, 8-bit, 307200-byte
 * image with micronsPerPixel -1.
 */
package com.fendador.driver;

public class SpotMeasurementImageConverter implements ISpotMeasurementImageConverter {
    private static final int EXPECTED_IMAGE_VALUES = 4;
    private static final int EXPECTED_IMAGE_VALUES_WITH_MICRONS_PER_PIXEL = 5;

    public SpotMeasurementImage getFromBytes(byte[] informationData) throws InstrumentException {
        // The bytes are decoded with the platform's default charset.
        String informationDataString = new String(informationData);

        int index = informationDataString.indexOf("\r\n");
        if (index == -1) {
            throw new InstrumentException("Invalid data returned from instrument");
        }

        String line = informationDataString.substring(0, index);
        // split drops trailing empty strings, so "640,480,8,307200," still yields four parts and
        // passes the count check.
        String[] parts = line.split(",");

        if (parts.length != EXPECTED_IMAGE_VALUES && parts.length != EXPECTED_IMAGE_VALUES_WITH_MICRONS_PER_PIXEL) {
            throw new InstrumentException("Invalid data returned from instrument");
        }

        int widthOfImageInPixelsIndex = 0;
        // trim lets the fields carry spaces around the commas, as in "640, 480".
        int widthOfImageInPixels = getIntValue(parts[widthOfImageInPixelsIndex].trim());

        int heightOfImageInPixelsIndex = 1;
        int heightOfImageInPixels = getIntValue(parts[heightOfImageInPixelsIndex].trim());

        int bitsPerPixelIndex = 2;
        int bitsPerPixel = getIntValue(parts[bitsPerPixelIndex].trim());

        int totalImageSizeInBytesIndex = 3;
        int totalImageSizeInBytes = getIntValue(parts[totalImageSizeInBytesIndex].trim());

        // -1 marks that the reply had only four fields.
        double micronsPerPixel = -1;
        if (parts.length == EXPECTED_IMAGE_VALUES_WITH_MICRONS_PER_PIXEL) {
            int micronsPerPixelIndex = 4;
            micronsPerPixel = getDobuleValue(parts[micronsPerPixelIndex].trim());
        }

        return new SpotMeasurementImage(widthOfImageInPixels, heightOfImageInPixels, bitsPerPixel, totalImageSizeInBytes, micronsPerPixel);
    }

    private double getDobuleValue(String value) throws InstrumentException {
        double chartIndex;
        try {
            chartIndex = Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            throw new InstrumentException("Invalid data returned from instrument");
        }
        return chartIndex;
    }

    /**
     * Integer.parseInt rejects decimals and out-of-range values, so "8.0" or "3000000000" raises
     * InstrumentException.
     */
    private int getIntValue(String value) throws InstrumentException {
        int chartIndex;
        try {
            chartIndex = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            throw new InstrumentException("Invalid data returned from instrument");
        }
        return chartIndex;
    }

}
