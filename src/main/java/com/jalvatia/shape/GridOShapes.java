/*
 * Repeats one child shape, stored in data.child, at every point of a rectangular lattice, and
 * treats the copies as one compound shape. The constructor lays out the lattice points once from
 * the location and the spacing slots 2 and 3. applyPaints then draws the child at each point and
 * keeps the returned copies in instances. containsPoint searches those copies, so hit tests find
 * nothing until the grid has been painted; it stores the hit copy in selectedInst and its index in
 * slot 20, which getCenter, getHandleIndex and getHandleCount later read. drawFilled paints extra
 * grids with wider spacing, one per depth level.
 */
package com.jalvatia.shape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import sun.print.ProxyPrintGraphics;

public class GridOShapes extends Shape implements CompoundShape {

    /**
     * Labels indexed like the data slots they describe, as the trailing numbers show; entry 0 is
     * the class name and entry 1 the display label.
     */
    private static String configStrings[] = {
        "com.jalvatia.shape.GridOShapes", "Grid of Shapes",
        "Vertical Spacing:f:1:400",//2
        "Horizontal Spacing:f:1:400",//3
        "", "", "",
        "Spacing Step:f:-20:20",//7
        "Offset Step:f:-90:90",//8
        "", "", "", "",
        "", "true"
    };

    /**
     * Drawn child for each lattice point, in the same order as points; stays null until
     * applyPaints runs with a Graphics.
     */
    private Shape instances[];

    /**
     * Lattice centres, row by row from the top and left to right within each row.
     */
    private Point points[];

    /**
     * Copy last hit by containsPoint; null until then.
     */
    private Shape selectedInst;

    public GridOShapes(ShapeData data) {
        this.data = (ShapeData) data.clone();
        int vs = this.data.getInt(2);
        int hs = this.data.getInt(3);
        Point p = this.data.getLocation();
        // The grid covers the square from 0 to 2*x on both axes, the same square that getBounds
        // reports.
        double side = 2D * p.getX();
        Shape childShape = ShapeMaker.createShape(data.child);
        Rectangle2D childBounds = childShape.getBounds();
        int centerX = p.x;
        int centerY = p.y;
        double minX = 0.0D - childBounds.getWidth() / 2D;
        double maxX = side + childBounds.getWidth() / 2D;
        double minY = 0.0D - childBounds.getHeight() / 2D;
        double maxY = side + childBounds.getHeight() / 2D;
        // Steps back from the location by whole spacings until past the left and top margins, so
        // the lattice stays aligned to the location. Example: x=100, hs=30 and child width 20 give
        // minX=-10, so centerX goes 70, 40, 10, -20, and the columns run -20, 10, ..., 190 because
        // maxX is 210. A spacing of 0 or less never ends these loops.
        while (centerX > minX)
            centerX -= hs;
        while (centerY > minY)
            centerY -= vs;
        int firstX = centerX;
        ArrayList arraylist = new ArrayList();
        // Fills the rows from top to bottom, resetting x to firstX at the start of each row.
        while (centerY < maxY) {
            while (centerX < maxX) {
                Point newPoint = new Point(centerX, centerY);
                arraylist.add(newPoint);
                centerX += hs;
            }
            centerX = firstX;
            centerY += vs;
        }
        points = new Point[arraylist.size()];
        arraylist.toArray(points);
    }

    public GridOShapes(ShapeData data, Graphics g) {
        this(data);
        graphics = toGraphics2D(g);
    }

    @Override
    public final void applyPaints() {
        if (graphics == null) {
            return;
        }
        // One child is built on each paint and passed to drawOutline at each point; that call
        // returns either the child itself or a new copy at that point, and the returned shapes are
        // the ones containsPoint later tests.
        Shape oneShape = ShapeMaker.createShape(data.child);
        
        // The array is allocated on the first paint only; points is fixed after construction, so
        // the length still matches.
        if (instances == null) {
            instances = new Shape[points.length];
        }
        for (int j = 0; j < points.length; j++) {
            instances[j] = oneShape.drawOutline(points[j], graphics);
        }

        if (data.isVisible()) {
            drawHandles(data.getStrokePaint(), graphics);
        }
    }

    @Override
    public final int moveHandle(int i, Point2D p) {
        return 0;
    }

