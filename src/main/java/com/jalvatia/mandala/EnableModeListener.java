package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that calls the file manager's save with true.
 * 
 */

final class EnableModeListener
implements ActionListener
{

	private NewMandalaMaker maker;


	EnableModeListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Mirrors DisableModeListener; the only difference is the true passed to save.
        maker.fileManager.save(true);
    }

}
