/*
 * Carries an editor change to ActionListeners, with its number as event id and an object payload.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;

public final class ShapeEvent extends ActionEvent {

    Object payload;

    public ShapeEvent(Object source,
                      int id, String command, Object payload) {
        // The command argument is ignored, so the action command is null.
        super(source, id, null);
        this.payload = payload;
    }

}
