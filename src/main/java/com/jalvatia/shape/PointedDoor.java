/*
 * Describes a pointed doorway outline centred on a location. The height in data slot 2 scales a
 * fixed closed path of lines and cubic curves, and slot 5, read as a fraction of a full turn,
 * rotates it about the location. The rotated path is cached in outline and shared by drawing,
 * bounds, hit testing and getOutline, while getHandles rebuilds thirteen of the path's points on
 * its own. A graphics context must be attached through drawOutline before updateFill or
 * updateStroke draw anything. scale, withCount, withData and drawOutline at a new location return
 * new instances built from cloned data rather than changing this one.
 */
package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

/**
 * Creates a pointed doorway shape
 */

public class PointedDoor extends Shape {

    /**
     * Returned as is by getConfig and getParamNames; element 0 is the class name the constructor
     * writes into each instance's data, and the trailing comments give the data slot each later
     * entry describes.
     */
    private static String [] config = {
            "com.jalvatia.shape.PointedDoor",
            "Doorway - Pointed",
            "Height:f:0:v",                                 //  2 height of pointed doorway, int
            "",                                             //  3
            "",                                             //  4
            Messages.get("Heart.5"),                        //  5 spin angle of pointed doorway, double
            Messages.get("Heart.6"),                        //  6
            "Height Step:f:-30:30",                         //  7
            "",                                             //  8
            "",                                             //  9
            "",                                             // 10
            "",                                             // 11
            Messages.get("Heart.12"),                       // 12
            Messages.get("Heart.13"),                       // 13
            "false"                                         // 14
    };
    /**
     * Static and shared by every instance; getPointCount returns it.
     */
    private static int typeId = 1;

    /**
     * Null until buildOutline first runs; each method that reads it builds it on demand when null.
     */
    private java.awt.Shape outline;
    /**
     * Set only by drawOutline; while it is null, updateFill and updateStroke do nothing.
     */
    private Graphics2D graphics2D;

    /**
     * Keeps a clone of the given data rather than the caller's object, then overwrites its shape
     * class with config[0].
     */
    public PointedDoor(ShapeData data) {
        super();
        this.data = (ShapeData) data.clone();
        this.data.setShapeClass(config[0]);
    }

    @Override
    public final Shape withData(ShapeData data) {
        // A fresh instance, so its cached outline and graphics context start out null.
        return new PointedDoor(data);
    }

