/*
 * Status panel button action that cancels the controller's pending selection by setting property 9
 * on its shape collection.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectListener implements ActionListener{
	private StatusPanel panel;
	
	DeselectListener(StatusPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae){
		MandalaController md = panel.controller;
		md.shapes.setProperty(9, null);
	}
}
