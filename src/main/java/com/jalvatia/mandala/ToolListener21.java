package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolListener21 implements ActionListener{
	private NewMandalaMaker maker;
	
	ToolListener21(NewMandalaMaker m){
		maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		// Differs from its sibling listeners only in mode number 21.
		maker.applyColorMode(21, true);
	}
}
