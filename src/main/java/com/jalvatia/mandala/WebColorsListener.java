/*
 * Menu action that calls the maker's applyColorMode with a fixed code and true each time it fires.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WebColorsListener implements ActionListener{
	private NewMandalaMaker maker;
	
	WebColorsListener(NewMandalaMaker m){
		maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		maker.applyColorMode(21, true);
	}
}
