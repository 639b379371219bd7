/*
 * Menu action that aims the sidebar at one swatch (1 line, 2 fill, 3 back) and copies that
 * swatch's paint to currentPaint. It then either clears the paint or opens the chooser for colour,
 * gradient or transparency.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PaintAction extends AbstractAction
{
  private int    target;
  private Sidebar dialog;
  private String action;
  private String label;

  public PaintAction ( Sidebar dialog, String label, int target, String action )
  {
    super(label);
    this.dialog = dialog;
    this.target = target;
    this.action = action;
    this.label  = label;
  }
  @Override
  public final void actionPerformed (ActionEvent e)
  {
    dialog.target = target;
    switch( dialog.target )
    {
      case 1:
        dialog.currentPaint = dialog.lineSwatch.paint;
        break;
      case 2:
        dialog.currentPaint = dialog.fillSwatch.paint;
        break;
      case 3:
        dialog.currentPaint = dialog.backSwatch.paint;
        break;
      default:
        break;
    }
    // Clearing commits null at once, which resets target and pendingApply, so it returns before
    // pendingApply is set again.
    if ( action.equals("CLEAR") ) {
      dialog.commitPaint( null );
      return;
    }
    else if ( action.equals("COLOR") ) {
      // The chooser is set up only if it accepts the sidebar as listener, but pendingApply is set
      // either way.
      if (dialog.chooser.setListener( dialog )) {
        // colorFlag is true for the Set label and false for the New label; the labels are compared
        // by string content.
        if (label.equals(dialog.colorLabel))
          dialog.colorFlag = true;
        else
          dialog.colorFlag = false;
        dialog.chooser.setMode( 1 );
        dialog.chooser.setNamedPaint( "COLOR", dialog.currentPaint );
      }
    }
    else if ( action.equals("GRADIENT") ) {
      if (dialog.chooser.setListener( dialog )) {
        if (label.equals(dialog.gradientLabel))
          dialog.colorFlag = true;
        else
          dialog.colorFlag = false;
        dialog.chooser.setMode( 1 );
        dialog.chooser.setNamedPaint( "GRADIENT", dialog.currentPaint );
      }
    } else if ( action.equals( "TRANSPARENCY" ) ) {
      if (dialog.chooser.setListener(dialog))
        dialog.chooser.setNamedPaint("TRANSPARENCY",dialog.currentPaint);
    } else return;
    // While this is set, the next mouse release on a swatch commits lastPaint.
    dialog.pendingApply = true;
  }
}
