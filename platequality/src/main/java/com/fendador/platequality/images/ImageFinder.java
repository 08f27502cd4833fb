package com.fendador.platequality.images;

import java.net.URL;

/**
 * Finds the application's images on the classpath, in this package's folder
 * com/fendador/platequality/images/. The hover, pressed and disabled variants of an image have the
 * same file name in the sub-folders of those names. Every method returns null for a missing image.
 */
public class ImageFinder
{
	public static URL getImageURL(String imageName)
	{
		return ImageFinder.class.getResource(imageName);
	}

	public static URL getHoverImageURL(String imageName)
	{
		return getImageURL("hover/" + imageName);
	}

	public static URL getPressedImageURL(String imageName)
	{
		return getImageURL("pressed/" + imageName);
	}

	public static URL getDisabledImageURL(String imageName)
	{
		return getImageURL("disabled/" + imageName);
	}
}
