/*
 * Action listener that selects the tab at the owner's registerTabIndex in its tabs pane; it keeps
 * no state beyond the owner reference.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectIndexListener implements ActionListener {
    private RegistrationDialog owner;

    SelectIndexListener( final RegistrationDialog owner ) {
        this.owner = owner;
    }

    /*
     * (non-Js)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed( final ActionEvent e ) {
        // Switch to the registration entry tab.
        owner.tabs.setSelectedIndex( owner.registerTabIndex );
    }
}
