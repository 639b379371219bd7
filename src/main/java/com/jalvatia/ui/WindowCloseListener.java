/*
 * Treats closing the picker window like the Close button in mode 0: if the dialog is active, the
 * current color is sent with a true flag, and then the dialog is deactivated and hidden.
 */
package com.jalvatia.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
    private CmykColorPickerDialog owner;

    WindowCloseListener( CmykColorPickerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public final void windowClosing( WindowEvent e )
    {
        if ( owner.active )
            owner.listener
                .acceptPaintWithFlag( this.owner.currentColor, true );

        owner.active = false;
        owner.setVisible( false );
    }
}
