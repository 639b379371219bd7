/*
 * Holds an int value that can be fixed only once, plus growing lists of label and tag strings
 * whose last positions are tracked in public counters.
 */
package com.jalvatia.geometry;

import java.util.Vector;

public final class OptionSet {

    public int value;
    private boolean valueSet;
    private Vector labels;
    private Vector tags;
    /**
     * Both counters start at -1 and rise by one per add, so each equals the index of the last
     * added entry.
     */
    public int labelIndex = -1;
    public int tagIndex = -1;

    public OptionSet() {
        labels = new Vector();
        tags = new Vector();
    }

    public OptionSet(int i) {
        value = i;
        valueSet = true;
        labels = new Vector();
        tags = new Vector();
    }

    public boolean setValueOnce(int i) {
        if (!valueSet) {
            value = i;
            valueSet = true;
            return true;
        }
        return false;
    }

    public void addLabel(String l) {
        labels.addElement(l);
        labelIndex++;
    }

    public String getLabel(int i) {
        return (String) labels.elementAt(i);
    }

    public void addTag(String t) {
        tags.addElement(t);
        tagIndex++;
    }

    public String getTag(int i) {
        return (String) tags.elementAt(i);
    }
}
