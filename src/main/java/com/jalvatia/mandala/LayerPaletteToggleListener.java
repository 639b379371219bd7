/*
 * Flips the maker's shared layerPaletteVisible flag on each action, sets hideLayerPaletteItem to a
 * literal label naming the opposite action, then shows or hides layerPalette to match.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for toggling the display of the Layer Palette.
 * 
 */

final class LayerPaletteToggleListener
implements ActionListener
{

	private NewMandalaMaker maker;


	LayerPaletteToggleListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
		if(!maker.layerPaletteVisible)
		{
			maker.layerPaletteVisible = true;
			// The label names the next action: "Hide" while the palette is shown, "Show" while
			// hidden.
			maker.hideLayerPaletteItem.setText("Hide Layer Palette");
		}
		else
		{
			maker.layerPaletteVisible = false;
			maker.hideLayerPaletteItem.setText("Show Layer Palette");
		}
		maker.layerPalette.setVisible(maker.layerPaletteVisible);
    }

}
