package com.jalvatia.mandala;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.OptionSet;
import com.jalvatia.ui.CmykColorPickerDialog;
import com.jalvatia.ui.ColorPickerDialog;
import com.jalvatia.ui.ColorTarget;
import com.jalvatia.ui.GradientDialog;
import com.jalvatia.ui.PaintPaletteDialog;
import com.jalvatia.ui.PaintSink;
import com.jalvatia.ui.TransparencyDialog;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Paint;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/**
 * Keeps the paint mode (20 RGB, 21 Web, 22 CMYK), the colour set shown by the paint palette and
 * the colour dialogs that StyleApplier opens. A colour set file (.mmc) is the plain text of an
 * OptionSet: the colour space on the first line, then one "label" line per colour and one "tag"
 * line per gradient, each with its PaintCodec string.
 */
public final class ColorPaintManager implements Refreshable{

	Frame parent;
	private IntPredicate modeFilter;
	WindowLayout windowLayout;

	/** Routes named paints to the dialogs below. */
	public final StyleApplier styleApplier;
	/** True while the colour sidebar is in use, whose colour flag then picks the paint palette. */
	public boolean visible = true;
	Sidebar sidebar;

	boolean applying;
	PaintSink listener;
	int deviceMode;
	int paintMode = 20;

	/** The dialog most recently opened for a paint. */
	ColorTarget dialog;
	PaintPaletteDialog paintPalette;
	CmykColorPickerDialog cmykColorPicker;
	ColorPickerDialog colorPicker;
	GradientDialog gradientDialog;
	TransparencyDialog transparencyDialog;

	private OptionSet options;
	private File paletteFile;

	public ColorPaintManager(Frame parent){
		this.parent = parent;
		styleApplier = new StyleApplier(this);
		options = loadPalette(0);
	}

	ColorPaintManager(Frame parent, IntPredicate modeFilter, WindowLayout windowLayout){
		this(parent);
		this.modeFilter = modeFilter;
		this.windowLayout = windowLayout;
	}

	/**
	 * Switches the paint mode and loads its standard colour set into the paint palette.
	 */
	public final void setPaintMode(int mode){
		paintMode = mode;
		usePalette(loadPalette(0));
	}

	public final Paint getBackgroundPaint(){
		return (paintMode == 22) ? new CmykColor(0, 0, 0, 0) : Color.white;
	}

	public final Paint getForegroundPaint(){
		return (paintMode == 22) ? new CmykColor(0, 0, 0, 100) : Color.black;
	}

	/**
	 * The Colors menu's Load Standard Set and Load Custom Set. A custom set in another colour space
	 * first asks the main window to switch modes, and is dropped if it refuses.
	 */
	final void handleCommand(String command){
		OptionSet set;
		if(command.equals(Messages.getMessage("MacMandalaMaker.Load_Standard_Set_56")))
			set = loadPalette(0);
		else if(command.equals(Messages.getMessage("MacMandalaMaker.Load_Custom_Set_58")))
			set = loadPalette(1);
		else
			return;
		if(set == null) return;
		int previous = paintMode;
		paintMode = set.value;
		if(set.value != previous && !modeFilter.accept(set.value)){
			paintMode = previous;
			return;
		}
		usePalette(set);
	}

	/**
	 * 0 reads the standard set of the current mode, 1 asks for a custom set file. Returns null when
	 * no file is chosen or it cannot be read.
	 */
	public final OptionSet loadPalette(int source){
		try{
			if(source == 0)
				return readPalette(ColorPaintManager.class.getResourceAsStream("/resources/" + standardSetName(paintMode)));
			FileDialog fd = new FileDialog(parent, "Open Color Set", FileDialog.LOAD);
			fd.setVisible(true);
			if(fd.getFile() == null) return null;
			File f = new File(fd.getDirectory(), fd.getFile());
			OptionSet set = readPalette(new FileInputStream(f));
			paletteFile = f;
			return set;
		}catch(IOException | RuntimeException e){
			JOptionPane.showMessageDialog(parent, "The color set could not be read.\n" + e, "Alert", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}

	/**
	 * Writes the set to the file it was last opened from or saved to, or asks for a file when there
	 * is none or hasFile is false. Returns whether it was written.
	 */
	public final boolean saveFile(OptionSet set, boolean hasFile){
		File f = paletteFile;
		if(!hasFile || f == null){
			FileDialog fd = new FileDialog(parent, "Save Color Set", FileDialog.SAVE);
			fd.setFile("untitled.mmc");
			fd.setVisible(true);
			if(fd.getFile() == null) return false;
			String name = fd.getFile().endsWith(".mmc") ? fd.getFile() : fd.getFile() + ".mmc";
			f = new File(fd.getDirectory(), name);
		}
		try(PrintWriter out = new PrintWriter(new FileWriter(f))){
			out.println(set.value);
			for(int i = 0; i <= set.labelIndex; i++) out.println("label " + set.getLabel(i));
			for(int i = 0; i <= set.tagIndex; i++) out.println("tag " + set.getTag(i));
		}catch(IOException e){
			JOptionPane.showMessageDialog(parent, "The color set could not be saved.\n" + e, "Alert", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		paletteFile = f;
		return true;
	}

	/**
	 * The paint palette for the current colour set, made on first use.
	 */
	final ColorTarget getPaintPalette(PaintSink listener, int mode){
		if(paintPalette == null){
			paintPalette = new PaintPaletteDialog(parent, options);
			if(windowLayout != null) windowLayout.setPaintPalette(paintPalette);
		}
		paintPalette.setListener(listener);
		paintPalette.setMode(mode);
		return paintPalette;
	}

	/** Redraws the main window once a sidebar paint is committed. */
	@Override
	public final void refresh(){
		parent.repaint();
	}

	private void usePalette(OptionSet set){
		if(set == null) return;
		options = set;
		if(paintPalette != null) paintPalette.dispose();
		paintPalette = null;
	}

	private static String standardSetName(int mode){
		switch(mode){
		case 21: return "web_colors.mmc";
		case 22: return "cmyk_colors.mmc";
		default: return "rgb_colors.mmc";
		}
	}

	private static OptionSet readPalette(InputStream in) throws IOException{
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))){
			OptionSet set = new OptionSet(Integer.parseInt(reader.readLine().trim()));
			String line;
			while((line = reader.readLine()) != null){
				if(line.startsWith("label ")) set.addLabel(line.substring(6));
				else if(line.startsWith("tag ")) set.addTag(line.substring(4));
				else continue;
				// Decoded only to refuse a set with an unreadable paint.
				PaintCodec.decodePaint(line.substring(line.indexOf(' ') + 1));
			}
			return set;
		}
	}
}
