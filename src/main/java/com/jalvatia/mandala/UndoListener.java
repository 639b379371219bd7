package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * ActionListener for undoing the last change.
 * 
 */

final class UndoListener
implements ActionListener
{

	private NewMandalaMaker maker;


	UndoListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Checked first so an empty undo history yields a message box rather than a setProperty(6,
        // null) call.
        if (maker.document.canUndo())
        	maker.document.setProperty(6, null);
        else
        	JOptionPane.showMessageDialog(maker, "There is nothing to Undo.", "", JOptionPane.INFORMATION_MESSAGE);
    }

}
