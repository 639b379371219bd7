/*
 * Handles the frame's close button, which MainWindow sets to do nothing by itself; the JVM exits
 * only when the filer confirms the document may be discarded.
 */
package com.jalvatia.mandala;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener 
	extends WindowAdapter
{
	private MainWindow frame;

	WindowCloseListener(MainWindow main){
		super();
		this.frame = main;
	}

	@Override
	public final void windowClosing(WindowEvent WindowEvent){
		if (frame.fileManager.confirmDiscard()){
			System.exit(0);
		}
	}
}
