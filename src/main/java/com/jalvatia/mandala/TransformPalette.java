package com.jalvatia.mandala;

import com.jalvatia.geometry.ColorUtil;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.ui.RadioChoicePanel;
import com.jalvatia.ui.SliderCallback;
import com.jalvatia.ui.SliderPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 *  TransformPalette holds the sliders that control how the shape of each
 *  step of the mandala is transformed, and passes the user's changes on to
 *  the shape makers.
 */

public final class TransformPalette extends JDialog implements SliderCallback {

	/**
	 * Each slider is built with an id from 1 to 6 in createControls, and applyToShapeMakers
	 * switches on that same id, so the two must stay in step.
	 */
	SliderPanel stepsSlider, rotationSlider, radiusSlider, sharpnessSlider,
			sizeSlider, starRotationSlider;
	JCheckBox drawCheckBox;
	
	/**
	 * Id of the slider last reported through updateValue; it stays 0 until the first slider
	 * change, and no refresh is sent while it is 0.
	 */
	private int pendingSliderId;
	
	RadioChoicePanel directionSelector;
	ShapeMaker shapeMaker;
	/**
	 * While useAltShapeMaker is set, sharpness, size and star rotation go to this maker, and its
	 * built shape then replaces the main maker's shape.
	 */
	private ShapeMaker altShapeMaker;
	TransformPaletteListener transformListener;

    // cache slider values for alternative shape render
	private String[] sliderValues;
	
	private boolean changed = false;
    private boolean useAltShapeMaker = false;

	/**
	 * While set, slider changes still reach the shape makers but the listener is not asked to
	 * refresh.
	 */
	boolean suppressUpdates;
    
	private volatile boolean visibleState = false;

	/**
	 * Constructs a TransformPalette object.
	 * 
	 * @param parentFrame
	 * @param shapeMaker
	 * @param altShapeMaker
	 * @param listener
	 */
	
	public TransformPalette(Frame parentFrame, ShapeMaker shapeMaker,
			ShapeMaker altShapeMaker, TransformPaletteListener listener) {
		super(parentFrame, "Transform Palette", false);
		this.setResizable(false);
		
		this.shapeMaker = shapeMaker;
		this.altShapeMaker = altShapeMaker;
		this.transformListener = listener;

		// Closing the window hides the palette through setVisible(false) and tells the listener it
		// is no longer shown.
		this.addWindowListener(new TransformPaletteWindowListener(this));

		JPanel panel = createControls();
		this.getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints c;
		(c = new GridBagConstraints()).gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.getContentPane().add(panel, c);
		// The dialog is not resizable, so pack fixes its size to the panel's preferred size.
		this.pack();
	}

