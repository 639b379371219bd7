package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every path that calls the listener first checks active, so the listener must be set whenever
 * active is true.
 */
final class ColorPickerButtonListener implements ActionListener {
    private ColorPickerDialog dialog;
    ColorPickerButtonListener(ColorPickerDialog cpd) { dialog = cpd; }

    public final void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == dialog.okButton) {
            // For unattached color pickers, send the current color and keep
            // the dialog open, making it the new original swatch.
            if (dialog.mode == 0) {
                if (dialog.active) {
                    dialog.listener.acceptPaintWithFlag(dialog.currentColor, false);
                }
                dialog.oldSwatch.setPaint(dialog.currentColor);
                dialog.oldSwatch.repaint();
            }
            // For tied color picker, value has been accepted on the fly,
            // and this serves only to stop accepting it and close.
            else if (dialog.mode == 1) {
                if (dialog.active) {
                    dialog.listener.acceptPaintWithFlag(dialog.currentColor, true);
                }
                dialog.active = false;
                dialog.setVisible(false);
            }
        }
        else if (ae.getSource() == dialog.cancelButton) {
            // For single-color dialog, send most recent color and disable
            if (dialog.mode == 0) {
                if (dialog.active) {
                    dialog.listener.acceptPaintWithFlag(dialog.currentColor, true);
                }
            }
            else if (dialog.mode == 1) {
                // Sends back the paint given at open, undoing the live updates.
                if (dialog.active) {
                    dialog.listener.acceptPaintWithFlag(dialog.originalPaint, true);
                }
            }
            // In every mode, cancel deactivates and hides the dialog.
            dialog.active = false;
            dialog.setVisible(false);
        }
    }
}
