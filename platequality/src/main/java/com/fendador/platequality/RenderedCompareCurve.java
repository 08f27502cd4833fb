package com.fendador.platequality;

import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

import javax.swing.JTabbedPane;

/*****************************************************
 *                                                    *
 *                                                    *
 * Class containing information about a 'compare curve'            *
 *     to be rendered for a printed report.                    *
 *                                                     *
 *                                                      *
 * *************************************************/
public class RenderedCompareCurve extends RenderedCurve {
    
    /**
     * p is stored as panel. showMeasurements casts it back to CompareGraphPanel.
     */
    public RenderedCompareCurve(Job job, JTabbedPane tab, final CompareGraphPanel p, PQSTable t, String name) {
        super(job, tab, p, t, name, null);
    }
    
    /**
     * Draws one column of cells per wedge, at most max_wedges wedges, four per row. The first cell
     * holds the bold wedge name and each measurement gets a cell below it.
     */
    public void showMeasurements(Graphics g, int w, int h, int offsetX, int offsetY, int max_wedges) {
	g.getColor();
	g.getFont();
	g.setColor(Color.BLACK);
	int fontSize = 9;
	int fontSizeBold = 10;
	Font regularFont = new Font("SansSerif", Font.PLAIN, fontSize);
	FontMetrics regularMetrics = g.getFontMetrics(regularFont);
	Font boldFont =  new Font("SansSerif", Font.BOLD, fontSizeBold);
	FontMetrics boldMetrics = g.getFontMetrics(boldFont);
	final int WEDGES_PER_ROW = 4;
       
	String str;
	CompareGraphPanel compareGraph = (CompareGraphPanel) panel;
	List<Wedge> wedgesOrder = compareGraph.getSelectedOrderedWedges();
	int nWedges = wedgesOrder.size();
	int opposite;
	int yOffset = 0;
	int rowMax = 0;
	// yOffset becomes the sum of the tallest columns, counted in cells, of the earlier rows of four
	// wedges. It is updated before the first wedge of each row is drawn. For example, 3, 5 and 2
	// measurements give 6, so the second row starts at offsetY plus 6 cells plus one ascent.
	for (opposite = 0; opposite < nWedges && opposite < max_wedges; opposite++) { //Wedges
	    Wedge wedge = wedgesOrder.get(opposite);
	    Vector<String> measurements = compareGraph.getMeasurements(wedge.getId());
	    int nMeasurements = measurements.size() + 1;
	    if (opposite % WEDGES_PER_ROW == 0) {
		yOffset += rowMax;
		rowMax = 0;
            }
	    if (nMeasurements > rowMax) {
		rowMax = nMeasurements;
            }
	
	    // For example, w = 400 gives 100-pixel cells.
	    int cellWidth = w/WEDGES_PER_ROW;
	    int cellHeight = (int)(1.1*boldMetrics.getAscent());           
	    for (int m = 0; m < nMeasurements; m++) {
		int y;
		if (opposite < WEDGES_PER_ROW) {
		    y = offsetY + m * cellHeight;
		} else {
		    y = offsetY + (m + yOffset) * cellHeight + (opposite / WEDGES_PER_ROW) * boldMetrics.getAscent();
                }
	
		// A column stops when there is no room left for this cell plus one more within offsetY +
		// h.
		if (y + 2*cellHeight > offsetY + h) {
		    break; //measurements doesn't fit in the paintable area
                }
		g.setFont(m==0 ? boldFont : regularFont);
		int x = offsetX + (opposite%WEDGES_PER_ROW)* cellWidth;
		g.drawRect(x, y, cellWidth, cellHeight);
		if (m == 0) {
		    // The name is shortened to fit the cell, then centred.
		    str = PlateQuality.fitString(wedge.getName(), boldMetrics, cellWidth);
		    g.drawString(str, x + cellWidth/2 - boldMetrics.stringWidth(str)/2, y + boldMetrics.getAscent());
		}
		else {
		    str = measurements.get(m - 1);
		    g.drawString(str, x + cellWidth/2 - regularMetrics.stringWidth(str)/2, y + regularMetrics.getAscent());
                }
            }
        }   
    } 
}
