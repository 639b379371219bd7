/*
 * Starts demo mode from the demo setup tab: it requires a non-blank name, stores that name and a
 * day count on the dialog, and hides the dialog.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * An ActionListener that retrieves
 * the name of someone running the
 * program in demo mode.
 */
final class StartDemoListener implements ActionListener
{
	private RegistrationDialog dialog;
	
	StartDemoListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		// Whitespace-only names count as blank, and the dialog stays open for another try.
		if (dialog.isBlank(dialog.demoNameField))
		{
			JOptionPane.showMessageDialog(dialog, "You must enter your name in the field.", 
					"Incomplete Information", JOptionPane.ERROR_MESSAGE);
			return;
		} else
		{
			dialog.demoDaysRemaining = 10;
			dialog.demoUserName = dialog.demoNameField.getText();
			// Hiding the modal dialog returns control to the code that showed it.
			dialog.setVisible(false);
		}
	}
}
