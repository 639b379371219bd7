/*
 * Builds a non-modal editor for radial and linear gradients from two color swatches, a type
 * selector and a spread slider, and reports results to a PaintSink. A host calls setListener,
 * setMode and then setNamedPaint with "GRADIENT" to load a paint and show the dialog; setListener
 * is refused while the dialog is open. Every control change ends in refreshPaint. It rebuilds
 * currentPaint from the swatch colors and stored points and shows it in the preview. In mode 1,
 * while open, it also pushes the paint to the listener. Clicking a swatch makes the dialog a
 * listener of the host color editor, whose colors come back through the PaintSink methods.
 */
package com.jalvatia.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

/**
 *Class <code>GradientDialog</code> is a dialog with various controls that allow a user to edit
 * a radial or a linear gradient.
 */


public final class GradientDialog extends JDialog implements PaintSink, ColorTarget, SliderCallback {
    Frame owner;
    PaintSink listener;
    ColorTarget host;
    private ChoicePanel typeSelector;

    JLabel innerLabel;
    JLabel outerLabel;
    PaintSwatch innerSwatch;
    PaintSwatch outerSwatch;
    /**
     * The swatch clicked last. applySwatchPaint ignores incoming colors while this is null, and a
     * flagged acceptPaintWithFlag clears it after use.
     */
    PaintSwatch selectedSwatch;
    private PaintCanvas preview;
    JButton reverseButton;
    JButton doneButton;
    JButton cancelButton;
    SliderPanel spreadSlider;
    private TitledPanel previewGroup;
    /**
     * The gradient last built by refreshPaint, or the gradient loaded by setEditedPaint. Done and
     * window closing report this paint.
     */
    Paint currentPaint;
    /**
     * The paint passed to setEditedPaint. Cancel sends it back in mode 1, and it is set to null
     * whenever the dialog hides.
     */
    Paint originalPaint;
    private Point2D radialCenter;
    /**
     * radialEnd keeps x at 0, and updateValue moves its y with the spread slider.
     */
    private Point2D radialEnd;
    Point2D linearStart;
    Point2D linearEnd;
    /**
     * radial picks which gradient type refreshPaint builds, and horizontal picks which axis
     * updateValue moves linearEnd along.
     */
    boolean radial = true;
    boolean horizontal = true;
    /**
     * True from setNamedPaint until the dialog hides. It gates live pushes in refreshPaint and
     * makes setListener refuse.
     */
    boolean open;
    /**
     * Only 0 or 1 are accepted by setMode. With 0, Done sends an unflagged paint and stays open.
     * With 1, edits are pushed live and Done or Cancel report the final or original paint.
     */
    int mode;
    /**
     * The value 22 makes the default swatches CmykColor (0,0,0,0) and (100,100,100,100); any other
     * value uses java.awt white and black.
     */
    public int variant = 20;
    /**
     * These strings are both shown in the selector and matched against action commands in
     * TypeChangeListener, so editing one changes both roles.
     */
    String radialLabel;
    String horizontalLabel;
    String verticalLabel;

