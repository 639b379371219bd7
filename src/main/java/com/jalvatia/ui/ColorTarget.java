package com.jalvatia.ui;

import java.awt.Paint;

/**
 * Each setter's boolean says whether the request was accepted.
 */
public interface ColorTarget {

    /**
     * Default return on failure is boolean.
     */
    public boolean setNamedPaint(String name, Paint initialPaint);

    public boolean setListener(PaintSink newListener);

    public boolean setMode(int newMode);

}
