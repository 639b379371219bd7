/*
 * Drives the colour controls of the running main window with real mouse and menu actions, then
 * checks what reaches the sidebar swatches, the ring palette's preview maker and the document. The
 * helpers build on one another: release puts the robot pointer on a swatch and releases a button
 * there, choose clicks an item of the popup that opened, open chains the two and waits for the
 * dialog, and find, press and slide then work inside that dialog. Each test starts from
 * Gui.fresh(), and the @After method puts the shared window back in mode 20 with RGB Colors
 * ticked. Dialog questions are answered in the order they appear.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.ui.*;

/** The Line & Fill window, its colour dialogs and the Colors menu, as the main window joins them. */
public class ColourTest {

    /** Puts the pointer on the component and releases a mouse button there, with the modifiers. */
    static void release(Component c, int mods) throws Exception {
        // The screen position is read through Gui.get, and the pointer then goes to the
        // component's centre, where the release is also placed.
        Point p = Gui.get(c::getLocationOnScreen);
        new Robot().mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        // Polls at most 100 times at 50 ms, about 5 s, until the component reports the pointer
        // over it. getMousePosition is null while the pointer is elsewhere, and
        // releaseOffTheWindow shows that a release then opens no menu. The loop gives up silently,
        // so a slow window surfaces later as a missing popup.
        for (int i = 0; i < 100 && Gui.get(c::getMousePosition) == null; i++) Thread.sleep(50);
        // A synthetic BUTTON1 release with click count 1, posted through Gui.later. The swatch
        // reacts to the release, so no press event is sent.
        Gui.later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), mods, c.getWidth() / 2, c.getHeight() / 2, 1, false,
                MouseEvent.BUTTON1)));
        Gui.settle();
    }

    /** Chooses the item of the showing popup menu with the given text, as a click does. */
    static void choose(String item) throws Exception {
        // Element 0 of the selected path is taken as the popup. With no menu showing, this
        // indexing fails at once.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem mi = Gui.find(menu, JMenuItem.class, x -> item.equals(x.getText()));
        Gui.later(() -> {
            // The selection path is cleared before doClick(0), so the popup closes the way a real
            // click closes it and does not stay up over the dialog that the item opens.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            mi.doClick(0);
        });
        Gui.settle();
    }

    /** The n-th showing component of the type in the window. */
    static <T extends Component> T find(Window w, Class<T> type, int n) {
        List<T> all = new ArrayList<>();
        // add always returns true, so the predicate is false for every showing match. Each match
        // is recorded in traversal order and none is accepted. Hidden components are skipped, so n
        // counts only what is on screen.
        Gui.find(w, type, x -> x.isShowing() && !all.add(x));
        // Fails with IndexOutOfBoundsException when fewer than n + 1 showing components of the
        // type exist.
        return all.get(n);
    }

    /**
     * Clicks the first button whose text matches exactly; a trailing space or different case finds
     * nothing.
     */
    static void press(Window w, String text) throws Exception {
        JButton b = Gui.find(w, JButton.class, x -> text.equals(x.getText()));
        Gui.onEdt(b::doClick);
    }

    /**
     * Setting the model value fires the slider's change listeners as a drag would, which is how
     * the dialogs preview live.
     */
    static void slide(Window w, int n, int value) throws Exception {
        SliderPanel s = find(w, SliderPanel.class, n);
        Gui.onEdt(() -> s.slider.setValue(value));
    }

    /** Opens the swatch's popup, chooses the item and returns the dialog it opens. */
    static Window open(PaintSwatch swatch, String item, Class<?> dialog) throws Exception {
        release(swatch, 0);
        choose(item);
        return Gui.await(w -> dialog.isInstance(w));
    }

    /**
     * Where sidebar changes land. The tests find the line swatch's paint under getFillPaint and
     * the fill swatch's paint under getStrokePaint.
     */
    static ShapeData maker(NewMandalaMaker m) {
        return m.ringShapePalette.previewMaker.data;
    }

    /** A changed document with one shape, so a mode switch asks first. */
    static void changed(NewMandalaMaker m) throws Exception {
        // The assertion below proves the call left the document counted as changed, which is what
        // makes a later mode switch ask.
        Gui.onEdt(() -> m.document.setProperty(3, null));
        assertFalse(m.fileManager.unchanged);
    }

    /**
     * Written into the working directory, overwriting any earlier copy, so each loading test reads
     * the same three entries. Its first line holds 22, the value cmykIsRefusedWithoutAProfile
     * passes to accept.
     */
    static File cmykSet() throws Exception {
        File f = new File(System.getProperty("user.dir"), "cmyk-set.mmc");
        Files.write(f.toPath(), ("22\nlabel PTSTRG(2.0)!200!0&100\nlabel PTSTRG(2.0)!200!1677721600&100\n"
                + "tag PTSTRG(2.0)!201!0.0*0.0^0&100^0.0*100.0^100&100\n").getBytes());
        return f;
    }

    static int swatches(NewMandalaMaker m) throws Exception {
        Window d = open(m.colorPalette.lineSwatch, "Set  Color", PaintPaletteDialog.class);
        int[] n = {0};
        // The counter is always positive after incrementing, so no swatch is accepted and every
        // one is counted. Unlike find, hidden swatches count too, so the total covers all tabs of
        // the palette.
        Gui.find(d, PaintSwatch.class, x -> ++n[0] < 0);
        press(d, "Cancel");
        return n[0];
    }

    @After
    public void backToRgb() throws Exception {
        NewMandalaMaker m = Gui.app();
        Gui.onEdt(() -> {
            // unchanged is set first so the switch to mode 20 finds nothing to ask about and runs
            // on the EDT without a question to answer.
            m.fileManager.unchanged = true;
            m.applyColorMode(20, true);
        });
    }

    @Test
    public void paintPaletteSetsLineAndFillAndTheComboTheWidth() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Sidebar s = m.colorPalette;
        Window d = open(s.lineSwatch, "Set  Color", PaintPaletteDialog.class);
        // Index 3 among the showing swatches of the colour tab.
        PaintSwatch grey = find(d, PaintSwatch.class, 3);
        release(grey, 0);
        press(d, "Done");
        assertFalse(d.isShowing());
        assertEquals(grey.paint, s.lineSwatch.paint);
        assertEquals(grey.paint, maker(m).getFillPaint());
        // the palette serves again, on its gradient tab
        d = open(s.fillSwatch, "Set Gradient", PaintPaletteDialog.class);
        PaintSwatch gradient = find(d, PaintSwatch.class, 2);
        release(gradient, 0);
        press(d, "Done");
        // assertSame: the swatch holds the very gradient object, not an equal copy.
        assertSame(gradient.paint, s.fillSwatch.paint);
        assertTrue(maker(m).getStrokePaint() instanceof RelativeGradient);
        Gui.onEdt(() -> s.widthCombo.setSelectedItem(3.5f));
        assertEquals(3.5f, maker(m).getStrokeWidth(), 0);
    }

    @Test
    public void rgbPickerPreviewsTheBackgroundLiveOkKeepsItCancelRestores() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Sidebar s = m.colorPalette;
        Window p = open(s.backSwatch, "New Color", ColorPickerDialog.class);
        // From the white start, moving slider 0 (red) to 200 gives (200, 255, 255). It shows on
        // the swatch and in the document before OK is pressed.
        slide(p, 0, 200);
        assertEquals(new Color(200, 255, 255), s.backSwatch.paint);
        assertEquals(PaintCodec.encodePaint(new Color(200, 255, 255)), m.document.getPaintName());
        press(p, "OK");
        assertFalse(p.isShowing());
        // The returned window is not kept; p is used again, so this test relies on the same picker
        // instance being shown again.
        open(s.backSwatch, "New Color", ColorPickerDialog.class);
        // Slider 1 moves to 0, but Cancel must restore the value that OK kept earlier, in both the
        // swatch and the document's paint name.
        slide(p, 1, 0);
        press(p, "Cancel");
        assertEquals(new Color(200, 255, 255), s.backSwatch.paint);
        assertEquals(PaintCodec.encodePaint(new Color(200, 255, 255)), m.document.getPaintName());
    }

    @Test
    public void gradientDialogBuildsTheLineFromAColourPickedForItsSwatch() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Sidebar s = m.colorPalette;
        Window g = open(s.lineSwatch, "New Gradient", GradientDialog.class);
        // Releasing the gradient's first swatch opens a colour picker over the gradient dialog.
        // Raising red to 255 from black yields red as the centre, with black left as the outer
        // colour.
        release(find(g, PaintSwatch.class, 0), 0);
        Window p = Gui.await(w -> w instanceof ColorPickerDialog);
        slide(p, 0, 255);
        press(p, "OK");
        press(g, "Done");
        RadialGradient paint = (RadialGradient) s.lineSwatch.paint;
        assertEquals(Color.red, paint.getCenterColor());
        assertEquals(Color.black, paint.getOuterColor());
        assertEquals(PaintCodec.encodePaint(paint), PaintCodec.encodePaint(maker(m).getFillPaint()));
    }

    @Test
    public void transparencySetsAlphaAndDoneUnmovedKeepsThePaint() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Sidebar s = m.colorPalette;
        Window t = open(s.lineSwatch, "Set Transparency", TransparencyDialog.class);
        // Slider 0 at 100 on the black line paint gives alpha 100, the same in the swatch and the
        // preview maker.
        slide(t, 0, 100);
        press(t, "Done");
        assertEquals(new Color(0, 0, 0, 100), s.lineSwatch.paint);
        assertEquals(new Color(0, 0, 0, 100), maker(m).getFillPaint());
        open(s.lineSwatch, "Set Transparency", TransparencyDialog.class);
        // Done with the slider untouched must not reset the alpha to the slider's default.
        press(t, "Done");
        assertEquals(new Color(0, 0, 0, 100), s.lineSwatch.paint);
    }

    @Test
    public void clearPaintEmptiesTheSwatchAndTheShapesLine() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        release(m.colorPalette.lineSwatch, 0);
        choose("Clear Paint");
        assertNull(m.colorPalette.lineSwatch.paint);
        assertNull(maker(m).getFillPaint());
    }

    @Test
    public void aSwatchReleasedWithThePointerOffTheWindowOpensNoMenu() throws Exception {
        Sidebar s = Gui.fresh().colorPalette;
        // The sidebar is passed as the window, so the pointer is moved off the sidebar itself.
        releaseOffTheWindow(s, s.lineSwatch, 0);
    }

    /** Releases the mouse on a component of the window while the pointer is off it: no menu opens. */
    static void releaseOffTheWindow(Window w, Component c, int mods) throws Exception {
        Point p = Gui.get(w::getLocationOnScreen);
        // 40 px beyond the window's right edge, at half its height.
        new Robot().mouseMove(p.x + w.getWidth() + 40, p.y + w.getHeight() / 2);
        // Waits until the window stops reporting the pointer, so the release below really happens
        // with the pointer outside.
        for (int i = 0; i < 100 && Gui.get(w::getMousePosition) != null; i++) Thread.sleep(50);
        EditHistoryTest.mouse(c, MouseEvent.MOUSE_RELEASED, new Point(5, 5), mods);
        // An empty selected path means no popup opened.
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
    }

    @Test
    public void selectingAShapeShowsItsPaintsAndWidthWithoutSendingThemBack() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Sidebar s = m.colorPalette;
        Gui.onEdt(() -> {
            // Indexes 1 and 2 are the line and fill slots; red, blue and width 4 are set while
            // nothing is selected, so the new shape takes them.
            s.acceptPaintAt(Color.red, 1);
            s.acceptPaintAt(Color.blue, 2);
            s.widthCombo.setSelectedItem(4.0f);
            // the new shape is selected; the second call commits and deselects it
            m.document.setProperty(3, null);
            m.document.setProperty(3, null);
            // Now nothing is selected, so green, no fill and width 1 change only the sidebar.
            s.acceptPaintAt(Color.green, 1);
            s.acceptPaintAt(null, 2);
            s.widthCombo.setSelectedItem(1.0f);
        });
        Object first = m.document.getShape(0);
        String undo = m.document.getUndoName();
        // After this call the sidebar shows the first shape's red, blue and 4.0 again. The shape
        // object and the undo name are unchanged, which proves that showing its paints wrote
        // nothing back as an edit.
        Gui.onEdt(() -> m.document.setProperty(8, 0));
        assertEquals(Color.red, s.lineSwatch.paint);
        assertEquals(Color.blue, s.fillSwatch.paint);
        assertEquals(4.0f, s.widthCombo.getSelectedItem());
        assertSame(first, m.document.getShape(0));
        assertEquals(undo, m.document.getUndoName());
    }

    @Test
    public void cmykAndWebModesClearTheCanvasAfterYesAndUseTheirPickers() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Sidebar s = m.colorPalette;
        changed(m);
        PaletteEditorTest.menu(m, "CMYK Colors");
        // Two questions follow in order: confirm the mode change, then decline saving. Afterwards
        // the canvas is empty and the background is the CMYK zero colour.
        Gui.answer("Yes", "change color modes");
        Gui.answer("No", "save your Mandala");
        assertEquals(0, m.document.size());
        assertEquals(new CmykColor(0, 0, 0, 0), s.backSwatch.paint);
        assertEquals(PaintCodec.encodePaint(new CmykColor(0, 0, 0, 0)), m.document.getPaintName());
        Window p = open(s.lineSwatch, "New Color", CmykColorPickerDialog.class);
        slide(p, 0, 40);
        press(p, "Set Color");
        assertEquals("PTSTRG(2.0)!200!671088740&100", PaintCodec.encodePaint(s.lineSwatch.paint));
        // CMYK alpha runs 0 to 100
        Window t = open(s.lineSwatch, "Set Transparency", TransparencyDialog.class);
        // The transparency slider starts at 100, the top of the CMYK alpha range, and 50 lands as
        // alpha 50 rather than being scaled to 0–255.
        assertEquals(100, find(t, SliderPanel.class, 0).slider.getValue());
        slide(t, 0, 50);
        press(t, "Done");
        assertEquals(50, ((CmykColor) s.lineSwatch.paint).alpha);
        PaletteEditorTest.menu(m, "Web Colors");
        Gui.settle();
        assertEquals(Color.white, s.backSwatch.paint);
        p = open(s.fillSwatch, "New Color", ColorPickerDialog.class);
        // The Web picker snaps its sliders to ticks, as webPickerStepsThroughWebSafeLevels steps
        // through.
        assertTrue(find(p, SliderPanel.class, 0).slider.getSnapToTicks());
        press(p, "Cancel");
        // Switching modes also replaces the palette, shown by the swatch count.
        assertEquals(133, swatches(m));
    }

    @Test
    public void declinedSwitchKeepsModeCanvasAndPalette() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        changed(m);
        PaletteEditorTest.menu(m, "CMYK Colors");
        Gui.answer("No", "change color modes");
        // The set is loaded after the declined menu switch. Loading it asks the same question, and
        // declining again must leave the shape, the white background, mode 20 and the RGB
        // palette's swatch count in place.
        cmykSet();
        PaletteEditorTest.menu(m, "Load Custom Set");
        Gui.answerFile("cmyk-set.mmc");
        Gui.settle();
        Gui.answer("No", "change color modes");
        assertEquals(1, m.document.size());
        assertEquals(Color.white, m.colorPalette.backSwatch.paint);
        assertEquals(20, m.colorModel.paintMode);
        assertEquals(56 + 1 + 10 + 1, swatches(m));
    }

    @Test
    public void cmykIsRefusedWithoutAProfile() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        // Reflection forces the private flag off. The finally block puts it back, because the
        // field stays set on m even if an assertion fails.
        Field flag = NewMandalaMaker.class.getDeclaredField("cmykAvailable");
        flag.setAccessible(true);
        flag.set(m, false);
        try {
            // accept(22) answers false, and loading the CMYK set then neither asks nor switches:
            // the mode stays 20 and the background white.
            assertFalse(Gui.get(() -> m.accept(22)));
            cmykSet();
            PaletteEditorTest.menu(m, "Load Custom Set");
            Gui.answerFile("cmyk-set.mmc");
            Gui.settle();
            assertEquals(20, m.colorModel.paintMode);
            assertEquals(Color.white, m.colorPalette.backSwatch.paint);
        } finally {
            flag.set(m, true);
        }
    }

    @Test
    public void customSetSwitchesToItsModeAndStandardSetFollowsTheMode() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        cmykSet();
        PaletteEditorTest.menu(m, "Load Custom Set");
        Gui.answerFile("cmyk-set.mmc");
        Gui.settle();
        // Loading a set switches the mode without a question, since this fresh drawing has no
        // changes.
        assertTrue(Gui.item(m, "CMYK Colors").isSelected());
        assertEquals(new CmykColor(0, 0, 0, 0), m.colorPalette.backSwatch.paint);
        assertEquals(2 + 1 + 1 + 1, swatches(m));
        // The standard set follows the mode now ticked, so its count differs from both the custom
        // set and the RGB palette.
        PaletteEditorTest.menu(m, "Load Standard Set");
        Gui.settle();
        assertEquals(30 + 1 + 6 + 1, swatches(m));
    }

    @Test
    public void declinedSwitchKeepsTheCurrentModeTicked() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        changed(m);
        PaletteEditorTest.menu(m, "Web Colors");
        Gui.answer("No", "change color modes");
        // The radio item must go back to RGB; a declined choice must not leave Web ticked.
        assertTrue(Gui.item(m, "RGB Colors").isSelected());
    }

    @Test
    public void webPickerStepsThroughWebSafeLevels() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        PaletteEditorTest.menu(m, "Web Colors");
        Window p = open(m.colorPalette.lineSwatch, "New Color", ColorPickerDialog.class);
        JSlider red = find(p, SliderPanel.class, 0).slider;
        // Each right-arrow press moves one snap step. Four steps from 0 reach 0xCC = 204, so a
        // step is 51 (0x33): 0, 51, 102, 153, 204.
        for (int i = 0; i < 4; i++)
            Gui.onEdt(() -> red.dispatchEvent(new KeyEvent(red, KeyEvent.KEY_PRESSED, 0, 0,
                    KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
        press(p, "OK");
        assertEquals(new Color(0xCC, 0, 0), m.colorPalette.lineSwatch.paint);
    }

    @Test
    public void unreadableSetIsRefusedAndTheCurrentSetStays() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        File f = new File(System.getProperty("user.dir"), "bad-set.mmc");
        // The mode line is readable, but the entry that follows is not, so the whole set is
        // refused with a note. The swatch count stays that of the RGB palette, 56 + 1 + 10 + 1.
        Files.write(f.toPath(), "20\nlabel crimson please\n".getBytes());
        PaletteEditorTest.menu(m, "Load Custom Set");
        Gui.answerFile("bad-set.mmc");
        Gui.answer("OK", "could not be read");
        assertEquals(56 + 1 + 10 + 1, swatches(m));
    }
}