    public GradientDialog (  Frame owner, ColorTarget host ) {
        // false makes the dialog non-modal, so the owner window stays usable while it is shown.
        super( owner, "Gradient" , false);
        setDefaultLookAndFeelDecorated ( false );
        // Title-bar closing is left entirely to DialogCloseListener.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener ( new DialogCloseListener ( this ) );
        setResizable(false);
        this.owner = owner;
        this.host = host;

        // initalise variables
        radialCenter = new Point2D.Double ( owner.getSize().getWidth() / 2, owner.getSize().getHeight() / 2 );
        // The initial geometry follows the owner's current size. For an 800 by 600 owner, the
        // radial center is (400,300), and the linear gradient runs from (400,0) to (400,100).
        linearStart = new Point2D.Double ( owner.getSize().getWidth() / 2, 0 );
        radialEnd = new Point2D.Double ( 0, 100 );
        linearEnd = new Point2D.Double ( owner.getSize().getWidth() / 2, 100 );

        // make containers
        GridBagLayout gridbag = new GridBagLayout ();
        GridBagConstraints c = new GridBagConstraints ();
        Container container = getContentPane();
        Border bevel = new BevelBorder (BevelBorder.RAISED );

        JPanel editPanel = new JPanel();
        editPanel.setLayout( gridbag );
        editPanel.setBorder ( bevel );
        editPanel.setLayout (gridbag );

        // type selector
        radialLabel = "Radial";
        horizontalLabel = "Horizontal";
        verticalLabel = "Vertical";
        typeSelector = new ChoicePanel ( "Type", radialLabel, horizontalLabel, verticalLabel );
        typeSelector.setPreferredSize( new Dimension ( 200, typeSelector.getMinimumSize().height ) );
        try {
            typeSelector.addActionListener( new TypeChangeListener ( this ) );
        } catch ( java.util.TooManyListenersException tme ) {

        }

        // color labels
        innerLabel = new JLabel ( "Inner" );
        outerLabel = new JLabel ( "Outer" );
        // variant still holds its field value 20 here, so the swatches start white and black. The
        // last argument stores index 1 or 2 on each swatch.
        innerSwatch = new PaintSwatch ( new Dimension ( 42, 42 ), variant == 22 ? new CmykColor ( 0, 0, 0, 0) : Color.white, 1 );
        outerSwatch = new PaintSwatch ( new Dimension ( 42, 42 ), variant == 22 ? new CmykColor ( 100, 100, 100, 100) : Color.black, 2 );
        // One listener serves both swatches and finds the clicked one from the event source.
        SwatchMouseListener swatchListener = new SwatchMouseListener ( this );
        innerSwatch.addMouseListener ( swatchListener );
        outerSwatch.addMouseListener ( swatchListener );

        // buttons
        ButtonListener listener = new ButtonListener ( this );
        reverseButton = new JButton("Reverse");
        reverseButton.addActionListener ( listener );
        cancelButton = new JButton ( "Cancel" );
        cancelButton.addActionListener ( listener );
        doneButton = new JButton ( "Done" );
        doneButton.addActionListener ( listener );

        // put together the color selector panel
        JPanel colorPanel = new JPanel();
        colorPanel.setLayout ( new GridBagLayout() );
        GridBagConstraints cc = new GridBagConstraints();

        // The color panel puts the labels in column 0 and the swatches in column 1. The Reverse
        // button spans both columns on row 2.
        cc.gridx = 0; cc.gridy = 0; cc.gridheight = 1; cc.gridwidth = 1;
        cc.anchor = GridBagConstraints.WEST;
        cc.insets = new Insets ( 4, 5, 4, 5 );
        colorPanel.add( innerLabel, cc );
        cc.gridx = 1;
        cc.anchor = GridBagConstraints.EAST;
        colorPanel.add(innerSwatch, cc);
        cc.gridx = 0; cc.gridy = 1;
        cc.anchor = GridBagConstraints.WEST;
        colorPanel.add(outerLabel, cc);
        cc.gridx = 1;
        cc.anchor = GridBagConstraints.EAST;
        colorPanel.add(outerSwatch, cc);
        cc.gridx = 0; cc.gridy = 2;
        cc.gridwidth = 2;
        colorPanel.add(reverseButton, cc);
        // put together the preview panel
        JPanel previewGroup = new JPanel();
        previewGroup.setLayout ( new GridBagLayout() );
        c = new GridBagConstraints();
        preview = new PaintCanvas(new Dimension ( 124, 124 ) );
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets ( 6, 6, 6, 6 );
        c.gridx = 0; c.gridy = 0;
        // A value of 0 equals GridBagConstraints.REMAINDER, so the canvas is the last cell in both
        // its row and its column.
        c.gridheight = 0; c.gridwidth = 0;
        previewGroup.add(preview, c);
        // make titled panels and combine
        TitledPanel colorGroup = new TitledPanel ( "Colors", colorPanel );
        // The local previewGroup JPanel shadows the field; the field holds this titled wrapper.
        this.previewGroup = new TitledPanel ( "Preview", previewGroup );

        // Slider changes come back to updateValue on this dialog.
        spreadSlider = new SliderPanel ( this, 1, "Spread",1, 100, 50, new Dimension ( 200, 60), 10, 5 );

        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets ( 3, 3, 3, 3 );
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 1; c.gridheight = 1;
        // The selector sits above the slider in column 0, and the color and preview groups span
        // rows 0 to 1 beside them. Cancel and Done go on row 2.
        editPanel.add( typeSelector, c );
        c.insets = new Insets ( 3, 6, 3, 3 );
        c.gridy = 1;
        editPanel.add ( spreadSlider, c );
        c.gridx = 1; c.gridy = 0;
        c.insets = new Insets ( 3, 3, 3, 3 );
        c.gridheight = 2; c.gridwidth = 1;
        editPanel.add ( colorGroup, c );
        c.gridx = 2; c.gridwidth = GridBagConstraints.REMAINDER;
        editPanel.add ( this.previewGroup, c );
        c.gridwidth = 2; c.gridheight = 1;
        c.gridy = 2; c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        editPanel.add ( cancelButton, c );
        c.gridx = 3; c.gridwidth = GridBagConstraints.REMAINDER;
        editPanel.add ( doneButton, c );
        container.setLayout ( new BorderLayout () );
        container.add ( editPanel, BorderLayout.CENTER );
        pack();
        setVisible(false);

        // open is still false here, so this only builds the first preview paint and notifies no
        // listener.
        refreshPaint();
    }

