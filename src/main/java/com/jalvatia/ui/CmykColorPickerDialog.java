/*
 * Edits a CMYK color with transparency through five sliders and hands the results to a PaintSink.
 * A caller sets the sink with setListener, picks the behaviour with setMode, and opens the dialog
 * with setNamedPaint, which loads the sliders, marks the dialog active and shows it. Each slider
 * move calls updateValue, which rebuilds the current color and, in mode 1, forwards it live. The
 * button and window-close listeners read mode, active, currentColor and pickedColor to decide what
 * to send, then hide the dialog and clear active.
 */
package com.jalvatia.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.jalvatia.geometry.CmykColor;

/**
 * CMYK color picker dialog.  Its finished colors are passed
 * to the PaintSink that has been set as its listener.
 */

public final class CmykColorPickerDialog extends JDialog implements ColorTarget, SliderCallback
{
    private Color originalColor;
    /**
     * currentColor follows the sliders. pickedColor is the color that was passed in, which may be
     * null, and Cancel returns it in mode 1.
     */
    Color currentColor, pickedColor;

    /**
     * The left swatch shows the starting color and the right swatch shows the slider color. The
     * button listener repaints the left one on Set in mode 0.
     */
    PaintCanvas originalSwatch;
    private PaintCanvas currentSwatch;

    private final static CmykColor DEFAULT_COLOR = new CmykColor( 0, 0, 0, 0 );
    private SliderPanel cyanSlider, magentaSlider,
        yellowSlider, blackSlider,
        alphaSlider;

    /**
     * Must be set through setListener before the dialog is opened, since every send calls it
     * directly.
     */
    PaintSink listener;

    JButton closeButton, setColorButton;

    private GridBagLayout layout;
    private GridBagConstraints constraints;

    /**
     * True from setColor until a button or the window close hides the dialog. While it is true,
     * sends reach the listener and setListener refuses a new one.
     */
    boolean active;
    /**
     * setMode stores only 0 or 1, because it maps 3 to 1 and keeps only the modality from it.
     */
    int mode;

    private final String closeLabel = Messages.getMessage( "CMYKColorPicker.5" );
    private final String setColorLabel = Messages.getMessage( "CMYKColorPicker.6" );

    /**
     * Starts in mode 0, which is opaque and modal.
     */
    public CmykColorPickerDialog( Frame parent ) { this( parent, 0 ); }
    private CmykColorPickerDialog( Frame parent, int mode )
    {
        super( parent, "CMYK Color Picker", true );

        // A title-bar close goes to WindowCloseListener, which sends the current color before
        // hiding, instead of the default hide.
        this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        this.addWindowListener( new WindowCloseListener( this ) );

        this.setResizable( false );

        this.layout = new GridBagLayout();
        this.constraints = new GridBagConstraints();

        JPanel panel = new JPanel();
        panel.setLayout( this.layout );

        Dimension dim = new Dimension( 90, 60 );
        this.originalSwatch = new PaintCanvas( dim, true );
        this.currentSwatch  = new PaintCanvas( dim, true );

        // The two swatches share row 0, each spanning three of six columns. The sliders fill rows
        // 2 to 6 across all columns, and the buttons share row 7.
        this.constraints.gridx      = 0;
        this.constraints.gridy      = 0;
        this.constraints.gridwidth  = 3;
        this.constraints.gridheight = 1;
        this.constraints.insets     = new Insets( 0, 15, 0, 0 );
        this.constraints.anchor     = GridBagConstraints.EAST;
        this.constraints.fill       = GridBagConstraints.NONE;

        panel.add( this.originalSwatch, constraints );

        this.constraints.gridx  = 3;
        this.constraints.insets = new Insets( 0, 0, 0, 15 );
        this.constraints.anchor = GridBagConstraints.WEST;

        panel.add( this.currentSwatch, constraints );

        dim = new Dimension( 180, 60 );

        // Every color slider runs from 0 to 100. Each passes an ID to updateValue, which ignores
        // it and reads all five sliders.
        this.cyanSlider = new SliderPanel(
            this,
            1,
            Messages.getMessage( "CMYKColorPicker.1" ),
            0, // min
            100, // max
            0,
            dim,
            10,
            0 );

        this.magentaSlider  = new SliderPanel(
            this,
            2,
            Messages.getMessage( "CMYKColorPicker.2" ),
            0, // min
            100, // max
            0,
            dim,
            10,
            0 );


        this.yellowSlider  = new SliderPanel(
            this,
            3,
            Messages.getMessage( "CMYKColorPicker.3" ),
            0, // min
            100, // max
            0,
            dim,
            10,
            0 );


        this.blackSlider  = new SliderPanel(
            this,
            3,
            Messages.getMessage( "CMYKColorPicker.4" ),
            0, // min
            100, // max
            0,
            dim,
            10,
            0 );

        this.alphaSlider  = new SliderPanel(
            this,
            3,
            "Transparency",
            0, // min
            100, // max
            0,
            dim,
            10,
            0 );

        this.cyanSlider.setEnabled( true );
        this.magentaSlider.setEnabled( true );
        this.yellowSlider.setEnabled( true );
        this.blackSlider.setEnabled( true );
        this.alphaSlider.setEnabled( true );

        // gridx is reset because the second swatch left it at 3.
        this.constraints.gridx      = 0;
        this.constraints.gridy      = 2;
        this.constraints.gridwidth  = 6;
        this.constraints.gridheight = 1;
        this.constraints.insets     = new Insets( 2, 15, 2, 15 );
        this.constraints.anchor     = GridBagConstraints.NORTH;

        panel.add( this.cyanSlider, constraints );

        this.constraints.gridy = 3;
        panel.add( this.magentaSlider, constraints );

        this.constraints.gridy = 4;
        panel.add( this.yellowSlider, constraints );

        this.constraints.gridy = 5;
        panel.add( this.blackSlider, constraints );

        this.constraints.gridy = 6;
        panel.add( this.alphaSlider, constraints );

        // One listener serves both buttons and tells them apart by event source.
        CmykColorPickerButtonListener bListener = new CmykColorPickerButtonListener( this );
        this.closeButton    = new PaddedButton( closeLabel );
        this.setColorButton = new PaddedButton( setColorLabel );

        this.closeButton.addActionListener( bListener );
        this.setColorButton.addActionListener( bListener );

        this.constraints.insets = new Insets( 2, 2, 2, 2 );
        this.constraints.gridy  = 7;
        this.constraints.gridwidth = 3;

        panel.add( this.closeButton, constraints );

        this.constraints.gridx = 3;
        panel.add( this.setColorButton, constraints );

        this.getContentPane().add( "Center", panel );

        this.pack();

        // Because of this the constructor ends in mode 0, with alpha at 100 and its slider
        // disabled until setMode(1) or setMode(3).
        this.setMode( 0 );
    }

