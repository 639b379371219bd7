package com.jalvatia.geometry;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * text document that only takes a number its DecimalFormat can read; refused input beeps on the
 * beepable
 */
public final class FormattedDocument extends PlainDocument
{
    private DecimalFormat format = new DecimalFormat();
    private Beepable beepable;

    public final void setFormat(DecimalFormat format)
    {
        this.format = format;
    }

    public final DecimalFormat getFormat()
    {
        return format;
    }

    public final void setBeepable(Beepable beepable)
    {
        this.beepable = beepable;
    }

    /**
     * the whole text as a number
     */
    public final double getValue() throws ParseException
    {
        try
        {
            return format.parse(getText(0, getLength())).doubleValue();
        }
        catch (BadLocationException e)
        {
            throw new ParseException(e.getMessage(), 0);
        }
    }

    /**
     * the text as it would be after the insert must read as a number to the end, or nothing is
     * inserted
     */
    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
    {
        String current = getText(0, getLength());
        String proposed = current.substring(0, offset) + str + current.substring(offset);
        ParsePosition position = new ParsePosition(0);
        format.parse(proposed, position);
        if (position.getIndex() != proposed.length())
        {
            if (beepable != null)
                beepable.beep();
            return;
        }
        super.insertString(offset, str, a);
    }
}
