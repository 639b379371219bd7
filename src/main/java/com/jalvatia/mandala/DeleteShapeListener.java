/*
 * Asks the user to confirm deleting the document's selected shape, naming its kind in the prompt.
 * On yes, it removes the shape by passing the selected index to the document's property setter.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DeleteShapeListener implements ActionListener{
	private NewMandalaMaker maker;
	
	DeleteShapeListener(NewMandalaMaker m){
		this.maker = m;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		int response = JOptionPane.showConfirmDialog(maker,
			"Are you sure you want to delete\nthe "+maker.document.
                getSelectedShape().getKind()+"?", "Just checking\u2026", JOptionPane.YES_NO_OPTION);
        // Closing the dialog gives neither answer, so both branches are skipped and nothing is
        // deleted.
        if (response == JOptionPane.NO_OPTION) {
            return;
        }
        else if (response == JOptionPane.YES_OPTION) {
            // 13 removes the shape at the given index
            maker.document.setProperty(13, 
                Integer.valueOf(maker.document.getSelectedIndex()));
        }
		
	}
}
