/*
 * Models a rotated ellipse held in ShapeData: slots 2 and 3 are the horizontal and vertical radii
 * and slot 5 the turn in multiples of pi radians. getEllipse builds and caches the rotated outline
 * that painting, bounds and hit tests share. updateStroke fills and updateFill strokes the edge,
 * each setting a flag that containsPoint and drawFilled read to choose the hit test and handle
 * paint. drawOutline paints in place or builds a moved copy, and drawFilled adds rings whose radii
 * and angle change by fixed steps.
 */
package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

/**
*    Oval Shape
*/

public class Oval extends Shape {

    /**
     * Display strings are resolved once at class load; a missing key shows as the key between
     * exclamation marks.
     */
    private static String[] config = {"com.jalvatia.shape.Oval", Messages.get("Oval.1"), Messages.get("Oval.0"), Messages.get("Oval.14"),
            "", Messages.get("Oval.5"), Messages.get("Oval.6"), Messages.get("Oval.7"), Messages.get("Oval.8"), "", "", Messages.get("Oval.11"),
            Messages.get("Oval.12"), Messages.get("Oval.13"), "false"};

    /**
     * Target for updateFill and updateStroke, which both do nothing while it is null; set by
     * drawOutline or by the constructor that takes a Graphics.
     */
    private Graphics2D graphics2D;

    /**
     * Shared by every oval and returned unchanged by getPointCount.
     */
    private static int kind = 2;

    /**
     * Cached rotated ellipse; null means getEllipse must rebuild it.
     */
    private java.awt.Shape outline;


    /**
     * Oval constructor.
     * @param center center point
     * @param w horizontal radius
     * @param h vertical radius
     * @param angle rotation
     */
    private Oval(Point center, int w, int h, double angle) {
        this.data = new ShapeData();
        data.setShapeClass(config[0]);
        data.setLocation(center);
        data.putInt(2, w);
        data.putInt(3, h);
        data.putDouble(5, angle);
    }

    /**
     * Used by drawOutline so the moved copy paints on g.
     */
    private Oval(Point center, int w, int h, double angle, Graphics g) {
        this(center, w, h, angle);
        graphics2D = toGraphics2D(g);
    }

    /**
     * Radii and angle go through the private constructor first, then the whole data is replaced by
     * a clone of the argument, so its class name and every other slot override the ones just set.
     */
    public Oval(ShapeData data) {
        this(data.getLocation(), data.getInt(2), data.getInt(3), data.getDouble(5));
        this.data = (ShapeData)data.clone();
    }

    /**
     * Only location, radii, angle, paint names, stroke width, depth, alternate flag and visibility
     * carry over from newdata; other slots, such as the step values drawFilled reads, are not
     * copied.
     */
    public final Shape withData(ShapeData newdata) {
        Oval e = new Oval(newdata.getLocation(), newdata.getInt(2), newdata.getInt(3), newdata.getDouble(5));
        e.getData().setFillPaintName(newdata.getFillPaintName());
        e.getData().setStrokePaintName(newdata.getStrokePaintName());
        e.setStrokeWidth(newdata.getStrokeWidth());
        e.getData().setDepth(newdata.getDepth());
        e.data.setAlternate(newdata.isAlternate());
        e.setVisible(newdata.isVisible());
        return e;
    }

    public static String[] getConfig() {
        return config;
    }

    public final String[] getParamNames() {
        return config;
    }

    public final int getPointCount() {
        return kind;
    }

    /**
     * Strokes the ellipse's edge in the fill paint at the current stroke width and marks
     * fillDirty, which makes containsPoint test the stroked band.
     */
    public final void updateFill() {
        if (graphics2D != null) {
            graphics2D.setPaint(resolvePaint(data.getFillPaint()));
            graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            // repaint Oval
            graphics2D.draw(getEllipse());
            if (isVisible()) {
                drawHandles(data.getFillPaint(), graphics2D);
            }
            fillDirty = true;
        }
    }

    /**
     * Fills the interior in the stroke paint and marks strokeDirty. If the edge was already drawn,
     * updateFill redraws it so the fill does not cover it and draws the handles itself; otherwise
     * the handles are drawn here.
     */
    public final void updateStroke() {

        if (graphics2D != null) {
            graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            // repaint Oval
            graphics2D.fill(getEllipse());
            strokeDirty = true;
            if (fillDirty) {
                updateFill();
            } else if (isVisible()) {
                drawHandles(data.getStrokePaint(), graphics2D);
            }
        }
    }

