/*
 * Draws a square palace plan as one closed polygon: a square of side width centred on the
 * location, with a T-shaped gate jutting out of each of its four walls. The constructor builds
 * that polygon once from the four sizes in slots 2 to 5, and every drawing and hit-testing method
 * reads it. drawOutline either paints this instance into the given graphics or builds and paints a
 * copy at a new location. drawFilled repeats that for depth nested copies grown by step sizes.
 * updateFill and updateStroke paint the polygon and set the dirty flags that pick handle colour
 * and the containsPoint test.
 */
package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

public class Palace extends Shape {
	/**
	 * Parameter table shared by getConfig and getParamNames; entry 0 is the class name stored in
	 * the shape data and entry 1 is the display name getKind starts with.
	 */
	private static String[] config = new String[] { 
		"com.jalvatia.shape.Palace",
		Messages.get("Palace.1"), 
		Messages.get("Palace.14"), 
		Messages.get("Palace.15"), 
		Messages.get("Palace.16"), 
		Messages.get("Palace.17"), 
		Messages.get("Palace.6"),
		Messages.get("Palace.7"), 
		Messages.get("Palace.8"), 
		Messages.get("Palace.9"), 
		"", 
		Messages.get("Palace.11"), 
		Messages.get("Palace.10"), 
		Messages.get("Palace.13"), 
		"false" };

	/**
	 * Paint target, null until drawOutline or the graphics-taking constructor sets it; while null,
	 * updateFill and updateStroke draw nothing.
	 */
	private Graphics2D graphics;
	private Polygon polygon = new Polygon();

	/**
	 * Traces the outline down the left wall, along the bottom, up the right wall and back along
	 * the top, adding a T-shaped gate in the middle of each wall.
	 */
	private Palace(Point center, int width, int doorwidth, int throat, int doorheight) {
		data = new ShapeData();
		data.setShapeClass(config[0]);
		data.setLocation(center);
		data.putInt(2, width);
		data.putInt(3, doorwidth);
		data.putInt(4, throat);
		data.putInt(5, doorheight);
		
		// With width 100, doorwidth 40, throat 20 and doorheight 20, steparch is 40 and
		// stepdoorarch 10. Each gate's 20-wide throat then starts 40 from a corner and widens to
		// 40 after bordershift 10, so the gate juts out 20 in all.
		int steparch = (width - throat) / 2;
		int stepdoorarch = (doorwidth - throat) / 2;
		int bordershift = doorheight / 2;

		// Both coordinates subtract width / 2 because the body is a square; integer division drops
		// half a unit for odd widths.
		int x = (int) center.getX() - width / 2;
		int y = (int) center.getY() - width / 2;

		// start at OuterNW corner
		polygon.addPoint(x, y);
		// step to innerNW
		y += steparch;
		polygon.addPoint(x, y);
		// step to innerleftwall
		x -= bordershift;
		polygon.addPoint(x, y);
		// step to innerleftdoorwall
		y -= stepdoorarch;
		polygon.addPoint(x, y);
		// step to outerleftdoorwall
		x -= bordershift;
		polygon.addPoint(x, y);
		// step to outerleftdoorwalldown
		y += doorwidth;
		// Each wall sums to 2 * steparch + doorwidth - 2 * stepdoorarch, which equals width when
		// width - throat and doorwidth - throat are even, so the walls span the full side of the
		// square.
		polygon.addPoint(x, y);
		// step to innerleftdoorwall
		x += bordershift;
		polygon.addPoint(x, y);
		// step to innerleftdoorwalldown
		y -= stepdoorarch;
		polygon.addPoint(x, y);
		// step to outerleftwall
		x += bordershift;
		polygon.addPoint(x, y);
		// step to outerleftwalldown
		y += steparch;
		polygon.addPoint(x, y);
		// step to outersw
		x += steparch;
		polygon.addPoint(x, y);
		// step to outerswdown
		y += bordershift;
		polygon.addPoint(x, y);
		// step to innersw
		x -= stepdoorarch;
		polygon.addPoint(x, y);
		// step to innerswdown
		y += bordershift;
		polygon.addPoint(x, y);
		// Bottom gate, the same T profile turned to jut downward; the right and top gates below
		// repeat the pattern.
		x += doorwidth;
		polygon.addPoint(x, y);
		y -= bordershift;
		polygon.addPoint(x, y);
		x -= stepdoorarch;
		polygon.addPoint(x, y);
		y -= bordershift;
		polygon.addPoint(x, y);
		x += steparch;
		polygon.addPoint(x, y);
		y -= steparch;
		polygon.addPoint(x, y);
		x += bordershift;
		polygon.addPoint(x, y);
		y += stepdoorarch;
		polygon.addPoint(x, y);
		x += bordershift;
		polygon.addPoint(x, y);
		y -= doorwidth;
		polygon.addPoint(x, y);
		x -= bordershift;
		polygon.addPoint(x, y);
		y += stepdoorarch;
		polygon.addPoint(x, y);
		x -= bordershift;
		polygon.addPoint(x, y);
		y -= steparch;
		polygon.addPoint(x, y);
		x -= steparch;
		polygon.addPoint(x, y);
		y -= bordershift;
		polygon.addPoint(x, y);
		x += stepdoorarch;
		polygon.addPoint(x, y);
		y -= bordershift;
		polygon.addPoint(x, y);
		x -= doorwidth;
		polygon.addPoint(x, y);
		y += bordershift;
		polygon.addPoint(x, y);
		x += stepdoorarch;
		polygon.addPoint(x, y);
		y += bordershift;
		polygon.addPoint(x, y);
		x -= steparch;
		// The closing step returns to the starting corner, so the last of the 37 vertices repeats
		// the first.
		polygon.addPoint(x, y);
	}

