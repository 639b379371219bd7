/*
 * Clears the canvas by asking the maker's document for a new one, and only when that succeeds
 * passes the color model's background paint to the color palette.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCanvasActionListener implements ActionListener{
	private NewMandalaMaker maker;
	
	ClearCanvasActionListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		if(maker.document.newDocument())
			maker.colorPalette.acceptPaintAt(maker.colorModel.getBackgroundPaint(), 
				3);
	}
}