	/**
	 * Populate the information panel with labels and values for each
	 * potentially variable factors
	 */
	private JPanel createControls() {
		JPanel panel; 
		GridBagConstraints c;
		JButton resetButton, addShapeButton;
		
		BevelBorder bevel = new BevelBorder(BevelBorder.RAISED);

		Dimension sliderSize = new Dimension(150, 45);

		// The second argument is the id checked in the switch of applyToShapeMakers.
		stepsSlider = new SliderPanel(this,
				1, Messages
						.getMessage("SpiralPalette._#_of_Steps_2"), 2, 50, 10,
						sliderSize);

		// Rotation and star rotation are the only sliders built with the extra true argument, and
		// the only ones read as a scaled double when noValue is set.
		rotationSlider = new SliderPanel(this,
				2, Messages
						.getMessage("SpiralPalette.Rotation_Step_3"), 0, 60, 0,
						sliderSize, true);

		radiusSlider = new SliderPanel(this,
				3, Messages
						.getMessage("SpiralPalette.Radius_Step_4"), -30, 30, 0,
						sliderSize);

		sharpnessSlider = new SliderPanel(this,
				4, Messages
						.getMessage("SpiralPalette.Sharpness_Step_5"), -50, 50, 0,
						sliderSize);

		sizeSlider = new SliderPanel(this, 5,
				Messages.getMessage("SpiralPalette.Size_Step_6"), -25, 25, 0,
				sliderSize);

		starRotationSlider = new SliderPanel(this,
				6, Messages
						.getMessage("SpiralPalette.*_Rotation_Step_7"), 0, 60, 0,
						sliderSize, true);

        // Radio choice for direction
		directionSelector = new RadioChoicePanel(0,
				Messages.getMessage("SpiralPalette.Direction_8"), Messages
						.getMessage("SpiralPalette.CW_9"), Messages
						.getMessage("SpiralPalette.CCW_10"));
		try {
			directionSelector.addActionListener(new DirectionChangeListener(this));
		} catch (TooManyListenersException e) {
			// ignored: the direction selector keeps the listener it already has
		}

		// The listener tells the buttons apart by their action commands

		addShapeButton = new JButton ("Add Transform");
		addShapeButton.addActionListener(new ResetActionListener(this));	
		
		resetButton = new JButton(Messages
				.getMessage("SpiralPalette.Reset_12"));
		resetButton.addActionListener(new ResetActionListener(this));

		// Check box for engaging draw transform mode
		
		drawCheckBox = new JCheckBox("Draw Transform");
		drawCheckBox.addItemListener(new DrawToggleListener(this));

		panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		panel.setBorder(bevel);
		
		// Slot controls into GridBag layout

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		panel.add(stepsSlider, c);

		c.gridx = 1;
		panel.add(rotationSlider, c);

		c.gridx = 0;
		c.gridy = 1;
		panel.add(radiusSlider, c);

		c.gridx = 1;
		panel.add(sharpnessSlider, c);

		c.gridx = 0;
		c.gridy = 2;
		panel.add(sizeSlider, c);

		c.gridx = 1;
		panel.add(starRotationSlider, c);

        // Reset button and draw check box share the left column under the
        // sliders; the direction selector spans both of their rows at right

		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridheight = 1;
		panel.add(resetButton, c);

		c.gridy = 4;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTH;
		panel.add(drawCheckBox, c);
		
		c.anchor = GridBagConstraints.CENTER;
		c.gridx = 1;
		c.gridy = 3;
		c.gridheight = 2;
		panel.add(directionSelector, c);

		stepsSlider.requestFocus();
		return panel;
	}

	/**
	 * Returns false. Not resizable
	 * 
	 * @return boolean
	 */
	@Override
	public final boolean isResizable() {
		return false;
	}

	/**
	 * The user has clicked the reset button, so return all the options to their
	 * default states.
	 */
	public final void resetSliders() {
		// Steps go back to 2, the first bound given to the steps slider, and the others go back to
		// 0.
		this.stepsSlider.setValue(2);
		this.rotationSlider.setValue(0);
		this.radiusSlider.setValue(0);
		this.sharpnessSlider.setValue(0);
		this.sizeSlider.setValue(0);
		this.starRotationSlider.setValue(0);
		// All values are pushed at once, including the current direction.
		this.applyToShapeMakers(true);
	}

	/**
	 * Loads the given shape values into the sliders; unless showOnly is set, they
	 * are then applied to the shape makers.
	 */

	public final void setValues(String[] values, boolean showOnly) {
		
		// values needs at least 15 entries; entry 14 chooses the main maker when it is "false" and
		// the alternate maker otherwise.
		this.stepsSlider.setEnabled(true);
		this.rotationSlider.configure(values[6], 400);
		this.radiusSlider.configure(values[7], 400);

        if (values[14].equals("false")) {
			this.useAltShapeMaker = false;
			this.sharpnessSlider.configure(values[8], 400);
			this.sizeSlider.configure(values[9], 400);
			this.starRotationSlider.configure(values[10], 400);
		} else {
			this.useAltShapeMaker = true;
			// This branch reads the array cached by setLabelValues, so that must have been called
			// first or sliderValues is null.
			this.sharpnessSlider.configure(this.sliderValues[11], 400);
		    this.sizeSlider.configure(this.sliderValues[12], 400);
		    this.starRotationSlider.configure(this.sliderValues[13], 400);
		}

		this.stepsSlider.requestFocus();
		
		// With showOnly set, the sliders only show the values and the shape makers keep their
		// current settings.
		if (!showOnly)
			this.applyToShapeMakers(true);
	}

