/*
 * Panel that paints its image field at the top-left corner, unscaled; the owner passed to the
 * constructor is not stored.
 */
package com.jalvatia.mandala;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

final class ImagePanel extends JPanel {
    Image image;

    public ImagePanel( final RegistrationDialog owner ) {
        super();
    }


    /*
	 * (non-Js)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
    @Override
    public final void paintComponent( final Graphics g ) {
        // Draw the image.
        g.drawImage( image, 0, 0, null );
    }
}
