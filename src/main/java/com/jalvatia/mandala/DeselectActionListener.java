/*
 * Action that cancels the pending selection in the maker's document through property 9, which
 * takes no argument.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectActionListener implements ActionListener{
	private NewMandalaMaker maker;
	
	DeselectActionListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		maker.document.setProperty(9, null);
	}
}
