package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Shows the Export Mandala Picture as Image Dialog Box.
 */

final class ShowExportDialogListener
implements ActionListener
{

	private NewMandalaMaker maker;


	ShowExportDialogListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	if (maker.exportDialog == null)	// if it hasn't been initialized yet...
    	{
    		// create the Export Dialog for the first time
        	maker.exportDialog = new ExportDialog(maker, maker);
    	}
    	// Set on every showing, not just at creation, so the reused dialog gets the canvas's
    	// current width.
    	maker.exportDialog.setPixelSize(maker.canvas.getSize().width);
    	maker.exportDialog.setVisible(true);
    }

}
