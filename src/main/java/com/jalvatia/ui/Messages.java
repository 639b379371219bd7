/*
 * Looks up user-visible text in the com.jalvatia.component.messages bundle; a missing key comes
 * back wrapped in exclamation marks, so "title" gives "!title!".
 */
package com.jalvatia.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {
   private static final ResourceBundle bundle = ResourceBundle.getBundle("com.jalvatia.component.messages");

   private Messages() {
   }

   public static String getMessage(String key) {
      try {
         return bundle.getString(key);
      } catch (MissingResourceException e) {
         return '!' + key + '!';
      }
   }
}
