package com.fendador.pqs.deviceui;

import java.net.URL;

/**
 * Provides static method for finding image resources.
 * 
 *
 */
public class ImageFinder {
	/**
	 * Gets the {@link URL} of the specified image resource.
	 * 
	 * @param fileName
	 *            The path and file basename of the image resource.
	 * @return Image resource as a URL.
	 */
	private static URL getURL(String fileName) {
		// A name without a leading slash resolves relative to this class's package:
		// "icplate/images/a.png" is looked up as com/fendador/pqs/deviceui/icplate/images/a.png.
		// Returns null when no such resource exists.
		return ImageFinder.class.getResource(fileName);
	}

	/**
	 * This method returns the {@URL} of the specified image for the specified
	 * device. The specified imageName should be the name of the image that
	 * would be used for the default state of the GUI element.
	 * 
	 * @param deviceName
	 *            The name of the device the image is for.
	 * @param imageName
	 *            The name of the file for the image.
	 * @return The {@URL} for the specific image or null if the file can not be
	 *         found
	 */
	public static URL getImageURL(String deviceName, String imageName) {
		// Resource layout per device: <device>/images/<name> for the normal state, with disabled/,
		// hover/ and pressed/ subfolders each holding a file of the same name.
		return getURL(deviceName + "/images/" + imageName);
	}

	/**
	 * This method returns the {@URL} of the specified image for the specified
	 * device. The specified imageName should be the name of the image that
	 * would be used for the default state of the GUI element.
	 * 
	 * @param deviceName
	 *            The name of the device the image is for.
	 * @param imageName
	 *            The name of the file for the image.
	 * @return The {@URL} for the disabled specific image or null if the file is
	 *         not found
	 */
	public static URL getDisabledImageURL(String deviceName, String imageName) {
		// For ("platescope", "a.png") this yields platescope/images/disabled/a.png.
		return getURL(deviceName + "/images/disabled/" + imageName);
	}

	/**
	 * This method returns the {@URL} of the specified image for the specified
	 * device. The specified imageName should be the name of the image that
	 * would be used for the default state of the GUI element.
	 * 
	 * @param deviceName
	 *            The name of the device the image is for.
	 * @param imageName
	 *            The name of the file for the image.
	 * @return The {@URL} for the hover specific image or null if the file is
	 *         not found
	 */
	public static URL getHoverImageURL(String deviceName, String imageName) {
		return getURL(deviceName + "/images/hover/" + imageName);
	}

	/**
	 * This method returns the {@URL} of the specified image for the specified
	 * device. The specified imageName should be the name of the image that
	 * would be used for the default state of the GUI element.
	 * 
	 * @param deviceName
	 *            The name of the device the image is for.
	 * @param imageName
	 *            The name of the file for the image.
	 * @return The {@URL} for the pressed specific image or null if the file is
	 *         not found
	 */
	public static URL getPressedImageURL(String deviceName, String imageName) {
		return getURL(deviceName + "/images/pressed/" + imageName);
	}
}
