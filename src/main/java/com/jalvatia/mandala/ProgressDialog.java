/*
 * Non-modal splash dialog showing a title, a splash panel, a message line and a progress bar
 * running from 0 to 100. Callers report progress through setProgress, which updates the message
 * and the bar and hides the dialog once 100 is reached. The dialog cannot be resized.
 */
package com.jalvatia.mandala;

import com.jalvatia.ui.SplashPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public final class ProgressDialog extends JDialog{
	private Label messageLabel;
	private Label titleLabel;
	private JProgressBar progressBar;
	
	public ProgressDialog(Image splash, Frame f, String title, String text1,
			String text2){
		// The false argument makes the dialog non-modal, so showing it does not block the caller
		// while loading continues.
		super(f, false);
		super.setResizable(false);
		super.setBackground(Color.black);
		SplashPanel sp = new SplashPanel(splash, text1, text2);
		titleLabel = new Label(title, Label.CENTER);
		titleLabel.setBackground(Color.black);
		titleLabel.setForeground(Color.white);
		// The message shows the Marquee.1 text until the first setProgress call.
		messageLabel = new Label(Messages.getMessage("Marquee.1"), 
				Label.CENTER);
		messageLabel.setBackground(Color.black);
		messageLabel.setForeground(Color.white);
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		progressBar.setValue(0);
		Container c = getContentPane();
		c.setBackground(Color.black);
		c.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0; gc.weighty = 0.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		c.add(titleLabel, gc);
		// Only the splash row has weighty 1, so it alone takes spare vertical space.
		gc.gridx=0; gc.gridy=1; gc.weighty=1.0;
		c.add(sp, gc);
		gc.gridy=2; gc.fill=GridBagConstraints.HORIZONTAL; gc.weighty=0.0;
		c.add(messageLabel, gc);
		gc.gridy=3; gc.gridheight=GridBagConstraints.REMAINDER;
		c.add(progressBar, gc);
		pack();
	}
	
	public final void setProgress(String message, int percent){
		messageLabel.setText(message);
		progressBar.setValue(percent);
		progressBar.revalidate();
		// Only exactly 100 hides the dialog; a value past it, such as 120, leaves it shown.
		if(percent==100){
			this.setVisible(false);
		}
	}
	
	@Override
	public final boolean isResizable(){return false;}
	
	@Override
	public final void setVisible(boolean show){
		super.setVisible(show);
	}
}
