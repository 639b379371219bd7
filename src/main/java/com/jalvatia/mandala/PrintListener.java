package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for printing the Mandala.
 * 
 */

final class PrintListener
implements ActionListener
{

	private NewMandalaMaker maker;


	PrintListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Deselects first so no handles are printed, then prints through the canvas listener.
        maker.document.setProperty(9, null);
        maker.printer.print();
    }

}
