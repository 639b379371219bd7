/*
 * Closes the registration dialog on a cancel action, first setting the owner's demoDaysRemaining
 * to 11.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private RegistrationDialog owner;

    CancelListener( final RegistrationDialog owner ) {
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
        // The count is written before setVisible(false), so the new value is already in place by
        // the time the dialog stops showing.
        owner.demoDaysRemaining = 11;
        owner.setVisible( false );
    }
}
