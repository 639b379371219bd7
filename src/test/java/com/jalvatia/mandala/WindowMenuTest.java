/*
 * Exercises the Window menu items against the five palette dialogs, plus the manual item and the
 * open, quit and about handlers. Palette checks click an item twice on the event thread and
 * compare visibility and label after each click, and a WINDOW_CLOSING event must leave the item
 * offering Show. The manual test puts an executable script on the path that writes its first
 * argument to a file, and the open test writes a small .mmk document and routes it through a
 * FilenameAction bound by reflection.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.border.TitledBorder;

import org.junit.Test;

import com.jalvatia.geometry.FilenameAction;
import com.jalvatia.geometry.MenuBinder;
import com.jalvatia.ui.SliderPanel;

public class WindowMenuTest {

    /**
     * Works from either starting state: was picks the label expected after each click, so for the
     * hidden ringshape palette the first click shows it and relabels the item "Hide Ringshape
     * Palette".
     */
    private static void toggle(JMenuItem item, JDialog palette, String shown, String hidden) throws Exception {
        boolean was = palette.isShowing();
        Gui.onEdt(item::doClick);
        assertEquals(!was, palette.isShowing());
        assertEquals(was ? hidden : shown, item.getText());
        Gui.onEdt(item::doClick);
        assertEquals(was, palette.isShowing());
        assertEquals(was ? shown : hidden, item.getText());
    }

    @Test
    public void eachWindowItemShowsAndHidesItsPaletteAndRelabelsItself() throws Exception {
        NewMandalaMaker m = Gui.app();
        toggle(m.hideShapePaletteItem, m.shapePalette, "Hide Shape Palette", "Show Shape Palette");
        toggle(m.showRingShapePaletteItem, m.ringShapePalette, "Hide Ringshape Palette", "Show Ringshape Palette");
        toggle(m.showTransformPaletteItem, m.transformPalette, "Hide Transform Palette", "Show Transform Palette");
        toggle(m.hideColorPaletteItem, m.colorPalette, "Hide Color Palette", "Show Color Palette");
        toggle(m.hideLayerPaletteItem, m.layerPalette, "Hide Layer Palette", "Show Layer Palette");
    }

    @Test
    public void closingAPaletteFromItsWindowRelabelsItsItem() throws Exception {
        NewMandalaMaker m = Gui.app();
        JDialog[] palettes = {m.shapePalette, m.ringShapePalette, m.transformPalette, m.colorPalette, m.layerPalette};
        JMenuItem[] items = {m.hideShapePaletteItem, m.showRingShapePaletteItem, m.showTransformPaletteItem,
                m.hideColorPaletteItem, m.hideLayerPaletteItem};
        for (int i = 0; i < palettes.length; i++) {
            JDialog p = palettes[i];
            // A hidden palette is shown first so there is a window to close.
            if (!p.isShowing()) Gui.onEdt(items[i]::doClick);
            Gui.onEdt(() -> p.dispatchEvent(new WindowEvent(p, WindowEvent.WINDOW_CLOSING)));
            assertFalse(p.isShowing());
            assertTrue(items[i].getText(), items[i].getText().startsWith("Show"));
            // Indices 1 and 2, the ringshape and transform palettes, are left closed as at start;
            // the other three are reopened.
            if (i != 1 && i != 2) Gui.onEdt(items[i]::doClick);
        }
    }

    @Test
    public void theRingshapeItemFollowsThePaletteWhenChoosingAShapeShowsOrHidesIt() throws Exception {
        // Uses Gui.fresh and ends by picking Star again, leaving the shape combo as the start
        // shows it.
        NewMandalaMaker m = Gui.fresh();
        // Choosing Planet shows the ringshape palette, and the menu item follows it.
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Planet");
        assertTrue(m.ringShapePalette.isShowing());
        assertEquals("Hide Ringshape Palette", m.showRingShapePaletteItem.getText());
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Circle");
        assertFalse(m.ringShapePalette.isShowing());
        assertEquals("Show Ringshape Palette", m.showRingShapePaletteItem.getText());
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Star");
    }

    @Test
    public void atStartTheTransformPaletteShowsWhatChoosingTheStarShows() throws Exception {
        NewMandalaMaker m = Gui.app();
        TransformPalette t = m.transformPalette;
        SliderPanel[] sliders = {t.stepsSlider, t.rotationSlider, t.radiusSlider, t.sharpnessSlider, t.sizeSlider, t.starRotationSlider};
        String[] atStart = new String[6];
        for (int i = 0; i < 6; i++) atStart[i] = shown(sliders[i]);
        // Choosing another shape and then Star again must give each transform slider the same
        // title, range and enabled state as at start.
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Circle");
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Star");
        for (int i = 0; i < 6; i++) assertEquals(atStart[i], shown(sliders[i]));
    }

    /** A slider's title, range and whether it is enabled. */
    private static String shown(SliderPanel s) {
        // Gives text such as "Rotation 0..60 true", so one string comparison covers all three
        // properties.
        return ((TitledBorder) s.getBorder()).getTitle() + " " + s.slider.getMinimum() + ".." + s.slider.getMaximum() + " " + s.isEnabled();
    }

    @Test
    public void manualItemStartsTheBrowserWithTheManualsAddress() throws Exception {
        NewMandalaMaker m = Gui.app();
        // a stand-in browser, first on the test PATH, records the address it is given
        Path bin = Paths.get(System.getProperty("user.dir"), "..", "test-bin").normalize();
        Files.createDirectories(bin);
        Path record = bin.resolve("address");
        Files.deleteIfExists(record);
        Path browser = bin.resolve("firefox");
        // The script writes its first argument into the record file; record is an absolute path
        // because bin comes from user.dir.
        Files.write(browser, ("#!/bin/sh\necho \"$1\" > " + record + "\n").getBytes());
        // Executable bits let the script run; setPosixFilePermissions throws on a file system
        // without POSIX attributes.
        Files.setPosixFilePermissions(browser, PosixFilePermissions.fromString("rwxr-xr-x"));
        // The first item of the fifth menu bar menu.
        JMenuItem manual = m.getJMenuBar().getMenu(4).getItem(0);
        Gui.onEdt(manual::doClick);
        // Polls up to 100 times 50 ms, five seconds, for the file; the extra 100 ms lets the
        // script finish writing after the file appears.
        for (int i = 0; i < 100 && !Files.exists(record); i++) Thread.sleep(50);
        Thread.sleep(100);
        assertEquals("http://www.mandala-site.example/mm2/MandalaMaker-Manual/manual.html",
                new String(Files.readAllBytes(record)).trim());
    }

    @Test
    public void openFileEventReachesOpenFileThroughFilenameAction() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        File f = new File(Gui.documents(), "red.mmk");
        // A three-line document; the opening must report its third line as both the paint name and
        // the file record's background.
        Files.write(f.toPath(), "MandalaMaker(2.0)\n0\nPTSTRG(2.0)!100!-65536\n".getBytes());
        // bound as NewMandalaMaker binds it to the application menu
        FilenameAction action = new FilenameAction("handleOpenFile", m,
                m.getClass().getDeclaredMethod(Messages.getMessage("MacMandalaMaker.21"), String.class));
        Gui.onEdt(() -> action.handle(new MenuBinder.FileEvent(f.getPath())));
        // Gui.settle lets the work queued by the open finish before the checks.
        Gui.settle();
        assertEquals("PTSTRG(2.0)!100!-65536", m.document.getPaintName());
        assertEquals("PTSTRG(2.0)!100!-65536", m.fileManager.record.background);
    }

    @Test
    public void quitAndAboutAnswerTheApplicationMenu() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        // a changed drawing: quitting asks first, and Cancel keeps the program running
        Gui.onEdt(() -> m.fileManager.unchanged = false);
        boolean[] quit = {true};
        // quit blocks on its dialog, so it runs through Gui.later while Gui.answer clicks Cancel
        // in the dialog whose text contains the given phrase; quit[0] starts true so false proves
        // quit returned false.
        Gui.later(() -> quit[0] = m.quit());
        Gui.answer("Cancel", "save your Mandala");
        assertFalse(quit[0]);
        Gui.onEdt(() -> m.fileManager.unchanged = true);
        Gui.later(m::about);
        // The about dialog is the JDialog owned by the main window that holds a SplashPanel.
        JDialog about = (JDialog) Gui.await(w -> w instanceof JDialog && w.getOwner() == m
                && Gui.find(w, com.jalvatia.ui.SplashPanel.class, x -> true) != null);
        Gui.onEdt(Gui.find(about, javax.swing.JButton.class, b -> "OK".equals(b.getText()))::doClick);
        assertFalse(about.isShowing());
    }
}
