package com.jalvatia.shape;

import com.jalvatia.geometry.ColorUtil;
import com.jalvatia.geometry.PolarPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

/**
 * Draws count copies of the child shape around a ring. The copies sit at every second vertex
 * (index i*2) of the inherited Star polygon, which is built with the same center, radius, count
 * and spin.
 */
public class RingOShapes extends Star implements CompoundShape {
	private int shapeCount;
	private Point[] outerPoints;
	private Point[] innerPoints;
	private boolean useInnerPoints;
	private Graphics2D g;
	private Shape[] shapes;
	private Shape selectedShape;
	private Rectangle ringBounds;
	private static String[] configStrings = {
		"com.jalvatia.shape.RingOShapes",
		Messages.get("RingOShapes.1"),
		Messages.get("RingOShapes.0"),
		"",
		Messages.get("RingOShapes.4"),
		Messages.get("RingOShapes.5"),
		Messages.get("RingOShapes.6"),
		Messages.get("RingOShapes.7"),
		"",
		"",
		"","","","",
		"true"};

	private static int instanceCount = 1;

	private RingOShapes(Shape child, Point loc, int radius, int count, double spin) {
		super(loc.x, loc.y, radius, count, spin);
		
		instanceCount++;

		// Below radius 10, the child angles come from a radius-20 Star with the same count and
		// spin, because integer vertices that close to the center give coarse angles. Positions
		// always come from outerPoints.
		useInnerPoints = (radius < 10) ? true : false;

		Star s = new Star(loc.x, loc.y, 20, count, spin);
		data.setShapeClass(configStrings[0]);
		shapeCount = count;
		data.setChildShape(child);
		outerPoints = new Point[count];
		if (useInnerPoints) innerPoints = new Point[count];

		Point p;
		// count must not exceed half the Star's vertex count. applyPaints reads shapes[0], so at
		// least one shape is needed.
		for (int i = 0; i < count; i++) {
			p = new Point(points.xpoints[i * 2], points.ypoints[i * 2]);
			outerPoints[i] = p;
			if (useInnerPoints)
				innerPoints[i] = new Point(s.points.xpoints[i * 2], s.points.ypoints[i * 2]);
		}

	}

	private RingOShapes(ShapeData sd, Graphics gr) {
		this(sd);
		g = toGraphics2D(gr);
	}

	public RingOShapes(ShapeData sd) {
		this(ShapeMaker.createShape(sd.child),
			 sd.getLocation(),
			 sd.getInt(2),
			 sd.getInt(4),
			 sd.getDouble(5));
		// The clone replaces the data the chained constructor set up, so sd's own shape class,
		// child and fields stand.
		this.data = (ShapeData) sd.clone();
	}

	/**
	 * returns a new instance built from the given parameters
	 */
	@Override
	public final Shape withData(ShapeData sd) {
		// Unlike the public constructor, this does not clone sd in. Only the angle and the
		// alternate flag are copied from it.
		RingOShapes s = new RingOShapes(ShapeMaker.createShape(sd.child),
								sd.getLocation(),
								sd.getInt(2),
								sd.getInt(4),
								sd.getDouble(5));
		s.setAngle(sd.getIndex());
		s.data.setAlternate(sd.isAlternate());
		return s;
	}

	public static String[] getConfig() {
		return configStrings;
	}

	@Override
	public final String[] getParamNames() {
		return configStrings;
	}

	@Override
	public final int getPointCount() {
		if (!data.child.isVisible())
			return shapeCount;//show the Star
		else
			return ShapeMaker.createShape(data.child).getPointCount();//return count of children	
	}

