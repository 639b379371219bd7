/*
 * Saves the editor's grids through the model, then sets clean and hasFile to true, so later
 * discards or clears do not ask about saving.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAction implements ActionListener {
   private PaletteEditor editor;

   SaveAction(PaletteEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.editor.model.saveFile(this.editor.toPalette(), this.editor.hasFile);
      this.editor.clean = true;
      this.editor.hasFile = true;
   }
}
