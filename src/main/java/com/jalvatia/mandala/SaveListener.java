package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that calls the file manager's save with false.
 * 
 */

final class SaveListener
implements ActionListener
{

	private NewMandalaMaker maker;


	SaveListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // The only difference from SaveAsListener is the false passed to save.
        maker.fileManager.save(false);
    }

}
