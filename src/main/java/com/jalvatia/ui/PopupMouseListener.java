package com.jalvatia.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class PopupMouseListener extends MouseAdapter {
    private PaletteEditor editor;

    PopupMouseListener(PaletteEditor editor) {
        this.editor = editor;
    }
    
    /**
     * Selects the cell you click on; a middle-button or control click
     * shows the cell's popup menu instead.
     */
    @Override
    public final void mouseReleased(MouseEvent evt) {
        if (evt.getButton() != MouseEvent.BUTTON2 && !evt.isControlDown()) {
            editor.selectCell((PaintSwatch) evt.getComponent());
            return;
        }

        // Deselecting the target keeps "Move selected here" from being offered for moving a cell
        // onto itself.
        PaintSwatch target = (PaintSwatch) evt.getSource();
        if (editor.selectedCell == target) {
            editor.selectCell(null);
        }

        // Get the position of the mouse in the parent.
        Point screen = editor.getMousePosition();
        // A release with the pointer off the window opens no menu.
        if (screen == null) return;
        Point thisPanel = new Point(screen.x, screen.y);
        // The menu is rebuilt on each click because its items depend on the selected tab and on
        // whether a cell is selected.
        editor.popupMenu = new JPopupMenu();
        boolean colorTab = false;
        if (editor.tabs.getSelectedComponent() == editor.colorsPanel) {
            editor.popupMenu.add(new JMenuItem(new PaintAction(editor, editor.colorLabel, target, "COLOR")));
            colorTab = true;
        } else {
            editor.popupMenu.add(new JMenuItem(new PaintAction(editor, editor.gradientLabel, target, "GRADIENT")));
        }
        if (editor.selectedCell != null) {
            editor.popupMenu.add(new JMenuItem(new PaintAction(editor, "Move selected here", target, null)));
        }
        editor.popupMenu.add(new JMenuItem(new PaintAction(editor,
                colorTab ? "Clear Color" : "Clear Gradient", target, "CLEAR")));
        // The menu is placed 50 pixels above the pointer position taken from the editor.
        editor.popupMenu.show(editor.getContentPane(), thisPanel.x, thisPanel.y - 50);
    }
}
