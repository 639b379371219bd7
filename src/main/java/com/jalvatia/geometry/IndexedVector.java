package com.jalvatia.geometry;

import java.util.Vector;

/**
 * selectedIndex starts at -1, before any item is selected
 */
public final class IndexedVector
{
    public Vector items;
    public int selectedIndex = -1;

    public IndexedVector()
    {
        this.items = new Vector();
    }
}
