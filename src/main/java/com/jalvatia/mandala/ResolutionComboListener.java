/*
 * Rescales the export dialog's pixel size by the ratio of new to old resolution whenever the
 * resolution box changes, then refreshes the size field.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResolutionComboListener implements ActionListener{
	
	private ExportDialog owner;
	
	ResolutionComboListener(ExportDialog owner){
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent evt){
		ExportDialog dp = owner;
		//change the user-enterable TF_Width based on the new resolution.
		int dpi = (Integer)dp.resolutionBox.getSelectedItem();
		double percent = dpi/(double)dp.lastResolution;
		// For example, going from 72 to 150 dpi turns 300 pixels into 625.
		dp.pixelSize = (int)Math.rint(dp.pixelSize*percent);
		dp.lastResolution = dpi;
		dp.updateSizeField();
	}
}
