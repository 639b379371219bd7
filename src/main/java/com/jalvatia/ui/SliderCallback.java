/*
 * Lets a slider panel tell its owner that a slider changed.
 */
package com.jalvatia.ui;

public interface SliderCallback
{
    void updateValue( int sliderID );
};
