/*
 * Shows the selected patch's image at its pixel size inside a scroll pane, with the metadata panel
 * to its right. setPatch loads the image file and notes the patch's microns per pixel. The inner
 * PatchImage then turns mouse presses, drags and releases into a red line and calls back into the
 * outer panel through the start-line, end-line and image-loaded interfaces. Those callbacks clear
 * or fill the metadata panel. saveImage writes the currently shown image in a format the user
 * picks.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main window's view of the selected patch image. Dragging the mouse over the image draws a
 * line; the metadata panel beside it shows the cursor position and the line's length and angle.
 */
public class ImagePanel extends JPanel implements IPatchDisplay, IStartLineListener, IEndLineListener, IImageLoaded
{
	private PQSDotPatch m_patch;
	private PatchImage m_image;
	private ImageMetaDataPanel m_metaData;
	// 0 when the patch does not tell the size of its pixels; no distance is shown then.
	private double m_micronsPerPixel;

	public ImagePanel(PlateQuality plateQuality)
	{
		m_metaData = new ImageMetaDataPanel(plateQuality);
		// As wide as its captions and values need, in place of the panel's own fixed width.
		m_metaData.setPreferredSize(null);
		// The preferred size starts at the reader's binary image size and is replaced by each
		// loaded image's own size.
		m_image = new PatchImage(PlateQuality.getPlateReader().getBinaryImageSize());

		JScrollPane scrollPane = new JScrollPane(m_image);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(m_metaData, BorderLayout.EAST);
	}

	public PQSDotPatch getCurrentPatch()
	{
		return m_patch;
	}

	/**
	 * Shows the image of the patch, or none for a null patch or a patch without an image.
	 */
	public void setPatch(PQSDotPatch patch)
	{
		m_patch = patch;
		// Reset before loading, so a patch without an image or without a scale does not keep the
		// previous patch's scale.
		m_micronsPerPixel = 0;
		BufferedImage img = null;
		if (patch != null && patch.getImagePath() != null)
		{
			try
			{
				// ImageIO.read returns null when no registered reader can decode the file. That
				// case and an IOException both lead to the error dialog that shows the path.
				img = ImageIO.read(new File(patch.getImagePath()));
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			if (img == null)
			{
				JOptionPane.showMessageDialog(this, patch.getImagePath(),
						PlateQuality.getResourceBundle().getString("Error"), JOptionPane.ERROR_MESSAGE);
			}
			else if (patch.getMetaData() != null && patch.getMetaData().getImageMicronsPerPixel() != null)
			{
				m_micronsPerPixel = patch.getMetaData().getImageMicronsPerPixel();
			}
		}
		// Also called with null, which clears the image and any line and, through imageLoaded, the
		// metadata values.
		m_image.setImage(img);
	}

	/**
	 * Saves the shown image as jpeg, bmp or png, in a file the user picks.
	 */
	public void saveImage()
	{
		// Reads the nested class's private field directly. A null image means nothing is shown, so
		// no dialog opens.
		BufferedImage img = m_image.m_img;
		if (img == null)
			return;

		JFileChooser fc = new JFileChooser();
		// With the accept-all filter removed, the chosen filter is always one of the three
		// ImageFileFilters, which the cast after the dialog relies on.
		fc.setAcceptAllFileFilterUsed(false);
		for (String type : new String[] { "jpeg", "bmp", "png" })
		{
			fc.addChoosableFileFilter(new ImageFileFilter(type));
		}
		fc.setSelectedFile(new File("image"));
		fc.setAccessory(new ImagePreview(new ImageIcon(img)));
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		String type = ((ImageFileFilter)fc.getFileFilter()).getSelectedType();
		File file = fc.getSelectedFile();
		// The extension is checked in lower case: "scan" saved as png becomes "scan.png", while
		// "scan.PNG" is kept as it is.
		if (!file.getName().toLowerCase().endsWith("." + type))
		{
			file = new File(file.getAbsolutePath() + "." + type);
		}
		// An existing file is overwritten only when the user answers Yes; No or closing the dialog
		// returns without writing.
		if (file.exists() && JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
				PlateQuality.getResourceBundle().getString("QueryOverwriteExisting"),
				PlateQuality.getResourceBundle().getString("FileAlreadyExists"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
		{
			return;
		}
		try
		{
			ImageIO.write(img, type, file);
		}
		catch (IOException ex)
		{
			JOptionPane.showMessageDialog(this, PlateQuality.getResourceBundle().getString("ErrorSaveImage"),
					PlateQuality.getResourceBundle().getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void startLine(Point start)
	{
		m_metaData.clearValues();
	}

	public void endLine(Point start, Point end, double ddAngel)
	{
		// The distance is shown only when the patch gave a scale; the angle is always shown.
		if (m_micronsPerPixel > 0)
		{
			m_metaData.setDistance(new LineMeasurement(start, end, m_micronsPerPixel).getDistance());
		}
		m_metaData.setAngle(ddAngel);
	}

	public void imageLoaded(BufferedImage image)
	{
		m_metaData.clearValues();
	}

	/**
	 * Draws the image unscaled, so mouse positions are image pixels, and the line being drawn
	 * over it.
	 */
	private class PatchImage extends JPanel
	{
		private BufferedImage m_img;
		private Point m_start;
		private Point m_end;
		/**
		 * All three listeners are the enclosing ImagePanel.
		 */
		private IStartLineListener m_startListener = ImagePanel.this;
		private IEndLineListener m_endListener = ImagePanel.this;
		private IImageLoaded m_loadedListener = ImagePanel.this;

		PatchImage(Dimension size)
		{
			setOpaque(false);
			setPreferredSize(size);
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e)
				{
					// A press with no image starts no line, so dragging and releasing do nothing
					// either.
					if (m_img != null)
					{
						m_start = e.getPoint();
						// The end starts equal to the start, so paintComponent never meets a null
						// end while a start is set, and a click alone draws a zero-length line.
						m_end = m_start;
						m_startListener.startLine(m_start);
						repaint();
					}
				}

				public void mouseDragged(MouseEvent e)
				{
					if (m_start != null)
					{
						m_end = e.getPoint();
						showPosition(m_end);
						repaint();
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (m_start != null)
					{
						m_end = e.getPoint();
						// The angle is taken from a measurement with scale 1.0. endLine computes
						// the distance again with the patch's own scale.
						m_endListener.endLine(m_start, m_end, new LineMeasurement(m_start, m_end, 1.0).getAngle());
						repaint();
					}
				}

				public void mouseMoved(MouseEvent e)
				{
					showPosition(e.getPoint());
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private void showPosition(Point p)
		{
			// Positions outside the image, such as in the empty area of a panel larger than the
			// image, leave the last shown coordinates in place.
			if (m_img != null && p.x >= 0 && p.y >= 0 && p.x < m_img.getWidth() && p.y < m_img.getHeight())
			{
				m_metaData.setXY(p.x, p.y);
			}
		}

		void setImage(BufferedImage img)
		{
			m_img = img;
			// A new image drops the old line, so no line from a previous patch is drawn over it.
			m_start = null;
			m_end = null;
			if (img != null)
			{
				// For a null image the preferred size stays that of the previous image.
				setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
			}
			revalidate();
			repaint();
			// The outer panel clears the metadata values on every image change, including a change
			// to no image.
			m_loadedListener.imageLoaded(img);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if (m_img != null)
			{
				g.drawImage(m_img, 0, 0, this);
				if (m_start != null)
				{
					g.setColor(Color.RED);
					g.drawLine(m_start.x, m_start.y, m_end.x, m_end.y);
				}
			}
		}
	}
}
