package com.jalvatia.mandala;

import com.jalvatia.geometry.PolarPoint;
import com.jalvatia.shape.CompoundShape;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

/**
 * Mouse input is turned into controller calls. The modifier keys are recorded on every event
 * before the controller acts on it.
 */
public final class MandalaMouseHandler extends MouseAdapter implements MouseMotionListener
{
    private ShapeCollection shapes;
    private MandalaController controller;
    private boolean dragging;

    /**
     * Instantiates a new MandalaMouseHandler object.
     *
     * @param shapes this is THE shape list
     * @param controller this is THE controller
     */
    public MandalaMouseHandler(ShapeCollection shapes, MandalaController controller)
    {
        this.shapes = shapes;
        this.controller = controller;
    }
    
    /**
     * This mouseClicked event is used to select shapes for editing.
     *
     * @param event this describes the kind of mouse button event 
     */
    public final void mouseClicked(MouseEvent event) {
        controller.modifierState = event.getModifiersEx();
        Point2D.Double newHandle = new Point2D.Double(event.getPoint().getX(),event.getPoint().getY());
        // Selection goes through the controller, which decides what lies at this point.
        controller.selectAt(newHandle);
    }
    
    /**
     * This mouseReleased event ends a drag and records the modifier state.
     *
     * @param event this describes the mouse button event 
     */
    public final void mouseReleased(MouseEvent event)
    {
        // Releasing the button always ends a drag, even one that never started.
        dragging = false;
        controller.modifierState = event.getModifiersEx();
    }
    
    /**
     * This mouseDragged event is mostly just acted on by the controller.
     *
     * @param event this describes the mouse button event 
     */
    public final void mouseDragged(MouseEvent event)
    {
        controller.modifierState = event.getModifiersEx();
        if(dragging)
        {
            Point2D.Double newHandle = new Point2D.Double(event.getPoint().getX(),event.getPoint().getY());
            // While dragging, every move is passed on as a rotation to the new point.
            controller.dragRotate(newHandle);
        }
        //prepares a drag rotation
        else if(shapes.hasSelection())
        {
            Point2D.Double newHandle = new Point2D.Double(event.getPoint().getX(),event.getPoint().getY());
            // A drag starts only when the press lands on a handle of the selected shape. Other
            // drags are ignored.
            if(shapes.getSelectedShape().hitsHandle(newHandle))
            {
                dragging = true;
                // The angle state is cleared so the new rotation does not continue from the
                // previous drag.
                controller.startAngle = null;
                controller.baseAngle = null;
                controller.lastIndex = null;
                controller.lastPoint = newHandle;
                controller.previousPoint = new PolarPoint(controller.lastPoint, controller.anchorPoint);
                controller.selectedShape = controller.shapes.getSelectedShape();
                controller.selectedIndex = controller.selectedShape.getHandleIndex(newHandle);
                controller.useRingShapePalette = controller.selectedShape instanceof CompoundShape && ((CompoundShape) controller.selectedShape).isHighlighted();
                // A highlighted compound shape is dragged around its own centre, and the shape
                // collection gets its handle count. Any other shape pivots on the anchor point.
                if(controller.useRingShapePalette)
                {
                    controller.dragStart = ((CompoundShape) controller.selectedShape).getCenter();
                    int stopIndex = ((CompoundShape) controller.selectedShape).getHandleCount();
                    controller.shapes.setProperty(16,stopIndex);
                }
                else
                    controller.dragStart = controller.anchorPoint;
            }
        }
    }
    
    /**
     * Moves without a pressed button are ignored.
     */
    public void mouseMoved(MouseEvent e)
    {
    }

}
