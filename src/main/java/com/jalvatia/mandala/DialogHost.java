package com.jalvatia.mandala;

import javax.swing.JDialog;

/**
 * Shows or hides dialogs and reports a zoom, which the controller uses as its own.
 */
public interface DialogHost{
	void showDialog(JDialog dialog, boolean show);
	int getZoom();
}
