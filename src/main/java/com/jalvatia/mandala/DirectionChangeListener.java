package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class manages the response to the user's change in direction
 */
final class DirectionChangeListener implements ActionListener {

	private TransformPalette palette;

	DirectionChangeListener(TransformPalette palette) {
		
		this.palette = palette;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		// Same rule as when the palette applies all values: the first choice enables stroke, the
		// second disables it.
		boolean clockwise = palette.directionSelector.isFirstSelected();
		palette.shapeMaker.setStrokeEnabled (clockwise);

		this.palette.transformListener.refresh();
	}
	
} // end of class DirectionChangeListener
