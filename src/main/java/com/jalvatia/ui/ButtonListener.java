/*
 * Handles the gradient dialog's three buttons by reading and writing the dialog's fields directly.
 * Reverse swaps the two swatch paints and rebuilds the gradient. Done and Cancel report a paint to
 * the dialog's listener. Except for Done in mode 0, they then hide the dialog and clear the saved
 * original.
 */
package com.jalvatia.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonListener implements ActionListener {
        private GradientDialog dialog;
        ButtonListener ( GradientDialog parent )
        {
            dialog = parent;
        }
        @Override
        public final void actionPerformed ( ActionEvent e ) {
            Object source = e.getSource();
            GradientDialog d = dialog;
            if ( source == d.reverseButton ) {
                // The inner color has to be captured first, because setPaint on the inner swatch
                // replaces its solidColor.
                Color temp = d.innerSwatch.solidColor;
                d.innerSwatch.setPaint( d.outerSwatch.paint );
                d.outerSwatch.setPaint( temp );
                d.refreshPaint();
            } else if ( source == d.doneButton ) {
                if ( d.mode == 1 ) {
                    d.listener.acceptPaintWithFlag(d.currentPaint, true);
                    d.open = false;
                    d.setVisible(false);
                    d.originalPaint = null;
                } else if ( d.mode == 0 ) {
                    // In mode 0, Done sends the paint with a false flag and leaves the dialog open
                    // for further edits.
                    d.listener.acceptPaintWithFlag( d.currentPaint, false);
                }
            } else if ( source == d.cancelButton ) {
                if ( d.mode == 1 ) d.listener.acceptPaintWithFlag(d.originalPaint, true);
                d.open = false;
                d.setVisible(false);
                d.originalPaint = null;
            }
        }
    }
