/*
 * Menu listener that sets the editor's fill mode to 1, where each accepted paint moves focus to
 * the next cell index.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LinearFillAction implements ActionListener {
   private PaletteEditor editor;

   LinearFillAction(PaletteEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.editor.mode = 1;
   }
}
