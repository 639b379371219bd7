/*
 * Draws a fixed-size sample of a paint: a crossed box when there is none, otherwise the paint over
 * a checkerboard, with an optional number label and a highlight outline. setPaint and setColor
 * keep paint, fillPaint, solidColor and the label in step; paintComponent only reads them.
 * Gradients are re-anchored to the swatch's center and bounds for display. paint keeps the object
 * as given, for callers that read it back.
 */
package com.jalvatia.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JPanel;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

/**
 *Class <code>PaintSwatch</code> is used to show samples of possible paints.
 */
public class PaintSwatch extends JPanel {
    private Dimension size;
    /**
     * The last solid Color given to the swatch; gradients leave it unchanged. GradientDialog
     * builds its gradients from this field.
     */
    Color solidColor = null;
    /**
     * What callers read back, while fillPaint is what gets drawn.
     */
    public Paint paint = null;
    /**
     * Starts null because paint is still null here; only setPaint and setColor assign the paint
     * that is actually drawn.
     */
    private Paint fillPaint = paint;
    private Point2D center;
    boolean outlined = false;
    private boolean showLabel;
    private String label;
    private Font labelFont;
    /**
     * Set only by the three-argument constructor; GradientDialog passes 1 and 2.
     */
    int index;
    private   TexturePaint checkerTexture;

    /**
     * paint stays null after this constructor, so the swatch draws the crossed box until setPaint
     * or setColor is called.
     */
    public PaintSwatch ( Dimension size, Color color ) {
        this.size = size;
        setSize(size);
        this.center = new Point2D.Double ( size.getWidth()  / 2, size.getHeight() / 2);
    }

 
    public PaintSwatch ( Dimension size, Paint paint ) {
        this.size = size;
        setSize(size);
        this.center = new Point2D.Double ( size.getWidth()  / 2, size.getHeight() / 2);
        setPaint ( paint );
    }


    /**
     * setSize runs before setPaint, so getBounds already has the swatch size when a gradient is
     * re-anchored.
     */
    public PaintSwatch ( Dimension size, Paint paint, int index ) {
        this.size = size;
        this.index = index;
        setSize(size);
        this.center = new Point2D.Double ( size.getWidth()  / 2, size.getHeight() / 2);
        setPaint ( paint );
    }

    @Override
    public void paintComponent ( Graphics g ) {
        Graphics2D g2d = (Graphics2D)g;
        // draw a checkerboard pattern if the fill paint is a Paint
        if ( paint == null ) {
            g2d.setPaint ( super.getBackground() );
            g2d.fillRect ( 0, 0, size.width, size.height );
            g2d.setPaint ( Color.black );
            g2d.drawRect ( 0, 0, size.width - 1, size.height - 1);
            g2d.drawLine ( 0, 0, size.width, size.height );
            g2d.drawLine ( 0, size.height - 1 , size.width - 1, 0 );
        } else {
            // The checkerboard goes underneath, so any translucency in the fill lets it show
            // through.
            g2d.setPaint ( checkerboardPaint() );
            g2d.fillRect ( 0, 0, size.width, size.height ) ;
            g2d.setPaint ( fillPaint );
            g2d.fillRect ( 0, 0, size.width, size.height );
        }
        // draw a label if there is one
        if ( showLabel ) {
            // The font is created once at a third of the height, and the text sits 20% across and
            // 90% down. For a 42-pixel swatch that is 14 points at (8.4, 37.8).
            if ( labelFont == null) labelFont = new Font ( "SansSerif", Font.PLAIN, size.height / 3 );
            g2d.setFont ( labelFont );
            g2d.setPaint ( labelColor() );
            Point2D point = new Point2D.Float( (float)(size.width * .20), (float) (size.height - (size.height * .10)) );
            g2d.drawString ( label, (float)point.getX(), (float)point.getY() );
        }
        // highlight if this panel is outlined
        if ( outlined ) {
             // Three nested rectangles give a border about three pixels thick, in the same
             // contrast color as the label.
             g2d.setPaint ( labelColor());
             g2d.drawRect ( 0, 0, size.width - 1, size.height - 1);
             g2d.drawRect ( 1, 1, size.width - 2, size.height - 2);
             g2d.drawRect ( 1, 1, size.width - 3, size.height - 3);
         }
    }

