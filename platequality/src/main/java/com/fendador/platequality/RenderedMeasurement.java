/*
 * Turns the job page into a view of one measured patch. The lower-left area lists the patch's dot
 * area, lines per centimetre, dot size and angle, and the lower-right area shows the patch image
 * scaled into the graph slot. The inherited render draws the header and info box and then calls
 * these two overrides in place of the table and the graph. The image is loaded through a media
 * tracker on the parent panel, with this object acting as its image observer.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.MetaDataInterpreter;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class RenderedMeasurement extends RenderedCurve implements ImageObserver {
	private PQSDotPatch measurement;
	private JPanel parent;

	public RenderedMeasurement(PQSDotPatch measurement, Job job, JTabbedPane tabPane, GraphPanel panel, PQSTable table, String seriesName,
			Wedge wedge, JPanel parent) {
		super(job, tabPane, panel, table, seriesName, wedge);
		this.measurement = measurement;
		this.parent = parent;
	}




	/**
	 * Returning true asks AWT to keep sending updates while the image may still be loading.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return true;
	}

	@Override
	public void showMeasurements(Graphics g, int w, int h, int offsetX, int offsetY, int maxWedges) {
		Font oldFont = g.getFont();
		final int thisWidth = w ;
		final int thisHeight = h ;
		int arcSize = (int)(thisHeight / 5.0);
		g.drawRoundRect(offsetX, offsetY, thisWidth, thisHeight, arcSize, arcSize);

		// The dot area comes from the patch itself; the other three values are read from its
		// metadata.
		final MetaDataInterpreter mdi = new MetaDataInterpreter(measurement.getMetaData()); 
		final String dotArea = measurement.getCodedMeasuredString();
		final String linesPerCM = mdi.getLinesPerCMString();
		final String dotSize = mdi.getDotSizeUMString();
		final String angle = mdi.getAngleDegreesString();

		Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
		Font valueFont = new Font("SansSerif", Font.BOLD, 12);
		final FontMetrics labelFontMetrics = g.getFontMetrics(labelFont);
		Font dotAreaFont = new Font("SansSerif", Font.BOLD, 14);
		FontMetrics dotAreaFontMetrics = g.getFontMetrics(dotAreaFont);


		int labelX = (int)(thisWidth * .05) + offsetX;
		int valueX = (int)(thisWidth * .7) + offsetX;
		int ascent = (int)(labelFontMetrics.getAscent() * 1.5);
		// The dot area row uses a 14pt font, so the step after it is 1.5 times that larger ascent
		// rather than the 12pt one.
		int bigAscent = (int)(dotAreaFontMetrics.getAscent() * 1.5);
		int y = offsetY + ascent;
		// Dot Area
		g.setFont(labelFont);
		g.drawString(PlateQuality.getResourceBundle().getString("MeasurementDotArea"), labelX, y);
		g.setFont(dotAreaFont);
		g.drawString(dotArea, valueX, y);
		// Lines/cm
		y += bigAscent;
		g.setFont(labelFont);
		g.drawString(PlateQuality.getResourceBundle().getString("MeasurementLinesPercm"), labelX, y);
		g.setFont(valueFont);
		g.drawString(linesPerCM, valueX, y);
		// Dot Size
		y += ascent;
		g.setFont(labelFont);
		g.drawString(PlateQuality.getResourceBundle().getString("MeasurementDotSize"), labelX, y);
		g.setFont(valueFont);
		g.drawString(dotSize, valueX, y);
		// Angle
		y += ascent;
		g.setFont(labelFont);
		g.drawString(PlateQuality.getResourceBundle().getString("Angle"), labelX, y);
		g.setFont(valueFont);
		g.drawString(angle, valueX, y);



		g.setFont(oldFont);
	}

	@Override
	public void showGraphicalData(Graphics g, int w, int maxHeight, int offsetX, int offsetY){
		// The image may use 95% of the slot width and is drawn 10 pixels in from offsetX.
		w = (int)(w * .95);
		int scaledW = 0;
		int scaledHeight = maxHeight;
		if (null != measurement.getImagePath()) {
			Image image = Toolkit.getDefaultToolkit().getImage(
					measurement.getImagePath());
			MediaTracker tracker = null;
			if (image != null) {
				tracker = new MediaTracker(this.parent);
				tracker.addImage(image, 1);
				try {
					// Waits up to ten seconds for the image to load; an interrupt just ends the
					// wait.
					tracker.waitForID(1, 10000);
				} catch (InterruptedException e) {
				}
				// Scales to full height first and shrinks to fit the width while keeping the
				// aspect ratio: a 400 by 200 image with maxHeight 100 and w 150 comes out 200
				// wide, which is too wide, so it becomes 150 by 75.
				double ratio = (double) image.getWidth(this)
				/ image.getHeight(this);
				scaledW = (int)(ratio * maxHeight);        

				if (scaledW > w) {

					scaledHeight = (maxHeight * w) / (scaledW);
					scaledW = w;


				}
				g.drawImage(image, offsetX + 10, offsetY, scaledW, scaledHeight, this);

			}
		}
		// The frame is drawn even without an image path, and is then 0 wide and maxHeight tall.
		g.drawRect(offsetX + 10, offsetY, scaledW, scaledHeight);
	}
}
