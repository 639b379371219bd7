/*
 * Builds the main application window: the constructor creates the menus, the filer, the color
 * manager, the controller, the canvas, the status bar and five palettes, wires them to one
 * another, and lays the windows out while a progress splash counts from 0 to 100. Menu items pass
 * their work to listener objects that receive this frame, and the frame in turn serves other parts
 * as the file-open, color-mode, dialog-visibility and image-render callback. The frame also
 * listens to the shape editor, whose events keep the undo, redo, delete and deselect items in step
 * with the document. Five visibility flags record which palettes should appear, and the overridden
 * setVisible applies them whenever the frame is shown.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.FilenameAction;
import com.jalvatia.geometry.MenuBinder;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.ui.SplashPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class NewMandalaMaker extends JFrame implements FileOpenListener, ShapeActionListener, IntPredicate, DialogHost, DialogPresenter, ImageRenderer {


    Sidebar colorPalette;

    ShapePalette shapePalette;
    RingShapePalette ringShapePalette;
    TransformPalette transformPalette;
    LayerPalette layerPalette;

    /**
     * Shape editor shared by the canvas, controller, layer palette and filer; the events it sends
     * to this frame drive actionPerformed.
     */
    ShapeEditor document;

    MandalaCanvas canvas;

    /**
     * Holds the canvas, status bar, palettes and menu bar, and places them in layoutWindows; the
     * color manager receives it too.
     */
    private WindowLayout paletteRegistry;

    ColorPaintManager colorModel;

    private ShapeMaker shapeMaker;

    /**
     * Its unchanged flag and confirmDiscard decide whether a color-mode switch or a quit may go
     * ahead.
     */
    MandalaFiler fileManager;
    PaintCodec printer;

    private JMenuItem
            saveItem, saveAsItem;
    private JMenuItem undoItem, redoItem;

    JMenuItem hideShapePaletteItem, showRingShapePaletteItem, showTransformPaletteItem,
            hideColorPaletteItem, hideLayerPaletteItem;
    private JMenuItem deleteItem, deselectItem;

    private JRadioButtonMenuItem
            rgbColorsItem, webColorsItem, cmykColorsItem;


    /**
     * What each palette should show once the frame becomes visible; showDialog keeps these flags
     * and the Window menu texts in step, and the starting values match the starting Hide/Show
     * labels.
     */
    boolean
            shapePaletteVisible = true,
            ringShapePaletteVisible = false,
            layerPaletteVisible = true,
            transformPaletteVisible = false,
            colorPaletteVisible = true;

    /**
     * Set false when no CMYK profile is found; the CMYK menu item is then never created, so
     * cmykColorsItem stays null.
     */
    private boolean cmykAvailable = true;

    private String title;
    /**
     * Kept after start-up because the About dialog shows it again in a SplashPanel.
     */
    private BufferedImage marqueeImage;
    ExportDialog exportDialog;

    /**
     * Read from Messages once, when the class loads; both the splash and the About dialog show
     * these.
     */
    private static final String macVersion = Messages.getMessage("MacMandalaMaker.Version");
    private static final String buildNumber = Messages.getMessage("MandalaMaker.buildnumber");

    // 20 = RGB, 21 = Web, 22 = CMYK
    private int colorMode = 20;

    /**
     * title is kept for the About dialog, canvasFlag is passed to the canvas unchanged, and
     * showHelp adds a hint message once the window is up.
     */
    NewMandalaMaker(String title, boolean canvasFlag, boolean showHelp) {
        super("MandalaMaker");
        // Closing the window does nothing by itself; the ExitWindowListener added next decides
        // what happens.
        super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        this.addWindowListener(new ExitWindowListener(this));

        this.title = title;

        new LicenseChecker(this);


        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        ProgressDialog dialog = null;

        try {
            marqueeImage = ImageIO.read(new MemoryCacheImageInputStream(NewMandalaMaker.class.getResourceAsStream("/resources/mm_marquee_2.png")));
            dialog = new ProgressDialog(marqueeImage, this, title, macVersion, buildNumber);
        } catch (IOException iox) {
            System.out.println("MandalaMaker unable to load Marquee image: " + iox);
            // A blank image stands in, so the splash and the About box still open.
            marqueeImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            dialog = new ProgressDialog(marqueeImage, this, title, macVersion, buildNumber);
        }

        Dimension dim2 = dialog.getSize();

        // Centres the splash; for example, a 400x300 dialog on a 1920x1080 screen goes to
        // (960-200, 540-150) = (760, 390).
        dialog.setLocation((dim.width / 2) - (dim2.width / 2),
                (dim.height / 2) - (dim2.height / 2));

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Starting_up_13"), 0);

        dialog.setVisible(true);

        // Each 300 ms pause gives the splash time to repaint with the new step before the next
        // part is built; an interrupt only cuts the pause short.
        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Menus..._14"), 5);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // Checked before the menus are built, because cmykAvailable decides whether the CMYK item
        // exists at all.
        if (CmykColor.getCmykProfile() == null) {
            cmykAvailable = false;
            JOptionPane.showMessageDialog(this, "The CMYK Color Profile can not be found, therefore CMYK color mode will be unavailable.\n\nThis error may be because the MandalaMaker application has been moved relative to the Support folder.", "File Error", JOptionPane.WARNING_MESSAGE);
        }

        // Create Menu objects
        JMenuItem item;
        // Alias handed to every menu listener so that it can call back into this window.
        NewMandalaMaker frame = this;
        JMenuBar menuBar = new JMenuBar();

        final JMenu
                fileMenu = new JMenu(Messages.getMessage("MacMandalaMaker.File_27")),
                editMenu = new JMenu(Messages.getMessage("MacMandalaMaker.Edit_28")),
                colorMenu = new JMenu(Messages.getMessage("MacMandalaMaker.Colors_30")),
                paletteMenu = new JMenu(Messages.getMessage("MacMandalaMaker.Window_31")),
                helpMenu = new JMenu("Help");

        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(colorMenu);
        menuBar.add(paletteMenu);
        menuBar.add(helpMenu);


        // fileMenu items
        item = new JMenuItem(Messages.getMessage("MacMandalaMaker.New_32"));                            // new
        // Event.META_MASK is the Meta modifier, which is the Command key on macOS.
        item.setAccelerator(KeyStroke.getKeyStroke('N', Event.META_MASK));
        item.addActionListener(new NewDocumentListener(frame));
        fileMenu.add(item);

        item = new JMenuItem(Messages.getMessage("MacMandalaMaker.Open..._33"));                // open
        item.setAccelerator(KeyStroke.getKeyStroke('O', Event.META_MASK));
        item.addActionListener(new OpenListener(frame));
        fileMenu.add(item);

        item = saveItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Save_34"));
        item.setAccelerator(KeyStroke.getKeyStroke('S', Event.META_MASK));
        item.addActionListener(new SaveListener(frame));
        fileMenu.add(item);

        item = saveAsItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Save_As..._35"));
        // The masks are separate bits, so adding them gives the same result as OR-ing them: Meta
        // plus Shift plus S.
        item.setAccelerator(KeyStroke.getKeyStroke('S', Event.META_MASK + Event.SHIFT_MASK));
        item.addActionListener(new SaveAsListener(frame));
        fileMenu.add(item);

        fileMenu.addSeparator();

        item = new JMenuItem("Export Image\u2026");
        item.setAccelerator(KeyStroke.getKeyStroke('E', Event.META_MASK));
        item.addActionListener(new ShowExportDialogListener(frame));
        fileMenu.add(item);


        fileMenu.addSeparator();

        item = new JMenuItem(Messages.getMessage("MacMandalaMaker.Print..._38"));        // print
        item.setAccelerator(KeyStroke.getKeyStroke('P', Event.META_MASK));
        item.addActionListener(new PrintListener(frame));
        fileMenu.add(item);


        // editMenu items
        item = undoItem = new JMenuItem("Can't Undo");
        // Undo, redo, deselect and delete start disabled; actionPerformed renames and enables them
        // as the editor reports changes.
        item.setAccelerator(KeyStroke.getKeyStroke('Z', Event.META_MASK));
        item.setEnabled(false);
        item.addActionListener(new UndoListener(frame));
        editMenu.add(item);

        item = redoItem = new JMenuItem("Can't Redo");
        item.setAccelerator(KeyStroke.getKeyStroke('Y', Event.META_MASK));
        item.setEnabled(false);
        item.addActionListener(new RedoListener(frame));
        editMenu.add(item);

        editMenu.addSeparator();

        item = deselectItem = new JMenuItem("Deselect");
        item.setAccelerator(KeyStroke.getKeyStroke('D', Event.META_MASK));
        item.setEnabled(false);
        item.addActionListener(new DeselectActionListener(frame));
        editMenu.add(item);


        item = deleteItem = new JMenuItem("Can't Delete");
        item.setEnabled(false);
        item.addActionListener(new DeleteShapeListener(frame));
        editMenu.add(item);

        editMenu.addSeparator();

        item = new JMenuItem("Clear Canvas");
        item.addActionListener(new ClearCanvasActionListener(frame));
        editMenu.add(item);


        // colorMenu items
        ButtonGroup radioGroup = new ButtonGroup();

        // The ButtonGroup keeps at most one color mode ticked, and applyColorMode puts the tick
        // back when a switch is refused.
        item = rgbColorsItem = new JRadioButtonMenuItem("RGB Colors", true);
        item.addActionListener(new RgbColorsListener(frame));
        radioGroup.add(item);
        colorMenu.add(item);

        item = webColorsItem = new JRadioButtonMenuItem("Web Colors");
        item.addActionListener(new WebColorsListener(frame));
        radioGroup.add(item);
        colorMenu.add(item);

        // Without a profile no CMYK item is created, so mode 22 can't be picked from the menu.
        if (cmykAvailable) {
            item = cmykColorsItem = new JRadioButtonMenuItem("CMYK Colors");
            item.addActionListener(new CmykColorsListener(frame));
            radioGroup.add(item);
            colorMenu.add(item);
        }

        colorMenu.addSeparator();

        item = new JMenuItem(Messages.getMessage("MacMandalaMaker.Load_Standard_Set_56"));            // load standard color set
        item.addActionListener(new ToolbarCommandListener(frame));
        colorMenu.add(item);

        item = new JMenuItem(Messages.getMessage("MacMandalaMaker.Load_Custom_Set_58"));                        // load custom color set
        item.addActionListener(new MenuCommandListener(frame));
        colorMenu.add(item);

        colorMenu.addSeparator();

        item = new JMenuItem(Messages.getMessage("MacMandalaMaker.Open_Palette_Editor_60"));                    // editor
        item.addActionListener(new OpenDialogListener(frame));
        colorMenu.add(item);

        // paletteMenu items
        item = hideShapePaletteItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Hide_Shape_Palette_61"));        // shape palette
        item.setAccelerator(KeyStroke.getKeyStroke('1', Event.META_MASK));
        item.addActionListener(new ToggleShapePaletteListener(frame));
        paletteMenu.add(item);

        item = showRingShapePaletteItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Show_Ringshape_Palette_64"));                        // ringshape palette
        item.setAccelerator(KeyStroke.getKeyStroke('2', Event.META_MASK));
        item.addActionListener(new ToggleRingPaletteListener(frame));
        paletteMenu.add(item);

        item = showTransformPaletteItem = new JMenuItem("Show Transform Palette");
        item.setAccelerator(KeyStroke.getKeyStroke('3', Event.META_MASK));
        item.addActionListener(new ToggleTransformPaletteListener(frame));
        paletteMenu.add(item);

        item = hideColorPaletteItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Hide_Color_Palette_70"));                // color palette
        item.setAccelerator(KeyStroke.getKeyStroke('4', Event.META_MASK));
        item.addActionListener(new ColorPaletteToggleListener(frame));
        paletteMenu.add(item);

        item = hideLayerPaletteItem = new JMenuItem("Hide Layer Palette");
        item.setAccelerator(KeyStroke.getKeyStroke('5', Event.META_MASK));
        item.addActionListener(new LayerPaletteToggleListener(frame));
        paletteMenu.add(item);


        // helpMenu items

        item = new JMenuItem("Open MandalaMaker Manual");                // Manual
        item.setAccelerator(KeyStroke.getKeyStroke('M', Event.META_MASK));
        item.addActionListener(new ManualLinkListener(frame));
        helpMenu.add(item);



        // Finish installing menus
        this.setJMenuBar(menuBar);

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Initailizing_Filing..._15"), 20);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // The filer starts a fresh document before the editor exists; its listener field is filled
        // in once the editor has been built.
        fileManager = new MandalaFiler(this);

        fileManager.newDocument();

        paletteRegistry = new WindowLayout();

        colorModel = new ColorPaintManager(this, this, paletteRegistry);

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Canvas..._16"), 25);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // The controller starts with null and receives its editor, menu bar, status bar, focus
        // manager and palettes field by field as each is built below, so it stays incomplete until
        // the constructor ends.
        MandalaController
                controller = new MandalaController(this, null);

        shapeMaker = new ShapeMaker(controller);                        // create shapeMaker

        document = new ShapeEditor(shapeMaker, fileManager, colorModel);

        // Connects the filer back to the editor, which itself was built with the filer.
        fileManager.listener = this.document;

        controller.shapes = this.document;

        controller.menuBar = menuBar;
        // The canvas draws the editor's shapes and works with the controller.
        canvas = new MandalaCanvas(this, document, controller, canvasFlag);                    // allocate Canvas (display)

        final StatusPanel statusBar = new StatusPanel(controller);
        controller.statusBar = statusBar;

        // add pieces to application window
        getContentPane().add(BorderLayout.CENTER, canvas);                            // add canvas as centre panel to main window
        getContentPane().add(BorderLayout.SOUTH, statusBar);

        // One handler takes both the clicks and the drags on the canvas and passes them to the
        // editor and the controller.
        MandalaMouseHandler eventHandler = new MandalaMouseHandler(document, controller);                    // allocate mouse handler
        canvas.addMouseListener(eventHandler);
        canvas.addMouseMotionListener(eventHandler);


        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Shape_Palette..._17"), 30);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // Built before the ring and transform palettes; its selectedConfig later seeds both the
        // shape maker and the ring palette.
        shapePalette = new ShapePalette(this, controller, shapeMaker, false);
        controller.shapePalette = shapePalette;

        // Set up the Shape Layer Palette
        layerPalette = new LayerPalette(this, document);
        // The canvas, layer palette, controller and this frame receive editor events, registered
        // in that order; an exception here is caught and ignored, and it ends the registrations
        // that follow it.
        try {
            document.addListener(canvas);
            document.addListener(layerPalette);
            document.addListener(controller);
            document.addListener(this);
        } catch (Exception err) {
        }


        // As a key event dispatcher, the controller sees key events before whichever component has
        // focus.
        final KeyboardFocusManager keyboardManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        controller.focusManager = keyboardManager;
        keyboardManager.addKeyEventDispatcher(controller);

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Ringshape_Palette..._18"), 60);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        ringShapePalette = new RingShapePalette(this, controller, shapeMaker, false);

        controller.ringShapePalette = ringShapePalette;

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Spiral_Palette..._19"), 70);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // Takes the ring palette's previewMaker, so the ring palette has to be built first.
        transformPalette = new TransformPalette(this, shapeMaker, ringShapePalette.previewMaker, controller);

        controller.transformPalette = transformPalette;

        // The shape maker starts from the shape palette's settings, which also set up the
        // transform palette, so both palettes must be built before this call.
        shapeMaker.applyConfig(shapePalette.selectedConfig);

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Color_Palette..._20"), 80);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // Built on the color manager's styleApplier and then set as the manager's sidebar, so each
        // of the two can reach the other.
        colorPalette = new Sidebar(this, document, colorModel.styleApplier, colorModel);                    // allocate color palette
        colorModel.sidebar = colorPalette;

        controller.colorPalette = colorPalette;

        dialog.setProgress(Messages.getMessage("MacMandalaMaker.Initializing..._21"), 90);

        try {
            Thread.sleep(300);
        } catch (InterruptedException x) {
        }

        // Files dropped on the canvas go to FileDropListener, which holds this frame, using the
        // system's default flavor map.
        FileDropListener drop = new FileDropListener(this);
        new DropTarget(canvas, drop).setFlavorMap(SystemFlavorMap.getDefaultFlavorMap());

        printer = new PaintCodec(this, canvas);

        // The palettes are hidden while the registry lays out the windows. The frame, not shown
        // yet, is left alone: hiding it would also hide the windows it owns, the splash and a
        // licence dialog, whose checker then ends the program.
        shapePalette.setVisible(false);
        ringShapePalette.setVisible(false);
        colorPalette.setVisible(false);
        transformPalette.setVisible(false);
        layerPalette.setVisible(false);

        // set up palette registry
        paletteRegistry.setCanvas(canvas);
        paletteRegistry.setStatusBar(statusBar);
        paletteRegistry.setShapePalette(shapePalette);
        paletteRegistry.setRingShapePalette(ringShapePalette);
        paletteRegistry.setTransformPalette(transformPalette);
        paletteRegistry.setColorPalette(colorPalette);
        paletteRegistry.setLayerPalette(layerPalette);
        paletteRegistry.setMenuBar(menuBar);

        paletteRegistry.layoutWindows();

        try {
            // Binds the Quit, About and Preferences handlers and file opening to methods of this
            // class found by reflection; apart from about, the method names come from Messages.
            // getDeclaredMethod searches only the runtime class itself, and the first lookup that
            // fails throws, which skips the bindings after it and prints the error.
            MenuBinder.bindQuit(frame, frame.getClass().getDeclaredMethod(Messages.getMessage("MacMandalaMaker.18"), new Class[]{}));
            MenuBinder.bindAbout(frame, frame.getClass().getDeclaredMethod("about", new Class[]{}));
            MenuBinder.bindPreferences(frame, frame.getClass().getDeclaredMethod(Messages.getMessage("MacMandalaMaker.20"), new Class[]{}));
            Method m = frame.getClass().getDeclaredMethod(Messages.getMessage("MacMandalaMaker.21"), new Class[]{String.class});
            // The open-file binding calls a method taking one String, the same signature looked up
            // just above.
            MenuBinder.bindOpenFile(new FilenameAction("handleOpenFile", frame, m));
        } catch (Exception e) {
            System.err.println(Messages.getMessage("MacMandalaMaker.22"));
            e.printStackTrace();
        }

        controller.ready = false;

        // Gives the ring palette the same starting config as the shape maker, then sets a black
        // fill and no stroke on both, so their first shapes match.
        ringShapePalette.applyConfig(shapePalette.selectedConfig, false);
        shapeMaker.setFillPaint(Color.black);
        ringShapePalette.setPrimaryPaint(Color.black);
        shapeMaker.setStrokePaint(null);
        ringShapePalette.setSecondaryPaint(null);

        canvas.updateCentre();

        // FINISH
        dialog.setProgress(Messages.getMessage("MacMandalaMaker.15"), 100);


        // A longer one-second pause leaves the finished splash at 100 before it closes.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException x) {
        }


        // Showing the frame also shows the palettes flagged visible, through the override below;
        // only then is the splash hidden and released.
        setVisible(true);
        dialog.setVisible(false);

        dialog.dispose();

        // The message is modal, so the constructor returns only after the hint is dismissed.
        if (showHelp)
            JOptionPane.showMessageDialog(frame, "For instructions on using MandalaMaker,\naccess the MandalaMaker Manual from the Help Menu", "You should know", JOptionPane.INFORMATION_MESSAGE);


    }

    @Override
    public void setCursor(final Cursor cursor) {
        super.setCursor(cursor);

    }

    /**
     * Chooses the action by a substring test on the whole path, so any name containing .mmk opens
     * as a mandala, even if that is not its suffix, and .mmk wins over .mmc. After a successful
     * open the editor reloads and palette slot 3, the background slot, takes the paint decoded
     * from the document's paint name; a failed open changes nothing. A name with .mmc, or any
     * other name, only gets a message.
     */
    @Override
    public void openFile(String file) {
        System.out.println("in openFile(" + file + ")");

        if (file.contains(".mmk")) {
            if (fileManager.openFile(new File(file))) {
                document.loadDocument();
                colorPalette.acceptPaintAt(PaintCodec.decodePaint(document.getPaintName()), 3);
            }
        } else if (file.contains(".mmc"))
            JOptionPane.showMessageDialog(this, Messages.getMessage("MacMandalaMaker.25"));
        else
            JOptionPane.showMessageDialog(this, Messages.getMessage("MacMandalaMaker.26"));
    }

    public void preferences() {
    }

    /**
     * Exits with status 0 only when the filer allows the current work to be discarded; System.exit
     * does not return, so the caller only ever receives false, meaning the document was kept.
     */
    public boolean quit() {

        if (fileManager.confirmDiscard()) {
            System.exit(0);
            return true;
        }

        return false;
    }


    /**
     * Builds and shows a modal About box with the title, the marquee with version and build, and
     * an OK button; setVisible blocks until the box is closed.
     */
    public void about() {

        JDialog frame = new JDialog(this, true);                                // create a modal frame

        frame.setResizable(false);
        frame.setBackground(Color.black);

        final Label appName = new Label(title, Label.CENTER);
        appName.setBackground(Color.black);
        appName.setForeground(Color.white);

        // The size is set before the location is worked out, because the centring below reads it.
        frame.setSize(476, 470);

        Container pane = frame.getContentPane();
        pane.setBackground(Color.black);
        pane.setLayout(new GridBagLayout());

        JButton doneButton = new JButton(Messages.getMessage("MacMandalaMaker.OK_84"));
        doneButton.addActionListener(new DialogCloseListener(this, frame));


        // install components using GBC
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        pane.add(appName, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        pane.add(new SplashPanel(marqueeImage, macVersion, buildNumber), constraints);

        constraints.gridy = 2;
        pane.add(doneButton, constraints);


        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();        // fetch user's screen size

        // For a 1920x1080 screen: x = 960 - 238 = 722 and y = 360 - 235 = 125, a third of the way
        // down instead of halfway.
        frame.setLocation(
                (d.width / 2) - (frame.getSize().width / 2),        // start new frame in centre
                (d.height / 3) - (frame.getSize().height / 2));        // but slightly higher than centre

        frame.setVisible(true);                                                    // make it so

    }

    /**
     * Records a palette's new visibility in its flag and switches its Window menu item between
     * Hide and Show; it doesn't show or hide the dialog itself, and a panel of any other type is
     * ignored.
     */
    @Override
    public final void showDialog(final JDialog panel, boolean visible) {
        String msg = null;
        if (panel instanceof TransformPalette) {
            transformPaletteVisible = visible;
            msg = (transformPaletteVisible) ? Messages.getMessage("MacMandalaMaker.Hide_Spiral_Palette_85") : Messages.getMessage("MacMandalaMaker.Show_Spiral_Palette_86");
            showTransformPaletteItem.setText(msg);
        } else if (panel instanceof Sidebar) {
            colorPaletteVisible = visible;
            msg = (colorPaletteVisible) ? Messages.getMessage("MacMandalaMaker.Hide_Color_Palette_87") : Messages.getMessage("MacMandalaMaker.Show_Color_Palette_88");
            hideColorPaletteItem.setText(msg);
        } else if (panel instanceof ShapePalette) {
            shapePaletteVisible = visible;
            msg = (shapePaletteVisible) ? Messages.getMessage("MacMandalaMaker.Hide_Shape_Palette_89") : Messages.getMessage("MacMandalaMaker.Show_Shape_Palette_90");
            hideShapePaletteItem.setText(msg);
        } else if (panel instanceof RingShapePalette) {
            ringShapePaletteVisible = visible;
            msg = (ringShapePaletteVisible) ? Messages.getMessage("MacMandalaMaker.Hide_Ringshape_Palette_91") : Messages.getMessage("MacMandalaMaker.Show_Ringshape_Palette_92");
            showRingShapePaletteItem.setText(msg);
        } else if (panel instanceof LayerPalette) {
            layerPaletteVisible = visible;
            msg = (layerPaletteVisible) ? "Hide Layer Palette" : "Show Layer Palette";
            hideLayerPaletteItem.setText(msg);
        }

    }

    /**
     * Showing the frame restores each palette from its flag, while hiding the frame hides all five
     * without touching the flags, so the next show brings back the same set. All five palettes
     * must exist before this is called.
     */
    @Override
    public void setVisible(boolean visible) {        // overrides setVisible method
        super.setVisible(visible);

        if (visible) {
            shapePalette.setVisible(shapePaletteVisible);
            ringShapePalette.setVisible(ringShapePaletteVisible);
            transformPalette.setVisible(transformPaletteVisible);
            colorPalette.setVisible(colorPaletteVisible);
            layerPalette.setVisible(layerPaletteVisible);
        } else {
            shapePalette.setVisible(false);
            ringShapePalette.setVisible(false);
            transformPalette.setVisible(false);
            colorPalette.setVisible(false);
            layerPalette.setVisible(false);
        }

    }

    /**
     * Always reports resizable, whatever setResizable was given.
     */
    @Override
    public boolean isResizable() {
        return true;
    }

    /**
     * Treats half the canvas width as both legs of a right triangle, so the hypotenuse is the
     * width divided by root 2, and then rounds up past the next multiple of 5. Width 800: cx is
     * 400 and sqrt(320000) = 565.68, truncated to 565; 565 % 5 is 0, so 5 is added, giving 570.
     * Width 600 gives 424 + 1 = 425, and an exact multiple of 5 always gains a full 5. The 800
     * fallback applies only if getSize returns null.
     */
    @Override
    public final int getZoom() {
        if (canvas.getSize() != null) {
            double cx = canvas.getSize().getWidth();
            cx *= 0.5;
            int scale = (int) Math.sqrt((cx * cx) + (cx * cx));
            int more = 5 - (scale % 5);
            return scale + more;
        }
        return 800;
    }

    /**
     * Maps the format name to a file extension by exact, case-sensitive match; any other name
     * leaves the extension empty. The rendering is left to a new ImageRenderThread, which receives
     * this frame, the extension, the pixel size and the resolution.
     */
    @Override
    public final void renderImage(String formatName, int pixelSize, int resolution) {
        document.setProperty(9, null);
        String type = "";
        if (formatName.equals("JPEG"))
            type = "jpg";
        else if (formatName.equals("PNG"))
            type = "png";
        else if (formatName.equals("GIF"))
            type = "gif";
        new ImageRenderThread(this, type, pixelSize, resolution);
    }

    /**
     * Switches among modes 20 (RGB), 21 (Web) and 22 (CMYK). The current mode returns true at
     * once, and a code outside 20 to 22 is refused. Otherwise, if there are unsaved changes, the
     * user must agree to clear the canvas and then save or discard. After that the menu tick
     * moves, the filer is marked unchanged, the color manager's paint mode is set only when
     * trusted is true, refreshPalettes runs and colorMode is stored.
     */
    boolean applyColorMode(final int code, final boolean trusted) {
        boolean result = false;
        if (code == colorMode)
            result = true;
        else if (code < 20 || code > 22)
            result = false;
        else {
            // Only an explicit No, or Cancel at the save question that follows, cancels. Closing the
            // confirm dialog returns CLOSED_OPTION, which counts as proceeding.
            if (fileManager.unchanged || JOptionPane.showConfirmDialog(this, "To change color modes, the canvas must be cleared.\nYou will be able to save your current mandala.\n\nDo you want to proceed?", "Color Mode Change",
                    JOptionPane.YES_NO_OPTION) != JOptionPane.NO_OPTION && fileManager.confirmDiscard()) {
                // For example, code 21 from RGB with unsaved work: Yes, then save or discard, then
                // the Web item is ticked, the palettes are refreshed and colorMode becomes 21.
                switch (code) {        // 20 = RGB, 21 = Web, 22 = CMYK
                    case 20:
                        rgbColorsItem.setSelected(true);
                        break;
                    case 21:
                        webColorsItem.setSelected(true);
                        break;
                    case 22:
                        // Refused before any state changes, because cmykColorsItem was never
                        // created without a profile.
                        if (!cmykAvailable)
                            return false;
                        cmykColorsItem.setSelected(true);
                        break;
                    default:
                        return false;
                }
                // The save question was answered above, so the reset does not ask it again.
                fileManager.unchanged = true;
                if (trusted)
                    colorModel.setPaintMode(code);
                refreshPalettes();
                colorMode = code;
                result = true;
            }
        }
        // A refused switch puts the tick back on the current mode's item.
        if (!result)
            (colorMode == 21 ? webColorsItem : colorMode == 22 ? cmykColorsItem : rgbColorsItem).setSelected(true);
        return result;
    }

    /**
     * Entry point for callers that hold this frame as an IntPredicate; it always passes false for
     * trusted, so the color manager's paint mode is never set from here.
     */
    @Override
    public final boolean accept(final int code) {
        return applyColorMode(code, false);
    }

    /**
     * Starts a new document and resets the color palette slots: 3 background, 1 foreground, and 2
     * cleared. Cancel at the save question changes nothing.
     */
    public final void refreshPalettes() {
        if (!document.newDocument())
            return;
        colorPalette.acceptPaintAt(colorModel.getBackgroundPaint(), 3);
        colorPalette.acceptPaintAt(colorModel.getForegroundPaint(), 1);
        colorPalette.acceptPaintAt(null, 2);
    }


    /**
     * Every event delivered here has to be a ShapeEvent, because the cast fails for any other
     * ActionEvent.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ShapeEvent event = (ShapeEvent) e;

        // IDs 3, 4, 5 and 12 to 14 refresh undo and redo. ID 8 enables delete and deselect for the
        // selected shape, and 9 and 11 (a cleared canvas) disable them. Other IDs change nothing.
        switch (event.getID()) {
            case 3:
            case 4:
            case 5:
            case 12:
            case 13:
            case 14: {
                // The editor supplies the item texts: an undo name X becomes "Undo X", and a redo
                // name Y becomes "Redo Y".
                String
                        undo = document.getUndoName(),
                        redo = document.getRedoName();

                if (undo.equals("Can't Undo")) {
                    undoItem.setText("Can't Undo");
                    undoItem.setEnabled(false);
                } else {
                    undoItem.setText("Undo " + undo);
                    undoItem.setEnabled(true);
                }


                if (redo.equals("Can't Undo")) {
                    redoItem.setText("Can't Redo");
                    redoItem.setEnabled(false);
                } else {
                    redoItem.setText("Redo " + redo);
                    redoItem.setEnabled(true);
                }
            }
            break;
            case 8:
                // The text comes from getSelectedShape, so ID 8 depends on a shape being selected
                // when the event arrives.
                deleteItem.setText("Delete selected " + document.getSelectedShape().getDisplayName());
                deleteItem.setEnabled(true);
                deselectItem.setEnabled(true);
                break;
            case 9:
            case 11:
                deleteItem.setText("Can't Delete");
                deleteItem.setEnabled(false);
                deselectItem.setEnabled(false);
                break;

        }

    }


}
