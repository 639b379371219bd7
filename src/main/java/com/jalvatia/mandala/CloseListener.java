/*
 * Hides the sidebar when its window is closed and reports that to the owner through
 * showDialog(dialog, false).
 */
package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseListener extends WindowAdapter
{
  private Sidebar dialog;

  CloseListener ( Sidebar dialog )
  { super(); this.dialog = dialog; }

  @Override
  public final void windowClosing(WindowEvent e)
  {
    dialog.setVisible(false);
    dialog.owner.showDialog( dialog, false );
  }
}
