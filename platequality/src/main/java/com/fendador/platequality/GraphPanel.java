package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

public abstract class GraphPanel extends JPanel implements MouseListener
{
	protected int          minGridX;
	protected int          minGridY;
	protected int          maxGridX;
	protected int          maxGridY;
	protected int          numGridStepsX;
	protected int          numGridStepsY;
	/**
	 * Set on each paintComponent from the panel size. They stay 0 until the first paint.
	 */
	protected int          originX;
	protected int          originY;
	protected int          xAxisEndX;
	protected int          xAxisEndY;
	protected int          yAxisEndX;
	protected int          yAxisEndY;
	protected double       xAxisLength; 
	protected double       yAxisLength; 
	/**
	 * Screen position of grid value zero, recomputed by setZero.
	 */
	protected int          zeroX; 
	protected int          zeroY;
	protected double       graphicStepSizeX;
	protected double       graphicStepSizeY;
	/**
	 * May hold null entries. These are skipped when drawing and count as gaps in the line.
	 */
	protected ArrayList<GraphPoint> points = new ArrayList<GraphPoint>();
	protected boolean      initialized = false;
	
	protected NumberFormat numberFormatter;
	
	
	// constructors
	GraphPanel(int minGridX, int minGridY, int maxGridX, int maxGridY, int numGridStepsX, int numGridStepsY)
	{
		this(minGridX, minGridY, maxGridX, maxGridY, numGridStepsX, numGridStepsY, true);
	}
	
	/**
	 * constructor for GraphPanel 
	 * @param minGridX		minimum x value on grid
	 * @param minGridY		minimum y value on grid
	 * @param maxGridX		maximum x value on grid
	 * @param maxGridY		maximum y value on grid
	 * @param numGridStepsX number of grid steps between minGridX and maxGridX
	 * @param numGridStepsY number of grid steps between minGridY and maxGridY
	 * @param allowZoom     whether dragging a rectangle zooms the graph
	 */
	GraphPanel(int minGridX, int minGridY, int maxGridX, int maxGridY, int numGridStepsX, int numGridStepsY, boolean allowZoom)
	{
		super();
		
		this.minGridX     = minGridX;
		this.minGridY     = minGridY;
		this.maxGridX     = maxGridX;
		this.maxGridY     = maxGridY;
		this.numGridStepsX = numGridStepsX;
		this.numGridStepsY = numGridStepsY;
		
		numberFormatter = NumberFormat.getInstance();
		numberFormatter.setMaximumFractionDigits(2);
		numberFormatter.setMinimumIntegerDigits(1);
		numberFormatter.setMinimumFractionDigits(1);
		
		addMouseListener(this);
		
		// The menu must exist before addCopyMenuItem adds to it. An override of addCopyMenuItem
		// runs before the subclass's own field initialisers.
		m_menu = new JPopupMenu();
		addCopyMenuItem();
		
		// With zoom on, this panel and the ZoomListener both get the same presses, so the popup
		// and the drag handling are independent.
		if (allowZoom)
        {
        	ZoomListener zoomListener = new ZoomListener();
        	addMouseListener(zoomListener);
        	addMouseMotionListener(zoomListener);
        }
	}
	
	/**
	 * returns a reference GraphPoint object, which represents a single point to be drawn on
	 * a panel that extends the GraphPanel class, translated to screen coordinates
	 * by translateToCoordinates.
	 * @param x the x value in grid coordinates
	 * @param y the y value in grid coordinates
	 * @return the newly created GraphPoint object
	 */
	public GraphPoint getGraphPoint(double x, double y)
	{
		Point2D.Double point = new Point2D.Double(x, y);
		Point2D.Double translatedPoint = translateToCoordinates(point, false, null);
		// Fractional screen positions are truncated toward zero.
		return new GraphPoint((int)translatedPoint.x, (int)translatedPoint.y, getPointDiameter(), GraphPointType.REFERENCE, "");
	}
	
