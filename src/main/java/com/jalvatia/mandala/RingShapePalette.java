/*
 * A non-modal, fixed-size dialog for choosing a ring shape and its size, width, count and
 * rotation. The combo box and sliders drive a private preview ShapeMaker. Every slider update
 * rebuilds the preview's shape into the output ShapeMaker supplied by the caller, and then the
 * host is asked to refresh. Slots 2 to 5 of a shape config map to the four sliders in both
 * directions, and slot 57 of the output carries the gradient toggle. The updating flag holds back
 * host refreshes while adopt loads an existing shape's settings.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.ColorUtil;
import com.jalvatia.geometry.ValueTransferable;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.shape.ShapeMakerClient;
import com.jalvatia.ui.RadioChoicePanel;
import com.jalvatia.ui.SliderCallback;
import com.jalvatia.ui.SliderPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class RingShapePalette extends JDialog implements SliderCallback,
		ShapeMakerClient {

	PaletteListener host;
	SliderPanel sizeSlider, widthSlider, countSlider, rotationSlider;
	RadioChoicePanel ringToggle, gradientToggle;
	JComboBox shapeCombo;
	ShapeMaker previewMaker, outputMaker;
	/**
	 * Config array of the shape chosen in the combo box; set by the constructor, by the selection
	 * listener and by adopt.
	 */
	String[] selectedConfig;
	/**
	 * While true, updateValue still rebuilds the output shape but skips host.refresh; adopt sets
	 * it for the length of its reload.
	 */
	boolean updating;
	
	/**
	 * Default list of shape class names, replaced by the shapes.txt resource's first line when
	 * that resource can be read.
	 */
	private String[] shapeClassNames = { "com.jalvatia.shape.Circle",
			"com.jalvatia.shape.Oval", "com.jalvatia.shape.Egg",
			"com.jalvatia.shape.Eye", "com.jalvatia.shape.Wedge2",
			"com.jalvatia.shape.Arc", "com.jalvatia.shape.Crescent",
			"com.jalvatia.shape.Rect", "com.jalvatia.shape.Star",
			"com.jalvatia.shape.Flower3", "com.jalvatia.shape.Lotus",
			"com.jalvatia.shape.Yantra", "com.jalvatia.shape.Heart",
			"com.jalvatia.shape.Palace", "com.jalvatia.shape.Planet",
			"com.jalvatia.shape.RingOShapes" };

	public RingShapePalette(Frame parent, PaletteListener l,
			ShapeMaker output, boolean editing) {
		super(parent, Messages.getMessage("RingShapePalette.8"), false);
		super.setResizable(false);

		this.outputMaker = output;
		host = l;
		addWindowListener(new RingShapePaletteWindowListener(this));
		previewMaker = new ShapeMaker(this, true);
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		contentPanel.setLayout(new GridBagLayout());

		Dimension sliderSize = new Dimension(180, 45);
		// Each slider gets this palette as callback and the config slot it edits, the same index
		// that updateValue and applyValue switch on.
		sizeSlider = new SliderPanel(this, 2, Messages
				.getMessage("RingShapePalette.9"), 0, 100, 20, sliderSize);
		widthSlider = new SliderPanel(this, 3, Messages
				.getMessage("RingShapePalette.10"), 0, 100, 0, sliderSize);
		countSlider = new SliderPanel(this, 4, Messages
				.getMessage("RingShapePalette.11"), 3, 30, 3, sliderSize);
		rotationSlider = new SliderPanel(this, 5, Messages
				.getMessage("RingShapePalette.12"), 0, 60, 0, sliderSize,
				true);
		// One listener serves both toggles; PaletteActionListener tells them apart by comparing
		// the event source with ringToggle. A TooManyListenersException from either registration
		// is ignored.
		PaletteActionListener panelListener = new PaletteActionListener(this);

		ringToggle = new RadioChoicePanel(0, Messages
				.getMessage("RingShapePalette.13"), Messages
				.getMessage("RingShapePalette.14"), Messages
				.getMessage("RingShapePalette.15"));
		Dimension panelSize = ringToggle.getMinimumSize();
		// Only the width is fixed at 140; the height keeps the panel's minimum.
		ringToggle.setPreferredSize(new Dimension(140, (int) panelSize
				.getHeight()));
		try {
			ringToggle.addActionListener(panelListener);
		} catch (TooManyListenersException ex) {
		}

		gradientToggle = new RadioChoicePanel(0,
				"Gradient Base", "Ring", "Shape");
		panelSize = gradientToggle.getMinimumSize();
		gradientToggle
				.setPreferredSize(new Dimension(140, (int) panelSize.getHeight()));
		try {
			gradientToggle.addActionListener(panelListener);
		} catch (TooManyListenersException ex) {
		}

		try {
			// Only the first line of the resource is read, as comma-separated class names; for
			// example "com.jalvatia.shape.Circle,com.jalvatia.shape.Star" yields a two-element
			// list.
			InputStream fileStream = RingShapePalette.class
					.getResourceAsStream("/resources/shapes.txt");
			// A missing resource gives no stream; the default list is then kept.
			if (fileStream == null)
				throw new FileNotFoundException("/resources/shapes.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					fileStream));
			String line = reader.readLine();
			StringTokenizer st = new StringTokenizer(line, ",");
			int tokens = st.countTokens();
			shapeClassNames = new String[tokens];
			for (int i = 0; i < tokens; i++)
				shapeClassNames[i] = st.nextToken();
			reader.close();

		} catch (FileNotFoundException fnf) {
			JOptionPane.showMessageDialog(parent, Messages
					.getMessage("RingShapePalette.18"), Messages
					.getMessage("RingShapePalette.19"),
					JOptionPane.WARNING_MESSAGE);
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(parent, Messages
					.getMessage("RingShapePalette.20"), Messages
					.getMessage("RingShapePalette.21"),
					JOptionPane.WARNING_MESSAGE);
		}
		shapeCombo = new JComboBox();
		shapeCombo.setMaximumRowCount(20);

		ShapeEntry currentEntry = null;
		for (int i = 0; i < shapeClassNames.length; i++) {
			// Only classes that have a config and whose slot 14 reads "false" are offered; all
			// others are left out of the combo.
			String[] shapeData = ShapeData.getConfig(shapeClassNames[i]);
			if (shapeData != null) {
				if (shapeData[14].equals("false")) {
					ShapeEntry se = new ShapeEntry(shapeData);
					// If no config's name equals message RingShapePalette.23, then currentEntry
					// and selectedConfig stay null and nothing is previewed; if several match, the
					// last one wins.
					if (shapeData[1].equals(Messages
							.getMessage("RingShapePalette.23"))) {
						// This config becomes the previewed and initially
						// selected one.
						previewMaker.applyConfig(shapeData);
						selectedConfig = shapeData;
						currentEntry = se;
					}
					shapeCombo.addItem(se);
				}
			}
		}
		// The selection is made before the item listener is added, so this initial choice does not
		// reach the host.
		shapeCombo.setSelectedItem(currentEntry);

		shapeCombo.addItemListener(new RingShapeSelectionListener(this));

		// Components stack in a single column, one gridy row each, from the combo down to the
		// gradient toggle.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(shapeCombo, gbc);
		gbc.gridy = 1;
		contentPanel.add(sizeSlider, gbc);
		gbc.gridy = 2;
		contentPanel.add(widthSlider, gbc);
		gbc.gridy = 3;
		contentPanel.add(countSlider, gbc);
		gbc.gridy = 4;
		contentPanel.add(rotationSlider, gbc);
		gbc.gridy = 5;
		contentPanel.add(ringToggle, gbc);
		gbc.gridy = 6;
		contentPanel.add(gradientToggle, gbc);
		getContentPane().add("Center", contentPanel);
		pack();
	}

	/**
	 * Applies a configuration to the sliders and the host.
	 * 
	 * @param conf
	 *            the shape configuration to use.
	 * @param defaultOnly
	 *            if false, the slider values are also applied to the shape
	 *            makers.
	 */
	public final void applyConfig(String[] conf, boolean defaultOnly) {
		// Slots 2 to 5 configure the size, width, count and rotation sliders in that order, each
		// also given the host's current zoom.
		int zoom = host.getZoom();
		sizeSlider.configure(conf[2], zoom);
		widthSlider.configure(conf[3], zoom);
		countSlider.configure(conf[4], zoom);
		rotationSlider.configure(conf[5], zoom);
		sizeSlider.requestFocus();
		// updateValue(0) takes the default branch, which copies all four sliders into the preview
		// at once and rebuilds the output shape.
		if (!defaultOnly) {
			updateValue(0);
		}
		// The host receives the config in both modes.
		host.setShapeConfig(conf);
	}

	/**
	 * Always pushes the slider values through to the makers, since defaultOnly is passed as false.
	 */
	@Override
	public final void configure(String[] conf) {
		this.applyConfig(conf, false);
	}

	/**
	 * Sets one slider from a transferred value and reports whether the value's type fit the slot.
	 * The width and rotation sliders in noValue mode take a Double, converted by
	 * ColorUtil.getSpinIndex; otherwise they take an Integer. Any other index, or a mismatched
	 * type, returns false and leaves the slider unchanged.
	 */
	public final boolean applyValue(int index, ValueTransferable source) {
		boolean success = true;
		Object value = source.getValue();
		switch (index) {
		case 2: {
			if (value instanceof Integer)
				sizeSlider.setValue(((Integer) value).intValue());
			else {
				success = false;
			}
			break;
		}
		case 3: {
			// If the source spin is true then set value to the approx spin
			// degrees.
			if (widthSlider.noValue && value instanceof Double)
				widthSlider.setValue(ColorUtil.getSpinIndex(((Double) value)
						.doubleValue()));
			else if (!widthSlider.noValue && value instanceof Integer)
				widthSlider.setValue(((Integer) value).intValue());
			else
				success = false;
			break;
		}
		case 4: {
			if (value instanceof Integer)
				countSlider.setValue(((Integer) value).intValue());
			else
				success = false;
			break;
		}
		case 5: {
			// If the source spin is true then set value to the approx spin
			// degrees.
			if (rotationSlider.noValue && value instanceof Double)
				rotationSlider.setValue(ColorUtil.getSpinIndex(((Double) value)
						.doubleValue()));
			else if (!rotationSlider.noValue && value instanceof Integer)
				rotationSlider.setValue(((Integer) value).intValue());
			else
				success = false;
			break;
		}
		default:
			success = false;
		}
		return success;
	}

	/**
	 * Copies slider values into the preview maker: one slot for indices 2 to 5, or all four for
	 * any other index. A slider with noValue set contributes its scaled double instead of its raw
	 * int. Example: updateValue(4) sets slot 4 from the count slider, rebuilds the output shape,
	 * and refreshes the host unless updating is set.
	 */
	@Override
	public final void updateValue(int which) {
		switch (which) {
		case 2: {
			previewMaker.setInt(2, sizeSlider.slider
					.getValue());
			break;
		}
		case 3: {
			if (!widthSlider.noValue)
				previewMaker.setInt(3, widthSlider.slider
						.getValue());
			else {
				previewMaker.setDouble(3, widthSlider
						.getScaledValue());
			}
			break;
		}
		case 4: {
			previewMaker.setInt(4, countSlider.slider.getValue());
			break;
		}
		case 5: {
			if (!rotationSlider.noValue)
				previewMaker.setInt(5, rotationSlider.slider.getValue());
			else
				previewMaker.setDouble(5, rotationSlider.getScaledValue());
			break;
		}
		default: {
			previewMaker
					.setInt(2, sizeSlider.slider.getValue());
			if (!widthSlider.noValue)
				previewMaker.setInt(3, widthSlider.slider
						.getValue());
			else
				previewMaker.setDouble(3, widthSlider
						.getScaledValue());
			previewMaker.setInt(4, countSlider.slider.getValue());
			if (!rotationSlider.noValue)
				previewMaker.setInt(5, rotationSlider.slider.getValue());
			else
				previewMaker.setDouble(5, rotationSlider.getScaledValue());
		}
		}
		// The toggles are rewritten on every call, so the output's selectable flag and slot 57
		// follow the panels even when only a slider moved.
		outputMaker.setShape(previewMaker.buildShape());

		outputMaker.setSelectable(ringToggle.isFirstSelected());
		if (gradientToggle.isFirstSelected())
			outputMaker.setInt(57, 1);
		else
			outputMaker.setInt(57, 0);
		if (!updating) {
			host.refresh();
		}
	}

	/**
	 * Sets the fill paint of the previewed shape and passes the rebuilt shape
	 * on.
	 * 
	 * @param p
	 *            the paint from the current selection panel.
	 */
	public final void setPrimaryPaint(Paint p) {
		// Unlike updateValue, neither paint setter asks the host to refresh.
		previewMaker.setFillPaint(p);
		outputMaker.setShape(previewMaker.buildShape());
	}

	/**
	 * Sets the stroke paint of the previewed shape and passes the rebuilt
	 * shape on.
	 * 
	 * @param p
	 *            the paint from the current selection panel.
	 */
	public final void setSecondaryPaint(Paint p) {
		previewMaker.setStrokePaint(p);
		outputMaker.setShape(previewMaker.buildShape());
	}
	
	/**
	 * Shows the ring shape and toggles of a selected compound shape. The ring's data becomes the
	 * preview, while the output maker's data is put back afterwards, so nothing reaches the shape.
	 */
	public final void adopt(ShapeData data) {
		// Returns without any change unless the data has a child with a config.
		if (!data.hasChild() || data.child == null)
			return;
		String[] conf = data.child.getConfig();
		if (conf == null)
			return;
		ShapeData kept = (ShapeData) outputMaker.data.clone();
		updating = true;
		// Item listeners are detached around setSelectedItem, so the selection listener does not
		// apply the config or refresh the host mid-reload; they are reattached in their original
		// order.
		ItemListener[] itemListeners = shapeCombo.getItemListeners();
		for (ItemListener l : itemListeners)
			shapeCombo.removeItemListener(l);
		// A new ShapeEntry finds the existing combo item because ShapeEntry.equals compares only
		// slot 0 of the configs.
		shapeCombo.setSelectedItem(new ShapeEntry(conf));
		for (ItemListener l : itemListeners)
			shapeCombo.addItemListener(l);
		selectedConfig = conf;
		applyConfig(conf, true);
		// Slots 2 to 5 of the child are pushed into the sliders; when getInt returns 999999999,
		// the slot's double value is transferred instead.
		for (int i = 2; i <= 5; i++) {
			int n = data.child.getInt(i);
			applyValue(i, (n == 999999999) ? new ValueTransferable(data.child.getDouble(i)) : new ValueTransferable(n));
		}
		ringToggle.setFirstSelected(data.isSelectable());
		gradientToggle.setFirstSelected(data.getInt(57) == 1);
		previewMaker.replaceData(data.child);
		outputMaker.replaceData(kept);
		updating = false;
	}

	/**
	 * Always false, matching setResizable(false) in the constructor.
	 */
	@Override
	public boolean isResizable() {
		return false;
	}
}
