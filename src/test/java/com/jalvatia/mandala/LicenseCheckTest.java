package com.jalvatia.mandala;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

/**
 * The licence check refuses here: it must end in LicenseDialog, shown, modal and waiting. Its OK
 * button is never pressed, since System.exit follows it.
 */
public class LicenseCheckTest {

    static LicenseDialog awaitLicenseDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof LicenseDialog && w.isShowing()) {
                    return (LicenseDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no LicenseDialog was shown");
    }

    @Test
    public void refusedLicenceEndsInTheModalLicenseDialog() throws Exception {
        new LicenseChecker(null, consumerType -> { throw new AssertionError("licence granted"); });
        LicenseDialog dialog = awaitLicenseDialog();
        assertTrue(dialog.isModal());
        Thread.sleep(200);
        assertTrue("the dialog waits for its OK", dialog.isShowing());
    }
}
