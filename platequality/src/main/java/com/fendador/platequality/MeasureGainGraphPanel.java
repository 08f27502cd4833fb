package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Settings;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Reference points live in the inherited points list and measure points in m_measPoints, matched
 * by index. A null entry in m_measPoints keeps a gap so later indices still line up with their
 * reference points.
 */
public class MeasureGainGraphPanel extends GainGraphPanel {

	private ArrayList<GraphPoint> m_measPoints = new ArrayList<GraphPoint>();
	private double m_maxGain;

	@Override
	public void initialize() {
		// The flag is set first because loadGraphPoints returns early while it is false.
		initialized = true;
		loadGraphPoints(parent.getReferencePoints(), parent.getMeasurePoints());
	}

	/**
	 * @brief Clear all points and redraw graph with new points
	 * @param referencePoints the points to draw as reference points
	 * @param measurePoints the points to draw as measure points
	 */
	public void loadGraphPoints(List<PQSDotPatch> referencePoints, List<PQSDotPatch> measurePoints) {
		// Calls made before initialize are ignored.
		if (!initialized) return;

		if (points.size() > 0) points.clear();
		if (m_measPoints.size() > 0) m_measPoints.clear();

		int numReferencePoints = (referencePoints != null) ? referencePoints.size() : 0;
		int numMeasurePoints = (measurePoints != null) ? measurePoints.size() : 0;

		PQSDotPatch currentReferencePoint;
		PQSDotPatch currentMeasurePoint;

		// Gains are never shown on a grid narrower than -8..8.
		m_maxGain = 8.0;

		for (int i=0; i<numReferencePoints; ++i) {
			currentReferencePoint = referencePoints.get(i);
			double currentGain = Math.abs(currentReferencePoint.getCodedMeasured() - currentReferencePoint.getCodedReference());

			if (currentGain > m_maxGain) m_maxGain = currentGain;
		}

		for (int i=0; i<numMeasurePoints; ++i) {
			currentMeasurePoint = measurePoints.get(i);
			if (currentMeasurePoint == null || i >= numReferencePoints) continue;
			double currentGain = Math.abs(currentMeasurePoint.getCodedMeasured() - referencePoints.get(i).getCodedReference());

			if (currentGain > m_maxGain) m_maxGain = currentGain;
		}

		// Rounds the largest gain up to a multiple of 8, giving a symmetric grid. For example, a
		// max gain of 11.3 gives ceil(1.41) = 2, so the grid runs -16..16.
		maxGridY = (int) (Math.ceil(m_maxGain / (double) 8) * 8);
		minGridY = -1 * maxGridY;

		// Called after the new grid bounds are set and before any point is converted, so the
		// points below are placed against the new range.
		setZero();

		GraphPoint referenceGraphPoint = null;
		GraphPoint measureGraphPoint = null;

		for (int i=0; i<numReferencePoints; ++i) {
			currentReferencePoint = referencePoints.get(i);

			referenceGraphPoint = getGraphPoint(currentReferencePoint, GraphPointType.REFERENCE, false);
			points.add(referenceGraphPoint);

			// Measure points are paired with reference points by index. Measure points beyond the
			// reference count are not graphed, and a null measure point stores a null placeholder.
			if (i < numMeasurePoints) {
				currentMeasurePoint = measurePoints.get(i);
				if (currentMeasurePoint == null) {
					m_measPoints.add(null);
					continue;
				}
				// Writes the reference value into the caller's measure patch before it is
				// converted to a graph point.
				currentMeasurePoint.setReference(currentReferencePoint.getReference());
				measureGraphPoint = getGraphPoint(currentMeasurePoint, GraphPointType.MEASURE, true);
				measureGraphPoint.setToleranceColor(currentReferencePoint, currentMeasurePoint);
				measureGraphPoint.setLabel(numberFormatter.format(currentMeasurePoint.getCodedMeasured() - currentReferencePoint.getCodedMeasured()));
				m_measPoints.add(measureGraphPoint);
			}
		}
		repaint();
	}

	/**
	 * @brief Draw measure points on g
	 * @param g the graphics canvas to draw on
	 */
	@Override
	protected void drawPoints(Graphics g) {
		drawPoints(g, points, false, false);
		Settings settings = PlateQuality.getCurrentSettings();
		// The settings flags and the relative list sizes decide whether the first and last measure
		// points are drawn.
		boolean drawLast = m_measPoints.size() < points.size() || settings.getMeasureHundredPercent();
		drawPoints(g, m_measPoints, settings.getMeasureZeroPercent(), drawLast);
	}

