package com.jalvatia.mandala;

import javax.swing.JDialog;

/**
 * Shows or hides dialogs and reports an option count, which the controller uses as its zoom.
 */
public interface DialogHost{
	void showDialog(JDialog dialog, boolean show);
	int getOptionCount();
}
