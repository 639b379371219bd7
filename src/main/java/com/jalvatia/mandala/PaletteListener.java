package com.jalvatia.mandala;

/**
 * PaletteListener is notified of changes made in a palette window.
 */
public interface PaletteListener extends DialogPresenter{
	/**
	 * getZoom supplies the scale that loadConfig hands to each slider.
	 */
	void refresh();
	void setRingShapePaletteVisible(boolean visible);
	int getZoom();
	void setShapeConfig(String[] idata);
}
