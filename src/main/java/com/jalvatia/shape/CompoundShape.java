package com.jalvatia.shape;

import java.awt.geom.Point2D;

/**
 * Highlight state, a centre point and a handle count for grouped shapes.
 */
public interface CompoundShape
{
	public abstract void setHighlighted(boolean bln);
	public abstract boolean isHighlighted();
	// returns the center point of the compound shape
 	public abstract Point2D getCenter();
 	public abstract int getHandleCount(); // how many handles are used/needed
}
