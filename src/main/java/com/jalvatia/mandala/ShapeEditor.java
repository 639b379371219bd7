package com.jalvatia.mandala;

import com.jalvatia.geometry.PaintPair;
import com.jalvatia.shape.CompoundShape;
import com.jalvatia.shape.Shape;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.ui.PaintSink;

import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.TooManyListenersException;

/**
 *
 * The ShapeEditor holds the list of shapes, the shapemaker,
 * the current selection, a short undo/redo history
 * and the listeners that are told about every change.
 *
 * Changes to the shapes are mirrored into the document
 * so that it can be saved.
 *
 */
public final class ShapeEditor
        implements PaintSink, ShapeCollection {

    /**
     * -1 means nothing is selected; deselectShape sets it back to -1 only after firing its event.
     */
    private int selectedIndex = -1;

    private ArrayList shapes;
    private LinkedList undoStack;
    private LinkedList redoStack;

    private Shape activeShape;
    private String paintName;
    private Paint paint;
    private Point lastPoint;

    private ShapeMaker shapeMaker;
    private ColorPaintManager paintProvider;
    private MandalaFiler document;

    /**
     * Fixed room for five listeners; addListener throws once all five slots are taken.
     */
    private ActionListener[] listeners;
    private int listenerCount;

    private String title;

    private int shapeCount = 0;
    private int redoCount = 0;
    private int undoCount = 0;
    /**
     * Only ever increases, so each added shape gets a larger depth than any before it; the first
     * gets 1.
     */
    private int revision = 0;

    private boolean selected;
    private boolean compoundActive;

    /**
     * Shared by all editors, so titles count up across instances: "untitled 1", then "untitled 2".
     */
    private static int untitledCount = 0;

    public ShapeEditor(ShapeMaker shapeMaker,
                                   MandalaFiler document,
                                   ColorPaintManager paintProvider) {
        this.shapeMaker = shapeMaker;
        this.document = document;
        this.paintProvider = paintProvider;
        // The document gets a background from the start, so a record saved before any paint change
        // still has one.
        this.paint = this.paintProvider.getBackgroundPaint();
        this.paintName = PaintCodec.encodePaint(this.paint);
        this.document.setBackground(this.paintName);

        shapes = new ArrayList();
        redoStack = new LinkedList();
        undoStack = new LinkedList();

        listeners = new ActionListener[5];

        title = "untitled " + ++untitledCount;
    }

    /**
     * Interface accessors
     */

    @Override
    public final synchronized String getName() { return title; }

    @Override
    public final String getDescription() {
        // The saved and unchanged flags together give four states.
        if(!document.saved) {
            if(!document.unchanged)
                return "unsaved";
            return"new";
        }
        if(!document.unchanged)
            return "unsaved changes";
        return "saved";
    }

    @Override
    public final synchronized Shape getSelectedShape() {
        return (Shape)shapes.get(selectedIndex);
    }

    @Override
    public final synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * true while a shape is selected
     */
    @Override
    public final synchronized boolean hasSelection() { return selected; }

    public final synchronized String getPaintName() { return paintName; }

    public final synchronized boolean canUndo() {
        if(undoCount > 0) return true;
        return false;
    }

    public final synchronized boolean canRedo() {
        if(redoCount > 0) return true;
        return false;
    }

    public final String getUndoName() {
        if(undoCount == 0) return "Can't Undo";
        // History entries are appended, so the newest is the last element.
        return ((HistoryEntry)undoStack.peekLast()).getTypeName();
    }

    public final String getRedoName() {
        if(redoCount == 0) return "Can't Undo";
        return ((HistoryEntry)redoStack.peekLast()).getTypeName();
    }

    /**
     * Mutator method, dispatches a numbered command
     */
    @Override
    public final synchronized boolean setProperty(int command, Object val) {
        switch(command) {
            /**
             * UI-based update commands
             */
            case 1: {
                // Cases 1 and 2 rebuild the selection as a preview and keep it selected; 3 and 4
                // commit and deselect, or add a new shape when nothing is selected.
                if(selected) updateSelection(false, true);
                break;
            } case 2: {
                if(selected) updateSelection(true, true);
                break;
            } case 3: {
                if(selected) {
                    updateSelection(false, false);
                    deselectShape();
                } else addShape(false);
                break;
            } case 4: {
                if(selected) {
                    updateSelection(true, false);
                    deselectShape();
                } else addShape(true);
                break;
            } case 5: {
            /**
             * Change the background
             */
                redoStack.clear(); redoCount = 0;
                changePaint((Paint)val, false); break;
            } case 6: {
            /**
             * commands associated with history stack ops
             */
                if(selected) deselectShape();
                // As with redo, an empty history leaves nothing to undo.
                if(undoCount == 0) break;
                // The entry moves to the redo stack first; it is then applied with history set, so
                // no new undo entry is pushed.
                undoCount--;
                HistoryEntry entry = (HistoryEntry)undoStack.removeLast();
                redoStack.add(entry); redoCount++;
                switch(entry.getType()) {
                    case 5: {
                    /**
                     * Restore the old painter
                     */
                        PaintPair p = (PaintPair)entry.getValue();
                        // first is the paint in place before the change.
                        changePaint(p.first, true);
                        break;
                    } case 3: {
                    /**
                     * Remove an added shape
                     */
                        removeShape(entry.getIndex(), true);
                        break;
                    } case 13: {
                    /**
                     * restore a deleted shape
                     */
                        Shape shape = (Shape)entry.getValue();
                        insertShape(shape, entry.getIndex());
                        break;
                    } case 4: {
                    /**
                     * remove a replaced shape
                     */
                        removeShape(entry.getIndex(), true);
                        break;
                    /**
                     * Restore the shape order
                     */
                    } case 12: {
                        LayerMove move = (LayerMove)entry.getValue();
                        // Swapping the ends reverses the move: a move from 2 to 5 is undone as a
                        // move from 5 to 2.
                        moveShape(new LayerMove(move.to, move.from), true);
                        break;
                    }
                } break;
            } case 7: {
                if(selected) deselectShape();
                // Paint changes, deletions and moves are replayed with history off, so they push
                // fresh undo entries.
                if(redoCount > 0) {
                    redoCount--;
                    HistoryEntry entry = (HistoryEntry)redoStack.removeLast();
                    switch(entry.getType()) {
                        case 5: {
                            PaintPair p = (PaintPair)entry.getValue();
                            // second is the paint that was originally chosen.
                            changePaint(p.second, false);
                            break;
                        } case 3: {
                        /**
                         * Re-insert the shape
                         */
                            Shape shape = (Shape)entry.getValue();
                            insertShape(shape, entry.getIndex());
                            break;
                        } case 4: {
                            Shape shape = (Shape)entry.getValue();
                            insertShape(shape, entry.getIndex());
                            break;
                        } case 13: {
                        /**
                         * Redo a deletion
                         */
                            removeShape(entry.getIndex(), false);
                            break;
                        } case 12: {
                            LayerMove move = (LayerMove)entry.getValue();
                            moveShape(move, false);
                            break;
                        }

                    }
                }  break;
            } case 8 : {
            /**
             * Shape selection command
             */
                return selectShape(((Integer)val).intValue(), false);
            } case 15 : {
            /**
             * selection that highlights a compound shape
             */
                return selectShape(((Integer)val).intValue(), true);
            } case 9 : {
                deselectShape();
                break;
            } case 13 : {
                int index = ((Integer)val).intValue();
                // A new edit makes the redo entries meaningless.
                redoStack.clear(); redoCount = 0;
                removeShape(index, false);
                break;
            } case 12 : {
                // A move shifts indices, so the selection is cleared first.
                if(selected) deselectShape();
                LayerMove move = (LayerMove)val;
                redoStack.clear(); redoCount = 0;
                return moveShape(move, false);
            } case 10 : {
	    /**
	    * Title change request
	    */
                rename((String)val);
                break;
            } case 16: {
                shapeMaker.setInt(20, ((Integer)val).intValue());
                break;
            } case 23 : {
                Point p = (Point)val;
                if(p != null) {
                    lastPoint = p;
                    // The new location goes to the shape maker and to every shape, each rebuilt
                    // from its own data.
                    shapeMaker.data.setLocation(lastPoint);
                    if(shapeCount > 0) {
                        for(int i = 0; i < shapes.size(); i++) {
                            // Removing and adding back at the same index keeps the list order.
                            Shape shape = (Shape)shapes.remove(i);
                            ShapeData data = shape.getData();
                            data.setLocation(p);
                            shape = ShapeMaker.createShape(data);
                            shapes.add(i, shape);
                        }
                    }
                    fireEvent(23, p);
                }
                break;
            } case 25 : {
                if(selected) replaceSelectedShape();
                break;
            } case 30: {
                String title = (String)val;
                // Renames only when the title differs; the save request event is fired either way.
                if(!this.title.equals(title)) {
                    this.rename(title);
                    fireEvent(10, title);
                } fireEvent(30, null);
                // falls through, so the save request reports false
            } default : {
                return false;
            }
        } return true;
    }

    /**
     * Checks that both ends of a layer move lie inside the shape list
     */
    @Override
    public final synchronized boolean isValidMove(LayerMove move) {
        // True only when both ends index existing shapes; moveShape relies on this before it
        // removes. With three shapes, 0 to 2 passes and 0 to 3 fails.
        if(move.from < 0 || move.to < 0 ||
                move.from >= shapes.size() || move.to >= shapes.size())
            return false;
        return true;
    }

    @Override
    public final synchronized ListIterator iterator() {
        return shapes.listIterator();
    }

    @Override
    public final synchronized int size() { return shapes.size(); }

    @Override
    public final synchronized Shape getShape(int id) {
        if(id < 0 || id >= shapes.size()) return null;
        return (Shape)shapes.get(id);
    }

    /**
     * direct paint name modifier
     */
    private synchronized void setPaintName(String toName) {
        if(toName != null) {
            paintName = toName;
            // The paint is decoded from the name so the two stay in step; a null name changes
            // nothing.
            paint = PaintCodec.decodePaint(paintName);
            fireEvent(5, paint);
        }
    }

    /**
     * Clears the editor for a new, untitled document; Cancel at the save question keeps the drawing
     */
    public final synchronized boolean newDocument() {
        if(!document.newDocument()) return false;
        resetState(false);
        return true;
    }

    /**
     * Rebuilds the shapes from the document's record
     */
    public final synchronized void loadDocument() {
        resetState(true);
        // Shapes are parsed in record order and start hidden, since only the selected shape is
        // shown.
        setPaintName(document.record.background);
        // The empty entries an old-format file leaves hold no shape to rebuild.
        document.record.shapes.removeAll(Collections.singleton(null));
        int docCount = document.record.shapes.size();
        for(int i = 0; i < docCount; i++) {
            String shapeData = document.record.getShape(i);
            Shape shape = ShapeMaker.createShape(ShapeData.parse(shapeData));
            shape.setVisible(false);
            shapes.add(shape);
            shapeCount++;
        } document.unchanged = true;
        fireEvent(0, null);
    }

    private synchronized void resetState(boolean preserveName) {
        /**
         * clear everything, mainly
         */
        shapes.clear();
        undoStack.clear(); redoStack.clear();
        shapeCount = 0; undoCount = 0; redoCount = 0;
        selectedIndex = -1;
        selected = false;
        compoundActive = false;

        /**
         * load the painter fresh
         */
        paint = paintProvider.getBackgroundPaint();
        paintName = PaintCodec.encodePaint(paint);

        // Loading passes true to keep the title and the document that was just read.
        if(!preserveName) {
            document.setBackground(paintName);
            title = "untitled " + ++untitledCount;
        }
        fireEvent(11, paint);
    }

    /**
     * Sets the document title
     */
    private void rename(String toName) {
        if(toName != null) {
            title = toName;
            fireEvent(10, title);
        }
    }

    /**
     * Add the latest shape instantiated by the shapemaker to the end
     */
    private void addShape(boolean alternate) {
        /**
         * editing on a modified tree not allowed
         */
        redoStack.clear();
        // A new edit makes the redo entries meaningless.
        redoCount = 0;

        shapeMaker.setAlternate(alternate);

        /**
         * Instantiate the new shape
         */
        Shape shape = shapeMaker.buildShape();
        shape.setDepth(++revision);
        shape.setIndex(shapeCount);
        ShapeData data = shape.getData();
        // Locked is set on the data before it is serialized into the document.
        data.locked = true;

        /**
         * Add it to container and file
         */
        shapes.add(shape); shapeCount++;
        document.addShape(shape.serialize());

        /**
         * Record the add in the history, so undo removes the shape again
         */
        pushHistory(3, shape, shapeCount-1);
        redoStack.clear(); redoCount = 0;

        /**
         * fire the event to update presentation control
         */
        fireEvent(3, shape);

        /**
         * select the new shape
         */
        selectShape(shapeCount-1, false);

    }

    /**
     * inserts a shape at the location indicated
     * used by undo and redo
     */
    private void insertShape(Shape shape, int index) {
        // An index equal to the size appends; anything larger is ignored.
        if(shape == null || index > shapes.size()) return;

        shape.setIndex(index);
        shapes.add(index, shape);
        // The record is kept in the same order as the list.
        document.record.insertShape(index, shape.serialize());
        document.unchanged = false;
        shapeCount++;

        fireEvent(14, shape);
        selectShape(index, false);
    }

    private boolean moveShape(LayerMove move, boolean history) {
        if(isValidMove(move)) {
            // The target index applies to the list after removal: [A,B,C] moved 0 to 2 gives
            // [B,C,A].
            Shape shape = (Shape)shapes.remove(move.from);
            shapes.add(move.to, shape);
            // The record string is moved the same way so the saved order matches.
            String str = document.record.removeShape(move.from);
            document.record.insertShape(move.to, str);
            document.unchanged = false;
            if(!history)
                pushHistory(12, move, 0);
            fireEvent(12, move);
            return true;
        } return false;
    }

    /**
     * Remove a shape; history is set when undoing,
     * so no new undo entry is made
     */
    private boolean removeShape(int index, boolean history) {
        if(index < 0 || index >= shapes.size())
            return false;
        // Deselecting first lets deselectShape read the shape while it is still at this index.
        if(selectedIndex == index)
            deselectShape();
        // A shape removed below the selection moves the selected one down a place.
        else if(selectedIndex > index)
            selectedIndex--;
        Shape shape = (Shape)shapes.remove(index);
        shapeCount--;
        document.unchanged = false;
        document.record.removeShape(index);
        if(!history)
            pushHistory(13, shape, index);
        fireEvent(13, Integer.valueOf(index));
        return true;
    }

    /**
     * The selection method. Shapes are drawn invisible, set visible here.
     * selected flag lets updates from dialogs handle differently.
     */
    private boolean selectShape(int index, boolean identifying) {
        if(index < 0 || index >= shapes.size()) return false;
        // first, remove the prior selection
        if(selected) {
            Shape shape = (Shape)shapes.get(selectedIndex);
            shape.setVisible(false);
            if(shape instanceof CompoundShape) {
                if(((CompoundShape)shape).isHighlighted()) {
                    ((CompoundShape)shape).setHighlighted(false);
                    compoundActive = false;
                }
            } fireEvent(9, null);
        }

        // lookup the object
        selectedIndex = index;
        activeShape = (Shape)shapes.get(selectedIndex);

        // if a compound shape is being identified, turn on highlighting
        if(identifying && activeShape instanceof CompoundShape) {
            ((CompoundShape)activeShape).setHighlighted(true);
            compoundActive = true;
        } else {
            // and show it
            activeShape.setVisible(true);
        }

        selected = true;
        // The shape maker takes the selected shape's data, so later builds edit this shape.
        shapeMaker.replaceData(activeShape.getData());
        fireEvent(8, shapes.get(selectedIndex));
        return true;
    }

    /**
     * Command to repaint a shape that has been updated.
     * Only good for the active shape.
     */
    private void replaceSelectedShape() {

        // Built from the shape maker's current state, loaded when the shape was selected.
        Shape shape = shapeMaker.buildShape();

        /**
         * keep the highlight on a compound shape, otherwise show it
         */
        if(compoundActive) {
            // A rebuild that is no longer compound drops highlight mode and is shown normally.
            if(shape instanceof CompoundShape)
                ((CompoundShape) shape).setHighlighted(true);
            else {
                compoundActive = false;
                shape.setVisible(true);
            }
        } else shape.setVisible(true);

        shape.setIndex(selectedIndex);
        shapes.set(selectedIndex, shape);
        document.setShape(selectedIndex, shape.serialize());

        fireEvent(25, shape);

    }

    /**
     * Rebuilds the selected shape
     * with the given alternation state
     */
    private void updateSelection(boolean alternate, boolean preview) {

        shapeMaker.setAlternate(alternate);

        Shape shape = shapeMaker.buildShape();
        /**
         * keep the highlight on a compound shape, otherwise show it
         */
        if(compoundActive) {
            if(shape instanceof CompoundShape)
                ((CompoundShape) shape).setHighlighted(true);
            else {
                compoundActive = false;
                shape.setVisible(true);
            }
        } else shape.setVisible(true);
        shape.setIndex(selectedIndex);
        shapes.set(selectedIndex, shape);
        document.setShape(selectedIndex, shape.serialize());

        // Events 1 and 2 mark a preview and 3 and 4 a commit; the alternate form takes the even
        // number.
        if(preview)
            if(alternate)
                fireEvent(2, shape);
            else fireEvent(1, shape);
        else
            if(alternate)
                fireEvent(4, shape);
            else fireEvent(3, shape);
    }

    /**
     * Clears the current selection
     */
    private void deselectShape() {
        if(selected) {
            ((Shape)shapes.get(selectedIndex)).setVisible(false);
        } if(compoundActive) {
            if(shapes.get(selectedIndex) instanceof CompoundShape)
                ((CompoundShape)shapes.get(selectedIndex)).setHighlighted(false);
            compoundActive = false;
        }
        selected = false;
        // The event carries the old index, before it is reset to -1.
        fireEvent(9, new Integer(selectedIndex));
        selectedIndex = -1;
    }

    /**
    * The paint changer method
    */
    private void changePaint(Paint p, boolean history) {
        // The pair keeps the old and new paint: undo applies first, redo applies second.
        PaintPair p2 = new PaintPair(this.paint, p);
        this.paint = p;
        paintName = PaintCodec.encodePaint(p);
        document.setBackground(paintName);
        if(!history) pushHistory(5, p2, 0);
        fireEvent(5, p);
    }

    /**
    * pushes event to the shrink fifo undo stack
    * keeps a count of undo steps
    */
    private void pushHistory(int command, Object value, int index) {
        // History holds at most five entries; at the cap the oldest is dropped and the count stays
        // at five.
        if(undoCount == 5) undoStack.removeFirst();
        else undoCount++;
        undoStack.add(new HistoryEntry(command, value, index));
    }

    /**
    * paint is not accepted this way
    */
    @Override
    public final boolean acceptPaint(Paint p) {
            return false;
    }

    /**
    * paint is not accepted this way
    */
    @Override
    public final boolean acceptPaintWithFlag(Paint p, boolean alternate) {
            return false;
    }

    @Override
    public final synchronized boolean acceptPaintAt(Paint p, int index) {
        // 1 sets the fill, 2 the stroke, 3 the background; any other index changes nothing but
        // still returns true.
        switch(index) {
            case 1: {
                shapeMaker.setFillPaint(p);
                fireEvent(20, p);
                if(selected) replaceSelectedShape();
                break;
            } case 2: {
                shapeMaker.setStrokePaint(p);
                fireEvent(21, p);
                if(selected) replaceSelectedShape();
                break;
            } case 3: {
                redoStack.clear(); redoCount = 0;
                changePaint(p, false);
                break;
            }
        } return true;
    }

    /**
    * slider state handler
    * forwards to shapemaker
    */
    @Override
    public final synchronized boolean acceptAlpha(float f) {
        // The slider value is used as the stroke width.
        shapeMaker.setStrokeWidth(f);
        fireEvent(22, new Float(f));
        if(selected) replaceSelectedShape();
        return true;
    }

    /**
    * editor event listener connection
    */
    public final void addListener(ActionListener c)
            throws TooManyListenersException {
        // The sixth listener is refused.
        if(listenerCount == 5) throw new TooManyListenersException();
        listeners[listenerCount++] = c;
    }

    /**
    * fires event to the listeners
    * used to update ui
    */
    private void fireEvent(int command, Object content) {
        // No event object is built when nobody is listening.
        if(listenerCount == 0) return;
        // The command string is null; listeners read the payload instead.
        ShapeEvent event = new ShapeEvent(this, command, null, content);
        for(int i = 0; i < listenerCount; i++)
            listeners[i].actionPerformed(event);
    }

}