	@Override
	public final void applyPaints() {
		if (g != null) {

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

			// The child is rebuilt from data on every paint, so edits to the child take effect on
			// the next repaint.
			Shape s = ShapeMaker.createShape(data.child);//resolve the new child

			int count = data.getInt(4);
			shapes = new Shape[count];
			ShapeData sd = (ShapeData) s.getDataRef().clone();
			int pointCount = s.getPointCount();
			double baseangle = s.getAngle();

			boolean turnChildren = false;//selected the angle, not just position

			if (data.isSelectable()) {
				// When the ring is selectable, each child is turned to follow its place on the
				// ring. Circle and Palace children are only moved.
				if (!(s instanceof Circle) && !(s instanceof Palace)) {
					turnChildren = true;
				}
			}

			boolean fits = false;//set once a child shape accepts this ring's data

			for (int i = 0; i < count; i++) {
				Point currentPoint;
				if (useInnerPoints)
					currentPoint = innerPoints[i];
				else
					currentPoint = outerPoints[i];
				//set each shape's angle, affecting the display angle only
				if (turnChildren) {
					PolarPoint pp = new PolarPoint(currentPoint, data.getLocation());
					// theta is taken as a fraction of a turn and scaled by the child's point
					// count. Example: theta = PI/2 and pointCount = 4 give 0.25 * 4 = 1.0, so adjangle =
					// baseangle - 1.0.
					double adjangle = baseangle - pp.theta / (Math.PI * 2) * pointCount;

					// sd is shared across iterations, so slot 5 and the location are overwritten
					// before each child is built.
					sd.putDouble(5, adjangle);
				}
				sd.setLocation(outerPoints[i]);//have ringoshapes draw at the outer points
				Shape child = s.withData(sd);
				child.drawing = drawing;//pass selection state to child shape
				shapes[i] = child;
				// Slot 20 holds the selected child's index, and 999999999 means no child is
				// selected.
				if (i == data.getInt(20)) selectedShape = shapes[i];

			}

			if (shapes[0].getStrokePaint() != null) {

				Area[] smoothedHulls = new Area[count];
				Area shared = new Area(shapes[0].getOutline());//area shared by the child shapes
				Area union = new Area(shapes[0].getOutline());//union of all hulls
				for (int i = 0; i < count; i++) {
					shapes[i].strokeDirty = true;
					// Once one child accepts the ring's data, fits stays true, so every later
					// child takes the else branch.
					if (shapes[i].applyData(data)) {
						fits = true;
					}

					Area shapeArea = new Area(shapes[i].getOutline());

					if (!fits) {
						//cut away the following shapes until one no longer overlaps
						for (int j = 1; j < count; j++) {
							int k = i + j;
							if (k >= count) k -= count;//wrap index
							Area otherShape = new Area(shapes[k].getOutline());
							Area overlap = (Area) shapeArea.clone();
							overlap.intersect(otherShape);
							if (overlap.isEmpty()) break;//short-circuit check			
							shapeArea.subtract(otherShape);
						}

					} else {
						// shared narrows to the region common to shapes[0] and every outline
						// reaching this branch. It is taken before the neighbour is cut away.
						shared.intersect(shapeArea);
						Area nextShape;
						if (i == count - 1)
							nextShape = new Area(shapes[0].getOutline());
						else
							nextShape = new Area(shapes[i + 1].getOutline());
						// Only the next neighbour is cut away, and the last shape wraps to
						// shapes[0].
						shapeArea.subtract(nextShape);
					}
					smoothedHulls[i] = shapeArea;
					union.add(smoothedHulls[i]);

				}//for each shape


				// Cached for getBounds. It is only set on this path, not when the child has no
				// stroke paint.
				ringBounds = union.getBounds();

				if (fits) { //paint the area shared by the child shapes
					g.setPaint(resolvePaint(shapes[0].getStrokePaint()));
					if (!shared.isEmpty()) g.fill(shared);
				}

				//now paint each hull in sequence
				for (int i = 0; i < count; i++) {
					// Slot 57 == 1 resolves each paint through the ring itself; any other value
					// resolves it through each child.
					if (data.getInt(57) == 1)
						g.setPaint(resolvePaint(shapes[i].getStrokePaint()));
					else
						g.setPaint(shapes[i].resolvePaint(shapes[i].getStrokePaint()));
					if (!smoothedHulls[i].isEmpty()) g.fill(smoothedHulls[i]);//the smoothed hull, exactly aligned to each shape
					if (shapes[i].getFillPaint() != null) {//draw an outline around each shape
						shapes[i].fillDirty = true;
						if (data.getInt(57) == 1)
							g.setPaint(resolvePaint(shapes[i].getFillPaint()));
						else
							g.setPaint(shapes[i].resolvePaint(shapes[i].getFillPaint()));
						g.setStroke(new BasicStroke(shapes[i].getData().getStrokeWidth()));
						g.draw(smoothedHulls[i]);//the outline of the hull, exactly aligned to each shape
					}
				}
				//now draw the handles
				if (data.child.isVisible()) {

					Color tempFillPaint = ColorUtil.getContrastColor(data.getStrokePaint());
					Color tempOutlinePaint = ColorUtil.getOppositeContrastColor(data.getStrokePaint());

					g.setStroke(new BasicStroke(1.0f));
					for (int i = 0; i < count; i++) {

						Rectangle2D[] r = shapes[i].getHandles();

						//only draw handles within each smoothed hull
						for (int j = 0; j < r.length; j++) {
							// Cloned because intersect changes the Area in place. A handle covered
							// by a neighbouring hull is not drawn.
							Area handle = (Area) smoothedHulls[i].clone();
							handle.intersect(new Area(r[j]));
							if (!handle.isEmpty()) {
								g.setPaint(tempFillPaint);
								g.fill(r[j]);
								g.setPaint(tempOutlinePaint);
								g.draw(r[j]);
							}
						}

					}
				}

			} else {
				for (int i = 0; i < count; i++) {
					shapes[i].drawOutline(outerPoints[i], g);
					//now draw the handles
					if (data.child.isVisible()) {
						shapes[i].drawHandles((shapes[i].fillDirty) ? data.getFillPaint() : data.getStrokePaint(), g);
					}
				}
			}

			if (data.isVisible()) this.drawHandles(data.getStrokePaint(), g);
		}
	}

