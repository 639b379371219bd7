/*
 * On each mouse release over a swatch, commits any pending chooser edit and refreshes the canvas.
 * Then builds a new popup of PaintActions for that swatch and shows it near the pointer.
 */
package com.jalvatia.mandala;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class SwatchMouseListener extends MouseAdapter
{
  private Sidebar dialog;
  SwatchMouseListener( Sidebar dialog )
  { super(); this.dialog = dialog; }

  @Override
  public final void mouseReleased(MouseEvent e)
  {
    if ( dialog.pendingApply )
    {
      // Committing here resets target to 0 and clears pendingApply, closing the edit before a new
      // menu can start one.
      dialog.commitPaint( dialog.lastPaint );
      dialog.canvas.refresh();
    }
      
    Object       source = e.getSource();
    int          target;
    Point        position  = dialog.getMousePosition();
    // A release with the pointer off the window opens no menu.
    if ( position == null ) return;
    // The menu is shown 25 pixels above the pointer position, which is taken relative to the
    // dialog.
    Point        where     = new Point(position.x, position.y - 25 );

    // Each swatch maps to the target number that PaintAction and Sidebar use; any other source
    // opens no menu.
    if      ( source == dialog.lineSwatch ) target = 1;
    else if ( source == dialog.fillSwatch ) target = 2;
    else if ( source == dialog.backSwatch ) target = 3;
    else return;

    // A fresh menu on each release replaces the one kept in popupMenu.
    dialog.popupMenu = new JPopupMenu();
    Sidebar o = dialog;
    // Set and New items share an action and differ only in the colorFlag their label sets.
    o.popupMenu.add( new JMenuItem( new PaintAction( o, o.colorLabel,      target, "COLOR"         ) ) );
    o.popupMenu.add( new JMenuItem( new PaintAction( o, o.newColorLabel,   target, "COLOR"         ) ) );
    o.popupMenu.addSeparator();
    o.popupMenu.add( new JMenuItem( new PaintAction( o, o.gradientLabel,    target, "GRADIENT"   ) ) );
    o.popupMenu.add( new JMenuItem( new PaintAction( o, o.newGradientLabel, target, "GRADIENT"   ) ) );
    o.popupMenu.addSeparator();
    // transparency applies only to plain colours
    if ((target == 1 && o.lineSwatch.paint instanceof Color) ||
        (target == 2 && o.fillSwatch.paint instanceof Color) ||
        (target == 3 && o.backSwatch.paint instanceof Color) )
    {
      o.popupMenu.add( new JMenuItem( new PaintAction( o, o.transparencyLabel, target, "TRANSPARENCY"   ) ) );
      o.popupMenu.addSeparator();
    }
    o.popupMenu.add( new JMenuItem( new PaintAction( o, o.clearLabel,      target, "CLEAR" ) ) );
    o.popupMenu.show(o.getContentPane(), where.x, where.y );
  }
}
