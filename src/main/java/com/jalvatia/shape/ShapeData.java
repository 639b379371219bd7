/*
 * Stores one shape's properties in a map from integer keys to ValueTransferable values, with an
 * optional nested child of the same kind. The keys used here are 10 depth, 30 and 31 encoded fill
 * and stroke paints, 32 stroke width, 40 location, 44 class name, 50 root, 51 has-child, 52
 * alternate, 53 selectable, 55 stroke enabled, 56 visible and 60 index. Setters write to the map
 * unless locked is true, and getters return a fixed default when a key is absent. serialize writes
 * the map and child as text that parse reads back, and clone copies the map, class and child
 * recursively.
 */
package com.jalvatia.shape;

import com.jalvatia.geometry.ValueTransferable;
import com.jalvatia.mandala.PaintCodec;

import java.awt.Paint;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ShapeData implements Cloneable 			// Container for shape data
{
	HashMap<Integer, ValueTransferable> values;
	public ShapeData		child;
	
	/**
	 * Cache for the class named at key 44; setShapeClass fills it, or getShapeClass fills it
	 * lazily.
	 */
	private Class 	shapeClass;
	/**
	 * When true, nearly every setter becomes a no-op; setVisible, setAlternate and setChildVisible
	 * still write.
	 */
	public boolean	locked = false;
	
	public ShapeData()								{this(false);}
	/**
	 * Every instance starts with key 50 holding isRoot; parse and clone may overwrite it with a
	 * stored value.
	 */
	public ShapeData(boolean isRoot)
	{
		values = new HashMap<Integer, ValueTransferable>(25);
		values.put(Integer.valueOf(50), new ValueTransferable(isRoot));
	}
	
	/**
	 * Expects the form written by serialize. The text after the first '$', up to but excluding the
	 * final character, is the child. The part before it is split on '#' and ':' into key=value
	 * pairs. For "#:10=a:51=b$#:10=c$" the child text is "#:10=c" and the parent pairs are 10=a
	 * and 51=b.
	 */
	public static ShapeData parse(String s) 
	{											// Method will parse a String
		ShapeData newVal = new ShapeData();					// returning a ShapeData
		int cut;								
		if((cut = s.indexOf('$')) != -1) 		// If there was a child ($ delimiter)
		{
			String parchild, sc;
			sc = s.substring(0, cut);
			// A nested child keeps its own '$' pair, since only the first '$' and the last
			// character are removed.
			parchild = s.substring(cut + 1, s.length() - 1); 	// Strip off $ signs on either side
														// Parse child data and set it
			newVal.setChildData(ShapeData.parse(parchild));
			// Set before the pairs are read, so a 51 entry in the text overrides it.
			newVal.setHasChild(true);
			s = sc;
		} 
		StringTokenizer sections = new StringTokenizer(s, "#");
		// Only the first '#' section is read, and for each pair only the text between the first
		// and second '=' is taken as the value.
		StringTokenizer parser = new StringTokenizer(sections.nextToken(), ":");
		while (parser.hasMoreTokens())
		{
			String[] pieces = parser.nextToken().split("=");
			newVal.putValue(Integer.valueOf(pieces[0]), ValueTransferable.parse(pieces[1]));
		}
		return newVal;
	}
	public final synchronized boolean setShapeClass(String shapeClassName)
	{
		// The name is stored at key 44 even when the class cannot be loaded; in that case false is
		// returned and shapeClass keeps its previous value.
		if (!locked) 
		{
			values.put(Integer.valueOf(44), new ValueTransferable(shapeClassName));
			try
			{
				shapeClass = Class.forName(shapeClassName);
				return true;
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("ShapeData setShape(\""+shapeClassName+"\") failed: "+e);
				return false;
			}
		}
		else
			return false;
	}
	
	public final synchronized boolean putInt(int which, int value)			// For other ints and doubles
	{																		//   transparently
		if (!locked)
		{
			values.put(Integer.valueOf(which), new ValueTransferable(value));
			return true;
		}
		return false;
	}
	public final synchronized boolean putDouble(int which, double value)
	{
		if (!locked) 
		{
			values.put(Integer.valueOf(which), new ValueTransferable(value));
			return true;
		}
		return false;
	}
	private synchronized boolean putValue(Integer what, ValueTransferable value)
	{
		if (!locked) 
		{
			if(what.intValue() == 44)			// Key 44 holds the shape class name, so
				setShapeClass((String)value.getValue());	// set it through setShapeClass
			else
				values.put(what, value);		// put a HashMap value
			return true;					
		}
		return false;
	}
	public final synchronized void setFillPaint(Paint pt)	// Sets the fill (inner) shape color -
	{														//   sets 30
		if (!locked)
			values.put(Integer.valueOf(30), new ValueTransferable(PaintCodec.encodePaint(pt)));
	}

	public final synchronized void setStrokePaint(Paint pt)	// Sets the stroke (outer) shape color
	{														//   sets 31
		if (!locked)
			values.put(Integer.valueOf(31), new ValueTransferable(PaintCodec.encodePaint(pt)));
	}
	public final synchronized void setFillPaintName(String pt) {
		if (!locked)
			values.put(Integer.valueOf(30), new ValueTransferable(pt));
	}
	public final synchronized void setStrokePaintName(String pt) {
		if (!locked)
			values.put(Integer.valueOf(31), new ValueTransferable(pt));
	}
	public final String getFillPaintName() {
		return (String)(values.get(Integer.valueOf(30)).getValue());
	}
	public final String getStrokePaintName() {
		return (String)(values.get(Integer.valueOf(31)).getValue());
	}
	
	public final synchronized void setStrokeWidth(float width)		// Sets the stroke width (thickness) of shape
	{														//   sets value 32
		if (!locked)
			values.put(Integer.valueOf(32), new ValueTransferable(width));
	}
	public final synchronized void setLocation(Point p)				// Sets the location of the point
	{														//   sets value 40
		if (!locked)
			values.put(Integer.valueOf(40), new ValueTransferable(p));
	}
	public final synchronized void setIndex(int index)
	{
		if (!locked)
			values.put(Integer.valueOf(60), new ValueTransferable(index));
	}
	public final synchronized void setVisible(boolean visible)
	{
		values.put(Integer.valueOf(56), new ValueTransferable(visible));
	}
	/**
	 * Returns false and changes nothing when hasChild is false; otherwise it sets the child's
	 * visibility, which ignores the child's lock.
	 */
	public final synchronized boolean setChildVisible(boolean visible)
	{
		if (hasChild())
			child.setVisible(visible);
		else
			return false;
		return true;
	}
	public final synchronized void setChildShape(Shape child)
	{
		if (!locked)
			this.child = (ShapeData)child.getDataRef().clone();
	}
	private synchronized void setChildData(ShapeData child)
	{
		if (!locked)
			this.child = (ShapeData)child.clone();
	}
	public final synchronized void setDepth(int depth)				// Sets the symmetrical replication
	{														//   level - sets 10
		if (!locked)
			values.put(Integer.valueOf(10), new ValueTransferable(depth));
	}
	public final synchronized void setStrokeEnabled(boolean enable)
	{
		if (!locked)
			values.put(Integer.valueOf(55), new ValueTransferable(enable));
	}
	/**
	 * Ignores locked and recurses down the whole child chain, so every nested child gets the same
	 * flag.
	 */
	public final synchronized void setAlternate(boolean alternate)// Sets whether the shape will alternate colors
	{														//   sets 52
		values.put(Integer.valueOf(52), new ValueTransferable(alternate));
		if (child != null)
			child.setAlternate(alternate);
	}
	public final synchronized void setHasChild(boolean hasChild)
	{
		if (!locked)
			values.put(51, new ValueTransferable(hasChild));
	}
	public final synchronized void setSelectable(boolean selectable)
	{
		if (!locked)
			values.put(53, new ValueTransferable(selectable));
	}
	
	public String[] getConfig() {
		String[] config;
		String classAsStr = (String)values.get(Integer.valueOf(44)).getValue();
		if((config = getConfig(classAsStr)) != null)
			return config;
		return null;
	}
	/**
	 * Loads the class by name and defers to getConfig(Class); it prints the error and returns null
	 * when loading fails.
	 */
	public static String[] getConfig(String s)
	{
		@SuppressWarnings("unchecked")
		Class cl;
		try
		{
			cl = Class.forName(s);
			return getConfig(cl);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("ShapeData.getConfig(\""+s+"\") failed: "+e);
			return null;
		}
	}
	@SuppressWarnings("unchecked")
	public static String[] getConfig(Class cl)
	{
		Method m;
		try
		{
			// Looks up a public no-argument getConfig on the shape class and invokes it with a
			// null target, which works only for a static method; any reflection failure prints and
			// returns null.
			m = cl.getMethod("getConfig", new Class[0]);
			return (String[])(m.invoke(null, (Object[])null));
		}
		catch (NoSuchMethodException e)
		{
			System.out.println("ShapeData.getConfig(\""+cl+"\") failed: "
					+e);
			return null;
		}
		catch (SecurityException e)
		{
			System.out.println("ShapeData.getConfig(\""+cl+"\") failed: "
					+e);
			return null;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("ShapeData.getConfig(\""+cl+"\") failed: "
					+e);
			return null;
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("ShapeData.getConfig(\""+cl+"\") failed: "
					+e);
			return null;
		}
		catch (InvocationTargetException e)
		{
			System.out.println("ShapeData.getConfig(\""+cl+"\") failed: "
					+e);
			return null;
		}
		
	}
	public final Class getShapeClass()				// Gets the class of the shape, loading it
	{												//   from the name stored as value 44 if needed
		if (shapeClass == null)
		{
			if (!values.containsKey(Integer.valueOf(44)))
				return null;
			try
			{
				shapeClass = Class.forName((String)values.get(Integer.valueOf(44)).getValue());
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return shapeClass;
	}
	public final Point getLocation()						// Gets a HashMap value - the shape's location
	{												//   retrieves value 40
		if (!values.containsKey(Integer.valueOf(40)))
			return null;
		return (Point)values.get(Integer.valueOf(40)).getValue();
	}
	/**
	 * An absent key gives 0, and a value of another type gives the sentinel 999999999 rather than
	 * a conversion, so a stored Double read here does not yield its number.
	 */
	public final int getInt(int which) {
		if (!values.containsKey(Integer.valueOf(which)))
			return 0;
		Object value;
		if ((value = values.get(which).getValue()) instanceof Integer)
			return (Integer)value;
		else
			return 999999999;
	}
	/**
	 * Same scheme as getInt: 0 when absent and 999999999 when the value is not a Double, so an int
	 * stored by putInt reads as the sentinel.
	 */
	public final double getDouble(int which) {
		if(!values.containsKey(Integer.valueOf(which)))
			return 0d;
		Object value;
		if((value = values.get(which).getValue()) instanceof Double)
			return (Double)value;
		else 
			return 999999999d;
	}

	public final int getIndex()
	{
		if (!values.containsKey(Integer.valueOf(60)))
			return -1;
		else
			return (Integer)values.get(Integer.valueOf(60)).getValue();
			
	}
	public final int getDepth()										// Gets the depth of the shape
	{														//   retrieves value 10
		if (!values.containsKey(Integer.valueOf(10)))
			return 0;
		return (Integer)values.get(Integer.valueOf(10)).getValue();
	}
	/**
	 * Defaults differ by key: stroke enabled and selectable default to true, while alternate,
	 * hasChild, root and visible default to false.
	 */
	public final boolean isStrokeEnabled()
	{
		if (!values.containsKey(Integer.valueOf(55)))
			return true;
		return (Boolean)values.get(Integer.valueOf(55)).getValue();
	}
	public final boolean isAlternate()								// Is the shape to be alternate with child?
	{														//   retrieves value 52
		if (!values.containsKey(Integer.valueOf(52)))
			return false;
		return (Boolean)values.get(Integer.valueOf(52)).getValue();
	}
	public final boolean hasChild()
	{
		if (!values.containsKey(Integer.valueOf(51)))
			return false;
		return (Boolean)values.get(Integer.valueOf(51)).getValue();
	}
	public final boolean isSelectable()
	{
		if (!values.containsKey(Integer.valueOf(53)))
			return true;
		return (Boolean)values.get(Integer.valueOf(53)).getValue();
	}
	public final boolean isRoot()
	{
		if (!values.containsKey(Integer.valueOf(50)))
			return false;
		return (Boolean)values.get(Integer.valueOf(50)).getValue();
	}
	public final boolean isVisible()									// Gets value 56
	{														//   (defaults to false if absent)
		if (!values.containsKey(Integer.valueOf(56)))
			return false;
		return (Boolean)values.get(Integer.valueOf(56)).getValue();
	}
	
	public final Paint getFillPaint()								// Gets fill (inner) shape color
	{														//   retrieves value 30
		if (!values.containsKey(Integer.valueOf(30)))
			return null;
		String paintName;
		if ((paintName = (String)values.get(Integer.valueOf(30)).getValue()) == null) 
			return null;
		return PaintCodec.decodePaint(paintName);
	}
	public final Paint getStrokePaint()								// Gets stroke (outer) shape color
	{														//   retrieves value 31
		if (!values.containsKey(Integer.valueOf(31)))
			return null;
		String paintName;
		if ((paintName = (String)values.get(Integer.valueOf(31)).getValue()) == null) 
			return null;
		return PaintCodec.decodePaint(paintName);
	}
	/**
	 * An absent width reads as 1; the stored value must be a Float, as setStrokeWidth writes it.
	 */
	public final float getStrokeWidth()								// Gets the stroke width
	{														//   retrieves value 32
		if (!values.containsKey(Integer.valueOf(32)))
			return 1f;
		return (Float)values.get(Integer.valueOf(32)).getValue();
	}
	
	public synchronized Object clone()					// Deep-copy using this method
	{
		// Keys are copied through putValue, so key 44 reloads its class via setShapeClass before
		// shapeClass is overwritten with the source's cached value; locked is not copied and stays
		// false.
		ShapeData destination = new ShapeData();
		for (Integer in : values.keySet())
			destination.putValue(new Integer(in), (ValueTransferable)values.get(in).clone());
		destination.shapeClass = shapeClass;
		// The child is cloned here and cloned again inside setChildData.
		if (child != null)
			destination.setChildData((ShapeData)child.clone());
		return destination;
	}
	/**
	 * Pairs appear in HashMap iteration order, each as ":key=value". A child is appended between
	 * '$' signs only when hasChild is true and this is not a root, and explicit is only handed on
	 * to the child.
	 */
	public final String serialize(boolean explicit)
	{
		String text = "";
		for(Integer i : values.keySet())
			text += ":" + i + "=" + values.get(i);
		if (this.hasChild() && !this.isRoot())
			text += "$" + this.child.serialize(explicit) + "$";
		else
			text += "";
		return "#" + text;
	}
	public String toString() {
		String childName;
		if (this.hasChild()) {
			// Builds a Shape from the child data just to read its display name.
			childName = " "+ShapeMaker.createShape(child).getDisplayName();
		} else 
			childName = "";
		return "jalvatia.shape.ShapeData: "+getShapeClass()+childName;
	}
}
