package com.jalvatia.mandala;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.imageio.plugins.png.PNGImageWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Collections;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JOptionPane;

/**
 * Opens, saves and exports mandalas held in a MandalaRecord.
 */
public class MandalaFiler {

  private Component parent;
  /**
   * Counts exports that produced a file. It is raised only after the existence check at the end of
   * exportImage.
   */
  private int exportCount;
  
  private String documentsDir;
  /**
   * Filename of file the currently loaded mandala was most recently saved as or
   * opened from. If mandala is untitled, it is a custom string indicating this.
   * Does not include the folder, just the name (e.g. "myMandala.mmk")
   */
  private String fileName;
  /**
   * True once the current document has been written to or read from a file. confirmDiscard uses it
   * to choose between overwriting that file and asking for a new name.
   */
  boolean saved;
  
  /** True if the mandala has been saved or opened from a unedited mandala **/
  boolean unchanged;
  
  /** A reference to the currently edited mandala. **/
  MandalaRecord record;
  /** A reference to the object that should be notified if there are changes to the mandala. */
  ShapeCollection listener;
  
  /**
   * Starts at -1 so the record made by the constructor gets index 0. Each new document increments
   * it.
   */
  private int recordIndex;
  
  /**
   * True once a new document has been started; only then is the user asked
   * about unsaved changes.
   */
  private boolean untitled;
  /** The file the user saved or opened to open this document */
  private File file;
  
  public MandalaFiler() {}

  /**
   * Creates a filer whose dialogs are shown over the given component and
   * starts with an empty record.
   */
  public MandalaFiler(Component parentComponent) {
    recordIndex = -1;
    exportCount = 1;
    String documents = "Documents";
    String userDir = System.getProperty("user.dir") + "/";
    this.documentsDir = userDir + documents;
    String[] availableFileExtensions = new String[]{"GIF", "JPEG", "PNG"};
    
    // Save the parent
    this.parent = parentComponent;
    // fileName is still unset here. save and exportImage call fileName.split, so newDocument or an
    // open must run before either.
    record = new MandalaRecord(++recordIndex, parent);
  }

  /**
   * Starts an empty untitled record unless the user cancels the unsaved-changes prompt, and
   * returns false on Cancel. file is cleared so the next save asks for a name.
   */
  public final boolean newDocument() {
    if (confirmDiscard()) {
      file = null;
      record = new MandalaRecord(++recordIndex, parent);
      fileName = Messages.getMessage("MandalaFiler.untitled_1");
      untitled = true;
      unchanged = true;
      saved = false;
      return true;
    }
    return false;
  }

  /**
   * Adds a shape to the end of the list of shapes that define the mandala.
   * @param shapeString the string representation of the shape.
   */
  public final void addShape(String shapeString) {
    record.addShape(shapeString);
    // Any added shape marks the document as edited, so a later discard prompts and save writes
    // again.
    unchanged = false;
  }
  
  /**
   * Sets the shape at the given shape index.  The index should be between
   * 0 and the number of shapes currently in the mandala.
   * 
   * @param shapeIndex identifies the shape to be set
   * @param shapeString the string representation of the shape
   */
  public final void setShape(int shapeIndex, String shapeString) {
    // An index equal to the size appends. A larger index only shows an error dialog and stores
    // nothing. A smaller one replaces the shape in place.
    if (shapeIndex == record.shapes.size()) { // add to the end
      record.addShape(shapeString);
    }
    else if (shapeIndex > record.shapes.size())
    { JOptionPane.showMessageDialog(record.parent, "Array error in MandalaRecord.setShape:\n\t"
          + "insertion index = " + shapeIndex + ",\n\t"
          + " array size = " + record.shapes.size(),
          "Debug Info", JOptionPane.ERROR_MESSAGE);
    }
    else { // replace the existing shape
      record.shapes.setElementAt(shapeString, shapeIndex);
      }
    // Set even when the index was rejected above.
    unchanged = false;
  }
  
  /**
   * Sets the background string of the record.
   */
  public final void setBackground(String bg) {
    // A background other than the record's is an edit, so save(false) writes it and a discard
    // asks first. The first background of a fresh record is none.
    if (record.background != null && !record.background.equals(bg)) {
      unchanged = false;
    }
    record.background = bg;
  }
  
