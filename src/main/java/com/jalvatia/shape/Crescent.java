/*
 * Draws a crescent made of two cubic Bézier curves that share a top and bottom point, rotated
 * about the shape's location, and reports its bounds, handles and hit tests from the same
 * geometry. The outline is built lazily from ShapeData parameters 2 (radius), 3 (fullness) and 5
 * (rotation, as a fraction of a full turn) and cached in the outline field. Drawing goes through
 * drawOutline, which binds a Graphics2D before updateFill or updateStroke can paint anything, and
 * drawFilled repeats that for stepped copies. Edits never change radius or fullness in place:
 * scale, withCount and withData each return a new Crescent built from a cloned ShapeData.
 */
package com.jalvatia.shape;

import com.jalvatia.geometry.PolarPoint;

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

public class Crescent extends Shape
{
  /**
   * config[0] is the class name written into every copied ShapeData and config[1] the display name
   * used by getKind; entries 2, 3 and 5 are named Radius, Fullness and Rotation, the same indices
   * the geometry code reads.
   */
  private static final String[] config = {
    "com.jalvatia.shape.Crescent",
    "Crescent",
    "Radius:f:0:v",
    "Fullness:f:0:100",
    "",
    "Rotation:t:0:60",
    "Rotation Step:t:0:60",
    "Radius Step Step:f:-30:30",
    "Fullness Step:f:-30:30",
    "",
    "",
    "* Radius Step:f:-25:25",
    "* Fullness Step:f:-25:25",
    "* Rotation Step:t:0:60",
    "false"
  };

  /**
   * Static and never reassigned here, so getPointCount returns 1 for every crescent.
   */
  private static int shapeKind = 1;
  /**
   * Cached rotated outline; within this class only setAngle clears it, so it is rebuilt on next
   * use.
   */
  private java.awt.Shape outline;

  public Crescent(ShapeData d)
  {
    // The copy keeps later changes to the caller's ShapeData from reaching this shape, which is
    // also why drawFilled can reuse one ShapeData across loop iterations.
    data = (ShapeData) d.clone();
    data.setShapeClass(config[0]);
  }


  private void buildOutline()
  {
    double cx = data.getLocation().getX();
    double cy = data.getLocation().getY();
    int r = data.getInt(2);
    // Fullness 50 maps to offset 0, so 0..100 becomes -50..50.
    int offset = data.getInt(3) - 50;
    // r * 4 / 3 is integer division before widening, so r = 10 gives 13, not 13.33.
    double outerOffset = r * 4 / 3;
    // Scales offset so that fullness 0 or 100 gives an inner offset of minus or plus outerOffset;
    // with r = 30, outerOffset = 40, f = 0.8 and fullness 75 gives innerOffset 20.
    double f = 2 * outerOffset / 100.0;
    double innerOffset = offset * f;
    // Also integer arithmetic: r = 30 gives 2790 / 100 = 27.
    double controlHeight = r * 93 / 100;

    Point2D.Double top  = new Point2D.Double(cx,cy - r);
    Point2D.Double bottom = new Point2D.Double(cx,cy + r);
    Point2D.Double outerTop = new Point2D.Double(cx + outerOffset, cy - controlHeight);
    Point2D.Double outerBottom = new Point2D.Double(cx + outerOffset, cy + controlHeight);
    Point2D.Double innerBottom = new Point2D.Double(cx - innerOffset, cy + controlHeight);
    Point2D.Double innerTop = new Point2D.Double(cx - innerOffset, cy - controlHeight);
    GeneralPath g_path = new GeneralPath();
    g_path.moveTo(top.getX(),top.getY());
    // Outer edge bulges to the right of the centre line, from top to bottom.
    g_path.curveTo(outerTop.getX(),outerTop.getY(),outerBottom.getX(),outerBottom.getY(),bottom.getX(),bottom.getY());
    // Inner edge returns to the top; at fullness 0 its control points fall on the outer ones and
    // the area collapses, at 50 they sit on the centre line, and at 100 they mirror the outer edge
    // to the left.
    g_path.curveTo(innerBottom.getX(),innerBottom.getY(),innerTop.getX(),innerTop.getY(),top.getX(),top.getY());
    g_path.closePath();
    // Parameter 5 counts whole turns, so 0.25 rotates a quarter turn.
    double angle = data.getDouble(5) * 2.0 * Math.PI;
    // Rotation is about the location, so handles computed by getHandles with the same angle line
    // up with the outline.
    outline = AffineTransform.getRotateInstance(angle,cx,cy).createTransformedShape(g_path);



  }