	/**
	 * Used by drawOutline to build a copy that already owns its graphics; toGraphics2D does the
	 * conversion.
	 */
	private Palace(Point center, int width, int doorwidth, int  throatwidth, int doorheight, Graphics aGraphics) {
		this(center, width, doorwidth, throatwidth, doorheight);
		graphics = toGraphics2D(aGraphics);
	}

	/**
	 * Builds the polygon from slots 2 to 5, then replaces the sparse data made by the main
	 * constructor with a clone of sd. Paints, depth, step sizes and other slots therefore survive,
	 * and later edits to sd do not reach this shape.
	 */
	public Palace(ShapeData sd) {
		this(sd.getLocation(), sd.getInt(2), sd.getInt(3), sd.getInt(4), sd.getInt(5));
		data = (ShapeData) sd.clone();
	}

	@Override
	public final Shape withData(ShapeData sd) {
		// Only location, sizes, paint names, stroke width, depth and the alternate flag carry over
		// to the new shape.
		Palace palace = new Palace(sd.getLocation(), sd.getInt(2), sd.getInt(3), sd.getInt(4), sd.getInt(5));
		palace.getData().setFillPaintName(sd.getFillPaintName());
		palace.getData().setStrokePaintName(sd.getStrokePaintName());
		palace.setStrokeWidth(sd.getStrokeWidth());
		palace.getData().setDepth(sd.getDepth());
		palace.data.setAlternate(sd.isAlternate());
		return palace;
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
		return 0;
	}

	/**
	 * Draws the polygon's edge in the fill paint at the shape's stroke width, then draws handles
	 * in that paint when visible. fillDirty makes containsPoint test a band along the edge.
	 */
	@Override
	public final void updateFill() {
		if (graphics != null) {
			graphics.setPaint(resolvePaint(data.getFillPaint()));
			graphics.setStroke(new BasicStroke(data.getStrokeWidth()));
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			graphics.drawPolygon(polygon);
			if (isVisible()) {
				drawHandles(data.getFillPaint(), graphics);
			}
			fillDirty = true;
		}
	}

	/**
	 * Fills the interior in the stroke paint. If the edge was already painted, updateFill runs
	 * again so the edge lies over the new fill and supplies the handles; otherwise handles are
	 * drawn here in the stroke paint.
	 */
	@Override
	public final void updateStroke() {
		if (graphics != null) {
			graphics.setPaint(resolvePaint(data.getStrokePaint()));
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			graphics.fillPolygon(polygon);
			strokeDirty = true;
			if (fillDirty) {
				updateFill();
			} else {
				if (isVisible()) {
					drawHandles(data.getStrokePaint(), graphics);
				}
			}
		}
	}

