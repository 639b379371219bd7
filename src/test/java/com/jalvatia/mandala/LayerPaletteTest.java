/*
 * Drives the layer palette of the shared main window with synthetic mouse and drop events and a
 * Robot, and checks that the palette's rows, the document's shape order and selection, the record
 * and the undo menu agree. rows reads the row components top first, so with n shapes row r stands
 * for shape n-1-r, and pick selects a row by sending it a release. A popup is opened by moving the
 * real pointer onto the palette's arrow and waiting until the palette reports a mouse position.
 * The popup's items run through Gui.edt so that their confirm dialogs can be answered.
 */
package com.jalvatia.mandala;

import static com.jalvatia.mandala.DrawingFileTest.drawing;
import static com.jalvatia.mandala.EditHistoryTest.click;
import static com.jalvatia.mandala.EditHistoryTest.mouse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

import com.jalvatia.geometry.ValueTransferable;
import com.jalvatia.shape.Shape;
import com.jalvatia.ui.AutoscrollPanel;
import com.jalvatia.ui.ImagePanel;
import com.jalvatia.ui.ShapePane;

/** The layer palette: rows run top first, the top row being the last shape. */
public class LayerPaletteTest {

    /**
     * Collects the rows on the event thread in the panel's component order; every component is
     * cast to ShapePane.
     */
    static List<ShapePane> rows(NewMandalaMaker m) throws Exception {
        List<ShapePane> rows = new ArrayList<>();
        AutoscrollPanel panel = Gui.find(m.layerPalette.getContentPane(), AutoscrollPanel.class, x -> true);
        Gui.onEdt(() -> {
            for (java.awt.Component c : panel.getComponents()) rows.add((ShapePane) c);
        });
        return rows;
    }

    /**
     * A release at 5,5 inside the row selects it; the settle lets the canvas redraw before the
     * caller asserts.
     */
    static void pick(NewMandalaMaker m, int row) throws Exception {
        mouse(rows(m).get(row), MouseEvent.MOUSE_RELEASED, new Point(5, 5), 0);
        Gui.settle();
    }

    @Test
    public void clickingARowSelectsItsShape() throws Exception {
        NewMandalaMaker m = drawing(3);
        assertEquals(3, rows(m).size());
        // Row 2 of three is the bottom row, so shape 0 is selected and the palette keeps that row
        // as its selected layer.
        pick(m, 2);
        assertEquals(0, m.document.getSelectedIndex());
        assertSame(rows(m).get(2), m.layerPalette.selectedLayer);
    }

