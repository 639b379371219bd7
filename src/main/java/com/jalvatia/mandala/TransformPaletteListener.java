package com.jalvatia.mandala;

/**
 * onVisibilityChanged is called on every setVisible of the palette, shown or hidden.
 */
public interface TransformPaletteListener extends DialogPresenter {
	void refresh();
	void onVisibilityChanged();
}
