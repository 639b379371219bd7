/*
 * When the shape combo changes, stores the chosen entry's config on the palette, applies it to the
 * shared ShapeMaker and asks the listener to refresh.
 */
package com.jalvatia.mandala;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ShapeSelectionListener implements ItemListener{
	private ShapePalette palette;
	
	ShapeSelectionListener(ShapePalette p){
		palette = p;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent ie){
		JComboBox source = (JComboBox) ie.getItemSelectable();
		// Reads the combo's current selection rather than the event's item, so the deselect and
		// select events of one change both apply the new config.
		ShapeEntry se = (ShapeEntry) source.getSelectedItem();
		palette.selectedConfig = se.config;
		palette.shapeMaker.applyConfig(palette.selectedConfig);
		palette.listener.refresh();
	}
}
