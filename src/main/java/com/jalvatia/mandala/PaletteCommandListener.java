/*
 * Forwards the clicked menu item's action command to the colour manager; with no command set,
 * Swing returns the item's label text instead.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaletteCommandListener
	implements ActionListener

{
	private MainWindow frame;

	PaletteCommandListener(MainWindow paramMainWindow)
	{
		this.frame = paramMainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		frame.colorModel.runMenuCommand(actionEvent.getActionCommand());
	}               
}
