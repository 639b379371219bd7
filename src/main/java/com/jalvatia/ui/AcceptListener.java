/*
 * Marks the notice dialog as accepted by setting its result to 1, then hides it, ending a modal
 * show.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptListener implements ActionListener {
    private NoticeDialog dialog;
    AcceptListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.result = 1;
        dialog.setVisible(false);
    }
}
