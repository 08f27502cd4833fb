package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.geom.Point2D;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

/**
 * Plots the gain (measured minus reference) against the reference value, with a y range symmetric
 * about zero.
 */
public class GainGraphPanel extends GraphPanel
{
	protected CurvePanel parent;

	/**
	 * Constructor builds a GraphPanel with a range and grid appropriate for the Gain
	 * (difference) from reference to measure
	 */
	public GainGraphPanel()
	{
		super(0, -1 * 8, 100, 8, 10, 8);
	}

	public void setParent(CurvePanel parent)
	{
		this.parent = parent;
	}

	/**
	 * Returns the curve title built from the current wedge name
	 **/
	@Override
	public String getWedgeName()
	{
		String wedgeName = parent.getCurrentWedgeName();

		// An empty wedge name is returned unformatted, so no title pattern is shown around a blank
		// name.
		if (wedgeName.length() == 0)
		{
			return wedgeName;
		}
		else
		{
			Object[] messageArgs = { wedgeName };
			MessageFormat formatter = new MessageFormat("");
			formatter.setLocale(Locale.getDefault());
			formatter.applyPattern(PlateQuality.getResourceBundle().getString("CurveTitleGain"));
			String wedgeLabel = formatter.format(messageArgs);
			return wedgeLabel;
		}
	}

	/**
	 * Sets up the lengths of the graph and draws the border and label
	 **/
	@Override
	public void initialize()
	{
		super.initialize();

		// Hand the original data to the graphpoint array
		List<PQSDotPatch> currentRefPoints = parent.getCurrentReferencePointsFromGraphPointsTable();
		loadGraphPoints(currentRefPoints);
	}

	@Override
	// This has been modified for the Gain Graph
	public Point2D.Double translateToCoordinates(Point2D.Double value, boolean drawLabel, StringBuffer labelBuffer)
	{
		// The y axis shows gain, not the measured value. Example: reference 50, measured 58 gives
		// gridY 8; on a ±8 grid that is half the y axis length above zeroY.
		double gridY = value.y - value.x;
		// Compute x
		double coordX = ((value.x / (maxGridX - minGridX)) * xAxisLength) + zeroX;
		// Compute y
		double coordY = zeroY - ((gridY / (maxGridY - minGridY)) * yAxisLength);
		return new Point2D.Double(coordX, coordY);
	}

	/**
	 * Resets the point information and loads the given curve points into the GraphPoints array as
	 * GraphPoints
	 * @param curvePoints
	 */
	@Override
	public void loadGraphPoints(List<PQSDotPatch> curvePoints)
	{
		// Nothing is loaded until the panel is initialized, because screen translation needs the
		// axis lengths.
		if (!initialized)
		{
			return;
		}

		// Clear out the old point information for new set
		while (points.size() > 0)
		{
			points.remove(0);
		}

		// A null list is treated as empty. The old points are still cleared and the grid resets to
		// ±8.
		int numPoints = (curvePoints != null) ? curvePoints.size() : 0;

		// This is used to find the maximum gain in a curve in order to set the
		// graph's maximum gridline value to the multiple of 8 that is not less
		// than the maximum gain in the curve
		double maxGain = 8;

		// If this graph is initialized, iterate through pre-existing curve points and
		// determine the maximum gain in the curve so that we can set the graph's
		// new maximum gridline value to the multiple of 8 just above the
		// maximum gain
		if (this.isInitialized())
		{
			for (int i = 0; i < numPoints; i++)
			{
				PQSDotPatch currentCurvePoint = curvePoints.get(i);

				Point2D.Double point = new Point2D.Double(currentCurvePoint.getReference(), currentCurvePoint.getMeasured());

				translateToCoordinates(point, false, null);
				// Gain is taken from the raw reference and measured values, not screen
				// coordinates.
				double currentGain = Math.abs(point.y - point.x);

				if (currentGain > maxGain)
				{
					maxGain = currentGain;
				}
			}

			// Rounds the largest gain up to a multiple of 8, never below 8. Example: max gain 13.2
			// gives ceil(1.65) * 8 = 16, so the grid spans -16 to 16.
			maxGridY = (int) (Math.ceil(maxGain / 8) * 8);
			minGridY = -1 * maxGridY;

			// Must re-print X axis now that the graph has been re-sized
			this.setZero();
		}

		// Now add to this graph all new points
		for (int i = 0; i < numPoints; i++)
		{

			PQSDotPatch currentCurvePoint = curvePoints.get(i);

			Point2D.Double point = new Point2D.Double(currentCurvePoint.getReference(), currentCurvePoint.getMeasured());

			// Add graph point
			if (this.isInitialized())
			{
				// This is a fresh reading, and points must be translated to screen coordinates if the panel is already
				// initialized
				Point2D.Double translatedPoint = translateToCoordinates(point, false, null);

				points.add(new GraphPoint((int) translatedPoint.x, (int) translatedPoint.y, this.getPointDiameter(), GraphPointType.REFERENCE, ""));
			}
			else
			{
				points.add(new GraphPoint((int) point.x, (int) point.y, this.getPointDiameter(), GraphPointType.REFERENCE, ""));
			}
		}

		// Now display graph!
		repaint();
	}

	/**
	 * Add Points corresponding to the specified x coordinates and measure values
	 */
	public void addPoint(int index, double newPos, double newRefVal)
	{
		// This is a fresh reading, and points must be translated to screen coordinates if the panel is already initialized
		if (this.isInitialized())
		{
			// newPos is the x value and newRefVal the y value; y is turned into a gain by
			// translateToCoordinates. Calls before initialization are ignored.
			Point2D.Double newPointCoords = translateToCoordinates(new Point2D.Double(newPos, newRefVal), false, null);
			GraphPoint newPoint = new GraphPoint((int) newPointCoords.x, (int) newPointCoords.y, this.getPointDiameter(), GraphPointType.REFERENCE, "");
			points.add(index, newPoint);
			repaint();
		}
	}

	/**
	 * Remove the point at the specified index
	 */
	public void removePoint(int index)
	{
		if (this.isInitialized())
		{
			// Ignored before initialization, so index must match the list as built by
			// loadGraphPoints and addPoint.
			points.remove(index);
			repaint();
		}
	}
}