	@Override
	public final void updateFill() {}

	@Override
	public final void updateStroke() {}

	@Override
	public final Shape drawOutline(Point p, Graphics gr) {

		// Painting at the own location reuses this instance. The print proxy is unwrapped so the
		// Graphics2D cast applies to the Graphics it wraps.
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
			// Any other point draws a copy there and returns it, leaving this instance where it
			// was.
			ShapeData sd = (ShapeData) data.clone();
			sd.setChildShape(ShapeMaker.createShape(data.child));
			sd.setLocation(p);
			Shape s = new RingOShapes(sd, gr);
			s.drawing = drawing;
			s.applyPaints();
			s.drawing = false;
			return s;
		}

	}

	@Override
	public final void drawFilled(Point p, Graphics gr) {

		Shape child = ShapeMaker.createShape(data.child);

		int depth = data.getDepth();
		int radiusStep = data.getInt(12);
		int radius = data.getInt(2);
		int piesegments = data.getInt(4);
		double spin = data.getDouble(5);
		double spinStep = data.getDouble(11);

		drawOutline(p, gr);

		//each nested ring of shapes is under control of Shapemakers index displays
		for (int i = 1; i < depth; i++) {
			Shape newshape = child.withCount(i);
			Shape ring;
			if (data.isStrokeEnabled())
				ring = new RingOShapes(newshape,
														p,
														radius + (radiusStep * i),
														piesegments,
														spin + (spinStep * i));
			else
				ring = new RingOShapes(newshape,
														p,
														radius + (radiusStep * i),
														piesegments,
														spin - (spinStep * i));

			ring.getDataRef().setSelectable(data.isSelectable());
			if (i == 0) ring.setVisible(data.isVisible());//initial shape
			else ring.setVisible(false);
			ring.drawing = drawing;
			ring.drawOutline(p, gr);

		}
		if (data.isVisible()) {
			drawHandles(data.getStrokePaint(), toGraphics2D(gr));
		}
	}

	@Override
	public final Shape withCount(int count) {
		return null;
	}

	@Override
	public final Shape scale(double factor) {
		ShapeData tempScaleData = (ShapeData) data.clone();
		Shape child = ShapeMaker.createShape(tempScaleData.child);
		// Integer fields truncate, so radius 25 at factor 0.5 becomes 12. Slot 12 is scaled only
		// for alternate rings.
		if (data.isAlternate()) tempScaleData.putInt(12, (int) (data.getInt(12) * factor));
		Shape scaledChild = child.scale(factor);
		tempScaleData.putInt(2, (int) (factor * data.getInt(2)));//radius
		tempScaleData.setChildShape(scaledChild);
		tempScaleData.setStrokeWidth((float) (data.getStrokeWidth() * factor));
		return new RingOShapes(tempScaleData);
	}

	/**
	 * returns whether a point is inside one of the child shapes,
	 * selecting that child shape
	 */
	@Override
	public final boolean containsPoint(Point2D p) {
		// Only children built by the last applyPaints are tested. Before the first paint, shapes
		// is null and nothing hits.
		if (shapes != null) {
			for (int i = 0; i < shapes.length; i++) {
				if (shapes[i].containsPoint(p)) {
					selectedShape = shapes[i];
					data.putInt(20, i);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final java.awt.Shape getOutline() {
		return null;
	}

	/**
	 * Returns true when a handle of this shape, or of one of its
	 * child shapes, is under a point
	 */
	@Override
	public final boolean hitsHandle(Point2D p) {
		if (data.isVisible()) {
			return super.hitsHandle(p);
		} else {
			//go deeper to the child shape of the selected shape
			if (shapes != null) {
				for (int i = 0; i < shapes.length; i++) {
					if (shapes[i].hitsHandle(p)) {
						selectedShape = shapes[i];
						data.putInt(20, i);
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final Point2D getCenter() {
		// Null when no child has been selected by a hit test.
		return (selectedShape != null) ? selectedShape.getLocation() : null;
	}

	/**
	 * returns the handle index for the resize handle nearest this point
	 */
	@Override
	public final int getHandleIndex(Point2D pt) {
		//go deeper to the child shape of the selected shape
		if (data.child.isVisible() && hitsHandle(pt)) {
			return selectedShape.getHandleIndex(pt);
		} else {
			return 2;
		}
	}

	/**
	 * moves one of the control handles to a point
	 * for resizing, return the centerpoint distance
	 */
	@Override
	public final int moveHandle(int handle, Point2D pt) {
		//go deeper to the child shape of the selected shape
		if (data.child.isVisible()) {
			// 999999999 is returned when no child is selected.
			if (selectedShape == null) return 999999999;
			return selectedShape.moveHandle(handle, pt);
		} else {
			double dist = pt.distance(data.getLocation());
			return new Double(dist).intValue();
		}
	}

	@Override
	public final String getKind() {
		String s = ShapeMaker.createShape(data.child).getDisplayName();
		// Names ending in 's' get "es" and no count. Others get the count and a plural 's'.
		if (s.charAt(s.length() - 1) == 's') {
			return "Ring of " + s + "es";
		} else {
			return "Ring of " + data.getInt(4) + " " + s + "s";
		}
	}

	@Override
	public final boolean applyData(ShapeData s) {
		return false;
	}

	@Override
	public final double getAngle() {
		return data.getDouble(5);
	}

	@Override
	public final void setAngle(double a) {
		data.putDouble(5, a);
	}

	@Override
	public final void setVisible(boolean show) {
		data.setVisible(show);
		if (show && data.child.isVisible()) {
			// Ring visibility and child highlight exclude each other. Showing the ring clears the
			// highlight, and setHighlighted(true) hides the ring, so only one level shows handles.
			data.putInt(20, 999999999);//deselect current child shape
			this.setHighlighted(false);//select this highest level
		}
	}

	@Override
	public final void setHighlighted(boolean highlighted) {
		data.setChildVisible(highlighted);
		if (!highlighted) data.putInt(20, 999999999);//deselect current child shape
		if (highlighted) {
			if (data.isVisible()) this.setVisible(false);
		}
	}

	/**
	 * Returns whether this shape is highlighted
	 */
	@Override
	public final boolean isHighlighted() {
		return data.child.isVisible();
	}

	@Override
	public final int getHandleCount() {
		return data.getInt(20);
	}

	/**
	 * returns the safe bounds of a shape
	 */
	@Override
	public final Rectangle getBounds() {
		return (ringBounds != null) ? ringBounds : super.getBounds();
	}

	@Override
	public final Rectangle2D[] getHandles() {
		// One handle per ring position.
		Rectangle2D[] r = new Rectangle2D.Double[outerPoints.length];
		for (int i = 0; i < outerPoints.length; i++) {
			r[i] = makeHandle(outerPoints[i]);
		}
		return r;
	}

	@Override
	public String toString() {
		return "com.jalvatia.shape.RingOShapes: "
			+ "(shape = "
			+ ShapeMaker.createShape(data.child).toString()
			+ ") "
			+ ",centerpoint = "
			+ data.getLocation()
			+ ", radius = "
			+ data.getInt(2)
			+ ", # of shapes = "
			+ data.getInt(4)
			+ ", spin = "
			+ data.getDouble(5)
			+ ", Graphics object = "
			+ g;

	}

}
