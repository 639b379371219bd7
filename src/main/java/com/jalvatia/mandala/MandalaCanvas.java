/*
 * Renders a mandala: the shapes of a shared ShapeCollection are drawn around the component's
 * centre over a checkerboard and a background paint, with a watermark texture on top while
 * showOverlay is set. Events given to actionPerformed are queued and drained by a daemon thread
 * started in the constructor, which maps each event ID either to a full repaint of the back buffer
 * (paintFrame) or to a layered repaint (paintOverlays) that reuses cached images of the shapes
 * below and above the selected one. Both paths compose into backBuffer and copy it to the screen,
 * and paintComponent copies the same buffer during Swing repaints. The background is also kept as
 * an encoded spec string, so export and printing can decode it and fit gradients to their own size
 * and centre.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;
import com.jalvatia.shape.GridOShapes;
import com.jalvatia.shape.MatrixOShapes;
import com.jalvatia.shape.Shape;
import com.jalvatia.ui.ProgressDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.JComponent;

/**
 * The canvas is at once the event listener, the license callback, the printable and the worker
 * thread's body, so all of these share the buffer and dirty-flag fields below.
 */
public class MandalaCanvas extends JComponent implements ShapeActionListener, LicenseCallback, Printable, Runnable
{
    /**
     * Owner frame for license checks and for the export progress dialog.
     */
    private Frame lastFrame;
    /**
     * Shared shape list; it also serves as the lock that keeps the worker thread and
     * paintComponent from rebuilding buffers together.
     */
    private ShapeCollection shapes;
    private MandalaController controller;
    /**
     * Half the width and height of the bounds; null until updateCentre first runs; passed to every
     * shape's draw call.
     */
    private Point centre;
    /**
     * Size recorded by the setBounds and setSize overrides and returned by getSize,
     * getPreferredSize and getMinimumSize; null until one of those setters runs.
     */
    private Dimension lastSize;
    /**
     * Size of the most recently created buffer, compared with getSize by needsBufferResize and
     * used as the fill area for every layer.
     */
    private Dimension bufferSize;
    /**
     * Full composed frame that every paint path copies to the screen.
     */
    private Image backBuffer;
    /**
     * Backdrop layer: checkerboard plus background paint, repainted only while backgroundDirty is
     * set.
     */
    private Image overlayBuffer;
    /**
     * Translucent layer holding the shapes that come after the selected index.
     */
    private BufferedImage extraBuffer;
    /**
     * Backdrop plus the shapes that come before the selected index.
     */
    private BufferedImage compositeBuffer;
    private Graphics2D backGraphics;
    private Graphics2D screenGraphics;
    private Graphics2D overlayGraphics;
    private Graphics2D compositeGraphics;
    private Graphics2D extraGraphics;
    private TexturePaint checkerboardTexture;
    private TexturePaint watermarkTexture72;
    /**
     * Background fitted to the current centre and bounds; backgroundSpec holds the same paint in
     * encoded form.
     */
    private Paint backgroundPaint = Color.white;
    /**
     * Encoded background, decoded again by updateCentre, renderExport and printPage so each can
     * fit it to its own area.
     */
    private String backgroundSpec = "PTSTRG(2.0)!100!-1";
    /**
     * Set by event 8 and cleared by events 9 and 11; while set, background and drag events redraw
     * through paintOverlays instead of paintFrame.
     */
    private boolean inProgress;
    /**
     * Tells paintOverlays to rebuild compositeBuffer and extraBuffer; it clears the flag once both
     * are rebuilt.
     */
    private boolean shapesDirty;
    private boolean backgroundDirty;
    /**
     * Makes the next paintFrame rebuild the buffers instead of reusing the back buffer.
     */
    private boolean selectionDirty = false;
    /**
     * Makes the next redrawBuffers recompute the centre even when it has not moved.
     */
    private boolean resetRequested = false;
    private boolean showOverlay = true;
    /**
     * Index of the shape being edited, or -1 for none; it splits the shapes into the composite and
     * extra layers.
     */
    private int selectedIndex = -1;
    /**
     * Concurrent queue, so actionPerformed can add from any thread while the worker removes.
     */
    private ConcurrentLinkedQueue<ShapeEvent> eventQueue;
    private int eventCount;

