/*
 * On release, opens the host color editor for the clicked swatch, but only if the host accepts the
 * dialog as listener. It sets mode 3 and records the swatch so returned colors land on it.
 */
package com.jalvatia.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SwatchMouseListener extends MouseAdapter {
        private GradientDialog dialog;
        SwatchMouseListener ( GradientDialog parent ) {
            super();
            this.dialog = parent;
        }
        @Override
        public final void mouseReleased ( MouseEvent e) {
            GradientDialog d = dialog;
            if ( d.host.setListener ( d ) ) {
                d.host.setMode ( 3 );
                d.selectedSwatch = (PaintSwatch)e.getSource();
                d.host.setNamedPaint ( "COLOR", d.selectedSwatch.paint );
            }
        }
    }
