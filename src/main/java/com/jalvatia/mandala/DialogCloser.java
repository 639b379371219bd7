/*
 * Hides the license dialog when its OK button is pressed, which lets the modal setVisible call in
 * LicenseChecker.run return.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloser implements ActionListener {
    private LicenseDialog dialog;

    DialogCloser(LicenseDialog dialog, LicenseChecker checker) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        this.dialog.setVisible(false);
    }
}
