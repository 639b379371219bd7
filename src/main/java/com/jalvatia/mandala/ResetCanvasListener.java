package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for clearing all objects from the Mandala.
 * 
 */

final class ResetCanvasListener
implements ActionListener
{

	private NewMandalaMaker maker;


	ResetCanvasListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Clears the document, then resets the canvas listener; no confirmation is asked first.
        maker.document.setShape(9, null);
        maker.canvasListener.reset();
    }

}
