/*
 * Builds a heart outline from a center point, a width in slot 2 and a rotation fraction in slot 5
 * of its ShapeData, then paints it, hit-tests it and makes altered copies of it. The constructor
 * computes fourteen vertices and joins them into one closed path: a line, then four cubic curves.
 * It rotates that path about the point, and every other method reads the resulting outline.
 * Painting needs a Graphics2D bound by drawOutline or the four-argument constructor, and
 * updateFill and updateStroke each set a dirty flag that containsPoint later checks. drawFilled,
 * withCount, scale and withData build new hearts from changed copies of the data and leave this
 * one as it is.
 */
package com.jalvatia.shape;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sun.print.ProxyPrintGraphics;

public class Heart extends Shape
{
  // static vars
  private static String[] labels = {
    "com.jalvatia.shape.Heart",
    Messages.get("Heart.1"),          // label
    Messages.get("Heart.0"),
    "", "",
    Messages.get("Heart.5"),
    Messages.get("Heart.6"),
    Messages.get("Heart.7"),
    "", "", "", "",
    Messages.get("Heart.12"),
    Messages.get("Heart.13"),
    "false"
  };

  /**
   * getPointCount returns this value, and nothing in this class assigns it.
   */
  private static int typeId = 1;

  // member vars
  private java.awt.Shape outline;
  // graphics object kept between calls for painting
  private Graphics2D graphics2D;
  
  /**
   * These are the unrotated path points, kept so getHandles can rotate four of them on demand.
   * Slots 1 and 2, 6 and 8, and 12 and 13 each point at the same object.
   */
  private Point2D.Double[] vertices;
  
  /**
   * drawOutline uses this when the heart moves, so that the new copy paints into g at once.
   */
  private Heart(final Point point, final int width, final double rotation, final Graphics g)
  {
    this(point, width, rotation);
    graphics2D = toGraphics2D(g);
  }

  public Heart(final ShapeData data)
  {
    // Only location, width and rotation shape the outline. The clone then replaces the fresh data,
    // so paints, depth, step slots and every other value carry over unchanged.
    this(data.getLocation(), data.getInt(2), data.getDouble(5));
    this.data = (ShapeData) data.clone();
  }

  /** 
   * Create a heart with the given center, width and rotation.
   * 
   * @param point       The center.
   * @param width       The width.
   * @param rotation    The angle of the heart (between 0 and 1) (0 = no rotation, 0.5 = 180 degrees, 1 = 360 degrees).
  */
  private Heart(final Point point, final int width, final double rotation)
  {
    data = new ShapeData();
    data.setShapeClass(labels[0]);
    data.putDouble(5, rotation);
    data.putInt(2, width);
    data.setLocation(point);

    final double x = point.x;
    final double y = point.y;
    // Every offset scales with height, which is twice the width. Width 50 gives height 100, notch
    // 8, lobeOffset 10, baseOffset 5.6 and side 44.7.
    final double height = width * 2.0;
    final double notch = height * 0.08;  // vert dist of notch dip
    final double lobeOffset = height * 0.1;
    final double baseOffset = height * 0.056;
    final double side = height * 0.447;
    // With y 200 and width 50, center.y is 175 and becomes the notch vertex. The bottom tip lands
    // at y 250, and the top control points sit at y 142, which is 200 - 50 - 8.
    final Point2D.Double center = new Point2D.Double(x, y - (width / 2.0));
    vertices = new Point2D.Double[14];

    vertices[0] = new Point2D.Double(x, y + width);
    // left base anchor & control pt share one point
    vertices[1] = vertices[2] = new Point2D.Double(x - side, center.y + lobeOffset + baseOffset);
    vertices[3] = new Point2D.Double(x - width, center.y + lobeOffset);
    vertices[4] = new Point2D.Double(x - width, center.y);
    vertices[5] = new Point2D.Double(x - width, y - width - notch);
    // top control pts share one point
    vertices[6] = vertices[8] = new Point2D.Double(x, y - width - notch);
    vertices[7] = center;
    vertices[9] = new Point2D.Double(x + width, y - width - notch);
    vertices[10] = new Point2D.Double(x + width, center.y);
    vertices[11] = new Point2D.Double(x + width, center.y + lobeOffset);
    // right base control & anchor pt share one point
    vertices[12] = vertices[13] = new Point2D.Double(x + side, center.y + lobeOffset + baseOffset);

    GeneralPath shape = new GeneralPath();
    // The path runs as a line from the bottom tip to the left base, then curves up to the left
    // side, over the left lobe to the notch, over the right lobe to the right side and down to the
    // right base. closePath then draws a straight edge back to the tip.
    shape.moveTo((float)vertices[0].x, (float)vertices[0].y);
    shape.lineTo((float)vertices[1].x, (float)vertices[1].y);
    shape.curveTo((float)vertices[2].x, (float)vertices[2].y, (float)vertices[3].x, (float)vertices[3].y, (float) vertices[4].x, (float)vertices[4].y);
    shape.curveTo((float)vertices[5].x, (float)vertices[5].y, (float)vertices[6].x, (float)vertices[6].y, (float) vertices[7].x, (float)vertices[7].y);
    shape.curveTo((float)vertices[8].x, (float)vertices[8].y, (float)vertices[9].x, (float)vertices[9].y, (float) vertices[10].x, (float)vertices[10].y);
    shape.curveTo((float)vertices[11].x, (float)vertices[11].y, (float)vertices[12].x, (float)vertices[12].y, (float) vertices[13].x, (float)vertices[13].y);
    shape.closePath();

    // The rotation turns about (x, y), not about the notch point. A fraction of 0.25 gives a
    // quarter turn.
    AffineTransform at = AffineTransform
        .getRotateInstance(rotation * 2 * Math.PI, x,y);
    // The outline is fixed here: setAngle rebuilds it, but a later width change in data leaves it
    // unchanged until a new Heart is built.
    outline = at.createTransformedShape(shape);
  }

