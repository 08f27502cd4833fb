/*
 * Draws one spot measurement onto a Graphics for print or preview. The patch image is loaded and
 * drawn with a frame near the top. When measurement info is on, a blue header follows with the
 * device name, firmware and serial, then a white panel listing date, dot area, user, ruling, dot
 * size, angle and coverage. Every position is a fraction of the width and height passed to render.
 * The image is waited for through a MediaTracker tied to the parent frame before it is drawn, and
 * the whole measurement always fits on one page whatever header, footer or comment flags are
 * given.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.MetaDataInterpreter;
import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JFrame;

public class RenderedSpotMeasurement implements Renderable, ImageObserver
{
	/**
	 * Chooses the layout: false draws only the image at its own pixel size, true scales the image
	 * down and adds both text panels.
	 */
	private boolean				showMeasurementInfo;
	private PQSDotPatch			measurement;
	/**
	 * Serves as the component for the MediaTracker and as the owner of any image-load error
	 * dialog.
	 */
	private JFrame				parent;
	
	public RenderedSpotMeasurement(PQSDotPatch measurement, boolean showMeasurementInfo, JFrame parent)
	{
		this.measurement = measurement;
		this.showMeasurementInfo = showMeasurementInfo;
		this.parent = parent;
	}

	/**
	 * Returning true asks AWT to keep sending updates, but nothing acts on them; render has
	 * already waited for the image through the MediaTracker before drawing.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		return true;
	}

	/**
	 * Nothing is cached between calls, because render reads the measurement afresh each time, so
	 * there is nothing to refresh.
	 */
	public void refresh()
	{
	}

	public void setShowEmptyFields(boolean show)
	{
	}

	public boolean enableEmptyFields()
	{
		return false;
	}

	/**
	 * The layout is a single page, so the header, footer and comment flags do not change the
	 * count.
	 */
	public int getNumPages(boolean addHeader, boolean addFooter, boolean addComment)
	{
		return 1;
	}

	public void render(Graphics g, double availableWidth, double availableHeight, 
				int pageNum, boolean addHeader, boolean addFooter, boolean addComment)
	{
		int initialHPos;
		
		int margin;
		int offsetX;
		int offsetY;
		int gap;
		
		int reducedHeight;
		int reducedWidth;
		Image patchImage;
		
		
		// Layout is proportional, e.g. a 500×700 area gives margin 25, image box height 210 and
		// image top at 119.
		margin = (int)(availableWidth * 0.05);
		initialHPos = (int)(availableHeight * 0.3);
		offsetX = margin;
		offsetY = (int)(availableHeight * 0.17);

		//First of all try to get the image.
		reducedWidth = 0;
		// With no image the frame is still drawn at this height with width 0, so an empty
		// measurement shows as a vertical line.
		reducedHeight = initialHPos;
		patchImage = null;
		
		if(measurement.getImageId() != null)
			patchImage = Toolkit.getDefaultToolkit().getImage(measurement.getImagePath());
			
		MediaTracker tracker = null;
		if(patchImage != null)
		{
			tracker = new MediaTracker(this.parent);
			tracker.addImage(patchImage, 1);
			try
			{
				// waitForID returns false when the image has not finished within 10 seconds; the
				// user is told, but drawing goes on with whatever has loaded.
				if(!tracker.waitForID(1, 10000)) //Wait 10 seconds for image to load
				{
					MessageDialog.displayMessageDialog(parent,PlateQuality.getResourceBundle().getString("ErrorImageLoad"));
				}
			}
			catch(InterruptedException ie)
			{
				MessageDialog.displayMessageDialog(parent, ie.getMessage());
			}
			
			// statusAll(false) only reads the state without starting a load; any ABORTED or
			// ERRORED bit shows the same load error.
			if((tracker.statusAll(false) & (MediaTracker.ABORTED | MediaTracker.ERRORED)) != 0)
			{
				MessageDialog.displayMessageDialog(parent,PlateQuality.getResourceBundle().getString("ErrorImageLoad"));
			}
			
			//Now reduce it so it's not right over the sides of the page
			if(!showMeasurementInfo)
			{
				reducedHeight = patchImage.getHeight(this);
				reducedWidth = patchImage.getWidth(this);
			}
			else
			{
				reducedHeight = initialHPos;
				// Keeps the aspect ratio at the fixed box height, e.g. a 400×200 image with height
				// 210 gives width 420.
				reducedWidth = (int)(((double)patchImage.getWidth(this)/(double)patchImage.getHeight(this))*reducedHeight);
			}
			g.drawImage(patchImage,offsetX,offsetY,reducedWidth,reducedHeight, this);
		}
		g.drawRect(offsetX, offsetY, reducedWidth, reducedHeight);
		
		if(showMeasurementInfo)
		{
			// Colour and font are saved so the caller's Graphics is restored at the end of the
			// info block.
			Color oldC = g.getColor();
			Font oldFont = g.getFont();
			
			Color powderBlue = new Color (176,224,230);
			g.setColor(powderBlue);
			// The header box is 45% wide and 20% high, starting halfway down; e.g. height 700
			// gives a box 140 high at y 350 with corner arcs of 14.
			reducedWidth = (int)(availableWidth * 0.45);
			int roundRectHeight = (int)(availableHeight * 0.2);
			offsetY = (int)(availableHeight * 0.5);
			gap = (int)(roundRectHeight / 10.0);
			
			//Now, draw the corresponding text
			g.fillRoundRect(offsetX, offsetY, reducedWidth, roundRectHeight, gap, gap);
			String name = measurement.getDeviceName() + " " +
						  measurement.getDeviceFirmwareVersion() + " " +
						  measurement.getDeviceSerialNumber();
			int fontSize = 12;
			Font font = new Font("SansSerif",Font.BOLD,fontSize);
			g.setFont(font);
			FontMetrics fMetrics = g.getFontMetrics(font);
			// One text row advances the baseline by 1.4 times the bold font's ascent; each later
			// row uses this step.
			int textMargin = (int)(fMetrics.getAscent() * 1.4);
					
			offsetY += textMargin;
			g.setColor(Color.BLACK);
			int offset = 10;
			g.drawString(name, offsetX+offset, offsetY);
			// The white panel starts half a row below the device-name baseline, so it overlaps the
			// lower part of the blue box; it is 90% wide and a fixed 110 pixels high.
			offsetY = offsetY + textMargin/2;
			reducedWidth = (int)(availableWidth * 0.9);
			roundRectHeight = 110;
			
			g.setColor(Color.WHITE);
			g.fillRoundRect(offsetX, offsetY, reducedWidth, roundRectHeight, gap, gap);
			g.setColor(powderBlue);
			g.drawRoundRect(offsetX, offsetY, reducedWidth, roundRectHeight, gap, gap);
			
			//Now, draw the corresponding text
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(System.getProperty("user.language"),System.getProperty("user.country")));
			MetaDataInterpreter mdi = new MetaDataInterpreter(measurement.getMetaData());
			String date = df.format(mdi.getTimeStamp());
			String dotArea = measurement.getCodedMeasuredString();
			String linesPerCM = mdi.getLinesPerCMString();
			String linesPerInch = mdi.getLinesPerInchString();
			String dotSize = mdi.getDotSizeUMString();
			String angle = mdi.getAngleDegreesString();
			String coverage = measurement.getVisualCoverageString();
			
			fontSize = 12;
			font = new Font("SansSerif",Font.PLAIN,fontSize);
			g.setFont(font);
			g.setColor(Color.BLACK);
			offsetY += textMargin;
			g.drawString(PlateQuality.getResourceBundle().getString("Date"), offsetX + offset, offsetY);
			// Columns: left labels at the margin plus 10, left values at 25% of the width, right
			// labels at 55%, and right values ending at 90%.
			offset = (int)(availableWidth * 0.25);
			font = new Font("SansSerif",Font.BOLD,fontSize);
			g.setFont(font);
			g.drawString(date, offset, offsetY);
			
			offset = (int)(availableWidth * 0.55);
			font = new Font("SansSerif",Font.PLAIN,fontSize);
			g.setFont(font);
			g.drawString(PlateQuality.getResourceBundle().getString("MeasurementDotArea"), offset, offsetY);
			fontSize = 12;
			font = new Font("SansSerif",Font.BOLD,fontSize);
			// These bold metrics are measured once and used for every later right-alignment, which
			// holds because all value strings are drawn in the same bold 12-point SansSerif.
			fMetrics = g.getFontMetrics(font);
			offset = (int)(availableWidth * 0.9);
			g.setFont(font);
			g.drawString(dotArea, offset - fMetrics.stringWidth(dotArea), offsetY);
			// This row step is 1.5 times the ascent, a little larger than the textMargin used for
			// the rows below it.
			offsetY = offsetY + (int)(fMetrics.getAscent() * 1.5);
			
			font = new Font("SansSerif",Font.PLAIN,fontSize);
			g.setFont(font);
			offset = 10;
			g.drawString(PlateQuality.getResourceBundle().getString("User"), offsetX + offset, offsetY);
			offset = (int)(availableWidth * 0.25);
			font = new Font("SansSerif",Font.BOLD,fontSize);
			g.setFont(font);
			g.drawString(PlateQuality.fitString(measurement.getUser(),fMetrics,150), offset, offsetY);
			
			font = new Font("SansSerif",Font.PLAIN,fontSize);
			g.setFont(font);
			offset = (int)(availableWidth * 0.55);
			
			// The current settings choose which ruling is shown: lines per centimetre when
			// centimetres are in use, otherwise lines per inch.
			if(!PlateQuality.getCurrentSettings().getUsingCentimeters())
			{
				g.drawString(PlateQuality.getResourceBundle().getString("MeasurementLinesPerInch"), offset, offsetY);
				font = new Font("SansSerif",Font.BOLD,fontSize);
				g.setFont(font);
				g.drawString(linesPerInch, (int)(availableWidth * 0.9) - fMetrics.stringWidth(linesPerInch), offsetY);
			}
			else
			{
				g.drawString(PlateQuality.getResourceBundle().getString("MeasurementLinesPercm"), offset, offsetY);
				font = new Font("SansSerif",Font.BOLD,fontSize);
				g.setFont(font);
				g.drawString(linesPerCM, (int)(availableWidth * 0.9) - fMetrics.stringWidth(linesPerCM), offsetY);
			}
			
			
			// The last three rows reuse offset, still at 55% of the width, so dot size, angle and
			// coverage fill only the right column.
			offsetY += textMargin;
			font = new Font("SansSerif",Font.PLAIN, fontSize);
			g.setFont(font);
			g.drawString(PlateQuality.getResourceBundle().getString("MeasurementDotSize"), offset, offsetY);
			font = new Font("SansSerif",Font.BOLD,fontSize);
			g.setFont(font);
			g.drawString(dotSize, (int)(availableWidth * 0.9) - fMetrics.stringWidth(dotSize), offsetY);
			
			offsetY += textMargin;
			font = new Font("SansSerif",Font.PLAIN, fontSize);
			g.setFont(font);
			g.drawString(PlateQuality.getResourceBundle().getString("Angle"), offset, offsetY);
			font = new Font("SansSerif",Font.BOLD,fontSize);
			g.setFont(font);
			g.drawString(angle, (int)(availableWidth * 0.9) - fMetrics.stringWidth(angle), offsetY);
			
			offsetY += textMargin;
			font = new Font("SansSerif",Font.PLAIN, fontSize);
			g.setFont(font);
			g.drawString(PlateQuality.getResourceBundle().getString("MeasurementCoverage"), offset, offsetY);
			font = new Font("SansSerif",Font.BOLD,fontSize);
			g.setFont(font);
			g.drawString(coverage,(int)(availableWidth * 0.9) - fMetrics.stringWidth(coverage), offsetY);
			
			// Restores the caller's colour and font so later drawing on the same Graphics is
			// unaffected.
			g.setColor(oldC);
			g.setFont(oldFont);
		}
	}

}
