package com.jalvatia.mandala;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Makes the export dialog read its size again whenever the
 * listened document changes
 */

final class SizeFieldListener implements DocumentListener {

	private ExportDialog dialog;

	SizeFieldListener(ExportDialog dialog) {
		
		this.dialog = dialog;
	}

	/**
	 * Every kind of edit, including each typed or deleted character, makes the dialog read its
	 * size again.
	 */
	@Override
	public final void changedUpdate(DocumentEvent e) {

		dialog.readSize();
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {

		dialog.readSize();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {

		dialog.readSize();
	}
	
} // end of class SizeFieldListener
