package com.jalvatia.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

/**
 *Class ImagePanel2 draws an Image object at its top left corner,
 * or paints as a plain panel when it has no image.
 *
 */

public final class ImagePanel2 extends JPanel {
    private Image image;

    public ImagePanel2 ( Image image) {
        super();
        // A null image leaves the field null, so the panel paints as a plain JPanel.
        if ( image != null ) this.image = image;
    }

    @Override
    public final void paintComponent ( Graphics g ) {
        if ( image != null ) {
            Graphics2D g2d = (Graphics2D)g;
            // Drawn at its natural size without scaling; passing this as observer repaints the
            // panel as the image loads.
            g2d.drawImage ( image, 0, 0, this);
        } else super.paintComponent( g );
    }
}
