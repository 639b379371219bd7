package com.jalvatia.mandala;

/**
 * onPaletteHidden is called on every setVisible of the palette, shown or hidden.
 */
public interface TransformPaletteListener extends DialogPresenter {
	void refresh();
	void onPaletteHidden();
}
