/*
 * Keeps the registration dialog's buy button enabled only while the form holds acceptable input.
 * Every document change, of any kind, reruns the same check. The check reads the owner's text
 * fields and patterns directly and writes only the button's enabled state. The listener keeps no
 * state of its own, so the result depends only on the current field contents.
 */
package com.jalvatia.mandala;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for text updates in the registration form, validates the input, and
 * enables the buy button when appropriate.
 */
final class FormValidationListener implements DocumentListener {
    private RegistrationDialog owner;

    FormValidationListener( final RegistrationDialog owner ) {
        this.owner = owner;
    }

    /*
     * (non-Js)
     *
     * @see
     * javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.
     * DocumentEvent)
     */
    @Override
    public final void changedUpdate( final DocumentEvent e ) {
        updateButtonState();
    }


    /*
     * (non-Js)
     *
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.
     * DocumentEvent)
     */
    @Override
    public final void insertUpdate( final DocumentEvent e ) {
        updateButtonState();
    }


    /*
     * (non-Js)
     *
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.
     * DocumentEvent)
     */
    @Override
    public final void removeUpdate( final DocumentEvent e ) {
        updateButtonState();
    }


    /**
     * Works in two stages. Only when a name pair or a company is present and both e-mail entries
     * are non-blank and equal are the filled fields tested against the owner's patterns. A blank
     * first or last name skips its pattern test, so a company with both names empty can enable the
     * button. Example: first "Ann", last blank, company "Acme" and two equal e-mails pass the
     * first stage through the company, and "Ann" must still match namePattern.
     */
    private void updateButtonState() {
        final boolean firstNameBlank = owner.isBlank( owner.firstNameField );
        final boolean lastNameBlank = owner.isBlank( owner.lastNameField );
        final boolean companyBlank = owner.isBlank( owner.companyField );

        boolean enableRegister = false;
        // A full name or a company is required, plus two matching e-mail entries.
        if ( ( ( !firstNameBlank && !lastNameBlank ) || !companyBlank )
                        && !owner.isBlank( owner.emailField )
                        && !owner.isBlank( owner.confirmEmailField )
                        && owner.emailField.getText().equals( owner.confirmEmailField.getText() ) ) {
            enableRegister =
                            ( firstNameBlank || owner.namePattern.matcher(
                                            owner.firstNameField.getText() ).matches() )
                            && ( lastNameBlank || owner.namePattern.matcher(
                                            owner.lastNameField.getText() ).matches() )
                            && ( companyBlank || owner.companyPattern.matcher(
                                            owner.companyField.getText() ).matches() )
                            && ( owner.emailPattern.matcher( owner.emailField.getText() ).matches() );
        }
        if ( enableRegister ) {
            owner.buyButton.setEnabled( true );
        } else {
            owner.buyButton.setEnabled( false );
        }
    }
}
