/*
 * Lays copies of a child shape on a zigzag lattice of points and draws them as one compound shape.
 * The constructor computes every lattice point once from the spacing, angle and rotation in the
 * shape data, around a square from 0 to twice the location's x. applyPaints then draws the child
 * at each point and keeps the drawn copies, which containsPoint searches to pick a selected child.
 * drawOutline either paints in place or builds a moved copy, and drawFilled adds extra lattices
 * whose spacing and rotation change step by step.
 */
package com.jalvatia.shape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import sun.print.ProxyPrintGraphics;

/**
 * Draws a matrix of shapes.
 * @param int spacing
 * @param int angle Vector angle for spacing
 */
public class MatrixOShapes extends Shape implements CompoundShape {

    /**
     * One array serves both getConfig and getParamNames; the entries at positions 2, 3 and 5 carry
     * the labels of the values the constructor reads from data slots 2, 3 and 5.
     */
    private static String[] config = {"com.jalvatia.shape.MatrixOShapes", "Matrix of Shapes", "Spacing:f:1:400", "Angle:f:30:60", "", "Rotation:t:0:60", "Rotation Step:t:0:60", "Spacing Step:f:-20:20", "Angle Step:f:1:10", "", "", "", "", "", "true"};

    /**
     * Lattice positions, fixed by the constructor and rounded to whole pixels after rotation.
     */
    private Point[] points;
    /**
     * Child copies drawn at each point, index for index with points; allocated on the first
     * applyPaints and searched in order by containsPoint.
     */
    private Shape[] shapes;
    /**
     * Child copy last hit by containsPoint; null until then, and read by getCenter and
     * getHandleIndex.
     */
    private Shape selected;


    /**
     * Builds the lattice in three passes: step the start back until it lies outside the covered
     * area, sweep rows of points, then rotate them all. The stepping loops end only while spacing
     * and the derived offset are positive.
     */
    public MatrixOShapes(ShapeData data) {
        this.data = (ShapeData)data.clone();
        int spacing = this.data.getInt(2);
        int angle = this.data.getInt(3);
        double degree = Math.toRadians(angle);  // degree is in radians now

        // Horizontal step between neighbouring points, two spacings times the sine of the angle;
        // spacing 10 and angle 30 give 10 * 0.5 * 2 = 10.
        int offset = (int)Math.round(spacing * Math.sin(degree) *2);

        Point p = this.data.getLocation();
        int firstX = p.x;
        int firstY = p.y;
        // Bounds come from a fresh child built from the caller's data; only its width and height
        // widen the margin.
        Rectangle2D r = ShapeMaker.createShape(data.child).getBounds();
        // The grid covers 0..x, with x twice the location's x, plus a margin of 21% of x and half
        // the child's size on each side. For example, location x 100 and child width 20 give minX =
        // -52 and maxX = 252.
        double x = p.getX()*2;
        double minX = 0-(int)Math.round(x*.21) - r.getWidth()/2;
        double maxX = (int)Math.round(x*.21) + x + r.getWidth()/2;
        double minY = 0-(int)Math.round(x*.21) - r.getHeight()/2;
        double maxY = (int)Math.round(x*.21) + x+ r.getHeight()/2;
        // The start moves back in whole steps from the location, so the location stays on the
        // lattice.
        while (firstX > minX) {
            firstX = firstX - offset;
        }
        while (firstY > minY) {
            firstY = firstY - spacing;
        }
        int i = firstX;
        int j = firstY;
        double k = 0;
        int l = 0;
        ArrayList list = new ArrayList();
        
        // Each inner pass adds a zigzag pair: a point, then one offset right and one spacing down,
        // then back up; with offset 10 and spacing 10 from (0,0) it yields (0,0), (10,10), (20,0),
        // (30,10). A row spans two spacings, so row l starts 2 * spacing * l below firstY, and its
        // last point may lie past maxX.
        while (j < maxY) {
            while (i < maxX) {
                list.add(new Point(i,j));
                i += offset;
                j += spacing;
                list.add(new Point(i,j));
                i += offset;
                j -= spacing;
            }
            l++;
            k = l*spacing*2;
            i=firstX;
            j = firstY + (int)k;
        }
        points = new Point[list.size()];
        list.toArray(points);
        // The rotation value is a fraction of a full turn about the location, so 0.25 gives a
        // quarter turn; points change in place and Point rounds each result to whole pixels.
        if ((this.data.getDouble(5) != 0D) || (this.data.getDouble(5) != 1D)) {
            double rotation = this.data.getDouble(5)*2*Math.PI;
            AffineTransform af = AffineTransform.getRotateInstance(rotation, p.x, p.y);
            for (i =0; i < points.length; i++) af.transform(points[i], points[i]);
        }
    }

