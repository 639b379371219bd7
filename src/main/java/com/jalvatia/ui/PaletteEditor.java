/*
 * Shows a frame with two tabs of 128 paint cells each, one grid for colors and one for gradients,
 * and links them to a ColorPaintManager model whose styleApplier hands chosen paints back through
 * the PaintSink methods. An accepted paint lands in focusedCell, and mode then decides whether
 * focus stays, steps to the next index or snakes along the 16-wide rows. Separate action listeners
 * load, save, clear and switch mode or color space, sharing state through the package fields. The
 * clean and hasFile flags track unsaved edits and whether a file backs the grid, and
 * confirmDiscard and clear consult them before cells are wiped.
 */
package com.jalvatia.ui;

import com.jalvatia.geometry.OptionSet;
import com.jalvatia.mandala.ColorPaintManager;
import com.jalvatia.mandala.PaintCodec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public final class PaletteEditor
extends JFrame
implements PaintSink {
   JTabbedPane tabs;
   JPanel colorsPanel;
   private JPanel gradientsPanel;
   ColorPaintManager model;
   /**
    * Router taken from the model in the constructor; this frame is set as its listener so paints
    * reach the accept methods below.
    */
   ColorTarget paintRouter;
   /**
    * Cells per grid, 16 columns by 8 rows; clear loops up to this count while toPalette uses the
    * array lengths, which equal it.
    */
   private int cellCount;
   /**
    * Color space code shared with the model; setColorSpace accepts only 20 to 22, and the
    * constructor starts at 20.
    */
   int colorSpace;
   /**
    * selectCell removes the outline from this cell before outlining the next, so it keeps at most
    * one cell outlined.
    */
   PaintSwatch selectedCell;
   /**
    * Cell the next accepted paint goes into; while it is null the accept methods refuse paints.
    */
   PaintSwatch focusedCell;
   /**
    * Index 0 of both grids gets no mouse listener and is skipped by toPalette, and the loaders
    * fill from index 1, so stored palettes begin at cell 1.
    */
   PaintSwatch[] colorCells;
   PaintSwatch[] gradientCells;
   JRadioButtonMenuItem rgbItem;
   JRadioButtonMenuItem webItem;
   JRadioButtonMenuItem cmykItem;
   private Dimension cellSize = new Dimension(30, 30);
   JPopupMenu popupMenu;
   /**
    * True once the grid has been opened from or saved to a file; passed to saveFile as its second
    * argument.
    */
   boolean hasFile = false;
   /**
    * Set false by any accepted paint and by a standard load; confirmDiscard asks about saving only
    * while this is false.
    */
   boolean clean = true;
   String colorLabel = "Set Color";
   String gradientLabel = "Set Gradient";
   /**
    * Fill mode: 0 keeps focus on the same cell, 1 steps to the next index, 2 follows the
    * serpentine path; LinearFillAction and SerpentineFillAction set 1 and 2.
    */
   int mode = 0;

   public PaletteEditor(int x, int y) {
      super("Palette Editor");
      super.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      super.setResizable(false);
      this.colorSpace = 20;

      //  Construct a model
      this.model = new ColorPaintManager(this);
      this.model.visible = false;
      // The model starts on the same color space as this frame.
      this.model.setPaintMode(this.colorSpace);
      this.paintRouter = this.model.styleApplier;
      this.paintRouter.setListener(this);

      this.cellCount = 128;
      this.colorCells = new PaintSwatch[this.cellCount];
      this.gradientCells = new PaintSwatch[this.cellCount];

      // Makes a Menu bar for the frame, and its components
      JMenuBar mb = new JMenuBar();
      JMenu m = new JMenu("File");
      mb.add(m);
      JMenu colorSpaceMenu = new JMenu("Color Space");
      mb.add(colorSpaceMenu);
      JMenu fillModeMenu = new JMenu("Fill Mode");
      mb.add(fillModeMenu);

      //  Set data for the Menu bar
      JMenuItem mi = new JMenuItem("Load Standard Set");
      mi.addActionListener(new LoadStandardAction(this));
      m.add(mi);
      mi = new JMenuItem("Open…");
      mi.addActionListener(new OpenAction(this));
      m.add(mi);
      mi = new JMenuItem("Save…");
      mi.addActionListener(new SaveAction(this));
      m.add(mi);
      mi = new JMenuItem("Save As…");
      mi.addActionListener(new SaveAsAction(this));
      m.add(mi);
      mi = new JMenuItem("Clear");
      mi.addActionListener(new ResetListener(this));
      m.add(mi);

      ButtonGroup bg = new ButtonGroup();

      // RGB, Web and CMYK items exclude each other through this group, with RGB selected at start.
      this.rgbItem = new JRadioButtonMenuItem("RGB Colors", true);
      this.rgbItem.addActionListener(new RgbColorSpaceListener(this));
      bg.add(this.rgbItem);
      colorSpaceMenu.add(this.rgbItem);

      this.webItem = new JRadioButtonMenuItem("Web Colors");
      this.webItem.addActionListener(new WebColorSpaceListener(this));
      bg.add(this.webItem);
      colorSpaceMenu.add(this.webItem);

      this.cmykItem = new JRadioButtonMenuItem("CMYK Colors");
      this.cmykItem.addActionListener(new CmykColorSpaceListener(this));
      bg.add(this.cmykItem);
      colorSpaceMenu.add(this.cmykItem);

      // A fresh group, so the fill-mode items exclude each other but not the color-space items.
      bg = new ButtonGroup();

      mi = new JRadioButtonMenuItem("Atomic", true);
      mi.addActionListener(new AtomicFillAction(this));
      bg.add(mi);
      fillModeMenu.add(mi);

      mi = new JRadioButtonMenuItem("Linear");
      mi.addActionListener(new LinearFillAction(this));
      bg.add(mi);
      fillModeMenu.add(mi);

      mi = new JRadioButtonMenuItem("Serpentine");
      mi.addActionListener(new SerpentineFillAction(this));
      bg.add(mi);
      fillModeMenu.add(mi);

      super.setJMenuBar(mb);

      // One listener for all the squares
      PopupMouseListener mListener = new PopupMouseListener(this);

      // Room for 16 columns and 8 rows of 30-pixel cells with a 1-pixel inset on each side:
      // 16*32+5 = 517 by 8*32+5 = 261.
      Dimension gridSize = new Dimension(16 * (this.cellSize.width + 2) + 5, 8 * (this.cellSize.height + 2) + 5);
      GridBagConstraints constraints = new GridBagConstraints();
      this.colorsPanel = new JPanel();
      this.colorsPanel.setLayout(new GridBagLayout());
      this.colorsPanel.setSize(gridSize);
      this.gradientsPanel = new JPanel();
      this.gradientsPanel.setLayout(new GridBagLayout());
      this.gradientsPanel.setSize(gridSize);
      constraints.insets = new Insets(1, 1, 1, 1);
      constraints.gridwidth = 1;
      constraints.gridheight = 1;

      int counter = 0;
      // Cells are made row by row, so the cell at column i of row j gets index j*16+i; the
      // fill-mode steps in the accept methods rely on this numbering.
      for (int j = 0; j < 8; ++j) {
         for (int i = 0; i < 16; ++i) {
            constraints.gridx = i;
            constraints.gridy = j;
            PaintSwatch cell = new PaintSwatch(this.cellSize, null, counter);
            // Cell 0 gets no popup listener, so it cannot be picked with the mouse.
            if (counter != 0) {
               cell.addMouseListener(mListener);
            }
            this.colorCells[counter] = cell;
            this.colorsPanel.add(cell, constraints);
            ++counter;
         }
      }

      // The gradient grid repeats the same layout, with indexes restarting at 0.
      counter = 0;
      for (int j = 0; j < 8; ++j) {
         for (int i = 0; i < 16; ++i) {
            constraints.gridx = i;
            constraints.gridy = j;
            PaintSwatch cell = new PaintSwatch(this.cellSize, null, counter);
            if (counter != 0) {
               cell.addMouseListener(mListener);
            }
            this.gradientCells[counter] = cell;
            this.gradientsPanel.add(cell, constraints);
            ++counter;
         }
      }

      this.tabs = new JTabbedPane();
      this.tabs.addTab("Colors", this.colorsPanel);
      this.tabs.addTab("Gradients", this.gradientsPanel);

      // Makes the contents pane for the Frame, and adds a slightly-beveled
      // border to the panel
      Container frameContents = super.getContentPane();
      JPanel tabPanel = new JPanel();
      tabPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
      tabPanel.setLayout(new BorderLayout());
      tabPanel.add(BorderLayout.CENTER, this.tabs);
      frameContents.setLayout(new BorderLayout());
      frameContents.add(BorderLayout.CENTER, tabPanel);
      super.pack();
   }

   /**
    * Codes outside 20 to 22 are ignored without error, leaving both this frame and the model on
    * the old space; the loaders pass the stored code straight in.
    */
   public final void setColorSpace(int space) {
      if (space > 19 && space < 23) {
         this.colorSpace = space;
         this.model.setPaintMode(space);
      }
   }

   // Create a palette with the data contained in the display grid
   public final OptionSet toPalette() {
      // The palette carries the current color space; each non-empty color cell becomes a label and
      // each non-empty gradient cell a tag, in index order.
      OptionSet palette = new OptionSet(this.colorSpace);

      for (int a = 1; a < this.colorCells.length; ++a) {
         PaintSwatch cell = this.colorCells[a];
         // Empty cells are skipped, so gaps close up: paints in cells 1 and 3 become labels 0 and
         // 1 and reload into cells 1 and 2.
         if (cell.paint != null) {
            palette.addLabel(PaintCodec.encodePaint(cell.paint));
         }
      }

      for (int a = 1; a < this.gradientCells.length; ++a) {
         PaintSwatch cell = this.gradientCells[a];
         if (cell.paint != null) {
            palette.addTag(PaintCodec.encodePaint(cell.paint));
         }
      }
      return palette;
   }

   /**
    * Passing null only removes the outline from the current selection.
    */
   void selectCell(PaintSwatch cell) {
      if (this.selectedCell != null) {
         this.selectedCell.setOutlined(false);
      }

      this.selectedCell = cell;
      if (cell != null) {
         cell.setOutlined(true);
      }
   }

   @Override
   public final boolean acceptPaint(Paint paint) {
      // Without a focused cell the paint is refused and nothing changes, including clean.
      if (this.focusedCell == null) {
         return false;
      }

      this.focusedCell.setPaint(paint);
      int i = this.focusedCell.index;
      // The focused index picks the next cell, in the grid of the tab currently shown.
      switch(this.mode) {
      case 0:
         break;
      case 1:
         if (this.tabs.getSelectedComponent() == this.colorsPanel) {
            // At cell 127 there is no next cell, so focus stays and later paints overwrite it.
            if (i + 1 < this.colorCells.length) {
               this.focusedCell = this.colorCells[i + 1];
            }
         } else if (i + 1 < this.gradientCells.length) {
            this.focusedCell = this.gradientCells[i + 1];
         }
         this.selectCell(this.focusedCell);
         break;
      case 2:
         if (this.tabs.getSelectedComponent() == this.colorsPanel) {
            // Even rows run left to right and drop to the cell below at column 15, e.g. 15 to 31;
            // odd rows run right to left and drop at column 0, e.g. 31, 30 … 16, then 32.
            if (i / 16 % 2 == 0) {
               if ((i + 1) % 16 == 0) {
                  if (i + 16 < this.colorCells.length) {
                     this.focusedCell = this.colorCells[i + 16];
                  }
               } else if (i + 1 < this.colorCells.length) {
                  this.focusedCell = this.colorCells[i + 1];
               }
            } else if (i % 16 == 0) {
               // Row 7 is odd, so the path ends at cell 112, where i + 16 = 128 is out of range
               // and focus stays.
               if (i + 16 < this.colorCells.length) {
                  this.focusedCell = this.colorCells[i + 16];
               }
            } else {
               this.focusedCell = this.colorCells[i - 1];
            }
         } else if (i / 16 % 2 == 0) {
            if ((i + 1) % 16 == 0) {
               if (i + 16 < this.gradientCells.length) {
                  this.focusedCell = this.gradientCells[i + 16];
               }
            } else if (i + 1 < this.gradientCells.length) {
               this.focusedCell = this.gradientCells[i + 1];
            }
         } else if (i % 16 == 0) {
            if (i + 16 < this.gradientCells.length) {
               this.focusedCell = this.gradientCells[i + 16];
            }
         } else {
            this.focusedCell = this.gradientCells[i - 1];
         }
         this.selectCell(this.focusedCell);
      }

      // Reached for every accepted paint, in every mode.
      this.clean = false;
      return true;
   }

   @Override
   public final boolean acceptPaintWithFlag(Paint paint, boolean flag) {
      if (this.focusedCell == null) {
         return false;
      }

      // With flag false this behaves like acceptPaint.
      if (!flag) {
         this.focusedCell.setPaint(paint);
         int i = this.focusedCell.index;

         switch(this.mode) {
         case 0:
            break;
         case 1:
            if (this.tabs.getSelectedComponent() == this.colorsPanel) {
               if (i + 1 < this.colorCells.length) {
                  this.focusedCell = this.colorCells[i + 1];
               }
            } else if (i + 1 < this.gradientCells.length) {
               this.focusedCell = this.gradientCells[i + 1];
            }
            this.selectCell(this.focusedCell);
            break;
         case 2:
            if (this.tabs.getSelectedComponent() == this.colorsPanel) {
               if (i / 16 % 2 == 0) {
                  if ((i + 1) % 16 == 0) {
                     if (i + 16 < this.colorCells.length) {
                        this.focusedCell = this.colorCells[i + 16];
                     }
                  } else if (i + 1 < this.colorCells.length) {
                     this.focusedCell = this.colorCells[i + 1];
                  }
               } else if (i % 16 == 0) {
                  if (i + 16 < this.colorCells.length) {
                     this.focusedCell = this.colorCells[i + 16];
                  }
               } else {
                  this.focusedCell = this.colorCells[i - 1];
               }
            } else if (i / 16 % 2 == 0) {
               if ((i + 1) % 16 == 0) {
                  if (i + 16 < this.gradientCells.length) {
                     this.focusedCell = this.gradientCells[i + 16];
                  }
               } else if (i + 1 < this.gradientCells.length) {
                  this.focusedCell = this.gradientCells[i + 1];
               }
            } else if (i % 16 == 0) {
               if (i + 16 < this.gradientCells.length) {
                  this.focusedCell = this.gradientCells[i + 16];
               }
            } else {
               this.focusedCell = this.gradientCells[i - 1];
            }
            this.selectCell(this.focusedCell);
         }
      } else {
         // With flag true the paint is stored only in mode 0; in every mode the outline and focus
         // are then dropped, so later paints are refused until a cell is focused again.
         if (this.mode == 0) {
            this.focusedCell.setPaint(paint);
         }

         this.selectCell(null);
         this.focusedCell = null;
      }

      // clean also goes false on the flag-true path when mode is 1 or 2 and no cell changed.
      this.clean = false;
      return true;
   }

   /**
    * Indexed paints and alpha values are always refused by this editor.
    */
   @Override
   public final boolean acceptPaintAt(Paint paint, int index) {
      return false;
   }

   @Override
   public final boolean acceptAlpha(float alpha) {
      return false;
   }

   /**
    * Returns true when it is fine to discard. Cancel or closing the question gives false and No
    * gives true. Otherwise the palette is saved, and discarding goes on only if saveFile reports
    * success.
    */
   boolean confirmDiscard() {
      if (this.clean) {
         return true;
      } else {
         int choice;
         if ((choice = JOptionPane.showConfirmDialog(this, "Do you want to save your palette?", "Unsaved Palette", JOptionPane.YES_NO_CANCEL_OPTION)) == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION) {
            return false;
         } else if (choice == JOptionPane.NO_OPTION) {
            return true;
         } else {
            // Yes saves the current grids through toPalette, passing hasFile along.
            return this.model.saveFile(this.toPalette(), this.hasFile);
         }
      }
   }

   public final void clear() {
      // If discarding is refused, nothing is cleared and clean stays false, which
      // LoadStandardAction checks afterwards.
      if (this.confirmDiscard()) {
         int i;
         // Both loops include cell 0 and remove every outline, not only the selected one.
         for (i = 0; i < this.cellCount; ++i) {
            this.colorCells[i].setPaint(null);
            if (this.colorCells[i].outlined) {
               this.colorCells[i].setOutlined(false);
            }
         }

         for (i = 0; i < this.cellCount; ++i) {
            this.gradientCells[i].setPaint(null);
            if (this.gradientCells[i].outlined) {
               this.gradientCells[i].setOutlined(false);
            }
         }

         // After a clear the grid counts as unchanged and no longer tied to a file.
         this.clean = true;
         this.hasFile = false;
      }
   }
}