  /**
   * Shows the file save dialog and saves the file.
   *
   * @param promptNewFileName if true the user will be prompted for a new
   * filename even if one is already assigned
   * @return true if file saved or it was already saved, false if it was not
   */
  public final boolean save(boolean promptNewFileName) {
    // An unedited document counts as saved unless a new name is requested.
    if (!promptNewFileName && unchanged) {
      return true;
    }
    new LicenseChecker(parent);
    File saveFile = null;
    // A dialog is shown only when there is no file yet or the caller asks for a new name.
    // Otherwise the current file is overwritten.
    if ((file == null) || promptNewFileName) {
      FileDialog fd = new FileDialog((Frame) parent,
          Messages.getMessage("MandalaFiler.Save_Mandala_as..._90"),
          FileDialog.SAVE);
      fd.setDirectory(documentsDir);
      // Set the suggested filename, by removing the ".mmk" or whatever it ends
      // with and replacing it with a ".mmk" extension
      String suggestedFileName = fileName.split("[.]")[0];
      fd.setFile(suggestedFileName + ".mmk");
      fd.setVisible(true);
      String selectedFileName = fd.getFile();
      // Null or empty means the dialog was cancelled. file and fileName then keep their previous
      // values.
      if (selectedFileName == null || selectedFileName.equals("")) {
        // Cancel was clicked
        saveFile = null;
      } else {
        // Only a missing ".mmk" is appended, so "a.txt" becomes "a.txt.mmk".
        if (!selectedFileName.endsWith(".mmk")) {
          selectedFileName = selectedFileName + "." + "mmk";
        }
        file = new File(fd.getDirectory() + selectedFileName);
        fileName = selectedFileName;
        saveFile = file;
      }
    } else {
      saveFile = file;
    }

    if (saveFile != null) {
      FileOutputStream fos;
      try {
        fos = new FileOutputStream(saveFile);
      } catch (IOException e) {
        System.out.println(Messages.getMessage(
            "MandalaFiler.Create_FileOutputStream_failed___2") + e);
        JOptionPane.showMessageDialog(parent,
            Messages.getMessage(
            "MandalaFiler.An_error_occured._Can_not_save_file._3"),
            Messages.getMessage("MandalaFiler.Alert_4"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
      // File format: header line, shape count, encoded background, then one line per shape, each
      // ended by "\n".
      DataOutputStream dos = new DataOutputStream(fos);
      String bgString;
      int shapeCount = record.shapes.size();
      bgString = record.background;
      try {
        // writeBytes keeps only the low byte of each character, so the file is single-byte text.
        dos.writeBytes("MandalaMaker(2.0)\n");
        dos.writeBytes(String.valueOf(shapeCount - Collections.frequency(record.shapes, null))
            + "\n");
        dos.writeBytes(bgString + "\n");
        for (int i = 0; i < shapeCount; i++) {
          String shapeString = record.getShape(i);
          // Null entries are skipped and left out of the count written above.
          if (shapeString != null) {
            dos.writeBytes(shapeString + "\n");
          }
        }
      } catch (IOException e) {
        System.out.println(Messages.getMessage(
            "MandalaFiler.Writing_to_DataOutputStream_failed_9") + e);
        JOptionPane.showMessageDialog(parent,
            Messages.getMessage(
            "MandalaFiler.An_error_occured._Can_not_save_file._10"),
            Messages.getMessage("MandalaFiler.Alert_11"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
      // These flags are set only after every line was written without an IOException.
      unchanged = true;
      saved = true;
      String filenameWithoutExtension;
      // Drops only the last extension, so "my.mandala.mmk" gives "my.mandala".
      if (saveFile.getName().contains(".")) {
        filenameWithoutExtension = saveFile.getName().substring(0,
            saveFile.getName().lastIndexOf('.'));
      } else {
        filenameWithoutExtension = saveFile.getName();
      }
      // listener must be assigned before a save reaches this point.
      listener.setProperty(30, filenameWithoutExtension);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Exports the given image, at given resolution.
   */
  public final boolean exportImage(BufferedImage bufferedImage,
      String fileExtension, int resolution) {
    // With no image, the user is warned and the method stops before any dialog.
    if (bufferedImage == null) {
      JOptionPane.showMessageDialog(parent,
          Messages.getMessage(
          "MandalaFiler.There_is_no_image_to_export._46"),
          Messages.getMessage("MandalaFiler.Alert_47"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    
    new LicenseChecker(parent);
    // exportFile is the file to which the image will be saved
    File exportFile = null;	  
    // Prompt the user for a filename to save to.
    FileDialog fd = new FileDialog((Frame) parent,
        Messages.getMessage("MandalaFiler.Export_JPEG_image_as..._48"),
        FileDialog.SAVE);
    fd.setDirectory(documentsDir);
    // Set the suggested filename, by removing the ".mmk" or whatever it ends
    // with and replacing it with the export extension
    String suggestedFileName = fileName.split("[.]")[0];
    // Suggests the base name before the first dot with the export extension. For example,
    // "rose.mmk" with "png" gives "rose.png".
    fd.setFile(suggestedFileName + "." + fileExtension);
    fd.setVisible(true);
    // Set the file to export to as the selected filename.
    String selectedFileName = fd.getFile();
    if (selectedFileName == null || selectedFileName.equals("")) {
      // exit the method
      return false;
    } else {
      // Add the file extension if it isn't listed yet.
      if (!selectedFileName.endsWith("." + fileExtension)) {
        selectedFileName = selectedFileName + "." + fileExtension;
      }
      // The extension is matched case-sensitively below. Only "jpg" and "png" get resolution
      // metadata; anything else goes through ImageIO.write without it.
      exportFile = new File(fd.getDirectory() + selectedFileName);
    }

    // Once a filename has been specified, it still must be saved.
    if(fileExtension.equals("jpg")) {
      /** The quality of the JPEG image exported to file. */
      float outputJPEGQuality = 1.0f;

      FileOutputStream fos;
      try {
        fos = new FileOutputStream(exportFile);
        // Some buffering seems to be faster.
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        JPEGImageEncoder e = JPEGCodec.createJPEGEncoder(bos);
        JPEGEncodeParam param = e.getDefaultJPEGEncodeParam(bufferedImage);
        // 1.0 is the highest quality, and true forces baseline tables.
        param.setQuality(outputJPEGQuality, true);
        // Set the dpi.
        param.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);
        // resolution is taken as dots per inch and written unchanged for both axes.
        param.setXDensity(resolution);
        param.setYDensity(resolution);
        // Save the image.
        e.encode(bufferedImage, param);
        bos.flush();
        // bos is flushed before fos is closed so buffered bytes reach the file.
        fos.close();
      } catch (ImageFormatException e) {
        System.out
            .println(Messages.getMessage(
            "MandalaFiler.JPEGEncode.encode_failed___56") + e);
        JOptionPane.showMessageDialog(parent,
            Messages.getMessage(
            "MandalaFiler.An_error_occured._Can_not_export_JPEG._57"),
            Messages.getMessage("MandalaFiler.Alert_58"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      } catch (IOException e) {
        System.out
            .println(Messages.getMessage(
            "MandalaFiler.JPEGEncoder.encode_failed___59") + e);
        e.printStackTrace();
        JOptionPane.showMessageDialog(parent,
            Messages.getMessage(
            "MandalaFiler.An_error_occured._Can_not_export_JPEG._60"),
            Messages.getMessage("MandalaFiler.Alert_61"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      } finally {
        System.gc();
      }
    } else if(fileExtension.equals("png")) {
      try {
        // Takes the first writer registered for "png". Any other writer class fails the cast and
        // lands in the catch below.
        PNGImageWriter writer = (PNGImageWriter) ImageIO.getImageWritersBySuffix("png").next();
        ImageOutputStream stream = ImageIO.createImageOutputStream(exportFile);
        writer.setOutput(stream);
  
        ImageWriteParam param = writer.getDefaultWriteParam();
        IIOMetadata metadata = writer.getDefaultImageMetadata(
            new ImageTypeSpecifier(bufferedImage), param);
        // The native PNG metadata tree is used so a pHYs chunk can be set.
        IIOMetadataNode meta = (IIOMetadataNode)metadata.getAsTree(
          "javax_imageio_png_1.0");
        meta.appendChild(new IIOMetadataNode("pHYs"));
        IIOMetadataNode physNode =
          (IIOMetadataNode)meta.getElementsByTagName("pHYs").item(0);
        // The resolution information is stored as pixels per meter, width and
        // height
        // Convert dots per inch to pixels per meter (0.0254 m per inch)
        int resPerMeter = (int) Math.round(resolution / 0.0254);
        physNode.setAttribute("pixelsPerUnitXAxis", Integer
            .toString(resPerMeter));
        physNode.setAttribute("pixelsPerUnitYAxis", Integer
            .toString(resPerMeter));
        physNode.setAttribute("unitSpecifier", "meter");
        // The edited tree takes effect only once it is merged back here, before the write.
        metadata.setFromTree("javax_imageio_png_1.0", meta);
        writer.write(null, new IIOImage(bufferedImage, null, metadata), param);
        stream.close();
        writer.dispose();
      } catch (Exception e) {
        System.out.println("PNG write failed due to exception: " + e);
        JOptionPane.showMessageDialog(parent,
            "I'm sorry, but an error has occured.\n" +
            "MandalaMaker could not export the PNG image.",
            Messages.getMessage("MandalaFiler.Alert_61"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      } finally {
        System.gc();
      }
    } else {
      try {
        // ImageIO.write returns false without throwing when no writer matches the extension. Only
        // the existence check below reports that case.
        ImageIO.write(bufferedImage, fileExtension, exportFile);
      } catch (IOException e) {
        JOptionPane.showMessageDialog(parent,
            "I'm sorry, but an error has occured.\n" +
            "The image could not be saved.",
            Messages.getMessage("MandalaFiler.Alert_55"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
	  // Success is reported only if something exists at the chosen path.
	  if(exportFile.exists()) {
	    JOptionPane.showMessageDialog(parent,"Your mandala has been exported."
	        , "", JOptionPane.INFORMATION_MESSAGE);
	    exportCount++;
	  } else {
		  JOptionPane.showMessageDialog(parent,
		      "I'm sorry, but an error has occured.\n" +
		      "The file was not created.",
		      Messages.getMessage("MandalaFiler.Alert_72"),
		      JOptionPane.WARNING_MESSAGE);
		  System.gc();
		  return false; // Since no File has been created
	  }
	System.gc(); // Just to make sure we clean up after ourselves
	return true;
  }
  
  /**
   * Show open file dialog and loads the file that the user selects.
   * @return true if a mandala was opened, false otherwise.
   */
  public final boolean openWithDialog() {
    // Cancelling the unsaved-changes prompt leaves the current document untouched.
    if (!confirmDiscard()) {
      return false;
    }
    // Prompt user for file to open.
    // If user clicks on a file, open it.
    FileDialog fd = new FileDialog((Frame) parent,
        Messages.getMessage("MandalaFiler.Open_Mandala..._73"),
        FileDialog.LOAD);
    fd.setDirectory(documentsDir);
    fd.setVisible(true);
    String result = fd.getFile();
    if (result == null || result.equals("")) {
      return false;
    } else {
      return open(new File(fd.getDirectory() + result));
    }
  }

  public final boolean openFile(File openFile) {
    if (!confirmDiscard()) {
      return false;
    }
    return open(openFile);
  }

  /**
   * Reads the file in place of the current document. A refused or unreadable file leaves the
   * document, its record, name and file as they were.
   */
  private boolean open(File openFile) {
    MandalaRecord oldRecord = record;
    File oldFile = file;
    String oldFileName = fileName, title = listener.getName();
    boolean oldUnchanged = unchanged, oldSaved = saved;
    // reinitialize
    listener.setProperty(11, null);
    // The discard was confirmed, so newDocument must not ask a second time.
    unchanged = true;
    // newDocument resets fileName and file, so both are assigned after it.
    newDocument();
    this.file = openFile;
    fileName = file.getName();
    listener.setProperty(10, fileName);
    if (readFile()) {
      return true;
    }
    record = oldRecord;
    file = oldFile;
    fileName = oldFileName;
    unchanged = oldUnchanged;
    saved = oldSaved;
    listener.setProperty(10, title);
    return false;
  }

  /**
   * Reads file into the freshly reset record and returns false after any error dialog.
   */
  private boolean readFile() {
    FileInputStream fis;
    try {
      fis = new FileInputStream(file);
    } catch (FileNotFoundException e) {
      System.out.println(Messages.getMessage(
          "MandalaFiler.create_FileInputStream_failed___76") + e);
      JOptionPane.showMessageDialog(parent,
          Messages.getMessage(
          "MandalaFiler.An_error_was_encountered._Can_not_open___77") +
          unescapeSpaces(file.getName()) + "\".",
          Messages.getMessage("MandalaFiler.Alert_79"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
    String nextLine;
    // Check type of file it is...
    // If any I/O error occurs show Alert dialog
    // If file type is not appropriate for this version of MandalaMaker
    // show Alert dialog.
    // If file type is old version, convert and save.
    try {
      // Every line is trimmed, so surrounding spaces in shape strings are not kept.
      nextLine = dis.readLine().trim();
      if (nextLine.equals("MandalaMaker(2.0)")) {
        // A count line, then the background line, then exactly that many shape lines.
        int numberOfShapes = new Integer(dis.readLine().trim()).intValue();
        setBackground(dis.readLine().trim());

        for (int i = 0; i < numberOfShapes; i++) {
          nextLine = dis.readLine().trim();
          addShape(nextLine);
        }
      } else { // Either old file format or bad file format.
        // Only the exact header "MandalaMaker" is taken as the older format; anything else is
        // rejected.
        if (!nextLine.equals("MandalaMaker")) {
          // Not a MandalaMaker file
          JOptionPane
              .showMessageDialog(parent,
              Messages
              .getMessage(
              "MandalaFiler.Can_not_open___81")
              + unescapeSpaces(file.getName())
              + Messages
              .getMessage(
              "MandalaFiler..___It_is_not_a_MandalaMaker_file._82"),
              Messages.getMessage("MandalaFiler.Alert_83"),
              JOptionPane.WARNING_MESSAGE);
          return false;
        } else {
          // old file format (MandalaMaker only)
          // Shapes of the old format are kept as empty entries and the
          // converted mandala is saved under a new name.
          int ret = JOptionPane.showConfirmDialog(parent,
              "This file was created by an earlier version of MandalaMaker."
              +"\nThe file can be updated to use in this version,"
              +"\nhowever, you will be asked to save the file with a new name."
              +"\n\nDo you want to update the file?","Old File Version",
              JOptionPane.YES_NO_OPTION);
          if (ret != JOptionPane.YES_OPTION) {
            return false;
          }
          // The old background is a plain integer colour, re-encoded with encodePaint. Color(int)
          // ignores alpha bits, so the result is opaque.
          int numberOfShapes = new Integer(dis.readLine().trim()).intValue();
          setBackground(PaintCodec.encodePaint(new Color(
              Integer.valueOf(dis.readLine().trim()).intValue())));

          // Consumes numberOfShapes + 1 lines. Their contents are dropped and a null entry is
          // added for each.
          for (int i = 0; i <= numberOfShapes; i++) {
            nextLine = dis.readLine().trim();
            addShape(null);
          }
          unchanged = false;
          // save(true) always shows the dialog, so the converted mandala is saved under a new
          // name. A cancelled or failed save leaves the file unopened.
          if (!save(true)) {
            return false;
          }
        }
      }
    } catch (IOException | NullPointerException | NumberFormatException e) {
      // An empty or cut-short file gives a null line, and a count that is no number cannot be
      // read: both are refused like an unreadable file.
      System.out.println(Messages.getMessage(
          "MandalaFiler.DataInputStream.read_failed___84") + e);
      JOptionPane.showMessageDialog(parent,
          Messages.getMessage(
          "MandalaFiler.An_error_was_encountered._Can_not_open___85") +
          unescapeSpaces(file.getName()) + "\".",
          Messages.getMessage("MandalaFiler.Alert_87"),
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // Every successful path, including the converted one, ends as saved and unchanged. This clears
    // the edit flag set by addShape above.
    saved = true;
    unchanged = true;
    return true;
  }

  /**
   * Replaces every "%20" in the given string with a space.
   * 
   * @param orig
   *            Original String
   * @return the string with spaces in place of "%20"
   */
  private static String unescapeSpaces(final String orig) {
    int index;
    String ret = orig;
    // Replaces from the end toward the start. For example, "my%20rose%20b" gives "my rose b".
    while ((index = ret.lastIndexOf("%20")) != -1) {
      ret = ret.substring(0, index) + " " + ret.substring(index + 3);
    }
    return ret;
  }

  /**
   * Asks the user whether they want to save, discard or cancel.
   *
   * @return false if user clicked on "Cancel" button, or chose to save and the save was
   * cancelled or failed.
   */
  public final boolean confirmDiscard() {
    // If the document has not been edited, do nothing
    if (!untitled || unchanged) {
      // Before newDocument has run, or while nothing was edited, discarding needs no prompt.
      return true;
    }

    // If a new document has changed, ask to save or not save
    // or cancel
    if (untitled && !unchanged) {
      if (!saved) {
        // Never saved, so Yes asks for a name through save(true).
        int result =
            JOptionPane
            .showConfirmDialog(
            parent,
            Messages.getMessage("MandalaFiler.Do_you_want_to_save_your_Mandala__95"),
            "",
            JOptionPane.YES_NO_CANCEL_OPTION);
        // No and a finished save let the caller continue. Cancel, closing the dialog, or a save
        // that was cancelled or failed stops it.
        switch (result) {
          case JOptionPane.YES_OPTION:
            // save
            if (!save(true)) {
              return false;
            }
            break;
          case JOptionPane.NO_OPTION:
            // just get out of here
            break;
          case JOptionPane.CANCEL_OPTION:
            // cancel
            return false;
          default:
            return false;
        }
      } else { // saved
        // Saved before, so Yes overwrites the current file through save(false).
        String nameMatch = unescapeSpaces(file.getName());
        int result = JOptionPane
            .showConfirmDialog(
            parent,
            Messages
            .getMessage("MandalaFiler.Do_you_want_to_save_changes_to___97")
            + nameMatch + "\"?",
            "",
            JOptionPane.YES_NO_CANCEL_OPTION);
        switch (result) {
          case JOptionPane.YES_OPTION:
            // save
            if (!save(false)) {
              return false;
            }
            break;
          case JOptionPane.NO_OPTION:
            // just get out of here
            break;
          case JOptionPane.CANCEL_OPTION:
            // cancel
            return false;
          default:
            return false;
        }
      }
    }
    return true;
  }
  
  public static void openInBrowser(String url) {
    System.out.println("in BrowserControl.openURL(" + url + ")");
    // Chooses a launch method by the prefix of os.name.
    String osName = System.getProperty("os.name");
    try {
        if (osName.startsWith("Windows")) {
            Runtime.getRuntime().exec(
              "rundll32 url.dll,FileProtocolHandler " + url);
        } else if (osName.startsWith("Mac OS")) {
            // The class is loaded by reflection so this code still compiles and loads where it is
            // absent.
            Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
            Method openURL = fileMgr.getDeclaredMethod("openURL",
                new Class[] {String.class});
            openURL.invoke(null, new Object[] {url});
        } else { //assume Unix or Linux
            String[] browsers = {
                "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
            String browser = null;
            // Stops at the first name for which "which" exits with 0, so list order sets the
            // preference.
            for (int count = 0; count < browsers.length && browser == null; count++) {
                if (Runtime.getRuntime().exec(
                        new String[]{"which", browsers[count]}).waitFor() == 0) {
                    browser = browsers[count];
                }
            }
            if (browser == null) {
                // Thrown only to reach the catch below. Failures are printed and never passed to
                // the caller.
                throw new Exception("Could not find web browser");
            } else {
                Runtime.getRuntime().exec(new String[]{browser, url});
            }
        }
    } catch (Exception e) {
        System.err.println("Exception occured while invoking Browser!");
        e.printStackTrace();
        return;
    }
  }
 }
