/*
 * Converts Paint objects to and from a text form "PTSTRG(2.0)!type!data", and separately prints a
 * canvas. The static codec methods share no state. Only print() uses the frame and canvas kept by
 * the two-argument constructor. Type codes: 0 means null or unsupported, 100 is Color, 200 is
 * CmykColor, 101 and 201 are radial gradients, and 111 and 211 are relative gradients. The first
 * digit picks RGB or CMYK colour encoding. Gradient data joins points and colours with "^". A
 * point separates x and y with "*", and a CMYK colour puts "&" before its alpha.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class PaintCodec {

  /**
   * Keeps the window used for print error dialogs and the canvas handed to the printer job; the
   * no-argument constructor leaves both null.
   */
  public PaintCodec(Frame f, MandalaCanvas panel) {
    this.frame = f;
    this.printable = panel;
  }

  public final void print() {
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat pageFormat = new PageFormat();
    // pageDialog returns the chosen format, or the one passed in when the user cancels, so
    // printing can still go on with the default page.
    pageFormat =job.pageDialog(pageFormat);
    job.setPrintable(printable, pageFormat);
    try {
      // Printing starts only if the user confirms the print dialog; a PrinterException is shown in
      // a dialog over frame instead of being thrown.
      if (job.printDialog()) { 
        job.print();
        }
    } catch (PrinterException e) {
      JOptionPane.showMessageDialog(frame,
        Messages.getMessage("MandalaPrinter.2")  + e);
        return;
    }
  }

  public PaintCodec() {}

  /**
   * Encodes the Paint object.
   * The encoding is a version stamp, a paint type code and the paint data,
   * separated by "!".
   */
  public static String encodePaint(Paint drawPaint) {
    String prefix = "PTSTRG(2.0)";
    String suffix = "";
    int paintType = 0;
    // CmykColor is tested before Color, so a CmykColor that is also a Color gets code 200. For
    // gradients, only the first or centre colour decides between the CMYK and RGB codes. Any other
    // Paint keeps code 0.
    if (drawPaint == null) {
      paintType = 0;
    } else if (drawPaint instanceof CmykColor) {
      paintType = 200;
    } else if (drawPaint instanceof Color) {
      paintType = 100;
    } else if (drawPaint instanceof RelativeGradient) {
      if (((RelativeGradient) drawPaint).getColor1() instanceof CmykColor)
        paintType = 211; 
      else paintType = 111;
    } else if (drawPaint instanceof RadialGradient) {
      if (((RadialGradient) drawPaint).getCenterColor() instanceof CmykColor)
        paintType = 201; 
      else paintType = 101;
    }

    // For example, opaque red becomes "PTSTRG(2.0)!100!" followed by "-65536".
    String returnedString = prefix + "!"+Integer.toString(paintType)+"!";

    switch (paintType) {
    case 0:
      // The placeholder gives decodePaint a third "!" token to read as data. StringTokenizer skips
      // empty tokens, so an empty suffix would make that read throw.
      suffix = "XXXXX"; // null or unsupported paint
      break;
    case 100:
      suffix = encodeColor((Color) drawPaint);
      break;
    case 101: {
      RadialGradient rg = (RadialGradient) drawPaint;
      suffix = encodePoint(rg.getCenterPoint()) + "^"
          + encodeColor(rg.getCenterColor()) + "^"
          + encodePoint(rg.getOuterPoint()) + "^"
          + encodeColor(rg.getOuterColor());
      break;
    }
    case 111: {
      RelativeGradient rg = (RelativeGradient) drawPaint;
      suffix = encodePoint(rg.getPoint1()) + "^"
          + encodeColor(rg.getColor1()) + "^"
          + encodePoint(rg.getPoint2()) + "^"
          + encodeColor(rg.getColor2());
      break;
    }
    case 200:
      suffix = encodeCustomColor((CmykColor) drawPaint);
      break;
    case 201: {
      RadialGradient rg = (RadialGradient) drawPaint;
      suffix = encodePoint(rg.getCenterPoint()) + "^"
          + encodeCustomColor((CmykColor) rg.getCenterColor()) + "^"
          + encodePoint(rg.getOuterPoint()) + "^"
          + encodeCustomColor((CmykColor) rg.getOuterColor());
      break;
    }
    case 211: {
      RelativeGradient rg = (RelativeGradient) drawPaint;
      suffix = encodePoint(rg.getPoint1()) + "^"
          + encodeCustomColor((CmykColor) rg.getColor1()) + "^"
          + encodePoint(rg.getPoint2()) + "^"
          + encodeCustomColor((CmykColor) rg.getColor2());
      break;
    }
    default:
      return null;
    }
    
    returnedString += suffix;
    return returnedString;
  }
  
  /** 
   * Returns a Paint object that has been decoded from its String
   * representation. The decoded string must have been encoded with
   * encodePaint().
   */
  public static Paint decodePaint(String s) {
    if (s == null) { throw new IllegalArgumentException(
        "PaintCodec.decode: null input"); }
    // A missing token throws NoSuchElementException, and a type code that is not a number throws
    // NumberFormatException.
    StringTokenizer st = new StringTokenizer(s, "!");
    
    String version = st.nextToken();
    if (!version.equals("PTSTRG(2.0)")) { 
      throw new IllegalArgumentException(
      "PaintCodec.decode: " +
      "Input is not a valid paint encoding. " + 
      "PaintString = " + s); }

    String paintCode = st.nextToken();
    int paintType = Integer.parseInt(paintCode);
    
    String data = st.nextToken();

    switch (paintType) {
    case 0:
      return null;
    case 100:
      return decodeColor(data);
    case 101: {
      st = new StringTokenizer(data, "^");
      return new RadialGradient(
        decodePoint(st.nextToken()),
        decodeColor(st.nextToken()),
        decodePoint(st.nextToken()),
        decodeColor(st.nextToken()));
    }
    case 111: {
      st = new StringTokenizer(data, "^");
      return new RelativeGradient(
        decodePoint(st.nextToken()),
        decodeColor(st.nextToken()),
        decodePoint(st.nextToken()),
        decodeColor(st.nextToken()));
    }
    case 200:
      return decodeCustomColor(data);
    case 201: {
      st = new StringTokenizer(data, "^");
      return new RadialGradient(
        decodePoint(st.nextToken()),
        decodeCustomColor(st.nextToken()),
        decodePoint(st.nextToken()),
        decodeCustomColor(st.nextToken()));
    }
    case 211: {
      st = new StringTokenizer(data, "^");
      return new RelativeGradient(
        decodePoint(st.nextToken()),
        decodeCustomColor(st.nextToken()),
        decodePoint(st.nextToken()),
        decodeCustomColor(st.nextToken()));
    }
    }
    // An unknown type code returns null, the same as code 0.
    return null;
  }
  
  private Frame frame;
  private MandalaCanvas printable;

  public static String encodeColor(Color color) {
    // Packs alpha, red, green and blue into one int, with alpha in the top byte, so opaque colours
    // come out negative. For example, red 255, green 0, blue 0, alpha 255 gives 0xFFFF0000, which
    // is "-65536". decodeColor reverses this with alpha enabled.
    return Integer.toString(
        ((color.getAlpha() & 0xff) << 24) |
        ((color.getRed() & 0xff) << 16) |
        ((color.getGreen() & 0xff) << 8) |
        ((color.getBlue() & 0xff)));
  }
  
  public static String encodeCustomColor(CmykColor b) {
    // Packs the four channels, each masked to 8 bits, into one int and appends alpha after "&".
    // For example, cyan 255, the other channels 0 and alpha 255 give "-16777216&255".
    return (Integer.toString(
        ((b.cyan & 0xff) << 24) |
        ((b.magenta & 0xff) << 16) |
        ((b.yellow & 0xff) << 8) |
        ((b.black & 0xff))))
        + "&" + Integer.toString(b.alpha);
  }
  
  public static String encodePoint(Point2D pt) {
    String x = Double.toString(pt.getX());
    String y = Double.toString(pt.getY());
    // For example, (1.5, 2.0) gives "1.5*2.0". Double.toString never yields "*", "^" or "!", so
    // the delimiters stay unambiguous.
    return x + "*" + y;
  }

  public static Color decodeColor(String data) {
    return new Color(Integer.parseInt(data), true);
  }
  
  public static CmykColor decodeCustomColor(String data) {
    StringTokenizer st = new StringTokenizer(data, "&");
    String cmykData = st.nextToken();
    String alphaEncoding = st.nextToken();
    // Both parts must parse as int, or NumberFormatException is thrown.
    return CmykColor.fromPacked(Integer.parseInt(cmykData), Integer.parseInt(alphaEncoding));
  }
  
  public static Point2D decodePoint(String data) {
    StringTokenizer st = new StringTokenizer(data, "*");
    return new Point2D.Double(
      Double.valueOf(st.nextToken()).doubleValue(), 
      Double.valueOf(st.nextToken()).doubleValue());
  }

}
