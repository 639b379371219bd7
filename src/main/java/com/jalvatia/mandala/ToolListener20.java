package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolListener20 implements ActionListener{
	private NewMandalaMaker maker;
	
	ToolListener20(NewMandalaMaker m){
		maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		// Differs from its sibling listeners only in mode number 20.
		maker.applyColorMode(20, true);
	}
}
