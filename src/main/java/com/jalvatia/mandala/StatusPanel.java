/*
 * Status bar row showing the canvas name, the redraw status, and two buttons that start a new
 * shape or cancel the selection. Both button listeners reach the controller through the
 * package-visible controller field, and NewShapeListener can also reach newButton. The setters
 * turn labels red for busy or unsaved states and black otherwise.
 */
package com.jalvatia.mandala;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public final class StatusPanel extends JPanel{
	private JLabel canvasLabel;
	private JLabel fileLabel;
	private JLabel nameLabel;
	/**
	 * Package-visible so that NewShapeListener can reach it through the panel.
	 */
	JButton newButton;
	MandalaController controller;
	
	
	public StatusPanel(MandalaController controller){
		this.controller = controller;
		nameLabel = new JLabel(controller.getQuotedName());
		canvasLabel = new JLabel(controller.getStatusText());
		fileLabel = new JLabel(controller.getDescription());
		// Run in the constructor so that the name label's colour reflects the starting file state.
		setFileStatus(controller.getDescription());
		newButton = 
			new JButton("New Shape");
		newButton.addActionListener(new NewShapeListener(this));
		JButton deselectButton = 
			new JButton("Deselect");
		deselectButton.addActionListener(new DeselectListener(this));
		
		JPanel status = new JPanel();
		status.setBorder(new BevelBorder(BevelBorder.RAISED));
		status.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// The name sits at the left with no stretch, and the canvas label takes all extra width
		// through weightx 1, which pushes the two buttons to the right.
		c.insets = new Insets(0,8,0,8);
		c.ipadx = 8;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0.0;
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1;
		status.add(nameLabel, c);
		c.anchor = GridBagConstraints.CENTER;
		c.gridx++; c.weightx = 1.0;
		status.add(canvasLabel, c);
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 0;
		c.gridx++;
		c.insets = new Insets(0,4,0,4);
		c.ipadx = 4;
		status.add(deselectButton, c);
		c.gridx++;
		c.gridwidth = GridBagConstraints.REMAINDER;
		status.add(newButton, c);
		setLayout(new BorderLayout());
		add(status, "Center");
	}
	
	/**
	 * Set the name shown for the canvas.
	 */
	@Override
	public final void setName(String name){
		nameLabel.setText(name);
	}
	
	/**
	 * Set the canvas status indicator to busy or done redrawing.
	 */
	public final void setCanvasStatus(String str){
		// Only the exact text "canvas updating" turns the label red; any other text, such as
		// "done", shows in black.
		if(str.equals("canvas updating")){
			canvasLabel.setForeground(Color.red);
		} else{
			canvasLabel.setForeground(Color.black);
		}
		canvasLabel.setText(str);
	}
	
	/**
	 * Set the file name status indicator to saved or modified.
	 */
	public final void setFileStatus(String str){
		// "saved" and "new" show in black; any other text, such as "modified", turns both the file
		// and name labels red.
		if(str.equals("saved")||str.equals("new")){
			fileLabel.setForeground(Color.black);
			nameLabel.setForeground(Color.black);
		} else{
			fileLabel.setForeground(Color.red);
			nameLabel.setForeground(Color.red);
		}
		fileLabel.setText(str);
	}
}
