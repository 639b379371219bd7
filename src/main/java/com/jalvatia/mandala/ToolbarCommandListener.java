/*
 * Forwards each toolbar button's action command string unchanged to the maker's color model, which
 * decides what the command does.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarCommandListener implements ActionListener{
	private NewMandalaMaker maker;
	
	ToolbarCommandListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();
		
		maker.colorModel.handleCommand(command);
	}
}
