/*
 * Lets the user pick a license file with an AWT load dialog. When a file is chosen, it is stored
 * in the registration dialog, and the dialog is asked to show its path.
 */
package com.jalvatia.mandala;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class LicenseBrowseListener implements ActionListener {
    private RegistrationDialog owner;

    LicenseBrowseListener( final RegistrationDialog owner ) {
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
        FileDialog fileDialog = new FileDialog( owner.owner, "Locate License File", FileDialog.LOAD );
        fileDialog.setDirectory( "file://" + System.getProperty( "user.home" ) );
        fileDialog.setVisible( true );
        String fileName = fileDialog.getFile();
        // getFile returns null when the dialog is cancelled, and in that case, as with an empty
        // name, the owner's licenseFile is left unchanged.
        if ( fileName != null && !fileName.equals( "" ) ) {
            owner.licenseFile = new File( fileDialog.getDirectory() + fileName );
            RegistrationDialog.showLicensePath( owner );
        }
    }
}
