/*
 * Handles the export button: a pixel size above 6000 gets a warning and nothing else; otherwise
 * the dialog is hidden and the selected file type, pixel size and resolution go to the dialog's
 * renderer.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * A listener for the Export button on the dialog.
 */

final class ExportApplyListener implements ActionListener {

	private ExportDialog dialog;
	
	ExportApplyListener(ExportDialog d) {
		
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		int resolution = ((Integer) dialog.resolutionBox.getSelectedItem()).intValue();
		
		// A size of exactly 6000 still exports; after the warning the dialog stays open, so the
		// size can be changed.
		if (dialog.pixelSize > 6000) {
			JOptionPane.showMessageDialog(dialog.owner,
					"The image size you have asked for is beyond my capacity.\n\n"
					+ "Please reduce the image size or the resolution",
					"I'm sorry!", JOptionPane.WARNING_MESSAGE);	
			return;
		} 
		
		dialog.setVisible(false);

		dialog.renderer.renderImage((String) dialog.fileTypeBox
				.getSelectedItem(), dialog.pixelSize, resolution);
		
	}
	
} // end of class ExportApplyListener
