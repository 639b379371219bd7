/*
 * Hides the ring shape palette when its window is being closed, then calls the host's showDialog
 * with the palette and false.
 */
package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class RingShapePaletteWindowListener extends WindowAdapter {
    private RingShapePalette owner;

    RingShapePaletteWindowListener( final RingShapePalette owner ) {
        super();
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowClosing( final WindowEvent e ) {
        owner.setVisible( false );
        owner.host.showDialog( owner, false );
    }
}
