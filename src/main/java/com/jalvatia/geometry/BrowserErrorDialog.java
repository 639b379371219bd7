package com.jalvatia.geometry;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * shows the failure to launch a browser as an error dialog over parent when run
 */
final class BrowserErrorDialog implements Runnable
{
    private Component parent;
    private IOException error;

    BrowserErrorDialog(Component parent, IOException error)
    {
        this.parent = parent;
        this.error = error;
    }

    public final void run()
    {
        JOptionPane.showMessageDialog(this.parent,
                "Couldn't open a web browser:\n" + this.error.getLocalizedMessage(),
                "Unable to launch web browser",
                JOptionPane.ERROR_MESSAGE);
    }
}
