/*
 * Responds to a new-document action only by asking the maker to refresh its palettes.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDocumentListener implements ActionListener{
	private NewMandalaMaker maker;
	
	NewDocumentListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		maker.refreshPalettes();
	}
}
