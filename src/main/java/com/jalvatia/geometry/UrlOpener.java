/*
 * A single static call hands the URL to java.awt.Desktop for browsing; I/O failures are reported
 * later on the event thread, while a bad URI is thrown to the caller.
 */
package com.jalvatia.geometry;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * opens a URL in the platform's browser; a failure is shown over parent by BrowserErrorDialog
 */
public final class UrlOpener
{
    private UrlOpener()
    {
    }

    public static void openURL(URL url, Component parent) throws URISyntaxException
    {
        try
        {
            // A missing browser is turned into an IOException so it reaches the same error dialog
            // as a failed browse.
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                throw new IOException("no browser is available on this platform");
            Desktop.getDesktop().browse(url.toURI());
        }
        catch (IOException e)
        {
            SwingUtilities.invokeLater(new BrowserErrorDialog(parent, e));
        }
    }
}
