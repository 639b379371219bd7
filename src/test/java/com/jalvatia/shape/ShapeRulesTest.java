/*
 * Checks the rules behind the shape palettes without a window: slider specs, each listed class's
 * config, ring children, the serialize and parse round trip, and drawing equalities. maker builds
 * a ShapeMaker from a class's config with every slot that has a full spec set inside its range,
 * and pixels draws a shape at its location into an 800 by 800 image. Most tests compare two such
 * pixel arrays that must match.
 */
package com.jalvatia.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvatia.ui.SliderPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.NoSuchElementException;

import javax.swing.border.TitledBorder;

import sun.print.ProxyPrintGraphics;

import org.junit.Test;

/** The rules the shape palettes rest on: slider specs, shape configs, ring children, the file form. */
public class ShapeRulesTest {

    static final String STAR = "com.jalvatia.shape.Star", RING = "com.jalvatia.shape.RingOShapes";

    static String[] listed() throws Exception {
        return new BufferedReader(new InputStreamReader(
                ShapeRulesTest.class.getResourceAsStream("/resources/shapes.txt"))).readLine().split(",");
    }

    /** A maker as the palettes leave it: every slot with a slider spec holds a value in its range. */
    static ShapeMaker maker(String cls, boolean root) {
        // The listener does nothing, so no palette is told of changes; root is passed through, and
        // ring children are built with it true.
        ShapeMaker m = new ShapeMaker(p -> {}, root);
        String[] cfg = ShapeData.getConfig(cls);
        m.applyConfig(cfg);
        // Config entries 2 to 5 map to slots 2 to 5 and entries 6 to 10 to slots 11 to 15, so
        // entry 7 sets slot 12.
        for (int i = 2; i <= 10; i++) {       // slots 2-5 from the shape palette, 11-15 from the transform palette
            String[] spec = cfg[i].split(":");
            int key = i < 6 ? i : i + 5;
            // Empty specs have fewer than four parts and leave the slot alone.
            if (spec.length < 4) continue;
            // A turn spec gets the double 0.1.
            if (spec[1].equals("t")) m.setDouble(key, 0.1);
            else {
                // A maximum ending in v is taken as 300; for "Width:f:-5:2v" the value is -5 +
                // 305·3/5 = -5 + 183 = 178.
                int min = Integer.parseInt(spec[2]), max = spec[3].endsWith("v") ? 300 : Integer.parseInt(spec[3]);
                m.setInt(key, min + (max - min) * 3 / 5);
            }
        }
        // Depth 3 without alternate, black fill, red stroke, placed at the centre of the 800-pixel
        // image pixels draws into.
        m.setDepth(3);
        m.setAlternate(false);
        m.setFillPaint(Color.black);
        m.setStrokePaint(Color.red);
        m.data.setLocation(new Point(400, 400));
        return m;
    }

