/*
 * Shows a fixed-size sample filled with one paint and framed with another, each fitted to the
 * panel's own center and bounds. The constructor resolves both paints once, and painting only
 * reads the results. A paint that is not a Color or one of the two gradient types resolves to
 * null. A null fill draws a crossed box instead, and a null outline is skipped.
 */
package com.jalvatia.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

/**
 *<code>PaintPreviewPanel</code> is used to show a sample of a Paint object.
 *Compared with other Panels that show sample paints, <code>PaintPreviewPanel</code>
 *shows an outline.
 */

public final class PaintPreviewPanel extends JPanel {
    private  Dimension size;
    private Paint outlinePaint;
    private Paint fillPaint;
    private  float strokeWidth;
    private  Point2D center;

    public PaintPreviewPanel ( Dimension size, Paint outline, Paint fill, float outlineWidth ) {
        super();
        this.size = size;
        // setSize and center must come before resolvePaint, because gradients are re-anchored
        // using center and getBounds.
        setSize(size);
        this.center = new Point2D.Double ( size.getWidth()  / 2, size.getHeight() / 2);
        this.outlinePaint = resolvePaint( outline );
        this.fillPaint = resolvePaint( fill );
        this.strokeWidth = outlineWidth;
    }

    /**
     * CmykColor also takes the Color branch, since it is a Color subtype.
     */
    private Paint resolvePaint(Paint paint) {
         if ( paint instanceof Color ) {
            return  paint;
        }
        if ( paint instanceof RadialGradient ) {
            return ((RadialGradient)paint).moveCenter ( center, getBounds() );
        }
        if ( paint instanceof RelativeGradient ) {
            return ((RelativeGradient)paint).relativeTo(center, getBounds());
        }
        return null;
    }

    @Override
    public final void paintComponent ( Graphics g ) {
        Graphics2D g2d = (Graphics2D)g;
        // draw a crossed box if there is no fill paint
        if ( fillPaint == null ) {
            g2d.setPaint ( super.getBackground() );
            g2d.fillRect ( 0, 0, size.width, size.height );
            g2d.setPaint ( Color.black );
            g2d.drawRect ( 0, 0, size.width - 1, size.height - 1);
            g2d.drawLine ( 0, 0, size.width, size.height );
            g2d.drawLine ( 0, size.height - 1 , size.width - 1, 0 );
        } else {

            g2d.setPaint ( fillPaint );
            g2d.fillRect ( 0, 0, size.width, size.height );
        }
        // draw the outline
        if ( outlinePaint != null ) {
            g2d.setPaint ( outlinePaint );
            g2d.setStroke(new BasicStroke(strokeWidth));
            // Half the stroke width keeps a wide stroke inside the panel. Width 4 gives offset 2
            // and a rectangle size.width - 4 wide, so the stroke's outer edge lands on the panel
            // border.
            int offset = ((int)strokeWidth/2);
            g2d.drawRect ( offset , offset, (int)(size.width - strokeWidth), (int)(size.height - strokeWidth) );
        }
    }

    /**
     * Preferred and minimum sizes both return the stored constructor Dimension, so layouts keep
     * the sample at that size.
     */
    @Override
    public final Dimension getPreferredSize() {
        return size;
    }

    @Override
    public final Dimension getMinimumSize() {
        return size;
    }
}
