/*
 * Shows the shapes of a ShapeCollection as a vertical list of ShapePane rows with the top row
 * first, while shape indices count from the bottom, so toIndex converts between the two using
 * nextId as the row count. The controller reports changes through actionPerformed with numbered
 * ShapeEvent ids, and the palette changes the controller back through setProperty with the same
 * ids. The flags ignoreSelection, ignoreClear, moving and deleting mark a change the palette
 * started itself, so the matching event that comes back only clears the flag instead of applying
 * the change twice. Rows are reordered by drag and drop inside the panel, and the dragged row's
 * position is the drag data.
 */
package com.jalvatia.mandala;

import com.jalvatia.shape.Shape;
import com.jalvatia.ui.AutoscrollPanel;
import com.jalvatia.ui.ImagePanel;
import com.jalvatia.ui.ShapePane;
import com.jalvatia.geometry.ValueTransferable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public final class LayerPalette extends JDialog implements ShapeActionListener, DragGestureListener,
        DragSourceListener, DropTargetListener {
    private AutoscrollPanel layerPanel;
    DialogPresenter owner;
    private LayerMouseListener mouseListener;
    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private JScrollPane scrollPane;
    /**
     * Counts rows: addLayer and insert events raise it, deleteLayer lowers it and a clear resets
     * it to zero, and toIndex treats it as the row count. New rows also take it as their first
     * index, which refreshLayers then overwrites with the real position.
     */
    private int nextId = 0;
    /**
     * The marked row, or null; change it only through setSelected so that the old row is unmarked.
     */
    ShapePane selectedLayer;
    /**
     * ShapePane rows in display order; position 0 is the top row and holds the highest shape
     * index.
     */
    private LinkedList layers;
    private ShapeCollection controller;
    /**
     * Row position that a drop will move the dragged row to, set by dragOver.
     */
    private int dropIndex;
    /**
     * Pointer location at a row border during a drag; while it is set, paint draws an insertion
     * line there.
     */
    private Point dropPoint;
    /**
     * Set before a user click selects a row; selectLayer then forwards the selection to the
     * controller, and the next event 8 only clears the flag.
     */
    boolean ignoreSelection;
    /**
     * Set before a clear the user started; clearSelection then forwards it as property 9, and the
     * next event 9 only clears the flag.
     */
    boolean ignoreClear;
    /**
     * True while a dropped move is applied; moveLayer then asks the controller first and forwards
     * the move to it.
     */
    private boolean moving;
    /**
     * Set by the Delete Selected action; deleteLayer then forwards the deletion, and the next
     * event 13 only refreshes the rows.
     */
    boolean deleting;
    /**
     * Set when a row drag starts and cleared when it ends, dropped anywhere. While set, mouse
     * releases do not select a row.
     */
    boolean dragging;

    public LayerPalette(DialogPresenter owner, ShapeCollection controller) {
        super((Frame)owner, "Layer Pallet");
        this.owner = owner;
        this.setSize(300, 400);
        this.setResizable(false);
        // Closing is handled by LayerPaletteWindowListener, which only hides the palette.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new LayerPaletteWindowListener(this));
        this.layers = new LinkedList();
        this.controller = controller;
        this.mouseListener = new LayerMouseListener(this);
        this.layout = new GridBagLayout();
        this.constraints = new GridBagConstraints();
        // Each row fills its own grid line across the whole width, anchored north, with 1 pixel
        // above and below it.
        this.constraints.anchor = GridBagConstraints.NORTH;
        this.constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.constraints.insets = new Insets(1, 0, 1, 0);
        this.layerPanel = new AutoscrollPanel(new Insets(6, 0, 6, 0));
        // The panel accepts move drops, and this palette handles the drop events.
        new DropTarget(this.layerPanel, DnDConstants.ACTION_MOVE, this, true, null);
        this.layerPanel.setLayout(this.layout);
        this.scrollPane = new JScrollPane(this.layerPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setPreferredSize(new Dimension(300, 400));
        // each layer row is 34 pixels high
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(34);
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(this.buildHeader(), "North");
        mainPanel.add(this.scrollPane, "Center");
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPanel, "Center");
        this.pack();
    }

    /**
     * Builds the column header: Shape and Line/Fill labels, with the first taking twice the spare
     * width, and a menu arrow that opens the layer popup when pressed. If the arrow image cannot
     * be read, the header is built without it and the popup cannot be opened.
     */
    private JPanel buildHeader() {
        JPanel header = new JPanel();
        JLabel shapeLabel = new JLabel("Shape");
        JLabel styleLabel = new JLabel("Line/Fill");
        header.setBorder(new BevelBorder(BevelBorder.RAISED));
        header.setLayout(new GridBagLayout());
        GridBagConstraints headerConstraints = new GridBagConstraints();
        headerConstraints.insets = new Insets(2, 2, 2, 2);
        headerConstraints.anchor = GridBagConstraints.WEST;
        headerConstraints.gridx = 0;
        headerConstraints.gridy = 0;
        headerConstraints.gridwidth = 1;
        headerConstraints.weightx = 2.0D;
        header.add(shapeLabel, headerConstraints);
        headerConstraints.gridx = 1;
        headerConstraints.weightx = 1.0D;
        headerConstraints.anchor = GridBagConstraints.CENTER;
        header.add(styleLabel, headerConstraints);
        LayerPopupListener popupListener = new LayerPopupListener(this);

        try {
            BufferedImage arrowImage = ImageIO.read(new MemoryCacheImageInputStream(NewMandalaMaker.class.getResourceAsStream("/resources/menu_arrow.png")));
            ImagePanel arrowPanel = new ImagePanel(arrowImage);
            arrowPanel.addMouseListener(popupListener);
            headerConstraints.gridx = 2;
            headerConstraints.anchor = GridBagConstraints.CENTER;
            headerConstraints.weightx = 0.0D;
            headerConstraints.gridwidth = GridBagConstraints.REMAINDER;
            header.add(arrowPanel, headerConstraints);
        } catch (IOException e) {
        }

        return header;
    }

    /**
     * Puts a row for the shape at the top of the list, so when case 0 adds shapes in collection
     * order, the last shape ends up on top. Each row gets a drag recognizer and the click
     * listener.
     */
    private void addLayer(Shape shape) {
        ShapePane pane = new ShapePane(this.nextId++, shape);
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(pane, DnDConstants.ACTION_MOVE, this);
        pane.addMouseListener(this.mouseListener);
        this.layers.add(0, pane);
        this.refreshLayers();
    }

    private void moveLayer(int from, int to) {
        // A move started by a drop must first be accepted by the controller as a LayerMove in
        // shape indices. If isValidMove returns false, the rows stay as they are. A move coming from
        // the controller is applied directly.
        if(!this.moving || this.moving && this.controller.isValidMove(new LayerMove(this.toIndex(from), this.toIndex(to)))) {
            // Remove first, then insert at to in the shortened list: moving 0 to 2 among rows A B
            // C D gives B C A D, so to is the row's final position.
            ShapePane pane = (ShapePane)this.layers.remove(from);
            this.layers.add(to, pane);
            this.refreshLayers();
            if(this.moving) {
                // The LayerMove is given in shape indices; because moving is still set, the
                // controller's event 12 in reply only clears the flag.
                this.controller.setProperty(12, new LayerMove(this.toIndex(from), this.toIndex(to)));
            }

        }
    }

    /**
     * Swaps the selected row's pane for one that shows the new shape at the same position, and
     * moves the selection mark to it; does nothing when no row is selected.
     */
    private void replaceLayer(Shape shape) {
        if(this.selectedLayer != null) {
            int index = this.selectedLayer.getIndex();
            this.layers.remove(index);
            ShapePane pane = new ShapePane(index, shape);
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(pane, DnDConstants.ACTION_MOVE, this);
            pane.addMouseListener(this.mouseListener);
            this.setSelected(pane);
            this.layers.add(index, pane);
            this.refreshLayers();
        }
    }

    /**
     * Rebuilds the panel from layers and renumbers each pane to its list position, so indices stay
     * correct after any add, move or delete.
     */
    private void refreshLayers() {
        this.layerPanel.removeAll();
        Iterator iterator = this.layers.iterator();

        for(int index = 0; iterator.hasNext(); ++index) {
            ShapePane pane;
            (pane = (ShapePane)iterator.next()).setIndex(index);
            // Only the last row takes the spare vertical space, which keeps all rows packed at the
            // top.
            if(!iterator.hasNext()) {
                this.constraints.weighty = 1.0D;
            } else {
                this.constraints.weighty = 0.0D;
            }

            this.layerPanel.add(pane, this.constraints);
        }

        this.layerPanel.validate();
        this.layerPanel.repaint();
        this.validate();
    }

    public final void validate() {
        super.validate();
    }

    public final void repaint() {
        super.repaint();
    }

    /**
     * Applies a change reported by the controller. The event id picks the action, and positions
     * carried in payloads are shape indices that are converted with toIndex.
     */
    public final void actionPerformed(ActionEvent event) {
        ShapeEvent shapeEvent = (ShapeEvent)event;
        switch(shapeEvent.getID()) {
        // Rebuilds the rows from every shape in the collection, each one added on top.
        case 0:
            ListIterator shapes = this.controller.iterator();

            while(shapes.hasNext()) {
                this.addLayer((Shape)shapes.next());
            }

            return;
        // A new shape is added as a row, or, when a row is selected, it replaces that row's shape.
        case 3:
            if(this.selectedLayer == null) {
                this.addLayer((Shape)shapeEvent.payload);
            } else {
                this.replaceLayer((Shape)shapeEvent.payload);
            }

            return;
        // A selection from the controller marks the row for the selected index without sending it
        // back.
        case 8:
            if(this.ignoreSelection) {
                this.ignoreSelection = false;
            } else {
                this.selectLayer(this.toIndex(this.controller.getSelectedIndex()), false);
            }

            return;
        case 9:
            if(this.ignoreClear) {
                this.ignoreClear = false;
            } else {
                this.clearSelection();
            }

            return;
        case 11:
            // Drops all rows and resets the count so that toIndex starts again from zero.
            this.layers.clear();
            this.nextId = 0;
            this.selectedLayer = null;
            this.refreshLayers();
            return;
        case 12:
            if(this.moving) {
                this.moving = false;
            } else {
                LayerMove move = (LayerMove)shapeEvent.payload;
                this.moveLayer(this.toIndex(move.from), this.toIndex(move.to));
            }

            return;
        case 13:
            if(this.deleting) {
                this.deleting = false;
                this.refreshLayers();
            } else {
                // A deletion from the controller: deleteLayer runs with deleting false, so nothing
                // is forwarded.
                this.deleteLayer(this.toIndex(((Integer)shapeEvent.payload).intValue()));
            }

            return;
        case 14:
            // nextId is raised first so the shape's index converts against the new count: with 3
            // rows and index 1, nextId becomes 4 and the row goes to position 4 - 1 - 1 = 2.
            Shape insertedShape = (Shape)shapeEvent.payload;
            int shapeIndex = insertedShape.getIndex();
            ++this.nextId;
            int position = this.toIndex(shapeIndex);
            ShapePane insertedPane = new ShapePane(position, insertedShape);
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(insertedPane, DnDConstants.ACTION_MOVE, this);
            insertedPane.addMouseListener(this.mouseListener);
            this.layers.add(position, insertedPane);
            this.refreshLayers();
            return;
        case 25:
            // Replaces the selected row's shape; ignored when nothing is selected.
            if(this.selectedLayer != null) {
                this.replaceLayer((Shape)shapeEvent.payload);
            }
        default:
        }
    }

    /**
     * Starts a move drag whose data is the dragged row's current position.
     */
    public final void dragGestureRecognized(DragGestureEvent event) {
        this.dragging = true;
        event.startDrag(null, new ValueTransferable(Integer.valueOf(((ShapePane)event.getComponent()).getIndex())), this);
    }

    public final void dragEnter(DragSourceDragEvent event) {
    }

    public final void dragOver(DragSourceDragEvent event) {
    }

    public final void dragExit(DragSourceEvent event) {
    }

    public final void dropActionChanged(DragSourceDragEvent event) {
    }

    public final void dragDropEnd(DragSourceDropEvent event) {
        this.dragging = false;
    }

    public final void dragEnter(DropTargetDragEvent event) {
        canAcceptDrag(event);
    }

    public final void dragExit(DropTargetEvent event) {
    }

    /**
     * Maps the pointer to a row by its 34-pixel height: y = 70 gives row 2 with offset 2, so row 2
     * is marked as the target. Offsets 33, 0 and 1 count as a border: y = 67 gives row 1 with
     * offset 33, so the drop goes below it, to position 2, unless row 1 is the last row. Below the
     * last row nothing changes.
     */
    public final void dragOver(DropTargetDragEvent event) {
        if(canAcceptDrag(event)) {
            Point location = event.getLocation();
            int row;
            if((row = location.y / 34) < this.layers.size()) {
                int offset;
                // near a row border: show an insertion line instead of selecting the row
                if((offset = location.y % 34) == 33 || offset == 0 || offset == 1) {
                    this.dropIndex = row;
                    // On the bottom border of the last row the drop position stays at that row,
                    // because no row lies below it.
                    if(offset == 33 && row < this.layers.size() - 1) {
                        ++this.dropIndex;
                    }

                    this.dropPoint = location;
                    this.setSelected(null);
                    this.repaint();
                    return;
                }

                this.dropIndex = row;
                this.dropPoint = null;
                this.setSelected((ShapePane)this.layers.get(row));
            }
        }

    }

    /**
     * Accepts only move drops, reads the dragged row's position and moves that row to dropIndex
     * with moving set, so the controller is asked first. Any failure while reading the data marks
     * the drop as failed and prints the stack trace.
     */
    public final void drop(DropTargetDropEvent event) {
        if(event.getDropAction() == DnDConstants.ACTION_MOVE) {
            event.acceptDrop(event.getDropAction());
            Transferable transferable = event.getTransferable();

            try {
                ValueTransferable data = (ValueTransferable)transferable.getTransferData(ValueTransferable.dataFlavor);
                int sourceIndex = ((Integer)data.getValue()).intValue();
                this.moving = true;
                this.moveLayer(sourceIndex, this.dropIndex);
                this.dropPoint = null;
                event.dropComplete(true);
            } catch (Exception e) {
                event.dropComplete(false);
                e.printStackTrace();
            }
        } else {
            event.rejectDrop();
        }

        // Runs for accepted, failed and rejected drops alike. moving is cleared here too, for a
        // move the controller refused and so never answered.
        this.dragging = false;
        this.moving = false;
        this.setSelected(null);
    }

    public final void dropActionChanged(DropTargetDragEvent event) {
    }

    /**
     * Accepts the drag only when it carries ValueTransferable data as a move; anything else is
     * rejected and returns false.
     */
    private static boolean canAcceptDrag(DropTargetDragEvent event) {
        if(event.isDataFlavorSupported(ValueTransferable.dataFlavor)) {
            if(event.getDropAction() == DnDConstants.ACTION_MOVE) {
                event.acceptDrag(event.getDropAction());
                return true;
            }

            event.rejectDrag();
        } else {
            event.rejectDrag();
        }

        return false;
    }

    /**
     * After normal painting, draws a 2-pixel light blue line across the layer panel at the drop
     * point's y while a border drop is pending.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if(this.dropPoint != null) {
            Graphics2D panelGraphics = (Graphics2D)this.layerPanel.getGraphics();
            panelGraphics.setPaint(new Color(150, 200, 255));
            panelGraphics.setStroke(new BasicStroke(2.0F));
            panelGraphics.drawLine(0, this.dropPoint.y, this.layerPanel.getWidth(), this.dropPoint.y);
        }

    }

    /**
     * Marks the row at position, clearing any old mark first; positions past the end are ignored.
     * When ignoreSelection is set, the choice came from a click and goes to the controller first
     * as a shape index, as property 15 with Alt held and as 8 otherwise. If the controller returns
     * false, no row is marked.
     */
    void selectLayer(int position, boolean altDown) {
        if(position < this.layers.size()) {
            if(this.selectedLayer != null) {
                this.clearSelection();
            }

            ShapePane pane = (ShapePane)this.layers.get(position);
            if(this.ignoreSelection) {
                if(altDown) {
                    if(!this.controller.setProperty(15, Integer.valueOf(this.toIndex(pane.getIndex())))) {
                        return;
                    }
                } else if(!this.controller.setProperty(8, Integer.valueOf(this.toIndex(pane.getIndex())))) {
                    return;
                }
            }

            this.setSelected(pane);
        }

    }

    /**
     * Unmarks the selected row; the clear is also sent to the controller as property 9 only when
     * ignoreClear is set.
     */
    void clearSelection() {
        this.setSelected(null);
        if(this.ignoreClear) {
            this.controller.setProperty(9, null);
        }

    }

    /**
     * Unmarks the current row, then marks pane, or leaves nothing selected when pane is null.
     */
    private void setSelected(ShapePane pane) {
        if(this.selectedLayer != null) {
            this.selectedLayer.setSelected(false);
        }

        if(pane != null) {
            this.selectedLayer = pane;
            this.selectedLayer.setSelected(true);
        } else {
            this.selectedLayer = null;
        }

    }

    /**
     * Removes the row and converts its position before nextId is lowered: with 3 rows, position 0
     * becomes index 3 - 0 - 1 = 2. When deleting is set, the selection is cleared and forwarded,
     * then the deletion goes to the controller as property 13.
     */
    void deleteLayer(int position) {
        this.layers.remove(position);
        position = this.toIndex(position);
        --this.nextId;
        this.refreshLayers();
        if(this.deleting) {
            this.ignoreClear = true;
            this.clearSelection();
            this.controller.setProperty(13, Integer.valueOf(position));
        }

    }

    // converts between a row position (top first) and a shape index (bottom first)
    private int toIndex(int position) {
        // With 5 rows, position 0 maps to index 4 and index 4 maps back to position 0, so the same
        // formula works in both directions. Results below zero are clamped to 0.
        position = this.nextId - position - 1;
        if(position < 0) {
            position = 0;
        }

        return position;
    }
}
