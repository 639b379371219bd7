/*
 * Models a circular segment around a centre point, stored in a ShapeData as radius (slot 2),
 * extent in degrees (slot 3) and rotation as a fraction of a turn (slot 5). getOutline builds an
 * unrotated chord-closed arc centred on 3 o'clock, rotates it about the centre and caches it for
 * painting, hit testing and bounds. Three handles drive editing: getHandleIndex picks the slot to
 * change and moveHandle computes its new value. drawOutline and drawFilled draw this arc or moved
 * and stepped copies, and withCount and scale derive new arcs from step values in other slots.
 */
package com.jalvatia.shape;

import com.jalvatia.geometry.PolarPoint;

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

import sun.print.ProxyPrintGraphics;

public class Arc extends Shape
{
	
	private static String[] config = {"com.jalvatia.shape.Arc", Messages.get("Arc.0"), Messages.get("Arc.1"), Messages.get("Wedge.3"),  
			"", Messages.get("Wedge.5"), Messages.get("Wedge.6"), Messages.get("Wedge.7"), Messages.get("Wedge.8"), "", "", 
			Messages.get("Wedge.11"), Messages.get("Wedge.12"), Messages.get("Wedge.13"),"false"};
	/**
	 * Corner and side of the square bounding the full circle, fixed in the constructor: radius 40
	 * at (100,100) gives 60, 60 and 80, the frame Arc2D expects instead of a centre.
	 */
	private		double					originX, originY, diameter;
	/**
	 * Built on the first getOutline call and reused until setAngle clears it.
	 */
	private		java.awt.Shape			shapeCache;
	private		static int 				kind = 1;
	/**
	 * Target of updateFill and updateStroke; set by the Graphics constructor or by drawOutline,
	 * and left unset by the public ShapeData constructor.
	 */
	private		Graphics2D				g;
	
	// private constructors (instances must be created by factory)
	private Arc(Point point, int radius, int extent, double rotation, Graphics gc)
	{
		this(point, radius, extent, rotation);
		g = toGraphics2D(gc);
	}
	
	// feed from copies of shapedata which are properly set up with current graphics
	public Arc(ShapeData sd)
	{
		// The geometry fields come from sd's centre and radius, then data is replaced by a clone
		// of sd rather than sd itself.
		this(sd.getLocation(), sd.getInt(2), sd.getInt(3), sd.getDouble(5));
		data = (ShapeData) sd.clone();
	}
	
	private Arc(ShapeData sd, Graphics gc)
	{
		this(sd.getLocation(), sd.getInt(2), sd.getInt(3), sd.getDouble(5), gc);
		data = (ShapeData) sd.clone();
	}
	
    private Arc(Point point, int radius, int extent, double rotation)
	{
		data = new ShapeData();
		data.setLocation(point);
		data.setShapeClass(config[0]);
		
		data.putInt(2,radius);
		data.putDouble(5,rotation);	// rotation (0 = 3 o'clock position, .5 = 9 o'clock position, 1.0 = full circle)
		data.putInt(3,extent);      // arc extent; the arc starts at extent/2
		originX = point.x - radius;
		originY = point.y - radius;
		diameter = radius << 1;
	}

	public static String[] getConfig()
	{
		return config;
	}

	public String[] getParamNames()
	{
		return config;
	}

	public void updateFill()
	{
		// Strokes the outline's edge in the fill paint at the stored width; fillDirty then makes
		// containsPoint test the edge band.
		g.setPaint(resolvePaint(data.getFillPaint()));
		g.setStroke(new BasicStroke(data.getStrokeWidth()));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.draw(getOutline());
		if (isVisible()) drawHandles(data.getFillPaint(), g);
		fillDirty = true;
	}

	public void updateStroke()
	{
		g.setPaint(resolvePaint(data.getStrokePaint()));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// Fills the interior in the stroke paint; if the edge was drawn before, updateFill redraws
		// it on top of the new fill, otherwise handles are drawn here.
		g.fill(getOutline());
		if (fillDirty)
			updateFill();
		else
			if (isVisible()) drawHandles(data.getStrokePaint(), g);
		strokeDirty = true;
	}

	public double getAngle()
	{
		return data.getDouble(5);
	}

	public int getPointCount()
	{
		return kind;
	}

