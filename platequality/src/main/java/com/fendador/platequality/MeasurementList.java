package com.fendador.platequality;

import com.fendador.pqs.datastore.CurveMeasurement;
import com.fendador.pqs.datastore.TableInsertable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.ResourceBundle;

/**
 * Display the measurement and data fields of a table of measurements.
 *
 */
public class MeasurementList implements Renderable {

	private PQSTable m_table;
	private String jobName;
	private String seriesLabel;

	/**
	 * The column layouts below each fill exactly NUM_COLUMNS slots. Curve tables use Curve, Number
	 * and nine shared columns; other tables use a row number, the nine shared columns and Version.
	 */
	private static final int PAGE_SIZE = 37;
	private static final int NUM_COLUMNS = 11;

	private int pageSize;

	/**
	 * Create a MeasurementList
	 * @param table pointer to the table to display
	 */
	public MeasurementList(PQSTable table) {
		m_table = table;
		jobName = "";
		seriesLabel = "";
	}

	/**
	 * Create a MeasurementList
	 * @param table pointer to the table to display
	 * @param jobName Name of job for print
	 * @param seriesLabel Label of the measurement, (Master etc)
	 */
	public MeasurementList(PQSTable table, String jobName, String seriesLabel) {
		m_table = table;
		this.jobName = jobName;
		// Null names become empty strings so render can test their length directly.
		if (this.jobName == null) this.jobName = "";
		this.seriesLabel = seriesLabel;
		if (this.seriesLabel == null) this.seriesLabel = "";
	}