  @Override
  public final Shape withData(final ShapeData data)
  {
    // Only three slots rebuild the geometry. Paint names, stroke width, depth, alternate and
    // visibility are then copied across, and other slots of the given data are not copied.
    Shape shape = new Heart(data.getLocation(), data.getInt(2),
                            data.getDouble(5));
    shape.getData().setFillPaintName(data.getFillPaintName());
    shape.getData().setStrokePaintName(data.getStrokePaintName());
    shape.setStrokeWidth(data.getStrokeWidth());
    shape.getData().setDepth(data.getDepth());
    shape.data.setAlternate(data.isAlternate());
    shape.setVisible(data.isVisible());
    return shape;
  }

  public static String[] getConfig()
  {
    return labels;
  }

  @Override
  public final String[] getParamNames()
  {
    return labels;
  }

  @Override
  public final int getPointCount()
  {
    return typeId;
  }

  @Override
  public final void updateFill()
  {
    // graphics2D is set only by drawOutline or the four-argument constructor, and this throws
    // NullPointerException until one of them has run.
    graphics2D.setPaint(resolvePaint(data.getFillPaint()));
    // This stroke sets the line width that draw uses for the outline edge.
    graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    graphics2D.draw(outline);
    if (isVisible()) {
      drawHandles(data.getFillPaint(), graphics2D);
    }
    fillDirty = true;
  }
  
  @Override
  public final void updateStroke()
  {
    graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    graphics2D.fill(outline);
    // strokeDirty is set only after this branch, so when fillDirty is true, updateFill redraws the
    // edge and draws the handles in the fill paint instead.
    if (fillDirty) {
      updateFill();
    } else if (isVisible()) {
      drawHandles(data.getStrokePaint(), graphics2D);
    }
    strokeDirty = true;
  }
  
  @Override
  public final Shape drawOutline(final Point point, final Graphics g)
  {
    // At an unchanged location, g is bound, unwrapped first if it is a ProxyPrintGraphics, and
    // this heart repaints. Otherwise a moved copy is built with the same width and rotation, and
    // depth and alternate are not carried to it.
    if (data.getLocation().equals(point)) {
      if (g instanceof ProxyPrintGraphics) {
        graphics2D = (Graphics2D) ((ProxyPrintGraphics) g).getGraphics();
      } else {
        graphics2D = (Graphics2D) g;
      }
      applyPaints();
      drawing = false;
      return this;
    } else {
      final Shape shape = new Heart(point, data.getInt(2),
                                    data.getDouble(5), g);
      shape.getData().setFillPaintName(data.getFillPaintName());
      shape.getData().setStrokePaintName(data.getStrokePaintName());
      shape.setStrokeWidth(data.getStrokeWidth());
      shape.setVisible(data.isVisible());
      // The drawing flag is passed to the copy only while applyPaints runs, then cleared.
      shape.drawing = drawing;
      shape.applyPaints();
      shape.drawing = false;
      return shape;
    }
  }

  @Override
  public final void drawFilled(final Point point, final Graphics g)
  {
    ShapeData sd = (ShapeData)data.clone();
    final int count = data.getDepth();
    final int widthStep = data.getInt(12);
    final double rotationStep = data.getDouble(11);
    final int width = data.getInt(2);
    final double rotation = data.getDouble(5);
    sd.setLocation(point);
    // The copies are hidden, so they draw no handles, and handles are drawn once at the end for
    // this heart.
    sd.setVisible(false);
    drawOutline(point, g);
    // The base is drawn above, then depth - 1 copies. Width 40, slot 12 of 10 and depth 3 give
    // widths 40, 50 and 60.
    for (int i = 1; i < count; i++) {
      sd.putInt(2, width + widthStep * i);
      // The stroke-enabled flag sets the direction of the slot 11 step. Rotation 0 with a step of
      // 0.05 gives 0.1 or -0.1 at i = 2.
      if (data.isStrokeEnabled()) {
        sd.putDouble(5, rotation + rotationStep * i);
      } else {
        sd.putDouble(5, rotation - (rotationStep * i));
      }
      // sd sits at point, so drawOutline takes its reuse branch and binds g to the copy.
      final Shape shape = new Heart(sd);
      shape.drawing = drawing;
      shape.drawOutline(point, g);
    }
    if (isVisible()) {
      if (strokeDirty) {
        drawHandles(data.getStrokePaint(), toGraphics2D(g));
      } else {
        drawHandles(data.getFillPaint(), toGraphics2D(g));
      }
    }
  }
  
