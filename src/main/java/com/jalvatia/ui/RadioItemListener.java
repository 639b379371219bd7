/*
 * Turns item events from a RadioChoicePanel's buttons into action commands on that panel.
 */
package com.jalvatia.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RadioItemListener implements ItemListener
{
    private RadioChoicePanel panel;

    RadioItemListener( RadioChoicePanel panel ) { this.panel = panel; }

    public final void itemStateChanged( ItemEvent ie )
    {
        // An identity check picks the label: the first button gives its own label, and any other
        // item gives the second label, whether selected or deselected.
        String command = panel.secondLabel;
        if ( ie.getItem() == panel.firstButton )
        {
            command = panel.firstLabel;
        }

        this.panel.fireAction( command );
    }
}
