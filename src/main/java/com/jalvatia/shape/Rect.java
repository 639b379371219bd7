package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

/**
 * Class for displaying a rectangle
 */

public class Rect extends Shape
{
    /**
     * Index 0 is the class name written into every instance's data. getConfig and getParamNames
     * return this same array.
     */
    private static String[] config = {
        "com.jalvatia.shape.Rect",
        Messages.get("Rect.1"),
        Messages.get("Rect.0"),
        Messages.get("Rect.14"),
        "",
        Messages.get("Rect.5"),
        Messages.get("Rect.6"),
        Messages.get("Rect.7"),
        Messages.get("Rect.8"),
        "",
        "",
        Messages.get("Rect.11"),
        Messages.get("Rect.12"),
        Messages.get("Rect.13"),
        "false"
    };
    private static int typeId = 2;
    private java.awt.Shape outline;
    private Graphics2D graphics2D;

    private Rect(Point location, int width, int height, double angle) {
        data = new ShapeData();
        data.setShapeClass(config[0]);
        data.setLocation(location);
        data.putInt(2, width);
        data.putInt(3, height);
        data.putDouble(5, angle);
    }

    //  get the outline around the center position, rotated by the specified amount
    private java.awt.Shape getRectangle() {
        // The outline is cached on first use and reset only by setAngle. Size or location changes
        // show only through a new Rect.
        if (outline == null) {
        // Slots 2 and 3 act as half-width and half-height, and << 1 doubles them. Width 40 and
        // height 25 at (100,100) span x 60..140 and y 75..125.
        outline = new Rectangle2D.Double(data.getLocation().getX() - data.getInt(2),
                data.getLocation().getY() - data.getInt(3),
                data.getInt(2) << 1, data.getInt(3) << 1);

        // Here the spin is multiplied by π, not 2π as in PointedDoor, so 1.0 is a half turn and
        // 0.5 is a quarter turn.
        AffineTransform xform = AffineTransform.getRotateInstance(data.getDouble(5) * Math.PI,
                data.getLocation().getX(), data.getLocation().getY());
        outline = xform.createTransformedShape(outline);
          }
          return outline;
    }

    private Rect(Point location, int width, int height, double angle, Graphics g) {
        this(location, width, height, angle);
        graphics2D = toGraphics2D(g);
    }

    public Rect(ShapeData data) {
        this(data.getLocation(), data.getInt(2), data.getInt(3), data.getDouble(5));
        // Replacing the data built by this(...) is safe because the outline is not built until
        // getRectangle first runs.
        this.data = (ShapeData) data.clone();
    }

    @Override
    public final Shape withData(ShapeData data) {
        // Only location, sizes, spin, paint names, stroke width, depth and alternate are copied
        // onto fresh data. The step slots of the given data are not carried over.
        Rect shape = new Rect(data.getLocation(), data.getInt(2), data.getInt(3), data.getDouble(5));
        shape.getData().setFillPaintName(data.getFillPaintName());
        shape.getData().setStrokePaintName(data.getStrokePaintName());
        shape.setStrokeWidth(data.getStrokeWidth());
        shape.getData().setDepth(data.getDepth());
        shape.data.setAlternate(data.isAlternate());
        return shape;
    }

    public static String[] getConfig() {
        return config;
    }

    @Override
    public final String[] getParamNames() {
        return config;
    }

    @Override
    public final int getPointCount() {
        return typeId;
    }

