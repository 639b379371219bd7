/*
 * Menu listener that sets the editor's fill mode to 2, where accepted paints move focus along rows
 * in alternating directions.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SerpentineFillAction implements ActionListener {
   private PaletteEditor editor;

   SerpentineFillAction(PaletteEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.editor.mode = 2;
   }
}
