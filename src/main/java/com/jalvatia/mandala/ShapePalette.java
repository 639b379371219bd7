/*
 * Non-modal palette where the user picks a shape type from a combo box and sets its size, width,
 * count and rotation with four sliders. Slider moves call updateValue, which writes values into
 * the shared ShapeMaker and then asks the PaletteListener to refresh. Picking a combo entry goes
 * through ShapeSelectionListener instead. loadConfig and adopt push stored settings back into the
 * controls, and the updating flag keeps that from refreshing the canvas. Shape types come from a
 * resource list read at construction, with a built-in list as fallback.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.ColorUtil;
import com.jalvatia.geometry.ValueTransferable;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.ui.SliderCallback;
import com.jalvatia.ui.SliderPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ShapePalette extends JDialog implements SliderCallback{
	SliderPanel sizeSlider;
	SliderPanel widthSlider;
	SliderPanel countSlider;
	SliderPanel rotationSlider;
	PaletteListener listener;
	ShapeMaker shapeMaker;
	String[] selectedConfig;
	JComboBox shapeCombo;
	/**
	 * While this is true, loadConfig skips its full push and updateValue skips the refresh. adopt
	 * undoes any writes that still reach the ShapeMaker.
	 */
	boolean updating = false;

	
	/**
	 * Built-in shape class names, kept when the resource is missing or reading fails before this
	 * array is replaced.
	 */
	private String[] shapeClasses = {
		"com.jalvatia.shape.Circle",
		"com.jalvatia.shape.Oval",
		"com.jalvatia.shape.Egg",
		"com.jalvatia.shape.Eye", 
		"com.jalvatia.shape.Wedge2",
		"com.jalvatia.shape.Arc",
		"com.jalvatia.shape.Crescent",
		"com.jalvatia.shape.Rect", 
		"com.jalvatia.shape.Star", 
		"com.jalvatia.shape.Flower3",
		"com.jalvatia.shape.Lotus", 
		"com.jalvatia.shape.Yantra",
		"com.jalvatia.shape.Heart", 
		"com.jalvatia.shape.Palace",
		"com.jalvatia.shape.Planet",
		"com.jalvatia.shape.RingOShapes"
	};
		
	public ShapePalette(Frame f, PaletteListener listener, ShapeMaker shapeMaker, boolean smoothed) {
		super(f, Messages.getMessage("MandalaShapePalette.8"), false);
		super.setResizable(false);
		this.listener = listener;
		this.shapeMaker = shapeMaker;
		addWindowListener(new ShapePaletteWindowListener(this));
		JPanel p = new JPanel();
		p.setBorder(new BevelBorder(BevelBorder.RAISED));
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		Dimension d = new Dimension(180,45);
		
		// slider ids: 2 size, 3 width, 4 count, 5 rotation
		sizeSlider = new SliderPanel(this, 2, 
				Messages.getMessage("MandalaShapePalette.9"), 0, 1000, 60, d);
		
		// Width starts at 0 on the same 0 to 1000 range as size.
		widthSlider = new SliderPanel(this, 3, 
				Messages.getMessage("MandalaShapePalette.10"), 0, 1000, 0, d);
		countSlider = new SliderPanel(this, 4, 
				Messages.getMessage("MandalaShapePalette.11"), 3, 30, 3, d);
		rotationSlider = new SliderPanel(this, 5, 
				Messages.getMessage("MandalaShapePalette.12"), 0, 60, 0, d,
				true);
		
		//read in shape names from shapes.txt
		StringTokenizer st;
		try{
			// The leading slash resolves the path from the classpath root rather than from this
			// package.
			InputStream is = ShapePalette.class.getResourceAsStream("/resources/shapes.txt");
			// A missing resource gives no stream; the fallback list is then kept.
			if(is == null) throw new FileNotFoundException("/resources/shapes.txt");
			BufferedReader reader =
				new BufferedReader (new InputStreamReader(is));
			// Only the first line is read; it holds the class names separated by commas, so
			// "a.Circle,a.Oval" gives two entries.
			String fileStr = reader.readLine();
			int count;
			st = new StringTokenizer(fileStr, ",");
			// The array is sized from the token count before it is filled, so it holds exactly the
			// names on that line.
			shapeClasses = new String[count = st.countTokens()];
			for(int i=0; i<count; i++){
				shapeClasses[i] = st.nextToken();
			}
			reader.close();
		} catch(FileNotFoundException ex){
			// Both failures only warn, and the palette is still built from whatever list
			// shapeClasses holds.
			JOptionPane.showMessageDialog(f, 
					Messages.getMessage("MandalaShapePalette.16"), 
					Messages.getMessage("MandalaShapePalette.17"), 
					JOptionPane.WARNING_MESSAGE);
		} catch(IOException ex){
			JOptionPane.showMessageDialog(f, 
					Messages.getMessage("MandalaShapePalette.18"), 
					Messages.getMessage("MandalaShapePalette.19"), 
					JOptionPane.WARNING_MESSAGE);
		}
		
		shapeCombo = new JComboBox();
		shapeCombo.setMaximumRowCount(20);
		ShapeEntry defaultEntry = null;
		
		for(int i=0; i<shapeClasses.length; i++){
			String[] config;
			// Names for which ShapeData returns no config are skipped, so the combo can list fewer
			// entries than shapeClasses.
			if((config = ShapeData.getConfig(shapeClasses[i]))!=null){
				ShapeEntry se = new ShapeEntry(config);
				// Field 1 of a config is compared with the MandalaShapePalette.20 message to pick
				// the default. If several match, the last one wins. If none match, selectedConfig
				// and defaultEntry stay null.
				if(config[1].equals(Messages.getMessage("MandalaShapePalette.20"))){
					selectedConfig = config;
					defaultEntry = se;
				}
				shapeCombo.addItem(se);
			}
		}
		
		shapeCombo.setSelectedItem(defaultEntry);
		// The listener is added after the default is selected, so building the combo neither
		// applies a config nor refreshes the canvas.
		shapeCombo.addItemListener(new ShapeSelectionListener(this));
		c.gridx = 0; c.gridy = 0;
		p.add(shapeCombo, c);
		
		c.gridy++;
		p.add(sizeSlider, c);
		c.gridy++;
		p.add(widthSlider, c);
		c.gridy++;
		p.add(countSlider, c);
		c.gridy++;
		p.add(rotationSlider, c);
		
		getContentPane().add("Center", p);
		pack();
	}
	
	/**
	 * Fields 2 to 5 feed the sliders at the listener's zoom. Field 14 shows the ringshape palette
	 * only when it is exactly "true". While updating is set, nothing is pushed to the ShapeMaker.
	 */
	public final void loadConfig(String[] idata){
		// Zoom is read once so that all four sliders scale their string values the same way.
		int zoom = listener.getZoom();
		sizeSlider.configure(idata[2], zoom); 
		widthSlider.configure(idata[3], zoom);
		countSlider.configure(idata[4], zoom);
		rotationSlider.configure(idata[5], zoom);
		if(idata[14].equals("true")){
			listener.setRingShapePaletteVisible(true);
		} else{
			listener.setRingShapePaletteVisible(false);
		}
		
		sizeSlider.requestFocus();
		// Type 0 reaches the default case, which writes all four slider values to the ShapeMaker
		// and then refreshes.
		if(!updating) updateValue(0);
	}
	
	/**
	 * Update the shape construction parameters with the value
	 * from the specified slider, and notify the controller so that
	 * it can update the canvas.
	 * @param type specifies which slider has been updated.
	 */

	@Override
	public final void updateValue(int type){
		// Ids 2 to 5 write only that slider's value; any other id, including 0, writes all four.
		switch(type){

		default:
			//undefined type, because we don't know which slider
			//to get the value from, so we update all values

			shapeMaker.setInt(2, sizeSlider.slider.getValue());

			// A slider flagged noValue hands over a scaled double through setDouble; other sliders
			// give their raw int through setInt.
			if(!widthSlider.noValue){
				shapeMaker.setInt(3, 
						widthSlider.slider.getValue());
			} else{
				shapeMaker.setDouble(3, 
						widthSlider.getScaledValue());
			}

			shapeMaker.setInt(4, countSlider.slider.getValue());

			if(!rotationSlider.noValue){
				shapeMaker.setInt(5, 
						rotationSlider.slider.getValue());
			} else{
				shapeMaker.setDouble(5, 
						rotationSlider.getScaledValue());
			}
			break;

		case 2:

			shapeMaker.setInt(2, sizeSlider.slider.getValue());
			break;

		case 3:

			if(!widthSlider.noValue){
				shapeMaker.setInt(3, 
						widthSlider.slider.getValue());
			} else{
				shapeMaker.setDouble(3, 
						widthSlider.getScaledValue());
			}
			break;
		case 4:

			shapeMaker.setInt(4, countSlider.slider.getValue());
			break;
		case 5:

			if(!rotationSlider.noValue){
				shapeMaker.setInt(5, 
						rotationSlider.slider.getValue());
			} else{
				shapeMaker.setDouble(5, 
						rotationSlider.getScaledValue());
			}
			break;
		}

		// The writes above happen even while updating; only the refresh is held back.
		if(!updating) listener.refresh();
	}

	/**
	 * Sets one slider from a transferred value. It returns false when the id is unknown or the
	 * value's type does not suit the slider: an Integer for plain sliders, or a Double for noValue
	 * sliders, which is converted with ColorUtil.getSpinIndex. For example, id 4 with Integer 12
	 * sets count to 12 and returns true, while id 4 with a Double returns false.
	 */
	public final boolean setFromValue(int sliderID, ValueTransferable t){
		Object o = t.getValue();

		switch(sliderID){

		case 2:{

			if(o instanceof Integer){
				sizeSlider.setValue(((Integer) o).intValue());
			} else{
				return false;
			}

			break;
		}

		case 3:{

			if(widthSlider.noValue && o instanceof Double){
				widthSlider.setValue(ColorUtil.getSpinIndex(
						((Double) o).doubleValue()));
			} else if(!widthSlider.noValue && o instanceof Integer){
				widthSlider.setValue(((Integer) o).intValue());
			} else{
				return false;
			}

			break;
		}
		case 4:{

			if(o instanceof Integer){
				countSlider.setValue(((Integer) o).intValue());
			} else{
				return false;
			}

			break;
		}
		case 5:{

			if(rotationSlider.noValue && o instanceof Double){
				rotationSlider.setValue(ColorUtil.getSpinIndex(
						((Double) o).doubleValue()));
			} else if(!rotationSlider.noValue && o instanceof Integer){
				rotationSlider.setValue(((Integer) o).intValue());
			} else{
				return false;
			}

			break;
		}
		default:{
			return false;
		}
		}
		return true;
	}
	/**
	 * Shows a selected shape's type and values. The shape maker's data is put back afterwards and
	 * the combo's listeners are held off, so nothing reaches the shape.
	 */
	public final void adopt(ShapeData data){
		String[] config = data.getConfig();
		if(config == null) return;
		// Cloned before any control changes, so replaceData at the end can undo whatever the
		// slider updates below write into the ShapeMaker.
		ShapeData kept = (ShapeData) shapeMaker.data.clone();
		updating = true;
		// The listeners are detached around setSelectedItem so that ShapeSelectionListener neither
		// applies the config to the ShapeMaker nor refreshes. They are then re-added in the same
		// order.
		ItemListener[] itemListeners = shapeCombo.getItemListeners();
		for(ItemListener l : itemListeners) shapeCombo.removeItemListener(l);
		shapeCombo.setSelectedItem(new ShapeEntry(config));
		for(ItemListener l : itemListeners) shapeCombo.addItemListener(l);
		selectedConfig = config;
		loadConfig(config);
		// Fields 2 to 5 match the slider ids, so each stored value goes to its own slider. An int
		// equal to 999999999 makes it read that field's double instead.
		for(int i=2; i<=5; i++){
			int n = data.getInt(i);
			setFromValue(i, (n == 999999999) ? new ValueTransferable(data.getDouble(i)) : new ValueTransferable(n));
		}
		shapeMaker.replaceData(kept);
		// Cleared only after the restore, so later slider moves refresh the canvas again.
		updating = false;
	}

	@Override
	public boolean isResizable(){return false;}
}
