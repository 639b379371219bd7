/*
 * Checks for a valid license on a daemon thread started by either constructor, so the check
 * neither holds up the caller nor keeps the JVM alive. When loadLicense returns null, a modal
 * license dialog is centered on the screen, and once it is hidden the process exits with status 0.
 * Otherwise the license's consumer type goes to the callback, if one was given.
 */
package com.jalvatia.mandala;

import de.schlichtherle.license.LicenseContent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

public final class LicenseChecker implements Runnable {
    Component parent;
    private LicenseCallback callback;
    private LicenseManager licenseParams;
    /**
     * Shown in the license dialog's text; set to defaultDelay before the dialog is built.
     */
    int consumerCount;
    private static int defaultDelay = 10;

    public LicenseChecker(Component parent) {
        (new de.schlichtherle.a.a_2(new long[]{-4247127714177131500L, 4077941222768339444L})).toString();
        this.parent = parent;
        Thread thread;
        (thread = new Thread(this)).setDaemon(true);
        thread.start();
    }

    public LicenseChecker(Component parent, LicenseCallback callback) {
        (new de.schlichtherle.a.a_2(new long[]{-4247127714177131500L, 4077941222768339444L})).toString();
        this.parent = parent;
        this.callback = callback;
        Thread thread;
        (thread = new Thread(this)).setDaemon(true);
        thread.start();
    }

    public final void run() {
        LicenseContent content;
        if((content = this.loadLicense()) == null) {
            this.consumerCount = defaultDelay;
            LicenseDialog dialog = new LicenseDialog(this);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = dialog.getSize();
            dialog.setLocation(screenSize.width / 2 - dialogSize.width / 2, screenSize.height / 2 - dialogSize.height / 2);
            // The dialog is modal, so this blocks until its OK button hides it.
            dialog.setVisible(true);
            System.exit(0);
        } else {
            if(this.callback != null) {
                this.callback.onConsumerType(content.getConsumerType());
            }

        }
    }

    /**
     * Any exception while loading is printed to standard error with a message and yields null,
     * which run treats as having no license.
     */
    private LicenseContent loadLicense() {
        this.licenseParams = new LicenseManager();
        de.schlichtherle.license.a.a_2 manager = new de.schlichtherle.license.a.a_2(this.licenseParams);

        try {
            return manager.c();
        } catch (Exception e) {
            System.err.println((new de.schlichtherle.a.a_2(new long[]{-6580888085679257250L, 6714621488295027466L, -3649023810206999317L, -5351860283077071141L, -5059093679235226432L})).toString());
            e.printStackTrace();
            return null;
        }
    }
}
