package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * ActionListener for closing a popup dialog (set to be called
 * from a button on that dialog).
 * 
 */

final class DialogCloseListener
implements ActionListener
{

	private JDialog dialog;


	/**
	 * Only the dialog is kept; the maker argument is not used.
	 */
	DialogCloseListener(NewMandalaMaker maker, JDialog dialog)
	{
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// hide the dialog and release its resources after calling from a button
		dialog.setVisible(false);
		// Dispose frees the native window resources that hiding alone keeps.
		dialog.dispose();
	}

}
