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
	
	private MandalaCanvas canvas;
	private Container frameContainer;
	private ShapePalette shapePalette;
	private StatusPanel statusBar;
	private JMenuBar menuBar;
	private RingShapePalette ringShapePalette;
	private Sidebar colorPalette;
	private TransformPalette transformPalette;
	private LayerPalette layerPalette;
	private PaintPaletteDialog paintPalette;
	private ColorPickerDialog colorPicker;
	private CmykColorPickerDialog cmykColorPicker;
	private GradientDialog gradientDialog;
	private TransparencyDialog transparencyDialog;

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
	 * Must run before setColorPicker, setCmykColorPicker and layoutWindows, which all use the frame;
	 * layoutWindows casts it to Frame.
	 */
	final void setCanvas (MandalaCanvas canvas) {
		
		this.canvas = canvas;
		// the frame holding the canvas is four levels up
		this.frameContainer = 
			canvas.getParent().getParent().getParent().getParent();
	}
	
	final void setShapePalette (ShapePalette shapePalette) { this.shapePalette = shapePalette; }
	final void setRingShapePalette (RingShapePalette ringShapePalette) { this.ringShapePalette = ringShapePalette; }
	final void setColorPalette (Sidebar colorPalette) { this.colorPalette = colorPalette; }
	final void setTransformPalette (TransformPalette transformPalette) {
		this.transformPalette = transformPalette; }
	final void setLayerPalette (LayerPalette layerPalette) { 
		this.layerPalette = layerPalette; }
	final void setStatusBar (StatusPanel statusBar) { this.statusBar = statusBar; }
	final void setMenuBar (JMenuBar mb) { this.menuBar = mb; }

	/**
	 * Needs setColorPalette first; the paint palette sits 3 pixels right of the colour palette with
	 * their bottom edges level.
	 */
	final void setPaintPalette (PaintPaletteDialog paintPalette) {
		this.paintPalette = paintPalette;

		Dimension dim = this.paintPalette.getPreferredSize();
	
		this.paintPalette.setLocation
			((int) (this.colorPalette.getBounds().getMaxX() + 3),
					(int) (this.colorPalette.getBounds().getMaxY() - dim
							.getHeight()));
	}

	/**
	 * Uses the frame's bounds at the time of the call, so the window follows the frame only if
	 * this runs after layoutWindows.
	 */
	final void setColorPicker (ColorPickerDialog colorPicker) {
		
		this.colorPicker = colorPicker;
		this.colorPicker.setLocation
			((int) (this.frameContainer.getBounds()
					.getMaxX() + 3),
					(int) (this.frameContainer.getBounds().getMaxY()
							- this.colorPicker.getBounds().getHeight())
			);

	}

	final void setCmykColorPicker (CmykColorPickerDialog cmykColorPicker) {
		
		this.cmykColorPicker = cmykColorPicker;
		this.cmykColorPicker.setLocation
			((int) (this.frameContainer.getBounds().getMaxX() + 3),
					(int) (this.frameContainer.getBounds().getMaxY()
							- this.cmykColorPicker.getBounds().getHeight())
			);
	}

	final void setGradientDialog (GradientDialog gradientDialog) {
		
		this.gradientDialog = gradientDialog;
		this.gradientDialog.setLocation
				((int) (this.colorPalette.getBounds().getMaxX() + 3), (int) (this.colorPalette
						.getBounds().getMaxY() - this.gradientDialog.getBounds()
						.getHeight()));
	}

	/**
	 * The top edge is level with the colour palette's, where the paint palette and the gradient
	 * dialog align their bottom edges.
	 */
	final void setTransparencyDialog (TransparencyDialog transparencyDialog) {
		
		this.transparencyDialog = transparencyDialog;
		this.transparencyDialog.setLocation
			((int) (colorPalette.getBounds().getMaxX() + 3),
			 (int) (colorPalette.getBounds().getMinY()));
	}

	/**
	 * Positions the main window and the palettes from their preferred sizes:
	 * the shape palette at the top left with the ringshape palette below it, the
	 * main window to their right with the colour palette below it, and the
	 * transform and layer palettes to the right of the main window.
	 */

	final void layoutWindows () {
		
		// Every panel is read here, so all the setters must have run first.
		Dimension shapePaletteSize = this.shapePalette.getPreferredSize();
		Dimension ringShapePaletteSize = this.ringShapePalette.getPreferredSize();
		Dimension colorPaletteSize = this.colorPalette.getPreferredSize();
		Dimension statusBarSize = this.statusBar.getPreferredSize();

		Dimension menuBarSize;
		int dimension;
		
		// the canvas is square and takes the height left over; the menu
		// bar counts too except on Mac OS X
		if (!System.getProperty("os.name").equals("Mac OS X")) {
			menuBarSize = this.menuBar.getPreferredSize();
			// With usableHeight 1040, status bar 30, colour palette 200 and menu bar 22: 1040 - 30 -
			// 200 - 22 - 30 = 758 pixels a side.
			dimension = (int) (this.usableHeight - statusBarSize.getHeight()
					- colorPaletteSize.getHeight() - menuBarSize.getHeight() - 30.0);
		} else {
			dimension = (int) (this.usableHeight - statusBarSize.getHeight()
					- colorPaletteSize.getHeight() - 30.0);
		}
		
		this.canvas.setSize (dimension, dimension);

		this.paletteBounds = new Rectangle
				(this.screenInsets.left + 1, this.screenInsets.top + 1, 
					shapePaletteSize.width, shapePaletteSize.height);

		this.shapePalette.setBounds (this.paletteBounds);
		
		this.ringShapePalette.setSize (shapePaletteSize.width, ringShapePaletteSize.height);

		int width = shapePaletteSize.width;

		((Frame) this.frameContainer).pack();
		
		// The frame sits 3 pixels right of the shape palette: with left inset 0 and palette width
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
		this.layerPalette.setLocation
			(this.screenInsets.left + width + this.mainBounds.width + 6, 
			 (int) (this.transformPalette.getBounds().getMaxY() + 3));

		// Palettes below the shape palette and the main window
		
		this.ringShapePalette.setLocation
			(this.screenInsets.left + 1,
			 this.screenInsets.top + shapePaletteSize.height + 3);

		this.colorPalette.setLocation
			(this.screenInsets.left + width + 3, 
					this.screenInsets.top + this.mainBounds.height + 3);
	}

} // end of class WindowLayout
