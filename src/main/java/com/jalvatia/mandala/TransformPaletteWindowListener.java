/*
 * On window close, hides the palette, which also notifies its listener, then calls the listener's
 * showDialog with the palette and false.
 */
package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransformPaletteWindowListener extends WindowAdapter {
	private TransformPalette palette;
	
	TransformPaletteWindowListener(TransformPalette palette) { this.palette = palette; }
	
	@Override
	public final void windowClosing(WindowEvent evt) {

		palette.setVisible(false);
		palette.transformListener.showDialog(palette, false);
	}
}
