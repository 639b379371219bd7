/*
 * Draws a diamond whose four corners sit on the axes through the shape's location, at parameter 2
 * horizontally and parameter 3 vertically, rotated by parameter 5 half turns. The rotated outline
 * is built lazily and cached, and bounds, hit tests and painting all read that cache, while
 * getHandles recomputes the same four corners for the edit handles. A Graphics2D is bound only by
 * drawOutline, so updateFill and updateStroke draw nothing before it. Changes in size, count or
 * data produce a new Diamond from a cloned ShapeData rather than editing this one.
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

public class Diamond extends Shape
{
  /**
   * config[0] is the class name stamped into each copied ShapeData and config[1] the display name
   * for getKind; entries 2, 3 and 5 name Width, Length and Rotation, the indices the geometry
   * reads.
   */
  private static final String[] config = {
    "com.jalvatia.shape.Diamond",
    "Diamond",
    "Width:f:0:v",
    "Length:f:0:v",
    "",
    "Rotation:t:0:60",
    "Rotation Step:t:0:60",
    "Width Step:f:-30:30",
    "Length Step:f:-30:30",
    "",
    "",
    "* Width Step:f:-25:25",
    "* Length Step:f:-25:25",
    "* Rotation Step:t:0:60",
    "false"
  };

  /**
   * This class paints through its own Graphics2D field, bound by drawOutline.
   */
  private Graphics2D graphics2D;
  private static int shapeKind = 2;
  private java.awt.Shape outline;

  /**
   * Cloning lets drawFilled reuse one ShapeData across its loop without aliasing earlier copies.
   */
  public Diamond(ShapeData d)
  {
    data = (ShapeData) d.clone();
    data.setShapeClass(config[0]);
  }

  @Override
  public final Shape withData(ShapeData d) {

    return new Diamond(d);
  }


  private void buildOutline()
  {
    // Width 20, length 30 at centre (100,100) gives corners (80,100), (100,70), (120,100) and
    // (100,130).
    Point2D.Double center = new Point2D.Double(data.getLocation().x,data.getLocation().y);
    Point2D.Double left  = new Point2D.Double(center.getX() - data.getInt(2),center.getY());
    Point2D.Double top = new Point2D.Double(center.getX(), center.getY() - data.getInt(3));
    Point2D.Double right = new Point2D.Double(center.getX() + data.getInt(2),center.getY());
    Point2D.Double bottom = new Point2D.Double(center.getX(), center.getY() + data.getInt(3));
    GeneralPath g_path = new GeneralPath();
    g_path.moveTo(left.getX(),left.getY());
    g_path.lineTo(top.getX(),top.getY());
    g_path.lineTo(right.getX(),right.getY());
    g_path.lineTo(bottom.getX(),bottom.getY());
    g_path.closePath();
    // Parameter 5 is in half turns here, so 0.5 rotates by π/2.
    double angle = data.getDouble(5) * Math.PI;
    outline = AffineTransform.getRotateInstance(angle,data.getLocation().getX(),data.getLocation().getY()).createTransformedShape(g_path);



  }



  @Override
  public final void updateFill()
  {
    // Stays silent until drawOutline has bound graphics2D.
    if(graphics2D != null) {
      if(outline == null)
        buildOutline();


      graphics2D.setPaint(resolvePaint(data.getFillPaint()));
      graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
      graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                          RenderingHints.VALUE_RENDER_QUALITY);

      graphics2D.draw(outline);


      if(isVisible())
        drawHandles(data.getFillPaint(), graphics2D);
       // Records that the edge is drawn, switching containsPoint to the stroked band and making
       // updateStroke redraw the edge.
       fillDirty = true;
    }
  }



  @Override
  public final void updateStroke()
  {
    if (graphics2D != null)
    {

      if(outline == null)
        buildOutline();

      graphics2D.setPaint(resolvePaint(data.getStrokePaint()));
      graphics2D.setStroke(new BasicStroke(data.getStrokeWidth()));
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
      graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                          RenderingHints.VALUE_RENDER_QUALITY);

      // Fills with the stroke paint; that fill covers part of any edge drawn earlier, hence the
      // conditional redraw that follows.
      graphics2D.fill(outline);
      strokeDirty = true;

      // updateFill draws handles itself, so they are drawn here only when it does not run.
      if(fillDirty)
        updateFill();
      else if(isVisible())
        drawHandles(data.getStrokePaint(), graphics2D);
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
    int length = data.getInt(3);
    int width = data.getInt(2);
    // Compound assignment on an int truncates: length 25 with factor 1.5 becomes 37.
    length *= factor;
    width *= factor;
    float strokeWidth = (float) (data.getStrokeWidth() * factor);
    newData.setStrokeWidth(strokeWidth);

    newData.putInt(3, length);
    newData.putInt(2, width);
    // Step parameters 12 to 14 are scaled with the size so stepped copies keep their proportions.
    newData.putInt(14,(int) (factor * data.getInt(14)));
    newData.putInt(13,(int) (factor * data.getInt(13)));
    newData.putInt(13,(int) (factor * data.getInt(13)));
    newData.putInt(12,(int) (factor * data.getInt(12)));

    return new Diamond(newData);
  }




  @Override
  public final Shape drawOutline(Point p, Graphics g) {

    // Same location keeps this instance and its cached outline; a different point gets a moved
    // copy.
    if (data.getLocation().equals(p)) {
      if (g instanceof sun.print.ProxyPrintGraphics) {
        // Printing hands over a proxy; draw on the graphics it wraps
        graphics2D = (Graphics2D) ((sun.print.ProxyPrintGraphics) g).getGraphics();
      }
      else
        setGraphics(g);

      applyPaints();
      drawing = false;
      return this;
    }
    // The copy's outline is built from the new location when first needed.
    ShapeData sd= (ShapeData) data.clone();
    sd.setLocation(p);
    Diamond nl = new Diamond(sd);
    nl.setGraphics(g);
    nl.drawing = drawing;

    nl.applyPaints();
    nl.drawing = false;
    return nl;
  }

  private void setGraphics(Graphics g) {
    graphics2D = toGraphics2D(g);
  }

  @Override
  public final void drawFilled(Point p, Graphics g)
  {
   // Depth counts this diamond plus depth - 1 stepped copies.
   int count = data.getDepth();
   int lengthStep = data.getInt(13);
   int widthStep = data.getInt(12);
   double angleStep = data.getDouble(11);
   int length = data.getInt(3);
   int width = data.getInt(2);
   double angle = data.getDouble(5);


    // Copies are drawn with handles hidden; only this shape draws handles, after the loop.
    ShapeData sd = (ShapeData) data.clone();
    sd.setLocation(p);
    sd.setVisible(false);
    drawOutline(p,g);

    // Copy i adds i steps: length 30 with length step 4 and depth 3 gives lengths 30, 34 and 38.
    for(int i=1; i < count;i++) {

      sd.putInt(3,length + (lengthStep * i));
      sd.putInt(2,width + (widthStep * i));
      // The stroke-enabled flag picks forward or backward turning for successive copies.
      if(data.isStrokeEnabled())
        sd.putDouble(5,angle + (angleStep * i));
      else
        sd.putDouble(5,angle - (angleStep * i));
      Diamond d = new Diamond(sd);
      d.drawing = drawing;
      d.drawOutline(p,g);
    }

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
    // Drops the cache so the next use rebuilds with the new rotation.
    outline = null;
  }


  @Override
  public final Shape withCount(int count)
  {
    ShapeData newData = (ShapeData) data.clone();
    // Offsets are count times the step parameters read here, so count 0 yields an equal copy.
    newData.putInt(3, data.getInt(3) + data.getInt(14) *count);
    newData.putInt(2, data.getInt(2) + data.getInt(13) *count);
    newData.putDouble(5, data.getDouble(5) + data.getDouble(15) * count);
    return new Diamond(newData);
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
    Point2D.Double left = new Point2D.Double(center.getX() - data.getInt(2), center.getY());
    Point2D.Double top = new Point2D.Double(center.getX(), center.getY() - data.getInt(3));
    Point2D.Double right = new Point2D.Double(center.getX() + data.getInt(2), center.getY());
    Point2D.Double bottom = new Point2D.Double(center.getX(), center.getY() + data.getInt(3));
    // Uses the same half-turn scale as buildOutline so handles match the drawn corners.
    double angle = Math.PI * data.getDouble(5);
    AffineTransform xform = AffineTransform.getRotateInstance(angle,center.getX(),center.getY());
    xform.transform(top, top);
    xform.transform(left, left);
    xform.transform(right, right);
    xform.transform(bottom, bottom);

    // Handle order is left, top, right, bottom; getHandleIndex relies on left and right being 0
    // and 2.
    Rectangle2D[] rectArray = new Rectangle2D[4];

    rectArray[0] = makeHandle(left);
    rectArray[1] = makeHandle(top);
    rectArray[2] = makeHandle(right);
    rectArray[3] = makeHandle(bottom);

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

   // After updateFill a band of stroke width along the edge counts; if neither ran, nothing is
   // hit.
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
    // Handles are picked by distance from the centre within 3 pixels: with width 20 and length 30,
    // distance 21 picks width (2), 29 picks length (3), 50 picks none (0).
    double d = p.distance(data.getLocation());
    if(Math.abs(d - data.getInt(2)) < 3) {
      // When width and length are within 3 of each other both match, so the left and right handle
      // boxes decide between them.
      if(Math.abs(d - data.getInt(3)) < 3) {
        if(handles[0].contains(p) || handles[2].contains(p))
        return 2;
      else
        return 3;
      }
      return 2;
    }
    // Checked only after width failed to match.
    if(Math.abs(d - data.getInt(3)) < 3)
      return 3;

    return 0;
  }

  @Override
  public final int moveHandle(int handleId, Point2D p)
  {
    double rad = p.distance(data.getLocation());
    // Whatever handle moves, the truncated distance from the centre becomes the new value: a point
    // 3 right and 4 below gives 5.
    return new Double(rad).intValue();

  }



  @Override
  public final boolean applyData(ShapeData d)
  {
    // Parameter 4 equal to 3 skips the hit test; otherwise the location must lie inside this
    // shape.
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
    // Width 20 and length 30 give "Diamond (W=20,L=30)".
    return config[1] + " (W=" + data.getInt(2) + ",L=" + data.getInt(3) + ")";
  }


  @Override
  public String toString()
  {
    return "com.jalvatia.shape.Diamond: centerpoint = " + data.getLocation() + ", length = " +
      data.getInt(3) + ", width = " + data.getInt(2) + ", spin = " + data.getDouble(5) + ", Graphics object = " + graphics2D + ", linepaint = " + data.getFillPaint() + ", fillpaint = " + data.getStrokePaint();
  }
}
