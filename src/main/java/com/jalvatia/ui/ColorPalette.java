/*
 * A grid of clickable PaintSwatch cells built from the tag or label list of an OptionSet, led by
 * one empty swatch. The constructor sizes the panel from the colour count and places swatches row
 * by row, tracking the next free cell in currentColumn and currentRow. addSwatch and the PaintSink
 * methods append further swatches at that cell. Releasing the mouse on a swatch sends the
 * registered listeners a "Color Selected" event through PaletteMouseListener, and starting a new
 * row sends them "Row Added". The panel is built hidden.
 */
package com.jalvatia.ui;

import com.jalvatia.mandala.PaintCodec;
import com.jalvatia.geometry.OptionSet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JPanel;

public final class ColorPalette extends JPanel implements PaintSink {
    private Dimension cellSize;
    private Dimension paletteSize;
    private int colorCount;
    private int columns;
    private int currentRow = 0;
    private int currentColumn = 0;
    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private PaintSwatch lastSelected;
    /**
     * Shared with PaletteMouseListener, which walks the first listenerCount entries when a swatch
     * is released.
     */
    ActionListener listeners[];
    private PaletteMouseListener mouseHandler;
    int listenerCount;

    public ColorPalette(Dimension swatchSize, int width,
                        OptionSet options, boolean useTags)
    {
        columns = width;
        cellSize = swatchSize;
        listeners = new ActionListener[3];
        // Set up positional stuff
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        mouseHandler = new PaletteMouseListener(this);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(1,1,1,1);
        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        setLayout(layout);
        // The first swatch starts out empty, so one more slot is counted
        // than there are listed colors.

        colorCount = 0;
        if (useTags) {
            colorCount = options.tagIndex+1;
        }
        else {
            colorCount = options.labelIndex+1;
        }
        // The extra count is the leading empty swatch, so colorCount is the number of cells
        // including it. For example, tagIndex 4 gives five colours and colorCount 6.
        colorCount++;
        // Rounds up. With colorCount 6 and width 4, 6/4 is 1 and the remainder adds a row, giving
        // 2.
        int rows = colorCount / width;
        if (colorCount % width != 0) rows++;
        // Each cell takes its size plus the two pixels of the 1-pixel insets. With 20×20 swatches,
        // width 4 and 2 rows, this gives 4*22+10 = 98 by 2*22+4 = 48.
        paletteSize = new Dimension((width * (swatchSize.width + 2) + 10),
                                    (rows * (swatchSize.height + 2)) + 4);
        setPreferredSize(paletteSize);
        setMinimumSize(paletteSize);
        setSize(paletteSize.width, paletteSize.height);
        // Add the leading empty swatch
        lastSelected = new PaintSwatch(swatchSize, null);
        lastSelected.addMouseListener(mouseHandler);
        add(lastSelected, constraints);
        currentColumn++;
        int counter = 0; // Numbers are 1 off from index. Current # is last index.
        done: for (int i=1; i<=rows; i++) {
            while (currentColumn < width) {
                // counter runs from 0 to colorCount-2, the indexes of the listed colours. With
                // colorCount 6 and width 4, row 0 gets counters 0–2 in columns 1–3 and row 1 gets
                // counters 3–4, and counter 5 breaks out. Breaking with the label skips the reset
                // below, so currentColumn and currentRow still point at the next free cell, (2,1),
                // for addSwatch.
                if (counter+1 == colorCount) break done;
                String hex;
                if (useTags) hex = options.getTag(counter);
                else hex = options.getLabel(counter);
                constraints.gridx = currentColumn;
                constraints.gridy = currentRow;
                lastSelected = new PaintSwatch(swatchSize, PaintCodec.decodePaint(hex));
                lastSelected.addMouseListener(mouseHandler);
                this.add(lastSelected, constraints);
                currentColumn++;
                counter++;
            }
            currentColumn = 0;
            currentRow++;
        }
        setVisible(false);
    }

    public final void addSwatch(Paint color) {
        boolean newRow = false;
        // colorCount is checked before it is incremented, so a new row starts when the count of
        // cells already placed is a multiple of the width. The height grows by one cell plus its
        // 2-pixel insets, matching the constructor's per-row term.
        if (colorCount % columns == 0) {
            newRow = true;
            currentColumn = 0;
            currentRow++;
            paletteSize = new Dimension (paletteSize.width,
                                         paletteSize.height + cellSize.height + 2);
            setMinimumSize(paletteSize);
            setPreferredSize(paletteSize);
            this.setSize(paletteSize);
        }

        constraints.gridwidth = 1;
        constraints.gridx = currentColumn;
        constraints.gridy = currentRow;
        lastSelected = new PaintSwatch(cellSize, color);
        lastSelected.addMouseListener(mouseHandler);
        this.add(lastSelected, constraints);
        // Update output
        this.revalidate();
        // "Row Added" is sent after the swatch is added and revalidated, so listeners that react
        // to the resize see the new row.
        if (newRow) fireActionEvent("Row Added");
        colorCount++;
        currentColumn++;
    }

    /**
     * All three accept methods append the paint as a new swatch and always report success; the
     * flag and slot arguments are ignored.
     */
    public final boolean acceptPaint(Paint newColor) {
        addSwatch(newColor);
        return true;
    }

    public final boolean acceptPaintWithFlag(Paint newColor, boolean flag) {
        addSwatch(newColor);
        return true;
    }

    public final boolean acceptPaintAt(Paint newColor, int slot) {
        addSwatch(newColor);
        return true;
    }

    /**
     * Alpha values are always refused.
     */
    public final boolean acceptAlpha(float type) { return false; }

    private void fireActionEvent(String command) {
        if (listenerCount != 0) {
            // Row events use id 1 with the palette as source. Swatch selections use id 0 with the
            // swatch as source.
            ActionEvent ae = new ActionEvent(this, 1, command);
            for (int i=0; i<listenerCount; i++) {
                listeners[i].actionPerformed(ae);
            }
        }
    }

    public final void addColorListener(ActionListener listener)
        throws TooManyListenersException
    {
        // The limit of three matches the array length set in the constructor.
        if (listenerCount == 3) throw new TooManyListenersException();
        listeners[listenerCount++] = listener;
    }

}
