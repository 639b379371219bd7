/*
 * Builds a flower-shaped outline from the points and angles inherited from Star, paints it, and
 * makes the derived copies the editor asks for. The private constructor turns the star's points
 * into a closed GeneralPath of cubic curves. Every other copy path (withData, withCount, scale,
 * drawOutline, drawFilled) goes through that constructor, with radius, inner value, petal count
 * and angle read from data slots 2, 3, 4 and 5. Painting needs a Graphics2D, which drawOutline or
 * the Graphics constructor sets; until then updateFill and updateStroke do nothing. Those two
 * methods set fillDirty and strokeDirty, which containsPoint later reads to decide whether the
 * interior or only the drawn line counts as a hit.
 */
package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

/**
 * A flower outline built on a star: every second point of the star is joined
 * to the next one by a cubic curve.
 */
public class Flower3 extends Star {

    /**
     * Parameter labels handed out by getConfig and getParamNames; entry 0 is the class name
     * recorded as the shape class, and entry 1 is the name getKind places after the petal count.
     */
    private static final String[] configStrings = {
        "com.jalvatia.shape.Flower3",
        Messages.get("Flower.1"),
        Messages.get("Flower3.0"),
        Messages.get("Flower3.1"),
        Messages.get("Flower.0"),
        Messages.get("Flower.5"),
        Messages.get("Flower.6"),
        Messages.get("Flower.7"),
        Messages.get("Flower3.2"),
        "", "",
        Messages.get("Flower3.3"),
        Messages.get("Flower.12"),
        Messages.get("Flower.13"),
        "false"
    };

    /**
     * Petal count taken from the constructor's l argument and returned by getPointCount; nothing
     * changes it afterwards.
     */
    private int petals;

    /**
     * Target for updateFill and updateStroke; both return at once while it is null.
     */
    protected Graphics2D graphics2D;

    private static int defaultScale = 50;

    /**
     * Closed path built once in the private constructor; drawing, filling, hit tests and
     * getOutline all use it, so any change of size or angle needs a new instance.
     */
    private java.awt.Shape flowerOutline;

    /**
     * Growth of the divisor that sets how far the curves bulge: each petal beyond three adds 10 to
     * the base of 40.
     */
    private static double petalScale = 10.0D;

    private Flower3(int x, int y, int r, int r2, int l, double d, Graphics g) {
        this(x, y, r, r2, l, d);
        graphics2D = toGraphics2D(g);
    }

    /**
     * Reads centre, radius (slot 2), inner value (slot 3), petal count (slot 4) and angle (slot
     * 5), then replaces the data built by the chained constructor with a clone of the argument, so
     * every slot of the argument wins, the shape class included.
     */
    public Flower3(ShapeData data) {
        this(data.getLocation().x, data.getLocation().y, data.getInt(2),
                data.getInt(3), data.getInt(4), data.getDouble(5));
        this.data = (ShapeData) data.clone();
    }

    private Flower3(int x, int y, int r, int r2, int l, double d) {
        // Star's parameter order puts the petal count before the second radius, hence the swapped
        // arguments.
        super(x, y, r, l, r2, d);
        petals = l;
        data.setShapeClass(configStrings[0]);
        int i = 0;
        float cx1 = 0.0F;
        float cy1 = 0.0F;
        // Control-point offset is r2 / (40 + (l - 3) * 10) * r, truncated; for example r=100,
        // r2=20, l=5 gives 20/60*100, so p=33, and more petals give a larger divisor and flatter
        // curves.
        int p = new Double(r2 / (40D + (l - 3) * petalScale)
                * r).intValue();
        GeneralPath genpath = new GeneralPath();
        genpath.moveTo((float) points.xpoints[0], (float) points.ypoints[0]);
        // Index of the last star point; with l=5 the points run from 0 to 9 and this is 9.
        int finalPointIndex = l * 2 - 1;
        // each curve runs from one outer point to the next, its control points
        // pushed out along the angle of the point in between
        while (i < finalPointIndex) {
            double angle = angles[i + 1];
            cx1 = (float) (points.xpoints[i] + p * Math.cos(angle));
            cy1 = (float) (points.ypoints[i] + p * Math.sin(angle));
            i += 2;
            float cx2 = (float) (points.xpoints[i]
                    + p * Math.cos(angle));
            float cy2 = (float) (points.ypoints[i]
                    + p * Math.sin(angle));
            // Once i reaches or passes the last index, the curve ends at point 0 and closes the
            // ring; with l=5, i steps 2, 4, 6, 8, 10, so five curves are drawn and the fifth
            // returns to point 0.
            genpath.curveTo(cx1, cy1, cx2, cy2, points.xpoints[i < finalPointIndex ? i : 0],
                    points.ypoints[i < finalPointIndex ? i : 0]);
        }
        genpath.closePath();
        flowerOutline = genpath;
    }

