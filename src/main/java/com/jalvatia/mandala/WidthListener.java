/*
 * Copies the width chosen in the sidebar's combo into Sidebar.width and, unless suppressNotify is
 * set, passes it to the listener's acceptAlpha.
 */
package com.jalvatia.mandala;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class WidthListener implements ItemListener
{
  private Sidebar dialog;
  WidthListener ( Sidebar dialog )
  { super(); this.dialog = dialog; }
  @Override
  public final void itemStateChanged( ItemEvent e )
  {
    // The cast holds because the combo holds only Float items; deselect and select events both
    // read the new selection, so each change is sent twice.
    float width =
      ( (Float) ((JComboBox)   e.getItemSelectable()).getSelectedItem()).floatValue();
    dialog.width = width;
    if (!dialog.suppressNotify)
      dialog.listener.acceptAlpha(dialog.width);
  }
}
