package com.jalvatia.mandala;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The callback for the 'Draw Transform' checkbox.
 */
final class DrawToggleListener implements ItemListener {

	private TransformPalette palette;

	DrawToggleListener(TransformPalette palette) {
		
		this.palette = palette;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {

		// Deselecting, including the setSelected(false) in TransformPalette.setVisible, turns
		// alternate mode off again.
		boolean on = (evt.getStateChange() == ItemEvent.SELECTED);
		palette.shapeMaker.setAlternate (on);
		this.palette.transformListener.refresh();
	}

} // end of class DrawToggleListener
