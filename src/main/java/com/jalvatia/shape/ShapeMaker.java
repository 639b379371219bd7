/*
 * Builds up a ShapeData through setters that forward to it, then turns it into a Shape by
 * reflection. applyConfig records the class name and child flag from a parameter array and passes
 * the array to the ShapeMakerClient given at construction. buildShape hands createShape a clone,
 * so shapes built earlier share data neither with the maker nor with each other.
 */
package com.jalvatia.shape;

import java.awt.Paint;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;

public class ShapeMaker 										//  Sets up shape configuration,
{															//    texture, any other attributes
	private ShapeMakerClient client;
	public 		 ShapeData data;
									
	public ShapeMaker(ShapeMakerClient client) 	{this(client, false);}
	/**
	 * explicit becomes the data's root flag (key 50), and every new maker starts with its location
	 * at (40, 40).
	 */
	public ShapeMaker(ShapeMakerClient client, boolean explicit) 
	{
		data = new ShapeData(explicit);
		this.client = client;
		data.setLocation(new Point(40, 40));
	}
	
	/**
	 * Keeps a clone of newData, so the caller's instance stays independent, and returns the
	 * replaced data object itself.
	 */
	final public ShapeData replaceData(ShapeData newData)
	{
		ShapeData oldData = this.data;
		data = (ShapeData)newData.clone();
		return oldData;
	}
	
	/**
	 * Calls the shape class's public constructor that takes a single ShapeData, passing data
	 * itself without copying. Every reflection failure prints a message and yields null, and an
	 * exception thrown by the constructor also prints its stack trace.
	 */
	public static Shape createShape(ShapeData data) 			// Static method for creating
	{														//   shape from shapedata
		@SuppressWarnings("unchecked")
		Class clazz = data.getShapeClass();
		Class dataClass;
		try 
		{
			dataClass = Class.forName("com.jalvatia.shape.ShapeData");
			return (Shape)clazz.getConstructor(dataClass).newInstance(data);
		} catch (ClassNotFoundException e) {
			System.out.println("ShapeMaker could not complete createShape " +
					"(could not get ShapeData class): "+e);
			return null;
		} catch (NoSuchMethodException e) {
			System.out.println("ShapeMaker could not complete createShape " +
				"(could not get Constructor): "+e);
			return null;
		} catch (SecurityException e) {
			System.out.println("ShapeMaker could not complete createShape " +
			"(could not get Constructor): "+e);
			return null;
		} catch (InstantiationException e) {
			System.out.println("ShapeMaker could not complete createShape " +
			"(could not create instance): "+e);
			return null;
		} catch (IllegalAccessException e) {
			System.out.println("ShapeMaker could not complete createShape " +
			"(could not create instance): "+e);
			return null;
		} catch (IllegalArgumentException e) {
			System.out.println("ShapeMaker could not complete createShape " +
			"(could not create instance): "+e);
			return null;
		} catch (InvocationTargetException e) {
			System.out.println("ShapeMaker could not complete createShape " +
			"(could not create instance): "+e.getTargetException());
			e.getTargetException().printStackTrace();
			return null;
		}
	}
	public final Shape buildShape() 
		{return ShapeMaker.createShape((ShapeData)data.clone());}
	/**
	 * params must hold at least 15 entries: index 0 is the class name and index 14 is the child
	 * flag, which counts as true only for the exact text "true".
	 */
	public final void applyConfig(String[] params) 
	{
		data.setShapeClass(params[0]);
		if (params[14].equals("true"))		// params[14] tells whether
			data.setHasChild(true);			//   the shape has a child
		else
			data.setHasChild(false);
		client.configure(params);
	}
	/**
	 * Forwards to data and, like the other setters here except setAlternate, has no effect while
	 * data is locked.
	 */
	public final void setInt(int which, int value) 
		{data.putInt(which, value);}			// For other values (not applyConfig)
	public final void setDouble(int which, double value) 
		{data.putDouble(which, value);}				// For other values (not applyConfig)
	public final void setDepth(int depth) 
		{data.setDepth(depth);}
	public final void setFillPaint(Paint pt) 
		{data.setFillPaint(pt);}
	public final void setStrokePaint(Paint pt) 
		{data.setStrokePaint(pt);}
	public final void setStrokeWidth(float width) {data.setStrokeWidth(width);}
	public final void setShape(Shape shape) 
		{data.setChildShape(shape);}// Sets the child shape
	public final void setAlternate(boolean alt) {data.setAlternate(alt);}	
														// Is it to be replicated with alternating 
														//    colors?
	public final void setStrokeEnabled(boolean enable) {data.setStrokeEnabled(enable);}
	public final void setSelectable(boolean isSelectable)
		{data.setSelectable(isSelectable);}
}
