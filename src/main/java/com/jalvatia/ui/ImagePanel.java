/*
 * Shows an image centred in a black-bordered panel twice its size, with a margin of half the image
 * on each side.
 */
package com.jalvatia.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public final class ImagePanel extends JPanel
{
    private Image image;
    private Dimension doubledSize, imageSize;

    public ImagePanel( Image img )
    {
        this.image = img;
        // getWidth and getHeight return -1 while the size is still unknown. The image needs to be
        // loaded before construction, because these sizes are fixed here and never updated.
        this.imageSize = new Dimension(
            img.getWidth( this ), img.getHeight( this ) );
        this.doubledSize = new Dimension(
            this.imageSize.width  * 2, this.imageSize.height * 2 );

        this.setBorder( LineBorder.createBlackLineBorder() );
    }

    public final void paintComponent( Graphics g )
    {
        Graphics2D g2d = (Graphics2D)g;

        g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                              RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

        // Offsetting by half the image size centres it: a 40x30 image is drawn at (20,15) in an
        // 80x60 panel.
        g2d.drawImage( this.image, this.imageSize.width / 2,
                       this.imageSize.height / 2, this );
    }

    public final Dimension getPreferredSize() { return this.doubledSize; }

    public final Dimension getMinimumSize() { return this.doubledSize; }
}