    @Override
    public Shape withData(ShapeData sd) {
        Flower3 f;
        Point loc = sd.getLocation();
        // Rebuilds the geometry from the slots, then copies paint names, stroke width, depth,
        // alternate flag and visibility, none of which the constructor reads.
        f = new Flower3(loc.x, loc.y, sd.getInt(2), sd.getInt(3), sd.getInt(4), sd.getDouble(5));
        f.getData().setFillPaintName(sd.getFillPaintName());
        f.getData().setStrokePaintName(sd.getStrokePaintName());
        f.setStrokeWidth(sd.getStrokeWidth());
        f.getData().setDepth(sd.getDepth());
        f.data.setAlternate(sd.isAlternate());
        f.setVisible(sd.isVisible());
        return f;
    }

    public static String[] getConfig() {
        return configStrings;
    }

    @Override
    public String[] getParamNames() {
        return configStrings;
    }

    @Override
    public String getKind() {
        String s = String.valueOf(data.getInt(4));
        // Example: slot 4 = 6 and slot 2 = 80 give "6 Petal " followed by entry 1 and " (R=80)".
        return s + " Petal " + configStrings[1] + " (R=" + data.getInt(2) + ")";
    }

    @Override
    public final int getPointCount() {
        return petals;
    }

    @Override
    public void updateFill() {
        if (graphics2D == null) {
            return;
        }
        graphics2D.setPaint(resolvePaint(data.getFillPaint()));
        // Round caps (1), miter joins (0) and an unlimited miter limit.
        graphics2D.setStroke(new BasicStroke(data.getStrokeWidth(), 1, 0, Float.MAX_VALUE));
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Draws the outline line with the fill paint and marks fillDirty, so containsPoint then
        // counts the stroke band as a hit.
        graphics2D.draw(flowerOutline);
        fillDirty = true;
        if (isVisible()) {
            drawHandles(data.getFillPaint(), graphics2D);
        }
    }

    @Override
    public void updateStroke() {
        if (graphics2D == null) {
            return;
        }
        graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Fills the interior with the stroke paint; if the outline line was drawn earlier,
        // updateFill runs again so the line is repainted over the fill and the handles are drawn
        // once, with the fill paint.
        graphics2D.fill(flowerOutline);
        strokeDirty = true;
        if (!fillDirty) {
            if (isVisible()) {
                drawHandles(data.getStrokePaint(), graphics2D);
            }
        } else {
            updateFill();
            return;
        }
    }

    @Override
    public Shape drawOutline(Point pt, Graphics g) {
        Flower3 f;
        // At the same location this instance paints in place, unwrapping a print proxy to its
        // underlying Graphics; otherwise a new copy is built at pt and painted, and the caller
        // must use the returned shape.
        if (data.getLocation().equals(pt)) {
            if (g instanceof ProxyPrintGraphics)
                graphics2D = (Graphics2D) ((ProxyPrintGraphics) g).getGraphics();
            else {
                graphics2D = (Graphics2D) g;
            }
            applyPaints();
            drawing = false;
            return this;
        } else {
            f = new Flower3(pt.x, pt.y, data.getInt(2), data.getInt(3), data.getInt(4), data.getDouble(5), g);
            f.getData().setFillPaintName(data.getFillPaintName());
            f.getData().setStrokePaintName(data.getStrokePaintName());
            f.setStrokeWidth(data.getStrokeWidth());
            f.setVisible(data.isVisible());
            // The copy takes on the drawing flag only for its own applyPaints call and is reset to
            // false afterwards.
            f.drawing = drawing;
            f.applyPaints();
            f.drawing = false;
            return f;
        }
    }

    @Override
    public Shape withCount(int count) {
        Flower3 f;
        Point loc = data.getLocation();
        // Per count, the radius grows by slot 14, the inner value by slot 13 and the angle by slot
        // 15; for example radius 100 with slot 14 = 10 and count 3 gives 130.
        f = new Flower3(loc.x, loc.y, data.getInt(2)+data.getInt(14)*count, data.getInt(3)+data.getInt(13)*count, data.getInt(4), data.getDouble(5) + data.getDouble(15) * count);
        f.getData().setFillPaintName(data.getFillPaintName());
        f.getData().setStrokePaintName(data.getStrokePaintName());
        f.setStrokeWidth(data.getStrokeWidth());
        return f;
    }

