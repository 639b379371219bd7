package com.jalvatia.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a SliderPanel's value label in step and passes the panel's sliderID field to its target as
 * the slider ID.
 */
final class SliderChangeListener implements ChangeListener
{
    private SliderPanel slider;

    SliderChangeListener( SliderPanel slider ) { this.slider = slider; }

    public final void stateChanged( ChangeEvent e )
    {
        if ( slider.noValue )
        {
            slider.valueLabel.setText(
                String.valueOf( slider.getScaledValue() ) );
        }
        else
        {
            slider.valueLabel.setText(
                String.valueOf( slider.slider.getValue() ) );
        }
        slider.target.updateValue( slider.sliderID );
    }
}
