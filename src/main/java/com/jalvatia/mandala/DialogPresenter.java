/*
 * Declares one callback that shows or hides a given dialog.
 */
package com.jalvatia.mandala;

import javax.swing.JDialog;

public interface DialogPresenter{
	void showDialog(JDialog dialog, boolean show);
}
