/*
 * Handles title-bar closing, the dialog's only close path. Whatever the mode, it sends the current
 * paint with a true flag, then hides the dialog.
 */
package com.jalvatia.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
        private GradientDialog dialog;
        DialogCloseListener ( GradientDialog parent ) {
            super();
            this.dialog = parent;
        }
        @Override
        public final void windowClosing ( WindowEvent e ) {
            dialog.listener.acceptPaintWithFlag(dialog.currentPaint, true);
            dialog.open = false;
            dialog.setVisible(false);
            dialog.originalPaint = null;
        }
    }
