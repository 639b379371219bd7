/*
 * Wraps a component in a panel with a raised bevel border and a centered title at the top,
 * optionally bold and one point larger.
 */
package com.jalvatia.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public final class TitledPanel
extends JPanel {
   private Dimension preferredSize;
   private TitledBorder titledBorder;

   public TitledPanel(String title, Component component) {
      this(title, component, false);
   }

   public TitledPanel(String title, Component component, boolean boldface) {
      super.setLayout(new BorderLayout());
      this.titledBorder = new TitledBorder(new BevelBorder(BevelBorder.RAISED), title, TitledBorder.CENTER, TitledBorder.TOP);
      if (boldface) {
         Font f = this.titledBorder.getTitleFont();
         this.titledBorder.setTitleFont(new Font(f.getFontName(), Font.BOLD, f.getSize() + 1));
      }

      super.setBorder(this.titledBorder);
      super.add("Center", component);
      // The preferred size is fixed here from the component's preferred size plus the border
      // insets, e.g. 200x100 with insets of 20 on top and 4 elsewhere gives 208x124; later changes
      // to the component do not update it.
      Dimension componentSize = component.getPreferredSize();
      Insets insets = this.titledBorder.getBorderInsets(component);
      this.preferredSize = new Dimension(componentSize.width + insets.left + insets.right, componentSize.height + insets.top + insets.bottom);
   }

   @Override
   public final Dimension getPreferredSize() {
      return this.preferredSize;
   }
}
