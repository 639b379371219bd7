package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the demo setup panel's
 * "Buy License" button; it switches the dialog
 * to the license purchase tab.
 */
final class BuyLicenseTabListener implements ActionListener
{
	private RegistrationDialog dialog;
	
	BuyLicenseTabListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Index 0 is the license purchase tab, the first one added in every mode.
		dialog.tabs.setSelectedIndex(0);
	}
}
