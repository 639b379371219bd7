/*
 * Builds and runs the main drawing window of a mandala editor. The constructor first makes sure a
 * user name exists, either read from a preferences file or asked for after the license dialog is
 * accepted. It then shows a splash window while it creates the menus, a shared ShapeMaker, the
 * filing manager, the canvas and four floating palettes, and sizes and places them from the screen
 * metrics. After that, menu actions and callbacks from the palettes, canvas and filing code route
 * through this frame. Each palette has a visibility flag and a menu item whose label is kept in
 * step with it.
 */
package com.jalvatia.mandala;

import com.jalvatia.component.AboutPanel;
import com.jalvatia.component.PreferencesStore;
import com.jalvatia.component.LicenseDialog;
import com.jalvatia.shape.ShapeMaker;
import com.jalvatia.shape.ShapeMakerClient;
import com.jalvatia.util.MethodBinder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The frame implements the listener and client interfaces itself, so the palettes, filing manager
 * and shape maker receive this one object and call back into it to change colors, zoom, names and
 * visibility.
 */
public class MacMandalaMaker
  extends JFrame
  implements FileMenuListener, PaletteListener, PreferencesListener, AppEventListener, ShapeMakerClient, com.jalvatia.component.Component
{
  /**
   * Holds a default edge length that the constructor replaces with two thirds of the usable screen
   * height before the canvas is built.
   */
  private Dimension mandalaSize = new Dimension(540, 540);
  private ColorPalette colorPalette;
  private ShapePalette shapePalette;
  private RingShapePalette ringShapePalette;
  private SpiralPalette spiralPalette;
  private MandalaCanvas canvas;
  private ShapeMaker shapeMaker;
  private FilingManager filingManager;
  private PrintManager printManager;
  private MenuItem saveItem;
  private MenuItem saveAsItem;
  private MenuItem undoItem;
  private MenuItem redoItem;
  private MenuItem hideShapePaletteItem;
  private MenuItem showRingShapePaletteItem;
  private MenuItem showSpiralPaletteItem;
  private MenuItem hideColorPaletteItem;
  private MenuItem unusedMenuItem;
  private MenuItem hidePreviewItem;
  private MenuItem filingToggleItem;
  private MenuItem smallPalettesItem;
  private MenuItem cmykItem;
  /**
   * Passed to the color palette constructor when the first color palette is created; later palette
   * switches carry state over instead.
   */
  private int paletteStyle = 1;
  /**
   * Shared anchor for the color palette in both small and large mode; switchPaletteSize places a
   * rebuilt palette here.
   */
  private Point smallColorPaletteLocation;
  private Point spiralPaletteLocation;
  private boolean unusedFlag = true;
  /**
   * The four visibility flags record what the user asked for, and the overridden show() applies
   * them; the spiral palette is the only one that starts hidden.
   */
  private boolean shapePaletteVisible = true;
  private boolean ringShapePaletteVisible = true;
  private boolean spiralPaletteVisible = false;
  private boolean colorPaletteVisible = true;
  /**
   * Passed to the canvas on every preview refresh, so setChanged both records the state and
   * redraws.
   */
  private boolean changed = false;
  private boolean smallPalettes = false;
  private boolean rgbColors = false;
  private String userName;
  private String prefsValue;
  private File currentFile;
  private Image marqueeImage;
  private static final String VERSION = Messages.getString("MacMandalaMaker.Version");
  private static final String BUILD_NUMBER = Messages.getString("MandalaMaker.buildnumber");
  private static final int SPLASH_DELAY = 100;
  private static final int STEP_COUNT = 3;
  private static final int MARGIN = 30;
  private boolean printPreview = false;



  MacMandalaMaker()
  {
    super("MandalaMaker");
    // Zero is JFrame's do-nothing close mode, so the window stays open unless the listener below
    // decides to exit.
    super.setDefaultCloseOperation(0);
    addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent event) {
            // Closing quits at once when filing is disabled; otherwise the filing manager may ask
            // about unsaved work, and a refusal leaves the window open.
            if ((!MacMandalaMaker.this.canvas.isFilingEnabled()) || (MacMandalaMaker.this.filingManager.confirmClose()))
            {
                System.exit(0);
            }
        }
    });

    String baseUrl = "file://" + System.getProperty("user.dir");


    userName = Messages.getString("MacMandalaMaker.4");
    // The preferences file path is relative to the working directory, and its existence is what
    // separates a first launch from later launches.
    File prefsFile = new File("Support/files/prefs.txt");
    if (prefsFile.exists()) {
        try {
            // If the file vanishes between the exists check and the open, the exception is
            // swallowed and the default name from Messages stays in use.
            userName = PreferencesStore.readPrefs(new FileInputStream(prefsFile), this);
        }
        catch (FileNotFoundException e) { }
    } else {
        // Starts at 0 so a malformed URL, which skips the dialog, ends in the exit branch below.
        int licenseResult = 0;
        // Cursor type 3 is the AWT wait cursor, shown while the license dialog is up.
        super.setCursor(3);
        try {
            LicenseDialog licenseDialog = new LicenseDialog(this, new URL(baseUrl + "/Support/files/license.html"));
            licenseDialog.setVisible(true);
            licenseResult = licenseDialog.getResult();
        }
        catch (MalformedURLException e) {
        }
        // Only a result of 1 continues; any other value from the license dialog ends the program.
        if (licenseResult == 1) {
            userName = JOptionPane.showInputDialog(this, Messages.getString("MacMandalaMaker.Please_personalize_MandalaMaker_by_entering_your_name__10"));
            // showInputDialog returns null when the dialog is cancelled, so both cancelling and an
            // empty entry lead to the confirmation below.
            while ((userName == null) || userName.isEmpty()) {
                //User did not give us a name, make sure that is what they want
                int choice = JOptionPane.showOptionDialog(this, Messages.getString("MacMandalaMaker.8"), Messages.getString("MacMandalaMaker.9"), 0, 2, null, new String[] { Messages.getString("MacMandalaMaker.10"), Messages.getString("MacMandalaMaker.11") }, Messages.getString("MacMandalaMaker.12"));
                // A choice of 0 means the first of the two option buttons was pressed, which ends
                // the program; any other answer asks for the name again.
                if (choice == 0) {
                    System.exit(0);
                }
                userName = JOptionPane.showInputDialog(this, Messages.getString("MacMandalaMaker.Please_personalize_MandalaMaker_by_entering_your_name__10"));
            }
            // Writing the file here means the next launch finds it and skips both the license and
            // the name prompts.
            PreferencesStore.writePrefs(userName, "Support/files/prefs.txt", this);
        } else {
            System.exit(0);
        }
    }
    prefsValue = PreferencesStore.getPrefsValue();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
    int usableHeight = screenSize.height - screenInsets.top - screenInsets.bottom;
    int usableWidth = screenSize.width - screenInsets.left - screenInsets.right;
    Toolkit.getDefaultToolkit().getScreenResolution();
    // Either dimension below the threshold counts as small, so a 1024x576 screen uses the small
    // layout even though its width is large.
    boolean smallScreen = (screenSize.width < 800) || (screenSize.height < 600);
    this.smallPalettes = smallScreen;

    // For a 900-pixel screen with a top inset of 25 and a bottom inset of 0, this gives (875 * 2)
    // / 3 = 583 pixels per edge.
    int mandalaEdge = ((screenSize.height - screenInsets.bottom - screenInsets.top) * 2) / 3;
    this.mandalaSize = new Dimension(mandalaEdge, mandalaEdge);






    this.marqueeImage = Toolkit.getDefaultToolkit().getImage("Support/files/Marquee3.gif");
    MediaTracker mediaTracker = new MediaTracker(this);
    // Waiting on the tracker blocks until the image is loaded, so the splash window sees its real
    // size when it lays itself out.
    mediaTracker.addImage(this.marqueeImage, 0);
    try {
        mediaTracker.waitForID(0);
    }
    catch (InterruptedException e) {
    }


    SplashWindow splashWindow = new SplashWindow(this.marqueeImage, this, userName, prefsValue, VERSION, BUILD_NUMBER);


    Dimension splashSize = splashWindow.getSize();
    // Centers the splash horizontally and puts its middle at one third of the screen height; a
    // 400-pixel splash on a 1280-pixel screen gets x = 440.
    splashWindow.setLocation(screenSize.width / 2 - splashSize.width / 2, screenSize.height / 3 - splashSize.height / 2);
    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Starting_up_13"), 0);
    splashWindow.setVisible(true);
    try {
        Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }


    // Each startup phase sets a progress percentage and pauses 100 ms so the splash has a chance
    // to show the new status.
    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Creating_Menus..._14"), 5);
    try {
        Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    // The menu handlers refer to fields such as canvas and filingManager that are assigned only
    // further down, so they work only because menu events arrive after the constructor has shown
    // the frame.
    setMenuBar(createMenuBar(smallScreen));

    // Created before the canvas and palettes because each of them takes this same ShapeMaker,
    // which holds the current shape, colors and zoom.
    this.shapeMaker = new ShapeMaker(this);

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Initailizing_Filing..._15"), 20);
    try {
        Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    this.filingManager = new FilingManager(this, this);
    // Initialized before the canvas is built, since the canvas receives the filing manager in its
    // constructor.
    this.filingManager.initialize();

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Creating_Canvas..._16"), 25);
    try {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    this.canvas = new MandalaCanvas(this, this.shapeMaker, this.filingManager, this.mandalaSize);
    getContentPane().add("Center", this.canvas);
    // The print manager needs the finished canvas, so it must come after it.
    this.printManager = new PrintManager(this, this.canvas);

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Creating_Shape_Palette..._17"), 30);
    try {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    this.shapePalette = new ShapePalette(this, this, this.shapeMaker, smallScreen);

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Creating_Ringshape_Palette..._18"), 60);
    try {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    this.ringShapePalette = new RingShapePalette(this, this, this.shapeMaker, smallScreen);
    // On small screens the ring shape palette is built but starts hidden.
    if (smallScreen) {
      this.ringShapePaletteVisible = false;
    }

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Creating_Spiral_Palette..._19"), 70);
    try {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    // The spiral palette takes the ring shape from the ring shape palette, which is why the ring
    // palette must be built first.
    this.spiralPalette = new SpiralPalette(this, this.shapeMaker, this.ringShapePalette.getRingShape(), this, smallScreen);

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Creating_Color_Palette..._20"), 80);
    try {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }
    if (smallScreen) {
      this.colorPalette = new SmallColorPalette(this, this, this.paletteStyle);
    }
    else {
      this.colorPalette = new LargeColorPalette(this, this, this.paletteStyle);
    }

    splashWindow.setStatus(Messages.getString("MacMandalaMaker.Initializing..._21"), 90);
    try {
      Thread.sleep(100L);
    }
    catch (InterruptedException e) {
    }




    // Everything is hidden while it is sized and placed; the overridden show() at the end reveals
    // the palettes according to their flags.
    setVisible(false);
    this.shapePalette.setVisible(false);
    this.ringShapePalette.setVisible(false);
    this.colorPalette.setVisible(false);
    this.spiralPalette.setVisible(false);

    Dimension shapePaletteSize = this.shapePalette.getPreferredSize();
    Dimension ringShapePaletteSize = this.ringShapePalette.getPreferredSize();
    Dimension spiralPaletteSize = this.spiralPalette.getPreferredSize();
    Dimension colorPaletteSize = this.colorPalette.getPreferredSize();

    // The canvas gets the usable height minus the color palette and a 30-pixel margin; with 875
    // usable pixels and a 200-pixel palette the edge is 645.
    int canvasEdge = usableHeight - colorPaletteSize.height - 30;


    this.canvas.setSize(new Dimension(canvasEdge, canvasEdge));
    // The shape palette sits one pixel inside the top-left corner of the usable area, and most
    // other placements are offsets from it.
    this.shapePalette.setBounds(screenInsets.left + 1, screenInsets.top + 1, shapePaletteSize.width, shapePaletteSize.height);
    // The ring shape palette takes the shape palette's width so the two line up when stacked.
    this.ringShapePalette.setSize(shapePaletteSize.width, ringShapePaletteSize.height);
    int shapePaletteWidth = shapePaletteSize.width;
    // Packing first fixes the frame's size, which the placements below read through
    // getPreferredSize.
    pack();
    registerMenuMethods();
    Dimension frameSize = super.getPreferredSize();
    // The frame sits just to the right of the shape palette, with a 3-pixel gap.
    super.setLocation(screenInsets.left + shapePaletteWidth + 3, screenInsets.top + 1);
    if (smallScreen) {
      // On small screens the spiral and ring shape palettes go to the right edge of the screen and
      // the color palette goes below the shape palette, with its sub-palette beside it.
      this.spiralPalette.setLocation(screenSize.width - (spiralPaletteSize.width + 5), 50);
      this.ringShapePalette.setLocation(screenSize.width - shapePaletteSize.width, 0);
      this.colorPalette.setLocation(screenInsets.left + 1, screenInsets.top + shapePaletteSize.height + 30);

      this.colorPalette.setSubPaletteLocation(colorPaletteSize.width + 20, shapePaletteSize.height + 30);
      this.smallColorPaletteLocation = new Point(0, shapePaletteSize.height + 30);

      this.spiralPaletteLocation = new Point(screenSize.width - (spiralPaletteSize.width + 5), 50);
    }
    else
    {
      // On large screens the palettes surround the frame: spiral to its right, ring shape below
      // the shape palette, and color below the frame.
      this.spiralPalette.setLocation(screenInsets.left + shapePaletteWidth + frameSize.width + 6, screenInsets.top + 1);

      this.ringShapePalette.setLocation(screenInsets.left + 1, screenInsets.top + shapePaletteSize.height + 3);

      this.colorPalette.setLocation(screenInsets.left + shapePaletteWidth + 3, screenInsets.top + frameSize.height + 3);

      this.smallColorPaletteLocation = new Point(screenInsets.left + shapePaletteWidth + 3, screenInsets.top + frameSize.height + 3);

      this.spiralPaletteLocation = new Point(screenInsets.left + shapePaletteWidth + frameSize.width + 6, screenInsets.top + 1);
    }



    // The ShapeMaker and the ring shape palette each hold their own shape and line color, so both
    // are given the same starting values to begin in step.
    this.shapeMaker.setShape(this.shapePalette.getSelectedShape());
    this.ringShapePalette.setShape(this.shapePalette.getSelectedShape());
    this.shapeMaker.setLineColor(Color.black);
    this.ringShapePalette.setLineColor(Color.black);


    splashWindow.setStatus(Messages.getString("MacMandalaMaker.15"), 100);
    try {
        Thread.sleep(300L);
    }
    catch (InterruptedException e) {
    }

    // show() is overridden, so this call also makes each palette visible whose flag is set; the
    // splash is hidden before it and disposed after it.
    splashWindow.setVisible(false);
    show();
    splashWindow.dispose();
  }




  @Override
  public void setCursor(int cursorType)
  {
    super.setCursor(cursorType);

  }

  /**
   * Overwrites currentFile with the two values, each followed by a separator string from Messages;
   * writeBytes keeps only the low byte of each char, so text outside Latin-1 does not survive.
   */
  public void writeFile(String firstValue, String secondValue)
  {
    FileOutputStream fileOutputStream;
    try
    {
      // An open failure prints the stack trace and returns without writing anything.
      fileOutputStream = new FileOutputStream(this.currentFile);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return;
    }
    DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
    try{
      dataOutputStream.writeBytes(firstValue + Messages.getString("MacMandalaMaker.16"));
      dataOutputStream.writeBytes(secondValue + Messages.getString("MacMandalaMaker.17"));
    }catch(IOException e){
      e.printStackTrace();
    }
  }

  public void exitApp(){
    System.exit(0);
  }

  public void setRgbColors(boolean rgbColors)
  {
    this.rgbColors = rgbColors;
    // The flag is kept here for isRgbColors, while the palette receives the mode so it can change
    // how it shows colors.
    this.colorPalette.setRgbColors(rgbColors);
  }

  public boolean isRgbColors()
  {
    return this.rgbColors;
  }

  public void clearCanvas() {
    this.canvas.clear();
    // Asks the JVM to collect garbage after the drawing is dropped; the same request follows
    // palette swaps and preview changes.
    System.gc();
  }

  /**
   * Builds all five menus; the small palettes item exists only when the screen is not small, so
   * smallPalettesItem stays null on small screens.
   */
  private MenuBar createMenuBar(boolean smallScreen)
  {
    MenuBar menuBar = new MenuBar();

    Menu menuFile = new Menu(Messages.getString("MacMandalaMaker.File_27"));
    menuBar.add(menuFile);
    Menu menuEdit = new Menu(Messages.getString("MacMandalaMaker.Edit_28"));
    menuBar.add(menuEdit);
    Menu menuOptions = new Menu(Messages.getString("MacMandalaMaker.Options_29"));
    menuBar.add(menuOptions);
    Menu menuColors = new Menu(Messages.getString("MacMandalaMaker.Colors_30"));
    menuBar.add(menuColors);
    Menu menuWindow = new Menu(Messages.getString("MacMandalaMaker.Window_31"));
    menuBar.add(menuWindow);




    MenuItem newItem = new MenuItem(Messages.getString("MacMandalaMaker.New_32"), new MenuShortcut(78));
    newItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          MacMandalaMaker.this.canvas.clear();
      }
    });
    MenuItem openItem = new MenuItem(Messages.getString("MacMandalaMaker.Open..._33"), new MenuShortcut(79));
    openItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // The canvas is told about the new file only when the open dialog reports success.
          if (MacMandalaMaker.this.filingManager.openWithDialog()) {
              MacMandalaMaker.this.canvas.onFileOpened();
          }
      }
    });
    this.saveItem = new MenuItem(Messages.getString("MacMandalaMaker.Save_34"), new MenuShortcut(83));
    this.saveItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        MacMandalaMaker.this.filingManager.save(false);
      }
    });
    this.saveAsItem = new MenuItem(Messages.getString("MacMandalaMaker.Save_As..._35"));
    this.saveAsItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          MacMandalaMaker.this.filingManager.save(true);
      }
    });
    MenuItem exportGifItem = new MenuItem(Messages.getString("MacMandalaMaker.Export_GIF..._36"), new MenuShortcut(69));
    exportGifItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // GIF export renders with false and JPEG export with true; the JPEG path casts the
          // result to BufferedImage, so the canvas must return one for that argument.
          MacMandalaMaker.this.filingManager.exportGif((Image)MacMandalaMaker.this.canvas.renderImage(false));
      }
    });
    MenuItem exportJpegItem = new MenuItem(Messages.getString("MacMandalaMaker.Export_JPEG..._37"), new MenuShortcut(74));
    exportJpegItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        MacMandalaMaker.this.filingManager.exportJpeg((BufferedImage)MacMandalaMaker.this.canvas.renderImage(true));
      }
    });
    MenuItem printItem = new MenuItem(Messages.getString("MacMandalaMaker.Print..._38"), new MenuShortcut(80));
    printItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // The printPreview flag decides whether printing goes through the preview path.
          if (MacMandalaMaker.this.printPreview) {
              MacMandalaMaker.this.printManager.printWithPreview();
          } else
              MacMandalaMaker.this.printManager.print();
      }
    });
    menuFile.add(newItem);
    menuFile.add(openItem);
    menuFile.add(this.saveItem);
    menuFile.add(this.saveAsItem);
    menuFile.addSeparator();
    menuFile.add(exportGifItem);
    menuFile.add(exportJpegItem);
    menuFile.addSeparator();
    menuFile.add(printItem);

    this.undoItem = new MenuItem(Messages.getString("MacMandalaMaker.Undo_40"), new MenuShortcut(90));
    this.undoItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        MacMandalaMaker.this.canvas.undo();
      }
    });
    this.redoItem = new MenuItem(Messages.getString("MacMandalaMaker.Redo_41"), new MenuShortcut(89));
    this.redoItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        MacMandalaMaker.this.canvas.redo();
      }
    });
    MenuItem clearItem = new MenuItem(Messages.getString("MacMandalaMaker.Clear_42"));
    clearItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        MacMandalaMaker.this.canvas.clear();
      }
    });
    menuEdit.add(this.undoItem);
    menuEdit.add(this.redoItem);
    menuEdit.addSeparator();
    menuEdit.add(clearItem);


    this.filingToggleItem = new MenuItem(Messages.getString("MacMandalaMaker.Disable_Filing_43"), new MenuShortcut(70));
    this.filingToggleItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // Turning filing off also disables Save and Save As, and the window close check then
          // quits without consulting the filing manager.
          if (MacMandalaMaker.this.canvas.isFilingEnabled()) {
              MacMandalaMaker.this.canvas.setFilingEnabled(false);
              MacMandalaMaker.this.filingToggleItem.setLabel(Messages.getString("MacMandalaMaker.Enable_Filing_44"));
              MacMandalaMaker.this.saveItem.setEnabled(false);
              MacMandalaMaker.this.saveAsItem.setEnabled(false);
          } else {
              MacMandalaMaker.this.canvas.setFilingEnabled(true);
              MacMandalaMaker.this.filingToggleItem.setLabel(Messages.getString("MacMandalaMaker.Disable_Filing_45"));
              MacMandalaMaker.this.saveItem.setEnabled(true);
              MacMandalaMaker.this.saveAsItem.setEnabled(true);
          }
      }
    });
    this.hidePreviewItem = new MenuItem(Messages.getString("MacMandalaMaker.Hide_Preview_46"), new MenuShortcut(72));
    this.hidePreviewItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // The label always names the opposite action of the preview's current state.
          if (MacMandalaMaker.this.canvas.isPreviewOpen()) {
              MacMandalaMaker.this.canvas.closePreview();
              MacMandalaMaker.this.hidePreviewItem.setLabel(Messages.getString("MacMandalaMaker.Show_Preview_47"));
          } else {
              MacMandalaMaker.this.canvas.openPreview();
              MacMandalaMaker.this.hidePreviewItem.setLabel(Messages.getString("MacMandalaMaker.Hide_Preview_48"));
          }
      }
    });
    menuOptions.add(this.filingToggleItem);
    menuOptions.add(this.hidePreviewItem);
    if (!smallScreen)
    {
      this.smallPalettesItem = new MenuItem(Messages.getString("MacMandalaMaker.Use_Small_Palettes_49"), new MenuShortcut(76));
      this.smallPalettesItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            // The toggle flips the current mode, and the label is set after the switch so it names
            // the mode not in use.
            MacMandalaMaker.this.switchPaletteSize(!MacMandalaMaker.this.smallPalettes);
            if (MacMandalaMaker.this.smallPalettes)
                MacMandalaMaker.this.smallPalettesItem.setLabel(Messages.getString("MacMandalaMaker.Use_Large_Palettes_50"));
            else
                MacMandalaMaker.this.smallPalettesItem.setLabel(Messages.getString("MacMandalaMaker.Use_Small_Palettes_51"));
        }
      });
      menuOptions.add(this.smallPalettesItem);
    }
    this.cmykItem = new MenuItem(Messages.getString("MacMandalaMaker.CMYK_Colors_53"));
    this.cmykItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // The label names the mode that is currently active.
          if (MacMandalaMaker.this.isRgbColors()) {
              MacMandalaMaker.this.setRgbColors(false);
              MacMandalaMaker.this.cmykItem.setLabel(Messages.getString("MacMandalaMaker.CMYK_Colors_53"));
          } else {
              MacMandalaMaker.this.setRgbColors(true);
              MacMandalaMaker.this.cmykItem.setLabel(Messages.getString("MacMandalaMaker.RGB_Colors_52"));
          }
      }
    });
    MenuItem addColorItem = new MenuItem(Messages.getString("MacMandalaMaker.Add_Color_54"), new MenuShortcut(61));
    addColorItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // The five color set items each forward the clicked item's action command, which
          // defaults to its label, so the palette decides what to do from that text.
          MacMandalaMaker.this.colorPalette.handleCommand(event.getActionCommand());
      }
    });
    MenuItem saveSetItem = new MenuItem(Messages.getString("MacMandalaMaker.Save_Set_55"));
    saveSetItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          MacMandalaMaker.this.colorPalette.handleCommand(event.getActionCommand());
      }
    });
    MenuItem loadStandardSetItem = new MenuItem(Messages.getString("MacMandalaMaker.Load_Standard_Set_56"));
    loadStandardSetItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          MacMandalaMaker.this.colorPalette.handleCommand(event.getActionCommand());
      }
    });
    MenuItem loadWebSetItem = new MenuItem(Messages.getString("MacMandalaMaker.Load_Web_Set_57"));
    loadWebSetItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         MacMandalaMaker.this.colorPalette.handleCommand(event.getActionCommand());
      }
    });
    MenuItem loadCustomSetItem = new MenuItem(Messages.getString("MacMandalaMaker.Load_Custom_Set_58"));
    loadCustomSetItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          MacMandalaMaker.this.colorPalette.handleCommand(event.getActionCommand());
      }
    });
    MenuItem newSetItem = new MenuItem(Messages.getString("MacMandalaMaker.New_Set_59"));
    newSetItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          MacMandalaMaker.this.colorPalette.handleCommand(event.getActionCommand());
      }
    });
    MenuItem paletteEditorItem = new MenuItem(Messages.getString("MacMandalaMaker.Open_Palette_Editor_60"));
    paletteEditorItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Each click opens a new, independent palette editor built with the two fixed sizes.
        PaletteEditor paletteEditor = new PaletteEditor(16, 6);
        paletteEditor.setVisible(true);
      }
    });
    menuColors.add(this.cmykItem);
    menuColors.addSeparator();
    menuColors.add(addColorItem);
    menuColors.addSeparator();
    menuColors.add(saveSetItem);
    menuColors.addSeparator();
    menuColors.add(loadStandardSetItem);
    menuColors.add(loadWebSetItem);
    menuColors.add(loadCustomSetItem);
    menuColors.add(newSetItem);
    menuColors.addSeparator();
    menuColors.add(paletteEditorItem);


    this.hideShapePaletteItem = new MenuItem(Messages.getString("MacMandalaMaker.Hide_Shape_Palette_61"), new MenuShortcut(49));
    this.hideShapePaletteItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          // The four Window items follow one pattern: flip the flag, set the label to the opposite
          // action, then apply the flag to the palette.
          if (!MacMandalaMaker.this.shapePaletteVisible) {
              MacMandalaMaker.this.shapePaletteVisible = true;
              MacMandalaMaker.this.hideShapePaletteItem.setLabel(Messages.getString("MacMandalaMaker.Hide_Shape_Palette_62"));
          } else {
              MacMandalaMaker.this.shapePaletteVisible = false;
              MacMandalaMaker.this.hideShapePaletteItem.setLabel(Messages.getString("MacMandalaMaker.Show_Shape_Palette_63"));
          }
          MacMandalaMaker.this.shapePalette.setVisible(MacMandalaMaker.this.shapePaletteVisible);
      }
    });
    this.showRingShapePaletteItem = new MenuItem(Messages.getString("MacMandalaMaker.Show_Ringshape_Palette_64"), new MenuShortcut(50));
    this.showRingShapePaletteItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          if (!MacMandalaMaker.this.ringShapePaletteVisible) {
              MacMandalaMaker.this.ringShapePaletteVisible = true;
              MacMandalaMaker.this.showRingShapePaletteItem.setLabel(Messages.getString("MacMandalaMaker.Hide_Ringshape_Palette_65"));
          } else {
              MacMandalaMaker.this.ringShapePaletteVisible = false;
              MacMandalaMaker.this.showRingShapePaletteItem.setLabel(Messages.getString("MacMandalaMaker.Show_Ringshape_Palette_66"));
          }
          MacMandalaMaker.this.ringShapePalette.setVisible(MacMandalaMaker.this.ringShapePaletteVisible);
      }
    });
    this.showSpiralPaletteItem = new MenuItem(Messages.getString("MacMandalaMaker.Show_Spiral_Palette_67"), new MenuShortcut(51));
    this.showSpiralPaletteItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          if (!MacMandalaMaker.this.spiralPaletteVisible) {
              MacMandalaMaker.this.spiralPaletteVisible = true;
              MacMandalaMaker.this.showSpiralPaletteItem.setLabel(Messages.getString("MacMandalaMaker.Hide_Spiral_Palette_68"));
          } else {
              MacMandalaMaker.this.spiralPaletteVisible = false;
              MacMandalaMaker.this.showSpiralPaletteItem.setLabel(Messages.getString("MacMandalaMaker.Show_Spiral_Palette_69"));
          }
          MacMandalaMaker.this.spiralPalette.setVisible(MacMandalaMaker.this.spiralPaletteVisible);
      }
    });
    this.hideColorPaletteItem = new MenuItem(Messages.getString("MacMandalaMaker.Hide_Color_Palette_70"), new MenuShortcut(52));
    this.hideColorPaletteItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          if (!MacMandalaMaker.this.colorPaletteVisible) {
              MacMandalaMaker.this.colorPaletteVisible = true;
              MacMandalaMaker.this.hideColorPaletteItem.setLabel(Messages.getString("MacMandalaMaker.Hide_Color_Palette_71"));
          } else {
              MacMandalaMaker.this.colorPaletteVisible = false;
              MacMandalaMaker.this.hideColorPaletteItem.setLabel(Messages.getString("MacMandalaMaker.Show_Color_Palette_72"));
          }
          MacMandalaMaker.this.colorPalette.setVisible(MacMandalaMaker.this.colorPaletteVisible);
      }
    });
    menuWindow.add(this.hideShapePaletteItem);
    menuWindow.add(this.showRingShapePaletteItem);
    menuWindow.add(this.showSpiralPaletteItem);
    menuWindow.add(this.hideColorPaletteItem);

    return menuBar;
  }

  // Binds handler methods of this class, looked up by name, as callbacks
  public void registerMenuMethods() {
      // All four bindings share one try block, so a failed lookup prints the message and skips
      // every binding after it.
      try {
          // A null parameter-type array asks getDeclaredMethod for a method with no parameters;
          // only the file handler takes a String.
          MethodBinder.bindHandler(this, getClass().getDeclaredMethod(Messages.getString("MacMandalaMaker.18"), (Class[])null));
          MethodBinder.bindAppHandler(this, getClass().getDeclaredMethod(Messages.getString("MacMandalaMaker.19"), (Class[])null));
          MethodBinder.bindMenuHandler(this, getClass().getDeclaredMethod(Messages.getString("MacMandalaMaker.20"), (Class[])null));
          MethodBinder.bindFileHandler(this, getClass().getDeclaredMethod(Messages.getString("MacMandalaMaker.21"), String.class));
      } catch (Exception e) {
          System.err.println(Messages.getString("MacMandalaMaker.22"));
          e.printStackTrace();
      }
  }


  public void openFile(String path)
  {

    // The type test is a substring check, so any path containing .mmk anywhere, such as a.mmk.bak,
    // takes the open branch; .mmc paths and every other path only get a message.
    if (path.contains(".mmk"))
    {
      if (this.filingManager.openFile(new File(path)))
        this.canvas.onFileOpened();
    } else if (path.contains(".mmc"))
    {
      JOptionPane.showMessageDialog(this, Messages.getString("MacMandalaMaker.25"));
    } else
    {
      JOptionPane.showMessageDialog(this, Messages.getString("MacMandalaMaker.26"));
    }
  }


  public void onDocumentReopen()
  {
  }

  public void preferences()
  {
  }

  public void onStartup()
  {
  }

  public void onAppActivated()
  {
  }

  public boolean quit()
  {
    // Uses the same rule as the window close handler; a refusal from the filing manager returns
    // false and the application keeps running.
    if ((!this.canvas.isFilingEnabled()) || (this.filingManager.confirmClose()))
      System.exit(0);
    else
      return false;
    return true;
  }

  public void about()
  {
    // The dialog is modal, so setVisible(true) at the end blocks until the OK button hides and
    // disposes it.
    JDialog dialog = new JDialog(this, true);
    dialog.setResizable(false);
    dialog.setBackground(Color.black);
    dialog.setSize(400, 250);

    Container contentPane = dialog.getContentPane();
    contentPane.setBackground(Color.black);
    contentPane.setLayout(new GridBagLayout());



    JButton okButton = new JButton(Messages.getString("MacMandalaMaker.OK_84"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
          dialog.setVisible(false);
          dialog.dispose();
      }
    });
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.gridx = 0;
    constraints.gridy = 0;
    // Anchor 11 is GridBagConstraints.NORTH, keeping the panel at the top of its cell.
    constraints.anchor = 11;
    constraints.gridwidth = 1;
    AboutPanel aboutPanel = new AboutPanel(this.marqueeImage, VERSION, BUILD_NUMBER);
    contentPane.add(aboutPanel, constraints);

    constraints.gridy = 1;
    contentPane.add(okButton, constraints);
    dialog.setVisible(true);
  }

  /**
   * Rebuilds the color palette in the other size, carrying its state across, and keeps the user's
   * visibility choice.
   */
  private void switchPaletteSize(boolean small) {
    this.colorPalette.setVisible(false);
    PaletteState paletteState = this.colorPalette.getState();
    if (small)
      this.colorPalette = new SmallColorPalette(this, this, paletteState);
    else {
      this.colorPalette = new LargeColorPalette(this, this, paletteState);
    }
    Dimension preferredSize = this.colorPalette.getPreferredSize();


    // Both sizes are placed at the same stored anchor; only the small palette also gets a
    // sub-palette, set 3 pixels to its right, for example x = 153 for an anchor at 0 and a width
    // of 150.
    this.colorPalette.setLocation(this.smallColorPaletteLocation.x, this.smallColorPaletteLocation.y);

    if (small)
      this.colorPalette.setSubPaletteLocation(this.smallColorPaletteLocation.x + preferredSize.width + 3, this.smallColorPaletteLocation.y);
    this.colorPalette.setVisible(this.colorPaletteVisible);
    this.smallPalettes = small;

    System.gc();
  }

  public void setShapeNames(String[] names)
  {
    // The palettes are created after the ShapeMaker, so the null checks cover calls made before
    // they exist.
    if (this.shapePalette != null) {
      this.shapePalette.setShapeNames(names);
    }
    if (this.spiralPalette != null)
      this.spiralPalette.setShapeNames(names);
  }

  public void refreshPreview()
  {
    // The canvas preview updates only while the canvas is showing, and the spiral palette
    // refreshes only while its flag says it is visible.
    if (this.canvas.isShowing()) {
      this.canvas.updatePreview(this.changed);
    }
    if (this.spiralPaletteVisible)
      this.spiralPalette.refresh();
  }

  public void setSpiralNames(String[] names)
  {
    if (this.spiralPalette != null)
      this.spiralPalette.setSpiralNames(names);
  }

  public void setPaletteVisibility(JDialog dialog, boolean visible)
  {
    // Keeps the flag and the menu label in step when a palette changes its own visibility; any
    // other dialog type is ignored.
    if ((dialog instanceof SpiralPalette)) {
      this.spiralPaletteVisible = visible;
      this.showSpiralPaletteItem.setLabel(this.spiralPaletteVisible ? Messages.getString("MacMandalaMaker.Hide_Spiral_Palette_85") : Messages.getString("MacMandalaMaker.Show_Spiral_Palette_86"));
    }
    else if ((dialog instanceof LargeColorPalette)) {
      this.colorPaletteVisible = visible;
      this.hideColorPaletteItem.setLabel(this.colorPaletteVisible ? Messages.getString("MacMandalaMaker.Hide_Color_Palette_87") : Messages.getString("MacMandalaMaker.Show_Color_Palette_88"));
    }
    else if ((dialog instanceof ShapePalette)) {
      this.shapePaletteVisible = visible;
      this.hideShapePaletteItem.setLabel(this.shapePaletteVisible ? Messages.getString("MacMandalaMaker.Hide_Shape_Palette_89") : Messages.getString("MacMandalaMaker.Show_Shape_Palette_90"));
    }
    else if ((dialog instanceof RingShapePalette)) {
      this.ringShapePaletteVisible = visible;
      this.showRingShapePaletteItem.setLabel(this.ringShapePaletteVisible ? Messages.getString("MacMandalaMaker.Hide_Ringshape_Palette_91") : Messages.getString("MacMandalaMaker.Show_Ringshape_Palette_92"));
    }
  }

  public void setRingShapePaletteVisible(boolean visible) {
    this.ringShapePaletteVisible = visible;
    this.ringShapePalette.setVisible(this.ringShapePaletteVisible);
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
    refreshPreview();
  }

  public boolean isChanged() {
    return this.changed;
  }

  /**
   * Hiding and showing the preview only switch the canvas's active state; the Options menu item
   * uses closePreview and openPreview instead.
   */
  public void hidePreview() {
    this.canvas.setActive(false);
    System.gc();
  }

  public void showPreview() {
    this.canvas.setActive(true);
    System.gc();
  }

  public void setColorByIndex(int index, Color color)
  {
    // Index 1 sets the line color and 2 the fill color, each in both the ShapeMaker and the ring
    // shape palette, followed by a spiral refresh; 3 sets the canvas background, and any other
    // index does nothing.
    switch (index) {
    case 1:
      this.shapeMaker.setLineColor(color);
      this.ringShapePalette.setLineColor(color);
      this.spiralPalette.refresh();
      break;
    case 2:
      this.shapeMaker.setFillColor(color);
      this.ringShapePalette.setFillColor(color);
      this.spiralPalette.refresh();
      break;
    case 3:
      this.canvas.setCanvasColor(color);
    }
  }

  public void setZoom(float zoom)
  {
    // Zoom goes to the ShapeMaker and the ring shape palette, and the spiral palette is redrawn to
    // match.
    this.shapeMaker.setZoom(zoom);
    this.ringShapePalette.setZoom(zoom);
    this.spiralPalette.refresh();
  }

  @Override
  public void show()
  {
    // Shows the frame first, then each palette according to its own flag, so a palette hidden by
    // the user stays hidden.
    super.show();
    this.shapePalette.setVisible(this.shapePaletteVisible);
    this.ringShapePalette.setVisible(this.ringShapePaletteVisible);
    this.spiralPalette.setVisible(this.spiralPaletteVisible);
    this.colorPalette.setVisible(this.colorPaletteVisible);
  }

  @Override
  public boolean isResizable()
  {
    return true;
  }

  public int getBackgroundColor() {
    // Returns the packed ARGB value from Color.getRGB.
    return this.canvas.getCanvasColor().getRGB();
  }

  public void setBackgroundColor(int rgb)
  {
    // Color(int) treats the value as opaque RGB, so an alpha byte passed in is dropped.
    this.canvas.setCanvasColor(new Color(rgb));
  }
}
