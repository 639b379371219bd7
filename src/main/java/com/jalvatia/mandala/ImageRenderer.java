package com.jalvatia.mandala;

/**
 * Interface for a facade to the image rendering facility.
 */
public interface ImageRenderer {
	/**
	 * ExportApplyListener calls this only with a pixelSize of 6000 or less.
	 */
	void renderImage(String fileType, int pixelSize, int resolution);
}
