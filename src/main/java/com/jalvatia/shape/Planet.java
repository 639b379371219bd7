/*
 * Draws a child shape placed on an orbit around this shape's location. The constructor turns the
 * radius in slot 2 and the angle in slot 5, counted in whole turns, into an orbit point, and
 * applyPaints rebuilds the child from data.child at that point on each paint. applyPaints does all
 * the drawing: it fills the child's outline with its stroke paint, edges it with its fill paint
 * and sets the dirty flags that containsPoint uses. drawFilled repeats the planet at growing
 * radius and angle, giving a spiral of children. setVisible and setHighlighted keep the planet and
 * its child from being visible at the same time.
 */
package com.jalvatia.shape;

import com.jalvatia.geometry.PolarPoint;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

public class Planet extends Shape implements CompoundShape {
	private static String[] config = new String[] { "com.jalvatia.shape.Planet", Messages.get("Planet.1"),
			Messages.get("Planet.0"), "", "", Messages.get("Planet.5"), Messages.get("Planet.6"),
			Messages.get("Planet.7"), "", "", "", "", "", "", "true"};

	/**
	 * Placed child, rebuilt by every applyPaints and built lazily by resolveInnerShape; null until
	 * one of them runs.
	 */
	private Shape innerShape;
	/**
	 * Orbit point where the child is placed, fixed when the Planet is constructed.
	 */
	private Point center;
	private Graphics2D graphics;
	/**
	 * Point count reported while the child is not highlighted.
	 */
	private static int defaultCount = 1;

	/**
	 * Angle 0.25 around (100, 100) with radius 50 gives the orbit point (100, 150), below the
	 * location in screen coordinates; the casts truncate toward zero.
	 */
	public Planet(ShapeData sd) {
		data = (ShapeData) sd.clone();
		Point center = data.getLocation();
		int radius = data.getInt(2);
		double angle = data.getDouble(5);
		double x = center.x + radius * Math.cos(angle * 2 * Math.PI);
		double y = center.y + radius * Math.sin(angle * 2 * Math.PI);
		this.center = new Point((int) x, (int) y);

	}

	@Override
	public final Shape withData(ShapeData sd) {
		return new Planet(sd);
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
		// A highlighted child supplies the count; otherwise the count is defaultCount.
		if (data.child.isVisible()) {
			return resolveInnerShape().getPointCount();
		}
		return defaultCount;
	}

	/**
	 * Builds the child once, placed as applyPaints places it, and caches it. data.child keeps the
	 * unplaced child that applyPaints places on every paint.
	 */
	private Shape resolveInnerShape() {
		if (innerShape == null) {
			Shape shape = ShapeMaker.createShape(data.child);
			ShapeData sd = shape.getDataRef();
			sd.setLocation(center);
			// The rotation applies only to non-circle children and only when this planet is
			// selectable; otherwise the child keeps its own angle.
			if (!(shape instanceof Circle) && data.isSelectable()) {
				int pointCount = shape.getPointCount();
				double angle = shape.getAngle();
				PolarPoint bearing = new PolarPoint(center, data.getLocation());
				shape.setAngle(angle + 0.25 - bearing.theta / (Math.PI * 2) * pointCount);
			}
			innerShape = shape.withData(sd);
			innerShape.drawing = drawing;
		}
		return innerShape;
	}

