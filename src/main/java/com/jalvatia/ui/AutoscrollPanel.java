/*
 * Lets a panel inside a scroll pane scroll itself while a drag cursor stays near the edges of its
 * visible area. getAutoscrollInsets reports the trigger band and autoscroll moves the scroll bars,
 * and both measure that band from the visible rectangle with the same margin.
 */
package com.jalvatia.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class AutoscrollPanel extends JPanel implements Autoscroll
{
    private Insets margin = new Insets( 6, 6, 6, 6 );

    /**
     * The insets replace the default 6-pixel margin and must not be null, since both autoscroll
     * methods read their fields.
     */
    public AutoscrollPanel( Insets insets )
    {
        this.margin = insets;
    }

    /**
     * Each axis is checked separately, so a cursor near a corner moves both bars by one unit
     * increment per call. Nothing happens when the panel has no JScrollPane ancestor.
     */
    public final void autoscroll( Point cursorLocn )
    {
        JScrollPane scroller
            = (JScrollPane)SwingUtilities.getAncestorOfClass(
                JScrollPane.class, this );

        if ( scroller != null )
        {
            JScrollBar hBar = scroller.getHorizontalScrollBar();
            JScrollBar vBar = scroller.getVerticalScrollBar();
            Rectangle r = this.getVisibleRect();

            if ( cursorLocn.x <= r.x + margin.left && hBar != null )
            {
                hBar.setValue( hBar.getValue()
                               - hBar.getUnitIncrement( -1 ) );
            }

            if ( cursorLocn.y <= r.y + margin.top && vBar != null )
            {
                vBar.setValue( vBar.getValue()
                               - vBar.getUnitIncrement( -1 ) );
            }

            if ( cursorLocn.x >= r.x + r.width - margin.right && hBar != null )
            {
                hBar.setValue( hBar.getValue()
                               + hBar.getUnitIncrement( 1 ) );
            }

            if ( cursorLocn.y >= r.y + r.height - margin.bottom && vBar != null )
            {
                vBar.setValue( vBar.getValue()
                               + vBar.getUnitIncrement( 1 ) );
            }
        }
    }

    public final Insets getAutoscrollInsets()
    {
        Rectangle r = this.getVisibleRect();
        Dimension size = this.getSize();
        // Turns visible-rectangle margins into component insets: a 500x400 panel showing
        // (100,50,200,150) with 6-pixel margins gives top 56, left 106, bottom 206 and right 206.
        return new Insets( r.y + margin.top,       r.x + margin.left,
                           size.height - r.y - r.height + margin.bottom,
                           size.width  - r.x - r.width  + margin.right );
    }
}
