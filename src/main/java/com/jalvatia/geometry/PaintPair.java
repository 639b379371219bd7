/*
 * Holds two Paint references in public fields, first and second.
 */
package com.jalvatia.geometry;

import java.awt.Paint;

public final class PaintPair {

    public Paint first;
    public Paint second;

    public PaintPair(Paint f, Paint s) {
        first = f;
        second = s;
    }
}
