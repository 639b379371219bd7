/*
 * Offers a choice between two labelled radio buttons under a titled bevel border and reports
 * changes to up to three action listeners. RadioItemListener turns item events from either button
 * into fireAction calls whose command is a button label. fireAction then passes one ActionEvent to
 * each registered listener in order of registration.
 */
package com.jalvatia.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public final class RadioChoicePanel extends JPanel
{
    public static int count = 0;

    private ButtonGroup         group;

    JRadioButton                firstButton;
    private JRadioButton        secondButton;
    private TitledBorder        titledBorder;

    String firstLabel, secondLabel;

    /**
     * Room for exactly three listeners. listenerCount is the number of filled slots, which are
     * filled in order and never removed.
     */
    private ActionListener[]    listeners;
    private int                 listenerCount;

    public RadioChoicePanel( int orientation, String label,
                             String button1, String button2 )
    {
        this( orientation, label, button1, button2, false );
    }

    private RadioChoicePanel( int orientation, String label,
                             String button1, String button2,
                             boolean exclusive )
    {
        this.firstLabel  = button1;
        this.secondLabel = button2;

        this.listeners = new ActionListener[ 3 ];

        this.group = new ButtonGroup();

        // The first button starts selected, and the group keeps the two mutually exclusive.
        this.firstButton  = new JRadioButton( button1, true );
        this.secondButton = new JRadioButton( button2, false );

        this.group.add( this.firstButton );
        this.group.add( this.secondButton );

        // A selection change fires item events on both buttons, one deselected and one selected,
        // so each switch reaches the listeners twice, once with each label. A listener that needs
        // the current choice can read isFirstSelected.
        RadioItemListener il = new RadioItemListener( this );
        this.firstButton.addItemListener( il );
        this.secondButton.addItemListener( il );

        this.setLayout( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridwidth  = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        this.add( this.firstButton, gbc );

        // Horizontal places the second button to the right in the same row; any other value stacks
        // it below.
        if ( orientation == SwingConstants.HORIZONTAL )
        {
            gbc.gridx     = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;

            this.add( this.secondButton, gbc );
        }
        else
        {
            gbc.gridy      = 1;
            gbc.gridheight = GridBagConstraints.REMAINDER;

            this.add( this.secondButton, gbc );
        }

        this.titledBorder = new TitledBorder(
            new BevelBorder( BevelBorder.RAISED ), label,
            TitledBorder.CENTER, TitledBorder.TOP );

        this.setBorder( this.titledBorder );

        this.getSize();
    }

    /**
     * Ignored, so the panel's size comes from its layout.
     */
    public final void setPreferredSize( Dimension dim ) {}

    public final boolean isFirstSelected()
    {
        return this.firstButton.isSelected();
    }

    public final void setFirstSelected( boolean flag )
    {
        this.firstButton.setSelected( flag );
        // Selecting the second button deselects the first through the group, so passing false
        // leaves the second one chosen.
        this.secondButton.setSelected( !flag );
    }

    public final void setEnabled( boolean value )
    {
        super.setEnabled( value );
        this.firstButton.setEnabled( value );
        this.secondButton.setEnabled( value );
    }

    public final void fireAction( String command )
    {
        if ( this.listenerCount == 0 ) return;

        ActionEvent e = new ActionEvent( this, 0, command );

        for ( int i = 0; i < this.listenerCount; i++ )
        {
            this.listeners[ i ].actionPerformed( e );
        }
    }

    public final void addActionListener( ActionListener listener )
        throws TooManyListenersException
    {
        // A fourth registration throws TooManyListenersException. A listener added twice is called
        // twice.
        if ( this.listenerCount == 3 ) throw new TooManyListenersException();

        this.listeners[ this.listenerCount++ ] = listener;
    }
}
