/*
 * Declares a single no-argument refresh callback for implementing classes.
 */
package com.jalvatia.mandala;

public interface Refreshable{
	public void refresh();
}
