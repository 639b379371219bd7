/*
 * Clears the bound palette editor whenever the action it is registered on fires, delegating
 * entirely to clear.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
    private PaletteEditor editor;
    ResetListener(PaletteEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.clear();
    }
}