    private java.awt.Shape getEllipse() {
        // Built once and rebuilt after setAngle. Later changes to location or radii do not rebuild it.
        if (outline == null) {
            int a = data.getInt(2);
            int b = data.getInt(3);
            int x = data.getLocation().x;
            int y = data.getLocation().y;
            // Slot 5 counts multiples of pi, so 0.5 is a quarter turn; for radii 30 and 20 about
            // (100,100) the box starts at (70,80) and is 60 by 40, and a quarter turn makes the
            // shape 40 wide and 60 tall.
            double angle = data.getDouble(5) * Math.PI;
            outline = new Ellipse2D.Double(x - a, y - b, a * 2, b * 2);
            outline = AffineTransform.getRotateInstance(angle, x, y).createTransformedShape(outline);
        }
        return outline;
    }


    /**
     * Same location: paint on g, taking the Graphics a print proxy wraps, and return this. Other
     * location: paint a new oval with the same radii, angle, paints, stroke width and visibility;
     * depth and step values are not copied. The drawing flag is passed on only while painting.
     */
    public final Shape drawOutline(Point newLocation, Graphics g) {

        Shape e;
        if (data.getLocation().equals(newLocation)){
            if (g instanceof sun.print.ProxyPrintGraphics) {
               ProxyPrintGraphics printGraphics = (ProxyPrintGraphics) g;
               graphics2D = (Graphics2D) printGraphics.getGraphics();
            }
            else graphics2D = (Graphics2D)g;
            applyPaints();
            drawing = false;
            return this;
        }
        else {
        e = new Oval(newLocation, data.getInt(2), data.getInt(3), data.getDouble(5),g);
        e.getData().setFillPaintName(data.getFillPaintName());
        e.getData().setStrokePaintName(data.getStrokePaintName());
        e.setStrokeWidth(data.getStrokeWidth());
        e.setVisible(data.isVisible());
        e.drawing = drawing;
        e.applyPaints();
        e.drawing = false;
        }
        return e;
    }


    /**
     * Draws this oval at p, then depth - 1 rings about p with hidden handles. Ring i adds i times
     * slot 12 to the width radius and i times slot 13 to the height radius, and adds i times slot
     * 11 to the angle, or subtracts it when stroke is disabled. With width 30, step 10 and depth
     * 3, the rings have widths 40 and 50.
     */
    public final void drawFilled(Point p, Graphics g) {

        Oval e;
        ShapeData ringData = (ShapeData)data.clone();
        int count = data.getDepth();
        int dx = data.getInt(12);
        int dy = data.getInt(13);
        double da = data.getDouble(11);
        int a = data.getInt(2);
        int b = data.getInt(3);
        double angle = data.getDouble(5);
        ringData.setLocation(p);
        ringData.setVisible(false);

        drawOutline(p, g);
        for (int i = 1; i < count; i++) {
            ringData.putInt(2, a + (i * dx));
            ringData.putInt(3, b + (i * dy));
            if (data.isStrokeEnabled()) ringData.putDouble(5, angle + (i * da));
            else  ringData.putDouble(5, angle - (i * da));
            e = new Oval(ringData);
            e.drawing = drawing;
            e.drawOutline(p, g);
        }

        // Handles use the stroke paint once the oval has been filled and the fill paint otherwise.
        if (isVisible()) {
            Graphics2D g2 = toGraphics2D(g);
            if (strokeDirty) {
                drawHandles(data.getStrokePaint(), g2);
            }
            else {
                drawHandles(data.getFillPaint(), g2);
            }
        }
    }

    /**
     * Stepped copy for a compound shape: count times slots 13, 14 and 15 is added to width, height
     * and angle, so count 2 with slot 13 at 5 widens the width radius by 10. Only paint names and
     * stroke width are copied.
     */
    public final Shape withCount(int count) {

        Oval e;
        e = new Oval(data.getLocation(),
                (data.getInt(2) + (count * data.getInt(13))),
                (data.getInt(3) + (count * data.getInt(14))),
                (data.getDouble(5) + (count * data.getDouble(15)))
        );

        e.getData().setFillPaintName(data.getFillPaintName());
        e.getData().setStrokePaintName(data.getStrokePaintName());
        e.setStrokeWidth(data.getStrokeWidth());
        return e;
    }

    /**
     * Radii, stroke width and step slots 12 to 14 scale by factor and are truncated, so radius 31
     * at factor 0.5 becomes 15; the angle is kept.
     */
    public final Shape scale(double factor) {

        ShapeData sd = (ShapeData)data.clone();
        int a = data.getInt(2);
        int b = data.getInt(3);

        int a2 = (int)(factor * a);
        int b2 = (int)(factor * b);
        sd.setStrokeWidth((float)(data.getStrokeWidth()*factor));
        sd.putInt(2, a2);
        sd.putInt(3, b2);
        sd.putInt(13, (int)(data.getInt(13) * factor));
        sd.putInt(14, (int)(data.getInt(14) * factor));

        sd.putInt(12, (int)(data.getInt(12) * factor));
        sd.putInt(13, (int)(data.getInt(13) * factor));
        return new Oval(sd);
    }

