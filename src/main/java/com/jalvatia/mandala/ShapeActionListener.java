package com.jalvatia.mandala;

import java.awt.event.ActionListener;

/**
 * Marker interface extending ActionListener.
 */
public interface ShapeActionListener extends ActionListener{
}