    public final Shape withData(ShapeData data) {
        return new MatrixOShapes(data);
    }

    public final void applyPaints() {

        // Nothing is drawn until drawOutline has set graphics.
        if (graphics == null) return;
        Shape child = ShapeMaker.createShape(data.child);
        // The array is kept across calls, so later redraws overwrite the same slots.
        if (shapes == null) shapes = new Shape[points.length];

        for (int i = 0; i < points.length; i++) {
            // Each entry is the shape the child's drawOutline returns for that point, which is
            // what containsPoint later tests.
            shapes[i] = child.drawOutline(points[i], graphics);
        }
        if (data.isVisible()) {
            drawHandles(data.getStrokePaint(), graphics);
        }
    }

    public final int moveHandle(int handle, Point2D p) {
        return 0;
    }

    /**
     * The first match in lattice order wins; its index goes into slot 20, which getHandleCount
     * returns.
     */
    public final boolean containsPoint(Point2D p) {
        if (shapes != null)
            for (int i = 0; i < shapes.length; i++) {
                if (shapes[i].containsPoint(p)) {
                    selected = shapes[i];
                    data.putInt(20, i);
                    return true;
                }
            }
        return false;
    }

    /**
     * Child, stroke width and spacing scale by factor, and slot 12 scales only when the alternate
     * flag is set; integer slots are truncated, so factor 0.5 turns spacing 15 into 7.
     */
    public final Shape scale(double factor) {
        ShapeData iconData = (ShapeData)data.clone();
        Shape child = ShapeMaker.createShape(iconData.child);
        if (data.isAlternate()) iconData.putInt(12, (int)(data.getInt(12)*factor));
        Shape scaledChild = child.scale(factor);
        // The spacing stays at least 1, as the constructor's stepping loops need.
        iconData.putInt(2, Math.max(1, (int)(data.getInt(2)*factor)));
        iconData.setChildShape(scaledChild);
        iconData.setStrokeWidth((float)(data.getStrokeWidth()*factor));
        return new MatrixOShapes(iconData);
    }

    /**
     * Same location: paint this lattice on g, taking the Graphics a print proxy wraps. Other
     * location: build a lattice around the new location with a fresh child, which also changes the
     * covered square, since that depends on the location's x. The drawing flag is passed on only
     * while painting.
     */
    public final Shape drawOutline(Point newLocation, Graphics g) {
        Shape s;
        ShapeData newData;
        if (this.data.getLocation().equals(newLocation)){
            if (g instanceof sun.print.ProxyPrintGraphics){
                ProxyPrintGraphics printGraphics = (ProxyPrintGraphics)g;
                graphics = (Graphics2D)printGraphics.getGraphics();
            }
            else graphics = (Graphics2D)g;
            applyPaints();
            drawing = false;
            return this;
        } else {
            newData = (ShapeData)this.data.clone();
            Shape item = ShapeMaker.createShape(data.child);
            newData.setChildShape(item);
            newData.setLocation(newLocation);
            s = new MatrixOShapes(newData);
            s.graphics = toGraphics2D(g);
            s.drawing = drawing;
            s.applyPaints();
            s.drawing = false;
        }
        return s;
    }

