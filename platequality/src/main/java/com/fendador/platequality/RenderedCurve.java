/*
 * Lays out one printable page describing a job. At the top is a header block with the job name,
 * number, customer address, user, date, series and comment. Below it is a rounded box of
 * print-process, plate and device fields, and under that a graph and a measurement area. render
 * pulls job and customer data through the persistence manager, takes the device and user from the
 * measured patches of the named series, and then draws everything at coordinates scaled from the
 * available width and height. displayInfo places each box field on a grid whose row and column
 * counters are shared across calls, so the order of the calls fixes where each field lands, while
 * showGraphicalData and showMeasurements fill the lower area.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.IntegerMutable;
import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.MeasurementSeries;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Plate;
import com.fendador.pqs.datastore.PrintProcess;
import com.fendador.pqs.datastore.Settings;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.JTabbedPane;

public class RenderedCurve implements Renderable, PlateQualityConstants{
	/**
	 * When false, displayInfo skips fields whose value is null or empty, so later fields move up
	 * to fill the gap; setShowEmptyFields changes it for the next render.
	 */
	protected boolean showEmptyFields = false;
	protected Job job;

	protected JTabbedPane tabPane;
	protected GraphPanel panel;
	protected PQSTable table;
	protected String seriesName; 
	protected Wedge wedge;
	protected String userName;
	protected IPersistenceManager manager;

	/**
	 * The user name is read from the application here and becomes an empty string when absent;
	 * render may later overwrite it with the user recorded on a measured patch.
	 */
	public RenderedCurve(Job job, JTabbedPane tabPane, GraphPanel panel, PQSTable table, String seriesName, Wedge wedge) {
		this.job = job;
		this.tabPane = tabPane;
		userName = PlateQuality.getInstance().getUserName();
		if (userName == null) {
			userName = "";
		}
		manager = PlateQuality.getInstance().getPersistanceManager();
		this.panel = panel;
		this.table = table;
		this.seriesName = seriesName;
		this.wedge = wedge;
	}

	/**
	 * Draws the whole page in one pass and restores the caller's font and color at the end;
	 * pageNum is not read, matching getNumPages reporting a single page.
	 */
	public void render(Graphics g, double availableWidth, double availableHeight, int pageNum, 
		boolean addHeader, boolean addFooter, boolean addComment) {
		final Font oldFont = g.getFont();
		final Color oldColor = g.getColor();
		int maxRows;

	  String jobName = job.getDisplayName();
		String jobNum = "";
	  String custName = "";
		String custAddress = "";
		String custCity = "";
		String custZip = "";
		String custCountry = "";
		String jobDate = "";
		String jobComment = "";
		
		// Job number, customer, date and comment stay empty strings for the default job; if the
		// default job cannot be looked up it stays null, and every job is then treated as a real
		// one.
		Job defaultJob = null;
		try {
			defaultJob = Job.getDefaultJob(manager);
		} catch (DatastoreException dse) {
			dse.printStackTrace();
		}
		if (!job.equals(defaultJob)) {
			jobNum = job.getNumber();
			try {
				Customer cust = job.getCustomer(manager);
				if (cust != null) {
					custName = cust.getName();
					custAddress = cust.getAddress().getAddress();
					custCity = cust.getCity();
					custZip = cust.getPostalCode();
					custCountry = cust.getCountry();
				}
			} catch (DatastoreException dse) {
				dse.printStackTrace();
			}
			// The date uses the short style for the locale built from the JVM's user.language and
			// user.country properties.
			DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(
					System.getProperty("user.language"), System.getProperty("user.country")));		
			jobDate = sdf.format(job.getDate());
			jobComment = job.getComment();
		}

		String deviceName = null;
		if (wedge != null) {
			try {
				// need to deal with multiple meas series so just want main portion of string for wanted measurement
				MeasurementSeries series = MeasurementSeries.getMeasurementSeries(MeasurementSeries.parseLabel(seriesName), manager);
				if (series != null) {
					Wedge measuredWedge = series.getMeasuredWedge(wedge, manager);
					List<PQSDotPatch> points = measuredWedge.getPoints(manager);
						try {
							if (points != null && points.size() > 0) {
								// Device and user come from the first measured patch; if that
								// patch has no device name the second patch is tried, and a list
								// holding only one patch ends in the catch below.
								PQSDotPatch point = (PQSDotPatch) points.get(0);
							
								deviceName = point.getDeviceName();
								if(null == deviceName)
								{
									point = (PQSDotPatch) points.get(1);
									deviceName = point.getDeviceName();
								}							
							    userName = point.getUser();
							}
						} catch (IndexOutOfBoundsException IoobE){
							    // Falls back to the application's user and the device from the
							    // current settings.
							    userName = PlateQuality.getInstance().getUserName();
								Settings mySettings = PlateQuality.getInstance().getCurrentSettings();
								deviceName = mySettings.getDevice();
						}

				}
			} catch (DatastoreException dse) {
				// A datastore failure uses the same fallback as a missing second patch.
				userName = PlateQuality.getInstance().getUserName();
				Settings mySettings = PlateQuality.getInstance().getCurrentSettings();
				deviceName = mySettings.getDevice();
			}
		}

		final int jobFontSize = 12;
		final Font jobPlainFont = new Font("SansSerif", Font.PLAIN, jobFontSize);
		final FontMetrics jobPlainMetrics = g.getFontMetrics(jobPlainFont);
		final Font jobBoldFont = new Font("SansSerif", Font.BOLD, jobFontSize);
		final FontMetrics jobBoldMetrics = g.getFontMetrics(jobBoldFont);
		final Font jobItalicFont = new Font("SansSerif", Font.ITALIC, jobFontSize);
		final FontMetrics jobItalicMetrics = g.getFontMetrics(jobItalicFont);

		double valueDataFrac = .2;
		final int lineAscent = (int)(1.1 * jobPlainMetrics.getAscent());
		final int leftLabelStart = 0;
		final int leftTextWidth = 135;
		// Columns are fractions of the available width: for a width of 500 the left values start
		// at 100, the right labels at 250 and the right values at 325, and right-hand text may use
		// 250 pixels, while leftTextWidth stays fixed at 135.
		final int leftValueStart = (int)(leftLabelStart + availableWidth * valueDataFrac);
		final int rightLabelStart = (int)(availableWidth * .5);
		final int rightValueStart = (int)(availableWidth * .65);
		final int rightTextWidth = (int)availableWidth - rightLabelStart;
		int x, y;
		
		// With a header the block moves down by 12% of the height to leave room for it; for a
		// height of 800 the job name baseline sits at 25 + 96 = 121.
		final int yOffset = addHeader ? (int)(availableHeight * .12) : 0;
		x = leftLabelStart;
		y = 25 + yOffset;
		final int jobNameFontSize = 16;
		final Font jobNameFont = new Font("SansSerif", Font.BOLD, jobNameFontSize);
		g.setFont(jobNameFont);
		
		
		g.setColor(Color.BLUE);
		// The name is drawn and fitted in 16pt bold, within 75% of the width.
		g.drawString(PlateQuality.fitString(jobName, g.getFontMetrics(jobNameFont), (int)(availableWidth * .75)), x, y);
		g.setColor(Color.BLACK);
		// The ascent used here is that of the 16pt name font, which is still current, so the first
		// row of labels clears the larger name.
		y += g.getFontMetrics().getAscent();
		int firstJobValueY = y;
		g.setFont(jobPlainFont);
		
		g.drawString(PlateQuality.fitString(PlateQuality.getResourceBundle().getString("JobNumber"), jobPlainMetrics, leftTextWidth), x, y);
		y += lineAscent;
		g.drawString(PlateQuality.fitString(PlateQuality.getResourceBundle().getString("Customer"), jobPlainMetrics, leftTextWidth), x, y);
		// A gap of five lines leaves room for the customer name, address, city with postal code,
		// country and one blank line in the value column.
		y += 5 * lineAscent;
		g.drawString(PlateQuality.fitString(PlateQuality.getResourceBundle().getString("User"), jobPlainMetrics, leftTextWidth), x, y);
		// The box of further fields starts just below this User baseline.
		int mainJobInfoBottom = y;

		x = leftValueStart;
		y = firstJobValueY;
		g.setFont(jobBoldFont);
		g.drawString(PlateQuality.fitString(jobNum, jobPlainMetrics, leftTextWidth), x, y);
		y += lineAscent;
		g.drawString(PlateQuality.fitString(custName, jobPlainMetrics, leftTextWidth), x, y);
		y += lineAscent;
		g.setFont(jobPlainFont);
		g.drawString(PlateQuality.fitString(custAddress, jobPlainMetrics, leftTextWidth), x, y);
		y += lineAscent;
		g.drawString(PlateQuality.fitString(custCity + " " + custZip, jobPlainMetrics, leftTextWidth), x, y);
		y += lineAscent;
		g.drawString(PlateQuality.fitString(custCountry, jobPlainMetrics, leftTextWidth), x, y);
		y += 2 * lineAscent;
		g.setFont(jobBoldFont);
		g.drawString(PlateQuality.fitString(userName, jobBoldMetrics, leftTextWidth), x, y);

		x = rightLabelStart;
		y = firstJobValueY;
		g.setFont(jobPlainFont);
		// The Date and Series labels are fitted to 30% of the right-hand width, leaving space
		// before the values at 65% of the full width.
		g.drawString(PlateQuality.fitString(PlateQuality.getResourceBundle().getString("Date"), jobBoldMetrics, (int)(rightTextWidth * .3)), x, y);
		y += lineAscent;
		g.drawString(PlateQuality.fitString(PlateQuality.getResourceBundle().getString("Series"), jobBoldMetrics, (int)(rightTextWidth * .3)), x, y);
		y += 2 * lineAscent;
		g.setFont(jobItalicFont);
		// The job comment gets the whole right-hand width, two lines below the series label.
		g.drawString(PlateQuality.fitString(jobComment, jobItalicMetrics, rightTextWidth), x, y);

		x = rightValueStart;
		y = firstJobValueY;
		g.setFont(jobBoldFont);
		// Date and series name are drawn without fitting.
		g.drawString(jobDate, x, y);
		y += lineAscent;
		g.drawString(seriesName, x, y);

		x = leftLabelStart;
		// The box begins 2% of the height below the User row and spans the full width and 27% of
		// the height, with corner arcs a tenth of the width.
		y = mainJobInfoBottom + (int)(availableHeight * .02);
		
		int otherJobInfoRectTop = y;
		int rectWidth = (int)(availableWidth * 1);
		int rectHeight = (int)(availableHeight * .27);
		int arcWidth = (int)(rectWidth * .1);
		int arcHeight = arcWidth;
		g.drawRoundRect(x, y, rectWidth, rectHeight, arcWidth, arcHeight);
		final int leftInfoLabelStart = leftLabelStart + (int)(availableWidth * .03);
		final int leftInfoValueStart = leftLabelStart + (int)(availableWidth * .215);
		
		final int jobInfoFontSize = 10;
		final Font jobInfoPlainFont = new Font("SansSerif", Font.PLAIN, jobInfoFontSize);
		// Display other job info
		final FontMetrics jobInfoPlainMetrics = g.getFontMetrics(jobInfoPlainFont);
		final Font jobInfoBoldFont = new Font("SansSerif", Font.BOLD, jobInfoFontSize);
		g.getFontMetrics(jobInfoBoldFont);
		// Rows in the box are spaced at 1.3 times the 10pt ascent.
		final int lineAscentT = (int)(1.3 * jobInfoPlainMetrics.getAscent());
		// The row counter starts at 1 so that the first baseline falls one line below the box top;
		// displayInfo advances both counters.
		IntegerMutable rowNum = new IntegerMutable(1);
		IntegerMutable columnNum = new IntegerMutable(0);

		final PrintProcess printProcess = job.getPrintProcess(); 
		// After row 12 a field wraps into the next column, shifted right by xOffset, which equals
		// rightLabelStart, half the width.
		maxRows = 12;
		int xOffset = rightLabelStart - leftLabelStart;
	
			String printingPress = (printProcess != null) ? printProcess.getPrintingPress() : "";
			String ink = (printProcess != null) ? printProcess.getInk() : "";
			String paperClass = (printProcess != null) ? printProcess.getPaperClass() : "";
			String emulsion = (printProcess != null) ? printProcess.getEmulsion() : "";
			
			// Labels get the space between the two left info positions, and values run up to the
			// middle of the page, where the second column begins.
			int labelWidth = leftInfoValueStart - leftInfoLabelStart;
			int valueWidth = rightLabelStart - leftInfoValueStart;

		displayInfo(jobInfoPlainFont, jobInfoBoldFont, g,  PlateQuality.getResourceBundle().getString("PrintingPress"), 
				printingPress, rowNum, columnNum, maxRows,  lineAscentT, 
				leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, 0, labelWidth, valueWidth);
		displayInfo(jobInfoPlainFont, jobInfoBoldFont, g,  PlateQuality.getResourceBundle().getString("Ink"), 
				ink, rowNum, columnNum, maxRows,  lineAscentT, 
				leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, 0, labelWidth, valueWidth);
		displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("PaperClass"), 
				paperClass, rowNum, columnNum, maxRows,  lineAscentT, 
				leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, 0, labelWidth, valueWidth);
		displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Emulsion"), 
				emulsion, rowNum, columnNum, maxRows,  lineAscentT, 
				leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, 0, labelWidth, valueWidth);

		// draw a line if rowNum > 1
		if (rowNum.getValue() > 1)
		{
			// With all four print-process fields shown, rowNum is 5 and the line sits 4.25 line
			// heights below the box top, between the last of them and the first plate row.
			y = otherJobInfoRectTop + (int)(((double)rowNum.getValue() - .75) * lineAscentT);
			g.drawLine(x, y, x + rectWidth, y);
		}// end if (rowNum > 1)

		// plate values start on the row after the print process values
		int	firstPlateRow = rowNum.getValue();
			
		final Plate plate = job.getPlate(); 
		// Plate fields and the device row wrap back to firstPlateRow instead of row 1, so a second
		// column stays below the print-process rows.
		if (plate != null) {
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("PlateType"), 
					plate.getPlateType(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Imager"), 
					plate.getImager(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Resolution"), 
					plate.getResolution(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("LaserPower"), 
					plate.getLaserPower(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Replenisher"), 
					plate.getReplentisher(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Developer"), 
					plate.getDeveloper(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Coating"), 
					plate.getCoating(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Temperature"), 
					plate.getTemperature(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("ScreenRuling"), 
					plate.getScreenRuling(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("pHValue"), 
					plate.getPHValue(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Conductance"), 
					plate.getConductance(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("TestChart"), 
					plate.getTestChart(), rowNum, columnNum, maxRows,  lineAscentT, 
					leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);	
		}// end if plate != null
	
	    // The device row appears only for a wedge, after all plate fields, and is dropped when
	    // deviceName is null or empty unless empty fields are shown.
	    if (wedge != null)
		{
			displayInfo(jobInfoPlainFont, jobInfoBoldFont, g, PlateQuality.getResourceBundle().getString("Device"), 
				deviceName, rowNum, columnNum, maxRows,  lineAscentT, 
				leftInfoLabelStart, leftInfoValueStart, otherJobInfoRectTop, xOffset, firstPlateRow, labelWidth, valueWidth);
		}// end if wedge != null

		// The graph grows by the space freed when the header, footer or comment is left out: .24
		// of the height with all three, .46 with none.
		double heightFactor = .24 + (addHeader ? 0.0 : .12) + (addFooter ? 0.0 : .09) + (addComment ? 0 : .01);
		int w = (int)(availableWidth*.65);
		int h = (int)((availableHeight * heightFactor));
		// A comment takes a further 2% of the height from the graph.
		if(true == addComment)
		{
			h = (int)(h - (availableHeight*.02));
		}
		int offsetX = (int)(availableWidth*.35);
		// Graph and measurement area share one top, at half the height plus 13% more with a
		// header; the graph takes the right 65% of the width and the measurement area the left
		// 30%.
		int offsetY = (int)(availableHeight*.50);
		if (addHeader){
			offsetY += (int)(availableHeight * .13);
		}
		this.showGraphicalData(g, w, h, offsetX, offsetY);

		offsetX = (int)(availableWidth*.000);
		w = (int)(availableWidth*.30);
		heightFactor = .24 + (addHeader ? 0.0 : .12) + (addFooter ? 0.0 : .09) + (addComment ? 0 : .01);
		h = (int)((availableHeight * heightFactor));
				
		// maxWedges is 4 with a header and 8 without; the base showMeasurements does not use it.
		this.showMeasurements(g, w, h, offsetX, offsetY, addHeader ? 4 : 8);


		// Restore the original font & color so we don't mess up any later output.
		g.setFont(oldFont);
		g.setColor(oldColor);

		return;
	}	
	
	/**
	 * Draws the lower-left area, by default by handing the slot to the table.
	 */
	public void showMeasurements(Graphics g, int w, int h, int offsetX, int offsetY, int maxWedges) {
		table.render(g, w, h, offsetX, offsetY);
	}

	/**
	 * Draws the lower-right area, by default by handing the slot to the graph panel.
	 */
	public void showGraphicalData(Graphics g, int w, int h, int offsetX, int offsetY) {
		panel.render(g, w, h, offsetX, offsetY);
	}

	// displays a single value with its label, suppressing blank values unless showEmptyFields is set
	public void displayInfo(Font labelFont, Font valueFont, Graphics g,
			String label, String value, 
			IntegerMutable rowNum, IntegerMutable columnNum,
			int maxRows, int lineAscent, int infoLabelStart, int infoValueStart, int baseY, int xOffset,
			int firstPlateRow, int labelWidth, int valueWidth) {

	    // A null value counts as empty, so it is hidden unless showEmptyFields is set, and is then
	    // drawn blank.
	    if(value == null)
		{
			value = "";
		}//end if value == null
		// A skipped field advances neither counter, so the next field takes its place.
		if(value.length() > 0 || showEmptyFields){
			int x = (columnNum.getValue()*xOffset + infoLabelStart); 
			// The baseline is rowNum line heights below baseY; for row 3 with a line height of 13
			// it is baseY + 39.
			int y = (baseY) + (rowNum.getValue()*lineAscent);
			g.setFont(labelFont);
			
			// Nine pixels of each slot are kept free as a gap before the next position.
			String trimmedS = PlateQuality.fitString(label, g.getFontMetrics(labelFont), labelWidth - 9);
			g.drawString(trimmedS, x, y);
		
			x = (columnNum.getValue() * xOffset); 
			x += infoValueStart;
			g.setFont(valueFont);
			
			trimmedS = PlateQuality.fitString(value, g.getFontMetrics(valueFont), valueWidth - 9);
			g.drawString(trimmedS, x, y);
			
			// On reaching maxRows the next field goes to firstPlateRow of the following column,
			// and otherwise one row down; with firstPlateRow 5, a field drawn at row 12 in column
			// 0 sends the next to row 5, column 1.
			if (rowNum.getValue() == maxRows)
			{
				rowNum.setValue(firstPlateRow);
				columnNum.increment();
			}
			else
			{
				rowNum.increment();
			}
		}//end if value length empty >0 ||....
	}//end displayInfo
	
	public boolean enableEmptyFields(){
		return true;
	}
	
	/**
	 * Takes effect on the next render call.
	 */
	public void setShowEmptyFields(boolean show){
		showEmptyFields = show;
	}
	
	/**
	 * Everything is laid out on one page whatever the header, footer and comment options are.
	 */
	public int getNumPages(boolean addHeader, boolean addFooter, boolean addComment) {
		return 1;
	}
	
	public void refresh()
	{
		// Brings the graph panel's tab to the front, only when both the tab pane and the panel are
		// set.
		if((tabPane != null) && (panel != null))
		{
			tabPane.setSelectedComponent(panel);
		}//end if tabPane != null
	}
}
