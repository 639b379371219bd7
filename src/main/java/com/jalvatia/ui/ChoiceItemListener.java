/*
 * Turns item changes on a ChoicePanel's three radio buttons into an ActionEvent whose command is
 * the value string of the affected button. The event, with the panel as source, goes to each
 * listener registered on the panel, in registration order.
 */
package com.jalvatia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChoiceItemListener implements ItemListener {
    private ChoicePanel panel;
    ChoiceItemListener(ChoicePanel cp) {
        panel = cp;
    }

    public final void itemStateChanged(ItemEvent ie) {
        // Any item that is neither the first nor the third radio, which here can only be the
        // second, falls back to secondValue. The state change is not checked, so switching buttons
        // sends one event for the button deselected and one for the button selected.
        String command = panel.secondValue; // There must be a default
        if (ie.getItem() == panel.firstRadio) command = panel.firstValue;
        else if (ie.getItem() == panel.thirdRadio) command = panel.thirdValue;
        // Notify all listeners.
        if (panel.listenerCount != 0) {
            ActionEvent ae = new ActionEvent(panel, 0, command);
            for (int i=0; i<panel.listenerCount; i++) {
                panel.listeners[i].actionPerformed(ae);
            }
        }
    }
}
