/*
 * Edit-menu Deselect handler that sends property 9 with no value to the editor, the same call
 * renderImage makes before exporting.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectListener2
	implements ActionListener

{
	private MainWindow frame;

	DeselectListener2(MainWindow paramMainWindow){
		this .frame = paramMainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		frame.controller.setProperty(9, null);
	}
}
