/*
 * Turns a mouse release on any swatch of a ColorPalette into an ActionEvent with id 0 and the
 * command "Color Selected". The event is sent to each listener registered on the palette, and its
 * source is the swatch released, so listeners read the chosen swatch from getSource.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PaletteMouseListener extends MouseAdapter {
    private ColorPalette palette;
    PaletteMouseListener(ColorPalette cp) {
        super();
        palette = cp;
    }

    public final void mouseReleased(MouseEvent e) {
        Object source = e.getSource();
        if (palette.listenerCount != 0) {
            ActionEvent ae = new ActionEvent(source, 0,
                                              "Color Selected");
            for (int i=0; i<palette.listenerCount; i++) {
                palette.listeners[i].actionPerformed(ae);
            }
        }
    }
}
