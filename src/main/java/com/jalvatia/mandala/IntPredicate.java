/*
 * Declares a test that accepts or rejects one int value.
 */
package com.jalvatia.mandala;

public interface IntPredicate{
	boolean accept(int value);
}
