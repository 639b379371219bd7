package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that runs the file manager's dialog and, on success,
 * updates the color palette from the document's current paint.
 * 
 */

final class OpenListener
implements ActionListener
{

	private NewMandalaMaker maker;


	OpenListener(NewMandalaMaker maker)
	{
		this.maker = maker;
	}


    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	// Only when openWithDialog returns true are the document loaded and the palette
    	// refreshed; otherwise nothing changes.
    	if (maker.fileManager.openWithDialog())
    	{
    		maker.document.loadDocument();
    		maker.colorPalette.acceptPaintAt(PaintCodec.decodePaint(maker.document.getPaintName()), 3);
    	}
    }

}
