/*
 * Flips the maker's transform palette visibility flag and swaps the menu item's fixed English text
 * to offer the opposite action. It then shows or hides the palette to match.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleTransformPaletteListener implements ActionListener{
	private NewMandalaMaker maker;
	
	ToggleTransformPaletteListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		if(!maker.transformPaletteVisible){
			maker.transformPaletteVisible = true;
			maker.showTransformPaletteItem.setText("Hide Transform Palette");
		} else{
			maker.transformPaletteVisible = false;
			maker.showTransformPaletteItem.setText("Show Transform Palette");
		}
		// Applied after the flag flips, so the palette ends up matching the flag.
		maker.transformPalette.setVisible(maker.transformPaletteVisible);
	}
}
