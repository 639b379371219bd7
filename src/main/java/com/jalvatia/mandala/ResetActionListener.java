package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener {

	private TransformPalette palette;

	ResetActionListener(TransformPalette palette) {
		
		this.palette = palette;
	}

	/**
	 * Receives the command from the reset or add shape button
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {

		String cmd = evt.getActionCommand();

		// Only a command equal to the reset message resets the sliders; any other command is
		// ignored.
		if (cmd.equals(Messages.getMessage("SpiralPalette.Reset_17"))) {

			palette.resetSliders();
		}
	}
	
} // end of class ResetActionListener
