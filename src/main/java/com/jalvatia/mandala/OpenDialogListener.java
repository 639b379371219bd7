/*
 * Opens a fresh PaletteEditor, constructed with 16 and 8, each time the action fires.
 */
package com.jalvatia.mandala;

import com.jalvatia.ui.PaletteEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener{
	OpenDialogListener(NewMandalaMaker m){}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		PaletteEditor pe = new PaletteEditor(16,8);
		pe.setVisible(true);
	}
}
