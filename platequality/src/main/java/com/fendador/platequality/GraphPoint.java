package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A GraphPoint knows how to draw itself and perform related operations.
 * All GraphPoint instances are squares with the same dimensions,
 * which represent themselves as circles.
 */
public class GraphPoint
{

	/**
	 * The drag bounds are static and shared by every GraphPoint. They are compared with the
	 * point's center, not its corner.
	 */
	private static int UPPER_BOUND; // Upper bound of up-down dragging
	private static int LOWER_BOUND; // Lower bound of up-down dragging
	private static int LEFT_BOUND; // Left bound of leftright dragging
	private static int RIGHT_BOUND; // Right bound of leftright dragging

	/**
	 * Constructors take the center and store the corner. Example: diameter 9 gives radius 4, so
	 * center (100, 50) is stored as left 96, top 46.
	 */
	private int left, top; // Relative coordinates of upper-left corner
	private int diameter;
	private int radius;
	private Color color;
	private String label = "";
	private GraphPointLabelType labelType;
	private boolean drawLabel = false;
	/**
	 * At 1, measure points are drawn the same size as reference points. A larger value shrinks
	 * only measure points.
	 */
	private final int DIAMETER_SCALE_FACTOR = 1;

	static public void setUpperBound(int upperBound)
	{
		GraphPoint.UPPER_BOUND = upperBound;
	}

	static public void setLowerBound(int lowerBound)
	{
		GraphPoint.LOWER_BOUND = lowerBound;
	}

	static public void setRightBound(int rightBound)
	{
		GraphPoint.RIGHT_BOUND = rightBound;
	}

	static public void setLeftBound(int leftBound)
	{
		GraphPoint.LEFT_BOUND = leftBound;
	}

	public GraphPoint(int left, int top, int diameter, GraphPointType type, String label)
	{
		this.color = Color.GRAY;

		if (type == GraphPointType.REFERENCE)
		{
			this.diameter = diameter;
		}
		else
		{
			// diameter scaled by DIAMETER_SCALE_FACTOR if this is a measure data point
			this.diameter = diameter / DIAMETER_SCALE_FACTOR;
		}
		this.radius = this.diameter / 2;
		this.left = left - this.radius;
		this.top = top - this.radius;
		this.label = label;
		this.labelType = GraphPointLabelType.PLAIN;
	}

	/**
	 * Creates a GraphPoint at the given position, taking color and label from <code>gp</code>.
	 */
	public GraphPoint(int left, int top, int diameter, GraphPointType type, GraphPoint gp)
	{
		if (type == GraphPointType.REFERENCE)
		{
			this.diameter = diameter;
		}
		else
		{
			// diameter scaled by DIAMETER_SCALE_FACTOR if this is a measure data point
			this.diameter = diameter / DIAMETER_SCALE_FACTOR;
		}
		this.radius = this.diameter / 2;
		this.left = left - this.radius;
		this.top = top - this.radius;

		this.color = gp.color;
		this.labelType = gp.labelType;
		this.label = gp.label;
	}

	/**
	 * Creates a GraphPoint at the center of <code>gp</code>, taking its color but no label.
	 */
	public GraphPoint(GraphPoint gp, GraphPointType type)
	{
		if (type == GraphPointType.REFERENCE)
		{
			this.diameter = gp.diameter;
		}
		else
		{
			// diameter scaled by DIAMETER_SCALE_FACTOR if this is a measure data point
			this.diameter = gp.diameter / DIAMETER_SCALE_FACTOR;
		}
		this.radius = this.diameter / 2;

		// Keeps gp's center even when the diameter changes with type, so the two points stay
		// concentric.
		Point rgp = gp.getCenter();
		this.left = (int) rgp.getX() - this.radius;
		this.top = (int) rgp.getY() - this.radius;

		this.color = gp.color;
		this.label = "";
		this.labelType = GraphPointLabelType.PLAIN;
	}

	public void copy(GraphPoint gp, GraphPointType type)
	{
		if (type == GraphPointType.REFERENCE)
		{
			this.diameter = gp.diameter;
		}
		else
		{
			// diameter scaled by DIAMETER_SCALE_FACTOR if this is a measure data point
			this.diameter = gp.diameter / DIAMETER_SCALE_FACTOR;
		}
		this.radius = this.diameter / 2;

		Point rgp = gp.getCenter();
		this.left = (int) rgp.getX() - this.radius;
		this.top = (int) rgp.getY() - this.radius;

		this.color = gp.color;
		this.label = "";
		this.labelType = GraphPointLabelType.PLAIN;
	}

