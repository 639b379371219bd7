/*
 * Opens the vendor's purchase page in the browser when Buy License is pressed, sending the
 * purchase form's contact details in the query string.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URL;

import com.jalvatia.geometry.LicenseChecker;
import com.jalvatia.geometry.UrlOpener;

/**
 * ActionListener that puts up a browser
 * to the MandalaMaker License purchase
 * page.
 */
final class BuyLicenseListener implements ActionListener
{
	private RegistrationDialog dialog;
	
	BuyLicenseListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		// The extra value joins the email, the hardware address from getMacAddress and the current
		// time in milliseconds with ^ separators. It is passed to LicenseChecker.isInstalledAt and
		// also sent in the query.
		String extra = dialog.emailField.getText() + "^" 
			+ RegistrationDialog.getMacAddress() + "^" + System.currentTimeMillis();
		LicenseChecker.isInstalledAt(extra, true);
		String code = "";
		// The promo code is sent only when promoCodeEnabled is set; otherwise code stays empty.
		if (dialog.promoCodeEnabled)
			code = dialog.promoCodeField.getText();
		String query = "first=" + dialog.firstNameField.getText() +
				"&last=" + dialog.lastNameField.getText() +
				"&company=" + dialog.companyField.getText() +
				"&email=" + dialog.emailField.getText() +
				"&extra=" + extra +
				"&code=" + code;
		try {
			// The multi-argument URI constructor quotes characters that are not legal in a query,
			// such as spaces. Any failure here is only printed.
			URI uri = new URI("http", "www.vendor.example", "/cgi-bin/mm_buy.cgi", query, null);
			URL url = uri.toURL();
			System.out.println(", URL = " + url);
			UrlOpener.openURL(url, dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