    /**
     * Besides storing its arguments, the constructor starts a license check and the worker thread,
     * so events queued from here on are handled.
     */
    public MandalaCanvas(Frame f, ShapeCollection shapes, MandalaController controller, boolean showOverlay)
    {
        super();
        this.lastFrame = f;
        this.shapes = shapes;
        this.controller = controller;
        this.showOverlay = showOverlay;
        eventQueue = new ConcurrentLinkedQueue<ShapeEvent>();
        // The canvas is passed as the LicenseCallback, the type through which onConsumerType is
        // reached.
        new LicenseChecker(f, this);
        // The thread runs run(); as a daemon it does not keep the JVM alive once the other,
        // non-daemon threads have ended.
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public void actionPerformed(ActionEvent e)
    {
        // The cast assumes every action event sent here is a ShapeEvent; any other kind throws
        // ClassCastException.
        ShapeEvent event = (ShapeEvent) e;
        eventQueue.add(event); //adds to the tail of the queue
        eventCount++;
        // notify needs the canvas's monitor. Because the worker tests the queue and waits while
        // holding that same monitor, an event added just after the worker found the queue empty
        // still wakes it, since this notify cannot run until the worker is inside wait.
        synchronized(this)
        {
            this.notify();
        }
    }

    /* Queue handler
     */
    public void run()
    {
        while (true)
        {
            synchronized(this)
            {
                // The emptiness test is repeated after every wakeup, so a spurious wakeup or an
                // early notify sends the worker back to wait.
                while(eventQueue.isEmpty())
                {
                    try
                    {
                        this.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt is only printed; the loop then tests the queue and waits
                        // again.
                        e.printStackTrace();
                    }
                }
            }
            // The queue is drained outside the lock, so actionPerformed never blocks on a repaint
            // in progress. Each event is handled holding the shape collection's lock, which
            // paintComponent takes to rebuild the buffers, so the two threads never rebuild them
            // at the same time.
            while(!eventQueue.isEmpty()) synchronized(shapes)
            {
                // Only this loop removes elements, so the queue cannot empty between the isEmpty
                // test and this remove.
                ShapeEvent event = eventQueue.remove();
                Paint newPaint;
                switch(event.getID())
                {
                    // A reset marks the centre for recalculation and repaints. The flag is used
                    // inside redrawBuffers, which paintFrame calls only when selectionDirty is set
                    // or the buffer size changed; otherwise the flag stays set until a later
                    // rebuild.
                    case 0:
                        resetRequested = true;
                        paintFrame();
                        break;
                    case 5:
                        //only the latest of consecutive background events is applied
                        while(!eventQueue.isEmpty() && eventQueue.peek().getID() == 5)
                        {
                            event = eventQueue.remove();
                        }
                        // a null paint clears the background
                        setBackgroundPaint((Paint) event.payload);
                        break;
                    // Start of an edit: the current selection becomes the layer split point, and
                    // shapesDirty makes paintOverlays build the below and above layers for it.
                    case 8:
                        inProgress = true;
                        shapesDirty = true;
                        selectedIndex = shapes.getSelectedIndex();
                        paintOverlays(false);
                        break;
                    // End of an edit. There is no break, so execution runs on into the handling of
                    // 12 and 13 and ends with a full repaint that rebuilds the buffers.
                    case 9:
                        inProgress = false;
                        selectedIndex = -1;
                    case 12:
                    case 13:
                        selectionDirty = true;
                        paintFrame();
                        break;
                    // Drops the back buffer and its graphics so needsBufferResize reports true and
                    // the next paint recreates them. It also clears the edit state, runs another
                    // license check, applies the payload as background and schedules a Swing
                    // repaint.
                    case 11:
                        newPaint = (Paint) event.payload;
                        new LicenseChecker(lastFrame, this);
                        backBuffer = null;
                        backGraphics = null;
                        inProgress = false;
                        selectionDirty = false;
                        setBackgroundPaint(newPaint);
                        repaint();
                        break;
                    // Redraws only when no other event is waiting, leaving the drawing to
                    // whichever event comes next.
                    case 14:
                        if(eventQueue.peek() == null && inProgress)
                        {
                            paintOverlays(false);
                        }
                        break;
                    // A run of 20, 21 and 25 events right behind this one is discarded, since one
                    // layered repaint shows the current shapes. For example, with 21, 25, 8 queued
                    // next, the 21 and 25 are removed and the 8 is kept.
                    case 20:
                        while(!eventQueue.isEmpty() &&
                                (eventQueue.peek().getID() == 20 ||
                                (eventQueue.peek().getID() == 25) ||
                                (eventQueue.peek().getID() == 21)))
                        {
                            eventQueue.remove();
                        }
                        if(inProgress)
                        {
                            paintOverlays(false);
                        }
                        break;
                    // Handled the same way as event 20: following 20, 21 and 25 events are
                    // dropped, then a layered repaint runs during an edit.
                    case 21:
                        while(!eventQueue.isEmpty() &&
                                (eventQueue.peek().getID() == 20 ||
                                (eventQueue.peek().getID() == 25) ||
                                (eventQueue.peek().getID() == 21)))
                        {
                            eventQueue.remove();
                        }
                        if(inProgress)
                        {
                            paintOverlays(false);
                        }
                        break;
                    // Unlike 20 and 21, the following events are dropped only during an edit;
                    // outside one they stay queued and each is handled on its own turn.
                    case 25:
                        if(inProgress)
                        {
                            while(!eventQueue.isEmpty() &&
                                    (eventQueue.peek().getID() == 20 ||
                                    (eventQueue.peek().getID() == 25) ||
                                    (eventQueue.peek().getID() == 21)))
                            {
                                eventQueue.remove();
                            }
                            paintOverlays(false);
                        }
                        break;
                }
            }       
        }
    }
    
    /**
     * The string is compared with the value held in LicenseManager.consumerType; a match turns the
     * watermark on, and this method never turns it off. A null argument throws
     * NullPointerException.
     */
    public final void onConsumerType(String consumerType)
    {
        if(consumerType.equals(LicenseManager.consumerType))
        {
            showOverlay = true;
        }
    }
    
    /**
     * Stores the paint both as a spec and in fitted form, then marks the backdrop and the
     * selection dirty. During an edit the cached shape layers are rebuilt through paintOverlays;
     * otherwise paintFrame does a full repaint.
     */
    private void setBackgroundPaint(Paint newPaint)
    {
        backgroundSpec = PaintCodec.encodePaint(newPaint);
        backgroundPaint = fitted(newPaint, centre, getBounds());
        selectionDirty = true;
        backgroundDirty = true;
        if(inProgress)
        {
            shapesDirty = true;
            paintOverlays(false);
        }
        else
            paintFrame();
    }

    /**
     * The centre is half the bounds with integer division, so 801 by 600 gives (400, 300). It is
     * sent to the shape collection as property 23 before the background is fitted to it.
     */
    final void updateCentre()
    {
        Rectangle bounds = getBounds();
        centre = new Point(bounds.width/2,bounds.height/2);
        shapes.setProperty(23, centre);
        // The background is decoded again from its spec, so a gradient fits the new centre and
        // bounds.
        backgroundPaint = fitted(PaintCodec.decodePaint(backgroundSpec), centre, bounds);
    }

    /**
     * A gradient is fitted to the centre and bounds; any other paint, or none, is returned as is.
     */
    private static Paint fitted(Paint paint, Point c, Rectangle bounds)
    {
        // Relative gradients are rebuilt against the centre and bounds, and radial gradients are
        // moved to the centre.
        if(paint instanceof RelativeGradient)
            return ((RelativeGradient) paint).relativeTo(c,bounds);
        else if(paint instanceof RadialGradient)
            return ((RadialGradient) paint).moveCenter(c,bounds);
        return paint;
    }
    
    private boolean needsBufferResize()
    {
        // Also true while no back buffer exists, which is how dropping backBuffer forces a
        // rebuild.
        if(backBuffer == null || (getSize().width != bufferSize.width || getSize().height != bufferSize.height))
            return true;
        return false;
    }
    
    private boolean centreChanged()
    {   
        // Integer halves of the current bounds are compared, so widths of 800 and 801 give the
        // same centre x of 400 and count as unchanged.
        Rectangle bounds = getBounds();
        if(centre == null || centre.x != bounds.width/2 || centre.y != bounds.height/2)
            return true;
        return false;
    }
    
    private Image createBuffer(Dimension size)
    {
        // The back and overlay buffers are both created through this method, so after a rebuild
        // bufferSize matches both of them.
        Image buffer = createImage(size.width, size.height);
        bufferSize = size;
        return buffer;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        // These setter overrides record the requested size so getSize and the preferred and
        // minimum sizes report it. The Dimension form keeps the caller's object rather than a
        // copy.
        super.setBounds(x, y, width, height);
        lastSize = new Dimension(width, height);
    }

    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        lastSize = new Dimension(width, height);
    }
    
