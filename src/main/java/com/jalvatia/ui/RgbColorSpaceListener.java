package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RgbColorSpaceListener implements ActionListener {
    private PaletteEditor editor;
    RgbColorSpaceListener(PaletteEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Read first so the old mode's radio button can be reselected when the switch is refused.
        int oldMode = editor.colorSpace;
        if (!editor.confirmDiscard()) {
            // Restore radio button state (20 = RGB, 21 = web, 22 = CMYK).
            switch (oldMode) {
                case 20:
                    editor.rgbItem.setSelected(true);
                    return;
                case 21:
                    editor.webItem.setSelected(true);

                    return;
                case 22:
                    editor.cmykItem.setSelected(true);
                    return;
            }
            return;
        } else {
            // The editor is cleared before the color space changes, so the new mode starts empty.
            // The edits were saved or given up above, so clear does not ask a second time.
            editor.clean = true;
            editor.clear();
            editor.setColorSpace(20);
        }
    }
}