	/**
	 * At the same location this instance repaints into g, unwrapping a print proxy to its
	 * underlying graphics. At another location a fresh Palace is painted and returned. It carries
	 * the sizes, paint names, stroke width, visibility and drawing flag; its other slots, such as
	 * depth, hold whatever a new ShapeData holds.
	 */
	@Override
	public final Shape drawOutline(Point location, Graphics g) {
		if (data.getLocation().equals(location)) {
			if (g instanceof ProxyPrintGraphics) {
				graphics = (Graphics2D) ((ProxyPrintGraphics)g).getGraphics();
			} else {
				graphics = (Graphics2D) g;
			}
			applyPaints();
			drawing = false;
			return this;
		}
		Palace palace = new Palace(location, data.getInt(2), data.getInt(3), data.getInt(4), data.getInt(5), g);
		palace.getData().setFillPaintName(data.getFillPaintName());
		palace.getData().setStrokePaintName(data.getStrokePaintName());
		palace.setStrokeWidth(data.getStrokeWidth());
		palace.setVisible(data.isVisible());
		// drawing is copied in only for this paint and cleared afterwards, as in the same-location
		// branch.
		palace.drawing = drawing;
		palace.applyPaints();
		palace.drawing = false;
		return palace;
	}

	/**
	 * Paints this shape, then depth - 1 larger copies at the same location; copy i grows each size
	 * by i times its step in slots 11 to 14. With width 100, step 10 and depth 3 the widths are
	 * 100, 110 and 120; a depth of 1 or less draws only this shape.
	 */
	@Override
	public final void drawFilled(Point location, Graphics g) {
		ShapeData stepData = (ShapeData) data.clone();
		int n = data.getDepth();
		int stepwidth = data.getInt(11);
		int stepdoorwidth = data.getInt(12);
		int stepthroat = data.getInt(13);
		int stepheight= data.getInt(14);
		int width = data.getInt(2);
		int doorwidth = data.getInt(3);
		int throat = data.getInt(4);
		int doorheight = data.getInt(5);
		stepData.setLocation(location);
		// Copies are built from this clone and so start invisible; handles are drawn once, by this
		// shape, at the end.
		stepData.setVisible(false);
		drawOutline(location, g);
		for (int i = 1; i < n; i++) {
			int currentwidth = width + i * stepwidth;
			stepData.putInt(2, currentwidth );
			int currentdoorwidth = doorwidth+ i * stepdoorwidth;
			stepData.putInt(3, currentdoorwidth);
			int currentthroat = throat+ i * stepthroat;
			stepData.putInt(4, currentthroat);
			int currentheight = doorheight+ i * stepheight;
			stepData.putInt(5, currentheight);
			// The constructor clones stepData, so reusing one ShapeData across iterations leaves
			// earlier copies unchanged.
			Palace palace = new Palace(stepData);
			palace.drawing = drawing;
			palace.drawOutline(location, g);
		}
		
		// Handle colour follows the paints applied: the stroke paint once the interior has been
		// filled, else the fill paint.
		if (isVisible()) {
			if (strokeDirty) {
				drawHandles(data.getStrokePaint(), toGraphics2D(g));
			} else {
				drawHandles(data.getFillPaint(), toGraphics2D(g));
			}
		}
	}

	/**
	 * Grows width, doorwidth and doorheight by count times slots 14, 13 and 15 and keeps the
	 * throat as is. For example, count 2 with width 100 and slot 14 at 5 gives width 110. Only
	 * paint names and stroke width are copied.
	 */
	@Override
	public final Shape withCount(int count) {
		Palace palace = new Palace(data.getLocation(), data.getInt(2) + count * data.getInt(14), data.getInt(3) + count
				* data.getInt(13), data.getInt(4), data.getInt(5) + count * data.getInt(15));
		palace.getData().setFillPaintName(data.getFillPaintName());
		palace.getData().setStrokePaintName(data.getStrokePaintName());
		palace.setStrokeWidth(data.getStrokeWidth());
		return palace;
	}

