/*
 * Handles the window close box for a ColorPickerDialog. If the dialog is active, it sends the
 * current colour with the flag true, then deactivates and hides the dialog. The dialog is set to
 * DO_NOTHING_ON_CLOSE, so this handler does all the hiding.
 */
package com.jalvatia.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ColorPickerCloseListener extends WindowAdapter {
    private ColorPickerDialog dialog;
    ColorPickerCloseListener(ColorPickerDialog cpd) {
        super();
        dialog = cpd;
    }

    public final void windowClosing(WindowEvent wev) {
        if (dialog.active) {
            dialog.listener.acceptPaintWithFlag(dialog.currentColor, true);
        }
        dialog.active = false;
        dialog.setVisible(false);
    }
}