	public java.awt.Shape getOutline()
	{
		if (shapeCache == null)
		{
			// Starting at extent/2 with a negative extent sweeps clockwise to -extent/2, so extent
			// 90 spans 45 to -45 degrees; an odd extent such as 91 starts at 45 by integer
			// division.
			Arc2D.Double arc = new Arc2D.Double (originX, originY, diameter, diameter, data.getInt(3)/2, -data.getInt(3), Arc2D.CHORD);
			AffineTransform at = new AffineTransform();	// set up rotation & come up with a new Shape
			// A rotation of 0.25 gives PI/2, which with y pointing down turns the 3 o'clock middle
			// to 6 o'clock about the centre.
			at.rotate(2 * data.getDouble(5) * Math.PI, data.getLocation().getX(), data.getLocation().getY());
			shapeCache = at.createTransformedShape(arc);
		}
		
		return shapeCache;
	}
	
	public boolean containsPoint (Point2D p)
	{
		// A filled arc is hit anywhere inside, an edge-only one only on its stroked band; if
		// neither was painted, every point misses.
		if (strokeDirty && getOutline().contains(p)) return true;
		if (fillDirty)
		{
			BasicStroke myStroke = new BasicStroke(data.getStrokeWidth());
			java.awt.Shape shape = myStroke.createStrokedShape (getOutline());
			if (shape.contains(p)) return true;
		}
		return false;
	}

	public Rectangle getBounds()
	{
		return getOutline().getBounds();
	}

	// 3 handles for this class
	public Rectangle2D[] getHandles()
	{
		// Built fresh rather than read from shapeCache because the handles need the unrotated end
		// points.
		Arc2D.Double arc = new Arc2D.Double (originX, originY, diameter, diameter, 
				data.getInt(3)/2, -data.getInt(3), Arc2D.CHORD);
		
		// rotated start point & transformed start point
		Point2D start = arc.getStartPoint();
		Point2D end = arc.getEndPoint();
		// Both end points share an x since the arc is symmetric about the centre's horizontal
		// line, so this point is the chord's midpoint.
		Point2D.Double turn = new Point2D.Double(start.getX(), data.getLocation().getY());

		AffineTransform at = new AffineTransform();	// set up rotation & come up with a new Shape
		at.rotate(2 * data.getDouble(5) * Math.PI, data.getLocation().getX(), data.getLocation().getY());

		at.transform(start, start);
		at.transform(end, end);
		at.transform(turn, turn);
		
		Rectangle2D[] r = new Rectangle2D[3];
		r[0] = makeHandle(start);
		r[1] = makeHandle(end);
		r[2] = makeHandle(turn);
		return r;
	}
	
	public int getHandleIndex(Point2D p)
	{
		// Returns the ShapeData slot to change: 3 (extent) for the chord-midpoint handle,
		// otherwise 2 (radius).
		if (getHandles()[2].contains(p)) return 3; else return 2;
	}

	public int moveHandle(int handle, Point2D point)
	{
		double distance = point.distance(data.getLocation());
		int dist = new Double(distance).intValue();
		if (handle == 3)	// update arc value
		{
			PolarPoint p = new PolarPoint(point, data.getLocation());
			// true if the handle lies within a quarter turn of the arc's centre line, whose angle
			// comes from the rotation (full circle = 1.0 rotationally), either way round the circle
			double corner = 2 * Math.PI * (1 - data.getDouble(5) + 0.25);

			// IEEEremainder wraps the difference into -PI..PI, so the quarter-turn test works on
			// both sides of the 0/2PI seam.
			boolean leftTurn = Math.abs(Math.IEEEremainder(corner - p.theta, 2 * Math.PI)) < Math.PI/2;

			// find the angle of this point, relative to the radius-extended center line of the shape
			if (distance > data.getInt(2))
			{
				// Beyond the radius no chord can reach the point, so the extent snaps to 0 or a
				// full 360.
				if(leftTurn) return 0; else return 360;
			}
			else
			{
				// formula: leftover included angle = (arccosine of right triangle side A over side B) * 180/PI 
				// (180 / PI) converts from radians to degrees
				double lo = Math.acos(distance / data.getInt(2)) * 180/Math.PI;
				if (leftTurn)
					return new Double(lo * 2).intValue();
				else
					return new Double(360 - (lo * 2)).intValue();
			}
		}
		return dist;
	}
	
	public Shape withData (ShapeData sd)
	{
		// Only geometry, paint names, stroke width, depth, alternate flag and visibility are
		// copied from sd.
		Arc shape = new Arc (sd.getLocation(), sd.getInt(2), sd.getInt(3), sd.getDouble(5));
		shape.getData().setFillPaintName(sd.getFillPaintName());
		shape.getData().setStrokePaintName(sd.getStrokePaintName());
		shape.setStrokeWidth(sd.getStrokeWidth());
		shape.getData().setDepth(sd.getDepth());
		shape.data.setAlternate(sd.isAlternate());
		shape.setVisible(sd.isVisible());
		return shape;
	}

