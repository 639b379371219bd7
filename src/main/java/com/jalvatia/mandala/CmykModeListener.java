/*
 * Colors-menu handler that switches the main window to CMYK mode (22) and also updates the colour
 * manager's paint mode.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CmykModeListener
	implements ActionListener
{
	private MainWindow frame;

	CmykModeListener(MainWindow paramMainWindow)
	{
		this.frame = paramMainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		frame.setColorMode(22, true);
	} 
}
