/*
 * Turns a mouse release on a layer row into a selection of that row, unless a row drag is in
 * progress. Whether Alt is held on release is passed along, and ignoreSelection is set so that
 * LayerPalette.selectLayer forwards the choice to the controller.
 */
package com.jalvatia.mandala;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.jalvatia.ui.ShapePane;

final class LayerMouseListener extends MouseAdapter {
    private LayerPalette layerPalette;

    LayerMouseListener(LayerPalette layerPalette) {
        this.layerPalette = layerPalette;
    }

    public final void mouseReleased(MouseEvent event) {
        if(!this.layerPalette.dragging) {
            boolean altDown = false;
            if((event.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK) {
                altDown = true;
            }

            this.layerPalette.ignoreSelection = true;
            this.layerPalette.selectLayer(((ShapePane)event.getSource()).getIndex(), altDown);
        }
    }
}
