/*
 * Computes the length and direction of a line between two screen points. The constructor stores
 * the absolute x and y spans and the quadrant of the end point relative to the start. getDistance
 * scales the Euclidean length. getAngle combines an arctangent of the spans with the quadrant to
 * give degrees counterclockwise from the positive x axis, with y growing downward.
 */
package com.fendador.platequality;

import java.awt.Point;

public class LineMeasurement {
    private double xDistance;
    private double yDistance;
    private double scale;
    private Quadrant quadrant;

    private enum Quadrant {
        I, II, III, IV
    }

    public LineMeasurement(Point startPoint, Point endPoint, double scale) {
        findXandYDistances(startPoint, endPoint);
        this.scale = scale;
    }
    
    private void findXandYDistances(Point startPoint, Point endPoint) {
        int x1 = (int) startPoint.getX();
        int y1 = (int) startPoint.getY();
        int x2 = (int) endPoint.getX();
        int y2 = (int) endPoint.getY();

        quadrant = determineQuadrant(x1, x2, y1, y2);

        xDistance = Math.abs(x1 - x2);
        yDistance = Math.abs(y1 - y2);
    }

    private Quadrant determineQuadrant(int x1, int x2, int y1, int y2) {
        int xDiff = x2 - x1;
        int yDiff = y2 - y1;

        if (xDiff > 0 && yDiff <= 0) {
            return Quadrant.I;
        }
        else if (xDiff <= 0 && yDiff < 0) {
            return Quadrant.II;
        }
        else if (xDiff < 0 && yDiff >= 0) {
            return Quadrant.III;
        }
        else if (xDiff >= 0 && yDiff > 0) {
            return Quadrant.IV;
        }
        return Quadrant.I; // 0, 0 (default)
    }

    /**
     * For spans of 3 and 4 the length is 5, which is then multiplied by scale.
     */
    public double getDistance() {
        double distance = Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));

        return distance * scale;
    }

    public double getAngle() {
        double degree = 0;

        // Stays 0 when either span is 0, so a purely horizontal or vertical line gets only the
        // quadrant offset: right 0, up 90, left 180, down 270.
        if (xDistance > 0 && yDistance > 0) {
            double angleRad = Math.atan(xDistance/yDistance);
            degree = Math.toDegrees(angleRad);
        }

        if (quadrant == Quadrant.II) {
            degree += 90;
        }
        else if (quadrant == Quadrant.III) {
            if (degree > 0) {
                degree = 90 - degree;
            }
            degree += 180;
        }
        else if (quadrant == Quadrant.IV) {
            degree += 270;
        }
        else { // quadrant I
            if (degree > 0) {
                degree = 90 - degree;
            }
        }

        return degree;
    }
    
}