    @Override
    public void drawFilled(Point pt, Graphics g) {
        ShapeData sd = (ShapeData) data.clone();
        // Depth sets the number of layers; 0 or 1 paints only the base outline.
        int count = data.getDepth();
        int rstep = data.getInt(12);
        double astep = data.getDouble(11);
        int yinit = data.getInt(3);
        int ystep = data.getInt(13);
        int rinit = data.getInt(2);
        double angleinit = data.getDouble(5);
        sd.setLocation(pt);
        // Layers are hidden so that only this shape draws handles, after the loop.
        sd.setVisible(false);
        drawOutline(pt, g);
        for (int i = 1; i < count; i++) {
            // Here the layer radius uses step slot 12, while withCount uses slot 14.
            sd.putInt(2, rinit + rstep * i);
            sd.putInt(3, yinit + ystep * i);
            // The stroke-enabled flag picks the turn direction: with start angle 0, step 5 and
            // i=2, the layer angle is 10 or -10.
            if (data.isStrokeEnabled()) {
                sd.putDouble(5, angleinit + astep * i);
            } else {
                sd.putDouble(5, angleinit - astep * i);
            }
            Flower3 f = new Flower3(sd);
            f.drawing = drawing;
            f.drawOutline(pt, g);
        }
        if (isVisible()) {
            if (strokeDirty) {
                drawHandles(data.getStrokePaint(), toGraphics2D(g));
            } else {
                drawHandles(data.getFillPaint(), toGraphics2D(g));
            }
        }
    }

    @Override
    public Shape scale(double factor) {
        ShapeData newdata = (ShapeData) data.clone();
        // Only the radius, stroke width and step slots 12 and 14 scale, and the inner value in
        // slot 3 keeps its size; the casts truncate, so factor 0.5 on radius 7 gives 3.
        newdata.putInt(2, (int) (factor * data.getInt(2)));
        newdata.setStrokeWidth((float) (data.getStrokeWidth() * factor));
        int rs = data.getInt(12);
        int xs = data.getInt(14);
        newdata.putInt(12, (int) (rs * factor));
        newdata.putInt(14, (int) (xs * factor));
        return new Flower3(newdata);
    }

    @Override
    public boolean containsPoint(Point2D p) {
        BasicStroke stroke;
        java.awt.Shape strokedShape;

        // Once the shape is filled, any interior point counts as a hit.
        if (strokeDirty
           && flowerOutline.contains(p))
            return true;
            
        // For an outline-only shape, a point counts when it lies in the band of the current stroke
        // width, centred on the path.
        if (fillDirty) {
            stroke = new BasicStroke(data.getStrokeWidth());
            strokedShape = stroke.createStrokedShape(flowerOutline);
            return strokedShape.contains(p);
        }
        return false;
    }

    @Override
    public java.awt.Shape getOutline() {
        return flowerOutline;
    }

    @Override
    public Rectangle2D[] getHandles() {
        int k = data.getInt(4);
        // One handle per petal tip, placed at the even-indexed star points 0, 2, ..., 2k-2.
        Rectangle2D[] h = new Rectangle2D[k];
        for (int i = 0, j = 0; i < k * 2; i += 2, j++)
            h[j] = makeHandle(new Point2D.Double(points.xpoints[i], points.ypoints[i]));
        return h;
    }

    @Override
    public int getHandleIndex(Point2D p) {
        // Every handle maps to slot 2, the radius.
        return 2;
    }

    @Override
    public int moveHandle(int i, Point2D p) {
        // Ignores the handle index and returns the distance from the centre, truncated; for
        // example centre (100,100) and p (160,180) give 100.
        double d = p.distance(data.getLocation());
        return new Double(d).intValue();
    }

    @Override
    public boolean applyData(ShapeData sd) {
        // True when the given data has three petals or when its location lies on this shape as
        // containsPoint judges it, which depends on which paint passes have already run.
        if ((sd.getInt(4) == 3) || containsPoint(sd.getLocation())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final double getAngle() {
        return data.getDouble(5);
    }

    @Override
    public final void setAngle(double d) {
        data.putDouble(5, d);
    }

    @Override
    public String toString() {

        return "com.jalvatia.shape.Flower3: centerpoint = "
                + data.getLocation() + ",radius = " + data.getInt(2)
                + ", sides = " + data.getInt(4) + "spin = "
                + data.getDouble(5) + ", Graphics object = " + graphics2D
                + ", linepaint = " + data.getFillPaint() + ", fillpaint = " + data.getStrokePaint();
    }
}
