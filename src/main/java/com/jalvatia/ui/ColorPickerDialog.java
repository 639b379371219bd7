/*
 * An RGB-plus-alpha colour picker dialog that shows the original and the current colour side by
 * side above four sliders and cancel/OK buttons. setNamedPaint loads a starting colour into the
 * sliders and shows the dialog. Each slider change calls updateValue, which rebuilds currentColor
 * and, in live mode 1, sends it to the PaintSink listener as it changes. ColorPickerButtonListener
 * and ColorPickerCloseListener read the package-visible fields to send the final colour and hide
 * the dialog. setMode chooses modality, button labels and whether alpha is editable.
 */
package com.jalvatia.ui;

import com.jalvatia.geometry.CmykColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public final class ColorPickerDialog extends JDialog implements ColorTarget, SliderCallback {

    /**
     * The sink that receives colours; setListener replaces it only while the dialog is inactive.
     */
    PaintSink listener;

    private SliderPanel redSlider;
    private SliderPanel greenSlider;
    private SliderPanel blueSlider;
    private SliderPanel alphaSlider;

    /**
     * Package-visible because ColorPickerButtonListener repaints it with the current colour on OK
     * in mode 0.
     */
    PaintCanvas oldSwatch;
    private PaintCanvas newSwatch;
    JButton cancelButton;
    JButton okButton;
    private Color previousColor;
    Color currentColor;
    /**
     * Kept uncast, so a cancel in mode 1 can send back exactly the paint that was passed in, even
     * when it is not a plain Color.
     */
    Paint originalPaint;
    private GridBagLayout layout;
    private GridBagConstraints constraints;

    private final static Color DEFAULT_COLOR = Color.black;
    private final String cancelLabel = Messages.getMessage("RGBColorPicker.4");
    private final String okLabel = Messages.getMessage("RGBColorPicker.5");

    /**
     * Only 0 or 1 is ever stored; setMode(3) stores 1 with a modal dialog.
     */
    int mode; // Color mode
    /**
     * True from setNamedPaint until a button or the close box deactivates the dialog. While it is
     * false, no colour is sent to the listener.
     */
    boolean active;

    public ColorPickerDialog(Frame frame) {
        this(frame, 0);
    }

    private ColorPickerDialog(Frame frame, int colorMode) {
        super(frame, "RGB Color Picker", true);
        // The default close would hide the dialog without telling the listener, so closing is left
        // to ColorPickerCloseListener.
        super.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        super.addWindowListener(new ColorPickerCloseListener(this));

        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(layout);
        final Dimension canvasSize = new Dimension(90, 60);
        oldSwatch = new PaintCanvas(canvasSize, true);
        newSwatch = new PaintCanvas(canvasSize, true);
        // Add two swatches, original and current
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.insets = new Insets(0, 15, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        dialogPanel.add(oldSwatch, constraints);
        constraints.gridx = 3;
        constraints.insets = new Insets(0, 0, 0, 15);
        constraints.anchor = GridBagConstraints.WEST;
        dialogPanel.add(newSwatch, constraints);
        // Create our four sliders with handy defaults
        // Red
        final Dimension sliderSize = new Dimension(180, 60);
        redSlider = new SliderPanel(this, 1,
                Messages.getMessage("RGBColorPicker.1"),
                0, 255, 0, sliderSize,
                51, 0);
        // Green
        greenSlider = new SliderPanel(this, 2,
                Messages.getMessage("RGBColorPicker.2"),
                0, 255, 0, sliderSize,
                51, 0);
        // Blue
        blueSlider = new SliderPanel(this, 3,
                Messages.getMessage("RGBColorPicker.3"),
                0, 255, 0, sliderSize,
                51, 0);
        // Alpha
        alphaSlider = new SliderPanel(this, 4,
                "Transparency",
                0, 255, 0, sliderSize,
                33, 0);
        // Add the sliders
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 6;
        constraints.gridheight = 1;
        constraints.insets = new Insets(2, 15, 2, 15);
        constraints.anchor = GridBagConstraints.NORTH;
        dialogPanel.add(redSlider, constraints);
        constraints.gridy = 3;
        dialogPanel.add(greenSlider, constraints);
        constraints.gridy = 4;
        dialogPanel.add(blueSlider, constraints);
        constraints.gridy = 5;
        dialogPanel.add(alphaSlider, constraints);
        // Add the buttons
        cancelButton = new PaddedButton(cancelLabel);
        okButton = new PaddedButton(okLabel);
        ActionListener buttonListener = new ColorPickerButtonListener(this);
        cancelButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.gridy = 6;
        constraints.gridwidth = 3;
        dialogPanel.add(cancelButton, constraints);
        constraints.gridx = 3;
        dialogPanel.add(okButton, constraints);
        super.setResizable(false);
        super.getContentPane().add(BorderLayout.CENTER, dialogPanel);
        pack();
        // setMode changes the buttons' text and the alpha slider, so it can only run after they
        // exist.
        setMode(colorMode);
    }

    /**
     * The alpha slider is left out, so snapping applies only to the three colour channels.
     */
    private void setSlidersSnapToTicks(boolean toggle) {
        redSlider.setSnapToTicks(toggle);
        greenSlider.setSnapToTicks(toggle);
        blueSlider.setSnapToTicks(toggle);
    }

    // Base insets.
    public final Insets getInsets() {
        // These fixed insets are returned whatever the border or frame decorations are.
        return new Insets(5, 5, 5, 5);
    }

    public final boolean isResizable() {
        return false;
    }

    public final void setModal(boolean flag) {
        super.setModal(flag);
    }


    /**
     * Only the property name "COLOR" is handled; any other name returns false with nothing
     * changed. CmykColor, though a Color, falls back to black, as do non-Color paints. For
     * example, new Color(255, 0, 0, 128) sets the sliders to 255, 0, 0 and 128.
     */
    public final boolean setNamedPaint(String propertyName, Paint propertyValue) {

        if (!propertyName.equals("COLOR")) return false;
        originalPaint = propertyValue;
        Color oldColor;
        if (propertyValue instanceof Color
            && !(propertyValue instanceof CmykColor)) 
        {
            oldColor = (Color) propertyValue;
        }
        else {
            oldColor = DEFAULT_COLOR;
        }

        if (oldColor == null) oldColor = DEFAULT_COLOR;
        redSlider.setValue(oldColor.getRed());
        greenSlider.setValue(oldColor.getGreen());
        blueSlider.setValue(oldColor.getBlue());
        alphaSlider.setValue(oldColor.getAlpha());
        previousColor = currentColor = oldColor;
        oldSwatch.setPaint(previousColor);
        newSwatch.setPaint(currentColor);
        oldSwatch.repaint();
        newSwatch.repaint();
        // active is set before setVisible. In the modal modes, setVisible blocks until a button or
        // the close box hides the dialog, so the button handlers must already see the dialog as
        // active, and the focus request and return only run after the dialog has closed.
        active = true;
        super.setVisible(true);
        redSlider.requestFocus();
        return true;
    }

    public final boolean setListener(PaintSink newListener) {
        // Refused while the dialog is active, so the sink cannot change in the middle of an edit.
        if (!active) listener = newListener;
        else return false;
        return true;
    }

    /**
     * Mode 0 is modal with alpha fixed at 255 and its slider disabled. Its OK button sends the
     * colour without closing, and its cancel button sends it and closes. Mode 1 is non-modal and
     * sends each slider change as it happens. Mode 3 behaves like mode 1 but is modal. Any other
     * value returns false and changes nothing.
     */
    public final boolean setMode(int newMode) {
        if (newMode == 0) {
            mode = 0;
            okButton.setText(okLabel);
            cancelButton.setText(cancelLabel);
            alphaSlider.setValue(255);
            alphaSlider.setEnabled(false);
            super.setModal(true);
            return true;

        }
        if (newMode == 1) {
            mode = 1;
            okButton.setText("OK");
            cancelButton.setText("Cancel");
            alphaSlider.setEnabled(true);
            super.setModal(false);
            return true;

        }
        if (newMode == 3) {
            mode = 1;
            okButton.setText("OK");
            cancelButton.setText("Cancel");
            alphaSlider.setEnabled(true);
            super.setModal(true);
            return true;
        }

        return false;

    }

    /**
     * 20 turns snapping off and 21 turns it on; any other code returns false.
     */
    public final boolean setSlidersForCommand(int paintMode) {
        if (paintMode == 20) {
            setSlidersSnapToTicks(false);
            return true;
        }
        if (paintMode == 21) {
            setSlidersSnapToTicks(true);
            return true;
        }

        return false;
    }

    /**
     * The slider argument is ignored; all four slider values are read on every change. For
     * example, sliders at 255, 128, 0 and 255 give new Color(255, 128, 0, 255). Live updates carry
     * the flag false, and the final send from OK or cancel uses true.
     */
    public final void updateValue(int slider) {

        currentColor = new Color(redSlider.slider.getValue(),
                                 greenSlider.slider.getValue(),
                                 blueSlider.slider.getValue(),
                                 alphaSlider.slider.getValue());
        newSwatch.setPaint(currentColor);
        newSwatch.repaint();
        if (mode == 1 && active) {
            if (listener != null) {
                listener.acceptPaintWithFlag(currentColor, false);
            }
        }
    }

}