    /**
     * Finds the Shape that outlines the pointed door and sets it to outline
     */
    private void buildOutline() {
        //  The outline is built upright, pointed end up, scaled by the height, then rotated by the spin
        int h = data.getInt(2);
        Point location = data.getLocation();

        GeneralPath path = new GeneralPath();
        // Starts at the bottom-left corner (x - 0.5h, y + h); with h = 100 at location (200,200)
        // that is (150,300). The left side climbs to the apex at (x, y - h), and the right side
        // mirrors it down to (x + 0.5h, y + h).
        path.moveTo(location.x - 0.5f * h, location.y + 1f * h);
        path.lineTo(location.x - 0.8f * h, location.y + 0.17f * h);
        path.curveTo(location.x - 0.8f * h, location.y + 0.17f * h, location.x - 0.85f * h, location.y - 0.0f * h,
                location.x - 0.8f * h, location.y - 0.17f * h);
        path.curveTo(location.x - 0.75f * h, location.y - 0.3f * h, location.x - 0.58f * h, location.y - 0.27f * h,
                location.x - 0.58f * h, location.y - 0.27f * h);
        path.curveTo(location.x - 0.58f * h, location.y - 0.27f * h, location.x - 0.61f * h, location.y - 0.43f * h,
                location.x - 0.55f * h, location.y - 0.55f * h);
        path.curveTo(location.x - 0.49f * h, location.y - 0.66f * h, location.x - 0.25f * h, location.y - 0.74f * h,
                location.x - 0.13f * h, location.y - 0.83f * h);
        // Ends at the apex; the following curves repeat the left side's points with the x offsets
        // negated.
        path.curveTo(location.x - 0.0f * h, location.y - 0.93f * h, location.x - 0.0f * h, location.y - 1f * h,
                location.x - 0.0f * h, location.y - 1f * h);
        path.curveTo(location.x - 0.0f * h, location.y - 1f * h, location.x + 0.0f * h, location.y - 0.93f * h,
                location.x + 0.13f * h, location.y - 0.83f * h);
        path.curveTo(location.x + 0.25f * h, location.y - 0.74f * h, location.x + 0.49f * h, location.y - 0.66f * h,
                location.x + 0.55f * h, location.y - 0.55f * h);
        path.curveTo(location.x + 0.61f * h, location.y - 0.43f * h, location.x + 0.58f * h, location.y - 0.27f * h,
                location.x + 0.58f * h, location.y - 0.27f * h);
        path.curveTo(location.x + 0.58f * h, location.y - 0.27f * h, location.x + 0.75f * h, location.y - 0.3f * h,
                location.x + 0.8f * h, location.y - 0.17f * h);
        path.curveTo(location.x + 0.85f * h, location.y - 0.0f * h, location.x + 0.8f * h, location.y + 0.17f * h,
                location.x + 0.8f * h, location.y + 0.17f * h);
        path.lineTo(location.x + 0.5f * h, location.y + 1f * h);
        // Closing adds the straight bottom edge from the bottom-right corner back to the start.
        path.closePath();

        // Slot 5 counts whole turns: 0.25 becomes 0.25 × 2π = π/2 radians, a quarter turn about
        // the location.
        AffineTransform xform = AffineTransform.getRotateInstance(data.getDouble(5) * 2.0 * Math.PI,
                data.getLocation().getX(), data.getLocation().getY());
        outline=xform.createTransformedShape(path);
    }


    @Override
    public final void updateFill() {
        if (graphics2D != null)  {
            // The outline is built once and only setAngle clears it. Changed height or location
            // show only on a new instance, as made by withData, withCount, scale or
            // drawOutline.
            if (outline == null)  buildOutline();

            // The outline's edge is drawn with the fill paint at the current stroke width.
            graphics2D.setPaint(resolvePaint(data.getFillPaint()));
            graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            graphics2D.draw(outline);

            if (isVisible())
                drawHandles(data.getFillPaint(), graphics2D);
            // Once set, containsPoint counts points on the stroked edge as hits.
            fillDirty = true;
        }
    }
    @Override
    public final void updateStroke(){
        if (graphics2D != null) {
            if (outline == null)  buildOutline();
            graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
            graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            // The interior is filled with the stroke paint.
            graphics2D.fill(outline);

            // strokeDirty enables interior hits. If the edge was drawn earlier, updateFill redraws
            // it over the new fill and draws the handles itself, so handles are drawn here only
            // otherwise.
            strokeDirty = true;
            if (fillDirty)
                updateFill();
            else if (isVisible())
                drawHandles(data.getStrokePaint(), graphics2D);
        }
    }

    @Override
    public final double getAngle() { return data.getDouble(5); }
    @Override
    public final void setAngle(double newAngle) {data.putDouble(5,newAngle); outline = null;}


    //  the outline is already rotated, so its bounds include the angle
    @Override
    public final Rectangle getBounds(){
        if (outline==null) buildOutline();
        return outline.getBounds();
    }

