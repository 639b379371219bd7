/*
 * Wraps a horizontal slider with a value label and a titled bevel border in a panel of fixed size.
 * The public constructors all feed one private constructor that sizes the slider to the space left
 * beside the label. configure later retitles the panel and resets the slider's range from a
 * colon-separated spec. An enabled flag kept here, not the component's own, gates setValue, and
 * noValue switches the label between the raw slider value and the scaled value from
 * ColorUtil.getSpin.
 */
package com.jalvatia.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import com.jalvatia.geometry.ColorUtil;

public final class SliderPanel extends JPanel {
    public JSlider slider;
    JLabel valueLabel;
    private String title;
    int sliderID;
    private TitledBorder border;
    private Dimension panelSize;
    SliderCallback target;
    /**
     * When true the label shows the scaled value and setMaxValue refuses changes; it is set from
     * noLabels and by configure.
     */
    public boolean noValue;
    /**
     * Kept apart from the component's own enabled state; isEnabled reports it and setValue checks
     * it.
     */
    private boolean enabled = true;

    public SliderPanel(SliderCallback target, int sliderID, String title,
            int min, int max, int startValue, Dimension size) {
        this(target, sliderID, title, min, max, startValue, size, false, 0, 0);
    }

    public SliderPanel(SliderCallback target, int sliderID, String title, int min,
            int max, int startValue, Dimension size, int majorTick,
            int minorTick) {
        this(target, sliderID, title, min, max, startValue, size, false, majorTick, minorTick);
    }

    public SliderPanel(SliderCallback target, int sliderID, String title, int min,
            int max, int startValue, Dimension size, boolean noLabels) {
        this(target, sliderID, title, min, max, startValue, size, noLabels, 0, 0);
    }

