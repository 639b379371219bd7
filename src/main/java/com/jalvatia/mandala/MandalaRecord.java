package com.jalvatia.mandala;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A list of shape strings together with the encoded background.
 * This class is used by MandalaFiler.
 */
public class MandalaRecord {

  /**
   * A collection of shape strings to be stacked.
   */
  Vector shapes;
  /**
   * The encoded background paint.
   */
  String background;
  
  Component parent;
  
  public MandalaRecord(int index, Component parent) {
    this.parent = parent; 
    shapes = new Vector();
  }

  /**
   * Adds the String to the end of the collection of shape strings.
   */
  public final void addShape(String shape) {
    shapes.addElement(shape);
  }

  /**
   * Returns the shape string at the specified index of the shape collection.
   */
  public final String getShape(int index) {
    // Entries may be null. Vector throws ArrayIndexOutOfBoundsException for an index outside 0 to
    // size - 1.
    return (String) shapes.elementAt(index);
  }
  
  /**
   * Removes and returns the shape string at the specified index of the shape
   * collection.
   */
  public final String removeShape(int index) {
    String shape = (String) shapes.elementAt(index);
    shapes.removeElementAt(index);
    return shape;
  }
  
  /**
   * Inserts the shape at the specified index of the shape collection.
   * 
   * @param index position at which the shape will be inserted (between 0 and
   * the number of shapes in the record.)
   * @param shape the string representation of the shape to be inserted
   */
  public final void insertShape(int index, String shape) {
    // An index equal to the size appends. A larger index only shows an error dialog and leaves the
    // list unchanged.
    if (index == shapes.size()) { // add to the end
      addShape(shape);
    }
    else if (index > shapes.size())
    { JOptionPane.showMessageDialog(parent, "Array error in MandalaRecord.insertShape:\n\t"
          + "insertion index = " + index + ",\n\t"
          + " array size = " + shapes.size(),
          "Debug Info", JOptionPane.ERROR_MESSAGE);
    }
    else { // insert into the middle
      shapes.insertElementAt(shape, index);
      }
  }

  public MandalaRecord() {
    shapes = new Vector();
  }
  
  public static String bytesToString(byte[] bytes, String encoding) {
    // Null bytes give null. An unknown encoding name becomes an unchecked IllegalStateException.
    if (bytes == null) { return null; }
    String str;
    try {
      str = new String(bytes, encoding);
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(encoding + ": " + e);
    }
    return str;
  }

}
