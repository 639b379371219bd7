package com.jalvatia.mandala;

/**
 * This wrapper is for putting shape configs into the combo box. The object is
 * needed as the mechanism for getting the correct shape config when the user
 * selects one of the combo box items.
 */
public final class ShapeEntry {
    String[] config;
    
    public ShapeEntry( final String[] config ) {
        this.config = config;
    }
    
    /**
     * Returns the name shown in the combo box.
     */
    @Override
    public final String toString() {
        return config[1];
    }

    @Override
    public final boolean equals( final Object o ) {
        if(o instanceof ShapeEntry) {
            ShapeEntry se = (ShapeEntry)o;
            // Only config[0] counts, so entries with equal ids but different names are equal;
            // JComboBox.setSelectedItem finds entries through this.
            return config[0].equals(se.config[0]);
        } else {
            return false;
        }
    }
}
