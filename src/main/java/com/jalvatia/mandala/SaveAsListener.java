package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that calls the file manager's save with true.
 * 
 */

final class SaveAsListener
implements ActionListener
{

	private NewMandalaMaker maker;


	SaveAsListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Mirrors SaveListener; the only difference is the true passed to save.
        maker.fileManager.save(true);
    }

}
