package com.jalvatia.mandala;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Responds to item events fired by the shape combo box and applies the chosen
 * config.
 */
final class RingShapeSelectionListener implements ItemListener {
    private RingShapePalette owner;

    RingShapeSelectionListener( final RingShapePalette owner ) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public final void itemStateChanged( final ItemEvent event ) {
        // A change fires both a deselect and a select event, so the current item is read from the
        // combo, not the event, and the config is applied twice.
        ShapeEntry se =
                        (ShapeEntry) ( (JComboBox) event.getItemSelectable() ).getSelectedItem();
        owner.selectedConfig = se.config;
        owner.previewMaker.applyConfig( owner.selectedConfig );
        owner.host.refresh();
    }
}
