/*
 * Non-modal dialog showing line, fill and back paint swatches and a line-width combo. Clicking a
 * swatch opens a menu of PaintActions that set target and currentPaint and may start a chooser
 * edit. Paints then arrive through the PaintSink methods, which update the targeted swatch and
 * forward paint and target to listener. commitPaint ends an edit by clearing target and
 * pendingApply, and adopt shows a shape's values with suppressNotify set so nothing is forwarded.
 */
package com.jalvatia.mandala;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import com.jalvatia.shape.ShapeData;
import com.jalvatia.ui.ColorTarget;
import com.jalvatia.ui.PaintSink;
import com.jalvatia.ui.PaintSwatch;
import com.jalvatia.ui.TitledPanel;

public final class Sidebar extends JDialog implements PaintSink
{
  DialogPresenter        owner;
  ColorTarget            chooser;
  /**
   * Receives every paint and width change unless suppressNotify is set.
   */
  PaintSink              listener;
  Refreshable            canvas;

  private GridBagLayout      layout;
  private GridBagConstraints constraints;

  JPopupMenu             popupMenu;

  PaintSwatch            lineSwatch,fillSwatch,backSwatch;
  JComboBox              widthCombo;

  /**
   * Current line width, kept in step with widthCombo by WidthListener.
   */
  float width = 1f;

  /**
   * Set by PaintAction when a chooser edit starts and cleared by commitPaint; while it is set, a
   * swatch mouse release commits lastPaint.
   */
  volatile boolean pendingApply = false;
  volatile boolean colorFlag    = true;
  volatile boolean suppressNotify;

  /**
   * Swatch the next paint goes to: 0 none, 1 line, 2 fill, 3 back.
   */
  int                    target;
  Paint                  currentPaint;
  /**
   * Last paint passed to applyPaint, committed again by SwatchMouseListener.
   */
  Paint                  lastPaint;

  String                 transparencyLabel = "Set Transparency";
  String                 clearLabel        = "Clear Paint";
  String                 colorLabel        = "Set  Color";
  String                 newColorLabel     = "New Color";
  String                 gradientLabel     = "Set Gradient";
  String                 newGradientLabel  = "New Gradient"; 

  public Sidebar (DialogPresenter parent, PaintSink listener, ColorTarget chooser, Refreshable canvas)
  {
    // The parent must also be a Frame, or this cast throws ClassCastException.
    super( (Frame) parent, "Line & Fill", false );
    owner = parent;
    this.listener = listener;
    this.chooser  = chooser;
    this.canvas   = canvas;

    // Closing goes through CloseListener so the owner learns that the dialog is hidden.
    setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    addWindowListener( new CloseListener(this) );
    setResizable( false );

    BevelBorder lineBorder      = new BevelBorder( BevelBorder.RAISED );
    Container   contents        = getContentPane();
    layout                      = new GridBagLayout();
    JPanel      controlsPanel   = new JPanel();
                controlsPanel.setLayout( layout );
                controlsPanel.setBorder( lineBorder );

    constraints                 = new GridBagConstraints();

    widthCombo = new JComboBox<Number>();
    widthCombo.setMaximumRowCount( 17 );
    // line widths from 0.5 to 8.5 in steps of 0.5
    float  next   = 0.0f;
    // preset steps by 0.5 and next copies it, so the first pass skips 0 and the loop adds 0.5 up
    // to 8.5, which is 17 entries, stopping when next reaches 9.0.
    double preset = 0.0;
    while( next < 9.0 ) {
      if (next != 0.0f)
        widthCombo.addItem(new Float(next));
      next = (float) (preset += 0.5);
    }

    widthCombo.addItemListener  ( new WidthListener(this)) ;
    // The first addItem already selected 0.5; choosing index 1, which is 1.0, fires WidthListener,
    // so the listener receives 1.0 during construction.
    widthCombo.setSelectedIndex ( 1 );

    JLabel  widthLabel    = new JLabel("Width");
    Dimension swatchSize  = new Dimension(46,46);
    
    SwatchMouseListener swatchMouseListener
      = new SwatchMouseListener(this);
    
    // Line starts black, fill with no paint and back white.
    lineSwatch = new PaintSwatch( swatchSize, Color.black, 10 );
    lineSwatch.addMouseListener(swatchMouseListener);
    fillSwatch = new PaintSwatch( swatchSize, null, 11 );
    fillSwatch.addMouseListener(swatchMouseListener);
    backSwatch = new PaintSwatch( swatchSize, Color.white, 12 );
    backSwatch.addMouseListener(swatchMouseListener);

    JPanel lineControls = new JPanel();
           lineControls.setLayout( new GridBagLayout() );
    JPanel fillControls = new JPanel();
           fillControls.setLayout( new GridBagLayout() );
    JPanel backControls = new JPanel();
           backControls.setLayout( new GridBagLayout() );

    constraints.insets  = new Insets(2,5,2,5);
    constraints.anchor  = GridBagConstraints.NORTH;
    constraints.gridx   = 0;

    constraints.gridy   = 0;
    lineControls.add( widthLabel, constraints );
    constraints.gridy   = 1;
    lineControls.add( widthCombo, constraints );
    constraints.anchor  = GridBagConstraints.CENTER;
    constraints.gridy   = 0;
    constraints.gridx   = 1;
    // constraints is reused, so this full-height span also applies to the fill and back swatches
    // below.
    constraints.gridheight = GridBagConstraints.REMAINDER;
    lineControls.add( lineSwatch , constraints );
    constraints.gridx   = 0;
    constraints.gridy   = 0;
    fillControls.add( fillSwatch, constraints );
    backControls.add( backSwatch, constraints );

    constraints.insets    = new Insets(2,2,2,2);
    constraints.anchor    = GridBagConstraints.NORTHEAST;
    constraints.gridx     = 0;
    constraints.gridy     = 0;
    constraints.gridwidth = 1;
    controlsPanel.add( new TitledPanel("Line", lineControls, true), constraints );
    constraints.gridx   = 1;
    controlsPanel.add( new TitledPanel("Fill", fillControls, true), constraints );
    constraints.gridx   = 2;
    controlsPanel.add( new TitledPanel("Back", backControls, true), constraints );


    contents.setLayout( new BorderLayout() );
    contents.add( controlsPanel, BorderLayout.CENTER );

    pack();
  }

