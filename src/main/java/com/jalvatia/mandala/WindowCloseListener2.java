/*
 * Ends the application when the registration dialog's close button is used, hiding the dialog
 * first.
 */
package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener2 extends WindowAdapter
{
	private RegistrationDialog dialog;
	
	WindowCloseListener2(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void windowClosing(WindowEvent e)
	{
		dialog.setVisible(false);
		System.exit(0);
	}
	
}