    void refreshPaint() {
        // Gradients are built from each swatch's solidColor, so only the last solid color given to
        // a swatch counts.
        if ( radial ) this.currentPaint = new RadialGradient ( radialCenter, innerSwatch.solidColor, radialEnd, outerSwatch.solidColor );
        else this.currentPaint = new RelativeGradient ( linearStart, innerSwatch.solidColor, linearEnd, outerSwatch.solidColor );
        preview.setPaint ( currentPaint );
        // Live updates go out only in mode 1 while the dialog is shown. They carry a false flag,
        // unlike the true flag that Done sends in mode 1.
        if ( open && mode == 1) {
            listener.acceptPaintWithFlag( currentPaint, false );
        }
    }

    /**
     * Puts an incoming color into the clicked swatch and rebuilds the gradient. It does nothing
     * when the paint is null or no swatch is selected.
     */
    private void applySwatchPaint( Paint paint ) {
        if ( paint != null && selectedSwatch != null ) {
            selectedSwatch.setPaint ( paint );
        } else {
            return;
        }
        refreshPaint();
    }

    /**
     * A plain Color, CmykColor included, resets the geometry, selects Radial and sets the spread
     * to 100. It puts the color in both swatches, giving a flat gradient. A RelativeGradient or
     * RadialGradient copies its colors, spread and points and becomes currentPaint without a
     * rebuild. Any other paint only updates originalPaint.
     */
    private void setEditedPaint( Paint paint ) {
        this.originalPaint = paint;
        if ( paint instanceof Color ) {
            radialCenter = new Point2D.Double ( owner.getSize().getWidth() / 2, owner.getSize().getHeight() / 2 );
            linearStart = new Point2D.Double ( owner.getSize().getWidth() / 2, 0 );
            radialEnd = new Point2D.Double ( 0, 100 );
            linearEnd = new Point2D.Double ( owner.getSize().getWidth() / 2, 100 );

            innerSwatch.setColor ( variant == 22 ? new CmykColor ( 0, 0, 0, 0) : Color.white );
            outerSwatch.setColor ( variant == 22 ? new CmykColor ( 100, 100, 100, 100) : Color.black );
            typeSelector.selectValue ( radialLabel );
            innerSwatch.setPaint ( paint );
            outerSwatch.setPaint ( paint );
            spreadSlider.setValue ( 100 );
            refreshPaint();
        } else if ( paint instanceof RelativeGradient ) {
            RelativeGradient rel = (RelativeGradient)paint;
            innerSwatch.setPaint ( rel.getColor1() );
            outerSwatch.setPaint ( rel.getColor2() );
            spreadSlider.setValue ( rel.offset );
            this.linearStart = rel.getPoint1();
            linearEnd = rel.getPoint2();
            currentPaint = rel;
            // Orientation 0 maps to Horizontal, and any other value maps to Vertical.
            if ( rel.orientation == 0 ) typeSelector.selectValue ( horizontalLabel );
            else typeSelector.selectValue ( verticalLabel );
        } else if ( paint instanceof RadialGradient ) {
            RadialGradient rgr = (RadialGradient)paint;
            innerSwatch.setPaint ( rgr.getCenterColor() );
            outerSwatch.setPaint ( rgr.getOuterColor() );
            spreadSlider.setValue ( rgr.getRadius() );
            radialCenter = rgr.getCenterPoint();
            radialEnd = rgr.getOuterPoint();
            currentPaint = rgr;
            typeSelector.selectValue ( radialLabel );
        }
        repaint();
    }