  @Override
  public final void updateFill()
  {
    // Does nothing until drawOutline has bound a Graphics2D.
    if(graphics != null) {
      if(outline == null)
        buildOutline();


      graphics.setPaint(resolvePaint(data.getFillPaint()));
      graphics.setStroke(new BasicStroke(data.getStrokeWidth()));
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
      graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                                RenderingHints.VALUE_RENDER_QUALITY);

      // Strokes the outline edge using the fill paint and stroke width.
      graphics.draw(outline);


      if(isVisible())
        drawHandles(data.getFillPaint(), graphics);
      // Marks the edge as drawn so containsPoint tests the stroked band and updateStroke redraws
      // the edge after filling.
      fillDirty = true;

    }
  }



  @Override
  public final void updateStroke()
  {
    if (graphics != null)
    {

      if(outline == null)
        buildOutline();

      graphics.setPaint(resolvePaint(data.getStrokePaint()));
      graphics.setStroke(new BasicStroke(data.getStrokeWidth()));
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
      graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                                RenderingHints.VALUE_RENDER_QUALITY);

      // Fills the interior with the stroke paint; filling after an earlier updateFill would cover
      // half the edge, hence the redraw below.
      graphics.fill(outline);
      strokeDirty = true;

      // When updateFill runs it draws the handles itself, so they are drawn here only otherwise.
      if(fillDirty)
        updateFill();
      else if(isVisible())
        drawHandles(data.getStrokePaint(), graphics);
    }
  }


  @Override
  public final double getAngle()
  {
    return data.getDouble(5);
  }

  @Override
  public final int getPointCount()
  {
    return shapeKind;
  }


  @Override
  public final Shape scale(double factor)
  {
    ShapeData newData = (ShapeData) data.clone();
    // The cast truncates: radius 25 with factor 1.5 becomes 37.
    int radius = (int) (factor * data.getInt(2));



    newData.putInt(2, radius);
    newData.setStrokeWidth((float) (factor * data.getStrokeWidth()));
    newData.putInt(12,(int) (factor * data.getInt(12)));
    // Parameter 13 is scaled only for a root shape; parameter 12 is scaled either way.
    if(data.isRoot() == true) {
      newData.putInt(13,(int) (factor * data.getInt(13)));

    }


    return new Crescent(newData);
  }



  @Override
  public final Shape withData(ShapeData d) {
    return new Crescent(d);
  }


  @Override
  public final Shape drawOutline(Point p, Graphics g) {

    // Same location reuses this instance and its cached outline; any other point gets a moved
    // copy.
    if (data.getLocation().equals(p)) {
      if (g instanceof sun.print.ProxyPrintGraphics) {
        // Printing hands over a proxy; draw on the graphics it wraps
        graphics = (Graphics2D) ((sun.print.ProxyPrintGraphics) g).getGraphics();
      }
      else
        setGraphics(g);

      applyPaints();
      drawing = false;
      return this;
    }
    // The copy's outline is built from the new location on first use.
    ShapeData sd= (ShapeData) data.clone();
    sd.setLocation(p);
       Crescent nl = new Crescent(sd);
       nl.setGraphics(g);
       nl.drawing = drawing;

       nl.applyPaints();
       nl.drawing = false;
      return nl;
  }

  private void setGraphics(Graphics g) {
    graphics = toGraphics2D(g);
  }

  @Override
  public final void drawFilled(Point p, Graphics g)
  {
    // Depth gives the number of crescents drawn, including this one.
    int count = data.getDepth();
    int radiusStep = data.getInt(12);
    int fullnessStep = data.getInt(13);
    double angleStep = data.getDouble(11);
    int radius = data.getInt(2);
    int fullness = data.getInt(3);
    double angle = data.getDouble(5);

    // Handles are hidden on the stepped copies; only this shape draws handles, at the end.
    ShapeData sd = (ShapeData) data.clone();
    sd.setLocation(p);
    sd.setVisible(false);
    drawOutline(p,g);

    // Copy i uses base plus i steps: radius 30 with step 5 and depth 3 draws radii 30, 35 and 40.
    for(int i=1; i < count;i++) {

      sd.putInt(2,radius + (radiusStep * i));
      sd.putInt(3,fullness + (fullnessStep * i));
      // The stroke-enabled flag chooses whether successive copies turn forward or backward.
      if(data.isStrokeEnabled())
        sd.putDouble(5,angle + (angleStep * i));
      else
        sd.putDouble(5,angle - (angleStep * i));
      Crescent step = new Crescent(sd);
      step.drawing = drawing;
      step.drawOutline(p,g);
    }

    // Handle colour follows whichever of fill or stroke painting has run.
    if(isVisible()) {
      if(strokeDirty)
        drawHandles(data.getStrokePaint(), toGraphics2D(g));
      else
        drawHandles(data.getFillPaint(), toGraphics2D(g));
    }
  }


  @Override
  public final void setAngle(double v)
  {
    data.putDouble(5, v);
    // Forces the next getBounds, getOutline, containsPoint or paint call to rebuild with the new
    // angle.
    outline = null;
  }


  @Override
  public final Shape withCount(int count)
  {
    ShapeData newData = (ShapeData) data.clone();
    // Adds count times the step parameters read here, so count 0 returns an equal copy.
    newData.putInt(2, data.getInt(2) + data.getInt(13) *count);
    newData.putInt(3, data.getInt(3) + data.getInt(14) *count);
    newData.putDouble(5, data.getDouble(5) + data.getDouble(15) * count);
    return new Crescent(newData);
  }


  @Override
  public final Rectangle getBounds()
  {
    if(outline == null) {

      buildOutline();
    }

    return outline.getBounds();

  }

  @Override
  public final Rectangle2D[] getHandles()
  {
    Point2D center = data.getLocation();
    int r = data.getInt(2);
    // Matches the full-turn scale used in buildOutline.
    double angle = 2.0 * Math.PI * data.getDouble(5);
    Point2D.Double top = new Point2D.Double(center.getX(), center.getY() - r);
    Point2D.Double bottom = new Point2D.Double(center.getX(), center.getY() + r);
    // Horizontal offset r - fullness * r / 50 in integer arithmetic: with r = 40, fullness 25 puts
    // the handle 20 right of centre, 50 on the centre, 100 at 40 left.
    Point2D.Double fullnessHandle = new Point2D.Double(center.getX() + (r - (data.getInt(3) * r / 50)), center.getY());
    AffineTransform xform = AffineTransform.getRotateInstance(angle,center.getX(),center.getY());
    xform.transform(top, top);
    xform.transform(bottom, bottom);
    xform.transform(fullnessHandle, fullnessHandle);
    Rectangle2D[] rectArray = new Rectangle2D[3];

    rectArray[0] = makeHandle(top);
    rectArray[1] = makeHandle(bottom);
    rectArray[2] = makeHandle(fullnessHandle);

    return rectArray;
  }



  @Override
  public final boolean containsPoint(Point2D p) {
    if(outline == null) {

      buildOutline();
    }

    // After updateStroke the filled interior counts as a hit.
    if(strokeDirty) {
      if(outline.contains(p))
        return true;
    }

   // After updateFill a band of stroke width around the edge counts; with neither painted, nothing
   // is hit.
   if(fillDirty) {
      BasicStroke fillStroke = new BasicStroke(data.getStrokeWidth());
      java.awt.Shape fillOutline = fillStroke.createStrokedShape(outline);
      return fillOutline.contains(p);
   }
    return false;
  }

  @Override
  public final java.awt.Shape getOutline()
  {
    if(outline == null) {

      buildOutline();
    }

    return outline;
  }


  @Override
  public final int getHandleIndex(Point2D p)
  {
    Rectangle2D[] handles = getHandles();

    // Only the fullness handle (index 2) is tested; any other point selects the radius, id 2.
    if(handles[2].contains(p))
      return 3;
    return 2;

  }

  @Override
  public final int moveHandle(int handleId, Point2D p)
  {
    // For the radius handle the truncated distance from the centre becomes the new radius.
    double rad = p.distance(data.getLocation());
    int dist = new Double(rad).intValue();

    if(handleId == 3) {
      PolarPoint polar=new PolarPoint(p,data.getLocation());
      double theta = polar.theta;
      // Turns the stored rotation into an angle in radians, offset by a quarter turn, for
      // comparison with PolarPoint's theta.
      double spin = ((1 - data.getDouble(5)) * (2.0 * Math.PI)) + Math.PI/2;


      // Reduces spin into (0, 2π]; the second comparison below also covers theta just past the
      // wrap.
      while(spin > 2 * Math.PI)
        spin -= 2 * Math.PI;

      // pointer lies within a quarter turn of the rotated direction: fullness drops below 50
      boolean rt = false;
      if(Math.abs(spin - theta ) < Math.PI/4 || Math.abs(spin - 2 * Math.PI - theta) < Math.PI/4)
         rt = true;

      if(rt) {
        // The pointer's distance sets how far fullness moves from 50: r = 40 and distance 20 give
        // 25 on this side.
        if(dist > data.getInt(2))
          return 0;
          return new Double(50.0 - rad / data.getInt(2) * 50.0).intValue();
      }

      // On the other side the same distance gives 75; beyond the radius the value caps at 100.
      if(dist > data.getInt(2))
          return 100;
      return (new Double(50.0 + rad / data.getInt(2) * 50.0).intValue());

    }
    // Radius handle result, as a whole number of pixels.
    return dist;
  }



  @Override
  public final boolean applyData(ShapeData d)
  {
    // A ShapeData whose parameter 4 is 3 is accepted without a hit test; any other is accepted
    // only if its location is inside this shape.
    if(d.getInt(4) != 3 && ! containsPoint(d.getLocation()))
      return false;
    return true;
  }



  public static String[] getConfig()
  {
    return config;
  }

  @Override
  public final String[] getParamNames()
  {
    return config;
  }

  @Override
  public final String getKind()
  {
    // Gives, for radius 30, "Crescent (R=30)".
    return config[1] + " (R=" + data.getInt(2) + ")";
  }


  @Override
  public String toString()
  {
    return "com.jalvatia.shape.Crescent: centerpoint = " + data.getLocation() + ", radius = " +
      data.getInt(2) + ", fullness = " + data.getInt(3) + ", spin = " + data.getDouble(5) + ", Graphics object = " +
      graphics + ", linepaint = " + data.getFillPaint() + ", fillpaint = " + data.getStrokePaint();
  }
}