    @Override
    public final void updateFill() {
        if (graphics2D != null) {
            graphics2D.setPaint(resolvePaint(data.getFillPaint()));
            graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);

            graphics2D.draw(getRectangle());
            if (isVisible())
                drawHandles(data.getFillPaint(), graphics2D);
            fillDirty = true;
        }
    }

    @Override
    public final void updateStroke() {
        if (graphics2D != null) {
            // No stroke is set here, because fill ignores it.
            graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);

            graphics2D.fill(getRectangle());
            strokeDirty = true;
            if (fillDirty)
                updateFill();
            else if (isVisible())
                drawHandles(data.getStrokePaint(), graphics2D);
        }
    }

    @Override
    public final Shape drawOutline(Point location, Graphics g) {
        if (data.getLocation().equals(location)) {
            if (g instanceof ProxyPrintGraphics)
                graphics2D = (Graphics2D) ((ProxyPrintGraphics)g).getGraphics();
            else
                graphics2D = (Graphics2D) g;
            applyPaints();
            drawing = false;
            return this;
        }
        else {
            // Only paint names, stroke width and visibility are carried to the new Rect at the
            // other location.
            Rect shape = new Rect(location, data.getInt(2), data.getInt(3), data.getDouble(5), g);
            shape.getData().setFillPaintName(data.getFillPaintName());
            shape.getData().setStrokePaintName(data.getStrokePaintName());
            shape.setStrokeWidth(data.getStrokeWidth());
            shape.setVisible(data.isVisible());
            shape.drawing = drawing;
            shape.applyPaints();
            shape.drawing = false;
            return shape;
        }
    }

    @Override
    public final void drawFilled(Point location, Graphics g) {
        ShapeData newData = (ShapeData)data.clone();

        //  Get the depth and the step sizes
        int depth = data.getDepth();
        // Copy i gets width + slot 12 × i and height + slot 13 × i. Slot 11 steps the spin.
        int widthStep = data.getInt(12);
        int heightStep = data.getInt(13);
        double spinStep = data.getDouble(11);

        int width = data.getInt(2);
        int height = data.getInt(3);
        double spin = data.getDouble(5);

        // Create a copy of the shape for drawing and make it invisible
        newData.setLocation(location);
        newData.setVisible(false);

        //  This is the first object, so just draw it directly
        drawOutline(location, g);

        // draw the stepped copies (1 -> depth)
        for (int i = 1; i < depth; ++i) {
            //  compute the new width/height
            newData.putInt(2, width + (widthStep * i));
            newData.putInt(3, height + (heightStep * i));

            if (data.isStrokeEnabled())
                newData.putDouble(5, spin + (spinStep * i));
            else
                newData.putDouble(5, spin - (spinStep * i));


            //  Create the new shape for drawing
            Rect sub = new Rect(newData);
            // The constructor cloned newData, so changing it on the next pass leaves this copy
            // unchanged.
            sub.drawing = drawing;
            sub.drawOutline(location, g);
        }

        if (isVisible()) {
            if (strokeDirty)
                drawHandles(data.getStrokePaint(),toGraphics2D(g));
            else
                drawHandles(data.getFillPaint(),toGraphics2D(g));
        }
    }

    //  Creates a new shape whose width, height and spin are stepped by count

    @Override
    public final Shape withCount(int count) {
        // Example: width 30, slot 13 = 4 and count 2 give 38. Height steps by slot 14 and spin by
        // slot 15.
        Rect sub = new Rect(data.getLocation(),data.getInt(2) +  data.getInt(13) * count, data.getInt(3) + data.getInt(14) * count,
                data.getDouble(5) + data.getDouble(15) * count);
        sub.getData().setFillPaintName(data.getFillPaintName());
        sub.getData().setStrokePaintName(data.getStrokePaintName());
        sub.setStrokeWidth(data.getStrokeWidth());

        return sub;
    }

    @Override
    public final Shape scale(double factor) {
        //  This resizes the shape.  It does not rotate it.
        ShapeData sd = (ShapeData)data.clone();

        int w = data.getInt(2);
        int h = data.getInt(3);
        //  The 'factor' variable represent a multiplier, not an additive measure
        w = (int) (factor * w);
        // The casts truncate toward zero. factor = 0.5 with width 41 gives 20.
        h = (int) (factor * h);


        // configure the pen to get a nice line.  Note that getStrokeWidth is a float, not an int
        float s = (float) (factor * data.getStrokeWidth());
        sd.setStrokeWidth(s);

        sd.putInt(2,w);
        sd.putInt(3,h);

        // scale the interpolation parameters along with the size
        int iw = data.getInt(13);
        int ih = data.getInt(14);

        iw = (int) (factor * iw);
        ih = (int) (factor * ih);


        sd.putInt(13,iw);
        sd.putInt(14,ih);

        // Slot 13 is read again here, after it was written above, so this read sees the value
        // already scaled.
        int x = data.getInt(12);
        int y = data.getInt(13);
        x = (int) (factor * x);
        y = (int) (factor * y);

        sd.putInt(12,x);
        sd.putInt(13,y);

        return new Rect(sd);
    }

    @Override
    public final Rectangle getBounds(){
        return getRectangle().getBounds();
    }

    @Override
    public final Rectangle2D[] getHandles(){
        // The handles are at the top, right, bottom, left
        Point2D.Double[] handles = new Point2D.Double[4];

        Rectangle2D[] realHandle = new Rectangle2D[4];
        Point location = data.getLocation();
        // Before rotation, top and bottom handles sit at height from the centre and right and left
        // at width. They turn by spin × π about the location, the same as the outline, so they
        // stay at the edge midpoints.
        double x = location.getX();
        double y = location.getY();

        //  Number from the top, counting around clockwise

        //top
        handles[0] = new Point2D.Double(x, y - data.getInt(3));
        //right
        handles[1] = new Point2D.Double(x + data.getInt(2), y);
        //bottom
        handles[2] = new Point2D.Double(x, y + data.getInt(3));
        //left
        handles[3] = new Point2D.Double(x - data.getInt(2), y);

        // figure out the angle and convert to radians
        double theta = data.getDouble(5) * Math.PI;
        // create the coordinate rotation matrix
        AffineTransform xform = AffineTransform.getRotateInstance(theta, x, y);

        //  adjust each handle coordinate based on the rotation matrix.  Length of handle not affected
        for(int i = 0; i < 4; i++){
            xform.transform(handles[i], handles[i]);
            realHandle[i] = makeHandle(handles[i]);
        }
        return realHandle;
    }

    @Override
    public final boolean containsPoint(Point2D point) {
        // An interior hit counts only after a stroke pass. After only a fill pass, a band of
        // stroke width around the edge counts. Otherwise the result is false.
        if (strokeDirty){
            return getRectangle().contains(point);
        }
        else if (this.fillDirty){
            BasicStroke bs = new BasicStroke(data.getStrokeWidth());
            java.awt.Shape stroke = bs.createStrokedShape(getRectangle());
            return stroke.contains(point);
        }
        return false;
    }

    //  provides a shape, its outline
    @Override
    public final java.awt.Shape getOutline(){
        return getRectangle();
    }

    /**
     * Width, height and distance are compared within 3 px. Width 50, height 52 and distance 51
     * match both, so the top and bottom handles decide between 3 and 2. When neither matches, the
     * result is 0.
     */
    @Override
    public final int getHandleIndex(Point2D point){
        // h is the length from center
        double h = point.distance(data.getLocation());

        //  check if it is close to (within a tolerance value of 3) both the width and the height
        if (Math.abs(h -data.getInt(2))<3
                && Math.abs(h-data.getInt(3))<3){
            // getHandles recomputes all four handles on each call.
            if ( !getHandles()[0].contains(point) && !getHandles()[2].contains(point) ){
                return 2;
            }
            else {return 3;}
        }
        if ( Math.abs(h-data.getInt(2))<3){
            return 2;
        }
        if ( Math.abs(h-data.getInt(3))<3){
            return 3;
        }
        return 0;
    }

    @Override
    public final int moveHandle(int index, Point2D point){
        // calulate distance between point and center of the shape, truncated
        double h = point.distance(data.getLocation());
        // intValue truncates toward zero. A distance of 30.7 gives 30.
        return new Double(h).intValue();
    }

    @Override
    public final boolean applyData(ShapeData data){
        // When slot 4 holds 3, this is true whatever the location. Otherwise it depends on
        // containsPoint, and so on which passes have run.
        if (data.getInt(4) != 3
                && !containsPoint(data.getLocation())) {
            return false;
        }
        return true;
    }

    @Override
    public final double getAngle(){
        return data.getDouble(5);
    }
    @Override
    public final void setAngle(double a){
        data.putDouble(5,a);
        outline = null;
    }

    @Override
    public final String getKind() {
        return config[1] + " (W=" + data.getInt(2) +
                ",H=" + data.getInt(3) + ")";
    }

    @Override
    public String toString() {
        return "com.jalvatia.shape.Rectangle: " +
                "centerpoint = " + data.getLocation() +
                ", width = " + data.getInt(2) +
                ", height = " + data.getInt(3) +
                ", spin = " + data.getDouble(5) +
                ", Graphics object = " + graphics2D +
                ", linepaint = " + data.getFillPaint() +
                ", fillpaint = " + data.getStrokePaint();
    }
}