  public final void applyPaint ( Paint paint )
  {
    // Stored even when target is 0, so a later commit can still use it.
    lastPaint = paint;
    switch( target )
    {
      // no swatch targeted: nothing to update or notify
      case 0: return;
      case 1:
        lineSwatch.setPaint ( paint );
        break;
      case 2:
        fillSwatch.setPaint ( paint );
        break;
      case 3:
        backSwatch.setPaint ( paint );
        break;
      default: break;
    }
    // Targets other than 1 to 3 update no swatch but are still forwarded.
    if (!suppressNotify)
      listener.acceptPaintAt( paint, target );
  }

  public final void commitPaint ( Paint paint )
  {
    applyPaint( paint );
    // With target cleared, later applyPaint calls only store lastPaint until a menu action sets a
    // new target.
    pendingApply = false;
    target        = 0;
  }

  @Override
  public final boolean acceptPaint ( Paint paint )
  {
    // Updates the swatch without ending the edit; only commits reset target.
    applyPaint( paint );
    return true;
  }

  @Override
  public final boolean acceptPaintWithFlag ( Paint paint, boolean flag )
  {
    if (flag)
      commitPaint( paint );
    else
      applyPaint( paint );
    return true;
  }

  @Override
  public final boolean acceptPaintAt ( Paint paint, int target )
  {
    // The caller picks the swatch, and the paint is committed at once.
    this.target = target;
    commitPaint (paint);
    return true;
  }

  @Override
  public final boolean acceptAlpha ( float alpha ) { return false; }

  /**
   * Shows a selected shape's paints and line width without passing them back to the listener.
   * The shape's fill paint is its line and its stroke paint its fill, as ShapeEditor sets them.
   */
  public final void adopt ( ShapeData data )
  {
    // The swatches are set directly, so target, lastPaint and pendingApply stay unchanged.
    suppressNotify = true;
    lineSwatch.setPaint( data.getFillPaint() );
    fillSwatch.setPaint( data.getStrokePaint() );
    // The combo is not editable, so a width that equals none of its Float entries leaves the
    // selection and width as they were.
    widthCombo.setSelectedItem( new Float( data.getStrokeWidth() ) );
    suppressNotify = false;
  }
}