	/**
	 * Display transform values for the selected shape
	 */
	public final void setLabelValues(String[] labelValues) {
		
		// Kept even while the alternate maker is off, so a later setValues whose entry 14 is not
		// "false" can read entries 11 to 13.
		this.sliderValues = labelValues;
		if (useAltShapeMaker) {
			this.sharpnessSlider.configure(labelValues[11], 400);
			this.sizeSlider.configure(labelValues[12], 400);
			this.starRotationSlider.configure(labelValues[13], 400);
		}
	}

	/**
	 * Shows a selected shape's steps, transform values and direction. The shape makers' data is
	 * put back afterwards and no refresh is sent, so nothing reaches the shape.
	 */
	public final void adopt(ShapeData data) {
		String[] config = data.getConfig();
		if (config == null)
			return;
		ShapeData keptMain = (ShapeData) this.shapeMaker.data.clone();
		ShapeData keptAlt = (ShapeData) this.altShapeMaker.data.clone();
		this.suppressUpdates = true;
		this.setValues(config, true);
		this.stepsSlider.setValue(data.getDepth());
		this.showValue(this.rotationSlider, data, 11);
		this.showValue(this.radiusSlider, data, 12);
		// The last three sliders show the ring shape's steps while the alternate maker is in use.
		ShapeData source = (this.useAltShapeMaker && data.child != null) ? data.child : data;
		this.showValue(this.sharpnessSlider, source, 13);
		this.showValue(this.sizeSlider, source, 14);
		this.showValue(this.starRotationSlider, source, 15);
		this.directionSelector.setFirstSelected(data.isStrokeEnabled());
		this.shapeMaker.replaceData(keptMain);
		this.altShapeMaker.replaceData(keptAlt);
		this.suppressUpdates = false;
	}

	private void showValue(SliderPanel slider, ShapeData data, int key) {
		if (slider.noValue)
			slider.setValue(ColorUtil.getSpinIndex(data.getDouble(key)));
		else
			slider.setValue(data.getInt(key));
	}

	/**
	 * Called when a slider changes; applies only that slider's value.
	 */

	@Override
	public final void updateValue(int slider) {
		// Stored first because applyToShapeMakers reads the id from this field, not from a
		// parameter.
		this.pendingSliderId = slider;
		this.applyToShapeMakers(false);
	}

	/**
	 * Applies the slider values to the shape makers: all of them when withAll
	 * is set, otherwise only the one of the last changed slider.
	 */

