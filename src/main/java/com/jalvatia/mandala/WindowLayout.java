package com.jalvatia.mandala;

import com.jalvatia.ui.CmykColorPickerDialog;
import com.jalvatia.ui.ColorPickerDialog;
import com.jalvatia.ui.GradientDialog;
import com.jalvatia.ui.PaintPaletteDialog;
import com.jalvatia.ui.TransparencyDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JMenuBar;

/**
 * Positions the main window and the palettes on the screen.
 */

public final class WindowLayout {
	
	private MandalaCanvas mainWindow;
	private Container frameContainer;
	private ShapePalette canvasPanel;
	private StatusPanel bottomPanel;
	private JMenuBar menuBar;
	private RingShapePalette toolPanel;
	private Sidebar infoPanel;
	private TransformPalette transformPalette;
	private LayerPalette overlayPanel;
	private PaintPaletteDialog previewWindow;
	private ColorPickerDialog sideWindow;
	private CmykColorPickerDialog legendWindow;
	private GradientDialog helpWindow;
	private TransparencyDialog toolbarWindow;

	private Rectangle mainBounds, paletteBounds;

	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
			GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getDefaultConfiguration());

	/**
	 * Screen height less the top and bottom insets, e.g. 1080 - 0 - 40 = 1040.
	 */
	private int usableHeight = this.screenSize.height - this.screenInsets.top
			- this.screenInsets.bottom;
	
	/**
	 * Must run before setSideWindow, setLegendWindow and layoutWindows, which all use the frame;
	 * layoutWindows casts it to Frame.
	 */
	final void setMainWindow (MandalaCanvas mc) {
		
		this.mainWindow = mc;
		// the frame holding the main window is four levels up
		this.frameContainer = 
			mc.getParent().getParent().getParent().getParent();
	}
	
	final void setCanvasPanel (ShapePalette bp) { this.canvasPanel = bp; }
	final void setToolPanel (RingShapePalette tp) { this.toolPanel = tp; }
	final void setInfoPanel (Sidebar ip) { this.infoPanel = ip; }
	final void setTransformPalette (TransformPalette it) {
		this.transformPalette = it; }
	final void setOverlayPanel (LayerPalette op) { 
		this.overlayPanel = op; }
	final void setBottomPanel (StatusPanel hp) { this.bottomPanel = hp; }
	final void setMenuBar (JMenuBar mb) { this.menuBar = mb; }

	/**
	 * Needs setInfoPanel first; the preview sits 3 pixels right of the info panel with their
	 * bottom edges level.
	 */
	final void setPreviewWindow (PaintPaletteDialog pc) {
		this.previewWindow = pc;

		Dimension dim = this.previewWindow.getPreferredSize();
	
		this.previewWindow.setLocation
			((int) (this.infoPanel.getBounds().getMaxX() + 3),
					(int) (this.infoPanel.getBounds().getMaxY() - dim
							.getHeight()));
	}

	/**
	 * Uses the frame's bounds at the time of the call, so the window follows the frame only if
	 * this runs after layoutWindows.
	 */
	final void setSideWindow (ColorPickerDialog sw) {
		
		this.sideWindow = sw;
		this.sideWindow.setLocation
			((int) (this.frameContainer.getBounds()
					.getMaxX() + 3),
					(int) (this.frameContainer.getBounds().getMaxY()
							- this.sideWindow.getBounds().getHeight())
			);

	}

	final void setLegendWindow (CmykColorPickerDialog sw) {
		
		this.legendWindow = sw;
		this.legendWindow.setLocation
			((int) (this.frameContainer.getBounds().getMaxX() + 3),
					(int) (this.frameContainer.getBounds().getMaxY()
							- this.legendWindow.getBounds().getHeight())
			);
	}

	final void setHelpWindow (GradientDialog hw) {
		
		this.helpWindow = hw;
		this.helpWindow.setLocation
				((int) (this.infoPanel.getBounds().getMaxX() + 3), (int) (this.infoPanel
						.getBounds().getMaxY() - this.helpWindow.getBounds()
						.getHeight()));
	}

	/**
	 * The top edge is level with the info panel's, where the preview and help windows align their
	 * bottom edges.
	 */
	final void setToolbarWindow (TransparencyDialog bw) {
		
		this.toolbarWindow = bw;
		this.toolbarWindow.setLocation
			((int) (infoPanel.getBounds().getMaxX() + 3),
			 (int) (infoPanel.getBounds().getMinY()));
	}

	/**
	 * Positions the main window and the palettes from their preferred sizes:
	 * the canvas panel at the top left with the tool panel below it, the main
	 * window to their right with the info panel below it, and the transform
	 * and overlay palettes to the right of the main window.
	 */

	final void layoutWindows () {
		
		// Every panel is read here, so all the setters must have run first.
		Dimension canvasSize = this.canvasPanel.getPreferredSize();
		Dimension toolSize = this.toolPanel.getPreferredSize();
		Dimension infoSize = this.infoPanel.getPreferredSize();
		Dimension bottomSize = this.bottomPanel.getPreferredSize();

		Dimension hp;
		int dimension;
		
		// the main window is square and takes the height left over; the menu
		// bar counts too except on Mac OS X
		if (!System.getProperty("os.name").equals("Mac OS X")) {
			hp = this.menuBar.getPreferredSize();
			// With usableHeight 1040, status panel 30, info panel 200 and menu bar 22: 1040 - 30 -
			// 200 - 22 - 30 = 758 pixels a side.
			dimension = (int) (this.usableHeight - bottomSize.getHeight()
					- infoSize.getHeight() - hp.getHeight() - 30.0);
		} else {
			dimension = (int) (this.usableHeight - bottomSize.getHeight()
					- infoSize.getHeight() - 30.0);
		}
		
		this.mainWindow.setSize (dimension, dimension);

		this.paletteBounds = new Rectangle
				(this.screenInsets.left + 1, this.screenInsets.top + 1, 
					canvasSize.width, canvasSize.height);

		this.canvasPanel.setBounds (this.paletteBounds);
		
		this.toolPanel.setSize (canvasSize.width, toolSize.height);

		int width = canvasSize.width;

		((Frame) this.frameContainer).pack();
		
		// The frame sits 3 pixels right of the canvas panel: with left inset 0 and panel width
		// 200, at x = 203.
		this.frameContainer.setLocation
			(this.screenInsets.left + width + 3, 
			 this.screenInsets.top + 1);

		// Read after pack, so the right-hand palettes use the packed width: with frame width 800,
		// they go to 0 + 200 + 800 + 6 = 1006, 3 pixels past the frame's right edge at 1003.
		this.mainBounds = this.frameContainer.getBounds();

		// Right side palettes
		
		this.transformPalette.setLocation
			(this.screenInsets.left + width + this.mainBounds.width + 6, 
				this.screenInsets.top + 1);

		// Placed after the transform palette, 3 pixels below its bottom edge.
		this.overlayPanel.setLocation
			(this.screenInsets.left + width + this.mainBounds.width + 6, 
			 (int) (this.transformPalette.getBounds().getMaxY() + 3));

		// Palettes below the canvas panel and the main window
		
		this.toolPanel.setLocation
			(this.screenInsets.left + 1,
			 this.screenInsets.top + canvasSize.height + 3);

		this.infoPanel.setLocation
			(this.screenInsets.left + width + 3, 
					this.screenInsets.top + this.mainBounds.height + 3);
	}

} // end of class WindowLayout
