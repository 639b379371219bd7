/*
 * Builds and draws a star whose outer tips lie on a circle of the given radius and whose inner
 * corners lie on a smaller circle set by a sharpness percentage. The main constructor stores
 * radius, sharpness, sides and rotation in ShapeData under keys 2, 3, 4 and 5, and computes the
 * vertices, angles and closed outline once. The other constructors and withData, withCount, scale
 * and drawOutline make new instances through it rather than changing geometry in place. Drawing
 * needs a Graphics2D from drawOutline or the private constructor. updateStroke fills the outline
 * and updateFill draws its edge, and the flags they set steer hit testing and handle paint.
 */
package com.jalvatia.shape;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A star with a variable number of points.
 */
public class Star extends Shape {
    /**
     * Index 0 is the class name written into each instance's data and index 1 the display name
     * used by getKind; getConfig and getParamNames both return this same array.
     */
    private static String[] config = {
        "com.jalvatia.shape.Star", Messages.get("Star.1"), // name //$NON-NLS-1$ //$NON-NLS-2$
        Messages.get("Star.0"), Messages.get("Star.3"), Messages.get("Star.4"), Messages.get("Star.5"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        Messages.get("Star.6"), Messages.get("Star.7"), Messages.get("Star.8"), "", "", Messages.get("Star.11"), Messages.get("Star.12"), Messages.get("Star.13"), "false" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    };

    /**
     * Point count after clamping to at least 3; the main constructor stores the same clamped value
     * under key 4.
     */
    private int sides;
    /**
     * Holds 2 * (sides + 1) vertices alternating outer tip and inner corner; the last pair repeats
     * the first, and only the first 2 * sides feed the outline and handles.
     */
    protected Polygon points = new Polygon();
    /**
     * Angle in radians of the first outer tip, rotation included; y points down, so 1.5 * PI is
     * straight up.
     */
    private double startAngle;
    /**
     * Target surface for updateFill and updateStroke; it stays null until drawOutline or the
     * private Graphics constructor sets it, and both methods do nothing while it is null.
     */
    private Graphics2D g2d;
    /**
     * Vertex angles in radians, matching points index for index: even entries are tips, odd
     * entries inner corners.
     */
    protected double[] angles;
    /**
     * Distance from the centre to each inner corner, also used by getHandleIndex to find the
     * sharpness handle.
     */
    private int innerRadius;
    /**
     * Closed path through the first 2 * sides vertices, built once in the constructor and used for
     * drawing, bounds and hit tests.
     */
    private java.awt.Shape outline;

    /**
     * Constructor for a 0-sharpness star.
     */
    public Star(int x, int y, int radius, int sides, double rotation) {
        // With sharpness 0 the inner radius is radius * cos(PI / sides), which puts each inner
        // corner on the straight edge between two tips, so the star draws as a regular polygon.
        this(x, y, radius, sides, 0, rotation);
    }

    /**
     * Constructor taking shape data.
     */
    public Star(ShapeData data) {
        // Geometry is built from keys 2, 4, 3 and 5 first; the clone then replaces the fresh data
        // so paints, depth, step keys and the rest come along.
        this(data.getLocation().x, data.getLocation().y, data.getInt(2), data.getInt(4), data.getInt(3), data.getDouble(5));
        this.data = (ShapeData) data.clone();
    }

    /**
     * Sharpness is the percentage of the outer radius taken off the inner corners: 0 gives a plain
     * polygon, 100 puts every inner corner at the centre.
     */
    public Star(int x, int y, int radius, int sides, int sharpness, double rotation) {
        data = new ShapeData();

        // a star needs at least 3 points
        if (sides < 3) {
            sides = 3;
        }
        this.sides = sides;
        data.setShapeClass(config[0]);

        data.setLocation(new Point(x, y));
        data.putInt(2, radius);
        data.putInt(4, sides);
        data.putInt(3, sharpness);
        data.putDouble(5, rotation);

        // Rotation is measured in tip spacings: 1.0 turns by 2 * PI / sides, one whole tip over.
        // With 5 sides, rotation 0.5 turns by PI / 5, 36 degrees.
        double step = rotation * 2.0 * (PI / sides);
        double rstep = PI / sides;
        // The percentage uses integer division before the cosine, and the cast truncates: radius
        // 40, sharpness 20 and 5 sides give 40 * 80 / 100 = 32, times cos(PI / 5) of about 0.809,
        // so 25.
        this.innerRadius = (int)((radius * (100 - sharpness) / 100)*cos(rstep));

        int length = sides + 1;

        // Odd counts put a tip straight up; even counts shift by half a spacing so two tips
        // straddle the top. With 4 sides and sharpness 0 the tips sit at 315, 45, 135 and 225
        // degrees, an axis-aligned square.
        if ((sides % 2) == 0) {
            startAngle = rstep + (PI + PI / 2);
            startAngle += step;
        } else {
            startAngle = 1.5 * PI;
            startAngle += step;
        }

        //allocate space for the angle points
        angles = new double[length * 2];

        // This loop writes up to index 2 * sides + 1. Each of the sides + 1 passes adds an outer
        // and then an inner vertex, and the last pair repeats the first one a full turn on.
        for (int i = 0; i < length * 2; i = i + 2) {
            // i is even, so i * PI / sides equals (i / 2) * 2 * PI / sides, the spacing between
            // tips; the inner angle adds half that spacing.
            angles[i] = startAngle + i * PI / sides;
            angles[i + 1] = startAngle + rstep + i * PI / sides;
            // Coordinates are cast to int, truncating toward zero, so vertices land on whole
            // pixels.
            points.addPoint((int) (x + radius * cos(angles[i])),
                    (int) (y + radius * sin(angles[i])));
            points.addPoint((int) (x + innerRadius * cos(angles[i + 1])),
                    (int) (y + innerRadius * sin(angles[i + 1])));
        }

        GeneralPath path = new GeneralPath();

        // The path starts at the first tip, and closePath joins the last inner corner back to it,
        // so the repeated final pair in points is not used.
        path.moveTo(points.xpoints[0], points.ypoints[0]);

        for (int j = 1; j < sides*2; j++) {
            path.lineTo(points.xpoints[j], points.ypoints[j]);
        }
        path.closePath();
        outline = path;
    }

    private Star(int x, int y, int radius, int sides, int sharpness, double rotation, Graphics graphics) {
        this(x, y, radius, sides, sharpness, rotation);
        g2d = toGraphics2D(graphics);
    }

    @Override
    public Shape withData(ShapeData data) {
        Point p = data.getLocation();
        // Builds a fresh star from the given keys rather than cloning, then copies paint names,
        // stroke width, depth, the alternate flag and visibility; step keys are not carried over.
        Star s = new Star(p.x, p.y, data.getInt(2), data.getInt(4), data.getInt(3), data.getDouble(5));
        s.getData().setFillPaintName(data.getFillPaintName());
        s.getData().setStrokePaintName(data.getStrokePaintName());
        s.setStrokeWidth(data.getStrokeWidth());
        s.getData().setDepth(data.getDepth());
        s.data.setAlternate(data.isAlternate());
        s.setVisible(data.isVisible());
        return s;
    }

    public static String[] getConfig() {
        return config;
    }

    @Override
    public String[] getParamNames() {
        return config;
    }

    @Override
    public int getPointCount() {
        return sides;
    }

    @Override
    public void updateFill() {
        if (g2d != null) {
            g2d.setPaint(resolvePaint(data.getFillPaint()));
            // Draws the edge in the fill paint with round joins at the stored stroke width, then
            // the handles when visible; fillDirty records that the edge is painted.
            g2d.setStroke(new BasicStroke(data.getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, Float.MAX_VALUE));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.draw(outline);
            if (isVisible()) {
                drawHandles(data.getFillPaint(), g2d);
            }
            fillDirty = true;
        }
    }

    @Override
    public void updateStroke() {
        if (g2d != null) {
            g2d.setPaint(resolvePaint(data.getStrokePaint()));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            // Fills the interior with the stroke paint; if the edge was already drawn, updateFill
            // repaints it over the fill and draws the handles, otherwise the handles are drawn
            // here in the stroke paint.
            g2d.fill(outline);
            strokeDirty = true;
            if (fillDirty) {
                updateFill();
            } else if (isVisible()) {
                drawHandles(data.getStrokePaint(), g2d);
            }
        }
    }

    @Override
    public Shape drawOutline(Point p, Graphics graphics) {
        // At the star's own location this instance is reused on the given surface, with a print
        // proxy unwrapped first. Any other point builds a moved copy bound to the graphics, with
        // paint names, stroke width and visibility copied, and returns it so the caller keeps the
        // shape actually drawn.
        if (data.getLocation().equals(p)) {
            if (graphics instanceof sun.print.ProxyPrintGraphics) {
                g2d = (Graphics2D) ((sun.print.ProxyPrintGraphics) graphics).getGraphics();
            } else {
                g2d = (Graphics2D) graphics;
            }
            applyPaints();
            drawing = false;
            return this;
        } else {
            Star s = new Star(p.x, p.y, data.getInt(2), data.getInt(4), data.getInt(3), data.getDouble(5), graphics);
            s.getData().setFillPaintName(data.getFillPaintName());
            s.getData().setStrokePaintName(data.getStrokePaintName());
            s.setStrokeWidth(data.getStrokeWidth());
            s.setVisible(data.isVisible());
            s.drawing = drawing;
            s.applyPaints();
            s.drawing = false;
            return s;
        }
    }

    @Override
    public void drawFilled(Point p, Graphics graphics) {
        // Draws the base star, then depth - 1 copies at the same centre whose radius and sharpness
        // grow by keys 12 and 13 per step: radius 40, step 10 and depth 3 give 40, 50 and 60.
        int count = data.getDepth();
        int nr = data.getInt(12);
        int ns = data.getInt(13);
        double nrot = data.getDouble(11);
        int starr = data.getInt(2);
        int stars = data.getInt(3);
        double starrot = data.getDouble(5);
        ShapeData tmpData = (ShapeData) data.clone();
        tmpData.setLocation(p);
        // Copies are built with visibility off, so handles are drawn once at the end rather than
        // for each copy.
        tmpData.setVisible(false);
        drawOutline(p, graphics);
        for (int i = 1; i < count; i++) {
            tmpData.putInt(2, starr + nr * i);
            tmpData.putInt(3, stars + ns * i);
            // The stroke-enabled flag picks the turn direction: copy i rotates by i times key 11,
            // added when the flag is set and subtracted otherwise.
            if (data.isStrokeEnabled()) {
                tmpData.putDouble(5, starrot + nrot * i);
            } else {
                tmpData.putDouble(5, starrot - nrot * i);
            }
            Star copy = new Star(tmpData);
            copy.drawing = drawing;
            copy.drawOutline(p, graphics);
        }
        if (isVisible()) {
            // Handles use the stroke paint once the interior has been filled, otherwise the fill
            // paint.
            if (strokeDirty) {
                drawHandles(data.getStrokePaint(), toGraphics2D(graphics));
            } else {
                drawHandles(data.getFillPaint(), toGraphics2D(graphics));
            }
        }
    }

    @Override
    public Shape withCount(int count) {
        Point p = data.getLocation();
        // Builds the count-th step of a series from the per-step keys 14, 13 and 15: radius 40
        // with key 14 at 5 and count 2 gives 50. Only paint names and stroke width are carried
        // over.
        Star s = new Star(p.x, p.y,
                data.getInt(2)+(data.getInt(14)*count),
                data.getInt(4),
                data.getInt(3)+(data.getInt(13)*count),
                data.getDouble(5)+(data.getDouble(15)*count));
        s.getData().setFillPaintName(data.getFillPaintName());
        s.getData().setStrokePaintName(data.getStrokePaintName());
        s.setStrokeWidth(data.getStrokeWidth());
        return s;
    }

    @Override
    public Shape scale(double factor) {
        ShapeData sd = (ShapeData) data.clone();
        // Scales radius, stroke width and the radius steps at keys 12 and 14 by factor, leaving
        // sharpness and rotation as they are. Radius 40 at factor 1.5 becomes 60.
        int radius =(int) (factor*data.getInt(2));
        sd.setStrokeWidth((float)(data.getStrokeWidth()*factor));
        sd.putInt(2, radius);
        int nr = data.getInt(12);
        int radiusiter = data.getInt(14);
        sd.putInt(12, (int)(nr*factor));
        sd.putInt(14, (int)(radiusiter*factor));
        // The centre is kept, so the scaled star grows or shrinks about the same point.
        return new Star(sd);
    }

    @Override
    public Rectangle getBounds() {
        // Smallest integer rectangle enclosing the outline path, without the stroke width.
        return outline.getBounds();
    }

    @Override
    public Rectangle2D[] getHandles() {
        // One handle per vertex, counted from key 4, in outline order: even indices are tips, odd
        // indices inner corners.
        int count = data.getInt(4);
        Rectangle2D[] h = new Rectangle2D[count*2];
        for (int i = 0; i < count * 2; i++) {
            h[i] = makeHandle(new Point2D.Double(points.xpoints[i], points.ypoints[i]));
        }
        return h;
    }

    @Override
    public boolean containsPoint(Point2D p) {
        // Once the interior is filled, any point inside counts; if only the edge is painted, the
        // point must fall in a band of the stroke width around the outline, so width 4 allows
        // about 2 pixels each side. Before either is painted nothing is hit.
        if (strokeDirty && outline.contains(p)) {
            return true;
        }
        else if (fillDirty) {
            BasicStroke stroke= new BasicStroke(data.getStrokeWidth());
            java.awt.Shape strokedShape = stroke.createStrokedShape(outline);
            return strokedShape.contains(p);
        }
        return false;
    }

    @Override
    public java.awt.Shape getOutline(){
        return outline;
    }

    @Override
    public int getHandleIndex(Point2D p) {
        // Returns 2, the radius key, within 3 pixels of the outer circle, 3, the sharpness key,
        // near the inner circle, else 0. Radius 40 and a point at distance 38 give 2; the outer
        // test runs first, so it wins when the circles are close.
        double distance = p.distance(data.getLocation());
        if (abs(distance - data.getInt(2)) < 3) {
            return 2;
        } else if (abs(distance - innerRadius) < 3) {
            return 3;
        }
        return 0;
    }

    @Override
    public int moveHandle(int handle, Point2D p) {
        double distance = p.distance(data.getLocation());
        // The distance truncated to an int is the new radius for handle 2 and for any other handle
        // except 3.
        int ret = new Double(distance).intValue();
        if (handle == 2) {
            return ret;
        } else if (handle == 3) {
            // Handle 3 inverts the inner radius formula: with radius 40 and 5 sides, (int)(40 *
            // cos(PI / 5)) is 32, so a point at distance 16 gives ratio 0.5 and sharpness 50.
            double alpha = PI / data.getInt(4);
            double ratio, per;
            ratio = distance / (int) (data.getInt(2) * cos(alpha));
            per = ratio * 100;
            return 100 - Double.valueOf(per).intValue();
        }
        return ret;
    }

    @Override
    public boolean applyData(ShapeData data) {
        // Accepts the data when its key 4 equals 3 or its location hits this star under the
        // containsPoint rules.
        if (data.getInt(4) == 3 || containsPoint(data.getLocation())) {
            return true;
        }
        return false;
    }

    @Override
    public double getAngle() {
        return data.getDouble(5);
    }

    @Override
    public void setAngle(double ang) {
        // Only the stored rotation changes; points and outline stay as built, so the turned star
        // appears only in a new instance such as one from withData.
        data.putDouble(5, ang);
    }

    @Override
    public String getKind() {
        // Reads like "5 Point <display name> (R=40)".
        return data.getInt(4) + " Point " + config[1] + " (R=" + data.getInt(2) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    @Override
    public String toString() {
        // linepaint reports the fill paint and fillpaint the stroke paint, matching how updateFill
        // and updateStroke use them.
        return "com.jalvatia.shape.Star: centerpoint = "+data.getLocation()+ //$NON-NLS-1$
        ", radius = "+data.getInt(2)+", sides = "+data.getInt(4)+", sharpness = "  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        +data.getInt(3)+", rotation = " + data.getDouble(5) + ", Graphics object = "+g2d +", linepaint = "+ data.getFillPaint() + ", fillpaint = " +data.getStrokePaint(); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
    }

    /**
     * Lets subclasses place geometry relative to the first tip, alongside the protected angles and
     * points.
     */
    protected final double getStartAngle() {
        return startAngle;
    }
}
