/*
 * Defines the abstract base for drawable shapes whose state lives in a ShapeData, while subclasses
 * supply geometry, handles, hit tests and paint updates. The paint and stroke-width setters write
 * into that data and then call refresh, which re-runs updateStroke or updateFill according to the
 * dirty flags. drawShape sets the drawing flag around one call to drawFilled or drawOutline,
 * chosen by the data's alternate flag. resolvePaint reads that flag to turn gradients into a solid
 * color during the call. Handles are small squares from makeHandle that drawHandles paints and
 * hitsHandle tests.
 */
package com.jalvatia.shape;

import com.jalvatia.geometry.ColorUtil;
import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class Shape 
{
	/**
	 * Kept apart from the data: setIndex and getIndex use this field, while setDepth writes key 60
	 * of the data instead.
	 */
	private int 		index;
	/**
	 * refresh reads fillDirty and strokeDirty, and resolvePaint reads drawing; drawShape sets
	 * drawing only for the length of one draw call.
	 */
	protected boolean	fillDirty		= false,
						strokeDirty		= false,
						highlighted		= false,
						drawing			= false;
	
	protected Graphics2D graphics;
	protected ShapeData  data;
	
	/* Abstract Methods */
	abstract public String[] getParamNames();
	abstract public Shape withData(ShapeData data);
	abstract public void updateFill();
	abstract public void updateStroke();
	abstract public Shape drawOutline(Point point, Graphics com);
	abstract public void drawFilled(Point point, Graphics com);
	// returns number of points/sides in shape
	abstract public int getPointCount(); 
	abstract public Rectangle getBounds();
	abstract public Shape withCount(int count);
	abstract public Shape scale(double factor);
	abstract public double getAngle();
	abstract public void setAngle(double angle);
	abstract public String getKind();
	abstract public String toString(); 
	
	/* need to implement for all these shape methods */
	abstract public Rectangle2D[] getHandles(); 
	abstract public boolean containsPoint(Point2D p);
	abstract public java.awt.Shape getOutline();
	abstract public boolean applyData(ShapeData data);
	abstract public int getHandleIndex(Point2D p);
	abstract public int moveHandle(int index, Point2D p);
	
	
	/* Public Methods */
	public void applyPaints() 					// If the shape instance is stroked
	{											// then set stroke gradient
		if (data.getStrokePaint() != null)		// from original values
			updateStroke();
		if (data.getFillPaint() != null)		// If the shape instance is filled
			updateFill();						// then do same with fill gradient
	}
	
	/**
	 * dr holds only while the draw runs and is cleared afterward, so resolvePaint calls made
	 * outside a draw reposition gradients again.
	 */
	public final void drawShape(Point p, Graphics com, boolean dr)
	{
		this.drawing = dr;
		if (data.isAlternate())
			drawFilled(p, com);
		else
			drawOutline(p, com);
		this.drawing = false;
	}
	
	public final void draw(Point p, Graphics com)
	{
		drawShape(p, com, false);
	}
	
	/**
	 * Each handle is filled with the contrast color of pt and outlined in the opposite contrast at
	 * 1 pixel width; gcom keeps that stroke and paint after returning.
	 */
	public final void drawHandles(Paint pt, Graphics2D gcom)
	{
		Color		contrast = ColorUtil.getContrastColor(pt);
		Color		oppositeContrast = ColorUtil.getOppositeContrastColor(pt);
		
		Rectangle2D[] handles = getHandles();
		for (int i = 0; i < handles.length; i++)
		{
			gcom.setStroke(new BasicStroke(1));
			gcom.setPaint(contrast);
			gcom.fill(handles[i]);
			gcom.setPaint(oppositeContrast);
			gcom.draw(handles[i]);
		}
	}
	
	/**
	 * Returns false when getHandles gives an empty array.
	 */
	public boolean hitsHandle(Point2D p)
	{
		Rectangle2D[] handles = this.getHandles();
		for(int i = 0; i < handles.length; i++)
			if (handles[i].contains(p))
				return true;
		return false;
	}
	
	public final Paint getStrokePaint()		{return data.getStrokePaint();}
	public final Paint getFillPaint()		{return data.getFillPaint();}
	
	public final void setStrokePaint(Paint pt)
	{
		data.setStrokePaint(pt);
		refresh();
	}
	public final void setFillPaint(Paint pt)
	{
		data.setFillPaint(pt);
		refresh();
	}
	public final void setStrokeWidth(float width)
	{
		data.setStrokeWidth(width);
		refresh();
	}
	
	/**
	 * Outside a draw, a RelativeGradient is rebuilt relative to the data's location and getBounds,
	 * and a RadialGradient gets its center moved the same way; during a draw each collapses to its
	 * first or center color. Any other paint is returned unchanged.
	 */
	final Paint resolvePaint(Paint pt) 
	{
		if (pt instanceof RelativeGradient)
		{
			RelativeGradient rp = (RelativeGradient)pt;
			if(drawing) 
				pt = rp.getColor1();
			else
			{
				pt = rp.relativeTo(data.getLocation(), this.getBounds());
			}
		}
		else if (pt instanceof RadialGradient)
		{
			RadialGradient rp = (RadialGradient)pt;
			if(drawing)
				pt = rp.getCenterColor();
			else 
				pt = rp.moveCenter(data.getLocation(), this.getBounds());
		}
		return pt;
	}
	
	final ShapeData getDataRef()				{return data;}
	public final ShapeData getData() 			{return data;}
	
	/**
	 * Only one update runs: when strokeDirty is set, the fill is not updated even if fillDirty is
	 * also true.
	 */
	private void refresh() {
		if(strokeDirty) 
			updateStroke(); 
		else if (fillDirty) 
			updateFill();
	}
	
	// Special-case instance methods
	public final Point getLocation()			{return data.getLocation();}
	public final void setDepth(int depth)		{data.setIndex(depth);}
	public void setVisible(boolean visi)		{data.setVisible(visi);}
	public final boolean isVisible()			{return data.isVisible();}
	protected static Rectangle2D makeHandle(Point2D p)
	{
		// Builds a 7x7 square whose top-left corner is 3 units up and left of p, so p=(10,10)
		// covers 7 to 14 on both axes.
		return new Rectangle2D.Double(p.getX()-3, p.getY()-3, 7, 7);
	}
	/**
	 * Printing hands over a proxy; it gives the Graphics2D it wraps. Any other graphics is cast.
	 */
	protected static Graphics2D toGraphics2D(Graphics g)
	{
		return (Graphics2D)(g instanceof sun.print.ProxyPrintGraphics ? ((sun.print.ProxyPrintGraphics)g).getGraphics() : g);
	}
	public String getDisplayName() 				{return getParamNames()[1];}
	public final String serialize()
	{
		// Passes the alternate flag stored at key 52 as serialize's explicit argument, so key 52
		// must already be set.
		return data.serialize((Boolean)data.values.get(52).getValue());
	}
	public final void setIndex(int i)			{index = i;}
	public final int getIndex()					{return index;}
}
