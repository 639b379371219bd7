/*
 * Relabels the registration dialog's buy button and sets the owner's promoCodeEnabled flag from
 * the promo code field; every document change reruns the same check.
 */
package com.jalvatia.mandala;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for text updates in the promo code field and changes the label on the
 * buy button accordingly.
 */
final class LicenseButtonListener implements DocumentListener {
    private RegistrationDialog owner;

    LicenseButtonListener( final RegistrationDialog owner ) {
        this.owner = owner;
    }

    @Override
    public final void changedUpdate( final DocumentEvent e ) {
        updateButtonText();
    }


    /*
	 * (non-Js)
	 * 
	 * @see
	 * javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent
	 * )
	 */
    @Override
    public final void insertUpdate( final DocumentEvent e ) {
        updateButtonText();
    }


    /*
	 * (non-Js)
	 * 
	 * @see
	 * javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent
	 * )
	 */
    @Override
    public final void removeUpdate( final DocumentEvent e ) {
        updateButtonText();
    }


    /**
     * The field counts as a license code when it is non-blank and matches any of the serial,
     * transaction-id or promo patterns; blank text short-circuits before any pattern runs. The
     * label and the flag are always set together, so promoCodeEnabled is true exactly while the
     * button reads "Get License".
     */
    private void updateButtonText() {
        final boolean isLicense = !owner.isBlank( owner.promoCodeField ) && ( owner.serialPattern
                        .matcher( owner.promoCodeField.getText() ).matches()
                        || owner.transactionIdPattern.matcher( owner.promoCodeField.getText() ).matches()
                        || owner.promoPattern.matcher( owner.promoCodeField.getText() ).matches() );
        if ( isLicense ) {
            owner.buyButton.setText( "Get License" );
            owner.promoCodeEnabled = true;
        } else {
            owner.buyButton.setText( "Buy License" );
            owner.promoCodeEnabled = false;
        }
    }
}
