/*
 * Exercises the File menu jobs on the main window: new, clear, open from the menu, from a drop or
 * from a path, save and save as, export, print and closing. A job whose dialogs block is started
 * on a separate thread through Gui.edt or Gui.bg. The test answers each question by its text in
 * the order it appears, and Gui.join waits for the job before the assertions. Drawings are built
 * by clicking the status bar's New Shape button, and export and print results are checked by
 * reading back image files and pixels.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;

import org.junit.Test;

import com.jalvatia.geometry.NumberField;
import com.jalvatia.ui.ProgressDialog;

/** File menu jobs: new, open (menu and drop), save, save as, export, print, and closing. */
public class DrawingFileTest {

    /**
     * At most 200 tries 50 ms apart, about 10 s. met keeps the last result, so the assertion fails
     * only if the condition never held.
     */
    static void poll(BooleanSupplier c) throws Exception {
        boolean met = false;
        for (int i = 0; i < 200 && !(met = c.getAsBoolean()); i++) Thread.sleep(50);
        assertTrue(met);
        Gui.settle();
    }

    /** A fresh drawing with n shapes added by the status bar's New Shape button. */
    static NewMandalaMaker drawing(int n) throws Exception {
        return add(Gui.fresh(), n);
    }

    static NewMandalaMaker add(NewMandalaMaker m, int n) throws Exception {
        // The button is found once by its exact text and clicked n times. Each click adds one
        // shape, so n shapes are added.
        JButton newShape = Gui.find(m.getContentPane(), JButton.class, b -> "New Shape".equals(b.getText()));
        for (int i = 0; i < n; i++) Gui.onEdt(newShape::doClick);
        Gui.settle();
        return m;
    }

    @Test
    public void newAsksToSaveTheChangedDrawingThenStartsAnEmptyOne() throws Exception {
        NewMandalaMaker m = drawing(2);
        Thread t = Gui.edt(Gui.item(m, "New")::doClick);
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.join(t);
        assertEquals(0, m.document.size());
        // The file manager's record empties along with the document, so a later save cannot write
        // the old shapes.
        assertEquals(0, m.fileManager.record.shapes.size());
        assertTrue(m.document.getName().startsWith("untitled"));
        assertEquals("new", m.document.getDescription());
        // a changed background alone is a change to ask about
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        t = Gui.edt(Gui.item(m, "New")::doClick);
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.join(t);
    }

    @Test
    public void cancelAtTheSaveQuestionKeepsTheDrawing() throws Exception {
        NewMandalaMaker m = drawing(2);
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        String name = m.document.getName();
        // Each job meets the save question. CMYK first asks to confirm the mode change. Cancel
        // must leave the shapes, the record, the name and both paints as they were.
        for (String job : new String[] {"New", "Clear Canvas", "CMYK Colors"}) {
            Thread t = Gui.edt(Gui.item(m, job)::doClick);
            if (job.startsWith("CMYK")) Gui.answer("Yes", "To change color modes");
            Gui.answer("Cancel", "Do you want to save your Mandala?");
            Gui.join(t);
            assertEquals(2, m.document.size());
            assertEquals(2, m.fileManager.record.shapes.size());
            assertEquals(name, m.document.getName());
            assertEquals(Color.red, m.colorPalette.backSwatch.paint);
            // assertSame: the foreground paint is the very Color.black constant, untouched by a
            // cancelled job.
            assertSame(Color.black, m.colorModel.getForegroundPaint());
        }
        assertTrue(Gui.item(m, "RGB Colors").isSelected());
        // No clears the drawing with its selection, so nothing is left to delete
        Thread t = Gui.edt(Gui.item(m, "Clear Canvas")::doClick);
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.join(t);
        // Both menu items are disabled, so no selection survived the clear.
        assertFalse(Gui.item(m, "Can't Delete").isEnabled());
        assertFalse(Gui.item(m, "Deselect").isEnabled());
    }

