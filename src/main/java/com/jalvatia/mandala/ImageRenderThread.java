package com.jalvatia.mandala;

import java.awt.image.BufferedImage;

/**
 * A Thread created just for the purpose of rendering the mandala
 * as an image and handing the result to the file manager.
 * The thread starts itself on construction.
 * 
 */

final class ImageRenderThread
extends Thread
{

	private NewMandalaMaker maker;
	private String fileType;
	private int size;
	private int resolution;


	ImageRenderThread(NewMandalaMaker maker, String fileType, int size, int resolution)
	{
		this.maker = maker;
		this.fileType = fileType;
		this.size = size;
		this.resolution = resolution;
		// start() comes last so run() sees every field assigned; the thread begins as soon as it
		// is constructed.
		start();
	}


	@Override
	public final void run()
	{
		// Rendering and export both run on this thread, not the caller's.
		BufferedImage buffer = maker.canvas.createExportImage(fileType, size, resolution);
		maker.fileManager.exportImage(buffer, fileType, resolution);
	}

}