    public void setSize(Dimension size)
    {
        super.setSize(size);
        this.lastSize = size;
    }

    public Dimension getSize()
    {
        // Every buffer size and the export and print scale ratios are read through this value.
        return lastSize;
    }

    public Dimension getPreferredSize()
    {
        return lastSize;
    }

    public Dimension getMinimumSize()
    {
        return lastSize;
    }

    private TexturePaint getCheckerboard()
    {
        // The texture is loaded from the classpath once and then cached. Its 20 by 20 anchor
        // rectangle makes the tile repeat every 20 pixels. If reading fails the field stays null
        // and the next call tries again.
        if(checkerboardTexture == null)
        {
            try
            {
                BufferedImage img;
                img = ImageIO.read(new MemoryCacheImageInputStream(MandalaCanvas.class.getResourceAsStream("/resources/checkerboard.png")));
                checkerboardTexture = new TexturePaint(img,new Rectangle(0,0,20,20));
            }
            catch (IOException e)
            {
            }
        }
        return checkerboardTexture;
    }
    
    private TexturePaint getWatermarkTexture(int dpi)
    {
        // Only the 72 dpi texture is cached. The 150, 300 and 600 dpi textures are read anew on
        // each call, and any other dpi reads the same resource as 72. A failed read ends the
        // process with status 99. Each texture's anchor rectangle is the image's own size, so its
        // tiles repeat without scaling.
        if(dpi == 72)
        {
            if(watermarkTexture72 == null)
            {
                try
                {
                    BufferedImage img = ImageIO.read(new MemoryCacheImageInputStream(
                            MandalaCanvas.class.getResourceAsStream(
                                    new de.schlichtherle.a.a_2(
                                        new long[]
                                        {
                                        1721946247786698272L,
                                        -7459936980522018807L,
                                        8956821795567664665L,
                                        -6526331328081599371L,
                                        789573628199085237L
                                        }
                                    ).toString()
                            )));
                    watermarkTexture72 = new TexturePaint(img,new Rectangle(0,0,img.getWidth(),img.getHeight()));
                }
                catch (IOException ioe)
                {
                    System.exit(99);
                }
            }
            return watermarkTexture72;            
        }
        else
        {
            String imgref = new de.schlichtherle.a.a_2(
                    new long[]
                    {
                    1721946247786698272L,
                    -7459936980522018807L,
                    8956821795567664665L,
                    -6526331328081599371L,
                    789573628199085237L
                    }
                ).toString();
            if(dpi == 150)
                imgref = new de.schlichtherle.a.a_2(
                        new long[]
                        {
                        2733668402013179988L,
                        -511257496780842661L,
                        -7439642152352987094L,
                        -4886332003125350478L,
                        7177260394169552066L
                        }
                    ).toString();
            else if (dpi == 300)
                imgref = new de.schlichtherle.a.a_2(
                        new long[]
                        {
                        9061058679697861574L,
                        -6565925576868558225L,
                        6488686720054638353L,
                        2045153615811059502L,
                        -2794386874696049793L
                        }
                    ).toString();
            else if (dpi == 600)
                imgref = new de.schlichtherle.a.a_2(
                        new long[]
                        {
                        216261663936841102L,
                        -9199232775653756935L,
                        8821013484006030308L,
                        -1288654882277920809L,
                        -4957456431903289505L
                        }
                    ).toString();
            try
            {
                BufferedImage img = ImageIO.read(new MemoryCacheImageInputStream(
                        MandalaCanvas.class.getResourceAsStream(imgref)));
                return new TexturePaint(img,new Rectangle(0,0,img.getWidth(),img.getHeight()));
            }
            catch (IOException ioe)
            {
                System.exit(99);
            }
        }
        return null;
    }
    

