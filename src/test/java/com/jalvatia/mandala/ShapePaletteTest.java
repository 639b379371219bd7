/*
 * Drives the running mandala window through its palettes on the Swing event thread and checks what
 * reaches the document. The shape combo and sliders fill a ShapeData whose slots 2 to 5 follow the
 * sliders, the ringshape palette fills a ring's child, and the transform palette sets depth and
 * slots 11 to 15. Each test calls start to get the window and the controller behind the shape
 * palette, sets widgets with pick, button clicks or slider values, adds a shape with newShape and
 * reads it back with last. Canvas and layer-list input is simulated by dispatching built
 * MouseEvents, and the After method puts the palettes back as the start shows them.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvatia.geometry.ColorUtil;
import com.jalvatia.shape.Shape;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.ui.ShapePane;
import com.jalvatia.ui.SliderPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

/** The Shape, Ringshape and Transform palettes as NewMandalaMaker joins them. */
public class ShapePaletteTest {

    /**
     * Window and controller set by start; a null controller tells restore that start never ran.
     */
    NewMandalaMaker m;
    MandalaController c;

    void start() throws Exception {
        m = Gui.fresh();
        // The controller is reached through the shape palette's listener and cast, so the palette
        // must be wired to a MandalaController.
        c = (MandalaController) m.shapePalette.listener;
    }

    /** Leaves the palettes as the start shows them. */
    @After
    public void restore() throws Exception {
        // Nothing to restore when start never ran or failed before the controller was set.
        if (c == null) return;
        // Deselect first: selecting a shape loads its values into the palettes (see the selection
        // test), so the resets below are made with nothing selected.
        deselect();
        pick(m.ringShapePalette.shapeCombo, "Circle");
        pick(m.shapePalette.shapeCombo, "Star");
        Gui.onEdt(() -> {
            m.ringShapePalette.ringToggle.setFirstSelected(true);
            m.ringShapePalette.gradientToggle.setFirstSelected(true);
            m.transformPalette.directionSelector.setFirstSelected(true);
            m.transformPalette.resetSliders();
            // The menu item flips visibility on each click, so it is clicked only while the
            // transform palette is showing; clicking it while hidden would show it.
            if (m.transformPaletteVisible) m.showTransformPaletteItem.doClick();
        });
        Gui.fresh();
    }

    /**
     * Selects by each item's toString on the event thread; with no match the selection is left as
     * it was, and since the loop does not stop, the last of several matches wins.
     */
    static void pick(JComboBox<?> box, String name) throws Exception {
        Gui.onEdt(() -> {
            for (int i = 0; i < box.getItemCount(); i++)
                if (box.getItemAt(i).toString().equals(name)) box.setSelectedIndex(i);
        });
    }

    static AbstractButton button(Container c, String text) {
        return Gui.find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    void newShape() throws Exception {
        // The status bar's new button adds a shape built from the current palette values, which
        // last then reads.
        Gui.onEdt(c.statusBar.newButton::doClick);
    }

    void deselect() throws Exception {
        Gui.onEdt(button(c.statusBar, "Deselect")::doClick);
    }

    Shape last() {
        // The newest shape is the one at the highest index, so this needs at least one shape in
        // the document.
        return m.document.getShape(m.document.size() - 1);
    }

    void mouse(Component on, int id, double x, double y, int modifiers) throws Exception {
        // Click count 1, time 0, and coordinates cut to int (12.7 becomes 12); dispatching on the
        // event thread runs the component's mouse listeners as real input would.
        MouseEvent e = new MouseEvent(on, id, 0, modifiers, (int) x, (int) y, 1, false);
        Gui.onEdt(() -> on.dispatchEvent(e));
    }

    /** The shape palette's four sliders and their ShapeMaker slots 2 to 5. */
    SliderPanel[] shapeSliders() {
        ShapePalette p = m.shapePalette;
        // Array index is slot minus 2: size is slot 2, width 3, count 4, rotation 5.
        return new SliderPanel[] {p.sizeSlider, p.widthSlider, p.countSlider, p.rotationSlider};
    }

    @Test
    public void everyListedShapeIsOfferedBuiltFromTheSlidersAndDrawn() throws Exception {
        start();
        // The first line of the resource is a comma-separated list of shape class names; its order
        // must match the combo, since index i is compared with name i.
        String[] listed = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/resources/shapes.txt"))).readLine().split(",");
        JComboBox<?> box = m.shapePalette.shapeCombo;
        assertEquals(listed.length, box.getItemCount());
        for (int i = 0; i < listed.length; i++) {
            int k = i;
            deselect();
            Gui.onEdt(() -> {
                box.setSelectedIndex(k);
                for (SliderPanel s : shapeSliders())
                    s.setValue(s.slider.getMinimum() + (s.slider.getMaximum() - s.slider.getMinimum()) / 3);
            });
            newShape();
            ShapeData d = last().getData();
            assertEquals(listed[i], d.getShapeClass().getName());
            for (int slot = 2; slot <= 5; slot++) {
                SliderPanel s = shapeSliders()[slot - 2];
                // A disabled slider has no slot for this shape, so nothing is checked for it.
                if (!s.isEnabled()) continue;
                // A noValue slider is a turn, stored as the double ColorUtil.getSpin gives for the
                // slider value; other sliders store the value itself as an int.
                if (s.noValue) assertEquals(listed[i], ColorUtil.getSpin(s.getSliderValue()), d.getDouble(slot), 0);
                else assertEquals(listed[i], s.getSliderValue(), d.getInt(slot));
            }
            // Rebuilt from the data alone, so the check below covers createShape as well as the
            // palette path.
            Shape copy = ShapeMaker.createShape(d);
            BufferedImage img = new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_ARGB);
            copy.draw(copy.getLocation(), img.createGraphics());
            // The image starts fully transparent, so any non-zero pixel shows the shape drew
            // something.
            assertTrue(listed[i], Arrays.stream(img.getRGB(0, 0, 1200, 1200, null, 0, 1200)).anyMatch(p -> p != 0));
        }
    }