    @Override
    public final Rectangle2D[] getHandles(){

        //  Returns 13 handles placed along the outline

        Point location = data.getLocation();

        int h = data.getInt(2);  //h is the height

        // handle points before rotation
        Point2D.Double[] point = new Point2D.Double[13];

        // Points 0 to 12 are the path's line and curve end points in path order, from bottom-left
        // through the apex at index 6 to bottom-right; control points are left out.
        point[0] = new Point2D.Double(location.x-0.5f*h,location.y+1f*h);
        point[1] = new Point2D.Double(location.x-0.8f*h,location.y+0.17f*h);
        point[2] = new Point2D.Double(location.x-0.8f*h,location.y-0.17f*h);
        point[3] = new Point2D.Double (location.x-0.58f*h,location.y-0.27f*h);
        point[4] = new Point2D.Double (location.x-0.55f*h,location.y-0.55f*h);
        point[5] = new Point2D.Double(location.x-0.13f*h,location.y-0.83f*h);

        point[6]=new Point2D.Double (location.x-0f*h,location.y-1f*h);

        point[7] = new Point2D.Double (location.x+0.13f*h,location.y-0.83f*h);
        point[8] = new Point2D.Double(location.x+0.55f*h,location.y-0.55f*h);
        point[9] = new Point2D.Double(location.x+0.58f*h,location.y-0.27f*h);
        point[10] = new Point2D.Double(location.x+0.8f*h,location.y-0.17f*h);
        point[11] = new Point2D.Double(location.x+0.8f*h,location.y+0.17f*h);
        point[12] = new Point2D.Double(location.x+0.5f*h,location.y+1f*h);



        //  note that the angle assumes shape is built vertically
        double theta = data.getDouble(5) * 2.0 * Math.PI;
        //  translate points to where they should actually be placed, based on the angle and the calculated point
        AffineTransform xform = AffineTransform.getRotateInstance(theta, location.x, location.y);
        Rectangle2D[] handle = new Rectangle2D[13];

        for(int i = 0; i < 13; i++){
            // Each point is rotated in place and then turned into a handle rectangle by
            // makeHandle.
            xform.transform(point[i], point[i]);
            handle[i] = makeHandle(point[i]);
        }
        return handle;
    }

    @Override
    public final boolean containsPoint(Point2D point) {
        if (outline == null)  buildOutline();
        // Interior hits count once updateStroke has run; failing that, once updateFill has run, a
        // point hits if it lies within the edge widened to the stroke width. Before either has
        // run, nothing is hit.
        if (strokeDirty && outline.contains(point))
            return true;
        else if (fillDirty){
            BasicStroke bs = new BasicStroke(data.getStrokeWidth());
            java.awt.Shape stroke = bs.createStrokedShape(outline);
            return stroke.contains(point);
        }
        return false;
    }

    @Override
    public final java.awt.Shape getOutline(){
        if (outline == null)
        {
            buildOutline();}
            return outline;
    }


    @Override
    public final int getHandleIndex(Point2D point) {
        // every point maps to handle 2
        return 2;
    }

    @Override
    public final int moveHandle(int index, Point2D point){
        //  distance from the point to the center, truncated
        double h = point.distance(data.getLocation());
        // The index is not used; a point 120.7 from the location returns 120.
        return new Double(h).intValue();
    }

    @Override
    public final boolean applyData(ShapeData data){
        // Data whose slot 4 is 3 is accepted wherever it lies; any other data must have its
        // location hit this shape, so the result depends on which update methods have already run.
        if (data.getInt(4) != 3
                && !containsPoint(data.getLocation())) {
            return false;
        }
        return true;
    }

    public static String[] getConfig() {
        return config;
    }

    @Override
    public final String[] getParamNames(){
        return config;
    }

    @Override
    public final int getPointCount() {
        return typeId;
    }


    @Override
    public final Shape scale(double factor) {
        // The clone leaves this shape unchanged. Height, stroke width and slots 12 and 14 are
        // scaled by factor and truncated: factor = 1.5 with height 101 gives 151.
        ShapeData sd = (ShapeData) data.clone();

        //  The 'factor' variable represent a multiplier, not an additive measure
        //  h == height
        double h = factor * data.getInt(2);

        //  configure the pen to get a nice line.  Note that getStrokeWidth is a float, not an int
        float s = (float) (factor * data.getStrokeWidth());
        // The stroke width is scaled without truncation: 2.0 with factor 1.5 gives 3.0.
        sd.setStrokeWidth(s);

        int x = data.getInt(12);
        int y = data.getInt(14);

        x = (int) (factor * x);
        y = (int) (factor * y);

        sd.putInt(2, (int) h);
        sd.putInt(12,x);
        sd.putInt(14,y);

        // The location and spin in slot 5 pass through the clone unchanged.
        return new PointedDoor(sd);
    }


