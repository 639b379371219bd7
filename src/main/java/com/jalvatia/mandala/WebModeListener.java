/*
 * Colors-menu handler that switches the main window to Web colour mode (21), also updating the
 * colour manager's paint mode.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WebModeListener
	implements ActionListener
{
	private MainWindow frame;

	WebModeListener(MainWindow paramMainWindow){
		this.frame = paramMainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		frame.setColorMode(21, true);
	}             
}