    @Test
    public void ringPaletteOffersTheSimpleShapesAndItsChoiceAndTogglesReachTheRing() throws Exception {
        start();
        RingShapePalette r = m.ringShapePalette;
        pick(m.shapePalette.shapeCombo, "Ring of Shapes");
        assertTrue(r.isShowing());
        // The ring combo lists 14 entries, and config entry 14 is "false" for each, so none of
        // them holds a ring shape itself.
        assertEquals(14, r.shapeCombo.getItemCount());
        for (int i = 0; i < 14; i++) assertEquals("false", ((ShapeEntry) r.shapeCombo.getItemAt(i)).config[14]);
        pick(r.shapeCombo, "Star");
        Gui.onEdt(() -> {
            // The shape palette's count sets the ring's count (8, giving "Ring of 8 Stars"), while
            // the ring palette's size and count go to the child's slots 2 and 4.
            m.shapePalette.countSlider.setValue(8);
            r.sizeSlider.setValue(25);
            r.countSlider.setValue(6);
            button(r.ringToggle, "Single").doClick();
            button(r.gradientToggle, "Shape").doClick();
        });
        newShape();
        ShapeData d = last().getData();
        assertEquals("Ring of 8 Stars", last().getKind());
        assertEquals("com.jalvatia.shape.Star", d.child.getShapeClass().getName());
        assertEquals(25, d.child.getInt(2));
        assertEquals(6, d.child.getInt(4));
        // The Single and Shape toggle choices show up as a ring that is not selectable and slot 57
        // at 0.
        assertFalse(d.isSelectable());
        assertEquals(0, d.getInt(57));
        // shown from the menu, closed by its window: the menu offers it again
        Gui.onEdt(m.showRingShapePaletteItem::doClick);
        Gui.onEdt(() -> r.dispatchEvent(new WindowEvent(r, WindowEvent.WINDOW_CLOSING)));
        assertFalse(r.isShowing());
        assertEquals("Show Ringshape Palette", m.showRingShapePaletteItem.getText());
    }

    @Test
    public void transformPaletteStepsDirectionDrawToggleAndResetReachTheShapeMakers() throws Exception {
        start();
        TransformPalette t = m.transformPalette;
        pick(m.shapePalette.shapeCombo, "Ring of Shapes");
        pick(m.ringShapePalette.shapeCombo, "Star");
        Gui.onEdt(() -> {
            // Once shown, the transform palette writes into its own shapeMaker's data, so the
            // values are read there without adding a shape.
            m.showTransformPaletteItem.doClick();
            t.stepsSlider.setValue(7);
            t.rotationSlider.setValue(12);
            t.radiusSlider.setValue(-5);
            t.sharpnessSlider.setValue(4);
            t.sizeSlider.setValue(-3);
            t.starRotationSlider.setValue(6);
            button(t, "CCW").doClick();
            t.drawCheckBox.doClick();
        });
        assertTrue(t.isShowing());
        ShapeData d = t.shapeMaker.data;
        assertEquals(7, d.getDepth());
        // The rotation slider is a turn, so slot 11 holds the spin of 12 rather than 12.
        assertEquals(ColorUtil.getSpin(12), d.getDouble(11), 0);
        assertEquals(-5, d.getInt(12));
        // a ring's last three steps go to its ring shape
        assertEquals(4, d.child.getInt(13));
        assertEquals(-3, d.child.getInt(14));
        assertEquals(ColorUtil.getSpin(6), d.child.getDouble(15), 0);
        // After the CCW and draw clicks, the maker's stroke is off and alternate is on, and the
        // next new shape keeps alternate.
        assertFalse(d.isStrokeEnabled());
        assertTrue(d.isAlternate());
        newShape();
        assertTrue(last().getData().isAlternate());
        // The layer row of a shape drawn with its transform ends in " (TF)".
        assertTrue(Gui.find(m.layerPalette, ShapePane.class, p -> p.getText().startsWith("Ring of")).getText().endsWith(" (TF)"));
        Gui.onEdt(button(t, "Reset")::doClick);
        d = t.shapeMaker.data;
        // Reset puts depth back to 2 and the changed slots, in the ring and its child, back to
        // zero.
        assertEquals(2, d.getDepth());
        assertEquals(0.0, d.getDouble(11), 0);
        assertEquals(0, d.getInt(12));
        assertEquals(0, d.child.getInt(13));
        assertEquals(0, d.child.getInt(14));
    }

