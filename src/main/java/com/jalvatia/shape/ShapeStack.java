/*
 * Declares a class with only a constructor, which creates a Stack of Shape without keeping it.
 */
package com.jalvatia.shape;

import java.util.Stack;

public class ShapeStack 
{
	public ShapeStack() {
		new Stack<Shape>();
	}
}
