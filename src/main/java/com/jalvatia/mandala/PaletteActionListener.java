/*
 * Routes toggle actions from the ring shape palette into its output shape maker, then asks the
 * host to refresh.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaletteActionListener implements ActionListener {
    private RingShapePalette owner;

    PaletteActionListener( final RingShapePalette owner ) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed( final ActionEvent e ) {
        // Determine which RadioChoicePanel source this is from.
        if ( e.getSource() == owner.ringToggle ) {
            // The ring toggle's first choice makes the output shape selectable.
            owner.outputMaker.setSelectable( owner.ringToggle.isFirstSelected() );
        } else {
            // Any other source is treated as the gradient toggle, whose first choice writes 1 to
            // slot 57 and otherwise 0.
            if ( owner.gradientToggle.isFirstSelected() ) {
                owner.outputMaker.setInt( 57, 1 );
            } else {
                owner.outputMaker.setInt( 57, 0 );
            }
        }
        owner.host.refresh();
    }
}