    /**
     * The expected image is built by hand: step i is a clone with alternate off, slot 2 grown by
     * 9·i and slot 5 turned by i·getSpin(5), so for i = 2 slot 2 gains 18 and slot 5 two spins of
     * 5.
     */
    @Test
    public void aMatrixDrawnWithDrawTransformDrawsEachStepAsAMatrixWithThePalettesSteps() throws Exception {
        start();
        TransformPalette t = m.transformPalette;
        pick(m.shapePalette.shapeCombo, "Matrix of Shapes");
        Gui.onEdt(() -> {
            m.showTransformPaletteItem.doClick();
            t.drawCheckBox.doClick();
            t.stepsSlider.setValue(3);
            t.rotationSlider.setValue(5);
            t.radiusSlider.setValue(9);
        });
        newShape();
        deselect();
        ShapeData d = last().getData();
        BufferedImage drawn = new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_ARGB);
        BufferedImage steps = new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_ARGB);
        last().draw(d.getLocation(), drawn.createGraphics());
        // Three clones because the steps slider was set to 3; each is drawn on the same image at
        // the shape's location.
        for (int i = 0; i < 3; i++) {
            ShapeData step = (ShapeData) d.clone();
            step.setAlternate(false);
            step.putInt(2, d.getInt(2) + 9 * i);
            step.putDouble(5, d.getDouble(5) + ColorUtil.getSpin(5) * i);
            ShapeMaker.createShape(step).draw(d.getLocation(), steps.createGraphics());
        }
        // Pixel-for-pixel equality means the transform draw is exactly these three matrices
        // stacked in order.
        assertArrayEquals(steps.getRGB(0, 0, 1200, 1200, null, 0, 1200), drawn.getRGB(0, 0, 1200, 1200, null, 0, 1200));
    }

    /**
     * Builds a star and a ring with different palette values, then moves the palettes to a third
     * set, so the values checked after each selection can only come from the selected shape.
     */
    @Test
    public void selectingOnTheCanvasOrInTheLayerListShowsTheShapeInThePalettesAndLeavesIt() throws Exception {
        start();
        ShapePalette p = m.shapePalette;
        RingShapePalette r = m.ringShapePalette;
        TransformPalette t = m.transformPalette;
        pick(p.shapeCombo, "Star");
        Gui.onEdt(() -> {
            p.sizeSlider.setValue(120);
            p.countSlider.setValue(7);
            t.stepsSlider.setValue(4);
            t.radiusSlider.setValue(-7);
            t.directionSelector.setFirstSelected(false);
        });
        newShape();
        deselect();
        pick(p.shapeCombo, "Ring of Shapes");
        pick(r.shapeCombo, "Oval");
        Gui.onEdt(() -> {
            p.sizeSlider.setValue(200);
            r.sizeSlider.setValue(25);
            r.ringToggle.setFirstSelected(false);
            t.stepsSlider.setValue(3);
            t.directionSelector.setFirstSelected(true);
        });
        newShape();
        deselect();
        // Palettes now match neither shape, Heart and ring-first included.
        pick(p.shapeCombo, "Circle");
        pick(r.shapeCombo, "Heart");
        Gui.onEdt(() -> {
            r.ringToggle.setFirstSelected(true);
            t.resetSliders();
        });
        Shape star = m.document.getShape(0), ring = m.document.getShape(1);
        // Serialized before any selection, to prove at the end that selecting and deselecting
        // changed neither shape.
        String starText = star.serialize(), ringText = ring.serialize();

        Rectangle2D h = star.getHandles()[0];
        // Gui.settle lets queued painting finish before the click.
        Gui.settle();                                   // a click hits only what the canvas has drawn
        // Clicking the centre of the star's first handle selects it on the canvas.
        mouse(m.canvas, MouseEvent.MOUSE_CLICKED, h.getCenterX(), h.getCenterY(), 0);
        assertSame(star, m.document.getSelectedShape());
        assertEquals("Star", p.shapeCombo.getSelectedItem().toString());
        assertEquals(120, p.sizeSlider.getSliderValue());
        assertEquals(7, p.countSlider.getSliderValue());
        assertEquals(4, t.stepsSlider.getSliderValue());
        assertEquals(-7, t.radiusSlider.getSliderValue());
        assertFalse(t.directionSelector.isFirstSelected());

        ShapePane row = Gui.find(m.layerPalette, ShapePane.class, x -> x.getText().startsWith("Ring of"));
        // The layer row selects on release; (5, 5) lies inside the row.
        mouse(row, MouseEvent.MOUSE_RELEASED, 5, 5, 0);
        assertSame(ring, m.document.getSelectedShape());
        assertEquals("Ring of Shapes", p.shapeCombo.getSelectedItem().toString());
        assertEquals(200, p.sizeSlider.getSliderValue());
        assertEquals("Oval", r.shapeCombo.getSelectedItem().toString());
        assertEquals(25, r.sizeSlider.getSliderValue());
        assertFalse(r.ringToggle.isFirstSelected());
        assertEquals(3, t.stepsSlider.getSliderValue());
        assertTrue(t.directionSelector.isFirstSelected());

        deselect();
        // Both shapes keep their places in the document after deselecting.
        assertSame(star, m.document.getShape(0));
        assertSame(ring, m.document.getShape(1));
        assertEquals(starText, star.serialize());
        assertEquals(ringText, ring.serialize());
    }

    /**
     * The same alt-drag, in three moves from handle 0, changes the Star's serialized form and
     * leaves the Palace's unchanged.
     */
    @Test
    public void altDragFromAHandleTurnsAStarAndLeavesAPalaceWhoseSlotFiveIsNoTurn() throws Exception {
        start();
        String[] before = new String[2], after = new String[2];
        String[] names = {"Star", "Palace"};
        for (int i = 0; i < 2; i++) {
            deselect();
            pick(m.shapePalette.shapeCombo, names[i]);
            newShape();
            before[i] = m.document.getSelectedShape().serialize();
            Rectangle2D h = m.document.getSelectedShape().getHandles()[0];
            // Moves of 0, 5 and 40 pixels right with half as much down (integer halves 0, 2, 20),
            // while alt and button 1 are held.
            for (int step : new int[] {0, 5, 40})
                mouse(m.canvas, MouseEvent.MOUSE_DRAGGED, h.getCenterX() + step, h.getCenterY() + step / 2,
                        MouseEvent.ALT_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK);
            // Release without modifiers ends the drag before the shape is serialized.
            mouse(m.canvas, MouseEvent.MOUSE_RELEASED, h.getCenterX(), h.getCenterY(), 0);
            after[i] = m.document.getSelectedShape().serialize();
        }
        assertNotEquals(before[0], after[0]);
        assertEquals(before[1], after[1]);
    }

    @Test
    public void draggingAnArcsExtentHandleHalfwayInOpensItTo120DegreesAtAnyRotation() throws Exception {
        start();
        deselect();
        pick(m.shapePalette.shapeCombo, "Arc");
        // 30 is half the rotation slider's 0..60 range.
        for (int turn : new int[] {0, 30}) {                 // no turn, and half a turn
            Gui.onEdt(() -> {
                m.shapePalette.sizeSlider.setValue(100);
                m.shapePalette.widthSlider.setValue(90);
                m.shapePalette.rotationSlider.setValue(turn);
            });
            newShape();
            Shape arc = m.document.getSelectedShape();
            // getAngle is a fraction of a full turn, so times 2π gives radians; for 30 that is
            // 0.5·2π = π.
            double x = arc.getLocation().x, y = arc.getLocation().y, a = 2 * Math.PI * arc.getAngle();
            // Handle 2 is the one dragged for the arc's extent.
            Rectangle2D h = arc.getHandles()[2];
            mouse(m.canvas, MouseEvent.MOUSE_DRAGGED, h.getCenterX(), h.getCenterY(), MouseEvent.BUTTON1_DOWN_MASK);
            // The drag ends 50 pixels from the centre along the arc's own angle, half the size of
            // 100, so the result must not depend on rotation.
            mouse(m.canvas, MouseEvent.MOUSE_DRAGGED, x + 50 * Math.cos(a), y + 50 * Math.sin(a), MouseEvent.BUTTON1_DOWN_MASK);
            mouse(m.canvas, MouseEvent.MOUSE_RELEASED, x + 50 * Math.cos(a), y + 50 * Math.sin(a), 0);
            // Slot 3 must be 120 within 2, allowing for pixel rounding of the drag.
            assertEquals(120, m.document.getSelectedShape().getData().getInt(3), 2);
            deselect();
        }
    }
}
