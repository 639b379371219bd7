/*
 * A fixed-size list row that shows a shape's kind, marked " (TF)" for alternate data, next to a
 * preview of its fill paint, stroke paint and stroke width. It carries an index that its owner can
 * reassign. The background is chosen from the selected flag each time the row is painted. As a
 * Transferable it offers one custom flavour whose data is the row itself.
 */
package com.jalvatia.ui;

import com.jalvatia.shape.Shape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class ShapePane extends JPanel implements Transferable {

    private int index;
    private boolean selected;
    private Color selectedColor = new Color(150,200,255);
    private Color unselectedColor = new Color(255,255,255);
    private final Dimension swatchSize = new Dimension(25, 25);
    private final Dimension paneSize = new Dimension(280, 32);
    /**
     * The single flavour; its representation class is ShapePane, and all three Transferable
     * methods check against it.
     */
    private static DataFlavor FLAVOR = new DataFlavor(ShapePane.class, "Shape Pane");

    private String text;


    public ShapePane(int index, Shape force) {
        this.index = index;
        setPreferredSize(paneSize);
        text = force.getKind();
        if (force.getData().isAlternate()) text += " (TF)";
        JLabel forceLabel = new JLabel(text);
        final PaintPreviewPanel paintSwatch =
            new PaintPreviewPanel(swatchSize, force.getFillPaint(),
                                  force.getStrokePaint(), force.getData().getStrokeWidth());
        setBorder(LineBorder.createBlackLineBorder());
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(3,3,3,3);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // Weight 1 gives the label all the extra width, so the preview with weight 0 stays at the
        // east edge.
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.WEST;
        add(forceLabel, constraints);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.weightx = 0;
        constraints.gridx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        add(paintSwatch, constraints);
    }

    public final int getIndex() { return index; }

    public final void setIndex(int i) { index = i; }

    public final String getText() { return text; }

    public final void setSelected(boolean flag) {
        selected = flag;
        repaint();
    }

    /**
     * The background is set on every paint, so setSelected only needs to trigger a repaint.
     */
    public void paint(Graphics g) {
        if (selected) {
            setBackground(selectedColor);
        }
        else {
            setBackground(unselectedColor);
        }
        super.paint(g);
    }

    // Transferable interface methods

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(FLAVOR)) return true;
        return false;
    }

    /**
     * The row itself is returned as the transfer data; unsupported flavours give null instead of
     * throwing.
     */
    public Object getTransferData(DataFlavor flavor) {
        if (!isDataFlavorSupported(flavor)) return null;
        return this;
    }

}
