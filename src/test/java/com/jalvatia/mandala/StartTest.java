/*
 * Starts the application window through Gui.app and checks which palettes show at start and how
 * the Window menu labels them, then waits for the licence dialog that start-up opens.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheWindowWithThePalettesItsFlagsName() throws Exception {
        NewMandalaMaker m = Gui.app();
        assertTrue(m.isShowing());
        assertTrue(m.canvas.isShowing());
        assertTrue(m.shapePalette.isShowing());
        assertTrue(m.colorPalette.isShowing());
        assertTrue(m.layerPalette.isShowing());
        // Ringshape and transform palettes start hidden, so their items read Show while the others
        // read Hide.
        assertFalse(m.ringShapePalette.isShowing());
        assertFalse(m.transformPalette.isShowing());
        assertEquals("Hide Shape Palette", m.hideShapePaletteItem.getText());
        assertEquals("Show Ringshape Palette", m.showRingShapePaletteItem.getText());
        // the licence check started with the window ends in its dialog, left waiting
        LicenseCheckTest.awaitLicenseDialog();
    }
}
