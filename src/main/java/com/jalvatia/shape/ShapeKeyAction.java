/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvatia.shape;

public class ShapeKeyAction {}