	public Shape drawOutline(Point p, Graphics gc)
	{
		// A request at the current centre reuses this arc with the new graphics; any other point
		// yields a moved copy and leaves this arc in place.
		if (data.getLocation().equals(p))
		{
			if (gc instanceof ProxyPrintGraphics)
				g = (Graphics2D)((ProxyPrintGraphics)gc).getGraphics();
			else
				g = (Graphics2D)gc;
			applyPaints();
			drawing = false;
			return this;
		}

		ShapeData newData = (ShapeData)data.clone();
		newData.setLocation(p);
		
		Arc arc = new Arc(newData, gc);
		arc.drawing = this.drawing;
		arc.applyPaints();
		arc.drawing = false;
		return arc;
	}
	
	public void drawFilled (Point p, Graphics gc)
	{
		ShapeData sData;
		sData = (ShapeData) data.clone();
		// Copies are hidden so handles are drawn once, after the loop, for the whole group.
		sData.setVisible(false);
		Arc arc;
		
		// Depth counts arcs including this one: depth 3, radius 50 and step 10 draw radii 50, 60
		// and 70.
		int steps = data.getDepth();
		int dr = data.getInt(12);	// radial step
		int da = data.getInt(13); // extent step
		double dA = data.getDouble(11);	// rotation step
		double rotation = data.getDouble(5);
		int radius = data.getInt(2);
		int extent = data.getInt(3);

		drawOutline(p, gc);

		for (int i = 1; i < steps; i++)
		{
			// Rotation steps forward when stroke is enabled and backward otherwise; radius and
			// extent grow alike in both branches.
			if (data.isStrokeEnabled())
			{
				sData.putInt(2, radius + (i * dr));
				sData.putInt(3, extent + (i*da));
				sData.putDouble(5, rotation + (i * dA));
				// The constructor clones sData, so reusing it for the next step leaves this copy
				// unchanged.
				arc = new Arc(sData);
			}
			else
			{
				sData.putInt(2, radius + (i * dr));
				sData.putInt(3, extent + (i*da));
				sData.putDouble(5, rotation - (i * dA));
				arc = new Arc(sData);
			}
			arc.drawing = drawing;
			arc.drawOutline(p, gc);

		}
		
		if (isVisible())
			if (strokeDirty)
				drawHandles(data.getStrokePaint(), toGraphics2D(gc));
			else
				drawHandles(data.getFillPaint(), toGraphics2D(gc));
	}
	
	// For use w/ CompoundShapes - create the count-th variant of this one
	public Shape withCount (int count)
	{
		ShapeData sd = (ShapeData)data.clone();
	
		sd.putInt(2, data.getInt(2) + count * data.getInt(14));
		sd.putInt(3, data.getInt(3) + count * data.getInt(13));
		sd.putDouble(5, data.getDouble(5) + count * data.getDouble(15));
	
		return new Arc (sd);
	}
	
	public Shape scale(double factor)
	{
		int moveWidth;
		ShapeData sd = (ShapeData)data.clone();
		sd.setStrokeWidth((float) (data.getStrokeWidth() * factor));

		// Lengths scale with truncation (radius 25 by 1.5 becomes 37); extent and rotation stay
		// unchanged.
		moveWidth = (int)(factor * data.getInt(2));
		sd.putInt(2, moveWidth);
		moveWidth = (int)(data.getInt(12) * factor);
		sd.putInt(12, moveWidth);
		moveWidth = (int)(data.getInt(14) * factor);
		sd.putInt(14, moveWidth);
	
		return new Arc (sd);
	}
	
	public void setAngle(double angle)
	{
		data.putDouble(5, angle);
		// The rotation is baked into shapeCache, so clearing it makes getOutline rebuild.
		shapeCache = null;
	}
	
	public String getKind()
	{
		return config[1] + " (R=" + data.getInt(2) + ")";
	}
	
	public boolean applyData (ShapeData newData)
	{
		System.out.println ("in Arc.willCrossCenter ring center = " + newData.getLocation() + ", contains = " + containsPoint(newData.getLocation()));
		System.out.println ("Arc center = " + data.getLocation() + ", radius = " + data.getInt(2));
		
		if(newData.getInt(4) == 3 || containsPoint (newData.getLocation()))
			return true;
		else
			return false;
	}
	
	public String toString()
	{
		return "com.jalvatia.shape.Arc: centerpoint = " + data.getLocation() + ", radius = " + data.getInt(2) +
		", arc = " + data.getInt(3) + ", rotation = " + data.getDouble(5) +
		", linepaint = " + data.getFillPaint() + ", fillpaint = " + data.getStrokePaint() +
		", Graphics = " + g;
	}

}
