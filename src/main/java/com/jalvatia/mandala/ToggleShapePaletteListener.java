/*
 * Flips the maker's shape palette visibility flag and swaps the menu item text to offer the
 * opposite action. It then shows or hides the palette to match the new flag.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleShapePaletteListener implements ActionListener{
	private NewMandalaMaker maker;
	
	ToggleShapePaletteListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		if(!maker.shapePaletteVisible){
			maker.shapePaletteVisible = true;
			maker.hideShapePaletteItem.setText(
					Messages.getMessage("MacMandalaMaker.Hide_Shape_Palette_62"));
		} else{
			maker.shapePaletteVisible = false;
			maker.hideShapePaletteItem.setText(
					Messages.getMessage("MacMandalaMaker.Show_Shape_Palette_63"));
		}
		// Applied after the flag flips, so the palette ends up matching the flag.
		maker.shapePalette.setVisible(maker.shapePaletteVisible);
	}
}