    @Test
    public void saveAsSaveAndOpenBringBackTheShapes() throws Exception {
        NewMandalaMaker m = drawing(2);
        File f = new File(Gui.documents(), "two.mmk");
        // Deleted first so a file left by an earlier run cannot satisfy the assertions.
        f.delete();
        Thread t = Gui.bg(Gui.item(m, "Save As")::doClick);
        Gui.answerFile(f.getName());
        Gui.join(t);
        List<String> lines = Files.readAllLines(f.toPath());
        // File layout: a header line, the shape count, the background paint name, then one line
        // per shape, equal to the record's lines.
        assertEquals(Arrays.asList("MandalaMaker(2.0)", "2", m.document.getPaintName()), lines.subList(0, 3));
        assertEquals(m.fileManager.record.shapes, lines.subList(3, 5));
        assertEquals("two", m.document.getName());
        // once named, Save writes the same file without asking
        add(m, 1);
        Gui.join(Gui.bg(Gui.item(m, "Save")::doClick));
        // The second line is the count, now 3 after one more shape.
        assertEquals("3", Files.readAllLines(f.toPath()).get(1));
        Object[] saved = m.fileManager.record.shapes.toArray();

        // opening over a changed drawing asks once whether to save it
        add(m, 2);
        t = Gui.edt(Gui.item(m, "Open")::doClick);
        // The drawing now has a name, so the question quotes the file rather than "your Mandala".
        Gui.answer("No", "Do you want to save changes to \"two.mmk\"?");
        Gui.answerFile(f.getName());
        Gui.join(t);
        assertEquals(3, m.document.size());
        // the same shapes in the same order; only key 56, shown as selected, is not kept
        for (int i = 0; i < 3; i++)
            assertEquals(((String) saved[i]).replaceAll(":56=3%\\w+", ""), m.document.getShape(i).serialize().replaceAll(":56=3%\\w+", ""));
        assertEquals("two.mmk", m.document.getName());
        assertEquals("saved", m.document.getDescription());
    }

    @Test
    public void aMandalaFileDroppedOnTheCanvasOpens() throws Exception {
        NewMandalaMaker m = drawing(2);
        File f = new File(Gui.documents(), "dropped.mmk");
        // A hand-built file with the same layout: one shape, taken from the current record, on a
        // red background.
        Files.write(f.toPath(), (String.join("\n", "MandalaMaker(2.0)", "1", PaintCodec.encodePaint(Color.red),
                m.fileManager.record.getShape(1)) + "\n").getBytes());
        // The drop is delivered straight to the canvas's drop target on a job thread, since it
        // raises the save question.
        Thread t = Gui.edt(() -> m.canvas.getDropTarget().drop(drop(m, f)));
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.join(t);
        assertEquals(1, m.document.size());
        assertEquals(Color.red, PaintCodec.decodePaint(m.document.getPaintName()));
        assertEquals("dropped.mmk", m.document.getName());
        // a dropped colour set or other file is refused with a note
        t = Gui.edt(() -> m.canvas.getDropTarget().drop(drop(m, new File("set.mmc"))));
        Gui.answer("OK", "This is a color set.");
        Gui.join(t);
        assertEquals(1, m.document.size());
    }