    static int[] pixels(Shape s) {
        BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_ARGB);
        s.draw(s.getLocation(), img.createGraphics());
        // Row-major with scan width 800, so arrays from two shapes compare pixel for pixel.
        return img.getRGB(0, 0, 800, 800, null, 0, 800);
    }

    @Test
    public void sliderSpecsSetTitleRangeAndReadout() {
        SliderPanel s = new SliderPanel(id -> {}, 2, "Size", 0, 10, 0, new Dimension(180, 45));
        // A v maximum is the viewport given, 500; "2v" below doubles it to 1000.
        s.configure("Radius:f:0:v", 500);
        assertEquals("Radius", ((TitledBorder) s.getBorder()).getTitle());
        assertEquals(500, s.slider.getMaximum());
        s.configure("Width:f:-5:2v", 500);
        assertEquals(-5, s.slider.getMinimum());
        assertEquals(1000, s.slider.getMaximum());
        s.configure("Throat:f:0:100", 80);             // a number is capped at the viewport
        assertEquals(80, s.slider.getMaximum());
        assertFalse(s.noValue);
        s.configure("Rotation:t:7:9", 500);            // a turn is always 0..60, read as a fraction
        assertEquals(0, s.slider.getMinimum());
        assertEquals(60, s.slider.getMaximum());
        assertTrue(s.noValue);
        // An empty spec disables the slider.
        s.configure("", 500);
        assertFalse(s.isEnabled());
        try {
            // A spec without its range parts throws NoSuchElementException.
            s.configure("Broken:f", 500);
            fail("a spec without range");
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void everyListedShapeHasAFullConfigWhoseSpecsParse() throws Exception {
        SliderPanel s = new SliderPanel(id -> {}, 2, "Size", 0, 10, 0, new Dimension(180, 45));
        for (String cls : listed()) {
            String[] cfg = ShapeData.getConfig(cls);
            // Every config has 15 entries: the class name at 0, a non-empty entry at 1, slider
            // specs from 2 to 13 and the ring-shape flag at 14.
            assertEquals(cls, 15, cfg.length);
            assertEquals(cls, cfg[0]);
            assertFalse(cls, cfg[1].isEmpty() || cfg[1].startsWith("!"));
            // the flag in [14] says whether the shape holds a ring shape, and the maker takes it on
            assertEquals(cls, CompoundShape.class.isAssignableFrom(Class.forName(cls)), cfg[14].equals("true"));
            assertEquals(cls, cfg[14].equals("true"), maker(cls, false).data.hasChild());
            for (int i = 2; i < 14; i++) {
                assertFalse(cls + " " + cfg[i], cfg[i].startsWith("!"));
                // Every non-empty spec must configure a slider without throwing, here at viewport
                // 400.
                if (!cfg[i].isEmpty()) s.configure(cfg[i], 400);
            }
        }
    }

    @Test
    public void everyShapeDrawsAndSurvivesSerializeAndParse() throws Exception {
        for (String cls : listed()) {
            ShapeMaker m = maker(cls, false);
            // A shape that holds a ring shape gets a star of size 20 so there is something to
            // draw.
            if (m.data.hasChild()) {
                ShapeMaker child = maker(STAR, true);
                child.setInt(2, 20);
                m.setShape(child.buildShape());
            }
            m.setAlternate(true);                      // drawn with its steps
            Shape s = m.buildShape();
            // The round trip must give the same class, the same serialized text and the same
            // pixels.
            Shape back = ShapeMaker.createShape(ShapeData.parse(s.serialize()));
            assertEquals(cls, s.getClass(), back.getClass());
            assertEquals(cls, s.serialize(), back.serialize());
            int[] drawn = pixels(s);
            assertTrue(cls, Arrays.stream(drawn).anyMatch(p -> p != 0));
            assertArrayEquals(cls, drawn, pixels(back));
        }
    }

    @Test
    public void aRingKeepsACopyOfItsShapeAndWritesItOnlyBelowANonRoot() {
        // The child is built as a root; the ring takes a shape built from it, and editing the
        // child afterwards must not reach the ring.
        ShapeMaker child = maker(STAR, true), ring = maker(RING, false);
        child.setInt(4, 5);
        ring.setShape(child.buildShape());
        ring.setInt(4, 6);
        child.setInt(4, 9);                            // later edits of the ring shape do not reach the ring
        Shape s = ring.buildShape();
        assertEquals("Ring of 6 Stars", s.getKind());
        assertEquals(5, s.getData().child.getInt(4));
        ShapeData back = ShapeData.parse(s.serialize());
        assertTrue(back.hasChild());
        assertEquals(STAR, back.child.getShapeClass().getName());
        assertEquals(5, back.child.getInt(4));
        ShapeMaker root = maker(RING, true);
        root.setShape(child.buildShape());
        // Built as a root, the ring's serialize(false) holds no "$", while the non-root ring above
        // writes its child and parses it back.
        assertFalse(root.data.serialize(false).contains("$"));
        ring.applyConfig(ShapeData.getConfig(STAR));   // a simple shape holds no ring shape
        assertFalse(ring.data.hasChild());
    }

    /**
     * The timeout fails the test if the steps never stop.
     */
    @Test(timeout = 20000)
    public void gridStepsStopWhereASpacingWouldDropBelowOne() {
        int[][] drawn = new int[2][];
        for (int depth = 2; depth <= 3; depth++) {
            ShapeMaker m = maker("com.jalvatia.shape.GridOShapes", false), child = maker(STAR, true);
            child.setInt(2, 10);
            m.setShape(child.buildShape());
            m.setInt(2, 40);
            m.setInt(3, 40);
            m.setInt(12, -20);                         // spacings 40, 20, then 0
            m.setDepth(depth);
            m.setAlternate(true);
            drawn[depth - 2] = pixels(m.buildShape());
        }
        // Depth 3 must draw exactly as depth 2, so the step whose spacing would be 0 is not drawn.
        assertArrayEquals(drawn[0], drawn[1]);
    }

    @Test
    public void lotusPetalsSpanTheChordBetweenNeighbouringPointsAndScaleWithIt() {
        ShapeMaker m = maker("com.jalvatia.shape.Lotus", false);
        m.setInt(2, 100);
        m.setInt(4, 6);
        Shape lotus = m.buildShape();
        // Six points on radius 100 make a hexagon whose side is 100, the chord held in slot 7;
        // scaling by 2 gives 200 within 2.
        assertEquals(100, lotus.getData().getInt(7), 1);    // a hexagon's side is its radius
        assertTrue(lotus.getBounds().width > 250);          // petals bulge out beyond the points
        assertEquals(200, lotus.scale(2).getData().getInt(7), 2);
    }

    @Test
    public void aPrintProxyDrawsWhatItsGraphicsWould() {
        // Each shape is drawn once straight to the image's graphics and once through a
        // ProxyPrintGraphics wrapping them, and the pixels must match.
        for (String cls : new String[] {"Arc", "Circle", "Crescent", "Diamond", "Flower3", "Heart", "Lotus", "Oval", "GridOShapes",
                "MatrixOShapes", "Rect", "PointedDoor", "RoundDoor", "RingOShapes", "Star", "Wedge2", "Palace", "Planet"}) {
            ShapeMaker m = maker("com.jalvatia.shape." + cls, false);
            if (m.data.hasChild()) {
                ShapeMaker child = maker(STAR, true);
                child.setInt(2, 20);
                m.setShape(child.buildShape());
            }
            m.setAlternate(true);                      // drawn with its steps and handles, away from its location
            m.data.setVisible(true);
            int[][] drawn = new int[2][];
            for (int i = 0; i < 2; i++) {
                BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_ARGB);
                Graphics g = img.createGraphics();
                // Drawn at (300, 300) rather than the maker's (400, 400).
                m.buildShape().draw(new Point(300, 300), i == 0 ? g : new ProxyPrintGraphics(g, null));
                drawn[i] = img.getRGB(0, 0, 800, 800, null, 0, 800);
            }
            assertArrayEquals(cls, drawn[0], drawn[1]);
        }
    }

    @Test
    public void aNewAngleRedrawsTheShapeAtThatAngle() {
        for (String cls : new String[] {"Arc", "Crescent", "Diamond", "Oval", "Heart", "Rect", "PointedDoor", "RoundDoor", "Wedge2"}) {
            ShapeMaker m = maker("com.jalvatia.shape." + cls, false);
            // Slot 3 is set to 60 for every class before building.
            m.setInt(3, 60);
            Shape s = m.buildShape();
            s.getBounds();                            // builds the outline at the old angle
            s.setAngle(0.35);
            // A fresh shape built with slot 5 at 0.35 is the expected image, so the outline built
            // by getBounds must not survive setAngle.
            m.setDouble(5, 0.35);
            assertArrayEquals(cls, pixels(m.buildShape()), pixels(s));
        }
    }

    @Test
    public void aPlanetPlacesItsShapeOnceWhetherAskedBeforeOrAfterPainting() {
        ShapeMaker m = maker("com.jalvatia.shape.Planet", false), child = maker(STAR, true);
        child.setInt(2, 20);
        m.setShape(child.buildShape());
        Shape asked = m.buildShape();                 // asked for its shape's points before its first paint
        ((CompoundShape) asked).setHighlighted(true);
        assertEquals(child.buildShape().getPointCount(), asked.getPointCount());
        ((CompoundShape) asked).setHighlighted(false);
        // After unhighlighting, the shape still draws as a fresh one.
        assertArrayEquals(pixels(m.buildShape()), pixels(asked));
    }

    @Test
    public void stepsOfDepthOneDrawTheShapeOnce() throws Exception {
        for (String cls : listed()) {
            ShapeMaker m = maker(cls, false);
            // Shapes holding a ring shape are skipped, since maker gives them no child.
            if (m.data.hasChild()) continue;
            m.setDepth(1);
            int[] plain = pixels(m.buildShape());
            m.setAlternate(true);
            // With depth 1, drawing with steps must equal drawing without them.
            assertArrayEquals(cls, plain, pixels(m.buildShape()));
        }
    }

    @Test
    public void aStarTakesFiftyPoints() {
        ShapeMaker m = maker(STAR, false);
        // Slot 4 is the count; 50 must give 50 points.
        m.setInt(4, 50);
        assertEquals(50, m.buildShape().getPointCount());
    }
}
