/*
 * Flips the maker's shared colorPaletteVisible flag on each action, relabels hideColorPaletteItem
 * with Messages text naming the opposite action, then shows or hides colorPalette to match the
 * flag.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for toggling the display of the Color Palette.
 * 
 */

final class ColorPaletteToggleListener
implements ActionListener
{

	private NewMandalaMaker maker;


	ColorPaletteToggleListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
		if(!maker.colorPaletteVisible)
		{
			maker.colorPaletteVisible = true;
			maker.hideColorPaletteItem.setText(Messages.getMessage("MacMandalaMaker.Hide_Color_Palette_71"));
		}
		else
		{
			maker.colorPaletteVisible = false;
			maker.hideColorPaletteItem.setText(Messages.getMessage("MacMandalaMaker.Show_Color_Palette_72"));
		}
		// Runs after either branch, so the palette's visibility always equals the flag just set.
		maker.colorPalette.setVisible(maker.colorPaletteVisible);
    }

}
