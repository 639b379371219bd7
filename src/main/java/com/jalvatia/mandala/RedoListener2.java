/*
 * Redo handler: when the editor reports nothing to redo it shows an information message, and
 * otherwise it sends property 7 to the editor. The Redo item is never disabled at startup, so this
 * check is what guards an empty history.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RedoListener2
	implements ActionListener 
{
	private MainWindow frame;

	RedoListener2(MainWindow main){
		this.frame = main;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		if(!frame.controller.canRedo()){
			JOptionPane.showMessageDialog(
					frame,
					"There is nothing to Redo.",
					"",
					JOptionPane.INFORMATION_MESSAGE);
		}
		else{
			frame.controller.setProperty(7,null);
		}
	}               
}