    @Override
    public final boolean containsPoint(Point2D p) {
        if (instances != null) {
            // The first match in lattice order wins, and its index goes to slot 20 for
            // getHandleCount.
            for (int i = 0; i < instances.length; i++) {
                if (instances[i].containsPoint(p)) {
                    selectedInst = instances[i];
                    data.putInt(20, i);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final void updateFill()
    {
    }

    @Override
    public final void updateStroke()
    {
    }

    public static String[] getConfig() {
        return configStrings;
    }

    @Override
    public final java.awt.Shape getOutline() {
        return null;
    }

    @Override
    public final String getKind() {
        Shape childShape = ShapeMaker.createShape(data.child);
        String child = childShape.getDisplayName();
        // Adds "es" after a trailing s and "s" otherwise, so "Cross" gives "Grid of Crosses" and
        // "Star" gives "Grid of Stars".
        if (child.charAt(child.length() - 1) == 's')
            return "Grid of " + child + "es";
        else
            return "Grid of " + child + "s";
    }

    @Override
    public final int getHandleIndex(Point2D p) {
        // While the child is highlighted and p hits a handle, the choice is passed to the copy
        // last hit in containsPoint; otherwise the result is 2, the vertical spacing slot.
        if (data.child.isVisible() && hitsHandle(p)) {
            return selectedInst.getHandleIndex(p);
        }
        else {
            return  2;
        }
    }

    @Override
    public final double getAngle() {
        return 0.0D;
    }

    @Override
    public final Rectangle2D[] getHandles() {
        // One handle for each lattice point.
        Rectangle2D hs[] = new Rectangle2D.Double[points.length];
        for (int j = 0; j < points.length; j++)
            hs[j] = makeHandle(points[j]);
        return hs;
    }

    @Override
    public final Rectangle getBounds() {
        int x = data.getLocation().x;
        // Square from the origin whose side is twice the location's x; x=150 gives 300 by 300.
        return new Rectangle(0, 0, x << 1, x << 1);
    }

    @Override
    public final String[] getParamNames() {
        return configStrings;
    }

    @Override
    public final int getPointCount() {
        return 0;
    }

    @Override
    public final Shape scale(double factor) {
        ShapeData sd = (ShapeData) data.clone();
        Shape childShape = ShapeMaker.createShape(sd.child);
        // Step slots 12 and 13 scale only when the alternate flag is set; the location stays the
        // same.
        if (data.isAlternate()) {
            sd.putInt(12, (int) (data.getInt(12) * factor));
            sd.putInt(13, (int) (data.getInt(13) * factor));
        }
        Shape scaledChild = childShape.scale(factor);
        // The spacings stay at least 1, as the constructor's stepping loops need.
        sd.putInt(2, Math.max(1, (int) (data.getInt(2) * factor)));
        sd.putInt(3, Math.max(1, (int) (data.getInt(3) * factor)));
        sd.setChildShape(scaledChild);
        sd.setStrokeWidth((float) (data.getStrokeWidth() * factor));
        return new GridOShapes(sd);
    }

    @Override
    public final Shape withData(ShapeData sd) {
        return new GridOShapes(sd);
    }

    @Override
    public final Shape drawOutline(Point pt, Graphics g) {
        GridOShapes gov;
        // At the same location this grid repaints in place; otherwise a copy with a freshly built
        // child moves to pt, its constructor recomputes the lattice around pt, and the caller must
        // use the returned grid.
        if (data.getLocation().equals(pt)) {
            if (g instanceof ProxyPrintGraphics)
                graphics = (Graphics2D) ((ProxyPrintGraphics) g).getGraphics();
            else {
                graphics = (Graphics2D) g;
            }

            applyPaints();
            drawing = false;
            return this;
        } else {
            ShapeData sd = (ShapeData) data.clone();
            sd.setChildShape(ShapeMaker.createShape(data.child));
            sd.setLocation(pt);
            gov = new GridOShapes(sd, g);
            gov.drawing = drawing;
            gov.applyPaints();
            gov.drawing = false;
            return gov;
        }
    }

    @Override
    public final void drawFilled(Point pt, Graphics g) {
        Shape childShape = ShapeMaker.createShape(data.child);
        int count = data.getDepth();
        int inc = data.getInt(12);
        int hInc = data.getInt(13);
        ShapeData sd = (ShapeData) data.clone();
        drawOutline(pt, g);
        // Layer i widens the vertical and horizontal spacing by i times the steps in slots 12 and
        // 13. It also asks the child for its own i-th step. A spacing below 1 ends the steps.
        for (int i = 1; i < count; i++) {
            sd.putInt(2, this.data.getInt(2) + i * inc);
            sd.putInt(3, this.data.getInt(3) + i * hInc);
            if (sd.getInt(2) < 1 || sd.getInt(3) < 1) break;
            sd.setChildShape(childShape.withCount(i));
            // Each layer is built without a Graphics and painted through drawOutline at pt; this
            // grid draws the handles once, after the loop.
            GridOShapes gov = new GridOShapes(sd);
            if (i == 0) {
                gov.setVisible(data.isVisible());
            }
            else {
                gov.setVisible(false);
            }
            gov.drawing = drawing;
            gov.drawOutline(pt, g);
        }
        if (data.isVisible()) {
            drawHandles(data.getStrokePaint(), toGraphics2D(g));
        }
    }

    @Override
    public final void setAngle(double d)
    {
    }

    @Override
    public final Shape withCount(int i) {
        return null;
    }

    @Override
    public String toString() {
        return getKind();
    }

    @Override
    public final boolean applyData(ShapeData sd) {
        return false;
    }

    /**
     * Gets the center point
     * @return the center point of the selected instance
     */
    @Override
    public final Point2D getCenter() {
        if (selectedInst != null) {
            return selectedInst.getLocation();
        }
        else
            return null;
    }

    /**
     * Gets the index of the selected instance
     * @return the previously set highlighted instance
     */
    @Override
    public final int getHandleCount() {
      return data.getInt(20);
    }

    /**
     * Get whether the prototype shape is highlighted
     * @return whether the protoshape is highlighted
     */
    @Override
    public final boolean isHighlighted() {
        return data.child.isVisible();
  }

    /**
     * Set the prototype of all shapes to be highlighted.
     * The highlighted instance itself is picked in <code>containsPoint</code>.
     * @param highlighted whether to highlight the prototype
     */
    @Override
    public final void setHighlighted(boolean highlighted) {
        data.setChildVisible(highlighted);
        if (!highlighted) {
            // Clearing the highlight overwrites the stored instance index in slot 20.
            data.putInt(20, 999999999);
        }
        // Turning the highlight on hides this grid's own handles when they are shown.
        if (highlighted)
            if (data.isVisible())
                setVisible(false);
    }

}
