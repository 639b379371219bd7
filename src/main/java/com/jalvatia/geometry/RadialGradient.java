/*
 * Paint that blends a centre colour into an outer colour by distance from a centre point, leaving
 * the per-pixel work to RadialPaintContext. The outer point is an offset from the centre whose
 * length sets where the outer colour is reached.
 */
package com.jalvatia.geometry;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.io.Serializable;

public final class RadialGradient implements Paint, Serializable {

    private Point2D centerPoint;
    private Point2D outerPoint;
    private Color centerColor;
    private Color outerColor;
    private int radius;

    public RadialGradient(Point2D center, Color colorCenter, Point2D outside, Color colorOutside) {
        centerPoint = center;
        outerPoint = outside;
        centerColor = colorCenter;
        outerColor = colorOutside;
        // The stored radius is only the truncated y component of the outer offset.
        radius = (int) outside.getY();
    }

    public RadialGradient moveCenter(Point2D p, Rectangle r) {
        // 2 * r.height / 2 reduces to r.height, so the new outer y is r.height * oldY / 100; with
        // height 200 and y 25 it becomes 50, while x is kept.
        return new RadialGradient(p, this.centerColor, new Point2D.Double(this.outerPoint.getX(), 2 * r.height / 2 * this.outerPoint.getY()/ 100.0), this.outerColor);
    }

    public PaintContext createContext(ColorModel cm,
                                      Rectangle deviceBounds,
                                      Rectangle2D userBounds,
                                      AffineTransform xform,
                                      RenderingHints hints) {
        Point2D center = xform.transform(centerPoint, null);
        // The centre is fully transformed into device space, but the outer offset only gets the
        // linear part, so translation does not change its length.
        Point2D outer = xform.deltaTransform(outerPoint, null);
        return new RadialPaintContext(center, centerColor, outer, outerColor, centerColor instanceof CmykColor);
    }

    public int getTransparency() {
        int a1 = centerColor.getAlpha();
        int a2 = outerColor.getAlpha();
        // Opaque only when both alphas are 255; for example 255 & 128 = 128 gives TRANSLUCENT.
        return (((a1 & a2) == 0xff) ? OPAQUE : TRANSLUCENT);
    }

    public Color getCenterColor() {
        return centerColor;
    }

    public Color getOuterColor() {
        return outerColor;
    }

    public Point2D getCenterPoint() {
        return centerPoint;
    }

    public Point2D getOuterPoint() {
        return outerPoint;
    }

    public int getRadius() {
        return radius;
    }

    public String toString() {
        return "com.jalvatia.util.RadialGradientPaint: center point = " + centerPoint
                + ", center color = " + centerColor + ", outer point = " + outerPoint
                + ", outer color = " + outerColor;
    }
}
