/*
 * Edits only the alpha of a Color or CmykColor with one slider in a non-modal dialog and sends
 * each change live to a PaintSink. A caller sets the sink with setListener and opens the dialog
 * with setNamedPaint, which stores the paint, picks the slider range through applyMode and shows
 * the dialog. updateValue rebuilds the paint with the slider's alpha. DialogButtonListener sends
 * the final or the starting paint and clears the shared fields.
 */
package com.jalvatia.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import com.jalvatia.geometry.CmykColor;

public final class TransparencyDialog extends JDialog implements ColorTarget, SliderCallback
{
    /**
     * Package-visible so that DialogButtonListener can read and clear them. hasPaint is true from
     * opening until a button press; color or cmykPaint holds the starting paint, depending on its
     * type, and paint holds the latest one.
     */
    PaintSink listener;
    int mode;
    Color color;
    CmykColor cmykPaint;
    Paint paint;

    private SliderPanel alphaSlider;
    JButton doneButton, cancelButton;
    boolean hasPaint;
    private Dimension sliderSize = new Dimension( 180, 60 );

    public TransparencyDialog( Frame parent )
    {
        // Non-modal, so setNamedPaint returns at once while the user keeps dragging.
        super( parent, "Transparency", false );

        // No window listener is added, so the title-bar close does nothing and the dialog is left
        // only through Cancel or Done.
        this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        this.setResizable( false );

        this.alphaSlider = new SliderPanel(
            this,
            1,
            "Transparency",
            0, // min
            255, // max
            0, // initial value
            sliderSize,
            33,
            0 );

        this.cancelButton   = new JButton( "Cancel" );
        this.doneButton     = new JButton( "Done"   );

        DialogButtonListener al = new DialogButtonListener( this );

        this.cancelButton.addActionListener( al );
        this.doneButton.addActionListener( al );

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Container pane = this.getContentPane();

        BevelBorder bb = new BevelBorder( BevelBorder.RAISED );
        JPanel p = new JPanel();
        p.setLayout( gbl );
        p.setBorder( bb );

        gbc.anchor    = GridBagConstraints.NORTH;
        gbc.gridx     = 0;
        gbc.gridy     = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        p.add( alphaSlider, gbc );

        gbc.gridy     = 1;
        gbc.gridwidth = 1;
        gbc.anchor    = GridBagConstraints.CENTER;

        p.add( this.cancelButton, gbc );

        gbc.gridx     = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        p.add( this.doneButton, gbc );

        pane.setLayout( new BorderLayout() );
        pane.add( p, BorderLayout.CENTER );

        this.pack();
        this.setVisible( false );
    }
    /*----[ ColorTarget interface ]--------------------------------------*/
    @Override
    public final boolean setNamedPaint( String name, Paint initialPaint )
    {
        // name must be non-null; other names return false.
        if ( !name.equals( "TRANSPARENCY" ) ) return false;
        // Done before any slider move sends the paint back unchanged.
        this.paint = initialPaint;
        // A paint of any other type returns false after paint has already been replaced, with
        // hasPaint and the slider left as they were.
        if ( initialPaint instanceof CmykColor )
        {
            // The range is switched before the alpha is loaded, so the value lands on the slider
            // for this paint type.
            applyMode( 22 );
            this.cmykPaint  = (CmykColor) initialPaint;
            this.color      = null;
            this.hasPaint   = true;
            this.alphaSlider.setValue( cmykPaint.alpha );
            this.setVisible( true );
        }
        else if ( initialPaint instanceof Color )
        {
            applyMode( 20 );
            this.color      = (Color) initialPaint;
            this.cmykPaint  = null;
            this.hasPaint   = true;
            this.alphaSlider.setValue( color.getAlpha() );
            this.setVisible( true );
        }
        else return false;
        return true;
    }

    // 22: CMYK paint (alpha 0..100), 20: plain Color (alpha 0..255),
    // 21: alpha 0..255 snapping to ticks
    private final boolean applyMode( int mode )
    {
        // Only the maximum and tick snapping change, and the minimum stays 0. Unknown modes return
        // false and leave mode as it was.
        if ( mode == 22 )
        {
            this.alphaSlider.setMaxValue( 100 );
            this.alphaSlider.setSnapToTicks( false );
        }
        else if ( mode == 20 )
        {
            this.alphaSlider.setMaxValue( 255 );
            this.alphaSlider.setSnapToTicks( false );
        }
        else if ( mode == 21 )
        {
            this.alphaSlider.setMaxValue( 255 );
            this.alphaSlider.setSnapToTicks( true );
        }
        else return false;

        this.mode = mode;
        return true;
    }

    @Override
    public final boolean setListener( PaintSink newListener )
    {
        // The sink can be swapped only while no paint is being edited.
        if ( !this.hasPaint )
        {
            this.listener = newListener;
            return true;
        }
        else return false;
    }

    @Override
    public final boolean setMode( int mode )
    {
        // Modes are chosen inside the dialog from the paint type, so every outside request is
        // refused.
        return false;
    }

    @Override
    public final void updateValue( int value )
    {
        // Updates outside an edit are ignored, since there is no paint to rebuild.
        if ( !hasPaint ) return;

        if ( this.mode == 22 )
        {
            this.paint = new CmykColor(
                this.cmykPaint.cyan,
                this.cmykPaint.magenta,
                this.cmykPaint.yellow,
                this.cmykPaint.black,
                this.alphaSlider.slider.getValue() );
        }
        else
        {
            // For example, Color(255, 0, 0, 255) with the slider at 128 becomes Color(255, 0, 0,
            // 128). The 0-to-255 range matches what Color accepts.
            this.paint = new Color(
                this.color.getRed(),
                this.color.getGreen(),
                this.color.getBlue(),
                this.alphaSlider.slider.getValue() );
        }

        // The false flag goes with live slider updates; the buttons send with true when the edit
        // ends.
        this.listener.acceptPaintWithFlag( this.paint, false );
    }
}
