package com.fendador.pqs.datastore;

import java.net.URL;

/**
 * ImageFinder
 *	Class to use Java's resource loading to find a image and return it's URL
 */
class ImageFinder
{
	/**
	 * getURL
	 *	Gets the URL of the named resource, relative to this class.
	 *	@param imageName Name of the image whose address is being searched for
	 *	@return URL of image with specified name, or null if not found
	 */
	private static URL getURL( String imageName )
	{
		// A name without a leading slash resolves relative to this class's package; a leading
		// slash resolves from the classpath root. Returns null when not found.
		return ImageFinder.class.getResource( imageName );
	}

	/**
	 * getImageURL
	 *	public interface to find URL of an image
	 */
	public static URL getImageURL( String imageName )
	{
		return getURL( imageName );
	}

	/**
	 * getDisabledImageURL
	 *	public interface to find URL of the disabled variant of an image
	 */
	public static URL getDisabledImageURL( String imageName )
	{
		// Variants are looked up in subfolders disabled, hover and pressed, using the same file
		// name as the base image.
		return getURL( "disabled/" + imageName );
	}

	/**
	 * getHoverImageURL
	 *	public interface to find URL of the hover variant of an image
	 */
	public static URL getHoverImageURL( String imageName )
	{
		return getURL( "hover/" + imageName );
	}

	/**
	 * getPressedImageURL
	 *	public interface to find URL of the pressed variant of an image
	 */
	public static URL getPressedImageURL( String imageName )
	{
		return getURL( "pressed/" + imageName );
	}

}
