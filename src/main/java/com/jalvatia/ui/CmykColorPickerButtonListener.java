/*
 * Handles the picker's two buttons by reading and changing the dialog's package-visible fields
 * directly. Each button's effect depends on the dialog's mode, and the listener is called only
 * while the dialog is active.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CmykColorPickerButtonListener implements ActionListener
{
    private CmykColorPickerDialog owner;

    CmykColorPickerButtonListener( CmykColorPickerDialog owner ) { this.owner = owner; }

    public final void actionPerformed( ActionEvent e )
    {
        Object source = e.getSource();

        if ( source == owner.setColorButton )
        {
            // Mode 0 keeps the dialog open: the color goes out with a false flag and the left
            // swatch is repainted with it, so that swatch becomes the reference for further edits.
            if ( owner.mode == 0 )
            {
                if ( owner.active )
                    owner.listener
                        .acceptPaintWithFlag( owner.currentColor, false );

                owner.originalSwatch.setPaint( owner.currentColor );
                owner.originalSwatch.repaint();
            }
            else if ( owner.mode == 1 )
            {
                if ( owner.active )
                    owner.listener
                        .acceptPaintWithFlag( owner.currentColor, true );

                owner.active = false;
                owner.setVisible( false );
            }
        }
        else if ( source == owner.closeButton )
        {
            // Closing in mode 0 keeps the edited color. Mode 1 sends back the color the dialog was
            // opened with, which replaces the live edits already sent.
            if ( owner.mode == 0 )
            {
                if ( owner.active )
                    owner.listener
                        .acceptPaintWithFlag( owner.currentColor, true );
            }
            else if ( owner.mode == 1 )
            {
                if ( owner.active )
                    owner.listener
                        .acceptPaintWithFlag( owner.pickedColor, true );
            }
            owner.active = false;
            owner.setVisible( false );
        }
    }
}
