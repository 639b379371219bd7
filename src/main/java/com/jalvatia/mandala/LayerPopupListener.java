/*
 * On each mouse press on the header arrow, opens a new popup menu with the Select None and Delete
 * Selected layer actions.
 */
package com.jalvatia.mandala;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class LayerPopupListener extends MouseAdapter {
    private LayerPalette layerPalette;

    LayerPopupListener(LayerPalette layerPalette) {
        this.layerPalette = layerPalette;
    }

    public final void mousePressed(MouseEvent event) {
        LayerPalette palette = this.layerPalette;
        // The press point is converted to the palette's content pane, where the menu is shown.
        Point mousePosition = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), palette.getContentPane());
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new LayerAction(palette, "Select None")));
        menu.add(new JMenuItem(new LayerAction(palette, "Delete Selected")));
        // The menu's right edge sits at the pointer and its top 25 pixels above it: a press at x
        // 280 with a 120-pixel wide menu shows it at x 160.
        Point menuLocation = new Point(mousePosition.x - menu.getPreferredSize().width, mousePosition.y - 25);
        menu.show(palette.getContentPane(), menuLocation.x, menuLocation.y);
    }
}
