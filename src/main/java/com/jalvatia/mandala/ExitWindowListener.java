package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ExitWindowListener is registered in the main Mandala Maker window.
 * It calls System.exit when the window closes and the file manager
 * allows it.
 */
final class ExitWindowListener extends WindowAdapter{
	private NewMandalaMaker maker;
	
	ExitWindowListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void windowClosing(WindowEvent e){
		// When confirmDiscard returns false, the application keeps running.
		if(maker.fileManager.confirmDiscard()){
			System.exit(0);
		}
	}
}