	/**
	 * @brief Draw preview points
	 * @param g the graphics canvas to draw on
	 * @param myXAxisLength length of x axis
	 * @param myYAxisLength length of y axis
	 * @param myOriginX location of origin on x axis
	 * @param myOriginY location of origin on y axis
	 * @param myZeroX position of zero on x axis
	 * @param myZeroY position of zero on y axis
	 */
	@Override
	public void drawPreviewPoints(Graphics g, int myXAxisLength, int myYAxisLength, int myOriginX, int myOriginY, int myZeroX, int myZeroY, int width) {
		ArrayList<GraphPoint> tempPoints;
		tempPoints = createPreviewPoints(points, myXAxisLength, myYAxisLength, myOriginX, myOriginY, GraphPointType.REFERENCE);
		drawPoints(g, tempPoints, false, false, myZeroX, myZeroY);

		tempPoints = createPreviewPoints(m_measPoints, myXAxisLength, myYAxisLength, myOriginX, myOriginY, GraphPointType.MEASURE);
		drawPoints(g, tempPoints, false, false, myZeroX, myZeroY);
	}

	/**
	 * @brief Add a single point to the graph
	 * @param referencePoint the measured reference point
	 * @param measurePoint the current measured point
	 */
	public void addNewPoint(PQSDotPatch referencePoint, PQSDotPatch measurePoint) {
		if (!initialized) return;

		// Only rescales points already on the graph when this gain exceeds the current maximum.
		// The point itself is added by addPoint.
		double currentGain = Math.abs(measurePoint.getCodedMeasured() - referencePoint.getCodedMeasured());

		GraphPoint currentPoint;
		Point point;

		if (currentGain > m_maxGain) {
			m_maxGain = currentGain;
			double gain;
			int oldMaxGridY = maxGridY;
			int oldMinGridY = minGridY;
			int oldZeroY = zeroY;

			double newCoordY;

			maxGridY = (int) (Math.ceil(m_maxGain / (double) 8) * 8);
			minGridY = -1 * maxGridY;

			setZero();

			int numPoints = points.size();

			for (int i=0; i<numPoints; ++i) {
				currentPoint = points.get(i);
				point = currentPoint.getCenter();
				// Recovers the gain from the old pixel position, then maps it onto the new range.
				// Example: with yAxisLength 200 and a range growing from 16 to 32, a point 50 px
				// above zero (gain 4) moves to 25 px above zero.
				gain = (double) (oldZeroY - point.getY()) / (double) yAxisLength * (double) (oldMaxGridY - oldMinGridY);
				newCoordY = zeroY - (gain / (double) (maxGridY - minGridY)) * yAxisLength;
				currentPoint.setY((int) newCoordY);
			}

			numPoints = m_measPoints.size();

			for (int i=0; i<numPoints; ++i) {
				currentPoint = m_measPoints.get(i);
				// Skips the null gap entries.
				if (currentPoint == null) continue;
				point = currentPoint.getCenter();
				gain = (double) (oldZeroY - point.getY()) / (double) yAxisLength * (double) (oldMaxGridY - oldMinGridY);
				newCoordY = zeroY - (gain / (double) (maxGridY - minGridY)) * yAxisLength;
				currentPoint.setY((int) newCoordY);
			}
		}
	}

	/**
	 * @brief Add the data point representing the patch reading which has just been taken
	 */
	public void addPoint(PQSDotPatch referencePatch, PQSDotPatch dotPatch) {
		// The index decides whether the point is appended, replaces an existing slot, or follows
		// null gap entries that keep it aligned with its reference point.
		int npi = parent.getNextPointIndex();
		GraphPoint newPoint = getGraphPoint(dotPatch, GraphPointType.MEASURE, true);
		newPoint.setToleranceColor(referencePatch, dotPatch);
		newPoint.setLabel(numberFormatter.format(dotPatch.getCodedMeasured() - referencePatch.getCodedMeasured()));
		parent.getNextPointIndex();
		if (npi == m_measPoints.size())
			m_measPoints.add(newPoint);	// Case of adding a new point at end of series
		else if (npi < m_measPoints.size())
			m_measPoints.set(npi, newPoint);	// Case of patching an existing point
		else {
			// Fill the gap up to the index with empty entries
			while (npi > m_measPoints.size()) {
				m_measPoints.add(null);
			}
			m_measPoints.add(newPoint);
		}
		repaint();
	}

	/**
	 * @brief Remove all currently graphed measure points from the graph panel
	 */
	@Override
	public void removeAllPoints() {
		// Empties both lists so that reference and measure indices start together again.
		while (points.size() > 0) {
			points.remove(0);
		}
		while (m_measPoints.size() > 0) {
			m_measPoints.remove(0);
		}
		repaint();
	}
}
