/*
 * Lotus reuses Flower3's point ring and data but draws a closed chain of curved petals, one for
 * each count in slot 4. The constructor lets Flower3 fill the points and data, renames the class
 * in data and stores the petal length in slot 7. getPetalPath builds the path from one template
 * petal, translated to the even-indexed ring points and turned around the ring, then caches it.
 * Painting, bounds, hit tests and the outline all read that cached path. Painting goes through a
 * graphics2D bound by drawOutline, and every copy method builds a new Lotus from changed, cloned
 * data.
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

public class Lotus extends Flower3
{
  // static vars
  private static final String[] labels = {
    "com.jalvatia.shape.Lotus",
    /* label */ Messages.get("Lotus.1"),
    Messages.get("Lotus.0"),
    "",
    Messages.get("Flower.0"),
    Messages.get("Flower.5"),
    Messages.get("Flower.6"),
    Messages.get("Flower.7"),
    "", "", "", "",
    Messages.get("Flower.12"),
    Messages.get("Flower.13"),
    "false"
  };

  // member vars
  private GeneralPath petalPath;
  /**
   * This is the petal length copied from slot 7, and every template point scales by it.
   */
  private int size;
    
  // Construct a lotus from the supplied data
  public Lotus(final ShapeData data)
  {
    super(data);
    // This overrides the class name the Flower3 constructor set in data.
    this.data.setShapeClass(labels[0]);
    // Each petal spans the chord between neighbouring outer points, so the ring closes on itself.
    this.data.putInt(7, (int) Point2D.distance(points.xpoints[0], points.ypoints[0], points.xpoints[2], points.ypoints[2]));
    // size is read before any path is built, because getPetalPath uses it on first call.
    size = this.data.getInt(7);
  }

  @Override
  public final Shape withData(final ShapeData data)
  {
    // The whole data object reaches the constructor, so every slot carries over to the new lotus.
    return new Lotus(data);
  }

  @Override
  public final void updateFill()
  {
    // With no bound graphics, nothing is painted and fillDirty stays as it was.
    if (graphics2D != null) {
      graphics2D.setPaint(resolvePaint(data.getFillPaint()));
      graphics2D.setStroke(new BasicStroke(data.getStrokeWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      graphics2D.draw(getPetalPath());
      if (isVisible()) {
        drawHandles(data.getFillPaint(), graphics2D);
      }
      fillDirty = true;
    }
  }

  @Override
  public final void updateStroke()
  {
    if (graphics2D != null) {
      graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      graphics2D.fill(getPetalPath());
      // Unlike Heart, strokeDirty is set before updateFill runs.
      strokeDirty = true;
      if (fillDirty) {
        updateFill();
      } else if (isVisible()) {
        drawHandles(data.getStrokePaint(), graphics2D);
      }
    }
  }


  // builds (once) the closed path of all petals
  private java.awt.Shape getPetalPath()
  {
    // petalPath is never reset, so the path keeps the ring, count and size this object was built
    // with.
    if (petalPath == null) {
      // The template petal runs from the origin to (0, size) and bulges toward +x. With size 100,
      // its anchors lie at (41,35), (62,50), (41,65) and (0,100).
      Point2D.Float c0 = new Point2D.Float(0f, 0f);
      Point2D.Float c1 = new Point2D.Float((float) (c0.x + (0.35 * size)), c0.y);
      Point2D.Float c2 = new Point2D.Float((float) (c0.x + (0.41 * size)), (float) (c0.y + (0.24 * size)));
      Point2D.Float a23 = new Point2D.Float((float) (c0.x + (0.41 * size)), (float) (c0.y + (0.35 * size)));
      Point2D.Float c3 = new Point2D.Float((float) (c0.x + (0.41 * size)), (float) (c0.y + (0.46 * size)));
      Point2D.Float c4 = new Point2D.Float((float) (c0.x + (0.49 * size)), (float) (c0.y + (0.50 * size)));
      Point2D.Float a45 = new Point2D.Float((float) (c0.x + (0.62 * size)), (float) (c0.y + (0.50 * size)));
      Point2D.Float c5 = new Point2D.Float((float) (c0.x + (0.49 * size)), (float) (c0.y + (0.50 * size)));
      Point2D.Float c6 = new Point2D.Float((float) (c0.x + (0.41 * size)), (float) (c0.y + (0.54 * size)));
      Point2D.Float c7 = new Point2D.Float((float) (c0.x + (0.41 * size)), (float) (c0.y + (0.65 * size)));
      Point2D.Float c8 = new Point2D.Float((float) (c0.x + (0.41 * size)), (float) (c0.y + (0.76 * size)));
      Point2D.Float c9 = new Point2D.Float((float) (c0.x + (0.35 * size)), c0.y + size);
      Point2D.Float c10 = new Point2D.Float(c0.x, c0.y + size);

      petalPath = new GeneralPath();
      final int count = data.getInt(4);
      Point2D.Float first = new Point2D.Float(0,0);
      for (int i = 0; i < count; i++) {
        final AffineTransform at = new AffineTransform();
        // i << 1 picks the even ring points, so the ring needs at least 2 × count entries.
        at.translate(points.xpoints[i << 1], points.ypoints[i << 1]);
        // Each petal turns by an equal share of a full circle, plus half a share, plus the start
        // angle. With count 6, petal 1 turns by 60° + 30° plus the start angle.
        at.rotate((i * ((2 * Math.PI) / count)) + (Math.PI / count) + super.getStartAngle());

        final Point2D.Float series[] = new Point2D.Float[13];
        series[0] = (Point2D.Float) at.transform(c0, null);
        series[1] = (Point2D.Float) at.transform(c1, null);
        series[2] = (Point2D.Float) at.transform(c2, null);
        series[3] = (Point2D.Float) at.transform(a23, null);
        series[4] = (Point2D.Float) at.transform(c3, null);
        series[5] = (Point2D.Float) at.transform(c4, null);
        series[6] = (Point2D.Float) at.transform(a45, null);
        series[7] = (Point2D.Float) at.transform(c5, null);

        series[8] = (Point2D.Float) at.transform(c6, null);
        series[9] = (Point2D.Float) at.transform(c7, null);
        series[10] = (Point2D.Float) at.transform(c8, null);
        series[11] = (Point2D.Float) at.transform(c9, null);
        series[12] = (Point2D.Float) at.transform(c10, null);
        // Only the first petal starts with moveTo. Each later petal continues from where the
        // previous petal's transformed end point left the path.
        if (i == 0) {
          first = series[0];
          petalPath.moveTo(series[0].x, series[0].y);
        }
        petalPath.curveTo(series[1].x, series[1].y, series[2].x, series[2].y, series[3].x, series[3].y);
        petalPath.curveTo(series[4].x, series[4].y, series[5].x, series[5].y, series[6].x, series[6].y);
        petalPath.curveTo(series[7].x, series[7].y, series[8].x, series[8].y, series[9].x, series[9].y);
        // The last petal's final anchor is replaced by the first petal's start, so the chain ends
        // exactly where it began.
        if (i == count-1) {
          petalPath.curveTo(series[10].x, series[10].y, series[11].x, series[11].y, first.x, first.y);
        } else {
          petalPath.curveTo(series[10].x, series[10].y, series[11].x, series[11].y, series[12].x, series[12].y);
        }
      }
      petalPath.closePath();
    }
    return petalPath;
  }
  
  @Override
  public final Shape drawOutline(final Point point, final Graphics g)
  {
    // At an unchanged location, g is bound and this lotus repaints. Otherwise the whole data is
    // cloned with the new location and painted as a fresh Lotus.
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
      ShapeData sd = (ShapeData) data.clone();
      sd.setLocation(point);
      Lotus l = new Lotus(sd);
      l.graphics2D = toGraphics2D(g);
      l.drawing = drawing;

      l.applyPaints();
      
      l.drawing = false;
      return l;
    }
  }

  @Override
  public final void drawFilled(final Point point, final Graphics g)
  {
    // Slot 2 acts as a radius here. The base draws first, then depth − 1 hidden copies grow by
    // slot 12 and turn by slot 11.
    final int count = data.getDepth();
    final int radiusStep = data.getInt(12);
    final double rotationStep = data.getDouble(11);
    final int radius = data.getInt(2);
    final double rotation = data.getDouble(5);
    ShapeData sd = (ShapeData) data.clone();
    sd.setLocation(point);
    sd.setVisible(false);
    drawOutline(point, g);
    for (int i = 1; i < count; i++) {
      sd.putInt(2, radius + radiusStep * i);
      if (data.isStrokeEnabled()) {
        sd.putDouble(5, rotation + rotationStep * i);
      } else {
        sd.putDouble(5, rotation - (rotationStep * i));
      }
      // Each copy is built at point, so its drawOutline binds g and repaints the copy itself.
      Lotus l = new Lotus(sd);
      l.drawing = drawing;
      l.drawOutline(point, g);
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
  public final Shape scale(final double factor)
  {
    ShapeData sd = (ShapeData) data.clone();
    // Slot 7 is worked out again from the scaled width, so petals scale with it; width, stroke and
    // slots 12 and 14 scale and truncate.
    sd.putInt(2, (int) (factor * data.getInt(2)));
    sd.setStrokeWidth((float) (data.getStrokeWidth() * factor));
    int radiusStep = data.getInt(12);
    int countRadiusStep = data.getInt(14);
    sd.putInt(12, (int) (radiusStep * factor));
    sd.putInt(14, (int) (countRadiusStep * factor));
    return new Lotus(sd);
  }
  
  @Override
  public final Shape withCount(final int count)
  {
    ShapeData newData = (ShapeData) data.clone();
    // Width 60, slot 14 of 10 and count 2 give width 80. Rotation grows by slot 15 × count in the
    // same way.
    newData.putInt(2, data.getInt(2) + (data.getInt(14) * count));
    newData.putDouble(5, data.getDouble(5) + (data.getDouble(15) * count));
    return new Lotus(newData);
  }
  
  @Override
  public final Rectangle getBounds()
  {
    // Bounds come from the cached petal path, not from the ring points.
    return getPetalPath().getBounds();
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
  public final String getKind()
  {
    // The label reads as the petal count, the word "Petal", the localized label, and the radius.
    return data.getInt(4) + " Petal " + labels[1] + " (R=" + data.getInt(2) + ")";
  }
  
  @Override
  public final boolean containsPoint(final Point2D point)
  {
    // This uses the same rule as Heart: when strokeDirty is set the interior counts, when
    // fillDirty is set the stroked edge band counts, and otherwise no point hits.
    if (strokeDirty) {
      if (getPetalPath().contains(point)) {
        return true;
      }
    }
    if (fillDirty) {
      final BasicStroke stroke = new BasicStroke(data.getStrokeWidth());
      final java.awt.Shape shape = stroke.createStrokedShape(getPetalPath());
      return shape.contains(point);
    }
    return false;
  }

  @Override
  public final java.awt.Shape getOutline() { 
    return getPetalPath(); 
  }


  @Override
  public final Rectangle2D[] getHandles()
  {
    final int count;
    // There is one handle per petal, each at the even ring point where that petal is anchored.
    final Rectangle2D[] ret = new Rectangle2D[count = data.getInt(4)];
    int j = 0;
    for (int i = 0; i < (count << 1); i += 2) {
      ret[j++] = makeHandle(new Point2D.Double(points.xpoints[i], points.ypoints[i]));
    }
    return ret;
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
    // The index is ignored, and the result is the distance from the location, truncated to an int.
    return new Double(point.distance(data.getLocation())).intValue();
  }
  
  @Override
  public final boolean applyData(final ShapeData data)
  {
    // The result is true for slot 4 equal to 3. Otherwise it is a hit test of the given location
    // against this lotus.
    return data.getInt(4) == 3 || containsPoint(data.getLocation());
  }

  @Override
  public String toString()
  {
    return "com.jalvatia.shape.Lotus: centerpoint = " + data.getLocation()
        + ",radius = " + data.getInt(2) + ", sides = " + data.getInt(4)
        + "spin = " + data.getDouble(5) 
        + ", Graphics object = " + graphics2D 
        + ", linepaint = " + data.getFillPaint()
        + ", fillpaint = " + data.getStrokePaint();
  }
}