  @Override
  public final Shape withCount(final int count)
  {
    // Slots 14 and 15 are per-count increments. Width 40, slot 14 of 5 and count 3 give width 55.
    // Only the paints and stroke width are copied.
    final Heart heart = new Heart(data.getLocation(),
                          data.getInt(2) + (data.getInt(14) * count),
                          data.getDouble(5) + (data.getDouble(15) * count));
    heart.getData().setFillPaintName(data.getFillPaintName());
    heart.getData().setStrokePaintName(data.getStrokePaintName());
    heart.setStrokeWidth(data.getStrokeWidth());
    return heart;
  }
  
  @Override
  public final Shape scale(double factor)
  {
    ShapeData sd = (ShapeData)data.clone();
    // Width, stroke width and the slot 12 and 14 steps are multiplied and truncated, so 45 × 1.5
    // gives 67. Rotation and location stay the same.
    sd.putInt(2, (int)(factor * data.getInt(2))); 
    sd.setStrokeWidth((float)(data.getStrokeWidth() * factor)); 
    int widthStep = data.getInt(12);
    int countWidthStep = data.getInt(14);
    sd.putInt(12, (int)(widthStep * factor));
    sd.putInt(14, (int)(countWidthStep * factor));
    return new Heart(sd); 
  }
  
  @Override
  public final Rectangle getBounds()
  {
    return outline.getBounds();
  }
  
  @Override
  public final Rectangle2D[] getHandles()
  {
    Point2D center = data.getLocation();
    // The stored vertices are unrotated, so they are turned here by the current slot 5 angle about
    // the location. The four handles come out at the tip, the left side, the notch and the right
    // side.
    double angle = data.getDouble(5) * 2 * Math.PI;   // radians
    Point2D.Double vertex0 = new Point2D.Double();
    Point2D.Double vertex4 = new Point2D.Double();
    Point2D.Double vertex7 = new Point2D.Double();
    Point2D.Double vertex10 = new Point2D.Double();

    AffineTransform at = AffineTransform.getRotateInstance(angle,center.getX(),center.getY());
    at.transform(vertices[0],vertex0);
    at.transform(vertices[4],vertex4);
    at.transform(vertices[7],vertex7);
    at.transform(vertices[10],vertex10);
    
    Rectangle2D[] ret = new Rectangle2D[4];
    ret[0] = makeHandle(vertex0);
    ret[1] = makeHandle(vertex4);
    ret[2] = makeHandle(vertex7);
    ret[3] = makeHandle(vertex10);
    return ret;
  }
  
  @Override
  public final boolean containsPoint(final Point2D point)
  {
    // When strokeDirty is set, the interior counts. When fillDirty is set, a band of the stroke
    // width around the edge counts. With neither flag set, no point hits.
    if (strokeDirty) {
      if (outline.contains(point)) {
        return true;
      }
    }
    if (fillDirty) {
      final BasicStroke stroke = new BasicStroke(data.getStrokeWidth());
      final java.awt.Shape shape = stroke.createStrokedShape(outline);
      return shape.contains(point);
    }
    return false;
  }
  
  @Override
  public final java.awt.Shape getOutline() { 
    return outline;
  }
  
  @Override
  public final int getHandleIndex(final Point2D point)
  {
    // The point is ignored, and the index is always 2.
    return 2;
  }
  
  @Override
  public final int moveHandle(final int index, final Point2D point)
  {
    // The index is ignored, and the result is the distance to the location, truncated toward zero.
    return new Double(point.distance(data.getLocation())).intValue();
  }
  
  @Override
  public final boolean applyData(final ShapeData data)
  {
    // The result is true when the given data has 3 in slot 4. Otherwise it tests that data's
    // location against this heart's hit area.
    return data.getInt(4) == 3 || containsPoint(data.getLocation());
  }
  
  @Override
  public final double getAngle()
  {
    return data.getDouble(5);
  }

  @Override
  public final void setAngle(final double angle)
  {
    // The outline is rebuilt at the new angle, which getHandles reads too.
    data.putDouble(5, angle);
    outline = new Heart(data.getLocation(), data.getInt(2), angle).outline;
  }

  @Override
  public final String getKind()
  {
    // This gives the localized label followed by the current width.
    return labels[1] + " (W=" + data.getInt(2) + ")";
  }
  
  @Override
  public String toString()
  {
    return "com.jalvatia.shape.Heart: centerpoint = " + data.getLocation()
        + ", width = " + data.getInt(2) 
        + ", rotation = " + data.getDouble(5)  
        + ", linepaint = " + data.getFillPaint()
        + ", fillpaint = " + data.getStrokePaint()
        + ", Graphics Object = " + graphics2D;
  }
}
