/*
 * Closes a PaintPaletteDialog when its cancel or done button fires. Cancel hands the dialog's
 * paint listener the paint saved when the dialog opened, and done hands it the selected paint,
 * both with the flag true; each branch then clears both paint fields and the open flag and hides
 * the dialog.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceButtonListener implements ActionListener {
    private PaintPaletteDialog dialog;
    ChoiceButtonListener(PaintPaletteDialog dlg) { dialog = dlg; }

    public final void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == dialog.cancelButton) {
            // The listener call comes before the fields are cleared, so it still receives the
            // saved paint rather than null.
            dialog.paintListener.acceptPaintWithFlag(dialog.initialPaint, true);
            dialog.initialPaint = dialog.selectedPaint = null;
            dialog.dialogOpen = false;
            dialog.setVisible(false);
        }
        else if (ae.getSource() == dialog.doneButton) {
            dialog.paintListener.acceptPaintWithFlag(dialog.selectedPaint, true);
            dialog.selectedPaint = dialog.initialPaint = null;
            dialog.dialogOpen = false;
            dialog.setVisible(false);
        }
    }
}
