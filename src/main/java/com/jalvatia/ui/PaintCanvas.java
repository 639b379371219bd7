/*
 * Previews a paint by filling the whole canvas with it over a checkerboard tile, so translucent
 * parts show the pattern beneath. setPaint places gradients against the center computed once at
 * construction and the current bounds, then repaints. paint draws the lazily loaded checkerboard
 * first and the stored paint over it.
 */
package com.jalvatia.ui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

/**
 *  To show what the effect of a certain paint would be,
 *  we want an area of it to be painted with it. This is a canvas
 *  of that painted area.
 */
public class PaintCanvas extends Canvas {
    private Paint paint;
    private Point2D center;
    
    /**
     * If limited is true, the PaintCanvas may only be given Colors.
     */
    private boolean limited;
    private TexturePaint checkerboard;
    
    public PaintCanvas() {
        // No size is set yet, so the center starts at (0, 0); none of the constructors recompute
        // it after a later resize.
        center = new Point2D.Double(getSize().getWidth() / 2, getSize().getHeight() / 2);
    }
    
    public PaintCanvas(Dimension size) {
        this.setSize(size);
        // A 40 by 30 size gives a center of (20, 15).
        center = new Point2D.Double(getSize().getWidth() / 2, getSize().getHeight() / 2);
    }
    
    public PaintCanvas(Dimension size, boolean limited) {
        this.setSize(size);
        this.limited = limited;
        center = new Point2D.Double(getSize().getWidth() / 2, getSize().getHeight() / 2);
    }
    
    public final void setPaint(Paint paint) {
        // In limited mode anything but a Color throws, null included; otherwise paint types other
        // than Color and the two gradients leave the previous paint in place but still repaint.
        if (limited && !(paint instanceof Color)) throw new IllegalArgumentException(
                "PaintCanvas.setPaint: in limited mode, argument must be of type java.awt.Color.");
        if (paint instanceof Color) {
            this.paint =  paint;
        } else if (paint instanceof RadialGradient) {
            this.paint = ((RadialGradient) paint).moveCenter(center, getBounds());
        } else if (paint instanceof RelativeGradient) {
            this.paint = ((RelativeGradient) paint).relativeTo(center, getBounds());
        }
        repaint();
    }
    
    private TexturePaint getCheckerboardPaint() {
        // The tile image is loaded on first use and cached; if reading fails the field stays null
        // and loading is tried again on the next paint.
        if (this.checkerboard == null) {
            try {
                BufferedImage image = ImageIO.read(new MemoryCacheImageInputStream(PaintCanvas.class
                        .getResourceAsStream("/resources/checkerboard.png")));
                checkerboard = new TexturePaint(image, new Rectangle(0, 0, 20,
                        20));
            } catch (IOException e) {
            }
        }
        return checkerboard;
    }
    
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(this.getCheckerboardPaint());
        g2.fillRect(0, 0, (int)this.getSize().getWidth(), (int)this.getSize().getHeight());
        g2.setPaint(this.paint);
        g2.fillRect(0, 0, (int)this.getSize().getWidth(), (int)this.getSize().getHeight());
    }
}
