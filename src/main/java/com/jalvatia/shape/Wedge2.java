/*
 * Builds and draws a pie wedge: a slice of a circle whose angle in degrees is centred on the three
 * o'clock direction and then turned about the centre by a rotation in full turns. Radius, arc and
 * rotation live in ShapeData under keys 2, 3 and 5. The constructor derives the enclosing square,
 * and getWedge builds the rotated shape on first use and caches it until setAngle clears it.
 * Drawing needs a Graphics2D from drawOutline or the private constructor. updateStroke fills the
 * wedge and updateFill draws its edge, and the flags they set steer hit testing and handle paint.
 */
package com.jalvatia.shape;

import static java.lang.Math.PI;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Wedge2 extends Shape {
    /**
     * Index 0 is the class name written into each instance's data and index 1 the display name
     * used by getKind; getConfig and getParamNames return this same array.
     */
    private static String[] config = {
        "com.jalvatia.shape.Wedge2", Messages.get("Wedge.1"), Messages.get("Wedge2.1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        Messages.get("Wedge.3"), "", Messages.get("Wedge.5"), Messages.get("Wedge.6"), Messages.get("Wedge.7"), Messages.get("Wedge.8"), "", "", //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
        Messages.get("Wedge.11"), Messages.get("Wedge.12"), Messages.get("Wedge.13"), "false" //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
    };

    /**
     * Top-left corner and side of the square enclosing the full circle, in the form Arc2D takes.
     */
    private double originX;
    private double originY;
    private double diameter;

    /**
     * Static count returned by getPointCount, shared by every instance.
     */
    private static int sides = 1;

    /**
     * Target surface for updateFill and updateStroke, which have no null check, so drawOutline or
     * the private Graphics constructor must set it before either runs.
     */
    private Graphics2D g2d;
    /**
     * Cached rotated wedge from getWedge; null means it must be rebuilt.
     */
    private java.awt.Shape arc;

    private Wedge2(Point location, int radius, int arc,
            double rotation, Graphics graphics) {
        this(location, radius, arc, rotation);
        g2d = toGraphics2D(graphics);
    }

    public Wedge2(ShapeData sd) {
        // Builds geometry from keys 2, 3 and 5, then swaps in a clone of the given data so paints,
        // depth and step keys are kept.
        this(sd.getLocation(), sd.getInt(2), sd.getInt(3), sd.getDouble(5));
        this.data = (ShapeData) sd.clone();
    }

    private Wedge2(Point location, int radius, int arc, double rotation) {
        data = new ShapeData();
        data.setLocation(location);
        data.setShapeClass(Wedge2.config[0]);
        data.putInt(2, radius);
        data.putDouble(5, rotation);
        data.putInt(3, arc);
        // Radius 30 at centre (100, 100) gives origin (70, 70) and diameter 60; the left shift
        // doubles the radius.
        originX = location.x - radius;
        originY = location.y - radius;
        diameter = radius << 1;
    }

    public static String[] getConfig() {
        return Wedge2.config;
    }

    @Override
    public final String[] getParamNames() {
        return config;
    }

    @Override
    public final void updateFill() {
        // Draws the wedge edge in the fill paint at the stroke width, then the handles when
        // visible; fillDirty records that the edge is painted.
        g2d.setPaint(resolvePaint(data.getFillPaint()));
        g2d.setStroke(new BasicStroke(data.getStrokeWidth()));
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.draw(getWedge());
        if (isVisible()) {
            drawHandles(data.getFillPaint(), g2d);
        }
        fillDirty = true;
    }

    @Override
    public final void updateStroke() {
        // Fills with the stroke paint, then redraws the edge through updateFill if it had been
        // drawn, so the fill does not hide it; strokeDirty is set only after that.
        g2d.setPaint(resolvePaint(data.getStrokePaint()));
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.fill(getWedge());
        if (fillDirty) {
            updateFill();
        } else if (isVisible()) {
            drawHandles(data.getStrokePaint(), g2d);
        }
        strokeDirty = true;
    }

    // lazily builds the rotated pie-shaped arc
    private java.awt.Shape getWedge() {
        // The shape is built once and cached until setAngle clears it. Later changes to key 3 do
        // not reach it, so a changed wedge needs a new instance.
        if (arc == null) {
            // Starts at half the arc and sweeps by minus the arc, clockwise, so the slice is
            // symmetric about zero degrees: arc 90 spans 45 to -45. Integer division drops half a
            // degree for odd arcs, so arc 91 spans 45 to -46.
            Arc2D.Double arc = new Arc2D.Double(originX, originY, diameter, diameter,
                    data.getInt(3) / 2, -data.getInt(3), Arc2D.PIE);
            AffineTransform transform = new AffineTransform();
            // Rotation is in full turns about the centre: 0.25 turns by PI / 2, which with y
            // pointing down aims the slice straight down.
            transform.rotate(data.getDouble(5) * 2.0 * PI, data.getLocation().getX(), data.getLocation().getY());
            this.arc = transform.createTransformedShape(arc);
        }
        return arc;
    }

    @Override
    public final double getAngle() {
        return data.getDouble(5);
    }

    @Override
    public final int getPointCount() {
        return sides;
    }

    @Override
    public final Shape withData(ShapeData data) {
        // Builds a fresh wedge from the given keys rather than cloning, then copies paint names,
        // stroke width, depth, the alternate flag and visibility; step keys are not carried over.
        Wedge2 wedge = new Wedge2(data.getLocation(),
                data.getInt(2), data.getInt(3), data.getDouble(5));
        wedge.getData().setFillPaintName(data.getFillPaintName());
        wedge.getData().setStrokePaintName(data.getStrokePaintName());
        wedge.setStrokeWidth(data.getStrokeWidth());
        wedge.getData().setDepth(data.getDepth());
        wedge.data.setAlternate(data.isAlternate());
        wedge.setVisible(data.isVisible());
        return wedge;
    }

    @Override
    public final Shape drawOutline(Point l, Graphics g) {
        // At the wedge's own location this instance is reused on the given surface, with a print
        // proxy unwrapped first. Otherwise a moved copy bound to the graphics gets paint names and
        // stroke width, not visibility, and is returned so the caller keeps the wedge actually
        // drawn.
        if (data.getLocation().equals(l)) {
            if (g instanceof sun.print.ProxyPrintGraphics) {
                g2d = (Graphics2D) ((sun.print.ProxyPrintGraphics) g).getGraphics();
            } else {
                g2d = (Graphics2D) g;
            }
            applyPaints();
            drawing = false;
            return this;
        }
        Wedge2 w = new Wedge2(l, data.getInt(2), data.getInt(3),
                data.getDouble(5), g);
        w.getData().setFillPaintName(data.getFillPaintName());
        w.getData().setStrokePaintName(data.getStrokePaintName());
        w.setStrokeWidth(data.getStrokeWidth());
        w.drawing = drawing;
        w.applyPaints();
        w.drawing = false;
        return w;

    }

    @Override
    public final void drawFilled(Point l, Graphics g) {
        // Draws the base wedge, then depth - 1 copies at the same centre whose radius grows by key
        // 12 and arc by key 13 per step: arc 60, step 15 and depth 3 give 60, 75 and 90.
        ShapeData tmpData = (ShapeData) data.clone();
        tmpData.setLocation(l);
        // Copies are built with visibility off, so handles are drawn once at the end.
        tmpData.setVisible(false);
        int count = data.getDepth();
        int radiusStep = data.getInt(12);
        int extentStep = data.getInt(13);
        double rotationStep = data.getDouble(11);
        double rotation = data.getDouble(5);
        int radius = data.getInt(2);
        int extent = data.getInt(3);
        drawOutline(l, g);
        for (int i = 1; i < count; i++) {
            tmpData.putInt(2, radius + radiusStep * i);
            tmpData.putInt(3, extent + extentStep * i);
            // The stroke-enabled flag picks the turn direction: copy i rotates by i times key 11,
            // added when set and subtracted otherwise.
            if (data.isStrokeEnabled()) {
                tmpData.putDouble(5, rotation + rotationStep * i);
            } else {
                tmpData.putDouble(5, rotation - rotationStep * i);
            }
            Wedge2 copy = new Wedge2(tmpData);
            copy.drawing = drawing;
            copy.drawOutline(l, g);
        }
        if (isVisible()) {
            // Handles use the stroke paint once the wedge has been filled, otherwise the fill
            // paint.
            if (strokeDirty) {
                drawHandles(data.getStrokePaint(), toGraphics2D(g));
            } else {
                drawHandles(data.getFillPaint(), toGraphics2D(g));
            }
        }
    }

    @Override
    public final Shape withCount(int count) {
        // The count-th step from per-step keys 14, 13 and 15 for radius, arc and rotation:
        // rotation 0 with key 15 at 0.1 and count 3 gives 0.3 of a turn. Only paint names and
        // stroke width are carried over.
        Wedge2 wedge = new Wedge2(data.getLocation(),
                data.getInt(2)+(data.getInt(14)*count),
                data.getInt(3)+(data.getInt(13)*count),
                data.getDouble(5)+(data.getDouble(15)*count));
        wedge.getData().setFillPaintName(data.getFillPaintName());
        wedge.getData().setStrokePaintName(data.getStrokePaintName());
        wedge.setStrokeWidth(data.getStrokeWidth());
        return wedge;
    }

    @Override
    public final Shape scale(double factor) {
        ShapeData sd = (ShapeData) data.clone();
        // Scales radius, stroke width and the radius steps at keys 12 and 14 by factor. Arc and
        // rotation stay as they are.
        int radius =(int) (factor * data.getInt(2));
        sd.setStrokeWidth((float)(data.getStrokeWidth() *factor));
        sd.putInt(2, radius);
        int nr = data.getInt(12);
        int radiusiter = data.getInt(14);
        sd.putInt(12, (int) (nr * factor));
        sd.putInt(14, (int) (radiusiter * factor));
        // The centre is kept, so the wedge scales about the same point.
        return new Wedge2(sd);
    }

    @Override
    public final Rectangle getBounds() {
        // Bounds of the rotated wedge, centre corner included, without the stroke width.
        return getWedge().getBounds();
    }

    @Override
    public final Rectangle2D[] getHandles() {
        // The endpoints come from the unrotated arc and are then rotated in place by the same turn
        // getWedge applies, so the handles match the drawn wedge.
        Arc2D arc = new Arc2D.Double(originX, originY, diameter, diameter, data.getInt(3) / 2, -data.getInt(3),
                Arc2D.PIE);
        Point center = data.getLocation();
        Point2D start = arc.getStartPoint();
        Point2D end = arc.getEndPoint();
        AffineTransform transform = new AffineTransform();
        transform.rotate(data.getDouble(5) * 2.0 * PI, data.getLocation().getX(), data.getLocation().getY());
        transform.transform(start, start);
        transform.transform(end, end);
        // Handle 0 is the centre, 1 the slice end at +arc/2 before rotation, 2 the end at -arc/2.
        Rectangle2D[] h = new Rectangle2D[3];
        h[0] = makeHandle(center);
        h[1] = makeHandle(start);
        h[2] = makeHandle(end);
        return h;
    }

    @Override
    public final boolean containsPoint(Point2D p) {
        // Once filled, any point inside the wedge counts; if only the edge is painted, the point
        // must fall within a band of the stroke width around it. Before either is painted nothing
        // is hit.
        if (strokeDirty && getWedge().contains(p)) {
            return true;
        } else if (fillDirty) {
            BasicStroke stroke= new BasicStroke(data.getStrokeWidth());
            java.awt.Shape strokedShape = stroke.createStrokedShape(getWedge());
            return strokedShape.contains(p);
        } else {
            return false;
        }
    }

    @Override
    public final java.awt.Shape getOutline() {
        return getWedge();
    }

    @Override
    public final int getHandleIndex(Point2D p) {
        // Every point maps to key 2, so any drag edits the radius.
        return 2;
    }

    @Override
    public final int moveHandle(int handle, Point2D p) {
        double distance = p.distance(data.getLocation());
        // Truncated distance from the centre, used as the new radius whatever handle is passed.
        return new Double(distance).intValue();
    }

    @Override
    public final boolean applyData(ShapeData data) {
        // Accepts the data when its key 4 equals 3 or its location hits this wedge under the
        // containsPoint rules.
        if (data.getInt(4) == 3 || containsPoint(data.getLocation())) {
            return true;
        }
        return false;
    }

    @Override
    public final void setAngle(double ang) {
        data.putDouble(5, ang);
        // Clearing the cache makes the next getWedge use the new rotation; this is the only place
        // the cache is reset.
        arc = null;
    }

    @Override
    public final String getKind() {
        // Reads like "<display name> (R=30)".
        return config[1] + " (R=" + data.getInt(2) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public String toString() {
        // linepaint reports the fill paint and fillpaint the stroke paint, matching how updateFill
        // and updateStroke use them.
        return "com.jalvatia.shape.Wedge2: centerpoint = "+data.getLocation()+ //$NON-NLS-1$
        ", radius = "+data.getInt(2)+", arc = "+data.getInt(3)  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        +", rotation = " + data.getDouble(5) +", linepaint = "+ data.getFillPaint() + ", fillpaint = " //$NON-NLS-1$//$NON-NLS-2$
        +data.getStrokePaint()+", Graphics = "+g2d; //$NON-NLS-1$
    }

}
