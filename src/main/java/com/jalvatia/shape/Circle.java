/*
 * Models a circle stored in a ShapeData as a centre and a radius in slot 2, with paints, stroke
 * width and step values in other slots. Outline, bounds and hit shapes are rebuilt from those
 * values on each call, so nothing is cached. Any of the four rim handles sets a new radius through
 * moveHandle, drawFilled adds concentric rings, and withCount and scale derive new circles from
 * step values. drawOutline returns this circle or a moved copy bound to the given graphics.
 */
package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

public class Circle extends Shape
{
	private static String[] config = {"com.jalvatia.shape.Circle", Messages.get("Circle.0"),
		Messages.get("Circle.4"), "", "", "", "", Messages.get("Circle.2"), "", "", "", "", 
		Messages.get("Circle.3"), "", "false"};
	/**
	 * Target of updateFill and updateStroke, which both do nothing while it is unset, as after the
	 * public ShapeData constructor.
	 */
	private		Graphics2D			g;
	
	// Multiple constructors, primarily used by the drawOutline() factory but useful elsewhere

	// general constructor
	private Circle(Point p, int r)
	{
		super();
		data = new ShapeData();
		data.setShapeClass(config[0]);
		data.putInt(2,r);
		data.setLocation(p);
	}
	
	// constructor stamps in Graphics instance (used by factory to make non-default instances)
	private Circle(Point p, int r, Graphics gc)
	{
		super();
		data = new ShapeData();
		data.setShapeClass(config[0]);
		data.putInt(2,r);
		data.setLocation(p);
		g = toGraphics2D(gc);
	}
	
	/* creates a circle from a copy of the given shape data */
	public Circle(ShapeData sd)
	{
		// The radius given here is replaced at once, since the clone of sd becomes the data.
		this(sd.getLocation(), sd.getInt(2));
		data = (ShapeData) sd.clone();
	}
	
	private Circle(ShapeData sd, Graphics gc)
	{
		this(sd.getLocation(), sd.getInt(2), gc);
		data = (ShapeData) sd.clone();
	}
	
	
	public Shape withData(ShapeData sd)
	{
		Circle circle = new Circle(sd.getLocation(), sd.getInt(2));
		// The whole of sd is cloned, so every slot, paint and flag carries over.
		circle.data = (ShapeData)sd.clone();
		return circle;
	}
	
	public static String[] getConfig()
	{
		return config;
	}

	public String[] getParamNames()
	{
		return config;
	}
	
