package com.fendador.platequality;

import java.awt.image.BufferedImage;

/**
 * 
 * This interface is used for indicating to the recipient that the
 * BufferedImage they are listening for has loaded.
 *
 */

public interface IImageLoaded {
	/**
	 * Receives the loaded image itself, so the listener needn't fetch it again.
	 */
	void imageLoaded(BufferedImage image);
}
