package com.fendador.platequality;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Turns a patch image into a BufferedImage, so it can be saved, copied and measured.
 */
public class BufferedImageCreator
{
	public BufferedImage createBufferedImage(Image img)
	{
		if (img instanceof BufferedImage)
			return (BufferedImage)img;

		// ImageIcon waits until the image is loaded, so its width and height are known.
		Image loaded = new ImageIcon(img).getImage();
		BufferedImage result = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = result.getGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return result;
	}
}
