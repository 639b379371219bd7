/*
 * Drives the shared main window through its menus, palettes and canvas on the Swing event thread,
 * then checks the document, the file manager's record and the menu texts. Each test gets the
 * window from Gui.fresh or DrawingFileTest.drawing, acts, and waits with Gui.settle before
 * asserting, because the canvas draws on a thread of its own. An action that opens a confirm
 * dialog runs through Gui.edt on a separate thread, so the test thread can answer the dialog with
 * Gui.answer and then join that thread. Menu items are looked up by the start of their text, and
 * that text follows the undo and redo state, so each lookup also checks the state.
 */
package com.jalvatia.mandala;

import static com.jalvatia.mandala.DrawingFileTest.drawing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.shape.Shape;

/** Edit menu jobs, the status bar's buttons and selecting and dragging on the canvas. */
public class EditHistoryTest {

    /**
     * Presses the item on the event thread and then settles, so whatever the press queued, canvas
     * drawing included, is done before the caller asserts.
     */
    static void click(JMenuItem item) throws Exception {
        Gui.onEdt(item::doClick);
        Gui.settle();
    }

    /**
     * Sends a synthetic button-1 event straight to the component with a click count of one,
     * cutting the point to whole pixels; dispatchEvent needs no real pointer, and drags pass
     * BUTTON1_DOWN_MASK as modifiers.
     */
    static void mouse(Component c, int id, Point2D p, int modifiers) throws Exception {
        Gui.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers,
                (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * Decodes the paint string the document keeps rather than reading pixels; the cast holds only
     * while a plain colour is set.
     */
    static Color background(NewMandalaMaker m) {
        return (Color) PaintCodec.decodePaint(m.document.getPaintName());
    }

    @Test
    public void undoAndRedoABackgroundChange() throws Exception {
        NewMandalaMaker m = drawing(1);
        Color before = background(m);
        // The first undo takes back only this change and leaves the shape added by drawing(1)
        // beneath it on the history.
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        click(Gui.item(m, "Undo Change Background Paint"));
        assertEquals(before, background(m));
        // the shape added before it is next
        assertTrue(Gui.item(m, "Undo Add Shape").isEnabled());
        // After redo the redo side is empty, so the item reads "Can't Redo" and is disabled.
        click(Gui.item(m, "Redo Change Background Paint"));
        assertEquals(Color.red, background(m));
        assertFalse(Gui.item(m, "Can't Redo").isEnabled());
    }

    @Test
    public void anAddedShapeIsUndoneAfterTheEarlierStepsAndRedone() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Color before = background(m);
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        DrawingFileTest.add(m, 1);
        // Undo runs newest first: the shape goes before the background change, and the document
        // and the record both drop it.
        click(Gui.item(m, "Undo Add Shape"));
        assertEquals(0, m.document.size());
        assertEquals(0, m.fileManager.record.shapes.size());
        click(Gui.item(m, "Undo Change Background Paint"));
        assertEquals(before, background(m));
        // Redo replays in the opposite order: the background first, then the shape.
        click(Gui.item(m, "Redo Change Background Paint"));
        click(Gui.item(m, "Redo Add Shape"));
        assertEquals(1, m.document.size());
        assertEquals(1, m.fileManager.record.shapes.size());
    }

    @Test
    public void deleteSelectedAsksFirstAndIsUndoneAndRedone() throws Exception {
        NewMandalaMaker m = drawing(2);
        Shape second = m.document.getShape(1);
        // The item's text names the selected shape, which is the last one added, so this prefix
        // matches only while that shape is selected.
        JMenuItem delete = Gui.item(m, "Delete selected " + second.getDisplayName());
        // Runs on a thread of its own because doClick does not return until the confirm dialog is
        // answered.
        Thread t = Gui.edt(delete::doClick);
        Gui.answer("No", "Are you sure you want to delete");
        Gui.join(t);
        // "No" leaves both shapes in place, so the same item can be pressed again.
        assertEquals(2, m.document.size());
        t = Gui.edt(delete::doClick);
        Gui.answer("Yes", "Are you sure you want to delete");
        Gui.join(t);
        assertEquals(1, m.document.size());
        assertEquals(1, m.fileManager.record.shapes.size());
        // With nothing selected after the delete, the same item now reads "Can't Delete".
        assertEquals("Can't Delete", delete.getText());
        click(Gui.item(m, "Undo Delete Shape"));
        // Undo puts the same Shape object back at index 1, and the record gets its entry back.
        assertSame(second, m.document.getShape(1));
        assertEquals(2, m.fileManager.record.shapes.size());
        click(Gui.item(m, "Redo Delete Shape"));
        assertEquals(1, m.document.size());
    }

    @Test
    public void aNewEditLeavesNothingToRedo() throws Exception {
        NewMandalaMaker m = drawing(3);
        JMenuItem delete = Gui.item(m, "Delete selected");
        // Two passes. The first deletes and then undoes, which leaves a redo. The second delete is
        // a new edit, and it must empty the redo side.
        for (int i = 0; i < 2; i++) {
            Thread t = Gui.edt(delete::doClick);
            Gui.answer("Yes", "Are you sure you want to delete");
            Gui.join(t);
            if (i == 0) click(Gui.item(m, "Undo Delete Shape"));
        }
        assertFalse(Gui.item(m, "Can't Redo").isEnabled());
        // The same holds after an undo of another kind: setting blue after undoing red leaves no
        // redo of red.
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        click(Gui.item(m, "Undo Change Background Paint"));
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.blue, 3));
        assertFalse(Gui.item(m, "Can't Redo").isEnabled());
    }

    @Test
    public void aClearedBackgroundLeavesTheCanvasBare() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(Color.red, 3));
        // A release on the back swatch opens its menu, and Clear Paint leaves no background paint
        // at all.
        ColourTest.release(m.colorPalette.backSwatch, 0);
        ColourTest.choose("Clear Paint");
        // Paints the canvas into an off-screen image instead of reading the screen, so the pixel
        // check does not depend on what is showing.
        BufferedImage shot = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Gui.onEdt(() -> m.canvas.paint(shot.getGraphics()));
        // the checkerboard under an empty background
        assertEquals(Color.white.getRGB(), shot.getRGB(5, 5));
    }

    @Test
    public void aGradientBackgroundStaysCentredWhenTheCanvasIsResized() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        // The gradient is given around the origin, red there and blue at distance 10; the canvas
        // must place it at its own centre, where the red is checked below.
        Gui.onEdt(() -> m.colorPalette.acceptPaintAt(new RadialGradient(new Point(), Color.red, new Point(0, 10), Color.blue), 3));
        Dimension size = m.getSize();
        // Shrinks the window by 200 pixels each way and lays it out again, so the canvas has a new
        // size before the shot.
        Gui.onEdt(() -> {
            m.setSize(size.width - 200, size.height - 200);
            m.validate();
        });
        Gui.settle();
        Dimension c = m.canvas.getSize();
        BufferedImage shot = new BufferedImage(c.width, c.height, BufferedImage.TYPE_INT_RGB);
        Gui.onEdt(() -> m.canvas.paint(shot.getGraphics()));
        // Puts the old size back for the later tests that share this window.
        Gui.onEdt(() -> {
            m.setSize(size);
            m.validate();
        });
        Gui.settle();
        // Red above 200 at the new centre shows that the gradient's red end followed the canvas
        // centre after the resize.
        assertTrue(new Color(shot.getRGB(c.width / 2, c.height / 2)).getRed() > 200);
    }

    @Test
    public void deselectAndClearCanvas() throws Exception {
        NewMandalaMaker m = drawing(2);
        JMenuItem deselect = Gui.item(m, "Deselect");
        assertTrue(deselect.isEnabled());
        click(deselect);
        // Deselect sets the index to -1 and then disables itself, since nothing is left to
        // deselect.
        assertEquals(-1, m.document.getSelectedIndex());
        assertFalse(deselect.isEnabled());
        // Clear Canvas first asks whether to save; "No" clears without saving and empties the
        // document and the record.
        Thread t = Gui.edt(Gui.item(m, "Clear Canvas")::doClick);
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.join(t);
        assertEquals(0, m.document.size());
        assertEquals(0, m.fileManager.record.shapes.size());
    }

    @Test
    public void statusBarNewShapeAddsAndSelectsDeselectClears() throws Exception {
        NewMandalaMaker m = drawing(1);
        // drawing(1) leaves its single shape selected at index 0.
        assertEquals(0, m.document.getSelectedIndex());
        DrawingFileTest.add(m, 1);
        assertEquals(2, m.document.size());
        assertEquals(1, m.document.getSelectedIndex());
        // Adding a second shape selects it at index 1, and the first shape's data then reports not
        // visible.
        assertFalse(m.document.getShape(0).getData().isVisible());
        // The status bar's Deselect button, found by its text among the content pane's buttons.
        Gui.onEdt(Gui.find(m.getContentPane(), JButton.class, b -> "Deselect".equals(b.getText()))::doClick);
        assertEquals(-1, m.document.getSelectedIndex());
        // The status label is searched on the event thread and must show the count with no
        // selection.
        assertTrue(Gui.get(() -> Gui.find(m.getContentPane(), JLabel.class,
                l -> l.getText().equals("2 shapes - no selection")) != null));
    }

    @Test
    public void undoKeepsTheLastFiveStepsOfTheDrawingInHand() throws Exception {
        NewMandalaMaker m = drawing(1);
        // Seven changes on top of the added shape. Only five are kept: undoing from magenta runs
        // through blue, cyan, green and yellow to orange, and after that undo is spent.
        Color[] colors = {Color.red, Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta};
        for (Color c : colors) Gui.onEdt(() -> m.colorPalette.acceptPaintAt(c, 3));
        for (int i = 0; i < 5; i++) click(Gui.item(m, "Undo"));
        assertEquals(Color.orange, background(m));
        assertFalse(Gui.item(m, "Can't Undo").isEnabled());
        assertFalse(m.document.canUndo());
        // a new drawing starts a new history: the old one's delete is not undone into it
        Gui.onEdt(() -> m.document.setProperty(13, 0));
        // New asks whether to save; "No" starts an empty drawing with a history of its own.
        Thread t = Gui.edt(Gui.item(m, "New")::doClick);
        Gui.answer("No", "Do you want to save your Mandala?");
        Gui.join(t);
        // One undo in the new history leaves nothing more to undo and still no shapes, so nothing
        // of the old drawing returned.
        click(Gui.item(m, "Undo Change Background Paint"));
        assertFalse(m.document.canUndo());
        assertEquals(0, m.document.size());
    }

    @Test
    public void aMoveOutOfRangeIsRefused() throws Exception {
        NewMandalaMaker m = drawing(2);
        Shape first = m.document.getShape(0);
        // In a two-shape drawing the valid indices are 0 and 1; a move naming 2 or -1 is refused.
        assertTrue(m.document.isValidMove(new LayerMove(1, 0)));
        assertFalse(m.document.isValidMove(new LayerMove(0, 2)));
        assertFalse(m.document.isValidMove(new LayerMove(-1, 0)));
        // Sent as a property change, the refused move returns false, keeps the order and records
        // no step, so the newest undo is still the add made by drawing(2).
        assertFalse(Gui.get(() -> m.document.setProperty(12, new LayerMove(0, 2))));
        assertSame(first, m.document.getShape(0));
        assertEquals("Add Shape", m.document.getUndoName());
    }

    @Test
    public void clickingOnTheCanvasSelectsAndDraggingAHandleResizes() throws Exception {
        NewMandalaMaker m = Gui.fresh();
        // an interior paint, so the whole inside of a shape takes a click
        Gui.onEdt(() -> m.document.acceptPaintAt(Color.yellow, 2));
        // The second shape covers the first shape's centre, so a click there lands in both shapes.
        DrawingFileTest.add(m, 2);
        Gui.onEdt(() -> m.document.setProperty(9, null));
        Point2D centre = m.document.getShape(0).getData().getLocation();
        // A click at that centre selects the topmost shape that contains it; a click at 2,2,
        // outside every shape, clears the selection.
        mouse(m.canvas, MouseEvent.MOUSE_CLICKED, centre, 0);
        assertEquals("the top shape wins", 1, m.document.getSelectedIndex());
        mouse(m.canvas, MouseEvent.MOUSE_CLICKED, new Point(2, 2), 0);
        assertEquals(-1, m.document.getSelectedIndex());

        mouse(m.canvas, MouseEvent.MOUSE_CLICKED, centre, 0);
        Shape shape = m.document.getSelectedShape();
        // The value under key 2 before the drag, used to compare with the value after it.
        int radius = shape.getData().getInt(2);
        Rectangle2D h = shape.getHandles()[0];
        Point2D grip = new Point2D.Double(h.getCenterX(), h.getCenterY());
        // Reflects the centre through the grip, so the drop point is twice as far from the centre
        // as the grip; for example, centre 100,100 and grip 130,100 give 160,100.
        Point2D out = new Point2D.Double(2 * grip.getX() - centre.getX(), 2 * grip.getY() - centre.getY());
        // The drag at the grip picks up the handle, the next drag moves it, and the release ends
        // the resize.
        mouse(m.canvas, MouseEvent.MOUSE_DRAGGED, grip, InputEvent.BUTTON1_DOWN_MASK);
        mouse(m.canvas, MouseEvent.MOUSE_DRAGGED, out, InputEvent.BUTTON1_DOWN_MASK);
        mouse(m.canvas, MouseEvent.MOUSE_RELEASED, out, 0);
        Gui.settle();
        // Doubling the distance should double the value, within 3 to allow for pixel rounding of
        // the points.
        assertEquals(2 * radius, m.document.getSelectedShape().getData().getInt(2), 3);
        // The record's string for the shape must carry the new value, so the resize also reached
        // the record.
        assertTrue(m.fileManager.record.getShape(1).contains(":2=0%" + m.document.getSelectedShape().getData().getInt(2) + ":"));
    }
}
