/*
 * Runs the two layer popup menu commands, chosen by the action's name. Select None sets
 * ignoreClear so that clearSelection also tells the controller. Delete Selected needs a selected
 * row and a Yes answer, then sets deleting so that deleteLayer forwards the deletion.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

final class LayerAction extends AbstractAction {
    private String name;
    private LayerPalette layerPalette;

    public LayerAction(LayerPalette layerPalette, String name) {
        super(name);
        this.layerPalette = layerPalette;
        this.name = name;
    }

    public final void actionPerformed(ActionEvent event) {
        // Names other than the two checked here do nothing.
        if(this.name.equals("Select None")) {
            this.layerPalette.ignoreClear = true;
            this.layerPalette.clearSelection();
        } else {
            if(this.name.equals("Delete Selected")) {
                if(this.layerPalette.selectedLayer == null) {
                    JOptionPane.showMessageDialog(this.layerPalette, "You have not selected a layer to delete.");
                    return;
                }

                int answer;
                if((answer = JOptionPane.showConfirmDialog(this.layerPalette, "Are you sure you want to delete\nthe " + this.layerPalette.selectedLayer.getText() + "?", "Just checking\u2026", JOptionPane.YES_NO_OPTION)) == JOptionPane.NO_OPTION) {
                    return;
                }

                // Closing the confirm dialog gives neither Yes nor No, so nothing is deleted.
                if(answer == JOptionPane.YES_OPTION) {
                    this.layerPalette.deleting = true;
                    this.layerPalette.deleteLayer(this.layerPalette.selectedLayer.getIndex());
                }
            }

        }
    }
}
