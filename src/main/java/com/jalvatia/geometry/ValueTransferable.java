package com.jalvatia.geometry;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;

/**
 * wraps one value of six kinds; its text form is "type%value" with type 0 int, 1 double, 2 float,
 * 3 boolean, 4 String, 5 Point
 */
public class ValueTransferable
implements Transferable,
Serializable,
Cloneable
{
    public static DataFlavor
    dataFlavor = new DataFlavor(com.jalvatia.geometry.ValueTransferable.class, "Data Wrap");
    private int
    type = 0;
    private Object
    value;

    public ValueTransferable(int value)
    {
        this.type = 0;
        this.value = value;
    }

    public ValueTransferable(double value) {
        this.type = 1;
        this.value = value;
    }

    public ValueTransferable(float value) {
        this.type = 2;
        this.value = value;
    }

    public ValueTransferable(boolean value) {
        this.type = 3;
        this.value = value;
    }

    public ValueTransferable(String value) {
        this.type = 4;
        this.value = value;
    }

    public ValueTransferable(Point value) {
        this.type = 5;
        this.value = value;
    }

    public final Object getValue()
    {
        return this.value;
    }

    public static ValueTransferable parse(String theString)
    {
        // the limit of 2 splits only at the first %, so "4%50%" yields the string "50%"
        String[] components = theString.split("%", 2);

        // input without % throws ArrayIndexOutOfBoundsException, a non-numeric type throws
        // NumberFormatException, and an unknown type code returns null
        switch (Integer.valueOf(components[0])) {
        case 0:
            return new ValueTransferable(Integer.valueOf(components[1]));
        case 1:
            return new ValueTransferable(Double.valueOf(components[1]));
        case 2:
            return new ValueTransferable(Float.valueOf(components[1]));
        case 3:
            return new ValueTransferable(Boolean.valueOf(components[1]));
        case 4:
            return new ValueTransferable(components[1]);
        case 5:
            // a point is stored as "x,y", so "5%3,4" gives Point(3,4)
            String[] coords = components[1].split(",");
            Point newPoint = new Point(
                    Integer.valueOf(coords[0]),
                    Integer.valueOf(coords[1]));
            return new ValueTransferable(newPoint);
        }

        return null;
    }

    public String toString()
    {
        String theValue = "";
        if (this.type == 5) {
            theValue = ((Point)this.value).x + "" + "," + ((Point)this.value).y + "";
        }
        else {
            if (this.type == 0)
                theValue = ((Integer)this.value).intValue() + "";
            else if (this.type == 1)
                theValue = ((Double)this.value).doubleValue() + "";
            else if (this.type == 2)
                theValue = ((Float)this.value).floatValue() + "";
            else if (this.type == 3)
                theValue = ((Boolean)this.value).booleanValue() + "";
            else if (this.type == 4) {
                theValue = (String)this.value;
            }

        }

        // e.g. Point(3,4) becomes "5%3,4" and 2.5 as a double becomes "1%2.5", the forms parse
        // reads back
        return this.type + "%" + theValue;
    }

    /**
     * builds a new wrapper instead of calling super.clone, so a cloned Point is not shared with
     * the original
     */
    public Object clone()
    {
        switch (this.type) {
        case 0:
            return new ValueTransferable(((Integer)this.value).intValue());
        case 1:
            return new ValueTransferable(((Double)this.value).doubleValue());
        case 2:
            return new ValueTransferable(((Float)this.value).floatValue());
        case 3:
            return new ValueTransferable(((Boolean)this.value).booleanValue());
        case 4:
            return new ValueTransferable(new String((String)this.value));
        case 5:
            return new ValueTransferable(new Point(((Point)this.value).x, ((Point)this.value).y));
        }
        return null;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { dataFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(dataFlavor))
            return true;
        return false;
    }

    public Object getTransferData(DataFlavor flavor) {
        if (!isDataFlavorSupported(flavor)) {
            return null;
        }
        // the transfer data is this wrapper itself, not the wrapped value
        return this;
    }
}
