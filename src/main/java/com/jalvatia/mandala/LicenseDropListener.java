/*
 * Accepts file-list drops, takes the first dropped file as the registration dialog's license file,
 * and then asks the dialog to show its path.
 */
package com.jalvatia.mandala;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

final class LicenseDropListener extends DropTargetAdapter {
    private RegistrationDialog owner;

    LicenseDropListener( final RegistrationDialog owner ) {
        super();
        this.owner = owner;
    }

    /*
     * (non-Js)
     *
     * @see
     * java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    @Override
    public final void drop( final DropTargetDropEvent e ) {
        // Only file lists are accepted.
        if ( e.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) {
            e.acceptDrop( DnDConstants.ACTION_COPY );
            Transferable transferable = e.getTransferable();
            if ( transferable.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) {
                try {
                    List<?> files =
                                    (List<?>) transferable
                                                    .getTransferData( DataFlavor.javaFileListFlavor );
                    // Only the first file of a multi-file drop is kept, and the cast relies on
                    // javaFileListFlavor delivering File objects.
                    owner.licenseFile = (File) files.get( 0 );
                } catch ( final UnsupportedFlavorException ex ) {
                    ex.printStackTrace();
                } catch ( final IOException ex ) {
                    ex.printStackTrace();
                }
                // Runs even when reading the transfer data failed; the path shown is then whatever
                // licenseFile already held.
                RegistrationDialog.showLicensePath( owner );
            }
        }
    }
}