    @Override
    public Dimension getPreferredSize() {
        return size;
    }
    @Override
    public Dimension getMinimumSize() {
        return size;
    }

    public final void setPaint( Paint paint ) {
        this.paint = paint;
        // A null paint hides the label. paintComponent then draws the crossed box, so fillPaint is
        // not read.
        if ( paint == null ) {
            label = "";
            showLabel = false;
        }
        // The Color branch, CmykColor included, is the only one that updates solidColor. The
        // gradient branches label the swatch with the radius or offset. Any other non-null paint
        // changes only the paint field.
        if ( paint instanceof Color ) {
            this.solidColor = (Color)paint;
            this.fillPaint = paint;
            showLabel = false;
        } else if ( paint instanceof RadialGradient ){
            RadialGradient grad = (RadialGradient)paint;
            this.showLabel = true;
            this.label = String.valueOf ( grad.getRadius() );
            this.fillPaint = grad.moveCenter ( center, getBounds() );

        } else if ( paint instanceof RelativeGradient ) {
            showLabel = true;
            RelativeGradient grad = (RelativeGradient)paint;
            this.fillPaint = grad.relativeTo (center, getBounds() );
            label = String.valueOf ( grad.offset );
        }
        repaint();
    }
    /**
     * Unlike setPaint, this sets paint, solidColor and fillPaint directly without type checks.
     */
    public final void setColor( Color color ) {
        this.paint = color;
        this.solidColor = color;
        this.fillPaint = color;
        this.showLabel = false;
        repaint();
    }

    public final void setOutlined(boolean outlined) {
        this.outlined = outlined;
        repaint();
    }



    /**
     * The texture is loaded lazily from the classpath and cached. If reading fails the field stays
     * null, and loading is tried again on the next paint. The image is stretched to 20 by 20 pixel
     * tiles anchored at the origin.
     */
    private TexturePaint checkerboardPaint() {
        if ( checkerTexture == null ) {
            try {
                MemoryCacheImageInputStream checkerStream = new MemoryCacheImageInputStream ( PaintSwatch.class.getResourceAsStream("/resources/checkerboard.png"));
                BufferedImage checkerImage = ImageIO.read( checkerStream );
                checkerTexture = new TexturePaint ( checkerImage, new Rectangle ( 0, 0, 20, 20 ) );
            }  catch ( IOException ioe ) {
                ;
            }
        }
        return checkerTexture;
    }

    /**
     * The label turns white when the background brightness is under 100. A linear gradient uses
     * the average of its two colors, and a radial gradient uses only its outer color.
     */
    private Color labelColor() {
        Color color = Color.black;
        if ( paint instanceof Color && brightness((Color)paint) < 100) {
            color = Color.white;
        } else if ( paint instanceof RelativeGradient ) {
            RelativeGradient gradient = (RelativeGradient)paint;
            if (( brightness( gradient.getColor1() ) +  brightness( gradient.getColor2() ) ) / 2 < 100 ) color = Color.white;
        } else if ( paint instanceof RadialGradient ) {
            RadialGradient gradient = (RadialGradient)paint;
            if (brightness( gradient.getOuterColor()) < 100 ) color = Color.white;
        }
        return color;
    }

    /**
     * CMYK channels are summed, scaled to 0–255 and inverted: (100,100,100,100) gives 0 and
     * (0,0,0,0) gives 255. RGB is weighted 6:6:4 over 16, so white gives (1530+1530+1020)/16 =
     * 255.
     */
    private int brightness( Color color) {
        if ( color instanceof CmykColor ) {
            int average = ((CmykColor)color).cyan + ((CmykColor)color).magenta + ((CmykColor)color).yellow + ((CmykColor)color).black;
            average = average * 255 / 400;
            return (255 - average);
        } else {
            return ( (color.getBlue() << 2) + color.getGreen() * 6 + color.getRed() * 6 )/16;
        }
    }


}
