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
 * Rounded doorway outline scaled by slot 2 about the location and rotated by slot 5. The slot 5
 * angle is in turns, so 0.25 is a quarter turn.
 */
public class RoundDoor extends Shape {
	private java.awt.Shape outline;
	private Graphics2D g;
	private static String[] configStrings = {
		"com.jalvatia.shape.RoundDoor",
		"Doorway - Rounded",
		"Height:f:0:v",
		"",
		"",
		Messages.get("Heart.5"),
		Messages.get("Heart.6"),
		"Height Step:f:-30:30",
		"",
		"",
		"", "",
		Messages.get("Heart.12"),
		Messages.get("Heart.13"),
		"false"};
	private static int typeId = 1;

	/**
	 *creates a new round doorway using a copy of the ShapeData
	 */
	public RoundDoor(ShapeData sd) {
		data = (ShapeData) sd.clone();
		data.setShapeClass(configStrings[0]);
	}

	/**
	 * returns a new instance built from the given parameters
	 */
	@Override
	public final Shape withData(ShapeData sd) {
		return new RoundDoor(sd);
	}

	/**
	 * Built lazily and reused until setAngle clears it. drawOutline, drawFilled, scale and
	 * withCount make a new RoundDoor for other new values. Example: width 100 at (200,200) puts
	 * the base corners at (160,300) and (240,300) and the top at (200,100). The door is 2*width
	 * high.
	 */
	private void buildOutline() {

		int width = data.getInt(2);

		Point center = data.getLocation();
		GeneralPath gp = new GeneralPath();
		gp.moveTo(center.x - (0.40f * width), center.y + (1.00f * width));
		gp.lineTo(center.x - (0.67f * width), center.y - (0.23f * width));
		gp.curveTo(center.x - (0.67f * width), center.y - (0.23f * width),
				 center.x - (0.70f * width), center.y - (0.32f * width),
				 center.x - (0.65f * width), center.y - (0.41f * width));
		gp.curveTo(center.x - (0.58f * width), center.y - (0.50f * width),
				 center.x - (0.47f * width), center.y - (0.50f * width),
				 center.x - (0.47f * width), center.y - (0.50f * width));
		gp.curveTo(center.x - (0.47f * width), center.y - (0.50f * width),
				 center.x - (0.50f * width), center.y - (1.00f * width),
				 center.x - (0.0f * width), center.y - (1.00f * width));
		gp.curveTo(center.x + (0.50f * width), center.y - (1.00f * width),
				 center.x + (0.47f * width), center.y - (0.50f * width),
				 center.x + (0.47f * width), center.y - (0.50f * width));
		gp.curveTo(center.x + (0.47f * width), center.y - (0.50f * width),
				 center.x + (0.58f * width), center.y - (0.50f * width),
				 center.x + (0.65f * width), center.y - (0.41f * width));
		gp.curveTo(center.x + (0.70f * width), center.y - (0.32f * width),
				 center.x + (0.67f * width), center.y - (0.23f * width),
				 center.x + (0.67f * width), center.y - (0.23f * width));
		gp.lineTo(center.x + (0.40f * width), center.y + (1.00f * width));
		gp.closePath();
		double a = data.getDouble(5) * 2 * Math.PI;
		outline = AffineTransform.getRotateInstance(a, data.getLocation().getX(), data.getLocation().getY()).createTransformedShape(gp);
	}