    private SliderPanel(SliderCallback target, int sliderID, String title,
            int min, int max, int startValue, Dimension size, boolean noLabels, int majorTick,
            int minorTick) {
        this.target = target;
        noValue = noLabels;
        super.setLayout(new GridBagLayout());
        panelSize = size;
        super.setSize(panelSize);
        super.setPreferredSize(panelSize);
        this.sliderID = sliderID;
        this.title = title;

        border = new TitledBorder(new BevelBorder(BevelBorder.RAISED), this.title,
                TitledBorder.CENTER, TitledBorder.TOP);
        super.setBorder(border);

        slider = new JSlider(JSlider.HORIZONTAL, min, max, startValue);
        // Ticks are painted only for a positive major spacing; a minor spacing is applied only
        // alongside one.
        if (majorTick > 0) {
            slider.setPaintTicks(true);
            slider.setMajorTickSpacing(majorTick);
            if (minorTick > 0) {
                slider.setMinorTickSpacing(minorTick);
            }
        }
        slider.addChangeListener(new SliderChangeListener(this));
        
        // The label's size is measured with the text 0.999 and then fixed, so later value texts do
        // not change the layout.
        valueLabel = new JLabel("0.999", JLabel.CENTER);
        Insets insets = border.getBorderInsets(this);
        Dimension labelSize = valueLabel.getPreferredSize();
        Dimension sliderSize = slider.getPreferredSize();
        valueLabel.setPreferredSize(labelSize);
        valueLabel.setMinimumSize(labelSize);
        // The slider gets the width left after the label and the border's side insets: a 200-wide
        // panel with a 30-wide label and 4 of insets leaves 166.
        sliderSize = new Dimension(panelSize.width - labelSize.width
                - insets.left - insets.right, sliderSize.height);
        slider.setPreferredSize(sliderSize);
        slider.setMinimumSize(sliderSize);
        slider.setVisible(true);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 2, 0, 2);
        constraints.anchor = GridBagConstraints.WEST;
        super.add(valueLabel, constraints);
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        // tell it that it is the last item on the line
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 0, 0);
        super.add(slider, constraints);
        // In noLabels mode the label starts as 0.0 rather than a computed scaled value.
        if (noLabels) {
            valueLabel.setText("0.0");
        } else {
            valueLabel.setText(String.valueOf(slider.getValue()));
        }
    }

    final public int getSliderValue() {
        return slider.getValue();
    }

    final public double getScaledValue() {
        return ColorUtil.getSpin(slider.getValue());
    }

    final public void setValue(int i) {
        // While disabled the call is dropped entirely, so the slider keeps its old value.
        if (enabled) {
            slider.setValue(i);
            if (noValue) {
                valueLabel.setText(String.valueOf(getScaledValue()));
            } else {
                valueLabel.setText(String.valueOf(slider.getValue()));
            }
        }
    }
    
    final public void setSnapToTicks(boolean enabled) {
        slider.setSnapToTicks(enabled);
    }

    @Override
    final public void setEnabled(boolean yesno) {
        enabled = yesno;
        if (yesno) {
            border.setTitle(title);
            slider.setEnabled(true);
            if (noValue) {
                valueLabel.setText(String.valueOf(getScaledValue()));
            } else {
                valueLabel.setText(String.valueOf(slider.getValue()));
            }
            repaint();
        } else {
            slider.setEnabled(false);
            valueLabel.setText("");
            // The title becomes blank spaces rather than empty, so the border keeps its title band
            // while hiding the text.
            border.setTitle("    ");
            repaint();
        }
    }

    @Override
    final public boolean isRequestFocusEnabled() {
        return true;
    }

    @Override
    final public void requestFocus() {
        slider.requestFocus();
    }

    /**
     * Sets the slider maximum unless the slider is in noLabels mode.
     * @param newMax
     * @return true if max was set. (False means no value
     * was set because this slider is in noLabels mode.)
     */
    final public boolean setMaxValue(int newMax) {
        if (noValue) {
            return false;
        } else {
            slider.setMaximum(newMax);
            return true;
        }
    }

    /**
     * Take a string specifying the slider's title and range.
     * An empty string disables the panel. Otherwise the string must be
     * of form "name:mode:min:max"; a mode of "t" sets the fixed range
     * 0..60 and ignores the rest.
     * The maximum may be an integer (capped at the viewport dimension),
     * or it may be the constant "v", standing for the viewport dimension,
     * or it may be "2v", signifying twice that dimension.
     */
    final public void configure(java.lang.String sliderData, int viewportDim) {
        // Examples with viewportDim 400: Radius:n:0:v gives 0 to 400, Width:n:5:900 gives 5 to 400
        // because integers are capped, and Spin:t gives 0 to 60 with scaled labels.
        if (sliderData.equals("")) {
            setEnabled(false);
            return;
        }
        // Missing tokens make StringTokenizer throw NoSuchElementException, and a non-numeric min
        // or max throws NumberFormatException; the label text is not refreshed here.
        StringTokenizer sliderPrefs = new StringTokenizer(sliderData, ":");
        setEnabled(true);
        title = sliderPrefs.nextToken();
        border.setTitle(title);
        repaint();
        // Any mode token other than t reads min and max from the next two tokens.
        if (sliderPrefs.nextToken().equals("t")) {
            slider.setMinimum(0);
            slider.setMaximum(60);
            noValue = true;
        } else {
            slider.setMinimum(new Integer(sliderPrefs.nextToken()).intValue());
            String max = sliderPrefs.nextToken();
            if (max.equals("v")) {
                slider.setMaximum(viewportDim);
            } else if (max.equals("2v")) {
                slider.setMaximum(2 * viewportDim);
            } else
                slider.setMaximum(Math.min(
                    viewportDim,
                    new Integer(max).intValue()));
            noValue = false;
        }
    }

    @Override
    final public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the stored Dimension object itself, not the laid-out size, so layout sees the size
     * fixed at construction or by setPreferredSize.
     */
    @Override
    final public Dimension getSize() {
        return panelSize;
    }

    @Override
    final public Dimension getPreferredSize() {
        return panelSize;
    }

    @Override
    final public void setPreferredSize(Dimension d) {
        // Replacing the size also resizes the panel, keeping getSize and getPreferredSize in step.
        panelSize = d;
        setSize(panelSize);
    }
}