	private void applyToShapeMakers(boolean withAll) {

		if (withAll) {

			// resets shapeMaker direction and values of sliders

			boolean clockwise = directionSelector.isFirstSelected();
			// Same rule as DirectionChangeListener: the first choice enables stroke and the second
			// disables it.
			shapeMaker.setStrokeEnabled(clockwise);
			shapeMaker.setDepth(this.stepsSlider.getSliderValue());

			// noValue selects the setter: the int slider value when clear, the scaled double when
			// set.
			if (!this.rotationSlider.noValue)
				this.shapeMaker.setInt(11, this.rotationSlider.getSliderValue());
			else
				shapeMaker.setDouble(11, this.rotationSlider.getScaledValue());
			this.shapeMaker.setInt(12, this.radiusSlider.getSliderValue());

			if (!this.useAltShapeMaker) {

				this.shapeMaker
						.setInt(13, this.sharpnessSlider.getSliderValue());
				this.shapeMaker.setInt(14, this.sizeSlider.getSliderValue());

				// this slider is a special case because it can be scaled
				if (!this.starRotationSlider.noValue)
					this.shapeMaker.setInt(15, this.starRotationSlider
							.getSliderValue());
				else
					shapeMaker.setDouble(15, this.starRotationSlider
							.getScaledValue());
			} else {
				this.altShapeMaker
						.setInt(13, this.sharpnessSlider.getSliderValue());
				this.altShapeMaker.setInt(14, this.sizeSlider.getSliderValue());

				// this slider is a special case because it can be scaled
				if (!this.starRotationSlider.noValue)
					this.altShapeMaker.setInt(15, this.starRotationSlider
							.getSliderValue());
				else
					this.altShapeMaker.setDouble(15, this.starRotationSlider
							.getScaledValue());
			}

		} else {

			// passes the changed slider on to the shapeMakers
			switch (pendingSliderId) {

			case 1: // steps
				this.shapeMaker.setDepth(this.stepsSlider.getSliderValue());
				break;

			case 2: // rotation
				if (!this.rotationSlider.noValue)
					this.shapeMaker.setInt(11, this.rotationSlider
							.getSliderValue());
				else
					this.shapeMaker.setDouble(11, this.rotationSlider
							.getScaledValue());
				break;

			case 3: // radius
				this.shapeMaker.setInt(12, this.radiusSlider.getSliderValue());
				break;

			case 4: // sharpness
				if (!this.useAltShapeMaker) 
					this.shapeMaker.setInt(13, this.sharpnessSlider.getSliderValue());
				else
					this.altShapeMaker.setInt(13, this.sharpnessSlider.getSliderValue());
				break;

			case 5: // size
				if (!this.useAltShapeMaker)
					this.shapeMaker.setInt(14, this.sizeSlider.getSliderValue());
				else
					this.altShapeMaker.setInt(14, this.sizeSlider.getSliderValue());
				break;

			case 6: // star rotation

                // The alternate shape is only rotated while it is in use.

				if (!this.useAltShapeMaker) {

					if (!this.starRotationSlider.noValue)
						this.shapeMaker.setInt(15, this.starRotationSlider
								.getSliderValue());
					else
						this.shapeMaker.setDouble(15, this.starRotationSlider
								.getScaledValue());
				}

				else {

					if (!this.starRotationSlider.noValue)
						this.altShapeMaker.setInt(15,
								this.starRotationSlider.getSliderValue());
					else
						this.altShapeMaker.setDouble(15,
								this.starRotationSlider.getScaledValue());
				}
				break;

			}
		}

		// Runs after either path, so while the alternate maker is in use the main maker's shape is
		// rebuilt on every change.
		if (this.useAltShapeMaker) {
			// the shape is built by the alternate shape maker
			this.shapeMaker.setShape(this.altShapeMaker.buildShape());
		}

		// update the Mandala canvas
		if (!this.suppressUpdates) {
			// no refresh until a slider has been changed
			if (pendingSliderId != 0) {
				transformListener.refresh();
			}
		}
	}

	/**
	 * Shows or hides the palette; when shown, focuses the first slider and
	 * applies all slider values again.
	 */

	@Override
	public void setVisible(boolean isVis) {
		super.setVisible(isVis);
		visibleState = isVis;
		if (isVis) {
			this.requestFocus();
			// Showing reapplies every slider, so changes made to the shape makers while hidden are
			// overwritten.
			this.applyToShapeMakers(true);
		}
		// Runs on both showing and hiding; if the box was ticked, the item event makes
		// DrawToggleListener turn alternate mode off and refresh.
		this.drawCheckBox.setSelected(false);
		this.transformListener.onVisibilityChanged();
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		// Focus goes to the dialog first, then on to the steps slider.
		this.stepsSlider.requestFocus();
	}

} // end of class TransformPalette