	@Override
	public final void updateFill() {
		// Strokes the border with the fill paint. fillDirty makes containsPoint also accept the
		// border band.
		if (g != null) {
			if (outline == null) buildOutline();
			g.setPaint(resolvePaint(data.getFillPaint()));
			g.setStroke(new BasicStroke(data.getStrokeWidth()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.draw(outline);
			if (isVisible()) this.drawHandles(data.getFillPaint(), g);
			fillDirty = true;
		}
	}

	@Override
	public final void updateStroke() {
		if (g != null) {
			if (outline == null) buildOutline();
			g.setPaint(resolvePaint(data.getStrokePaint()));
			g.setStroke(new BasicStroke(data.getStrokeWidth()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			// Fills the interior with the stroke paint. The fill covers the inner half of any
			// border drawn earlier, so the border is redrawn when it was painted before.
			g.fill(outline);
			strokeDirty = true;
			//now fill back in the border
			if (fillDirty) {
				updateFill();
			} else if (isVisible())
				this.drawHandles(data.getStrokePaint(), g);
		}

	}

	@Override
	public final double getAngle() {
		return data.getDouble(5);
	}

	@Override
	public final void setAngle(double a) {
		data.putDouble(5, a);
		outline = null;
	}

	/**
	 * returns the safe bounds of a shape
	 */
	@Override
	public final Rectangle getBounds() {
		if (outline == null) buildOutline();
		return outline.getBounds();
	}

	/**
	 * The same nine on-curve points as buildOutline, rotated the same way. Both must change
	 * together.
	 */
	@Override
	public final Rectangle2D[] getHandles() {
		Point center = data.getLocation();
		int width = data.getInt(2);
		Point2D.Double[] p = new Point2D.Double[9];
		p[0] = new Point2D.Double(center.x - (0.40f * width), center.y + (1.00f * width));
		p[1] = new Point2D.Double(center.x - (0.67f * width), center.y - (0.23f * width));
		p[2] = new Point2D.Double(center.x - (0.65f * width), center.y - (0.41f * width));
		p[3] = new Point2D.Double(center.x - (0.47f * width), center.y - (0.50f * width));
		p[4] = new Point2D.Double(center.x - (0.0f * width), center.y - (1.00f * width));
		p[5] = new Point2D.Double(center.x + (0.47f * width), center.y - (0.50f * width));
		p[6] = new Point2D.Double(center.x + (0.65f * width), center.y - (0.41f * width));
		p[7] = new Point2D.Double(center.x + (0.67f * width), center.y - (0.23f * width));
		p[8] = new Point2D.Double(center.x + (0.40f * width), center.y + (1.00f * width));

		double r = data.getDouble(5) * 2 * Math.PI;
		AffineTransform af = AffineTransform.getRotateInstance(r, center.x, center.y);
		Rectangle2D[] r0 = new Rectangle2D[9];
		for (int i = 0; i < 9; i++) {
			// Transforms each point in place before making its handle.
			af.transform(p[i], p[i]);
			r0[i] = makeHandle(p[i]);
		}
		return r0;
	}

	/**
	 * Returns whether a point is contained in this shape's select outline
	 */
	@Override
	public final boolean containsPoint(Point2D p) {
		if (outline == null) buildOutline();
		// The interior counts only after the stroke paint was applied. After a fill paint, a band
		// of stroke width around the border also counts.
		if (strokeDirty && outline.contains(p)) {
			return true;
		} else if (fillDirty) {
			//look at a buffer of stroke width
			java.awt.Shape s;
			BasicStroke b = new BasicStroke(data.getStrokeWidth());
			s = b.createStrokedShape(outline);
			return s.contains(p);
		} else
			return false;
	}

	@Override
	public final java.awt.Shape getOutline() {
		if (outline == null) buildOutline();
		return outline;
	}

	/**
	 * returns the nearest handle that coincides with a point
	 */
	@Override
	public final int getHandleIndex(Point2D pt) {
		return 2;
	}

	/**
	 * for resizing, return the centerpoint distance
	 */
	@Override
	public final int moveHandle(int handle, Point2D pt) {
		double dist = pt.distance(data.getLocation());
		return new Double(dist).intValue();
	}

	/**
	 * returns whether the ShapeData provided fits this shape
	 */
	@Override
	public final boolean applyData(ShapeData sd) {
		// Slot 4 == 3 always fits; otherwise the location must fall inside. Called from
		// RingOShapes with the ring's data, this tests the ring's center.
		if (sd.getInt(4) == 3 || containsPoint(sd.getLocation()))
			return true;
		else
			return false;

	}

	/**
	 * returns the array which names the data fields which
	 * are used by this Shape
	 */
	public static String[] getConfig() {
		return configStrings;
	}

	@Override
	public final String[] getParamNames() {
		return configStrings;
	}

	@Override
	public final int getPointCount() {
		return typeId;
	}

	@Override
	public final Shape scale(double factor) {
		ShapeData sd = (ShapeData) data.clone();
		// Scales height, stroke width and slots 12 and 14, truncating to int.
		sd.putInt(2, (int) (factor * data.getInt(2)));
		sd.setStrokeWidth((float) (data.getStrokeWidth() * factor));
		int heightStep = data.getInt(12);
		int countHeightStep = data.getInt(14);
		sd.putInt(12, (int) (heightStep * factor));
		sd.putInt(14, (int) (countHeightStep * factor));
		return new RoundDoor(sd);
	}

	@Override
	public final Shape drawOutline(Point p, Graphics gr) {
		if (data.getLocation().equals(p)) {
			if (gr instanceof ProxyPrintGraphics) {
				g = (Graphics2D) ((ProxyPrintGraphics) gr).getGraphics();
			} else {
				g = (Graphics2D) gr;
			}
			applyPaints();
			drawing = false;
			return this;
		} else {
			ShapeData sd = (ShapeData) data.clone();
			sd.setLocation(p);
			RoundDoor s = new RoundDoor(sd);
			s.g = toGraphics2D(gr);
			s.drawing = drawing;
			s.applyPaints();
			s.drawing = false;
			return s;
		}
	}

	@Override
	public final void drawFilled(Point p, Graphics gr) {

		int depth = data.getDepth();
		int heightStep = data.getInt(12);
		double spinStep = data.getDouble(11);
		int width = data.getInt(2);
		double spin = data.getDouble(5);

		// Reusing sd is possible because each RoundDoor clones the data it is given.
		ShapeData sd = (ShapeData) data.clone();
		sd.setLocation(p);
		sd.setVisible(false);

		drawOutline(p, gr);
		//each nested ring of shapes is under control of Shapemakers index displays
		for (int i = 1; i < depth; i++) {

			// Door i is width + heightStep*i high, with spin stepped by slot 11 in either
			// direction.
			sd.putInt(2, width + (heightStep * i));
			if (data.isStrokeEnabled())
				sd.putDouble(5, spin + (spinStep * i));
			else
				sd.putDouble(5, spin - (spinStep * i));
			Shape door = new RoundDoor(sd);
			door.drawing = drawing;
			door.drawOutline(p, gr);

		}
		if (isVisible()) {
			if (strokeDirty)
				drawHandles(data.getStrokePaint(), toGraphics2D(gr));
			else
				drawHandles(data.getFillPaint(), toGraphics2D(gr));
		}

	}

	/**
	 * Creates a new shape of this class stepped count times in size and spin.
	 * Doesn't change the actual shape here.
	 */
	@Override
	public final Shape withCount(int count) {
		ShapeData sd = (ShapeData) data.clone();
		// Uses slot 14 for the height step and slot 15 for the spin step. Example: height 80, step
		// 10, count = 3 gives 110.
		sd.putInt(2, data.getInt(2) + (data.getInt(14) * count));
		sd.putDouble(5, data.getDouble(5) + (data.getDouble(15) * count));
		return new RoundDoor(sd);
	}

	@Override
	public final String getDisplayName() {
		return "Round Doorway";
	}

	@Override
	public final String getKind() {
		return "Round Doorway (H=" + data.getInt(2) + ")";
	}

	@Override
	public String toString() {
		return "com.jalvatia.shape.RoundDoor: centerpoint = "
			+ data.getLocation()
			+ ",height = "
			+ data.getInt(2)
			+ "spin = "
			+ data.getDouble(5)
			+ ", Graphics object = "
			+ g
			+ ", linepaint = "
			+ data.getFillPaint()
			+ ", fillpaint = "
			+ data.getStrokePaint();

	}

}
