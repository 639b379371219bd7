/*
 * Starts a new shape from the status panel's button. Any pending selection is cancelled first and
 * the pending flag is set. The transform palette's draw box then picks the mode.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewShapeListener implements ActionListener{
	private StatusPanel panel;
	
	NewShapeListener(StatusPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae){
		MandalaController md = panel.controller;
		panel.newButton.getText();
		// 9 cancels the pending selection; 4 draws immediately, 3 draws a single shape
		if(md.selectionPending){
			md.shapes.setProperty(9, null);
		}
		// Set after the cancel, so the next press sees this shape as pending and cancels it.
		md.selectionPending = true;
		if(md.transformPalette.drawCheckBox.isSelected()){
			md.shapes.setProperty(4, null);
		} else{
			md.shapes.setProperty(3, null);
		}
		System.gc();
	}
}
