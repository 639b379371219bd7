/*
 * Keeps the export dialog's resolution box in step with the chosen file type: GIF locks it at 72,
 * and any other type re-enables it at 300.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FormatComboListener implements ActionListener{
	private ExportDialog panel;
	
	FormatComboListener(ExportDialog panel){
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae){
		String item = (String) panel.fileTypeBox.getSelectedItem();
		if(item.equals("GIF")){
			panel.resolutionBox.setSelectedItem(72);
			panel.resolutionBox.setEnabled(false);
		} else{
			panel.resolutionBox.setSelectedItem(300);
			panel.resolutionBox.setEnabled(true);
		}
	}
}
