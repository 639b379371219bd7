/*
 * Models a circular wedge (a circle, or a slice of one with two radii) that is drawn with Java2D.
 * The constructors store centre, radius, arc and rotation in a ShapeData and work out the drawing
 * geometry once: a bounding square, a start angle and two edge points. draw and fill read those
 * cached values, so they must be set before either runs. A Graphics2D must also be supplied,
 * either through the Graphics constructor or through drawAt. The copy, scale and grow methods each
 * build a new Wedge rather than changing this one.
 */
package com.jalvatia.shape;

import com.jalvatia.util.PreciseCoordinate;
import com.jalvatia.util.PointGeometry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import sun.print.ProxyPrintGraphics;

/**
 * Draws an arc of a circle, with edges to the center unless the arc is a full circle.
 * Rotation about circle is measured from x-axis, going clockwise, where 360 degrees is 1.0
 */
public class Wedge extends Shape {

	/**
	 * Entry 0 is the class name stored by the constructor through setClassName. The remaining
	 * entries are passed on unchanged.
	 */
	public static final String[] config = {
			"com.jalvatia.shape.Wedge",
			Messages.getString("Wedge.1"),
			Messages.getString("Wedge.2"),
			Messages.getString("Wedge.3"),
			"",
			Messages.getString("Wedge.5"),
			Messages.getString("Wedge.6"),
			Messages.getString("Wedge.7"),
			Messages.getString("Wedge.8"),
			"",
			"",
			Messages.getString("Wedge.11"),
			Messages.getString("Wedge.12"),
			Messages.getString("Wedge.13"),
			"false"
	};

	/**
	 * ShapeData keeps int and double values apart: int slot 1 holds the radius, int slot 2 the arc
	 * in degrees, and double slot 1 the rotation.
	 */
	private static final int RADIUS_INDEX = 1;
	private static final int ARC_INDEX = 2;

	/**
	 * These are aliases of other constants here: START_RADIUS_INDEX equals RADIUS_INDEX, and
	 * SECOND_Y_STEP_INDEX equals Y_STEP_INDEX but is read as a double.
	 */
	private static final int START_RADIUS_INDEX = 1;
	private static final int ROTATION_STEP_INDEX = 11;
	private static final int X_STEP_INDEX = 12;
	private static final int Y_STEP_INDEX = 13;
	private static final int X_OFFSET_INDEX = 16;
	private static final int Y_OFFSET_INDEX = 17;
	private static final int SECOND_Y_STEP_INDEX = 13;

	/**
	 * Start angle of the arc in degrees, as used by Graphics.drawArc.
	 */
	private int start_degrees;
	/**
	 * Top-left corner and side length of the square that bounds the circle, as passed to drawArc
	 * and fillArc.
	 */
	private int bounds_x;
	private int bounds_y;
	private int diameter;
	/**
	 * Points on the circle where the two radii end; draw joins them to the centre.
	 */
	private Point start_edge;
	private Point end_edge;

	/**
	 * Static, so every Wedge reports the same type id.
	 */
	private static int typeId = 1;

	private Graphics2D graphics;

	/**
	 * @param rotation    - 1.0 = 360
	 */
	public Wedge(Point centerpoint, int radius, int arc_degrees, double rotation, Graphics g) {
		this(centerpoint, radius, arc_degrees, rotation);
		this.graphics = toGraphics2D(g);
	}

	public Wedge(ShapeData data) {
		// Rebuilds the geometry from data, then replaces the new shapeData with data.clone(). This
		// keeps the colours, steps and other values held in data, not only the four geometry
		// values.
		this(data.getCenterpoint(), data.getInt(RADIUS_INDEX), data.getInt(ARC_INDEX), data.getDouble(1));
		this.shapeData = (ShapeData) data.clone();
	}

	public Wedge(Point centerpoint, int radius, int arc_degrees, double rotation) {
		double rotation_temp, arc_temp, rotation_arc_temp;
		PreciseCoordinate start_arc_edge;
		shapeData = new ShapeData();
		shapeData.setCenterpoint(centerpoint);
		shapeData.setClassName(config[0]);
		shapeData.setInt(RADIUS_INDEX, radius);
		shapeData.setDouble(RADIUS_INDEX, rotation);
		shapeData.setInt(ARC_INDEX, arc_degrees);

		bounds_x = centerpoint.x - radius;
		bounds_y = centerpoint.y - radius;
		diameter = radius * 2;

		// drawArc measures angles anticlockwise from 3 o'clock, so subtracting the clockwise
		// fraction from 1 flips the direction. The arc is centred on the rotation by backing off
		// half the arc; for example, rotation 0.25 and arc 90 give 360*0.75 - 45 = 225 degrees.
		rotation_temp = 1.0 - rotation;    // convert to graphics rotation
		arc_temp      = arc_degrees / 2.0;
		rotation_arc_temp    = Math.PI * (arc_degrees / 2.0) / 180.0;

		start_degrees =  (int) Math.rint(360.0 * rotation_temp - arc_temp);    // degrees

		// Point on the circle at the rotation angle in screen coordinates. The two edges are found
		// by turning it about the centre by minus and plus half the arc, each offset by a quarter
		// turn.
		start_arc_edge = new PreciseCoordinate(
				centerpoint.x + radius * Math.cos( rotation_temp * 2.0 * Math.PI )
				, centerpoint.y + radius * Math.sin( rotation_temp * 2.0 * Math.PI )
		);
		start_edge = PointGeometry.rotate(start_arc_edge, centerpoint, 0.0 - rotation_arc_temp - (Math.PI / 2.0));
		end_edge = PointGeometry.rotate(start_arc_edge, centerpoint, rotation_arc_temp - (Math.PI / 2.0) );
	}

