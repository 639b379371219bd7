/*
 * Fills the editor with the model's standard palette set, after clear has offered to save or
 * discard the current cells. The result is marked as unsaved and not tied to a file.
 */
package com.jalvatia.ui;

import com.jalvatia.geometry.OptionSet;
import com.jalvatia.mandala.PaintCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadStandardAction implements ActionListener {
   private PaletteEditor editor;

   LoadStandardAction(PaletteEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      OptionSet palette = this.editor.model.loadPalette(0);
      this.editor.clear();
      // Cancel at the save question keeps the cells, which stay unsaved.
      if (!this.editor.clean) return;
      this.editor.setColorSpace(palette.value);

      int a;
      // Entries go into cells starting at index 1, so cell 0 stays empty; labelIndex + 1 labels
      // fill the color grid and tagIndex + 1 tags fill the gradient grid.
      for (a = 0; a < palette.labelIndex + 1; ++a) {
         this.editor.colorCells[a + 1].setPaint(PaintCodec.decodePaint(palette.getLabel(a)));
      }

      for (a = 0; a < palette.tagIndex + 1; ++a) {
         this.editor.gradientCells[a + 1].setPaint(PaintCodec.decodePaint(palette.getTag(a)));
      }

      this.editor.hasFile = false;
      this.editor.clean = false;
   }
}
