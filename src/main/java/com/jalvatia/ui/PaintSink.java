package com.jalvatia.ui;

import java.awt.Paint;

public interface PaintSink {
    
    /**
     * Accepts a Paint to be stored.
     */
    public boolean acceptPaint(Paint paint);
    
    /**
     * fromViewer says whether the paint came from the viewer; SaveAsAction passes false. Like the
     * other methods, it returns whether the paint was taken.
     */
    public boolean acceptPaintWithFlag(Paint paint, boolean fromViewer);
    
    /**
     * Accepts one paint and an int index telling it where to store it.
     */
    public boolean acceptPaintAt(Paint paint, int position);
    
    /**
     * Accepts a floating point alpha value.
     */
    public boolean acceptAlpha(float alpha);

}