	/**
	 * Rebuilds the child on every paint, so changes to data.child show without clearing the cache.
	 * It then fills the child's outline in its stroke paint and draws the edge in its fill paint
	 * at the child's stroke width.
	 */
	@Override
	public final void applyPaints() {
		if (graphics != null) {
			Shape shape = ShapeMaker.createShape(data.child);
			ShapeData sd = shape.getDataRef();
			sd.setLocation(center);
			if (!(shape instanceof Circle) && data.isSelectable()) {
				int pointCount = shape.getPointCount();
				double angle = shape.getAngle();
				PolarPoint bearing = new PolarPoint(center, data.getLocation());
				shape.setAngle(angle + 0.25 - bearing.theta / (Math.PI * 2) * pointCount);
			}
			innerShape = shape.withData(sd);
			innerShape.drawing = drawing;
			
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			
			if (innerShape.getStrokePaint() != null) {
				// Slot 57 set to 1 resolves the child's paint through this planet's resolvePaint;
				// any other value uses the child's own resolvePaint.
				if (data.getInt(57)==1) {
					graphics.setPaint(resolvePaint(innerShape.getStrokePaint()));
				} else {
					graphics.setPaint(innerShape.resolvePaint(innerShape.getStrokePaint()));
				}
				graphics.fill(innerShape.getOutline());
				strokeDirty = true;
			}
			if (innerShape.getFillPaint() != null) {
				if (data.getInt(57)==1) {
					graphics.setPaint(resolvePaint(innerShape.getFillPaint()));
				} else {
					graphics.setPaint(innerShape.resolvePaint(innerShape.getFillPaint()));
				}
				graphics.setStroke(new BasicStroke(innerShape.getData().getStrokeWidth()));
				graphics.draw(innerShape.getOutline());
				fillDirty = true;
			}
			// Child handles use the planet's fill paint if an edge was drawn, else its stroke
			// paint; the planet's single handle is drawn only when the planet itself is visible.
			if (data.child.isVisible()) {
				if (fillDirty) {
					innerShape.drawHandles(data.getFillPaint(), graphics);
				} else if (strokeDirty) {
					innerShape.drawHandles(data.getStrokePaint(), graphics);
				}
			}
			if (data.isVisible()) {
				drawHandles(data.getStrokePaint(), graphics);
			}
		}
	}

	/**
	 * All painting happens in applyPaints, so both hooks do nothing.
	 */
	@Override
	public final void updateStroke() {
	}