	/**
	 * Display the MeasurementList
	 * @param g Graphics Object for rendering
	 * @param availableWidth Space available for the print job
	 * @param availableHeight Space available for the print job
	 * @param pageNum zero-based number of the page to render
	 * @param addHeader leave room for a header
	 * @param addFooter leave room for a footer
	 * @param addComment leave room for a comment under the header
	 */
	@Override
	public void render(Graphics g, double availableWidth, double availableHeight, int pageNum, boolean addHeader, boolean addFooter, boolean addComment) {
		// Recomputed from the current page format and flags so the rows sliced here match the
		// count used by getNumPages for the same flags.
		setPageSize(addHeader, addFooter, addComment);
		ResourceBundle rsc = PlateQuality.getResourceBundle();

		// 90 units at the top are left free for the page header.
		int yOffset = addHeader ? 90 : 0;
		int startingX = 0;
		int y = yOffset;
		int x = 0;
		int headerWidth = (int) (availableWidth*1);

		if (jobName.length() > 0) {
			// Draw JobName over series label.
			int jobNameFontSize = 16;
			g.setFont(new Font("SansSerif", Font.BOLD, jobNameFontSize));
			FontMetrics jobNameMetrics=g.getFontMetrics();
			// drawString positions text by its baseline, so y moves down by the ascent before
			// drawing and again afterwards.
			y+=jobNameMetrics.getAscent();
			g.setColor(Color.BLUE);
			g.drawString(PlateQuality.fitString(jobName, jobNameMetrics, headerWidth), x, y);
			y+=jobNameMetrics.getAscent();
		}
		if (seriesLabel.length() > 0) {
			// Draw Series Label over table header fields
			int seriesNameFontSize = 11;
			g.setFont(new Font("SansSerif", Font.BOLD, seriesNameFontSize));
			FontMetrics seriesNameMetrics=g.getFontMetrics();
			g.drawString(PlateQuality.fitString(seriesLabel, seriesNameMetrics, headerWidth), x, y);
			y+=2*seriesNameMetrics.getAscent();	
		}

		// find the type of this MeasurementList and set the fontsize
		int curveFontSize,measurementFontSize;
		int fontSize;
		curveFontSize = 9;
		measurementFontSize = 8;
		// Curve measurement tables get the 8-point font and all other tables the 9-point font.
		if(m_table.getInsertableType()==CurveMeasurement.class)
			fontSize = measurementFontSize;
		else
			fontSize = curveFontSize;

		// draw the table caption "Measurement" bar
		g.setColor(new Color(.94509804f, .93725490f,.88627450f));
		int rectWidth = (int)availableWidth;
		int rectHeight = 20;

		x = 0;
		g.fillRect(x, y, rectWidth, rectHeight);
		g.setColor(Color.BLACK);
		g.drawRect(x, y, rectWidth, rectHeight);

		// this is the number of pieces of data
		int numMeasurements = m_table.getRowCount();

		Font normal = new Font("SansSerif", Font.PLAIN, fontSize);
		FontMetrics metrics = g.getFontMetrics(normal);

		int[] offsets=new int[NUM_COLUMNS];
		int[] colWidths=new int[NUM_COLUMNS];
		int[] colIndex=new int[NUM_COLUMNS];
		int columnNum=0;

		// move down one and a half lines
		g.setFont(normal);
		y += 1.5*metrics.getAscent();

		TableInsertable sampleRow=null;
		try {
			// A blank row is built only to look up column indices by key. The insertable type
			// needs an accessible no-argument constructor; otherwise sampleRow stays null and the
			// getColumnByKey calls below cannot run.
			sampleRow = (TableInsertable) m_table.getInsertableType().newInstance();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}

		// write the column headings

		// since measurement has less that curve we can squeeze things together a little for measurement
		// i.e. shrink the width otherwise set to 1
		double shrinkFactor=1;
		if(m_table.getInsertableType()==CurveMeasurement.class)
			shrinkFactor = .9;

		// Widths are shares of the available width. Curve tables leave out Version and scale by
		// 0.9, so their shares of 1.11 shrink to about 1.0. Other tables leave out the control
		// wedge column, so their shares add up to 1.03.
		int LabelControlWedgeWidth = (int)(availableWidth*shrinkFactor*.19);
		int NumberAbbrevWidth = (int)(availableWidth*shrinkFactor*.05);
		int MeasurementDotAreaWidth = (int)(availableWidth*shrinkFactor*.14);
		int LinesWidth = (int)(availableWidth*shrinkFactor*.07);
		int DotWidth = (int)(availableWidth*shrinkFactor*.07);
		int AngleWidth = (int)(availableWidth*shrinkFactor*.08);
		int MeasurementCoverageWidth = (int)(availableWidth*shrinkFactor*.10);
		int DateWidth = (int)(availableWidth*shrinkFactor*.10);
		int TimeWidth = (int)(availableWidth*shrinkFactor*.09);
		int DeviceWidth = (int)(availableWidth*shrinkFactor*.11);
		int LabelSerialNumberWidth = (int)(availableWidth*shrinkFactor*.11);
		int VersionWidth = (int)(availableWidth*shrinkFactor*.11);

		if(m_table.getInsertableType() == CurveMeasurement.class) {
			// curve measurement data

			x = startingX + (int)(availableWidth*.02);	// moves x to the right by a small amount
			g.drawString(PlateQuality.fitString(rsc.getString("LabelControlWedge"), metrics, LabelControlWedgeWidth),x, y);
			offsets[columnNum]=x;
			colIndex[columnNum++]=sampleRow.getColumnByKey("Curve");

			x = x+LabelControlWedgeWidth; 
			g.drawString(PlateQuality.fitString(rsc.getString("NumberAbbrev"), metrics, NumberAbbrevWidth),x, y);
			offsets[columnNum]=x;
			colIndex[columnNum++]=sampleRow.getColumnByKey("Number");
		}
		else {
			// 1st column is left justified a little bit from the left
			x = startingX + (int)(availableWidth*.02);
			g.drawString(PlateQuality.fitString(rsc.getString("NumberAbbrev"), metrics, NumberAbbrevWidth),x, y);
			offsets[columnNum]=x;
			// This index is never read, because render prints the row number in column 0 for
			// non-curve tables.
			colIndex[columnNum++] = -1; // no field corresponding to this for index
		}

		x = x+NumberAbbrevWidth;
		g.drawString(PlateQuality.fitString(rsc.getString("MeasurementDotArea"), metrics, MeasurementDotAreaWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("DotArea");

		x = x+MeasurementDotAreaWidth; 
		g.drawString(PlateQuality.fitString(rsc.getString("Lines"), metrics, LinesWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("LinesPerUnit");

		x = x+LinesWidth; 
		g.drawString(PlateQuality.fitString(rsc.getString("Dot"), metrics, DotWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("DotSize");

		x = x+DotWidth; 
		g.drawString(PlateQuality.fitString(rsc.getString("Angle"), metrics, AngleWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("Angle");

		x = x+AngleWidth; 
		g.drawString(PlateQuality.fitString(rsc.getString("MeasurementCoverage"), metrics, MeasurementCoverageWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("MeasurementCoverage");

		x = x+MeasurementCoverageWidth;
		g.drawString(PlateQuality.fitString(rsc.getString("Date"), metrics, DateWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("Date");

		x = x+DateWidth;
		g.drawString(PlateQuality.fitString(rsc.getString("Time"), metrics, TimeWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("Time");

		x = x+TimeWidth;
		g.drawString(PlateQuality.fitString(rsc.getString("Device"), metrics, DeviceWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("Device");

		x = x+DeviceWidth; 
		g.drawString(PlateQuality.fitString(rsc.getString("LabelSerialNumber"), metrics, LabelSerialNumberWidth),x, y);
		offsets[columnNum]=x;
		colIndex[columnNum++]=sampleRow.getColumnByKey("Serial");

		if(m_table.getInsertableType() != CurveMeasurement.class) {
			// not curve measurement data

			x = x+LabelSerialNumberWidth;
			g.drawString(PlateQuality.fitString(rsc.getString("Version"), metrics, VersionWidth),x, y);
			offsets[columnNum]=x;
			colIndex[columnNum++]=sampleRow.getColumnByKey("Version");
		}

		// fill colWidths array
		for(int i=0;i<NUM_COLUMNS;i=i+1) {
			// Each column reaches the next column's offset, and the last one runs to the right
			// edge.
			if(i==NUM_COLUMNS-1)
				colWidths[i] = (int)availableWidth-offsets[i];
			else
				colWidths[i] = offsets[i+1]-offsets[i];
		}
		// leave 2 lines space at the end of the 1st line
		y += 2*metrics.getAscent();


		// pageNum is the page number counting from zero
		int startIndex = pageNum*pageSize;
		int endIndex = ((pageNum+1)*pageSize) -1;
		// if near the end  of the data then give up - for use with the last page
		if (endIndex > numMeasurements-1){
			endIndex = numMeasurements-1;
		}
		String stringValue;
		int renderedColumn;
		int objNum = 0;
		stringValue = null;
		int numColumns = NUM_COLUMNS;

		for(int row=startIndex; row<=endIndex; row++)
		{
			renderedColumn = 0;
			// col and renderedColumn advance together, one per offset slot.
			for (int col = 0; renderedColumn < numColumns; ++col, ++renderedColumn) {
				// the first column holds the row number unless this is curve measurement data
				if (0 == col && m_table.getInsertableType() != CurveMeasurement.class)
					stringValue = Integer.toString(row+1);
				else stringValue = java.util.Objects.toString(m_table.getValueAt(row, colIndex[col]), null);
				if (stringValue == null) stringValue = "";
				g.drawString(PlateQuality.fitString(stringValue, metrics, colWidths[renderedColumn]), offsets[renderedColumn], y);
			} // column loop

			// move down
			y += 1.5 * metrics.getAscent();
			objNum++;
		} // rows loop
	}

	/**
	 * Determine the size of the page based on addHeader,addFooter,and addComment flags.
	 * Set the pageSize field
	 * @param addHeader Does this measurement need room for a header on page
	 * @param addFooter Does this measurement need room for a footer on page
	 * @param addComment Does this measurement need room for a comment after the header
	 */
	private void setPageSize(boolean addHeader, boolean addFooter, boolean addComment) {
		PageFormat my_PageFormat = PlateQuality.getInstance().getPageFormat();
		// One row per 17 units of imageable height, which a PageFormat gives in 1/72 inch. For
		// example, a height of 648 gives 38 rows: 34 with a header, and 31 with a header, footer
		// and comment.
		pageSize =  (int) (my_PageFormat.getImageableHeight() / 17);
		if (addHeader) pageSize -= 4;
		if (addFooter) pageSize -= 2;
		if (addComment) pageSize -= 1;
	}

	/**
	 * Function that calculates the number of pages required to render this item to
	 * the printer.
	 * @param addHeader Does this measurement need room for a header on page
	 * @param addFooter Does this measurement need room for a footer on page
	 * @param addComment Does this measurement need room for a comment after the header
	 * @return number of pages
	 */
	public int getNumPages(boolean addHeader, boolean addFooter, boolean addComment) {
		int numRows = m_table.getRowCount();
		// An empty table still takes one page. This return happens before pageSize is updated.
		if (numRows == 0) return 1;
		setPageSize(addHeader, addFooter, addComment);

		// Rounds up so a partial last page is counted; for example, 75 rows at 31 per page need 3
		// pages.
		int n = (int) Math.ceil(((double) numRows / (double) pageSize));
		return n;

	}

	/**
	 * Function not used in this class
	 * @return false
	 */
	public boolean enableEmptyFields() {
		return false;
	}

	/**
	 * Function not used in this class
	 * @param show True if the empty fields should be shown
	 */
	public void setShowEmptyFields(boolean show) {
	}

	/**
	 * Function not used in this class
	 */
	public void refresh() {
	}
}
