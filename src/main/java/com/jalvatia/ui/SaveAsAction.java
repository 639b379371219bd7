/*
 * Passes the editor's palette to its model's saveFile with false, then sets the editor's clean and
 * hasFile flags; the event itself is unused.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAsAction implements ActionListener {
    private PaletteEditor editor;
    SaveAsAction(PaletteEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.model.saveFile(editor.toPalette(), false);
        editor.clean = true;
        editor.hasFile = true;
    }
}