    /**
     * Draws this lattice, then depth - 1 extra lattices from one stepData that each step
     * overwrites. Each step's child comes from withCount(i), every extra lattice is drawn with
     * handles hidden, and the handles are drawn once at the end.
     */
    public final void drawFilled(Point p, Graphics g) {
        Shape child = ShapeMaker.createShape(data.child);
        int depth = data.getDepth();
        MatrixOShapes lattice;
        ShapeData stepData = (ShapeData)data.clone();
        drawOutline(p, g);
        // With depth 4, spacing 40 and a step of -15, steps 1 and 2 draw at spacings 25 and 10,
        // and step 3 stops at -5.
        for (int i = 1; i < depth; i++) {
            stepData.setChildShape(child.withCount(i));
            // Step i widens the spacing by i spacing steps (slot 12) and turns by i rotation steps
            // (slot 11), the way the stroke-enabled flag picks; a spacing below 1 ends the steps.
            stepData.putInt(2, data.getInt(2) + i * data.getInt(12));
            stepData.putDouble(5, data.getDouble(5) + (data.isStrokeEnabled() ? i : -i) * data.getDouble(11));
            if (stepData.getInt(2) < 1) break;
            lattice = new MatrixOShapes(stepData);
            if (i == 0) {
                lattice.setVisible(data.isVisible());
            } else lattice.setVisible(false);
            lattice.drawing = drawing;
            lattice.drawOutline(p, g);
        }
        if (data.isVisible()) {
            drawHandles(data.getStrokePaint(), toGraphics2D(g));
        }
    }

    public final void updateFill() {};
    public final void updateStroke() {};


    public static String[] getConfig() {
        return config;
    }
    public final java.awt.Shape getOutline() {
        return null;
    }
    /**
     * Adds es when the child's display name ends in s, else s, so Oval gives Matrix of Ovals.
     */
    public final String getKind() {
        String name = ShapeMaker.createShape(data.child).getDisplayName();
        char letter = name.charAt(name.length() -1);
        if (letter == 's') return "Matrix of " + name + "es";
        return "Matrix of " + name + "s";
    }
    /**
     * Location of the child copy last hit, or null before any hit.
     */
    public final Point2D getCenter() {
        return selected != null? selected.getLocation() : null;    
    }
    public final boolean applyData(ShapeData data) {return false;}
    public final int getPointCount() {return 0;}
    /**
     * Slot 20 holds the index of the last child hit, or 999999999 after setHighlighted(false).
     */
    public final int getHandleCount() { return data.getInt(20);};
    public final String[] getParamNames() {return config;}
    public final void setAngle(double radians) {}
    public final double getAngle() {return 0D;}
    public final Shape withCount(int count) { return null;}
    public String toString() {return getKind();}
    /**
     * Returns the handle index of the selected child shape under the Point
     * @param point
     * @return handleIndex
     */
    public final int getHandleIndex(Point2D point) {
        // Delegates to the selected child only while children are visible and a handle is hit; 2
        // otherwise.
        if (data.child.isVisible() && hitsHandle(point)) {
            return selected.getHandleIndex(point);
        } else {
            return 2;
        }
    }

    /**
     * Four handles inset 4 pixels from the corners of the getBounds square; location x 100 gives
     * (4,4), (196,4), (4,196) and (196,196).
     */
    public final Rectangle2D[] getHandles() {
        Rectangle2D [] rect = new Rectangle2D.Double[4];
        int w = data.getLocation().x << 1;
        rect[0] = makeHandle(new Point(4,4));
        rect[1] = makeHandle(new Point(w-4,4));
        rect[2] = makeHandle(new Point(4,w-4));
        rect[3] = makeHandle(new Point(w-4,w-4));
        return rect;
    }
    /**
     * Square from the origin with side twice the location's x; the lattice itself spreads a margin
     * beyond it.
     */
    public final Rectangle getBounds() {
        int bufferSize = data.getLocation().x << 1;
        return new Rectangle(0, 0, bufferSize, bufferSize);
    }

    public final boolean isHighlighted() {
        return data.child.isVisible();
    }

    /**
     * Highlighting shows the children and hides this lattice's own handles; clearing it hides the
     * children and resets the stored child index to 999999999.
     */
    public final void setHighlighted(boolean b) {
        data.setChildVisible(b);
        if (!b) {
            data.putInt(20, 999999999);
        }
        if (b && this.data.isVisible()) {
            this.setVisible(false);
        }
    }

}
