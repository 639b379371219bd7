/*
 * Asks the user to confirm deleting the shape the editor has selected, and names that shape in the
 * dialog. On Yes it sends property 13, with the selected index boxed as an Integer, to the editor.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DeleteListener 
	implements ActionListener
{   
	private MainWindow frame;

	DeleteListener(MainWindow paramMainWindow)
	{
		this.frame = paramMainWindow;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		int confirm = JOptionPane.showConfirmDialog(frame, "Are you sure you want to delete\nthe " + 
				frame.controller.getSelectedShape().getName() + "?", "Just checking…", JOptionPane.YES_NO_OPTION);
		// Closing the dialog returns neither answer, so it deletes nothing, just as No does.
		if (confirm == JOptionPane.NO_OPTION){
			return;
		}
		if (confirm == JOptionPane.YES_OPTION){
			frame.controller.setProperty(
					13,
					Integer.valueOf(frame.controller.getSelectedIndex()));
		}
	}               
}