   /*
    * Painting kernels
    */
    public void paintComponent(Graphics g)
    {
        // Swing calls this for each repaint; it only copies the back buffer, and it rebuilds
        // buffers only when their size or the centre is out of date.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // Buffers are rebuilt whenever the stored size or the centre no longer matches the
        // component, e.g. after a resize. Only the rebuild holds the shape collection's lock, so a
        // plain repaint never waits for a queue event or for a thread that edits the shapes.
        if(needsBufferResize() || centreChanged()) synchronized(shapes)
        {
            redrawBuffers(false);
            // After a rebuild the cached below and above layers no longer match the new buffers,
            // so the next paintOverlays must rebuild them.
            shapesDirty = true;
        }
        //Render hints
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        //Draw the buffer to the canvas
        g2.drawImage(backBuffer, 0, 0, this);
    }
    
    /**
     * The parameter hides the field of the same name. paintFrame passes true because it has
     * already updated the centre; the other callers pass false, so a moved centre is recomputed
     * here.
     */
    private void redrawBuffers(boolean shapesDirty)
    {
        if(!shapesDirty && centreChanged())
        {
            updateCentre();
        }
        if(resetRequested)
        {
            // A reset recomputes the centre even when it has not moved, which also fits the
            // background again from its spec.
            updateCentre();
            resetRequested = false;
        }
        //New back buffer
        backBuffer = createBuffer(getSize());
        
        //New overlay buffer
        overlayBuffer = createBuffer(getSize());

        //Draw the shapes on the back buffer
        backGraphics = (Graphics2D) backBuffer.getGraphics();
        // The new overlay buffer is left empty here; paintOverlays paints its backdrop only while
        // backgroundDirty is set.
        paintShapes(backGraphics);
        
        //Update cached graphics image
        overlayGraphics = (Graphics2D) overlayBuffer.getGraphics();
    }
    
