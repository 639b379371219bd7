/*
 * Applies one popup-menu choice to a palette swatch in the editor: moving the selected cell's
 * paint onto it, sending its paint through the editor's paint router to be edited as a color or
 * gradient, or clearing it. A non-null command other than these three does nothing.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PaintAction extends AbstractAction {
    private String command;
    private PaintSwatch swatch;
    private PaletteEditor editor;

    /**
     * Create an action that will pass a <code>command</code>
     * String to PaintRouter, with the name <code>name</code>.
     * @param command Either COLOR, GRADIENT, CLEAR, or null (meaning
     * move the selected cell's paint here)
     */
    public PaintAction(PaletteEditor editor, String name, PaintSwatch swatch,
            String command) {
        super(name);
        this.editor = editor;
        this.command = command;
        this.swatch = swatch;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A null command moves paint: it reads editor.selectedCell, which the popup only offers
        // when that cell is set, then empties that cell and selects the target.
        if (command == null) {
            swatch.setPaint(editor.selectedCell.paint);
            editor.selectedCell.setPaint(null);
            editor.selectCell(swatch);
            editor.focusedCell = null;
            editor.clean = false;
        } else if (command.equals("COLOR")) {
            editor.focusedCell = swatch;
            // Mode 0 leaves no cell selected while the color is edited; other modes keep the
            // focused swatch selected.
            if (editor.mode == 0) {
                editor.selectCell(null);
            } else {
                editor.selectCell(editor.focusedCell);
            }
            // The listener and mode are set before setNamedPaint, which passes the command name
            // and the swatch's current paint.
            editor.paintRouter.setListener(editor);
            editor.paintRouter.setMode(0);
            editor.paintRouter.setNamedPaint(command,
                    editor.focusedCell.paint);
        } else if (command.equals("GRADIENT")) {
            editor.focusedCell = swatch;
            editor.selectCell(null);
            editor.paintRouter.setListener(editor);
            editor.paintRouter.setMode(0);
            editor.paintRouter.setNamedPaint(command,
                    editor.focusedCell.paint);
        } else if (command.equals("CLEAR")) {
            swatch.setPaint(null);
            editor.selectCell(null);
            editor.focusedCell = null;
            editor.clean = false;
        }
    }
}
