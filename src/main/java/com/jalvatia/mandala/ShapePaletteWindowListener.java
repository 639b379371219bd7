package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for the shape palette class.  Hides the shape palette,
 * rather than disposing of it, when it's closed.
 */
final class ShapePaletteWindowListener extends WindowAdapter{
	private ShapePalette palette;
	
	ShapePaletteWindowListener(ShapePalette palette){
		this.palette = palette;
	}
	
	@Override
	public final void windowClosing(WindowEvent we){
		// Hiding keeps the sliders and selection for the next showing. The listener is then told
		// the palette is no longer shown.
		palette.setVisible(false);
		palette.listener.showDialog(palette, false);
	}
}