    /**
     * Fixed 5-pixel insets and a constant non-resizable answer replace whatever the decorations or
     * setResizable would give.
     */
    public final Insets getInsets() { return new Insets( 5, 5, 5, 5 ); }
    public final boolean isResizable() { return false; }
    public final void setModal( boolean flag ) {
        super.setModal( flag );
    }

    /*----[ ColorTarget interface ]--------------------------------------*/
    @Override
    public final boolean setNamedPaint( String target, Paint paint )
    {
        // target must be non-null. Only the name COLOR with a null or CmykColor paint is accepted;
        // anything else returns false without opening the dialog.
        if ( !target.equals( "COLOR" ) ) return false;
        if ( !( ( paint == null ) || ( paint instanceof CmykColor ) ) ) return false;

        // In the modal modes 0 and 3 this call blocks inside setVisible until the dialog is
        // hidden, so true comes back only after the user has finished.
        this.setColor( (CmykColor) paint );

        return true;
    }

    @Override
    public final boolean setListener( PaintSink newListener )
    {
        // Swapping the sink is refused while a color is being edited, so every send of one session
        // reaches the same listener.
        if ( !this.active )
        {
            this.listener = newListener;
            return true;
        }
        else return false;
    }

    private final void setColor( CmykColor color )
    {
        // Stored before the null fallback, so opening with null makes Cancel in mode 1 send null
        // back while the sliders show DEFAULT_COLOR.
        this.pickedColor = color;
        System.out.println( "in CMYKColorPicker.setColor( " + color + " )" );

        if ( color == null ) color = DEFAULT_COLOR;

        this.cyanSlider.setValue( color.cyan );
        this.magentaSlider.setValue( color.magenta );
        this.yellowSlider.setValue( color.yellow );
        this.blackSlider.setValue( color.black );
        this.alphaSlider.setValue( color.alpha );

        this.originalColor = color;
        this.currentColor  = color;

        this.originalSwatch.setPaint( this.originalColor );
        this.currentSwatch.setBackground( this.currentColor );

        this.originalSwatch.repaint();
        this.currentSwatch.repaint();

        // Raised only after the sliders are loaded. On a dialog that was closed, any slider
        // updates caused by the loading are therefore not forwarded in mode 1.
        this.active = true;

        this.setVisible( true );
        this.cyanSlider.requestFocus();
    }

    // 0: opaque colors, the picker stays open on "set";
    // 1: colors with alpha, sent live, non-modal; 3: as 1 but modal
    @Override
    public final boolean setMode( int newMode )
    {
        // Mode 0 uses the localized labels and pins alpha at 100 with its slider disabled, so its
        // colors come out opaque.
        if ( newMode == 0 )
        {
            this.mode = 0;
            this.setColorButton.setText( this.setColorLabel );
            this.closeButton.setText( this.closeLabel );
            this.alphaSlider.setValue( 100 );
            this.alphaSlider.setEnabled( false );
            super.setModal( true );
            return true;
        }
        else if ( newMode == 1 )
        {
            this.mode = 1;
            this.setColorButton.setText( "Set Color" );
            this.closeButton.setText( "Cancel" );
            this.alphaSlider.setEnabled( true );
            super.setModal( false );
            return true;
        }
        else if ( newMode == 3 )
        {
            // Mode 3 stores 1 so the buttons and live updates behave as in mode 1, and only
            // modality differs. Unknown modes return false and change nothing.
            this.mode = 1;
            this.setColorButton.setText( "Set Color" );
            this.closeButton.setText( "Cancel" );
            this.alphaSlider.setEnabled( true );
            super.setModal( true );
            return true;
        }
        else return false;
    }

    @Override
    public final void updateValue( int value )
    {
        // The value argument is ignored and the color is rebuilt from all five sliders, e.g. 20,
        // 0, 100, 0, 100 gives CmykColor(20, 0, 100, 0, 100).
        int c = this.cyanSlider.slider.getValue();
        int m = this.magentaSlider.slider.getValue();
        int y = this.yellowSlider.slider.getValue();
        int k = this.blackSlider.slider.getValue();
        int a = this.alphaSlider.slider.getValue();

        this.currentColor = new CmykColor( c, m, y, k, a );
        this.currentSwatch.setPaint( this.currentColor );
        this.currentSwatch.repaint();

        // Only mode 1 sends live, with a false flag. Mode 0 waits for Set or Close.
        if ( ( this.mode == 1 ) && this.active )
            this.listener.acceptPaintWithFlag( this.currentColor, false );
    }
}
