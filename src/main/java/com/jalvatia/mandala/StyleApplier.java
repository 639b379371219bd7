package com.jalvatia.mandala;

import com.jalvatia.ui.CmykColorPickerDialog;
import com.jalvatia.ui.ColorPickerDialog;
import com.jalvatia.ui.ColorTarget;
import com.jalvatia.ui.GradientDialog;
import com.jalvatia.ui.PaintSink;
import com.jalvatia.ui.TransparencyDialog;

import java.awt.Paint;

/**
 * Routes a named paint to the palette dialog for its type. Each dialog is created once and then
 * kept in the shared ColorPaintManager.
 */
public final class StyleApplier implements ColorTarget{
	
	private ColorPaintManager target;
	
	StyleApplier(ColorPaintManager context){
		target = context;
	}
	
	/**Sequence: verify paint type -> get palette, creating it if necessary -> set palette listener & mode -> apply paint*/
	@Override
	public final boolean setNamedPaint(String type, Paint paint){
		// While modified is set, setListener and setMode return false, so the listener and mode
		// read below are the ones the chosen palette receives.
		ColorPaintManager c = target;
		if(type==null || type.equals("")){
			return false;
		}
		target.modified = true;
		ColorTarget palette = null;
		PaintSink listener = c.brush;//the new palette should eventually have this as a listener.
		int deviceMode = c.lastMode;//the new palette should eventually have this mode.

		//when the sidebar is visible, its color flag decides whether the drawing palette is used.
		boolean needsInspector = false;
		if(c.visible){needsInspector = c.sidebar.colorFlag;}
		
		if(type.equals("COLOR")){
			if(needsInspector){
				palette = c.getDrawing(c.brush, c.lastMode);
				c.dialog = c.drawing;
			}else{
				// Paint modes 20 and 21 use the plain ColorPickerDialog with its sliders set for
				// that mode; every other mode uses the CMYK picker.
				if((c.paintMode!=20) && (c.paintMode!=21)){
					
					// A dialog is built on first use. When a project state exists, the dialog is
					// registered with it at that moment, so registration happens once per dialog.
					if(c.history==null){
						c.history = new CmykColorPickerDialog(c.parent);
						if(c.projectState!=null) c.projectState.setCmykColorPicker(c.history);
					}
					c.history.setListener(listener);
					c.history.setMode(deviceMode);
					palette = c.history;
					//the active dialog only changes when the brush is not the gradient settings.
					if(c.brush!=c.drawingSettings) c.dialog = c.history;
				}else{
					if(c.shapeSettings==null){
						c.shapeSettings = new ColorPickerDialog(c.parent);
						if(c.projectState!=null) c.projectState.setColorPicker(c.shapeSettings);
					}
					c.shapeSettings.setListener(listener);
					c.shapeSettings.setMode(deviceMode);
					c.shapeSettings.setSlidersForCommand(c.paintMode);
					palette = c.shapeSettings;
					if(c.brush!=c.drawingSettings) c.dialog = c.shapeSettings;
				}
			}
		}else{
			if(type.equals("GRADIENT")){
				if(needsInspector){
					palette = c.getDrawing(c.brush, c.lastMode);
					c.dialog = c.drawing;
				}else{
					if(c.drawingSettings == null){
						c.drawingSettings = new GradientDialog(c.parent, c.utilities);
						if(c.projectState!=null) c.projectState.setGradientDialog(c.drawingSettings);
					}
					c.drawingSettings.setListener(listener);
					c.drawingSettings.variant = c.paintMode;
					c.drawingSettings.setMode(deviceMode);
					palette = c.drawingSettings;
					c.dialog = c.drawingSettings;
				}
			}else{
				if(type.equals("TRANSPARENCY")){
					if(c.canvas == null){
						c.canvas = new TransparencyDialog(c.parent);
						if(c.projectState!=null) c.projectState.setTransparencyDialog(c.canvas);
					}
					c.canvas.setListener(listener);
					c.canvas.setMode(deviceMode);
					palette = c.canvas;
					c.dialog = c.canvas;
				}else{
					target.modified = false;
					return false;
				}
			}
		}
		// palette is non-null here, because every branch that leaves it unset has already returned
		// false.
		palette.setNamedPaint(type, paint);
		target.modified = false;
		return true;
	}
	
	@Override
	public final boolean setListener(PaintSink listener){
		//ignored while a paint is being applied
		if(!target.modified){
			target.brush = listener;
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean setMode(int deviceMode){
		if(!target.modified){
			target.lastMode = deviceMode;
			return true;
		}
		return false;
	}
}
