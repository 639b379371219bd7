/*
 * Flips the maker's ring shape palette visibility flag and swaps the menu item text to offer the
 * opposite action. It then shows or hides the palette to match the new flag.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRingPaletteListener implements ActionListener{
	private NewMandalaMaker maker;
	
	ToggleRingPaletteListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		if(!maker.ringShapePaletteVisible){
			maker.ringShapePaletteVisible = true;
			maker.showRingShapePaletteItem.setText(
					Messages.getMessage("MacMandalaMaker.Hide_Ringshape_Palette_65"));
		} else{
			maker.ringShapePaletteVisible = false;
			maker.showRingShapePaletteItem.setText(
					Messages.getMessage("MacMandalaMaker.Show_Ringshape_Palette_66"));
		}
		// Applied after the flag flips, so the palette ends up matching the flag.
		maker.ringShapePalette.setVisible(maker.ringShapePaletteVisible);
	}
}
