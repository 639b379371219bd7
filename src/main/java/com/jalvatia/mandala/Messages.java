/*
 * Looks up user-facing strings by key in the mandalamaker resource bundle, which is loaded once
 * when the class initialises.
 */
package com.jalvatia.mandala;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Compartmentalized access to resources for string messages.
 */
public final class Messages{
	private static final ResourceBundle bundle = 
		ResourceBundle.getBundle("com.jalvatia.mandala.mandalamaker");
		
	private Messages(){}
	
	public static String getMessage(String key){
		String result = "";
		try{
			result = bundle.getString(key);
		}
		catch(MissingResourceException e){
			System.out.println("Bundle not found - "+e);
			// A missing key yields the key wrapped in exclamation marks, so "Foo" gives "!Foo!"
			// and the gap shows on screen instead of failing.
			return '!' + key + '!' ;
		}
		return result;
	}
}
