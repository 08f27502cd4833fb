package com.fendador.platequality;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * File chooser accessory that shows a thumbnail of the image being saved, scaled down to fit and
 * keeping its proportions.
 */
public class ImagePreview extends JComponent
{
	private static final int SIZE = 150;
	private ImageIcon m_image;

	public ImagePreview(ImageIcon image)
	{
		m_image = image;
		setPreferredSize(new Dimension(SIZE, SIZE));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		int w = m_image.getIconWidth();
		int h = m_image.getIconHeight();
		if (w <= 0 || h <= 0)
			return;
		double scale = Math.min(1.0, Math.min((double)getWidth() / w, (double)getHeight() / h));
		int sw = (int)(w * scale);
		int sh = (int)(h * scale);
		g.drawImage(m_image.getImage(), (getWidth() - sw) / 2, (getHeight() - sh) / 2, sw, sh, this);
	}
}
