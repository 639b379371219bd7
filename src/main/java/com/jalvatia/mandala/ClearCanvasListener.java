/*
 * Clears the canvas from the Edit menu by starting a new document, then puts the colour manager's
 * background paint into palette slot 3.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCanvasListener
	implements ActionListener

{
	private MainWindow frame;

	ClearCanvasListener(MainWindow paramMainWindow)
	{
		this .frame = paramMainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		frame.controller.newDocument();
		frame.colorPalette.acceptPaintAt(frame.colorModel.getBackgroundPaint(), 3);
	}
}