	/**
	 * returns a GraphPoint object, which represents a single point to be drawn on
	 * a panel that extends the GraphPanel class.  The returned GraphPoint is set to the
	 * appropriate reference value and measured value, based on the GraphPanel extension
	 * subclass's translateToCoordinates method.
	 * @param patch a PQSDotPatch object, representing a single curve point
	 * @param pointType the type of point to be drawn (i.e. reference, unsupported zone, etc)
	 * @param drawLabel whether a label with the measured value is created for the point
	 * @return the newly created GraphPoint object, or null if patch is null
	 */
	public GraphPoint getGraphPoint(PQSDotPatch patch, GraphPointType pointType, boolean drawLabel)
	{
		if (patch == null) return null;
		
		String label = "";
		Point2D.Double point = new Point2D.Double(patch.getCodedReference(), patch.getCodedMeasured());
		StringBuffer labelBuffer = new StringBuffer();
		Point2D.Double translatedPoint = translateToCoordinates(point, drawLabel, labelBuffer);
		label = labelBuffer.toString();
		
		return new GraphPoint((int)translatedPoint.x, (int)translatedPoint.y, getPointDiameter(), pointType, label);
	}
	
	/**
	 * @param curvePoints the points to add to the local points list 
	 */
	public void loadGraphPoints(List<PQSDotPatch> curvePoints)
	{
		loadGraphPoints(curvePoints, points);
	}
	
	/**
	 * Initialize the points list from or with the list of PQSDotPatch objects 
	 * - clearing any previous points
	 * @param curvePoints the points to add to the graph panel
	 * @param pointsToPlot the list receiving the created points
	 */
	public void loadGraphPoints(List<PQSDotPatch> curvePoints, ArrayList<GraphPoint> pointsToPlot)
	{
		// if we haven't been initialized, don't try to plot the graph points
		if (initialized == false)
		{
			return;
		}

		// clear points array
		while(pointsToPlot.size() > 0)
		{
			pointsToPlot.remove(0);
		}
		
		// create points out of the curve points point-by-point and add to points array
		int numPoints = (null != curvePoints) ? curvePoints.size() : 0;
		for (int i = 0; i < numPoints; i++)
		{
			PQSDotPatch currentCurvePoint = (PQSDotPatch)curvePoints.get(i); 
			// A null patch adds a null entry, which drawPoints treats as a gap.
			pointsToPlot.add(getGraphPoint(currentCurvePoint, GraphPointType.REFERENCE, false));
		}
            
		repaint();
    }
	
	/**
	 * to be implemented by subclass to return the wedge name,
	 * which is displayed centered above the graph
	 * @return the wedge name
	 */
	public abstract String getWedgeName();
	
	/**
	 * virtual method which returns the wedge name font size,
	 * can be overridden by subclasses
	 * @return int of the font size to use for the wedge name
	 */
	public int getWedgeNameFontSize() { return 18; }
	
	/**
	 * virtual method which returns the diameter of the point, which can be adjusted by
	 * graph panel subclass implementations
	 * @return the point diameter
	 */
	public int getPointDiameter() { return 8; }

	/**
	 * @return the point diameter
	 */
	public int getPreviewPointDiameter() { return (int)((double)getPointDiameter()/1.0); }

	/**
	 * Returns the initialized status
	 * @return initialized boolean status
	 */
	public boolean isInitialized() { return initialized; }

	/**
	 * Sets the initialized status
	 */
	public void initialize() { initialized = true; }

	/**
	 * set the x and y-values for the position of scale position zero 
	 */
	public void setZero()
	{
		// The grid zero sits at the fraction |min| / (max - min) along the axis. Example: minGridX
		// -20, maxGridX 80, xAxisLength 400 and originX 40 give zeroX = 40 + 0.2 * 400 = 120.
		zeroX = (int) (originX + ((double)Math.abs(minGridX)/(maxGridX-minGridX)) * xAxisLength);
		zeroY = (int) (originY - ((double)Math.abs(minGridY)/(maxGridY-minGridY)) * yAxisLength);
	}
	