    // implementation of the ColorTarget interface
    @Override
    public boolean setNamedPaint( String paintName, Paint paint ) {
        // Only the name GRADIENT is handled. A null paint loads the default white, and open is set
        // before the mode 1 refresh so that refresh reaches the listener.
        if (!paintName.equals ( "GRADIENT")) return false;
        if ( paint == null ) setEditedPaint( variant == 22 ? new CmykColor (0, 0, 0, 0) : Color.white );
        else setEditedPaint( paint );
        open = true;
        setVisible ( true );
        if ( mode == 1 ) refreshPaint();
        return true;
    }

    @Override
    public boolean setListener ( PaintSink listener ) {
        // A listener can't be swapped while the dialog is open, so one session reports to one
        // sink.
        if ( !open ) {
            this.listener = listener;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setMode( int mode ) {
       // The button captions follow the mode: "Add Gradient" and "Close" for 0, "Done" and
       // "Cancel" for 1. Any other value is rejected and leaves the mode unchanged.
       if ( mode == 0 ) {
            this.mode = mode;
            doneButton.setText ( "Add Gradient" );
            cancelButton.setText ( "Close" );
            return true;
       } else if ( mode == 1 ){
            this.mode = mode;
            doneButton.setText ( "Done" );
            cancelButton.setText ( "Cancel" );
            return true;
       }
       return false;
    }
    
    // implementation of the PaintSink interface
    @Override
    public boolean acceptPaint ( Paint paint ) {
        // Only solid colors are accepted, so a swatch never receives a gradient this way; other
        // paints return false.
        if ( paint instanceof Color || paint instanceof CmykColor) {
            applySwatchPaint ( paint);
            return true;
        } else return false;
    }
    @Override
    public boolean acceptPaintWithFlag ( Paint paint, boolean flag ) {
        if ( paint instanceof Color || paint instanceof CmykColor) {
            // A true flag marks the color editor's final answer. The color is applied and the
            // selection dropped, so later colors are ignored until another swatch is clicked.
            if ( flag ) {
                applySwatchPaint(paint);
                selectedSwatch = null;
            } else applySwatchPaint(paint);
            return true;
        } else return false;
    }
    @Override
    public boolean acceptPaintAt ( Paint paint, int index ) {return false; }
    @Override
    public boolean acceptAlpha ( float alpha ) { return false; }

    // implementation of the slider callback interface
    @Override
    public void updateValue( int value ) {
        // This reads the slider directly rather than the argument. With slider 40 and an 800 by
        // 600 owner, radialEnd is (0,40). linearEnd is (400,40) when horizontal and (40,300) when
        // vertical; linearStart is left as it was.
        radialEnd.setLocation ( 0, spreadSlider.slider.getValue() );
        if ( horizontal ) linearEnd = new Point2D.Double ( owner.getSize().getWidth() / 2, spreadSlider.slider.getValue() );
        else linearEnd = new Point2D.Double ( spreadSlider.slider.getValue() , owner.getSize().getHeight() / 2);
        refreshPaint();
    }
}
