/*
 * Text field whose document is a FormattedDocument, so numbers are written through that document's
 * DecimalFormat and the document can beep back through this field.
 */
package com.jalvatia.geometry;

import java.awt.Toolkit;
import java.text.DecimalFormat;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class NumberField extends JTextField implements Beepable {

    public NumberField() {
        this(null, 0, null);
    }

    private NumberField(String string, int columns, DecimalFormat format) {
        super(null, string, columns);
        // The cast holds because createDefaultModel below supplies the document when JTextField is
        // given a null one.
        FormattedDocument doc = (FormattedDocument) getDocument();
        // With a null format the document keeps whatever format it already has.
        if (format != null) {
            doc.setFormat(format);
        }
        doc.setBeepable(this);
    }

    public NumberField(int columns, DecimalFormat format) {
        this(null, columns, format);
    }

    private DecimalFormat getFormat() {
        return ((FormattedDocument) getDocument()).getFormat();
    }

    public void setLongValue(long value) {
        super.setText(getFormat().format(value));
    }

    public void setDoubleValue(double value) {
        super.setText(getFormat().format(value));
    }

    @Override
    public void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    protected Document createDefaultModel() {
        return new FormattedDocument();
    }
}
