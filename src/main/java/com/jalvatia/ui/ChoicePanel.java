/*
 * Three mutually exclusive radio buttons in a titled, bevelled panel, each labelled with the value
 * string it stands for. A shared ChoiceItemListener reads the package-visible radios, values and
 * listener array to turn selection changes into ActionEvents whose command is the chosen value.
 * Callers register up to three listeners and can set the selection by value through selectValue.
 * getPreferredSize returns a stored size instead of asking the layout each time.
 */
package com.jalvatia.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.TooManyListenersException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public final class ChoicePanel extends JPanel {

    private ButtonGroup group;
    JRadioButton firstRadio;
    private JRadioButton secondRadio;
    JRadioButton thirdRadio;
    /**
     * These strings serve both as button labels and as the action commands sent to listeners, so
     * they should be distinct for selectValue to tell them apart.
     */
    String firstValue;
    String secondValue;
    String thirdValue;
    private TitledBorder titledBorder;
    /**
     * Read directly by ChoiceItemListener; only the first listenerCount slots are filled.
     */
    ActionListener listeners[];
    int listenerCount;
    private Dimension preferredSize;

    public ChoicePanel(String type, String first,
                       String second, String third)
    {
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        listeners = new ActionListener[3];
        group = new ButtonGroup();
        // The first button starts selected, so the panel always has a selection before any event
        // fires.
        firstRadio = new JRadioButton(first, true);
        secondRadio = new JRadioButton(second, false);
        thirdRadio = new JRadioButton(third, false);
        group.add(firstRadio);
        group.add(secondRadio);
        group.add(thirdRadio);
        // One shared instance serves all three buttons and tells them apart by comparing the event
        // item with firstRadio and thirdRadio.
        ItemListener proxyListener = new ChoiceItemListener(this);
        firstRadio.addItemListener(proxyListener);
        secondRadio.addItemListener(proxyListener);
        thirdRadio.addItemListener(proxyListener);
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        add(firstRadio, constraints);
        constraints.gridy = 1;
        add(secondRadio, constraints);
        constraints.gridy = 2;
        // REMAINDER makes the third button the last row, so the grid has exactly three rows.
        constraints.gridheight = GridBagConstraints.REMAINDER;
        add(thirdRadio, constraints);
        titledBorder = new TitledBorder
            (new BevelBorder(BevelBorder.RAISED), type, TitledBorder.CENTER, TitledBorder.TOP);
        setBorder(titledBorder);
        // getPreferredSize returns only this stored size, the layout's size for the buttons and
        // border, until setPreferredSize replaces it.
        preferredSize = super.getPreferredSize();
    }

    /**
     * A null val throws NullPointerException at the first equals call. A value that matches none
     * of the three strings leaves the selection unchanged. A match goes through setSelected, which
     * can trigger the item listener and so notify the action listeners.
     */
    public final void selectValue(String val) {
        if (val.equals(firstValue)) firstRadio.setSelected(true);
        else if (val.equals(secondValue)) secondRadio.setSelected(true);
        else if (val.equals(thirdValue)) thirdRadio.setSelected(true);
    }

    /**
     * Fixed capacity of three, as the listener array is built; a fourth throws.
     */
    public final void addActionListener(ActionListener l) throws TooManyListenersException {
        if (listenerCount == listeners.length) throw new TooManyListenersException();
        listeners[listenerCount++] = l;
    }

    public final void setPreferredSize(Dimension size) {
        preferredSize = size;
    }

    /**
     * The panel and all three radios are switched together, since disabling a JPanel alone leaves
     * its child buttons clickable.
     */
    public final void setEnabled(boolean flag) {
        super.setEnabled(flag);
        firstRadio.setEnabled(flag);
        secondRadio.setEnabled(flag);
        thirdRadio.setEnabled(flag);
    }

    public final Dimension getPreferredSize() {
        return preferredSize;
    }
}