    /**
     * Simple draw resulting mandala onto the graphics used as argument.
     */
    private void paintShapes(Graphics2D g)
    {
        // Layers are filled from back to front: checkerboard, background, each shape in list
        // order, then the watermark. A translucent or cleared background therefore shows the
        // checkerboard, and later shapes cover earlier ones.
        Shape shape;
        ListIterator shapeList = shapes.iterator();
        g.setPaint(getCheckerboard());
        g.fillRect(0, 0, bufferSize.width, bufferSize.height);
        g.setPaint(backgroundPaint);
        g.fillRect(0, 0, bufferSize.width, bufferSize.height);
        try
        {
            while(shapeList.hasNext())
            {
                shape = (Shape) shapeList.next();
                shape.draw(centre, g);
            }            
        }
        catch (ConcurrentModificationException e)
        {
            //just try again
            paintShapes(g);
        }
        if(showOverlay)
        {    
            g.setPaint(getWatermarkTexture(72));
            g.fillRect(0, 0, bufferSize.width, bufferSize.height);
        }          
    }

    /**
     * Layered repaint used while a shape is being edited. Every call shown runs on the worker
     * thread inside the shape collection's lock, so this rebuild needs no lock of its own, unlike
     * the one in paintComponent.
     */
    private void paintOverlays(boolean paintShapes)
    {
        //first ensure that the cached buffers are up to date
        if(needsBufferResize() || centreChanged())
        {
            redrawBuffers(false);
            shapesDirty = true;
        }
        if(backGraphics == null)
            backGraphics = (Graphics2D) backBuffer.getGraphics();
        backGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        backGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Drawing goes straight to the component's current graphics, not through a Swing repaint.
        screenGraphics = (Graphics2D) getGraphics();
        screenGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        screenGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        //Draw layers from back to front:
        //1. The background
        int index = 0;
        // The shape count is read once and bounds the extra layer below.
        int count = shapes.size();
        // The backdrop is repainted only after a background change; otherwise the cached overlay
        // buffer is reused.
        if(backgroundDirty)
        {
            if(overlayBuffer == null)
            {
                overlayBuffer = createBuffer(getSize());
                overlayGraphics = (Graphics2D) overlayBuffer.getGraphics();
            }
            overlayGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            overlayGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            //draw the backdrop of the cached buffer
            overlayGraphics.setPaint(getCheckerboard());
            overlayGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
            overlayGraphics.setPaint(backgroundPaint);
            overlayGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
            backgroundDirty = false;
        }
        backGraphics.drawImage(overlayBuffer, 0, 0, this);
        //2. The shapes
        if(shapesDirty)
        {
            //update the cached composite buffer
            compositeBuffer = screenGraphics.getDeviceConfiguration().createCompatibleImage(getSize().width, getSize().height, Transparency.TRANSLUCENT);
            compositeGraphics = (Graphics2D) compositeBuffer.getGraphics();
            compositeGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            compositeGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);           
            //draw the backdrop of the cached buffer
            compositeGraphics.setPaint(getCheckerboard());
            compositeGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
            compositeGraphics.setPaint(backgroundPaint);
            compositeGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
            index = 0;
            while(index < selectedIndex)
            {
                shapes.getShape(index).draw(centre, compositeGraphics);
                index++;
            }            
        }
        backGraphics.drawImage(compositeBuffer, 0, 0, this);
        //3. The selected shape
        Shape display;
        // Only the selected shape is drawn anew on every call, straight into the back buffer, so
        // during an edit the loops over the other shapes run only when shapesDirty is set.
        if(selectedIndex != -1)
        {
            display = shapes.getShape(selectedIndex);
            display.drawShape(centre, backGraphics, false);
        }
        if(shapesDirty)
        {
            //update cached new shape layer
            extraBuffer = screenGraphics.getDeviceConfiguration().createCompatibleImage(getSize().width, getSize().height, Transparency.TRANSLUCENT);
            extraGraphics = (Graphics2D) extraBuffer.getGraphics();
            extraGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            extraGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            index = selectedIndex + 1;
            while(index < count)
            {
                shapes.getShape(index).draw(centre, extraGraphics);
                index++;
            }
            shapesDirty = false;
        }
        // The layer is copied only when a shape exists right after the selection; this relies on
        // getShape returning null past the end. For example, with six shapes and selectedIndex 5,
        // getShape(6) yields null and the copy is skipped.
        if(shapes.getShape(selectedIndex + 1) != null)
        {
            backGraphics.drawImage(extraBuffer, 0, 0, this);            
        }
        if(showOverlay)
        {    
            backGraphics.setPaint(getWatermarkTexture(72));
            backGraphics.fillRect(0, 0, bufferSize.width, bufferSize.height);
        }        
        // After the copy the controller is told the canvas has finished updating.
        screenGraphics.drawImage(backBuffer, 0, 0, this);
        controller.setCanvasUpdating(false);
    }
        
    /**
     * Full repaint that draws directly to the component's current graphics.
     */
    private void paintFrame()
    {
        Graphics g = getGraphics();
        if(centreChanged())
        {
            updateCentre();
        }
        //if the size hasn't changed since last draw or last redraw, reuse the back buffer, otherwise the image must be refreshed...
        if(selectionDirty || needsBufferResize())
        {
            selectionDirty = false;
            redrawBuffers(true);
        }
        else //paint the shapes onto the backbuffer again
        {
            if(backGraphics == null)
                backGraphics = (Graphics2D) backBuffer.getGraphics();
            paintShapes(backGraphics);
        }
        Graphics2D g2 = (Graphics2D) g;
        //Render hints
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        //Draw the buffer to the canvas
        g2.drawImage(backBuffer, 0, 0, this);
    }
     
    /**
     * Create a BufferedImage of the mandala for export
     */
    public final BufferedImage createExportImage(String format, int size, int dpi)
    {
        BufferedImage exported;
        if(!format.equals("jpg"))
            exported = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        else
            exported = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        renderExport(exported, dpi);
        return exported;
    }
    
    /**
     * The export has no checkerboard. The background is decoded from its spec and fitted to the
     * export area, each shape is scaled by export width over canvas width and drawn around the
     * export's centre, and the watermark is chosen for the given dpi. For example, a 2400-pixel
     * export of an 800-pixel canvas uses a scale of 3.0.
     */
    private void renderExport(BufferedImage exportImage, int dpi)
    {
        Paint paint;
        Shape shape;
        System.gc();
        int progressCount = 0;
        int count = shapes.size();
        // The dialog has count + 1 steps: one for the background plus one for each shape.
        ProgressDialog progress = new ProgressDialog(lastFrame,
                        lastFrame,
                        "Creating Export Image",
                        "This may take a while.",
                        "Preparing to export\u2026",
                        count+1);
        progress.setVisible(true);
        Graphics2D g = (Graphics2D) exportImage.getGraphics();
        Dimension size = new Dimension(exportImage.getWidth(), exportImage.getHeight());
        Point c = new Point(size.width/2, size.height/2);
        double scale = (double) size.width/getSize().width;
        progressCount++;
        progress.setProgress(1,"Exporting background\u2026");
        // A spec that decodes to no paint leaves the image untouched, so an ARGB export stays
        // transparent behind the shapes.
        if((paint = PaintCodec.decodePaint(backgroundSpec)) != null)
        {
            g.setPaint(fitted(paint, c, new Rectangle(0,0,size.width,size.height)));
            g.fillRect(0, 0, size.width, size.height);
        }
        ListIterator shapeList = shapes.iterator();
        while(shapeList.hasNext())
        {
            shape = ((Shape) shapeList.next()).scale(scale);
            progressCount++;
            progress.setProgress(progressCount,"Exporting " + shape.getKind() + "\u2026");
            shape.draw(c, g);
        }
        if(showOverlay)
        {    
            g.setPaint(getWatermarkTexture(dpi));
            g.fillRect(0, 0, size.width, size.height);
        }
        progress.setVisible(false);
        progress.dispose();
    }
    
    /**
     * Only page 0 exists. The printed square is the imageable width in portrait and the imageable
     * height in landscape, centred on the page. For example, an imageable width of 468 on a 612 by
     * 792 page gives centre (306, 396), upper-left corner (72, 162) and, for an 800-pixel canvas,
     * a ratio of 0.585.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        // The license is checked on every call, and the printing system may call print more than
        // once for the same page.
        new LicenseChecker(lastFrame, this); //check the license once again
        if(pageIndex == 0)
        {
            double canvasSize;
            if(pageFormat.getOrientation() == PageFormat.PORTRAIT)
                canvasSize = pageFormat.getImageableWidth();
            else
                canvasSize = pageFormat.getImageableHeight();
            int canvasStart = (int) canvasSize/2;
            double ratio = canvasSize/getSize().width;
            Point c = new Point((int) pageFormat.getWidth()/2, (int) pageFormat.getHeight()/2);
            Point upperLeft = new Point(c.x - canvasStart, c.y - canvasStart);
            printPage(upperLeft, c, (int) canvasSize, ratio, g);
            return Printable.PAGE_EXISTS;
        }
        else return Printable.NO_SUCH_PAGE;
    }

    /**
     * Background, scaled shapes and watermark are all confined to the printed square. A concurrent
     * change to the shape list is printed and ends the shape loop, so later shapes are not
     * printed.
     */
    private void printPage(Point upperLeft, Point c, int size, double ratio, Graphics g)
    {
        Shape shape;
        System.gc();
        ListIterator shapeList;
        Paint paint;
        Graphics2D g2 = (Graphics2D) g;
        paint = PaintCodec.decodePaint(backgroundSpec);
        // The background is fitted to the printed square, so gradients centre on the page rather
        // than on the canvas.
        g2.setPaint(fitted(paint, c, new Rectangle((int) upperLeft.getX(), (int) upperLeft.getY(), size, size)));
        // A cleared background decodes to no paint and prints as bare paper.
        if(paint != null)
            g2.fillRect((int) upperLeft.getX(), (int) upperLeft.getY(), size, size);
        shapeList = shapes.iterator();
        try
        {
            while(shapeList.hasNext())
            {
                shape = ((Shape) shapeList.next()).scale(ratio);
                // A lattice covers 0..2x of its location on both axes, so it is drawn in the
                // square's own coordinates and clipped to the square, as on the canvas.
                if(shape instanceof GridOShapes || shape instanceof MatrixOShapes)
                {
                    Graphics square = g2.create((int) upperLeft.getX(), (int) upperLeft.getY(), size, size);
                    shape.draw(new Point(size/2, size/2), square);
                    square.dispose();
                }
                else
                    shape.draw(c, g2);
            }            
        }
        catch (ConcurrentModificationException e)
        {
            e.printStackTrace();
        }
        if(showOverlay)
        {    
            int dpi = 72;
            // The watermark resolution follows the print ratio times 72. For example, a ratio of
            // 2.5 gives 180 and picks 150 dpi, and a ratio of 0.585 gives about 42 and keeps 72
            // dpi.
            double scaledResolution = ratio * 72;
            if(scaledResolution > 120 && scaledResolution <= 225)
                dpi = 150;
            else if(scaledResolution > 225 && scaledResolution <= 450)
                dpi = 300;
            else if (scaledResolution > 450)
                dpi = 600;
            g2.setPaint(getWatermarkTexture(dpi));
            g2.fillRect((int) upperLeft.getX(), (int) upperLeft.getY(), size, size);
        }
    }
}
