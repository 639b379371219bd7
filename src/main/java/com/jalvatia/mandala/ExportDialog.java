/*
 * Modal dialog that collects export settings for a mandala image: file format, output resolution
 * in dpi, and the side length of the square image in pixels, inches or centimeters. The caller
 * seeds the size through setPixelSize, which rescales an on-screen pixel size to the chosen
 * resolution and shows it in the selected unit. readSize converts the typed value back into
 * pixelSize, and updateSizeField redisplays pixelSize after the unit or resolution changes. The
 * combo boxes, size field and buttons pass their events to separate listener objects that receive
 * this dialog, and setVisible centers the dialog over its owner frame.
 */
package com.jalvatia.mandala;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import com.jalvatia.geometry.FormattedDocument;
import com.jalvatia.geometry.NumberField;

@SuppressWarnings("serial")
public final class ExportDialog extends JDialog {

	public ExportDialog(Frame ow, ImageRenderer m) {
		super(ow, "Export Mandala", true);
		owner = ow;
		renderer = m;

		// define the combo boxes
		
		fileTypeBox = new JComboBox();
		fileTypeBox.addItem("JPEG");
		fileTypeBox.addItem("PNG");
		fileTypeBox.addItem("GIF");
		fileTypeBox.addActionListener(new FormatComboListener(this));
		


		unitBox = new JComboBox();
		unitBox.addItem("pixels");
		unitBox.addItem("inches");
		unitBox.addItem("centimeters");
		// The selection is made before the listener is attached, so this initial choice does not
		// notify UnitComboListener.
		unitBox.setSelectedItem("inches");
		unitBox.addActionListener(new UnitComboListener(this));
		
		resolutionBox = new JComboBox();
		resolutionBox.addItem(72);
		resolutionBox.addItem(150);
		resolutionBox.addItem(300);
		resolutionBox.addItem(600);
		// As with the unit box, selecting 300 before adding the listener keeps the listener
		// silent, and lastResolution starts equal to that selection.
		resolutionBox.setSelectedItem(300);
		resolutionBox.addActionListener(new ResolutionComboListener(this));
		lastResolution = 300;
		
		
		
		DecimalFormat f = new DecimalFormat("###0.00");
		sizeField = new NumberField(6, f);
		sizeField.getDocument().addDocumentListener(new SizeFieldListener(this));
		
		
		
		JLabel dpiLabel = new JLabel("dpi");
		JLabel fileTypeLabel = new JLabel("File Type:");
		JLabel imageSizeLabel = new JLabel("Image Size:");
		JLabel squareLabel = new JLabel("square");
	    JLabel resolutionLabel = new JLabel("Resolution:");


		
		exportButton = new JButton("Export");
		exportButton.addActionListener(new ExportApplyListener(this));
		
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ExportCancelListener(this));
		
		// Pressing Enter in the dialog activates Export.
		getRootPane().setDefaultButton(exportButton);

		
		JPanel content = new JPanel();
		JPanel topPane = new JPanel();
		JPanel centerPane = new JPanel();
		JPanel lowerPane = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		Container cp = getContentPane();
		BevelBorder border = new BevelBorder(BevelBorder.RAISED);

		content.setLayout(new BorderLayout());
		topPane.setLayout(new GridBagLayout());
		centerPane.setLayout(new GridBagLayout());
		lowerPane.setLayout(new GridBagLayout());
		
		content.setBorder(border);
		topPane.setBorder(border);
		centerPane.setBorder(border);
		lowerPane.setBorder(border);
		
		// One constraints object is reused for all three panes, so each setting carries over until
		// it is overwritten, and the sections below reset gridx, gridy, gridwidth and anchor where
		// they need to.
		c.anchor = GridBagConstraints.EAST;
		
		c.insets = new Insets(4, 4, 4, 4);
		c.gridwidth = 1;
		
		
		
		
		// Layout the top pane
		
		c.gridx = 0;
		c.gridy = 0;
	
	
		topPane.add(fileTypeLabel, c);
		
		c.gridx = 1;
		
		c.anchor = GridBagConstraints.WEST;
		topPane.add(fileTypeBox,c);
		
		c.gridx = 2;
		c.anchor = GridBagConstraints.EAST;
		topPane.add(resolutionLabel,c);
		
		c.gridx = 3;
		c.anchor = GridBagConstraints.WEST;
		topPane.add(resolutionBox,c);
		
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 4;
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		topPane.add(dpiLabel,c);
		

		
		// Layout the Center pane
		
		c.gridx = 0;
		c.anchor = GridBagConstraints.CENTER;
		centerPane.add(imageSizeLabel, c);
		
