/*
 * Opens the palette editor from the main window and works its menus and cell popups, then checks
 * the paints in the colour tab (0) and the gradient tab (1). cells reads one tab's swatches in
 * component order. menu presses an item through invokeLater, so a modal dialog it opens does not
 * block the test thread, which then answers that dialog. popup opens a cell's menu with a Ctrl
 * release and waits for the picker. Every test opens an editor, and close disposes it afterwards.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.ui.*;

/** Colors > Open Palette Editor and the editor's menus and cell popup. */
public class PaletteEditorTest {

    /**
     * The editor the current test opened, or null if it opened none.
     */
    private PaletteEditor editor;

    /** Chooses a menu item, without waiting for what it opens. */
    static void menu(JFrame f, String text) throws Exception {
        JMenuItem mi = Gui.item(f, text);
        // Pressed on a later event turn with no press delay: waiting for the press would hang the
        // test thread while the item's modal dialog is open.
        Gui.later(() -> mi.doClick(0));
        Gui.settle();
    }

    /** A new editor from the main window's Colors menu. */
    PaletteEditor open() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        menu(m, "Open Palette Editor");
        editor = (PaletteEditor) Gui.await(w -> w instanceof PaletteEditor);
        return editor;
    }

    @After
    public void close() throws Exception {
        if (editor != null) Gui.onEdt(editor::dispose);
    }

    static PaintSwatch[] cells(PaletteEditor e, int tab) {
        List<PaintSwatch> all = new ArrayList<>();
        Container grid = (Container) Gui.find(e, JTabbedPane.class, x -> true).getComponentAt(tab);
        // The predicate adds each swatch and returns false, so find never stops early and walks
        // the whole tab, collecting every swatch in order.
        Gui.find(grid, PaintSwatch.class, x -> !all.add(x));
        return all.toArray(new PaintSwatch[0]);
    }

    static Paint[] paints(PaletteEditor e, int tab) {
        PaintSwatch[] cells = cells(e, tab);
        Paint[] p = new Paint[cells.length];
        for (int i = 0; i < p.length; i++) p[i] = cells[i].paint;
        return p;
    }

    static String[] codes(Paint[] paints) {
        String[] s = new String[paints.length];
        // Encoded strings give arrays that assertArrayEquals can compare, and empty cells are
        // included because null has a code of its own.
        for (int i = 0; i < s.length; i++) s[i] = PaintCodec.encodePaint(paints[i]);
        return s;
    }

    /** Sets a cell through its popup; the editor's picker is modal and OK sends without closing. */
    static Window popup(PaintSwatch cell, String item, Class<?> dialog) throws Exception {
        // A release with Ctrl held opens the cell's popup.
        ColourTest.release(cell, InputEvent.CTRL_DOWN_MASK);
        ColourTest.choose(item);
        return Gui.await(w -> dialog.isInstance(w));
    }

    @Test
    public void loadStandardSaveAsClearOpenGiveTheSetBackAndSaveWritesTheSameFile() throws Exception {
        PaletteEditor e = open();
        menu(e, "Load Standard Set");
        Paint[] colours = paints(e, 0), gradients = paints(e, 1);
        // The standard set leaves cell 0 empty, puts black in cell 1 and a paint in cell 56, and
        // leaves cell 57 empty.
        assertNull(colours[0]);
        assertEquals(Color.black, colours[1]);
        assertNotNull(colours[56]);
        assertNull(colours[57]);
        assertNotNull(gradients[10]);
        // Save As, then Clear, then Open of the same file must give both tabs back as they were
        // loaded.
        menu(e, "Save As…");
        File f = Gui.answerFile("set.mmc");
        Gui.settle();
        menu(e, "Clear");
        assertNull(cells(e, 0)[1].paint);
        menu(e, "Open…");
        Gui.answerFile("set.mmc");
        Gui.settle();
        assertArrayEquals(codes(colours), codes(paints(e, 0)));
        assertArrayEquals(codes(gradients), codes(paints(e, 1)));
        // Save goes to the opened file without asking
        Gui.onEdt(() -> cells(e, 0)[1].setPaint(Color.red));
        menu(e, "Save…");
        assertTrue(Files.readAllLines(f.toPath()).contains("label " + PaintCodec.encodePaint(Color.red)));
    }

    @Test
    public void colourSpaceChoiceAsksOnceAndCancelKeepsTheEdits() throws Exception {
        PaletteEditor e = open();
        menu(e, "Load Standard Set");
        menu(e, "CMYK Colors");
        // Cancel at the save question keeps RGB selected and the loaded black cell.
        Gui.answer("Cancel", "save your palette");
        assertTrue(Gui.item(e, "RGB Colors").isSelected());
        assertEquals(Color.black, cells(e, 0)[1].paint);
        menu(e, "CMYK Colors");
        // "No" switches the colour space and empties the cells, and the loop below checks that no
        // second save question is left showing.
        Gui.answer("No", "save your palette");
        assertNull(cells(e, 0)[1].paint);
        // no second question is left open
        for (Window w : Window.getWindows())
            assertFalse(w.isShowing() && w instanceof JDialog && Gui.optionPane(w) != null
                    && String.valueOf(Gui.optionPane(w).getMessage()).contains("palette"));
        menu(e, "Load Standard Set");
        // Loaded in CMYK, the standard set's cell 1 is CMYK 0,0,0,0.
        assertEquals(new CmykColor(0, 0, 0, 0), cells(e, 0)[1].paint);
        // Moving the CMYK picker's first slider to 10 and pressing Set Color sends the colour to
        // cell 3, whose cyan then reads 10.
        Window p = popup(cells(e, 0)[3], "Set Color", CmykColorPickerDialog.class);
        ColourTest.slide(p, 0, 10);
        ColourTest.press(p, "Set Color");
        ColourTest.press(p, "Close");
        assertEquals(10, ((CmykColor) cells(e, 0)[3].paint).cyan);
    }

    @Test
    public void fillModesMoveTheFocusAfterEachPaint() throws Exception {
        PaletteEditor e = open();
        PaintSwatch[] c = cells(e, 0), g = cells(e, 1);
        // Atomic: every OK goes to the same cell
        Window p = popup(c[5], "Set Color", ColorPickerDialog.class);
        // The second OK overwrites the first, so 20 wins and cell 6 stays empty.
        ColourTest.slide(p, 0, 10);
        ColourTest.press(p, "OK");
        ColourTest.slide(p, 0, 20);
        ColourTest.press(p, "OK");
        ColourTest.press(p, "Cancel");
        assertEquals(new Color(20, 0, 0), c[5].paint);
        assertNull(c[6].paint);
        // In Linear mode each OK moves on to the next cell: two OKs fill cells 15 and 16 and leave
        // 17 empty.
        menu(e, "Linear");
        popup(c[15], "Set Color", ColorPickerDialog.class);
        ColourTest.press(p, "OK");
        ColourTest.press(p, "OK");
        ColourTest.press(p, "Cancel");
        assertNotNull(c[15].paint);
        assertNotNull(c[16].paint);
        assertNull(c[17].paint);
        // In Serpentine mode on the gradient tab, the second Add Gradient lands at cell 31, 16 on
        // from 15, and cell 16 stays empty.
        menu(e, "Serpentine");
        Gui.onEdt(() -> Gui.find(e, JTabbedPane.class, x -> true).setSelectedIndex(1));
        Window d = popup(g[15], "Set Gradient", GradientDialog.class);
        ColourTest.press(d, "Add Gradient");
        ColourTest.press(d, "Add Gradient");
        ColourTest.press(d, "Close");
        assertNotNull(g[15].paint);
        assertNotNull(g[31].paint);
        assertNull(g[16].paint);
        // Clear Gradient from the same Ctrl popup empties the cell again.
        ColourTest.release(g[31], InputEvent.CTRL_DOWN_MASK);
        ColourTest.choose("Clear Gradient");
        assertNull(g[31].paint);
    }

    @Test
    public void cancelAtTheSaveQuestionKeepsTheEditsOnLoadStandardSetAndOpen() throws Exception {
        PaletteEditor e = open();
        // An edit to cell 1 leaves the palette unsaved.
        Window p = popup(cells(e, 0)[1], "Set Color", ColorPickerDialog.class);
        ColourTest.slide(p, 0, 10);
        ColourTest.press(p, "OK");
        ColourTest.press(p, "Cancel");
        // Cancel at the save question, on Load Standard Set and on Open… alike, keeps that edit
        // and loads nothing.
        menu(e, "Load Standard Set");
        Gui.answer("Cancel", "save your palette");
        menu(e, "Open…");
        Gui.answer("Cancel", "save your palette");
        assertEquals(new Color(10, 0, 0), cells(e, 0)[1].paint);
        assertNull(cells(e, 0)[2].paint);
        // still unsaved
        menu(e, "Clear");
        Gui.answer("No", "save your palette");
        assertNull(cells(e, 0)[1].paint);
    }

    @Test
    public void aCellReleasedWithThePointerOffTheWindowOpensNoMenu() throws Exception {
        PaletteEditor e = open();
        ColourTest.releaseOffTheWindow(e, cells(e, 0)[1], InputEvent.CTRL_DOWN_MASK);
    }

    @Test
    public void clearColorIsAnUnsavedEdit() throws Exception {
        PaletteEditor e = open();
        menu(e, "Load Standard Set");
        menu(e, "Save As…");
        Gui.answerFile("set.mmc");
        // After saving, Clear Color counts as an unsaved edit: the later Clear asks to save, and
        // answering "No" empties the cells.
        ColourTest.release(cells(e, 0)[1], InputEvent.CTRL_DOWN_MASK);
        ColourTest.choose("Clear Color");
        menu(e, "Clear");
        Gui.answer("No", "save your palette");
        assertNull(cells(e, 0)[2].paint);
    }
}
