/*
 * Makes closing the palette window hide it and tell the owning DialogPresenter, through showDialog
 * with false, that the palette is no longer shown.
 */
package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LayerPaletteWindowListener extends WindowAdapter {
    private LayerPalette layerPalette;

    LayerPaletteWindowListener(LayerPalette layerPalette) {
        this.layerPalette = layerPalette;
    }

    public final void windowClosing(WindowEvent event) {
        this.layerPalette.setVisible(false);
        this.layerPalette.owner.showDialog(this.layerPalette, false);
    }
}
