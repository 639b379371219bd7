package com.jalvatia.mandala;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for text updates in the license file path field, validates the input,
 * and enables/disables the Register button.
 */
final class LicensePathListener implements DocumentListener {
    /**
     * Only licenseFile and registerButton on the owner are touched.
     */
    private RegistrationDialog owner;

    LicensePathListener( final RegistrationDialog owner ) {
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
        updateLicensePath();
    }


    /*
     * (non-Js)
     *
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.
     * DocumentEvent)
     */
    @Override
    public final void insertUpdate( final DocumentEvent e ) {
        updateLicensePath();
    }


    /*
     * (non-Js)
     *
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.
     * DocumentEvent)
     */
    @Override
    public final void removeUpdate( final DocumentEvent e ) {
        updateLicensePath();
    }


    /**
     * Runs on every edit of the path field. Register is enabled only when the typed path names an
     * existing file ending in ".lic". The suffix check is case-sensitive, so "key.LIC" keeps it
     * disabled.
     */
    private void updateLicensePath() {
        String s = owner.licensePathField.getText();
        File f = new File( s );
        if ( f.exists() && s.endsWith( ".lic" ) ) {
            // licenseFile changes only on a valid path; an invalid edit leaves the last valid file
            // in place.
            owner.licenseFile = f.getAbsoluteFile();
            owner.registerButton.setEnabled( true );
        } else {
            owner.registerButton.setEnabled( false );
        }
    }
}
