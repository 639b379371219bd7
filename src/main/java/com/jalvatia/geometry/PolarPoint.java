/*
 * Converts a point to distance and angle relative to a centre, for int or double coordinates.
 */
package com.jalvatia.geometry;

import java.awt.Point;
import java.awt.geom.Point2D;

public final class PolarPoint {

    private double rho;
    public double theta;

    public PolarPoint(Point p, Point c) {
        int xDist = p.x - c.x;
        int yDist = p.y - c.y;
        rho = Math.sqrt(xDist * xDist + yDist * yDist);
        // With (x, y) as arguments the angle starts at the +y axis and turns toward +x: one unit
        // right gives PI/2, one unit left gives -PI/2, which the loop raises to 3PI/2.
        theta = Math.atan2(xDist, yDist);
        while (theta < 0) {
            theta += 2 * Math.PI;
        }
    }

    public PolarPoint(Point2D p, Point2D c) {
        double xDist = p.getX() - c.getX();
        double yDist = p.getY() - c.getY();
        rho = Math.sqrt(xDist * xDist + yDist * yDist);
        theta = Math.atan2(xDist, yDist);
        while (theta < 0) {
            theta += 2 * Math.PI;
        }
    }

    public String toString() {
        return "com.jalvatia.util.PolarPoint: rho = " + rho + ", theta = " + theta;
    }
}