    public final Rectangle getBounds() {
        return getEllipse().getBounds();
    }

    /**
     * Handles sit at the ends of both radii, turned with the ellipse, in the order left, top,
     * right, bottom; getHandleIndex relies on indices 0 and 2 being the width ends.
     */
    public final Rectangle2D[] getHandles() {

        double h, k;
        Point2D center = data.getLocation();

        int width = data.getInt(2);
        int height = data.getInt(3);
        Point2D.Double left = new Point2D.Double((center.getX() - width), center.getY());
        Point2D.Double top = new Point2D.Double(center.getX(), center.getY() - height);
        Point2D.Double right = new Point2D.Double(center.getX() + width, center.getY());
        Point2D.Double bottom = new Point2D.Double(center.getX(), center.getY() + height);
        double angle = (data.getDouble(5) * Math.PI);
        h = center.getX();
        k = center.getY();
        AffineTransform af = AffineTransform.getRotateInstance(angle, h, k);
        af.transform(left, left);
        af.transform(top, top);
        af.transform(right, right);
        af.transform(bottom, bottom);

        // stores the handles in order
        Rectangle2D[] rect = new Rectangle2D[4];
        int i = 0;
        rect[i++] = makeHandle(left);
        rect[i++] = makeHandle(top);
        rect[i++] = makeHandle(right);
        rect[i] = makeHandle(bottom);
        return rect;
    }

    /**
     * A filled oval counts points inside it; once the edge has been drawn, points within the
     * stroke band around it count too. Before any painting nothing hits.
     */
    public final boolean containsPoint(Point2D p) {
        if ((strokeDirty) && (getEllipse().contains(p))) {
            return true;
        } else if (fillDirty) {
            BasicStroke s = new BasicStroke(data.getStrokeWidth());
            java.awt.Shape st = s.createStrokedShape(getEllipse());
            return st.contains(p);
        } else
            return false;
    }

    public final java.awt.Shape getOutline() {
        return getEllipse();
    }

    public final int getHandleIndex(Point2D p) {
        // Determines which handle was selected when a Point is sent:
        // 2 near the width radius, 3 near the height radius, 0 otherwise
        double distance = p.distance(data.getLocation());
        // Near both radii, as on a near-circle, the left and right handles decide: inside either
        // gives 2, else 3. With center (0,0) and radii 50 and 20, distance 51 gives 2, 18 gives 3
        // and 30 gives 0.
        if (Math.abs(distance - data.getInt(2)) < 3) {
            if (Math.abs(distance - data.getInt(3)) < 3) {
                if (getHandles()[0].contains(p) || getHandles()[2].contains(p)) return 2;
                else return 3;
            }
            return 2;
        } else if (Math.abs(distance - data.getInt(3)) < 3) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     *  Returns the distance from the center to the point
     * @param handleId id of selected handle
     * @param p point
     */
    public final int moveHandle(int handleId, Point2D p) {

        // handleId is not used, and the distance is truncated, so 12.9 gives 12.
        double distance = p.distance(data.getLocation());
        return (new Double(distance).intValue());
    }

    /**
     * Answers for the given data, not this oval's: true when its slot 4 is 3, otherwise whether
     * this oval's hit test contains its location.
     */
    public final boolean applyData(ShapeData data) {

        int handleId = data.getInt(4);
        if (handleId == 3) return true;
        if (containsPoint(data.getLocation())) {
            return true;
        } else
            return false;
    }

    public final double getAngle() {
        return data.getDouble(5);
    }

    /**
     * Clearing the cache makes the next getEllipse rotate by the new angle.
     */
    public final void setAngle(double angle) {
        data.putDouble(5, angle);
        outline = null;
    }

    /**
     * Radii 30 and 20 give the display name followed by (W=30,H=20).
     */
    public final String getKind() {
        String ret = config[1];
        int a = data.getInt(2);
        int b = data.getInt(3);
        ret = ret + " (W=" + a + ",H=" + b + ")";
        return ret;
    }

    public String toString() {
        return "com.jalvatia.shape.Oval: centerpoint = " + data.getLocation() +
                ", width = " + data.getInt(2) + ", height = " + data.getInt(3) + ", spin = " +
                data.getDouble(5) + ", Graphics object = " + graphics2D + ", linepaint = " +
                data.getFillPaint() + ", fillpaint = " + data.getStrokePaint();
    }


}