	    // The label above spans the whole first row through the REMAINDER width carried over from
	    // the top pane, so the size field starts a new row beneath it.
	    c.gridy = 1;
		c.gridwidth = 1;
		
		c.anchor = GridBagConstraints.EAST;
		centerPane.add(sizeField, c);

		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		centerPane.add(unitBox, c);
		
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 2;
		centerPane.add(squareLabel, c);

		// Layout the lower pane

		c.gridx = 0;
		// gridy is still 1 from the center pane and has to return to 0 for the row of buttons.
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 1;
		lowerPane.add(cancelButton, c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		lowerPane.add(exportButton, c);

		// Assemble panes
		
		content.add(topPane, BorderLayout.NORTH);
		content.add(centerPane, BorderLayout.CENTER);
		content.add(lowerPane, BorderLayout.SOUTH);
		cp.setLayout(new BorderLayout());
		cp.add(content, BorderLayout.CENTER);
		
		pack();
	}

	/**
	 * Shows the stored pixelSize in the selected unit without changing it: for example, 1250 px at
	 * 300 dpi shows as about 4.17 inches or about 10.58 centimeters.
	 */
	void updateSizeField() {
		
		if (unitBox.getSelectedItem().equals("pixels"))
			sizeField.setLongValue(pixelSize);
		else {
			if (unitBox.getSelectedItem().equals("inches"))
				sizeField.setDoubleValue(pixelSize/(double) ((Integer) resolutionBox.getSelectedItem()).intValue());
			else if (unitBox.getSelectedItem().equals("centimeters")) {
				sizeField.setDoubleValue(pixelSize/(double) ((Integer) resolutionBox.getSelectedItem()).intValue() * 2.54 );
			}
		}
	}
	public final void setPixelSize(int s) {
		String selectedItem = (String) unitBox.getSelectedItem();
		int resolution = ((Integer) resolutionBox.getSelectedItem()).intValue();
		int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		
		// s is treated as a size in screen pixels and scaled by the chosen dpi over the screen
		// dpi: for example, 400 at 300 dpi on a 96 dpi screen gives rint(400 × 3.125) = 1250
		// pixels.
		pixelSize = (int)Math.rint(s*(resolution/(double) screenResolution));
		
		if (!selectedItem.equals("pixels")) {
			double unitSize = pixelSize/(double) resolution;
			if (selectedItem.equals("inches"))
				sizeField.setDoubleValue(unitSize);
			else if (selectedItem.equals("centimeters"))
				sizeField.setDoubleValue(unitSize*2.54);
			return;
		}
		else {
			sizeField.setLongValue(pixelSize);
			return;
		}
	}

	/**
	 * Returns false and leaves pixelSize unchanged when parsing fails or the unit is not
	 * recognized. For example, 10.58 cm at 300 dpi gives rint(10.58 / 2.54 × 300) = rint(1249.6) =
	 * 1250.
	 */
	boolean readSize() {
		
		double baseUnitSize;
		try {
			baseUnitSize = ((FormattedDocument) sizeField.getDocument()).getValue();
			
			
			if (unitBox.getSelectedItem().equals("pixels")) {
				pixelSize = (int) Math.rint(baseUnitSize);
			}
			else if (unitBox.getSelectedItem().equals("inches")) {
				
				pixelSize = (int) Math.rint(baseUnitSize * ((Integer) resolutionBox.getSelectedItem()).intValue());
			}
			else if (unitBox.getSelectedItem().equals("centimeters")) {

				// 1 in = 2.54 cm
				pixelSize = (int) (Math.rint((baseUnitSize / 2.54) * ((Integer) resolutionBox.getSelectedItem()).intValue()));
			}
			else
				return false;
			
			return true;
		} catch (ParseException ex) {
			return false;
		}
	}

	@Override
	public final void setVisible(boolean b) {
		if (b) {
			Rectangle r = this.owner.getBounds();
			Rectangle s = this.getBounds();
			Point p = new Point(r.x + (r.width / 2), r.y + (r.height / 2));
			// Centers the dialog on the owner: an owner spanning x 100 to 900 has its center at
			// 500, so a dialog 300 wide is placed at x 350 before it is shown.
			this.setLocation(p.x - (s.width / 2), p.y - (s.height / 2));
		}
		super.setVisible(b);
	}

	// Components
	ImageRenderer renderer;
	Frame owner;
	JComboBox fileTypeBox;
	private JComboBox unitBox;
	JComboBox resolutionBox;
	private NumberField sizeField;
	private JButton exportButton;
	private JButton cancelButton;
	// state variables
	int pixelSize;
	int lastResolution;
}
