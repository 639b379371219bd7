/*
 * Installs a license from the file named in the path field when the register action fires. The
 * file is read through the licensing library's manager, and its issue date is pushed forward by
 * owner.defaultColumns days. The license is installed only if that later date has not yet passed.
 * Any exception is shown in an error dialog together with its message, and the registration dialog
 * is hidden whether or not installation succeeded.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.LicenseChecker;

import de.schlichtherle.license.LicenseContent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
 * Reads the license from the license file and, unless it has expired,
 * installs it and deletes the file.
 */
final class LicenseCheckListener implements ActionListener {
    private RegistrationDialog owner;

    LicenseCheckListener( final RegistrationDialog owner ) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( final ActionEvent e ) {
        final de.schlichtherle.license.h licenseManager =
                        new de.schlichtherle.license.h( new LicenseManager() );
        try {
            File f = new File( owner.licensePathField.getText() );
            // A missing file only shows an error message; control does not stop here, so the read
            // below is still attempted.
            if ( !f.exists() ) {
                RegistrationDialog.showErrorMessage( owner, owner.decodedValue + 24 );
            }
            final LicenseContent content = licenseManager.a( f );

            final GregorianCalendar expireDate = new GregorianCalendar();
            expireDate.setTime( content.getIssued() );

            final GregorianCalendar now = new GregorianCalendar();
            System.out.println( "Expire date = " + expireDate + ", now = " + now );
            // Example: a license issued on the 1st with defaultColumns of 30 is accepted through
            // the 31st; checked on the 32nd, it shows the expiry message instead of being
            // installed.
            expireDate.add( GregorianCalendar.DATE, owner.defaultColumns );
            System.out.println( "Advanced expire date = " + expireDate );
            if ( now.after( expireDate ) ) {
                RegistrationDialog.showErrorMessage( owner, owner.decodedText );
            } else {
                // On this path the owner's demo count is set to 20, and the license file is
                // deleted once installation has been done.
                licenseManager.b( f );
                LicenseChecker.isInstalled();
                LicenseChecker.isInstalled( true );
                LicenseChecker.isInstalled( ( (MMLicenseExtras) content.getExtra() ).getCompString() );
                owner.demoDaysRemaining = 20;
                f.delete();
            }
        } catch ( final Exception x ) {
            // Something's wrong.
            final String reason = x.getLocalizedMessage();
            JOptionPane.showMessageDialog( owner.owner, new de.schlichtherle.a.a_2(
                            new long[] { -1061123546394971707L, -3810536616149728227L,
                                            3978053955005084935L, -1372294978525473549L,
                                            8216499354730273455L, -8593420525786722781L, 618065241928435452L,
                                            2025431698709947507L } ).toString()
                                            + "\n\n" + reason,
                            new de.schlichtherle.a.a_2( new long[] { 3802011476695104008L, 6963421962430056861L,
                                            913325184813908999L } ).toString(),
                            JOptionPane.ERROR_MESSAGE );
        }
        owner.setVisible( false );
    }
}