	public void setToleranceColor(PQSDotPatch ref, PQSDotPatch meas)
	{
		if (ref != null && meas != null)
		{
			double diff = meas.getMeasured() - ref.getMeasured();
			// Red when the difference is above the upper tolerance or, when negative, its magnitude
			// is above the lower tolerance. If either patch is null the color is left unchanged.
			if (diff > ref.getUpperTolerance() || -diff > ref.getLowerTolerance())
			{
				this.setColor(Color.RED);
			}
			else
			{
				this.setColor(Color.BLUE);
			}
		}
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return this.color;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return this.label;
	}

	public void setLabelType(GraphPointLabelType labelType)
	{
		this.labelType = labelType;
	}

	public Point getCenter()
	{
		return new Point(this.left + this.radius, this.top + this.radius);
	}

	public void setY(int newY)
	{
		this.top = newY - this.radius;
	}

	public void move(int delta)
	{
		int newTop = this.top + delta;
		int newCenter = newTop + this.radius;

		// Only move the point if it would still be in bounds.
		if (newCenter >= UPPER_BOUND && newCenter <= LOWER_BOUND)
		{
			this.top = newTop;
		}
	}

	public void moveTo(int x, int y)
	{
		// Do nothing if this would move the point out of bounds.
		if (y < UPPER_BOUND || y > LOWER_BOUND)
		{
			return;
		}

		int newTop = y - this.radius;
		if (x < LEFT_BOUND || x > RIGHT_BOUND)
		{
			return;
		}
		int newLeft = x - this.radius;

		this.top = newTop;
		this.left = newLeft;
	}

	/**
	 * Draw this GraphPoint with its label
	 * 
	 * @see #draw(Graphics, boolean)
	 */
	public void draw(Graphics g)
	{
		draw(g, true);
	}

	/**
	 * Draw this GraphPoint
	 * 
	 * @param g
	 *            Graphics context in which to draw GraphPoint
	 * @param drawLabel
	 *            Determines whether the GraphPoint's value will be displayed on top of it
	 */
	public void draw(Graphics g, boolean drawLabel)
	{
		g.setColor(Color.BLACK);
		g.fillOval(this.left, this.top, this.diameter, this.diameter);
		g.setColor(color);
		// Inset by one pixel, leaving a one-pixel black rim. With a diameter below 3 the inner
		// disc has no area and only the black fill shows.
		g.fillOval(this.left + 1, this.top + 1, this.diameter - 2, this.diameter - 2);

		// Draw Label if it exists and we said we wanted it drawn
		g.setColor(Color.BLACK);
		if (this.label.length() > 0 && drawLabel)
		{
			Font oldFont = g.getFont();
			Font newFont = new Font(oldFont.getName(), Font.PLAIN, oldFont.getSize());
			g.setFont(newFont);
			FontMetrics metrics = g.getFontMetrics();
			int stringWidth = metrics.stringWidth(this.label);
			int ascent = metrics.getAscent();
			// The label is centered on the point's left edge, with its baseline one ascent above
			// the top.
			int labelLeft = this.left - (stringWidth / 2);
			int labelBaseline = this.top - ascent;

			if (this.labelType == GraphPointLabelType.COLORED_BOX)
			{
				g.setColor(this.color);
				// The box starts one "W" width left of the text and is 1.5 "W" widths plus the
				// text wide, in the point's color.
				g.fillRect(labelLeft - metrics.stringWidth("W"), labelBaseline - ascent, (int) (metrics.stringWidth("W") * 1.5 + stringWidth), (int) (ascent * 1.1));
			}

			Color textColor = GraphPanel.computeForegroundColor(this.color);
			g.setColor(textColor);
			g.drawString(this.label, labelLeft, labelBaseline);
			// The caller's font is restored so later drawing is unaffected.
			g.setFont(oldFont);
		}
	}

	public boolean covers(int x, int y)
	{
		double centerX = this.left + radius;
		double centerY = this.top + radius;
		// Both sides are scaled by radius squared, so this is dx² + dy² <= r². Example: r = 4 with
		// offset (3, 3) gives 288 > 256, so false. With radius 0 every position returns true.
		double lhs = this.radius * (x - centerX) * (this.radius * (x - centerX)) + this.radius * (y - centerY) * (this.radius * (y - centerY));
		return lhs <= Math.pow(this.radius, 4);
	}
}
