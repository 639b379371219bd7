/*
 * Non-modal picker that opens when asked for a named paint and forwards each swatch the user
 * clicks to the one registered listener. setNamedPaint opens it on the colors or gradients tab and
 * marks it open. While it is open, setListener refuses a new listener and actionPerformed hands
 * clicked swatch paints to the current one. It registers itself as the color listener of both
 * grids, and as a PaintSink it refuses every paint, alpha and mode it is offered.
 */
package com.jalvatia.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

import com.jalvatia.geometry.OptionSet;

/**
 * This is the dialog that pops up to choose the paint for a palette cell.
 */
public final class PaintPaletteDialog extends JDialog implements PaintSink, ColorTarget, ActionListener {
    
    /**
     * Receives each clicked swatch's paint through acceptPaint; it must be set before a swatch is
     * clicked while the dialog is open.
     */
    PaintSink paintListener;
    
    /**
     * The chosen paint.
     */
    Paint selectedPaint;
    
    /**
     * The initial Paint.
     */
    Paint initialPaint;
    
    /**
     * Whether the dialog is still open.
     */
    boolean dialogOpen;

    private String cancelLabel = "Cancel";

    private String doneLabel = "Done";

    private String colorsTabTitle = "Colors";

    private String gradientsTabTitle = "Gradients";

    JButton doneButton;

    JButton cancelButton;

    private JTabbedPane tabs;

    private ColorPalette colorGrid;

    private ColorPalette gradientGrid;
    
    private int columns = 16;
    
    private Dimension swatchSize = new Dimension(20, 20);
    
    public PaintPaletteDialog(Frame parent, OptionSet options) {
        // The third argument false makes the dialog non-modal, so setNamedPaint returns right
        // after showing it.
        super(parent, "Paint Palette", false);
        
        // The window's close button does nothing.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.setResizable(false);
        // Both grids use 16 columns of 20 by 20 swatches and differ only in their last flag, true
        // for the one shown on the gradients tab.
        colorGrid = new ColorPalette(swatchSize, columns, options, false);
        gradientGrid = new ColorPalette(swatchSize, columns, options, true);
        // A TooManyListenersException is ignored, leaving that grid without this dialog as its
        // listener.
        try {
            colorGrid.addColorListener(this);
            gradientGrid.addColorListener(this);
        } catch (TooManyListenersException e) {
        }
        ChoiceButtonListener actionListener = new ChoiceButtonListener(this);
        this.cancelButton = new JButton(this.cancelLabel);
        this.cancelButton.addActionListener(actionListener);
        this.doneButton = new JButton(this.doneLabel);
        this.doneButton.addActionListener(actionListener);
        this.tabs = new JTabbedPane();
        this.tabs.addTab(this.colorsTabTitle, colorGrid);
        this.tabs.addTab(this.gradientsTabTitle, gradientGrid);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints bagConstraints = new GridBagConstraints();
        Container container = this.getContentPane();

        BevelBorder outerBorder = new BevelBorder(BevelBorder.RAISED);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(layout);
        buttonsPanel.setBorder(outerBorder);

        bagConstraints.anchor = GridBagConstraints.NORTH;
        bagConstraints.gridx = 0;
        bagConstraints.gridy = 0;
        bagConstraints.gridheight = 1;
        bagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        buttonsPanel.add(this.tabs, bagConstraints);

        // add the ok and cancel buttons
        bagConstraints.anchor = GridBagConstraints.WEST;
        bagConstraints.gridy = 1;
        bagConstraints.gridwidth = 1;
        // A gridheight of 0 equals REMAINDER, making the button row the last; Cancel sits west in
        // column 0 and Done east in column 1, below the tabs that span the first row.
        bagConstraints.gridheight = 0;
        buttonsPanel.add(this.cancelButton, bagConstraints);
        bagConstraints.anchor = GridBagConstraints.EAST;
        bagConstraints.gridx = 1;
        bagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        buttonsPanel.add(this.doneButton, bagConstraints);
        container.setLayout(new BorderLayout());
        container.add(buttonsPanel, BorderLayout.CENTER);

        // pack sizes the window to the grids and buttons; it stays hidden until setNamedPaint
        // shows it.
        this.pack();
        this.setVisible(false);
    }

    @Override
    public final boolean setNamedPaint(String name, Paint model) {
        // Ignore TRANSPARENCY and CLEAR requests.
        if (name == "TRANSPARENCY" || name == "CLEAR") return false;
        // The model is stored and dialogOpen set before showing, so setListener refuses changes
        // from here on. A name other than COLOR or GRADIENT shows the dialog on whichever tab was
        // last selected.
        this.initialPaint = model;
        this.dialogOpen = true;
        this.setVisible(true);
        if (name == "COLOR") {
            this.tabs.setSelectedComponent(this.colorGrid);
        } else if (name == "GRADIENT") {
            this.tabs.setSelectedComponent(this.gradientGrid);
        }
        return true;
    }

    /**
     * A PaintPaletteDialog only listens to one Object at a time;
     * a new listener is rejected while the dialog is open.
     */
    @Override
    final public boolean setListener(PaintSink listener) {
        // A listener is replaced only while the dialog is closed, so paints picked during one open
        // session all go to the same sink.
        if (!this.dialogOpen) {
            this.paintListener = listener;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public final boolean setMode(int mode) {
        return false;
    }
    
    /**
     * Does not accept paints.
     */
    @Override
    public final boolean acceptPaint(Paint paint) {
        // Each refusal returns false, which under the PaintSink contract reports that nothing was
        // taken.
        return false;
    }
    
    /**
     * Does not accept paints.
     */
    @Override
    public final boolean acceptPaintWithFlag(Paint paint, boolean flag) {
        return false;
    }
    
    /**
     * Does not accept paints.
     */
    @Override
    public final boolean acceptPaintAt(Paint paint, int index) {
        return false;
    }
    
    /**
     * Does not accept alpha values.
     */
    @Override
    public final boolean acceptAlpha(float alpha) {
        return false;
    }

    // The following method implements ActionListener.
    /**
     * When one of the paint swatches is clicked while the dialog is open,
     * its paint is passed on to the listener.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Clicks are ignored unless the dialog is open; the event source must be a PaintSwatch,
        // whose paint is kept as selectedPaint and sent to the listener. Row Added events do
        // nothing.
        if (event.getActionCommand().equals("Color Selected")) {
            if (this.dialogOpen) {
                this.selectedPaint = ((PaintSwatch) event.getSource()).paint;
                this.paintListener.acceptPaint(this.selectedPaint);
            }
        } else if (event.getActionCommand().equals("Row Added")) {
        }
    }
}
