/*
 * Ends a transparency edit when Cancel or Done is pressed, and sends a paint to the dialog's
 * listener only when one is being edited.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogButtonListener implements ActionListener
{
    private TransparencyDialog owner;

    DialogButtonListener( TransparencyDialog owner ) { this.owner = owner; }

    public final void actionPerformed( ActionEvent e )
    {
        if ( owner.hasPaint )
        {
            Object source = e.getSource();

            // Cancel returns the paint the dialog was opened with, which replaces the slider
            // changes already sent live.
            if ( source == owner.cancelButton )
            {
                // 22: the dialog was opened with a CMYK paint
                if ( owner.mode == 22 )
                    owner.listener.acceptPaintWithFlag( owner.cmykPaint, true );
                else
                    owner.listener.acceptPaintWithFlag( owner.color, true );
            }
            else if ( source == owner.doneButton )
            {
                owner.listener.acceptPaintWithFlag( owner.paint, true );
            }
        }
        // Clearing runs on any button press, so setListener accepts a new listener again and old
        // paints are not reused.
        owner.color     = null;
        owner.cmykPaint = null;
        owner.paint     = null;
        owner.hasPaint  = false;
        owner.setVisible( false );
    }
}
