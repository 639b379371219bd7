package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * ActionListener for redoing the last Undo's change.
 * 
 */

final class RedoListener
implements ActionListener
{

	private NewMandalaMaker maker;


	RedoListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Checked first so an empty redo history shows an information message instead of calling
        // setProperty(7, null).
        if (maker.document.canRedo())
        	maker.document.setProperty(7, null);
        else
        	JOptionPane.showMessageDialog(maker, "There is nothing to Redo.", "", JOptionPane.INFORMATION_MESSAGE);
    }

}
