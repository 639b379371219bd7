/*
 * Callback interface for sounding a beep; NumberField implements it.
 */
package com.jalvatia.geometry;

public interface Beepable {

    void beep();
}