	/**
	 * Add the Copy To Clipboard menu item to our pop-up menu.
	 */
	protected void addCopyMenuItem()
	{
		JMenuItem copyMenuItem = new JMenuItem(PlateQuality.getResourceBundle().getString("CopyToClipboard"));
        copyMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	copyGraphToClipboard();
            }
        });
		
        m_menu.add(copyMenuItem);
	}
	
	/**
	 * Copy a graph image to the clipboard
	 */
	protected void copyGraphToClipboard()
	{
		// The image is rendered through render rather than paintComponent, so the current zoom and
		// background color are not applied.
		BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
       
        render(g, getWidth(), getHeight(), 0, 0);
       
        ImageSelection imgSel = new ImageSelection(img);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imgSel, null);
	}
	
	/**
	 * draw the points on the panel
	 */
	protected void drawPoints(Graphics g, ArrayList<GraphPoint> pointsToDraw, boolean drawFirst, boolean drawLast, int myZeroX, int myZeroY)
	{
		drawPoints(g, pointsToDraw, drawFirst, drawLast, myZeroX, myZeroY, PlateQuality.getInstance().getCurrentSettings().getShowMarks());
	}
	
	/**
	 * draw the points on the panel
	 */
	protected void drawPoints(Graphics g, ArrayList<GraphPoint> pointsToDraw, boolean drawFirst, boolean drawLast, int myZeroX, int myZeroY, boolean drawLabel)
	{
		Graphics2D g2 = (Graphics2D)g;		
		
		if (pointsToDraw == null) return;
		int numPoints = (pointsToDraw.size());
		for (int i = 0; i < numPoints; i++)
		{
			GraphPoint point = (GraphPoint)pointsToDraw.get(i);
			if (point != null)
			{
				// Get the previous real point
				Point prevPoint = null;
				if (i > 0)
				{
					// A null entry is a gap. The line joins the nearest earlier non-null point, or
					// the zero point if there is none.
					for (int prevIndex = i - 1; prevIndex >= 0; --prevIndex)
					{
						GraphPoint prevGraphPoint = (GraphPoint)pointsToDraw.get(prevIndex);
						if (prevGraphPoint != null)
						{
							prevPoint = prevGraphPoint.getCenter();
							break;
						}
					}
					
					if (prevPoint == null)
					{
						prevPoint = new Point(myZeroX, myZeroY);
					}
				}
				else
				{
					// If this is the first point use the zero point as the previous point 
					prevPoint = new Point(myZeroX, myZeroY);
				}
				
				// Draw a line from the previous point to the current one
				if ((!drawFirst) || (i > 0))
				{
					Point currPoint = point.getCenter();
					// Each segment takes the color of the point it ends at.
					g2.setColor(point.getColor());
					g2.drawLine((int)prevPoint.getX(), 
					            (int)prevPoint.getY(), 
								(int)currPoint.getX(),
								(int)currPoint.getY());
				}
			
				// Now draw the point - make sure it isn't the first or last point.
				if (((i > 0) || drawFirst) && ((i < (numPoints - 1)) || drawLast))
				{
					point.draw(g, drawLabel);
				}
			}
		}
	}
	
    /**
        draw the points on the panel
    */
    protected void drawPoints(Graphics g, ArrayList<GraphPoint> pointsToDraw, boolean drawFirst, boolean drawLast)
    {
    	drawPoints(g, pointsToDraw, drawFirst, drawLast, this.zeroX, this.zeroY, PlateQuality.getInstance().getCurrentSettings().getShowMarks());
    }

	/**
	 * draw the points on the panel
	 */
	protected void drawPoints(Graphics g, ArrayList<GraphPoint> pointsToDraw, boolean drawFirst, boolean drawLast, boolean drawLabel)
	{
		drawPoints(g, pointsToDraw, drawFirst, drawLast, this.zeroX, this.zeroY, drawLabel);
	}

	protected void drawPoints(Graphics g)
	{
		drawPoints(g, points, false, false);
	}
	
	public ArrayList<GraphPoint> createPreviewPoints(ArrayList<GraphPoint> pointsToCopy, int myXAxisLength, int myYAxisLength, int myOriginX, int myOriginY, GraphPointType pointType)
	{
		ArrayList<GraphPoint> tempPoints = new ArrayList<GraphPoint>();
		if (null != pointsToCopy)
		{
			int numPoints = (pointsToCopy.size());
			for (int i = 0; i < numPoints; i++)
			{
				GraphPoint currentPoint = (GraphPoint)pointsToCopy.get(i);
				if (currentPoint != null)
				{
					Point  center = currentPoint.getCenter();
                
					// position of the point relative to the on-screen axes
					double xPercentage = ((double)(center.getX() - originX)) / xAxisLength;
					double yPercentage = ((double)(originY - (center.getY())))/yAxisLength;
                
					int newxcoord = (int)(xPercentage * myXAxisLength + myOriginX);
					int newycoord = (int)((double)myOriginY - (yPercentage*myYAxisLength));

					tempPoints.add(new GraphPoint(newxcoord, newycoord, getPreviewPointDiameter(), pointType, currentPoint));
				}
			}
		}
		return tempPoints;
	}
	
	/**
	 * @param g
	 */
	public void drawPreviewPoints(Graphics g, int myXAxisLength, int myYAxisLength, int myOriginX, int myOriginY, int myZeroX, int myZeroY, int width)
	{
		ArrayList<GraphPoint> tempPoints = createPreviewPoints(points, myXAxisLength, myYAxisLength, myOriginX, myOriginY, GraphPointType.REFERENCE);
		drawPoints(g, tempPoints, false, false, myZeroX, myZeroY);
	}
	
	/**
	 * Draw the wedge name above the graph
	 * @param g The graphics context being drawn in
	 */
	public void drawPreviewLegend(Graphics g, int w, int offsetX, int offsetY, int myYAxisEndY)
	{
		// draw currently used wedge file name
		String currentWedgeName = getWedgeName();
		// getWedgeName must not return null, because its length is read directly.
		if (currentWedgeName.length() == 0) return;
		g.setColor(Color.BLUE);
		// The legend font is 2 points smaller than the on-screen wedge name.
		Font font = new Font("SansSerif", Font.BOLD, getWedgeNameFontSize()-2);
		FontMetrics fm = g.getFontMetrics(font);
		g.setFont(font);
		int startX = w/2 - fm.stringWidth(currentWedgeName)/2 + offsetX;
		int startY = myYAxisEndY - fm.getAscent(); // have the text be just above the top of the y-axis
		g.drawString(currentWedgeName, startX, startY);
	}

	/**
	 * @return number of pixels to offset from base legend offset
	 */
	public int getLegendFudgeOffset() { return 0; }

	/**
	 * @return base number of pixels to offset from to render graph
	 */
	public int getBaseGraphOffset() { return 0; }

	/**
	 * @param g the reference to a Graphics object to be drawn on
	 */
	public void render(Graphics g, int w, int h, int offsetX, int offsetY)
	{
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		int myOriginX, myOriginY, myXAxisEndX, myXAxisEndY, myYAxisEndX, myYAxisEndY;
		int myXAxisLength, myYAxisLength, myZeroX, myZeroY, stepSizeX, stepSizeY;
		double myGraphicStepSizeX, myGraphicStepSizeY;
		
		// fill the background white
		g.setColor(Color.WHITE);
		g.fillRect(offsetX, offsetY, w, h);
		g.setColor(Color.BLACK);
		
		// draw keys
		myOriginX = (int)(w * .1) + offsetX;
		myOriginY = (int)(h * .925) + offsetY;  // track bottom of panel
		
		// make the lines that define the x and y axes heavy
		Graphics2D g2 = (Graphics2D)g;
		Stroke oldStroke = g2.getStroke();
		BasicStroke b = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
		g2.setStroke(b);
		
		// x-axis
		myXAxisEndX = (int)(w * .9) + offsetX; // track right side of panel
		myXAxisEndY = (int)(h * .925) + offsetY; // track bottom of panel
		g.drawLine(myOriginX, myOriginY, myXAxisEndX, myXAxisEndY);
          
		int legendFudgeOffset = getLegendFudgeOffset();
		int baseGraphOffset = getBaseGraphOffset();
		
		// y-axis
		myYAxisEndX = (int)(w * .1) + offsetX;
		myYAxisEndY = (int)(h * .125) + offsetY + baseGraphOffset;
		g.drawLine(myOriginX, myOriginY, myYAxisEndX, myYAxisEndY);
          
		// restore stroke
		g2.setStroke(oldStroke);
          
		myXAxisLength = myXAxisEndX - myOriginX;      // in screen coordinates
		myYAxisLength = myOriginY - myYAxisEndY;       // in screen coordinates
		myZeroX = (int) (myOriginX + ((double)Math.abs(minGridX)/(maxGridX-minGridX)) * myXAxisLength);
		myZeroY = (int) (myOriginY - ((double)Math.abs(minGridY)/(maxGridY-minGridY)) * myYAxisLength);
		stepSizeX = (maxGridX-minGridX)/numGridStepsX;
		stepSizeY = (maxGridY-minGridY)/numGridStepsY;
		myGraphicStepSizeX = ((double)myXAxisEndX-myOriginX)/numGridStepsX;
		myGraphicStepSizeY = ((double)myOriginY-myYAxisEndY)/numGridStepsY;
          
		// set and store the current stroke
		oldStroke = g2.getStroke();
      
		// make a new dash gray stroke
		float dash[] = { 1.1f };
		b = new BasicStroke(1.0f,
							BasicStroke.CAP_BUTT,
							BasicStroke.JOIN_MITER,
							10.0f, dash, 0.0f);
		g2.setStroke(b);
		double gridLabelOffsetX = w * .02;
		double gridLabelOffsetY = h * .02;
		double startX = myOriginX;
		double endX = myXAxisEndX;
		int labelFontSize = 9;
		Font labelFont = new Font("SansSerif", Font.BOLD, labelFontSize);
		FontMetrics fm = g.getFontMetrics(labelFont);
		g.setFont(labelFont);
		Boolean firstTime = true;
		
		// draw horizontal grid lines
		double startY = myOriginY;
		// Label values step by the integer stepSizeY while the lines step by the exact pixel size.
		// Example: range 100 with 4 steps gives labels every 25 and lines every quarter of the
		// axis. A step count of zero throws ArithmeticException.
		for (int i = minGridY; i <= maxGridY; i += stepSizeY, startY -= myGraphicStepSizeY)
		{
			g.setColor(Color.BLACK);
			String label = Integer.toString(i);
			g.drawString(label, (int)(startX - gridLabelOffsetX - fm.stringWidth(label)), (int)((startY) + (fm.getAscent()/2)));
			double endY = startY;
			g2.setColor(Color.GRAY);
              
			// The first line lies on the axis, which is already drawn heavier, so only its label
			// is drawn.
			if (true != firstTime)
			{
				g2.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
			}
              
			firstTime = false;
		}
          
		// draw vertical grid lines
		startY = myOriginY;
		double endY = myYAxisEndY;
		firstTime = true;
		startX = myOriginX;
		for (int i = minGridX; i <= maxGridX; i += stepSizeX, startX += myGraphicStepSizeX)
		{
			g.setColor(Color.BLACK);
			String label = Integer.toString(i);
			g.drawString(label, (int)(startX - (fm.stringWidth(label)/2)), (int)((startY + gridLabelOffsetY) + fm.getAscent()));
			endX = startX;
			g2.setColor(Color.GRAY);
              
			if (true != firstTime)
			{
				g2.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
			}
              
			firstTime = false;
		}
          
		// restore stroke
		g2.setStroke(oldStroke);
		drawPreviewPoints(g, myXAxisLength, myYAxisLength, myOriginX, myOriginY, myZeroX, myZeroY, w);
		drawPreviewLegend(g, w, offsetX, offsetY, myYAxisEndY - legendFudgeOffset);
		// Restores the caller's color and font, since the same Graphics may be drawn on
		// afterwards.
		g.setColor(oldColor);
		g.setFont(oldFont);
	}
	
	/**
	 * Picks white or black, whichever is readable on the given background
	 * @param bgrdColor the background color
	 * @return white for dark backgrounds, black otherwise
	 */
	static Color computeForegroundColor(Color bgrdColor)
	{
		int red = bgrdColor.getRed();
		int green = bgrdColor.getGreen();
		int blue = bgrdColor.getBlue();
		
		// Integer averages are compared against 127. Example: (100,100,100) gives white and
		// (127,127,127) gives black.
		if (((red + green + blue) / 3) < (255 / 2))
		{
			return Color.WHITE;
		}
		else
		{
			return Color.BLACK;
		}
	}
		
	/**
	 * draws the test data name and the graph (axes and legend)
	 * @param g the reference to a Graphics object to be drawn on
	 */
	public void paintComponent(Graphics g)
	{		
        Graphics2D g2 = (Graphics2D)g;
        // Scale and translate are applied before super.paintComponent, so the background, grid and
        // points are all drawn in the zoomed space.
        g2.scale(m_currentZoomX, m_currentZoomY);
        g.translate(m_shiftX, m_shiftY);
        
	    super.paintComponent(g);
	    
	    Settings settings = PlateQuality.getInstance().getCurrentSettings();
	    Color bgrdColor = settings.getBackgroundColor();
	    
	    setBackground(bgrdColor);
	    Color foregroundColor = computeForegroundColor(bgrdColor);
	    g.setColor(foregroundColor);
          
		int w = getWidth();
		int h = getHeight();
          
		// assign proportional values to x Axis and y Axis

		// allow a 10-percent margin of whitespace to the left and right
		// so Y-axis labels are remotely easy to read
		originX = (int)(w * .1);
		originY = (int)(h * .925);    // track bottom of panel
          
		// make the lines that define the x and y axes heavy
		g2 = (Graphics2D)g;
		Stroke oldStroke = g2.getStroke();
		BasicStroke b = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
		g2.setStroke(b);
          
		// x-axis
		xAxisEndX = (int)(w * .9);               // track right side of panel
		xAxisEndY = (int)(h * .925);             // track bottom of panel
		g.drawLine(originX, originY, xAxisEndX, xAxisEndY);

		// y-axis
		yAxisEndX = (int)(w * .1);
		yAxisEndY = (int)(h * .175);     // track top of panel
		g.drawLine(originX, originY, yAxisEndX, yAxisEndY);
  
		// restore stroke
		g2.setStroke(oldStroke);

		xAxisLength = xAxisEndX - originX;      // in screen coordinates
		yAxisLength = originY - yAxisEndY;       // in screen coordinates
          
		// setZero reads originX/originY and the axis lengths, so it must follow their assignment
		// above.
		setZero();
          
		int stepSizeX = (maxGridX-minGridX)/numGridStepsX;
		int stepSizeY = (maxGridY-minGridY)/numGridStepsY;
          
		graphicStepSizeX = ((double)xAxisEndX-originX)/numGridStepsX;
		graphicStepSizeY = ((double)originY-yAxisEndY)/numGridStepsY;
          
		// make a new dash gray stroke
		float dash[] = { 6.1f };
		BasicStroke b2 = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
		g2.setStroke(b2);
          
		double gridLabelOffsetX = w * .02;
		double gridLabelOffsetY = h * .02;
		double startX = originX;
		double endX = xAxisEndX;
		Font font = g.getFont();
		FontMetrics fm = g.getFontMetrics(font);
		Boolean firstTime = true;
		
		// draw horizontal grid lines
		double startY = originY;
		for (int i = minGridY; i <= maxGridY; i += stepSizeY, startY -= graphicStepSizeY)
		{
			g.setColor(foregroundColor);
			String label = Integer.toString(i);
			g.drawString(label, (int)(startX - gridLabelOffsetX - fm.stringWidth(label)), (int)((startY) + (fm.getAscent()/2)));
			double endY = startY;
			g2.setColor(Color.GRAY);
              
			if (true != firstTime)
			{
				g2.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
			}
              
			firstTime = false;
		}
          
		// draw vertical grid lines
		startY = originY;
		double endY = yAxisEndY;
		firstTime = true;
		startX = originX;
		for (int i = minGridX; i <= maxGridX; i += stepSizeX, startX += graphicStepSizeX)
		{
			g.setColor(foregroundColor);
			String label = Integer.toString(i);
			g.drawString(label, (int)(startX - (fm.stringWidth(label)/2)), (int)((startY + gridLabelOffsetY) + fm.getAscent()));
			endX = startX;
			g2.setColor(Color.GRAY);
              
			if (true != firstTime)
			{
				g2.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
			}
              
			firstTime = false;
		}
                    
        // plot any points
        if (initialized)
        {
        	// make the lines the actual points represent thin, even if the diameter of the line is heavy
    		b = new BasicStroke();
    		g2.setStroke(b);
        	
            drawPoints(g);
        }
        else
        {
            // manually do the initialization, and repaint
            initialize();
            repaint();
        }

		// draw currently used wedge file name
		String currentWedgeName = getWedgeName();
		if (currentWedgeName.length() > 0)
		{
			g.setColor(Color.BLUE);
			font = new Font("SansSerif", Font.BOLD, getWedgeNameFontSize());
			fm = g.getFontMetrics(font);
			g.setFont(font);
			startX = w/2 - fm.stringWidth(currentWedgeName)/2;
			startY = yAxisEndY - fm.getAscent(); // have the text be just above the top of the y-axis
			g.drawString(currentWedgeName, (int)startX, (int)startY);
		}
        
        // The rubber band is only shown while unzoomed. While zoomed, the next release simply
        // resets the zoom.
        if(m_zoomed || (m_zoomRect == null)) return;
        
        g.setColor(foregroundColor);
        
        // drawRect needs a non-negative size, so a drag up or left is drawn from its opposite
        // corner.
        int x = (m_zoomRect.width < 0 ? (m_zoomRect.x + m_zoomRect.width) : m_zoomRect.x);
        int y = (m_zoomRect.height < 0 ? (m_zoomRect.y + m_zoomRect.height) : m_zoomRect.y);
        int width = (m_zoomRect.width < 0 ? -m_zoomRect.width : m_zoomRect.width);
        int height = (m_zoomRect.height < 0 ? -m_zoomRect.height : m_zoomRect.height);
        
        g.drawRect(x, y, width, height);
	}
	
	/**
	 * translates from a Y value in screen coordinates to a Y value on the panel's grid coordinate plane
	 * @param yValue the Y value in screen coordinates to be translated to grid coordinates
	 * @return the translated grid Y value
	 */
	public double translateFromCoordinate(double yValue)
	{
		// Returns the distance above originY scaled to the grid range, from minGridY. Example: originY 370,
		// yAxisLength 300, range 100 and yValue 220 give 50.
		double position = (double) (originY - yValue);
		return (double) ((maxGridY - minGridY) * position / yAxisLength) + minGridY;
	}

     /**
      * translates a single point to screen coordinate values so the points can be drawn properly.
      * @param value a Point2D.Double whose coordinates will be translated
      * @param drawLabel whether the formatted y value is appended to labelBuffer
      * @param labelBuffer a StringBuffer that receives the text to be drawn next to the point
      *        when drawLabel is set
      * @return translated Point2D.Double values in screen coordinates
      */
     public Point2D.Double translateToCoordinates (Point2D.Double value, boolean drawLabel, StringBuffer labelBuffer)
     {		
     	// labelBuffer must be non-null when drawLabel is set. The y value is formatted with 1 to 2
     	// fraction digits in the default locale, so 7 becomes "7.0".
     	if (drawLabel) labelBuffer.append(numberFormatter.format((double)(value.y)));     	
     	// Grid value minGridX maps onto the origin. Example: minGridX 0, range 100, xAxisLength
     	// 400, originX 40 and x 25 give 140. The result depends on the axis fields from the last
     	// paint.
     	double coordX = (double)(value.x - minGridX)/(maxGridX-minGridX)*xAxisLength + originX;
     	double coordY = originY - (double)(value.y - minGridY)/(maxGridY-minGridY)*yAxisLength;

     	return new Point2D.Double(coordX, coordY);
     }
     
     /**
      * Remove all of the points from the points array
      */
     public void removeAllPoints()
     {
    	 int numPoints = points.size();
    	 for (int i = numPoints - 1; i >= 0; --i)
    	 {
    		 points.remove(i);
    	 }    	
    	 repaint();
     }
     
     /**
      * Current drag in unzoomed panel coordinates. Width and height are negative when dragged up
      * or left, and the field is null when no drag is in progress.
      */
     private Rectangle m_zoomRect = null;
     private Rectangle m_prevBound;

     private double m_currentZoomX = 1.0F;
     private double m_currentZoomY = 1.0F;

     /**
      * Translation applied after the scale in paintComponent, in unzoomed panel units.
      */
     private int m_shiftX = 0;
     private int m_shiftY = 0;
     
     protected JPopupMenu m_menu;
        
     private boolean m_zoomed = false;
     private int m_maxZoom = 15;

     /**
      * Folds a finished drag into the zoom state. A drag up or left leaves a negative size, so the
      * corner and size are normalised first. While zoomed, any release returns to 1:1. Otherwise a
      * zero-area release (a plain click) drops the rectangle and leaves m_prevBound as it was.
      */
     private void zoom()
     {    
         if(m_zoomRect == null) return;
         
         double width = m_zoomRect.getWidth();
         double height = m_zoomRect.getHeight();
         
         if((width < 0) || (height < 0))
         {
        	 if (width < 0)
        	 {
        		 m_zoomRect.x = m_zoomRect.x + m_zoomRect.width;
        		 width = m_zoomRect.width *= -1;
        	 }
        	 if (height < 0)
        	 {
        		 m_zoomRect.y = m_zoomRect.y + m_zoomRect.height;
        		 height = m_zoomRect.height *= -1;
        	 }
         }
         
         if(m_zoomed)
         {
             m_currentZoomX = 1.0F;
             m_currentZoomY = 1.0F;
             
             m_shiftX = 0;
             m_shiftY = 0;
             
             m_zoomed = false;
         }
         else
         {
         	if((width > 0) && (height > 0))
         	{
             
                 // The shift uses the zoom factor from before this drag, so it must stay above the
                 // scale update. Example: a 400x300 panel at zoom 1 with a drag of (100,50,100,75)
                 // gives a shift of (-100,-50) and a zoom of 4x4. Panel point 100 then paints at
                 // device x 0.
                 m_shiftX = m_prevBound.x - (int)(m_currentZoomX * m_zoomRect.x);
                 m_shiftY = m_prevBound.y - (int)(m_currentZoomY * m_zoomRect.y);
                 
                 m_currentZoomX *= m_prevBound.getWidth() / width;
                 m_currentZoomY *= m_prevBound.getHeight() / height;
                 
                 m_zoomed = true;
                 
                 // A zoom past m_maxZoom on either axis is not clamped. It resets to the unzoomed
                 // view instead.
                 if(m_currentZoomX > m_maxZoom || m_currentZoomY > m_maxZoom)
                 {
                     m_currentZoomX = 1.0F;
                     m_currentZoomY = 1.0F;                     
                     
                     m_shiftX = 0;
                     m_shiftY = 0;
                     
                     m_zoomed = false;
                     
                 }
         	}
         	else
         	{
         		m_zoomRect = null;
         		return;
         	}
         }
                  
         m_prevBound = m_zoomRect;
         m_zoomRect = null;
     }

     public void mouseClicked(MouseEvent e)
     {
     	// Any button except the primary one opens the menu. Presses and clicks both trigger it.
     	if (e.getButton() > 1) m_menu.show(this, e.getX(), e.getY());
     }
     
     public void mousePressed(MouseEvent e)
     {
     	if (e.getButton() > 1) m_menu.show(this, e.getX(), e.getY());
     }
     
     public void mouseReleased(MouseEvent e)
     {
     }
     
     public void mouseEntered(MouseEvent e)
     {
     }
     
     public void mouseExited(MouseEvent e)
     {
     }
     
     private class ZoomListener extends MouseInputAdapter
     {
         public void mousePressed(MouseEvent evt)
         {
             int x = evt.getX();
             int y = evt.getY();
             
             // Undoes the scale and then the translate applied in paintComponent (device = zoom *
             // (p + shift)). This makes the rectangle start in unzoomed panel coordinates.
             x = (int)(x / m_currentZoomX) - m_shiftX;
             y = (int)(y / m_currentZoomY) - m_shiftY;
             
             if(m_zoomRect == null)
             {
                 m_prevBound = new Rectangle(0, 0, getSize().width, getSize().height);
             }
             else
             {
                 m_prevBound = m_zoomRect;
             }
             
             m_zoomRect = new Rectangle(x, y, 0, 0);
         }
         
         public void mouseDragged(MouseEvent evt)
         {
             updateSize(evt);
         }
         
         public void mouseReleased(MouseEvent evt)
         {
             updateSize(evt);
             zoom();
         }
         
         /**
          * Relies on mousePressed having already set m_zoomRect. Only the press creates it.
          */
         void updateSize(MouseEvent evt)
         {
        	int x = evt.getX(); 
         	int y = evt.getY();
             
             x = (int)(x / m_currentZoomX) - m_shiftX;
             y = (int)(y / m_currentZoomY) - m_shiftY;
             
             int width = (int)((x - m_zoomRect.x) / m_currentZoomX);
             int height = (int)((y - m_zoomRect.y) / m_currentZoomY);
             
             m_zoomRect.setSize(width, height);
             
             // Repaints on every drag step so paintComponent can draw the rubber band.
             repaint();
         }
     }
}
