package com.jalvatia.mandala;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FileDropListener extends DropTargetAdapter {
	
	private FileOpenListener appWindow;
	private File droppedFile;
	
	public FileDropListener(FileOpenListener aw) {
		
		this.appWindow = aw;
	}

	@Override
	public final void drop(DropTargetDropEvent dtde) {

		// Drops of any other flavor are neither accepted nor rejected here.
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

			// The drop is accepted before its data is read.
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			
			// A drop whose file cannot be read opens nothing, not the file of an earlier drop.
			droppedFile = null;
			Transferable tr = dtde.getTransferable();
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

		         try {
					// Only the first file of the dropped list is opened; read failures are printed
					// and open nothing.
					droppedFile = (File) ((List) tr.
							getTransferData(DataFlavor.javaFileListFlavor)).get(0);
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
			
			dtde.dropComplete(droppedFile != null);
			if (droppedFile != null) {
				appWindow.openFile(droppedFile.getAbsolutePath());
			}
		}
    }
} // end of class FileDropListener
