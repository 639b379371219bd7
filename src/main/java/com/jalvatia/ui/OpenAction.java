package com.jalvatia.ui;

import com.jalvatia.geometry.OptionSet;
import com.jalvatia.mandala.PaintCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenAction implements ActionListener {
   private PaletteEditor editor;

   OpenAction(PaletteEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Asked before the file is chosen, so Cancel keeps the cells and the file they save to.
      if (!this.editor.confirmDiscard()) return;
      OptionSet palette = this.editor.model.loadPalette(1);
      if (palette == null) return;
      // The edits were saved or given up above, so clear does not ask a second time.
      this.editor.clean = true;
      this.editor.clear();
      this.editor.setColorSpace(palette.value);

      int a;
      // Same loading rule as the standard set: last index + 1 entries, placed from cell 1 onward.
      for (a = 0; a < palette.labelIndex + 1; ++a) {
         this.editor.colorCells[a + 1].setPaint(PaintCodec.decodePaint(palette.getLabel(a)));
      }

      for (a = 0; a < palette.tagIndex + 1; ++a) {
         this.editor.gradientCells[a + 1].setPaint(PaintCodec.decodePaint(palette.getTag(a)));
      }

      // The opened file becomes the save target, and the palette matches it.
      this.editor.hasFile = true;
      this.editor.clean = true;
   }
}