	@Override
	public final void updateFill() {
	}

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
		// The clone keeps every slot, and the constructor recomputes the orbit point around the
		// new location.
		ShapeData sd = (ShapeData) data.clone();
		sd.setLocation(location);
		Planet planet = new Planet(sd);
		planet.graphics = toGraphics2D(g);
		planet.drawing = drawing;
		planet.applyPaints();
		planet.drawing = false;
		return planet;
	}

	/**
	 * Paints this planet, then depth - 1 more, copy i with child withCount(i), radius plus i times
	 * slot 12 and angle moved by i times slot 11. With angle 0, angle step 0.1, radius 50, radius
	 * step 10 and depth 3, the copies sit at (0.1, 60) and (0.2, 70).
	 */
	@Override
	public final void drawFilled(Point location, Graphics g) {
		Shape shape = ShapeMaker.createShape(data.child);
		int n = data.getDepth();
		int radiusincrement = data.getInt(12);
		double angleincrement = data.getDouble(11);
		int radius = data.getInt(2);
		double angle = data.getDouble(5);
		ShapeData sd = (ShapeData) data.clone();
		drawOutline(location, g);
		for (int i = 1; i < n; i++) {
			sd.setChildShape(shape.withCount(i));
			// Copies turn forward when stroke is enabled and backward otherwise.
			if (data.isStrokeEnabled()) {
				sd.putDouble(5, angle + i * angleincrement);
			} else {
				sd.putDouble(5, angle - i * angleincrement);
			}
			sd.putInt(2, radius + i * radiusincrement);
			// Planet clones sd, so each copy keeps its own angle and radius even though sd is
			// reused.
			Planet planet = new Planet(sd);
			planet.drawing = drawing;
			planet.drawOutline(location, g);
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
	public final Shape withCount(int i) {
		return null;
	}

	/**
	 * Scales the child through its own scale, and the radius and radius step in slot 12 by ratio;
	 * the angle and angle step in slots 5 and 11 stay as they are.
	 */
	@Override
	public final Shape scale(double ratio) {
		Shape child = ShapeMaker.createShape(data.child);
		int radius = data.getInt(2);
		Shape scaledChild = child.scale(ratio);
		ShapeData sd = (ShapeData) data.clone();
		sd.putInt(2, (int) (radius * ratio));
		sd.setChildShape(scaledChild);
		sd.putInt(12, (int) (data.getInt(12) * ratio));
		return new Planet(sd);
	}

	/**
	 * Square of side 2 * radius around the location, enclosing the orbit circle.
	 */
	@Override
	public final Rectangle getBounds() {
		int width = data.getInt(2);
		return new Rectangle(data.getLocation().x - width, data.getLocation().y - width, 2 * width, 2 * width);
	}

	@Override
	public final Rectangle2D[] getHandles() {
		Rectangle2D[] handles = new Rectangle2D.Double[1];
		// The single handle sits at the orbit point.
		handles[0] = makeHandle(center);
		return handles;
	}

	/**
	 * The child's interior counts after its stroke paint was filled, and a band of the planet's
	 * stroke width along the child's edge counts after the edge was drawn; before painting nothing
	 * matches.
	 */
	@Override
	public final boolean containsPoint(Point2D p) {
		if (strokeDirty) {
			if (resolveInnerShape().getOutline().contains(p)) {
				return true;
			}
		}
		if (fillDirty) {
			BasicStroke stroke = new BasicStroke(data.getStrokeWidth());

			java.awt.Shape shape = stroke.createStrokedShape(getOutline());
			return shape.contains(p);
		}
		return false;
	}

	@Override
	public final java.awt.Shape getOutline() {
		return resolveInnerShape().getOutline();
	}

	@Override
	public final Point2D getCenter() {
		return resolveInnerShape().getLocation();
	}

	@Override
	public final int getHandleIndex(Point2D p) {
		// A highlighted child answers; otherwise the index is 2.
		if (data.child.isVisible()) {
			return resolveInnerShape().getHandleIndex(p);
		}
		return 2;
	}

	@Override
	public final int moveHandle(int handleIndex, Point2D p) {
		// Uses only the cached child and does not build it; when the child is not highlighted,
		// returns the truncated distance from p to the location.
		if (data.child.isVisible()) {
			if (innerShape == null) {
				return 999999999;
			}
			return innerShape.moveHandle(handleIndex, p);
		}
		return new Double(p.distance(data.getLocation())).intValue();
	}

	@Override
	public final boolean applyData(ShapeData sd) {
		return false;
	}

	@Override
	public final double getAngle() {
		return data.getDouble(5);
	}
	/**
	 * Writes slot 5 only. center and the cached child were fixed at construction, so the new angle
	 * shows only in Planets built afterwards, such as one from drawOutline at another location.
	 */
	@Override
	public final void setAngle(double angle) {
		data.putDouble(5, angle);
	}

	@Override
	public final boolean hitsHandle(Point2D p) {
		// A visible planet tests its own orbit-point handle; otherwise the child's handles are
		// tested.
		if (data.isVisible()) {
			return super.hitsHandle(p);
		}
		return resolveInnerShape().hitsHandle(p);
	}

	/**
	 * Showing the planet while the child is highlighted un-highlights the child.
	 * setHighlighted(false) does not call back, so the exchange stops after one step.
	 */
	@Override
	public final void setVisible(boolean visible) {
		data.setVisible(visible);
		if (visible && data.child.isVisible()) {
			setHighlighted(false);
		}
	}

	/**
	 * Highlighting the child hides the planet; setVisible(false) does not call back, so this does
	 * not recurse.
	 */
	@Override
	public final void setHighlighted(boolean h) {
		data.setChildVisible(h);
		if (h && data.isVisible()) {
			setVisible(false);
		}
	}

	@Override
	public final boolean isHighlighted() {
		return data.child.isVisible();
	}

	@Override
	public final int getHandleCount() {
		return 0;
	}

	@Override
	public final String getKind() {
		// Builds a throwaway child on each call just to read its kind.
		return "Planet - " + ShapeMaker.createShape(data.child).getKind();
	}

	@Override
	public String toString() {
		return "com.jalvatia.shape.Planet: (shape = " + ShapeMaker.createShape(data.child).toString() + ") "
				+ ",centerpoint = " + data.getLocation() + ", radius = " + data.getInt(2) + ", spin = "
				+ data.getDouble(5) + ", Graphics object = " + graphics;
	}
}
