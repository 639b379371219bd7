package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button listener that hides the export dialog.
 */

final class ExportCancelListener implements ActionListener {
	
	private ExportDialog dialog;
	
	ExportCancelListener(ExportDialog d) { this.dialog = d; }
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// This only hides the dialog, so its fields stay set for the next time it is shown.
		dialog.setVisible(false);
	}
	
} // end of class ExportCancelListener