    /** A drop of the file as the system's drag and drop hands it to the canvas. */
    static DropTargetDropEvent drop(NewMandalaMaker m, File f) {
        // Drop point (5, 5); action and source actions 1 are DnDConstants.ACTION_COPY. Both
        // flavour checks accept anything, and the transferable hands over a one-file list as
        // javaFileListFlavor, the form a file dragged from the desktop takes.
        return new DropTargetDropEvent(m.canvas.getDropTarget().getDropTargetContext(), new Point(5, 5), 1, 1) {
            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return true;
            }

            @Override
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return true;
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        return Arrays.asList(f);
                    }
                };
            }
        };
    }

    @Test
    public void theReaderRefusesAFileThatIsNotAMandala() throws Exception {
        NewMandalaMaker m = drawing(1);
        File bad = new File(Gui.documents(), "notes.mmk");
        // No MandalaMaker header, so the reader refuses it and the drawing keeps its one shape.
        Files.write(bad.toPath(), "Shopping list\n2\n".getBytes());
        Thread t = Gui.edt(() -> m.openFile(bad.getPath()));
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.answer("OK", "It is not a MandalaMaker file.");
        Gui.join(t);
        assertEquals(1, m.document.size());
        // the older format is only read after the user agrees to convert it
        Files.write(bad.toPath(), "MandalaMaker\n0\n-1\n\n".getBytes());
        // A one-element array lets the lambda on the job thread report openFile's result.
        boolean[] opened = {true};
        t = Gui.edt(() -> opened[0] = m.fileManager.openFile(bad));
        // the refused file left the drawing changed, so it is offered for saving again
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.answer("No", "earlier version of MandalaMaker");
        Gui.join(t);
        assertFalse(opened[0]);
        // an empty file is refused with a note too
        Files.write(bad.toPath(), new byte[0]);
        t = Gui.edt(() -> m.openFile(bad.getPath()));
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.answer("OK", "An error was encountered.");
        Gui.join(t);
        assertEquals(1, m.document.size());
        // converted, the older file is saved under a new name, which opens again
        Files.write(bad.toPath(), "MandalaMaker\n0\n-1\n\n".getBytes());
        // Same older file, now accepted: Yes converts it and asks for a new file name, and the
        // converted file then opens under that name.
        t = Gui.bg(() -> opened[0] = m.fileManager.openFile(bad));
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.answer("Yes", "earlier version of MandalaMaker");
        File converted = Gui.answerFile("converted.mmk");
        Gui.join(t);
        assertTrue(opened[0]);
        // Reloading resets the document to empty, so the later size check proves the converted
        // file opened.
        Gui.onEdt(m.document::loadDocument);
        assertEquals(0, m.document.size());
        Gui.join(Gui.edt(() -> m.openFile(converted.getPath())));
        assertEquals("converted.mmk", m.document.getName());
    }

    @Test
    public void openingAFileThatIsNotADrawingChangesNothing() throws Exception {
        NewMandalaMaker m = drawing(2);
        String name = m.document.getName();
        Files.write(new File(Gui.documents(), "list.txt").toPath(), "Shopping list\n".getBytes());
        Thread t = Gui.edt(Gui.item(m, "Open")::doClick);
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.answerFile("list.txt");
        Gui.answer("OK", "It is not a MandalaMaker file.");
        Gui.join(t);
        assertEquals(name, m.document.getName());
        assertEquals(2, m.fileManager.record.shapes.size());
        // still unsaved, so Save asks for a name rather than writing over the text file
        assertEquals("unsaved", m.document.getDescription());
    }

    @Test
    public void exportWritesEachFormatAtTheChosenSizeAndResolution() throws Exception {
        NewMandalaMaker m = drawing(2);
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        for (String type : new String[] {"JPEG", "PNG", "GIF"}) {
            // JPEG is written with the .jpg extension, and the other types use their own names in
            // lower case.
            File f = new File(Gui.documents(), "out." + type.toLowerCase().replace("jpeg", "jpg"));
            f.delete();
            ExportDialog d = exportDialog(m, type, 150, "300");
            Thread t = Gui.bg(() -> Gui.find(d, JButton.class, b -> "Export".equals(b.getText())).doClick());
            Gui.answerFile(f.getName());
            Gui.answer("OK", "Your mandala has been exported.");
            Gui.join(t);
            ImageInputStream in = ImageIO.createImageInputStream(f);
            ImageReader r = ImageIO.getImageReaders(in).next();
            r.setInput(in);
            assertEquals(300, r.getWidth(0));
            assertEquals(300, r.getHeight(0));
            // The pixel at (3, 3) lies in the red background. Tolerances allow for JPEG's lossy
            // colours.
            Color corner = new Color(r.read(0).getRGB(3, 3));
            assertTrue(corner.getRed() > 240 && corner.getGreen() + corner.getBlue() < 20);
            // In the standard javax_imageio_1.0 tree, HorizontalPixelSize is millimetres per
            // pixel, so 25.4 divided by it gives dots per inch. At 150 dpi it holds about 0.169.
            IIOMetadataNode size = (IIOMetadataNode) ((IIOMetadataNode) r.getImageMetadata(0)
                    .getAsTree("javax_imageio_1.0")).getElementsByTagName("HorizontalPixelSize").item(0);
            // GIF is held at 72 dpi and keeps no resolution
            if (type.equals("GIF")) assertEquals(null, size);
            else assertEquals(150, 25.4 / Double.parseDouble(size.getAttribute("value")), 0.5);
            in.close();
        }
    }

    @Test
    public void exportAndPrintShowAGridAndAMatrix() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        AbstractButton deselect = ShapePaletteTest.button(m.getContentPane(), "Deselect");
        // The grid is given green fill and the matrix blue (slot 2), and each is deselected after
        // adding so the next paint change does not alter it.
        Color[] inside = {Color.green, Color.blue};
        String[] shapes = {"Grid of Shapes", "Matrix of Shapes"};
        for (int i = 0; i < 2; i++) {
            ShapePaletteTest.pick(m.shapePalette.shapeCombo, shapes[i]);
            Color paint = inside[i];
            Gui.onEdt(() -> m.colorPalette.acceptPaintAt(paint, 2));
            add(m, 1);
            Gui.onEdt(deselect::doClick);
        }
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Star");
        File f = new File(Gui.documents(), "lattices.png");
        ExportDialog d = exportDialog(m, "PNG", 72, "600");
        Thread t = Gui.bg(() -> Gui.find(d, JButton.class, b -> "Export".equals(b.getText())).doClick());
        Gui.answerFile(f.getName());
        Gui.answer("OK", "Your mandala has been exported.");
        Gui.join(t);
        BufferedImage page = printed(m);
        for (BufferedImage img : new BufferedImage[] {ImageIO.read(f), page})
            for (Color c : inside)
                assertTrue(c.toString(), Arrays.stream(img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()))
                        .anyMatch(p -> (p & 0xffffff) != 0 && (p & ~c.getRGB()) == 0));
    }

    @Test
    public void theExportProgressShowsAStepThatComesWhileTheLastIsShown() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        // built and fed from the export's own thread, as the canvas does
        ProgressDialog p = new ProgressDialog(m, m, "Creating Export Image", "This may take a while.", "Preparing to export\u2026", 3);
        JProgressBar bar = Gui.find(p, JProgressBar.class, x -> true);
        // The listener sends step 2 from inside the change that step 1 caused. The poll then
        // proves the bar reaches 2 and does not stop at the step shown first.
        bar.addChangeListener(e -> {
            if (bar.getValue() == 1) p.setProgress(2, "Exporting Star\u2026");
        });
        p.setVisible(true);
        p.setProgress(1, "Exporting background\u2026");
        poll(() -> bar.getValue() == 2);
        p.dispose();
    }

    /** Opens Export Image… and sets its type, resolution and size in pixels. */
    static ExportDialog exportDialog(NewMandalaMaker m, String type, int dpi, String pixels) throws Exception {
        // Clicked from a background thread because the dialog is modal. The poll waits until the
        // window stores the dialog and shows it.
        Gui.bg(Gui.item(m, "Export Image")::doClick);
        poll(() -> m.exportDialog != null && m.exportDialog.isShowing());
        ExportDialog d = m.exportDialog;
        Gui.onEdt(() -> {
            d.fileTypeBox.setSelectedItem(type);
            // The unit combo is found as the one whose first item is "pixels", so the size below
            // is read in pixels.
            Gui.find(d, JComboBox.class, b -> "pixels".equals(b.getItemAt(0))).setSelectedItem("pixels");
            // Resolution is set only when the box is enabled; for GIF it is disabled.
            if (d.resolutionBox.isEnabled()) d.resolutionBox.setSelectedItem(dpi);
            Gui.find(d, NumberField.class, x -> true).setText(pixels);
        });
        return d;
    }

    @Test
    public void exportRefusesASizeBeyondItsCapacity() throws Exception {
        NewMandalaMaker m = drawing(1);
        ExportDialog d = exportDialog(m, "PNG", 600, "6001");
        // The field's text reached the dialog as 6001 pixels before Export is pressed.
        assertEquals(6001, d.pixelSize);
        Thread t = Gui.bg(() -> Gui.find(d, JButton.class, b -> "Export".equals(b.getText())).doClick());
        Gui.answer("OK", "beyond my capacity");
        Gui.join(t);
        // After the refusal note the dialog stays open, and Cancel is needed to close it.
        assertTrue(d.isShowing());
        Gui.onEdt(() -> Gui.find(d, JButton.class, b -> "Cancel".equals(b.getText())).doClick());
        poll(() -> !d.isShowing());
    }

    @Test
    public void printDeselectsAndPrintsTheDrawingOnOnePage() throws Exception {
        NewMandalaMaker m = drawing(1);
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        assertEquals(0, m.document.getSelectedIndex());
        Thread t = Gui.bg(Gui.item(m, "Print")::doClick);
        // this machine has no printer: the page dialog says so and printing goes no further
        Gui.answer("OK", "No print service found.");
        // The same note appears twice before the job ends, once for the page dialog and once for
        // printing.
        Gui.answer("OK", "No print service found.");
        Gui.join(t);
        assertEquals(-1, m.document.getSelectedIndex());
        // what the canvas prints: the drawing in a square centred on the page
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        assertEquals(Printable.PAGE_EXISTS, m.canvas.print(page.getGraphics(), format, 0));
        // 230 points left of centre, x = 76, lies inside the 468-point square that runs from 72 to
        // 540, and shows the red background.
        assertEquals(Color.red.getRGB(), page.getRGB(306 - 230, 396));
        // 250 points above centre, y = 146, lies above the square's top at 162, so the image's
        // initial black remains.
        assertEquals(0, page.getRGB(306, 396 - 250) & 0xffffff);
        assertEquals(Printable.NO_SUCH_PAGE, m.canvas.print(page.getGraphics(), format, 1));
    }

    /** The page as the canvas prints it on white paper, from a graphics whose colour starts black. */
    static BufferedImage printed(NewMandalaMaker m) {
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics g = page.getGraphics();
        // A new image's graphics starts white, so this fills the page as white paper before the
        // colour is set to black.
        g.fillRect(0, 0, 612, 792);
        g.setColor(Color.black);
        m.canvas.print(g, new PageFormat(), 0);
        return page;
    }

    @Test
    public void aClearedBackgroundPrintsAsBarePaper() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        ColourTest.release(m.colorPalette.backSwatch, 0);
        ColourTest.choose("Clear Paint");
        // With no background paint the centre of the square shows the white paper.
        assertEquals(Color.white.getRGB(), printed(m).getRGB(306, 396));
    }

    @Test
    public void aPrintedGridCoversThePrintedSquareAndStaysInIt() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Grid of Shapes");
        add(m, 1);
        Gui.onEdt(ShapePaletteTest.button(m.getContentPane(), "Deselect")::doClick);
        ShapePaletteTest.pick(m.shapePalette.shapeCombo, "Star");
        BufferedImage page = printed(m);
        // the square is 468 pt at (72, 162); the lattice reaches its lower right quarter and no further
        for (int y = 0; y < 792; y++)
            for (int x = 0; x < 612; x++)
                if (x < 72 || x >= 540 || y < 162 || y >= 630)
                    assertEquals(x + "," + y, Color.white.getRGB(), page.getRGB(x, y));
        // The lower-right quarter runs from the centre (306, 396) for 234 points each way,
        // reaching 540 and 630. Some pixel there must be painted.
        assertTrue(Arrays.stream(page.getRGB(306, 396, 234, 234, null, 0, 234)).anyMatch(p -> p != Color.white.getRGB()));
    }

    @Test
    public void closingTheWindowAsksToSaveAChangedDrawing() throws Exception {
        NewMandalaMaker m = drawing(1);
        // a changed drawing is what makes closing ask; Cancel keeps the program running
        assertFalse(m.fileManager.unchanged);
        Thread t = Gui.bg(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING)));
        Gui.answer("Cancel", "Do you want to save your Mandala?");
        Gui.join(t);
        assertTrue(m.isShowing());
        assertEquals(1, m.document.size());
        // so does Yes, then Cancel in the file dialog
        t = Gui.bg(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING)));
        Gui.answer("Yes", "Do you want to save your Mandala?");
        // Cancelling the file dialog aborts the save, and the close with it, so the window stays
        // up.
        Gui.cancelFile();
        Gui.join(t);
        assertTrue(m.isShowing());
    }
}