	/**
	 * Multiplies the four sizes, the stroke width and the step slots by ratio, truncating each
	 * toward zero, so width 101 at ratio 0.5 becomes 50. The result is built from a clone, leaving
	 * this shape unchanged.
	 */
	@Override
	public final Shape scale(double ratio) {
		ShapeData sd = (ShapeData) data.clone();

		int width = (int) (data.getInt(2) * ratio);
		int doorwidth = (int) (data.getInt(3) * ratio);
		int throat = (int) (data.getInt(4) * ratio);
		int doorheight = (int) (data.getInt(5) * ratio);
		sd.setStrokeWidth((float) (data.getStrokeWidth() * ratio));
		sd.putInt(2, width);
		sd.putInt(3, doorwidth);
		sd.putInt(4, throat);
		sd.putInt(5, doorheight);

		sd.putInt(14, (int)(data.getInt(14)  * ratio));
		sd.putInt(13, (int)(data.getInt(13) * ratio));
		sd.putInt(15, (int)(data.getInt(15) * ratio));
		sd.putInt(11, (int)(data.getInt(11) * ratio));
		sd.putInt(12, (int)(data.getInt(12) * ratio));
        sd.putInt(13, (int)(data.getInt(13) * ratio));
		sd.putInt(14, (int)(data.getInt(14) * ratio));

		return new Palace(sd);
	}

	@Override
	public final Rectangle getBounds() {
		return polygon.getBounds();
	}

	/**
	 * One handle per distinct vertex: the 36 that come before the closing vertex, which repeats
	 * the first.
	 */
	@Override
	public final Rectangle2D[] getHandles() {
		Rectangle2D[] handles = new Rectangle2D[36];
		for (int i = 0; i < 36; i++) {
			handles[i] = makeHandle(new Point2D.Double(polygon.xpoints[i], polygon.ypoints[i]));
		}
		return handles;
	}

	/**
	 * Hit testing follows what has been painted. After updateStroke the interior counts, and after
	 * updateFill a band of stroke width along the edge counts; before either, nothing matches.
	 */
	@Override
	public final boolean containsPoint(Point2D p) {
		if (strokeDirty) {
			if (polygon.contains(p)) {
				return true;
			}
		}
		if (fillDirty) {
			BasicStroke stroke = new BasicStroke(data.getStrokeWidth());

			java.awt.Shape shape = stroke.createStrokedShape(polygon);
			return shape.contains(p);
		}
		return false;
	}

	@Override
	public final java.awt.Shape getOutline() {
		return polygon;
	}

	@Override
	public final int getHandleIndex(Point2D p) {
		return 2;
	}

	/**
	 * Returns the distance from p to the location, truncated; a p that lies (3, 4) from the
	 * location gives 5.
	 */
	@Override
	public final int moveHandle(int handleIndex, Point2D p) {
		return new Double(p.distance(data.getLocation())).intValue();
	}

	/**
	 * Only reports a match and changes no data: true when sd's slot 4 is 3 or its location lies on
	 * this shape by containsPoint.
	 */
	@Override
	public final boolean applyData(ShapeData sd) {
		if (sd.getInt(4) == 3 || containsPoint(sd.getLocation())) {
			return true;
		}
		return false;
	}

	/**
	 * The angle is fixed at 0 and setAngle ignores its argument, so this shape never rotates.
	 */
	@Override
	public final double getAngle() {
		return 0;
	}
	@Override
	public final void setAngle(double angle) {
	}


	/**
	 * Display name from config entry 1 followed by the current width, as in "(W=100)".
	 */
	@Override
	public final String getKind() {
		return config[1] + " (W=" + data.getInt(2) + ")";
	}

	/**
	 * linepaint reports the fill paint, which updateFill uses for the edge, and fillpaint reports
	 * the stroke paint, which updateStroke uses for the interior.
	 */
	@Override
	public String toString() {
		return "com.jalvatia.shape.Palace: centerpoint = " + data.getLocation() + ", width = " + data.getInt(2)
				+ ", doorwidth = " + data.getInt(3) + ", throat = " + data.getInt(4)+ ", doorheight = " + data.getInt(5)
				+ ", Graphics object = " + graphics + ", linepaint = " + data.getFillPaint() + ", fillpaint = "
				+ data.getStrokePaint();
	}
}
