package com.jalvatia.geometry;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/*
 * A gradient kept relative to a shape.
 * orientation = 0: the gradient runs vertically and offset holds the end point's Y.
 * orientation = 1: the gradient runs horizontally and offset holds the end point's X.
 * The end point is read as a percentage of twice the rectangle's size when the
 * gradient is placed with relativeTo.
 */
public final class RelativeGradient extends GradientPaint
{    
    public int 
        orientation;
    public int
        offset;
    
    public RelativeGradient(Point2D p1, Color c1, Point2D p2, Color c2)
    {
        super(p1, c1, p2, c2);
        // end points less than one unit apart in X count as vertical, so (10,0) to (10.4,50) gives
        // orientation 0 with offset 50
        double test = p1.getX()-p2.getX();
        if ((test > -1.0)&&(test < 1.0))
        {
            this.orientation = 0;
            // the cast truncates, so an end Y of 50.9 is stored as 50
            this.offset = (int)p2.getY();
        }
        else
        {
            this.orientation = 1;
            this.offset = (int)p2.getX();
        }
    }

    /**
     * reads getPoint2 rather than offset; with origin Y 100, height 40 and end Y 50 the gradient
     * runs from 80 to 80 + 2*40*50/100 = 120; height / 2 is integer division, so 41 also gives 20;
     * any other orientation returns null
     */
    public final RelativeGradient relativeTo(Point2D originPoint, java.awt.Rectangle rectangle)
    {
        if (this.orientation == 0)
        {
            // start half a height above the origin; end at a percentage of twice the height from there
            return new RelativeGradient(
                    new Point2D.Double(originPoint.getX(), originPoint.getY() - (rectangle.height / 2)), this.getColor1(),
                    new Point2D.Double(originPoint.getX(), originPoint.getY() - (rectangle.height / 2) + 2 * rectangle.height * this.getPoint2().getY() / 100.0), this.getColor2());
        }
        else if (this.orientation == 1)
        {
            // start half a width left of the origin; end at a percentage of twice the width from there
            return new RelativeGradient(
                    new Point2D.Double(originPoint.getX() - (rectangle.width / 2), originPoint.getY()), this.getColor1(),
                    new Point2D.Double(originPoint.getX() - (rectangle.width / 2) + 2 * rectangle.width * this.getPoint2().getX() / 100.0, originPoint.getY()), this.getColor2());
        }
        else
            return null;
    }
}
