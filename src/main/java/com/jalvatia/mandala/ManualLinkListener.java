package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for handling the showing of the User Manual.
 * 
 */

final class ManualLinkListener
implements ActionListener
{

	/**
	 * The maker argument is not stored; this listener needs no application state.
	 */
	ManualLinkListener(NewMandalaMaker maker)
	{
	}


	/**
	 *  Opens the User Manual in the browser.
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		MandalaFiler.openInBrowser("http://www.mandala-site.example/mm2/MandalaMaker-Manual/manual.html");
	}

}
