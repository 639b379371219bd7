/*
 * Shape list contract used by the listeners. Changes go through setProperty with a numeric code,
 * such as 9 to cancel the selection or 13 to remove by index. The other methods read the size,
 * shapes by index, the selection, the name and the description.
 */
package com.jalvatia.mandala;

import com.jalvatia.shape.Shape;

import java.util.ListIterator;

public interface ShapeCollection{
	boolean setProperty(int prop, Object o);
	
	public boolean isValidMove(LayerMove l);
	
	public ListIterator iterator();
        
        public boolean hasSelection();
        
        public Shape getSelectedShape();
        
        public int getSelectedIndex();
        
        public int size();
        
        public Shape getShape(int i);
        
        public String getName();
        
        public String getDescription();
}