    @Override
    public final Shape drawOutline(Point location, Graphics g) {
         // At this shape's own location, this instance takes the context and paints itself; any
         // other location yields a new shape there and leaves this one untouched.
         if (data.getLocation().equals(location)) {
            // A print proxy is unwrapped so that the inner Graphics can be cast to Graphics2D.
            if (g instanceof ProxyPrintGraphics)
                graphics2D = (Graphics2D) ((ProxyPrintGraphics)g).getGraphics();
            else
                graphics2D = (Graphics2D)g;
            applyPaints();
            drawing = false;
            return this;
        }
        else {
            ShapeData newData = (ShapeData) data.clone();
            newData.setLocation(location);
            PointedDoor shape = new PointedDoor(newData);
            shape.graphics2D = toGraphics2D(g);
            // The copy takes this shape's drawing flag only while applyPaints runs and is then
            // reset.
            shape.drawing = drawing;
            shape.applyPaints();
            shape.drawing = false;
            return shape;
        }
    }

    @Override
    public final void drawFilled(Point location, Graphics g) {
        // depth counts this shape plus depth - 1 stepped copies; with depth 1 or less only this
        // shape is drawn.
        int depth = data.getDepth();
        int heightStep = data.getInt(12);
        double spinStep = data.getDouble(11);
        int height = data.getInt(2);
        double spin = data.getDouble(5);

        // Create a copy of the shape for drawing and make it invisible
        ShapeData newData = (ShapeData) data.clone();
        newData.setLocation(location);
        newData.setVisible(false);

        //  The first object is drawn directly
        drawOutline(location, g);

        // draw the stepped copies (1 -> depth)
        for (int i = 1; i < depth; ++i) {
            // Copy i gets height + slot 12 × i: height 80, step 10 and depth 3 give copies of
            // height 90 and 100.
            newData.putInt(2, height + (heightStep * i));

            // With the stroke enabled the spin advances by slot 11 per copy; otherwise it goes
            // backward.
            if (data.isStrokeEnabled())
                newData.putDouble(5, spin + (spinStep * i));
            else
                newData.putDouble(5, spin - (spinStep * i));

            // newData is reused on each pass, but each new instance keeps its own clone, so later
            // puts do not reach earlier copies.
            PointedDoor sub = new PointedDoor(newData);
            sub.drawOutline(location, g);
        }

        // The base shape's handles are drawn last, over the copies, in the stroke paint once the
        // interior has been filled and in the fill paint otherwise.
        if (this.isVisible()){
            if (strokeDirty)
                drawHandles(this.data.getStrokePaint(),toGraphics2D(g));
            else
                drawHandles(this.data.getFillPaint(),toGraphics2D(g));
        }
    }


    @Override
    public final Shape withCount(int count) {
        ShapeData sd = (ShapeData) data.clone();
        int h = data.getInt(2);

        // Example: height 100, slot 14 = 5 and count = 3 give 115. The spin advances by slot 15 × count.
        int dh = data.getInt(14) * count;
        h += dh;

        double angle = data.getDouble(5);
        double da = data.getDouble(15) * count;

        sd.putInt(2, h);
        sd.putDouble(5, angle + da);
        return new PointedDoor(sd);
    }

    @Override
    public final String getDisplayName() {
        return "Pointed Doorway";
    }

    @Override
    public final String getKind() {
        // Height 100 gives "Pointed Doorway (H=100)".
        return "Pointed Doorway" +
                " (H=" + data.getInt(2) + ")";
    }

    @Override
    public String toString() {
        // Includes the graphics context, which is null until drawOutline has run on this instance.
        return "com.jalvatia.shape.PointedDoor: " +
                "centerpoint = " + data.getLocation() +
                ",height = " + data.getInt(2) + "spin = " + data.getDouble(5) +
                ", Graphics object = " + graphics2D +
                ", linepaint = " + data.getFillPaint() +
                ", fillpaint = " + data.getStrokePaint();
    }
}
