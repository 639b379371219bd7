/*
 * Builds and runs the application's main frame. The constructor shows a progress splash and builds
 * the File, Edit, Colors, Window and Help menus. It then creates the filer, the colour manager,
 * the shape editor, the canvas and five floating palettes, and wires them together in a fixed
 * order before showing everything. Menu items hand their work to small listener objects that read
 * this frame's package-private fields, such as controller, colorModel and fileManager. The frame
 * also listens to the shape editor and rebuilds the Undo, Redo, Delete and Deselect items from its
 * events. Five flags, recorded by showDialog and applied by setVisible, track which palettes
 * should be shown.
 */
package com.jalvatia.mandala;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.ui.SplashPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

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

public class MainWindow 
	extends JFrame
	implements FileOpenListener, ShapeActionListener, IntPredicate, DialogHost, DialogPresenter, ImageRenderer 
{
    /**
     * These fields are package-private so that listeners in this package can use them; for
     * example, ClearCanvasListener reaches controller, colorModel and colorPalette through them.
     */
    PaintDialog colorPalette;
    ShapePalette shapePalette;
    RingShapePalette ringShapePalette;
    TransformPalette spiralPalette;
    LayerPalette transformPalette;
    ShapeEditor controller;
    MandalaCanvas canvasPanel;
             
    /**
     * Receives the menu bar and every window during construction, then lays them all out once in
     * layoutWindows.
     */
    private WindowLayout menuHelper;
    ColorPaintManager colorModel;
               
    private ShapeMaker shapeMaker;        

    MandalaFiler fileManager;     
    PaintCodec dropHandler;
                    
    private JMenuItem saveItem;
    private JMenuItem saveAsItem;
    private JMenuItem undoItem;
    private JMenuItem redoItem;

    JMenuItem hideShapePaletteItem;
    JMenuItem hideRingShapePaletteItem;
    JMenuItem showTransformPaletteItem;
    JMenuItem hideColorPaletteItem;
    JMenuItem hideLayerPaletteItem;

    private JMenuItem deleteItem;
    private JMenuItem deselectItem;

    private JRadioButtonMenuItem rgbItem;
    private JRadioButtonMenuItem webItem;
    private JRadioButtonMenuItem cmykItem;

    /**
     * Wanted visibility of each palette; setVisible(true) applies these flags and showDialog
     * records changes to them. transformPaletteVisible governs the LayerPalette held in the field
     * transformPalette, and spiralPaletteVisible governs the TransformPalette held in
     * spiralPalette.
     */
    boolean shapePaletteVisible = true;
    boolean ringShapePaletteVisible = false;
    boolean transformPaletteVisible = true;
    boolean spiralPaletteVisible = false;
    boolean colorPaletteVisible = true;

    /**
     * Cleared at startup when no CMYK profile is found. In that case cmykItem is never created and
     * stays null, so setColorMode checks this flag before it touches that item.
     */
    private boolean cmykAvailable = true;
    private String baseTitle;
    /**
     * Kept after startup so that showAboutDialog can show the same picture as the splash.
     */
    private BufferedImage  marqueeImage;
    ExportDialog appRunner;

	private static final String version = Messages.getMessage("MacMandalaMaker.Version");
	private static final String buildNumber = Messages.getMessage("MandalaMaker.buildnumber");
	private int colorMode = 20;	// starting mode: 20 RGB, 21 Web, 22 CMYK
 
    MainWindow(
    		final String name, 
    		boolean openOrNew, 
    		boolean welcome)
    {
        super("MandalaMaker");
        // Closing the window does nothing by itself; WindowCloseListener decides whether to exit
        // after asking the filer.
        super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);      
        addWindowListener(new WindowCloseListener(this));     
        baseTitle = name;
        new LicenseChecker(this);  
        ProgressDialog splash = null;
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        
        try{
        	marqueeImage = 
        			ImageIO.read(
        					new MemoryCacheImageInputStream(
        							MainWindow.class.getResourceAsStream(
        									"/resources/mm_marquee_2.png")));
        	splash = 
        			new ProgressDialog(
        					marqueeImage,
        					this,
        					baseTitle,
        					version,
        					buildNumber);
        } catch(IOException e){
        	System.out.println(
        			"MandalaMaker unable to load Marquee image: " +
        					e);
        	// A blank image stands in, so the splash and the About box still open.
        	marqueeImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        	splash = new ProgressDialog(marqueeImage, this, baseTitle, version, buildNumber);
        }
        // Centres the splash on the screen; for example, a 500 by 300 splash on a 1920 by 1080
        // screen lands at (710, 390).
        Dimension splashPrefs = splash.getSize();
        splash.setLocation(
        		(screensize.width/2-splashPrefs.width/2),
        		(screensize.height/2-splashPrefs.height/2));
        // Progress climbs through 0, 5, 20, 25, 30, 60, 70, 80, 90 and 100 as each startup stage
        // begins.
        splash.setProgress(Messages.getMessage("MacMandalaMaker.Starting_up_13"),0);
        splash.setVisible(true);
        try{
            // This pause and the later ones only let each splash step be seen; together they hold
            // startup on this thread for about 3.7 seconds, and an interrupt simply ends a pause
            // early.
            Thread.sleep(300);
        } catch(InterruptedException iex){}

        splash.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Menus..._14"),5);
        try{
            Thread.sleep(300);
        } catch(InterruptedException iex){}

        // The profile is checked before the menus are built because the CMYK radio item is added
        // only when a profile exists.
        if (CmykColor.getCmykProfile() == null){
            cmykAvailable = false;
            JOptionPane.showMessageDialog(this, 
            	"The CMYK Color Profile can not be found, " +
            	"therefore CMYK color mode will be unavailable.\n\n" +
            	"This error may be because the MandalaMaker " +
            	"application has been moved relative to the Support folder.",
            	"File Error",
            	JOptionPane.WARNING_MESSAGE);
        }

        JMenuItem ii;             

        // The menus are built before the filer and editor exist; the listeners shown in this
        // package only store the frame and read its fields when clicked, so they can be created
        // this early.
        JMenuBar jMenuBar1 = new JMenuBar();
        JMenu fileMenu;
        fileMenu = new JMenu(Messages.getMessage("MacMandalaMaker.File_27"));
        fileMenu.setMnemonic('F');  
        jMenuBar1.add(fileMenu);             

        JMenu editMenu;     
        editMenu = new JMenu(Messages.getMessage("MacMandalaMaker.Edit_28"));
        editMenu.setMnemonic('E');  
        jMenuBar1.add(editMenu);

        JMenu colorsMenu;
        colorsMenu = new JMenu(Messages.getMessage("MacMandalaMaker.Colors_30"));
        colorsMenu.setMnemonic('C');
        jMenuBar1.add(colorsMenu);

        JMenu windowMenu;
        windowMenu = new JMenu(Messages.getMessage("MacMandalaMaker.Window_31"));
        windowMenu.setMnemonic('W');
        jMenuBar1.add(windowMenu);

        JMenu helpMenu;
        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');                
        jMenuBar1.add(helpMenu);

        JMenuItem newItem;
        newItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.New_32"), 'N');
        newItem.addActionListener(new ResetViewAction(this));

        JMenuItem openItem;
        openItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Open..._33"), 'O');
        openItem.addActionListener(new ApplyPaintAction(this));

        saveItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Save_34"), 'S');
        saveItem.addActionListener(new DisableEditingAction(this));

        saveAsItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Save_As..._35"));
        saveAsItem.addActionListener(new EnableEditingAction(this));

        JMenuItem exportItem;
        exportItem = new JMenuItem("Export Image…", 'E');
        exportItem.addActionListener(new ShowPreviewAction(this));  

        JMenuItem printItem;
        printItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Print..._38"), 'P');
        printItem.addActionListener(new ClearCanvasAction(this));

        JMenuItem exitItem;
        exitItem = new JMenuItem("Exit", 'X');
        exitItem.addActionListener(new QuitAction(this));  

        fileMenu.add(newItem);
        fileMenu.add(openItem);
        fileMenu.add(saveItem);
        fileMenu.add(saveAsItem);

        fileMenu.addSeparator();
        fileMenu.add(exportItem);
        fileMenu.addSeparator();
        fileMenu.add(printItem);
        fileMenu.addSeparator();
        fileMenu.add(exitItem);

        // Undo starts disabled and is re-enabled in actionPerformed once the editor reports an
        // undoable step.
        undoItem = new JMenuItem("Can't Undo", 'Z');
        undoItem.setEnabled(false);
        undoItem.addActionListener(new UndoAction(this));

        // Redo is not disabled here, so RedoListener2 checks canRedo itself before it acts.
        redoItem = new JMenuItem("Can't Redo", 'Y');
        redoItem.addActionListener(new RedoListener2(this));

        // Deselect and Delete start disabled; actionPerformed enables both on event 8 and disables
        // them again on event 9.
        deselectItem = new JMenuItem("Deselect", 'D');
        deselectItem.setEnabled(false);
        deselectItem.addActionListener(new DeselectListener2(this));

        deleteItem = new JMenuItem("Can't Delete");
        deleteItem.setEnabled(false);
        deleteItem.addActionListener(new DeleteListener(this));

        ii = new JMenuItem("Clear Canvas");
        ii.addActionListener(new ClearCanvasListener(this));  

        editMenu.add(undoItem);
        editMenu.add(redoItem);
        editMenu.addSeparator();
        editMenu.add(deselectItem);
        editMenu.add(deleteItem);
        editMenu.addSeparator();
        editMenu.add(ii);

        // The button group keeps a single colour-mode item selected, and RGB starts selected to
        // match the initial colorMode of 20.
        ButtonGroup colorModeGroup = new ButtonGroup();
        rgbItem = new JRadioButtonMenuItem("RGB Colors", true);
        rgbItem.addActionListener(new RgbModeListener(this));
        colorModeGroup.add(rgbItem);
        colorsMenu.add(rgbItem);

        webItem = new JRadioButtonMenuItem("Web Colors");
        webItem.addActionListener(new WebModeListener(this));
        colorModeGroup.add(webItem);
        colorsMenu.add(webItem);

        if(cmykAvailable){
            cmykItem = new JRadioButtonMenuItem("CMYK Colors");
            cmykItem.addActionListener(new CmykModeListener(this));
            colorModeGroup.add(cmykItem);
            colorsMenu.add(cmykItem);
        }

        colorsMenu.addSeparator();

        // No action command is set, so PaletteCommandListener receives this item's label text as
        // the command.
        ii = new JMenuItem(Messages.getMessage("MacMandalaMaker.Load_Standard_Set_56"));
        ii.addActionListener(new PaletteCommandListener(this));
        colorsMenu.add(ii);

        ii = new JMenuItem(Messages.getMessage("MacMandalaMaker.Load_Custom_Set_58"));
        ii.addActionListener(new CommandDispatchListener(this));
        colorsMenu.add(ii);

        colorsMenu.addSeparator();

        ii = new JMenuItem(Messages.getMessage("MacMandalaMaker.Open_Palette_Editor_60"));
        ii.addActionListener(new ShowGridSettingsAction(this));
        colorsMenu.add(ii);

        hideShapePaletteItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Hide_Shape_Palette_61"), '1');
        hideShapePaletteItem.addActionListener(new TogglePanelAction(this));

        hideRingShapePaletteItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Hide_Ringshape_Palette_65"), '2');
        hideRingShapePaletteItem.addActionListener(new ToggleSecondPanelAction(this));

        showTransformPaletteItem= new JMenuItem("Show Transform Palette", '3');
        showTransformPaletteItem.addActionListener(new ToggleTransformPanelAction(this));

        hideColorPaletteItem = new JMenuItem(Messages.getMessage("MacMandalaMaker.Hide_Color_Palette_70"), '4');
        hideColorPaletteItem.addActionListener(new ToggleColorPanelAction(this));

        hideLayerPaletteItem = new JMenuItem("Hide Layer Palette", '5');
        hideLayerPaletteItem.addActionListener(new ToggleLayerPanelAction(this));

        windowMenu.add(hideShapePaletteItem);
        windowMenu.add(hideRingShapePaletteItem);
        windowMenu.add(showTransformPaletteItem);
        windowMenu.add(hideColorPaletteItem);
        windowMenu.add(hideLayerPaletteItem);
        windowMenu.addMenuListener(new PalettesMenuListener(this));

        ii = new JMenuItem("About MandalaMaker");
        ii.addActionListener(new RunWindowActionListener(this));

        JMenuItem jmii;
        jmii = new JMenuItem("Open MandalaMaker Manual", 'M');
        jmii.addActionListener(new OpenManualAction(this));

        helpMenu.add(ii);
        helpMenu.add(jmii);
             
        setJMenuBar(jMenuBar1);
        
        splash.setProgress(Messages.getMessage("MacMandalaMaker.Initailizing_Filing..._15"),20);
        try{
        	Thread.sleep(300);
        } catch(InterruptedException iex){}
             
    	// The filer must exist before the ShapeEditor, which takes it as an argument; its listener
    	// field is pointed back at the editor once the editor exists.
    	fileManager = new MandalaFiler(this);    
    	fileManager.newDocument();
    	    	
    	menuHelper = new WindowLayout();                  
    	menuHelper.setMenuBar(jMenuBar1);
    	colorModel = new ColorPaintManager(this, this, menuHelper);  
    	splash.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Canvas..._16"),25);
    	
    	try{
    		Thread.sleep(300);
    	} catch(InterruptedException iex){}            
    	         
    	// The controller starts with a null second argument. Its editor, menu bar, status bar,
    	// palettes and focus manager are filled in by assignments below, so it is fully wired only
    	// when the constructor ends.
    	MandalaController control = new MandalaController(this, null);
        shapeMaker = new ShapeMaker(control);
        controller = new ShapeEditor(shapeMaker, fileManager, colorModel);
        fileManager.listener = controller;
        control.editor = controller;                                    
        control.menuBar = jMenuBar1;
        
        // The canvas is created after the editor and controller, because it takes both of them.
        canvasPanel = new MandalaCanvas(this, controller, control, openOrNew);

        StatusPanel bottomPanel = new StatusPanel(control);
        control.statusBar = bottomPanel;

        getContentPane().add("Center",canvasPanel);
        getContentPane().add("South",bottomPanel);

        // One handler object receives both the canvas's clicks and its motion events.
        MandalaMouseHandler mouseHandler = 
        		new MandalaMouseHandler(controller, control);
        canvasPanel.addMouseListener(mouseHandler);
        canvasPanel.addMouseMotionListener(mouseHandler);
        splash.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Shape_Palette..._17"),30);
        try{
        	Thread.sleep(300);
        } catch(InterruptedException iex){}

        // The shape palette must exist before applyConfig reads its selectedConfig.
        shapePalette = new ShapePalette(this, control, shapeMaker, false); 
        control.shapePalette = shapePalette;
        shapeMaker.applyConfig(shapePalette.selectedConfig);
        // The LayerPalette is stored in the field named transformPalette.
        transformPalette = new LayerPalette(this, controller);

        // These registrations run only after the canvas, layer palette, controller and this frame
        // all exist; this frame's actionPerformed is what receives the editor's ShapeEvents.
        try{
        	controller.addListener(canvasPanel);
        	controller.addListener(transformPalette);
        	controller.addListener(control);
        	controller.addListener(this);
        }catch(Exception e){}  
        
        // Because the controller is registered as a key event dispatcher, it sees key events
        // before normal dispatch, from any focused window, the palettes included.
        KeyboardFocusManager focusManager = 
        		KeyboardFocusManager.getCurrentKeyboardFocusManager();
        control.focusManager = focusManager;
        focusManager.addKeyEventDispatcher(control);

        splash.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Ringshape_Palette..._18"),60);
        try{
        	Thread.sleep(300);
        }catch(InterruptedException iex){}

        ringShapePalette = new RingShapePalette(this, control, shapeMaker, false);       
        control.ringShapePalette = ringShapePalette;
        splash.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Spiral_Palette..._19"),70);
        try{
            Thread.sleep(300);
        }catch(InterruptedException iex){}

        // This palette needs the ring palette's previewMaker, so it must be created after the ring
        // palette.
        spiralPalette = 
        		new TransformPalette(this, shapeMaker, ringShapePalette.previewMaker, control);        
        control.transformPalette = spiralPalette;
        splash.setProgress(Messages.getMessage("MacMandalaMaker.Creating_Color_Palette..._20"),80);
        try{
            Thread.sleep(300);
        } catch(InterruptedException iex){}

        // The colour palette takes the manager's styleApplier and is then linked back as the
        // manager's sidebar, so the manager must already exist.
        colorPalette = new PaintDialog(this, controller, colorModel.styleApplier, colorModel);
        colorModel.sidebar = colorPalette;
        control.colorPalette = colorPalette;      
        splash.setProgress(Messages.getMessage("MacMandalaMaker.Initializing..._21"),90);
        
        try{
            Thread.sleep(300);
        }catch(InterruptedException iex){}

        // Files dropped on the canvas go to FileDropListener, using the platform's default flavor
        // map.
        FileDropListener listener = new FileDropListener(this);
        DropTarget dropTarget = new DropTarget(canvasPanel, listener);
        dropTarget.setFlavorMap(SystemFlavorMap.getDefaultFlavorMap());         
        dropHandler = new PaintCodec(this, canvasPanel);

        // The overridden setVisible also hides all five palettes, so it can run only once every
        // one of them exists.
        setVisible(false);

        shapePalette.setVisible(false);
        ringShapePalette.setVisible(false);
        colorPalette.setVisible(false);
        spiralPalette.setVisible(false);
        transformPalette.setVisible(false);

        // Every window is handed to the layout helper before layoutWindows, so it can position all
        // of them together.
        menuHelper.setCanvas(canvasPanel);
        menuHelper.setStatusBar(bottomPanel);
        menuHelper.setShapePalette(shapePalette);
        menuHelper.setRingShapePalette(ringShapePalette);
        menuHelper.setTransformPalette(spiralPalette);
        menuHelper.setColorPalette(colorPalette);      
        menuHelper.setGradientDialog(transformPalette);
        menuHelper.layoutWindows();

        control.ready = false;
        // Starting paints: the shape maker and the ring palette both get black for fill or primary
        // and no stroke or secondary paint, and the editor receives the colour manager's
        // background through property 5.
        ringShapePalette.applyConfig(shapePalette.selectedConfig,false);                         
        shapeMaker.setFillPaint(Color.black);                               
        ringShapePalette.setPrimaryPaint(Color.black);
        shapeMaker.setStrokePaint((Paint)null);                           
        ringShapePalette.setSecondaryPaint((Paint)null);                  
        controller.setProperty(
        		5, 
        		colorModel.getBackgroundPaint());
        canvasPanel.updateCentre();    

        splash.setProgress(Messages.getMessage("MacMandalaMaker.15"),100);
        
        try{
        	Thread.sleep(1000);
        } catch(InterruptedException iex){}
        
        // Shows the frame and, through the override, the palettes whose flags are true; at startup
        // these are the shape, layer and colour palettes.
        setVisible(true);      
        // The splash is closed only after the frame is showing, so some window stays on screen
        // throughout startup.
        splash.setVisible(false);
        splash.dispose();
        
        if (welcome){
        	JOptionPane.showMessageDialog(
                    this,
                    "For instructions on using MandalaMaker,\n" +
                    "access the MandalaMaker Manual from the Help Menu",
                    "You should know",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
	public void setCursor(Cursor c)
    {
        super.setCursor(c);
    } 

    /**
     * Shows a modal, fixed-size About box with a black background. It stacks the localized header
     * plus baseTitle, the marquee panel with version and build, and an OK button in one column,
     * and setVisible blocks until the dialog is closed.
     */
    public final void showAboutDialog()
    {          
        JDialog about = new JDialog(this, true);  
        about.setResizable(false);
        about.setBackground(Color.black);
        Label header = new Label(Messages.getMessage("Marquee.0") + baseTitle, Label.CENTER);
        header.setBackground(Color.black);
        header.setForeground(Color.white);
        about.setSize(476,470);
        Container cpane = about.getContentPane();
        cpane.setBackground(Color.black);          
        cpane.setLayout(new GridBagLayout());

        JButton ok = new JButton(Messages.getMessage("MacMandalaMaker.OK_84"));
        ok.addActionListener(new CloseDialogAction(this, about));
        // gridwidth REMAINDER makes each component fill its own row; only gridy changes between
        // the three rows.
        GridBagConstraints c = new GridBagConstraints();    
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        cpane.add(header,c);
        c.gridx = 0;
        c.gridy = 1;
        cpane.add(
        		new SplashPanel(marqueeImage, version, buildNumber), 
        		c);
        c.gridy = 2;
        cpane.add(ok,c);
        // Centred horizontally and placed in the upper third; for example, on a 1920 by 1080
        // screen the 476 by 470 box lands at (722, 125).
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        about.setLocation(
        		(screensize.width/2-(about.getSize()).width/2),
        		(screensize.height/3-(about.getSize()).height/2));
        about.setVisible(true);       
    }

    /**
     * Opens a dropped or requested file by its extension. For a document it loads the file through
     * the filer, refreshes the editor, and decodes the stored background into palette slot 3;
     * every other path only shows a message.
     */
    @Override
	public void openFile(String pathname)
    {
    	System.out.println("in openFile(" + pathname + ")");
        // This is a substring test, not a suffix test: a path such as a.mmk.bak takes this branch,
        // and the .mmk check wins when a path contains both extensions.
        if (pathname.contains(".mmk")) {
          if (fileManager.openFile(new File(pathname))) {
            controller.loadDocument();
            // Runs only when the filer reports success, so a failed open leaves the editor and
            // palettes untouched.
            colorPalette.acceptPaintAt(
            		PaintCodec.decodePaint(controller.getEncodedBackground()),
            		3);
          }
        }
        else if (pathname.contains(".mmc"))
          JOptionPane.showMessageDialog(this, Messages.getMessage("MacMandalaMaker.25"));
        else
          JOptionPane.showMessageDialog(this, Messages.getMessage("MacMandalaMaker.26"));
    } 
    
    /**
     * Records a palette's new visibility by its class: TransformPalette sets spiralPaletteVisible
     * and LayerPalette sets transformPaletteVisible; any other window changes nothing.
     */
    @Override
    public final void showDialog(JDialog window, boolean state)
    {
    	if ((window instanceof TransformPalette)){
    		spiralPaletteVisible = state;
    	}else if ((window instanceof PaintDialog)){
    		colorPaletteVisible = state;
    	}else if ((window instanceof ShapePalette)){
    		shapePaletteVisible = state;
    	}else if ((window instanceof RingShapePalette)){
    		ringShapePaletteVisible = state;
    	}else if ((window instanceof LayerPalette)){
    		transformPaletteVisible = state;
    	}
    }
    
    /**
     * Applies the palette flags when the frame is shown and hides every palette when the frame is
     * hidden, without changing the flags, so the palettes reappear as they were.
     */
    @Override
	public void setVisible(boolean state)
    {
        super.setVisible(state);
        if (state) {
          shapePalette.setVisible(shapePaletteVisible);
          ringShapePalette.setVisible(ringShapePaletteVisible);
          spiralPalette.setVisible(spiralPaletteVisible);
          colorPalette.setVisible(colorPaletteVisible);
          transformPalette.setVisible(transformPaletteVisible);
        }
        else {
          shapePalette.setVisible(false);
          ringShapePalette.setVisible(false);
          spiralPalette.setVisible(false);
          colorPalette.setVisible(false);
          transformPalette.setVisible(false);
        }
    }   
    
    /**
     * Always reports true, whatever setResizable was given.
     */
    @Override
    public boolean isResizable(){
    	return true;
    }
    
    /**
     * Returns the canvas's half-diagonal, taken as if the canvas were square on its width, rounded
     * up past the next multiple of 5. For a width of 400: half is 200, radius is int(282.84) =
     * 282, and 282 % 5 = 2 gives 285. A radius already on a multiple, such as 285, moves on to
     * 290; with no size the result is 800.
     */
    @Override
    public final int getZoom()
    {
      int option = 800;
      if (canvasPanel.getSize() != null){
        double horRadius = canvasPanel.getSize().getWidth()/2.0;
        int radius = (int)Math.sqrt(horRadius*horRadius+horRadius*horRadius);
        option = radius+(5-radius%5);
      }
      return option;
    }
    
    @Override
    public final void renderImage(
    		String paramString, 
    		int numSides, 
    		int size)
    {
      // Sends the same property 9 call as Deselect before the image is made.
      controller.setProperty(9, null);
      // JPEG maps to jpg, PNG to png and GIF to gif; any other format name leaves the extension
      // empty.
      String ext = "";
      if (paramString.equals("JPEG")) {
        ext = "jpg";
      } else if (paramString.equals("PNG")) {
        ext = "png";
      }else if (paramString.equals("GIF")){
    	  ext = "gif";
      }

      new ImageLoaderThread(this, ext, numSides, size);
    }

    /**
     * Switches to mode 20 (RGB), 21 (Web) or 22 (CMYK), clearing the document first, and returns
     * whether the frame is now in the requested mode. updateColor decides whether the colour
     * manager's paint mode is changed as well.
     */
    boolean setColorMode(
    		final int paramInt, 
    		boolean updateColor)
    {
      // Asking for the current mode succeeds at once, with no prompt and no clearing.
      if (paramInt == colorMode) {
        // already in this mode
        return true;
       }
       if (paramInt < 20 || paramInt > 22) {
        return false;
      }
      // The prompt appears only when the filer reports changes; only an explicit No cancels, and
      // any other answer continues to the switch.
      if(!fileManager.unchanged){
        switch(JOptionPane.showConfirmDialog(
                this,
                "To change color modes, the canvas must be cleared.\n" +
                "You will be able to save your current mandala.\n\n" +
                "Do you want to proceed?",
                "Color Mode Change",
                JOptionPane.YES_NO_OPTION)){
            case JOptionPane.NO_OPTION:{
          	  return false;
            }  
        }
      }  
      switch(paramInt)
      {
      default:
        return false;
      case 20:
        rgbItem.setSelected(true);
        break;
      case 21:
        webItem.setSelected(true);
        break;
      case 22:
    	  // CMYK is refused when no profile was found, which also keeps the null cmykItem from
    	  // being used.
    	  if (!cmykAvailable){
    		  return false;
    	  }
    	  else{
    	    cmykItem.setSelected(true);
    	  }
        break;
      }

      // setPaintMode runs before refreshCanvas, so the refresh reads the background and foreground
      // paints after the manager has changed mode.
      if (updateColor){
        colorModel.setPaintMode(paramInt);
      }
      refreshCanvas();
      // colorMode is stored last, so every false return above leaves the current mode unchanged.
      colorMode = paramInt;
      return true;
    }
    
    /**
     * Switches the colour mode without calling setPaintMode on the colour manager, and returns
     * setColorMode's result.
     */
    @Override
    public final boolean accept(int paramInt) 
    {
      return setColorMode(paramInt, false);
    }

    /**
     * Starts a new document and resets the colour palette, putting the background paint in slot 3,
     * the foreground paint in slot 1 and no paint in slot 2.
     */
    public final void refreshCanvas()
    {
      controller.newDocument();
      colorPalette.acceptPaintAt(colorModel.getBackgroundPaint(), 3);
      colorPalette.acceptPaintAt(colorModel.getForegroundPaint(), 1);
      colorPalette.acceptPaintAt(null, 2);
    }    
    
    @Override
	public void actionPerformed(ActionEvent event)
    {
      // Every event reaching this listener is cast to ShapeEvent, so only the editor's events are
      // expected here.
      switch(((ShapeEvent) event).getID())
      {
      case 3:
      case 4:
      case 5:
      case 12:
      case 13:
      case 14:
        String undoString = controller.getUndoName();
        String redoString = controller.getRedoName();

        // The editor reports "Can't Undo" when there is no step to undo; otherwise the item is
        // labelled with that step's name, for example "Undo " plus the name.
        if (undoString.equals("Can't Undo")) {
          undoItem.setText("Can't Undo");
          undoItem.setEnabled(false);
        } else {
          undoItem.setText("Undo " + undoString);
          undoItem.setEnabled(true);
        }
        if (redoString.equals("Can't Undo")) {
          redoItem.setText("Can't Redo");
          redoItem.setEnabled(false);
        } else {
          redoItem.setText("Redo " + redoString);
          redoItem.setEnabled(true);
        }
        break;
      // Uses the selected shape's description, so a shape must already be selected when this event
      // arrives.
      case 8:
        deleteItem.setText("Delete selected " + controller.getSelectedShape().getDescription());
        deleteItem.setEnabled(true);
        deselectItem.setEnabled(true);
        break;      
      case 9:
        deleteItem.setText("Can't Delete");
        deleteItem.setEnabled(false);
        deselectItem.setEnabled(false);
        break;      
      }
    }   

}
