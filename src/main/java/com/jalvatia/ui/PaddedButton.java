/*
 * A JButton with a uniform 3-pixel margin around its text.
 */
package com.jalvatia.ui;

import java.awt.Insets;

import javax.swing.JButton;

public final class PaddedButton
extends JButton {
   public PaddedButton(String text) {
      super(text);
      super.setMargin(new Insets(3, 3, 3, 3));
   }
}
