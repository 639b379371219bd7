package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that switches the dialog
 * to its first tab, the license purchase tab.
 */
final class GetLicenseTabListener implements ActionListener
{
	private RegistrationDialog dialog;
	
	GetLicenseTabListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		// Index 0 is the license tab in every mode, because it is always added first.
		dialog.tabs.setSelectedIndex(0);
	}
}