    @Test
    public void draggingARowMovesItsShapeAndUndoRedoTheMove() throws Exception {
        NewMandalaMaker m = drawing(3);
        Shape bottom = m.document.getShape(0);
        String saved = m.fileManager.record.getShape(0);
        // the bottom row is dragged over the top row and dropped there
        DropTarget target = Gui.find(m.layerPalette.getContentPane(), AutoscrollPanel.class, x -> true).getDropTarget();
        Gui.onEdt(() -> {
            // The event subclass claims the palette's own data flavour, so the panel takes the
            // drag; action 2 is DnDConstants.ACTION_MOVE. The drop at the same point carries 2,
            // the index of the dragged bottom row.
            target.dragOver(new DropTargetDragEvent(target.getDropTargetContext(), new Point(10, 17), 2, 2) {
                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return flavor == ValueTransferable.dataFlavor;
                }
            });
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(10, 17), 2, 2) {
                @Override
                public Transferable getTransferable() {
                    return new ValueTransferable(2);
                }
            });
        });
        Gui.settle();
        // The same shape is now at index 2, and its saved string moved with it in the record,
        // unchanged.
        assertSame(bottom, m.document.getShape(2));
        assertEquals(saved, m.fileManager.record.getShape(2));
        // Undo and redo each put the order back in the document and the record alike; three rows
        // remain afterwards, so no row is doubled.
        click(Gui.item(m, "Undo Move Shape"));
        assertSame(bottom, m.document.getShape(0));
        assertEquals(saved, m.fileManager.record.getShape(0));
        click(Gui.item(m, "Redo Move Shape"));
        assertSame(bottom, m.document.getShape(2));
        assertEquals(3, rows(m).size());
    }

    @Test
    public void aRowDroppedOnTheHeaderLeavesTheRowsClickable() throws Exception {
        NewMandalaMaker m = drawing(2);
        ShapePane row = rows(m).get(1);
        // a drag started on the bottom row ends with the button let go over the header
        Point header = Gui.get(Gui.find(m.layerPalette.getContentPane(), JLabel.class, l -> "Shape".equals(l.getText()))::getLocationOnScreen);
        // The real pointer is placed over the header first, so that the real press and release
        // below happen there.
        Robot r = new Robot();
        r.mouseMove(header.x + 5, header.y + 5);
        mouse(row, MouseEvent.MOUSE_PRESSED, new Point(10, 10), InputEvent.BUTTON1_DOWN_MASK);
        // Synthetic drags climb from y 10 to -50 above the row; the test then waits until the
        // palette reports that a drag is under way.
        for (int y = 10; y > -60; y -= 10) mouse(row, MouseEvent.MOUSE_DRAGGED, new Point(10, y), InputEvent.BUTTON1_DOWN_MASK);
        DrawingFileTest.poll(() -> m.layerPalette.dragging);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Gui.settle();
        // After the drop, a plain release on row 1, the bottom row, must still select shape 0.
        pick(m, 1);
        assertEquals(0, m.document.getSelectedIndex());
    }

    /** Chooses an action of the palette's popup menu, opened by a press on its arrow. */
    static Thread popup(NewMandalaMaker m, String action) throws Exception {
        // The palette's ImagePanel is the arrow; the press is sent only after the palette sees the
        // pointer over it.
        ImagePanel arrow = Gui.find(m.layerPalette.getContentPane(), ImagePanel.class, x -> true);
        Point p = arrow.getLocationOnScreen();
        new Robot().mouseMove(p.x + arrow.getWidth() / 2, p.y + arrow.getHeight() / 2);
        DrawingFileTest.poll(() -> m.layerPalette.getMousePosition() != null);
        mouse(arrow, MouseEvent.MOUSE_PRESSED, new Point(5, 5), InputEvent.BUTTON1_DOWN_MASK);
        // The popup may show in a window of its own, so every showing window is searched for a
        // showing popup menu.
        for (Window w : Window.getWindows()) {
            JPopupMenu menu = w.isShowing() ? Gui.find(w, JPopupMenu.class, x -> x.isShowing()) : null;
            if (menu == null) continue;
            JMenuItem it = Gui.find(menu, JMenuItem.class, x -> action.equals(x.getText()));
            // released on the item, as a click ends; the delete confirm runs on this thread
            return Gui.edt(() -> it.dispatchEvent(new MouseEvent(it, MouseEvent.MOUSE_RELEASED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        }
        throw new AssertionError("no popup menu");
    }

    @Test
    public void popupSelectNoneAndDeleteSelected() throws Exception {
        NewMandalaMaker m = drawing(2);
        // Row 0 is the top row, the second shape, at index 1.
        pick(m, 0);
        assertEquals(1, m.document.getSelectedIndex());
        Gui.join(popup(m, "Select None"));
        assertEquals(-1, m.document.getSelectedIndex());
        assertNull(m.layerPalette.selectedLayer);
        // nothing selected: nothing to delete
        Thread t = popup(m, "Delete Selected");
        // With nothing selected, Delete Selected only shows a message, which is answered with OK.
        Gui.answer("OK", "You have not selected a layer to delete.");
        Gui.join(t);

        Shape first = m.document.getShape(0);
        // After the top row is picked and the delete confirmed, the first shape remains alone at
        // index 0, with one row, one record entry and no selection.
        pick(m, 0);
        t = popup(m, "Delete Selected");
        Gui.answer("Yes", "Are you sure you want to delete");
        Gui.join(t);
        assertEquals(1, m.document.size());
        assertSame(first, m.document.getShape(0));
        assertEquals(1, m.fileManager.record.shapes.size());
        assertEquals(1, rows(m).size());
        assertEquals(-1, m.document.getSelectedIndex());
    }
}