	@Override
	public Shape fromData(ShapeData d) {
		// Unlike the plain constructor, this also carries over style, step scaling and a cloned
		// transform.
		Wedge s = new Wedge(d.getCenterpoint(), d.getInt(START_RADIUS_INDEX), d.getInt(ARC_INDEX), d.getDouble(1));
		s.setLineColor(d.getLineColor());
		s.setFillColor(d.getFillColor());
		s.setLineWidth(d.getLineWidth());
		s.setStyle(d.getStyle());
		s.shapeData.setStepScaling(d.isStepScaling());
		s.setTransform((TransformData) d.getTransform().clone());
		return s;
	}

	public static String[] getConfig() {
		return config;
	}

	@Override
	public void draw() {
		Point centerpoint = shapeData.getCenterpoint();
		graphics.setColor(shapeData.getLineColor());
		graphics.setStroke(new BasicStroke(shapeData.getLineWidth()));
		if ( !fastRendering ) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		}
		// The radii are skipped only when the arc is exactly 360. Any other value, including
		// larger ones, still draws both edges.
		graphics.drawArc(bounds_x, bounds_y, diameter, diameter, start_degrees, shapeData.getInt(ARC_INDEX));
		if ( shapeData.getInt(ARC_INDEX) != 360) {
			graphics.drawLine(centerpoint.x, centerpoint.y, start_edge.x, start_edge.y);
			graphics.drawLine(centerpoint.x, centerpoint.y, end_edge.x, end_edge.y);
		}
		outlined = true;
	}

	@Override
	public void fill() {
		graphics.setColor(shapeData.getFillColor());
		if ( !fastRendering ) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		}
		graphics.fillArc(bounds_x, bounds_y, diameter, diameter, start_degrees, shapeData.getInt(ARC_INDEX));
		// fillArc paints over any outline already drawn, so the outline is drawn again when draw
		// ran earlier.
		if ( outlined ) {
			draw();
		}
		filled = true;
	}

	/**
	 * @param g     - really a Graphics2D
	 */
	@Override
	public void drawAt(Point displaced_centerpoint, Graphics g) {
		// With the stored centre, this wedge draws itself with g, taking the inner graphics out of
		// a print proxy first. At any other centre, a temporary wedge is built there with the same
		// geometry, colours and width, and is rendered instead.
		if ( shapeData.getCenterpoint().equals(displaced_centerpoint) ) {
			if ( g instanceof sun.print.ProxyPrintGraphics ) {
				graphics = (Graphics2D)((ProxyPrintGraphics)g).getGraphics();
			} else {
				graphics = (Graphics2D) g;
			}
			render();
		} else {
			Wedge w = new Wedge(displaced_centerpoint, shapeData.getInt(START_RADIUS_INDEX), shapeData.getInt(ARC_INDEX), shapeData.getDouble(1), g);
			w.setLineColor(shapeData.getLineColor());
			w.setFillColor(shapeData.getFillColor());
			w.setLineWidth(shapeData.getLineWidth());
			w.render();
		}
	}

	@Override
	public void drawCopies(Point centerpoint, Graphics g) {
		Wedge w;
		int displaced_count    = shapeData.getCopyCount();
		int x_step             = shapeData.getInt(X_STEP_INDEX);
		int y_step             = shapeData.getInt(Y_STEP_INDEX);
		double rotation_step   = shapeData.getDouble(ROTATION_STEP_INDEX);
		double start_rotation  = shapeData.getDouble(1);
		int start_radius       = shapeData.getInt(START_RADIUS_INDEX);
		int start_arc          = shapeData.getInt(ARC_INDEX);
		Color line_color = shapeData.getLineColor();
		Color fill_color = shapeData.getFillColor();

		// Copy i grows the radius by x_step*i and the arc by y_step*i, and turns the rotation by
		// i*rotation_step. For example, radius 50, x_step 10, arc 30, y_step 5 and three copies
		// give radii 50, 60, 70 and arcs 30, 35, 40.
		for (int i = 0; i < displaced_count; i++) {
			if ( shapeData.isClockwise() ) {
				w = new Wedge(centerpoint,
						start_radius + (x_step * i),
						start_arc + (y_step * i),
						start_rotation + i * rotation_step
				);
			} else {
				w = new Wedge(centerpoint, 
						start_radius + (x_step * i), 
						start_arc + (y_step * i), 
						start_rotation - i * rotation_step
				);
			}
			w.setLineColor(line_color);
			w.setFillColor(fill_color);
			w.setLineWidth(shapeData.getLineWidth());
			// Passes the same centre the copy was built with, so drawAt takes its first branch and
			// draws with g.
			w.drawAt(centerpoint, g);
		}
	}

	@Override
	public int getTypeId(){
		return typeId;
	}

	@Override
	public Shape offsetCopy(int i) {
		// The radius steps by int slot 17, the arc by int slot 16 and the rotation by double slot
		// 13.
		Wedge w = new Wedge(
				shapeData.getCenterpoint(), 
				shapeData.getInt(START_RADIUS_INDEX) + shapeData.getInt(Y_OFFSET_INDEX) * i, 
				shapeData.getInt(ARC_INDEX) + shapeData.getInt(X_OFFSET_INDEX) * i, 
				shapeData.getDouble(1) + shapeData.getDouble(SECOND_Y_STEP_INDEX) * i
		);
		w.setLineColor(shapeData.getLineColor());
		w.setFillColor(shapeData.getFillColor());
		w.setLineWidth(shapeData.getLineWidth());
		return w;
	}

	@Override
	public Shape scale(double factor) {
		int tempy = 0;
		int tempx = 0;
		int radius = shapeData.getInt(START_RADIUS_INDEX);
		// The cast truncates toward zero: radius 25 with factor 1.5 gives 37.
		int scaled_radius = (int) (factor * radius);
		float t = shapeData.getLineWidth();
		shapeData.setLineWidth((float) (t * factor));
		shapeData.setInt(START_RADIUS_INDEX, scaled_radius);

		if (shapeData.isStepScaling()) {
			tempx = shapeData.getInt(X_STEP_INDEX);
			tempy = shapeData.getInt(Y_OFFSET_INDEX);

			shapeData.setInt( X_STEP_INDEX,
					(int) (shapeData.getInt(X_STEP_INDEX) * factor)
			);
			shapeData.setInt( Y_OFFSET_INDEX,
					(int) (shapeData.getInt(Y_OFFSET_INDEX) * factor)
			);
		}

		// The new Wedge is built while shapeData holds the scaled values. The lines after it put
		// the old values back, so this shape itself is left unchanged.
		Wedge s = new Wedge(shapeData);

		shapeData.setInt(START_RADIUS_INDEX, radius);
		shapeData.setLineWidth(t);

		if (shapeData.isStepScaling()) {
			shapeData.setInt(X_STEP_INDEX, tempx);
			shapeData.setInt(Y_OFFSET_INDEX, tempy);
		}

		return s;
	}

	@Override
	public Shape scaleSteps(int factor) {
		int tempy = 0;
		int tempx = 0;
		int radius = shapeData.getInt(START_RADIUS_INDEX);
		// Integer form of scale: the radius, line width and (with step scaling) steps are
		// multiplied exactly, then restored after the copy is built.
		int scaled_radius = factor * radius;
		float t = shapeData.getLineWidth();
		shapeData.setLineWidth(t * factor);
		shapeData.setInt(START_RADIUS_INDEX, scaled_radius);

		if (shapeData.isStepScaling()) {
			tempx = shapeData.getInt(X_STEP_INDEX);
			tempy = shapeData.getInt(Y_OFFSET_INDEX);

			shapeData.setInt(X_STEP_INDEX, factor * shapeData.getInt(X_STEP_INDEX));
			shapeData.setInt(Y_OFFSET_INDEX, factor * shapeData.getInt(Y_OFFSET_INDEX));
		}

		Wedge s = new Wedge(shapeData);

		shapeData.setInt(START_RADIUS_INDEX, radius);
		shapeData.setLineWidth(t);

		if (shapeData.isStepScaling()) {
			shapeData.setInt(X_STEP_INDEX, tempx);
			shapeData.setInt(Y_OFFSET_INDEX, tempy);
		}

		return s;
	}


	@Override
	public Shape grow(int amount) {
		// Only the radius changes. Colours and line width are copied, but style and transform are
		// not.
		Wedge w = new Wedge(
				shapeData.getCenterpoint(), 
				shapeData.getInt(START_RADIUS_INDEX) + amount, 
				shapeData.getInt(ARC_INDEX), 
				shapeData.getDouble(1)
		); 
		w.setLineColor(shapeData.getLineColor());
		w.setFillColor(shapeData.getFillColor());
		w.setLineWidth(shapeData.getLineWidth());
		return w;		
	}

	@Override
	public double getRotation() {
		return shapeData.getDouble(1);
	}

	@Override
	public void setRotation(double r) {
		// Only the stored value changes. start_degrees and the edge points stay as the constructor
		// computed them until a new Wedge is built from this data.
		shapeData.setDouble(1, r);
	}

	@Override
	public String toString() {
		return "com.jalvatia.shape.Wedge: centerpoint = " + shapeData.getCenterpoint()
				+ ", radius = " + shapeData.getInt(RADIUS_INDEX) + ", arc = " + shapeData.getInt(ARC_INDEX) + ", rotation = " + shapeData.getDouble(1)
				+ ", linecolor = " + shapeData.getLineColor() + ", fillcolor = " + shapeData.getFillColor()
				+ ", Graphics = " + graphics
		;
	}

}
