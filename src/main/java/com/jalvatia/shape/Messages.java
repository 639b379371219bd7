/*
 * Looks up display strings in the com.jalvatia.shape.messages bundle, returning the key between
 * exclamation marks when it is missing.
 */
package com.jalvatia.shape;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.jalvatia.shape.messages");
	
	private Messages() { }

	public static String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!'+key+'!';
		}
	}	
}