	public int getPointCount()
	{
		return 0;
	}
	public void updateFill()
	{
		if (g != null)
		{
			g.setPaint(resolvePaint(data.getFillPaint()));
			g.setStroke(new BasicStroke(data.getStrokeWidth()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			int r = data.getInt(2);
			// Draws the edge in the fill paint at the stroke width; fillDirty then makes
			// containsPoint test the edge band.
			g.drawOval(data.getLocation().x - r, data.getLocation().y - r, r*2, r*2);
			if (isVisible()) drawHandles(data.getFillPaint(), g);
			fillDirty = true;
		}
	}

	public void updateStroke()
	{
		if (g != null)
		{
			g.setPaint(resolvePaint(data.getStrokePaint()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			int r = data.getInt(2);
			g.fillOval(data.getLocation().x - r, data.getLocation().y - r, 2*r, r*2);
			// Set before updateFill runs, which redraws an earlier edge over the new fill.
			strokeDirty = true;
			if (fillDirty)
				updateFill();
			else
				if (isVisible()) drawHandles(data.getStrokePaint(), g);
		}
	}

	public Shape drawOutline(Point p, Graphics gc)
	{
		// The same centre reuses this circle with the new graphics; any other point returns a
		// moved copy and leaves this one in place.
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
		
		Circle circle = new Circle(newData, gc);
		circle.drawing = this.drawing;
		circle.applyPaints();
		circle.drawing = false;
		return circle;
	}
	
	public void drawFilled (Point p, Graphics gc)
	{
		Circle ring;
		ShapeData sData;
		sData = (ShapeData) data.clone();
		// Rings are hidden so handles are drawn once after the loop, not per ring.
		sData.setVisible(false);
		// Depth counts circles including this one: depth 3, radius 20 and step 5 draw radii 20, 25
		// and 30.
		int steps = data.getDepth();
		int dr = data.getInt(12);		// radial step
		int radius = data.getInt(2);
		
		drawOutline(p, gc);

		for (int i = 1; i < steps; i++)
		{
			// radial
			sData.putInt(2, radius + (dr * i));
			// The constructor clones sData, so changing it for the next step leaves this ring
			// unchanged.
			ring = new Circle(sData);
			ring.drawing = this.drawing;
			ring.drawOutline(p, gc);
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
		// Only paints and stroke width carry over; the radius grows by count times slot 14, so
		// count 3 with step 4 adds 12.
		Circle circle = new Circle(data.getLocation(), data.getInt(2) + (count * data.getInt(14)));
		circle.setFillPaint(data.getFillPaint());
		circle.setStrokePaint(data.getStrokePaint());
		circle.setStrokeWidth(data.getStrokeWidth());
		return circle;
	}
	
	public Shape scale(double factor)
	{
		int moveWidth;
	
		ShapeData sd = (ShapeData) data.clone();
		// Lengths scale with truncation: radius 25 by 1.5 becomes 37, and slots 12 and 14 hold the
		// radius steps used by drawFilled and withCount.
		moveWidth = (int)(factor * data.getInt(2));
		sd.putInt(2, moveWidth);
		
		sd.setStrokeWidth((float) (data.getStrokeWidth() * factor));

		moveWidth = (int)(data.getInt(12) * factor);
		sd.putInt(12, moveWidth);
		
		moveWidth = (int)(data.getInt(14) * factor);
		sd.putInt(14, moveWidth);
		
		return new Circle (sd);
	}
	
	public double getAngle()
	{
		return 0;
	}

	/**
	 * Empty because rotation does not change a circle; getAngle reports 0 to match.
	 */
	public void setAngle(double angle)
	{
	}
	
	public boolean containsPoint(Point2D p)
	{
		int r = data.getInt(2);
		Ellipse2D artifact = new Ellipse2D.Double(data.getLocation().x - r, data.getLocation().y - r, r*2,r*2);
		
		// A filled circle is hit anywhere inside, an edge-only one only on its stroked band; if
		// neither was painted, nothing hits.
		if (strokeDirty && artifact.contains(p)) return true;
		if (fillDirty)
		{
			BasicStroke myStroke = new BasicStroke(data.getStrokeWidth());
			java.awt.Shape shape = myStroke.createStrokedShape (artifact);
			if (shape.contains(p)) return true;
		}
		return false;
	}

	public java.awt.Shape getOutline()
	{
		int r = data.getInt(2);
		return new Ellipse2D.Double(data.getLocation().x - r, data.getLocation().y - r, r*2,r*2);
	}
	
	public Rectangle getBounds()
	{
		return new Rectangle (data.getLocation().x - data.getInt(2), data.getLocation().y - data.getInt(2), 2 * data.getInt(2), 2 * data.getInt(2));
	}
	
	public Rectangle2D[] getHandles()
	{
		Point2D center = data.getLocation();
		int radius = data.getInt(2);
		Rectangle2D[] r = new Rectangle2D[4];
		// Each rim handle resizes the circle, as getHandleIndex always answers slot 2.
		r[0]=makeHandle(new Point2D.Double(center.getX() - radius, center.getY()));	// left
		r[1]=makeHandle(new Point2D.Double(center.getX(), center.getY() - radius));	// top
		r[2]=makeHandle(new Point2D.Double(center.getX() + radius, center.getY()));	// right
		r[3]=makeHandle(new Point2D.Double(center.getX(), center.getY() + radius));	// bottom
		return r;
	}
	
	public int getHandleIndex(Point2D p)
	{
		return 2;	// 2 is the handle for this shape, regardless of move attempt 
	}

	public int moveHandle(int handle, Point2D p)
	{
		double distance = p.distance(data.getLocation());
		// The truncated distance from the centre becomes the new radius: a drag to (103,104)
		// around (100,100) gives 5.
		return new Double(distance).intValue();	// must be an integer value
	}
	
	/**
	 * True when newData's slot 4 holds 3 or its slot-2 radius is at most this circle's.
	 */
	public boolean applyData (ShapeData newData)
	{
		// radius vs. distance:
		if(newData.getInt(4) == 3 || data.getInt(2) >= newData.getInt(2))
			return true;
		else
			return false;
	}
	
	public String getKind()
	{
		return config[1] + " (R=" + data.getInt(2) + ")";
	}
	
	public String toString()
	{
		return "com.jalvatia.shape.Circle: centerpoint = " + data.getLocation() + ", radius = " + data.getInt(2) +
		", Graphics object = " + g + ", linepaint = " + data.getFillPaint() + ", fillpaint = " + data.getStrokePaint() +
		", stroke = " + data.getStrokeWidth();
	}
	
}
