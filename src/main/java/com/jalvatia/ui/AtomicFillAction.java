/*
 * Sets the palette editor's mode to 0 on each action, ignoring the event; nothing else changes
 * here.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AtomicFillAction implements ActionListener {
    private PaletteEditor editor;

    AtomicFillAction(PaletteEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.mode = 0;
    }
}
