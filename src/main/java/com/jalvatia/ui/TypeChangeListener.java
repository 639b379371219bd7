/*
 * Applies a type choice by matching the action command against the dialog's three label strings.
 * It sets the radial and horizontal flags and renames the swatch labels. For the linear types it
 * also rebuilds both end points from the owner size and the slider, then calls refreshPaint. For
 * an 800 by 600 owner with spread 50, Horizontal runs from (400,0) to (400,50) and Vertical from
 * (0,300) to (50,300). Radial keeps its stored points, and an unmatched command only refreshes.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

final class TypeChangeListener implements ActionListener {
        private GradientDialog dialog;
        TypeChangeListener ( GradientDialog parent )
        {
            this.dialog = parent;
        }
        @Override
        public final void actionPerformed ( ActionEvent e ) {
            GradientDialog d = dialog;
            String command = e.getActionCommand();
            if ( command.equals (d.radialLabel)) {
                d.radial = true;
                d.innerLabel.setText ( "Inner" );
                d.outerLabel.setText ("Outer");
            } else if ( command.equals ( d.horizontalLabel) ) {
                d.radial = false;
                d.horizontal = true;
                d.innerLabel.setText ( "Upper" );
                d.outerLabel.setText ("Lower");
                d.linearEnd = new Point2D.Double ( d.owner.getSize().getWidth() / 2, d.spreadSlider.slider.getValue() );
                d.linearStart = new Point2D.Double ( d.owner.getSize().getWidth() / 2, 0 );
            } else if ( command.equals ( d.verticalLabel) ) {
                d.radial = false;
                d.horizontal = false;
                d.innerLabel.setText ( "Left" );
                d.outerLabel.setText ("Right");
                d.linearEnd = new Point2D.Double ( d.spreadSlider.slider.getValue() , d.owner.getSize().getHeight() / 2 );
                d.linearStart = new Point2D.Double ( 0, d.owner.getSize().getHeight() / 2);
            }
            d.refreshPaint();
        }
    }
