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
	
	private ColorPaintManager manager;
	
	StyleApplier(ColorPaintManager manager){
		this.manager = manager;
	}
	
	/**Sequence: verify paint type -> get palette, creating it if necessary -> set palette listener & mode -> apply paint*/
	@Override
	public final boolean setNamedPaint(String type, Paint paint){
		// While applying is set, setListener and setMode return false, so the listener and mode
		// read below are the ones the chosen palette receives.
		ColorPaintManager c = manager;
		if(type==null || type.equals("")){
			return false;
		}
		manager.applying = true;
		ColorTarget palette = null;
		PaintSink listener = c.listener;//the new palette should eventually have this as a listener.
		int deviceMode = c.deviceMode;//the new palette should eventually have this mode.

		//when the sidebar is visible, its color flag decides whether the paint palette is used.
		boolean needsInspector = false;
		if(c.visible){needsInspector = c.sidebar.colorFlag;}
		
		if(type.equals("COLOR")){
			if(needsInspector){
				palette = c.getPaintPalette(c.listener, c.deviceMode);
				c.dialog = c.paintPalette;
			}else{
				// Paint modes 20 and 21 use the plain ColorPickerDialog with its sliders set for
				// that mode; every other mode uses the CMYK picker.
				if((c.paintMode!=20) && (c.paintMode!=21)){
					
					// A dialog is built on first use. When a project state exists, the dialog is
					// registered with it at that moment, so registration happens once per dialog.
					if(c.cmykColorPicker==null){
						c.cmykColorPicker = new CmykColorPickerDialog(c.parent);
						if(c.windowLayout!=null) c.windowLayout.setCmykColorPicker(c.cmykColorPicker);
					}
					c.cmykColorPicker.setListener(listener);
					c.cmykColorPicker.setMode(deviceMode);
					palette = c.cmykColorPicker;
					//the active dialog only changes when the listener is not the gradient dialog.
					if(c.listener!=c.gradientDialog) c.dialog = c.cmykColorPicker;
				}else{
					if(c.colorPicker==null){
						c.colorPicker = new ColorPickerDialog(c.parent);
						if(c.windowLayout!=null) c.windowLayout.setColorPicker(c.colorPicker);
					}
					c.colorPicker.setListener(listener);
					c.colorPicker.setMode(deviceMode);
					c.colorPicker.setSlidersForCommand(c.paintMode);
					palette = c.colorPicker;
					if(c.listener!=c.gradientDialog) c.dialog = c.colorPicker;
				}
			}
		}else{
			if(type.equals("GRADIENT")){
				if(needsInspector){
					palette = c.getPaintPalette(c.listener, c.deviceMode);
					c.dialog = c.paintPalette;
				}else{
					if(c.gradientDialog == null){
						c.gradientDialog = new GradientDialog(c.parent, c.styleApplier);
						if(c.windowLayout!=null) c.windowLayout.setGradientDialog(c.gradientDialog);
					}
					c.gradientDialog.setListener(listener);
					c.gradientDialog.variant = c.paintMode;
					c.gradientDialog.setMode(deviceMode);
					palette = c.gradientDialog;
					c.dialog = c.gradientDialog;
				}
			}else{
				if(type.equals("TRANSPARENCY")){
					if(c.transparencyDialog == null){
						c.transparencyDialog = new TransparencyDialog(c.parent);
						if(c.windowLayout!=null) c.windowLayout.setTransparencyDialog(c.transparencyDialog);
					}
					c.transparencyDialog.setListener(listener);
					c.transparencyDialog.setMode(deviceMode);
					palette = c.transparencyDialog;
					c.dialog = c.transparencyDialog;
				}else{
					manager.applying = false;
					return false;
				}
			}
		}
		// palette is non-null here, because every branch that leaves it unset has already returned
		// false.
		palette.setNamedPaint(type, paint);
		manager.applying = false;
		return true;
	}
	
	@Override
	public final boolean setListener(PaintSink listener){
		//ignored while a paint is being applied
		if(!manager.applying){
			manager.listener = listener;
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean setMode(int deviceMode){
		if(!manager.applying){
			manager.deviceMode = deviceMode;
			return true;
		}
		return false;
	}
}
