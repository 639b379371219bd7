/*
 * Shows an HTML notice read from a classpath resource in a modal, fixed-size dialog and records
 * whether the user accepted it. The constructor builds a read-only editor pane in a scroller above
 * Cancel and OK buttons, whose listeners write -1 or 1 into result and hide the dialog. Because
 * the dialog is modal, a caller's setVisible(true) blocks until it is hidden, after which result
 * can be read; closing the window by other means leaves result unchanged, 0 on first use.
 */
package com.jalvatia.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

public class NoticeDialog extends JDialog {

    private Frame parent;

    /**
     * 1 means OK, while -1 means cancelled.
     */
    public int result = 0;

    public NoticeDialog(Frame parent, String url) {
        super(parent, true);
        super.setResizable(false);
        this.parent = parent;
        // Create an HTMLEditorKit instance.
        HTMLEditorKit kit = new HTMLEditorKit();
        // Create and register an HTML editor pane.
        JEditorPane notice = new JEditorPane();
        notice.setEditorKit(kit);
        // Disable editing of the document.
        notice.setEditable(false);
        try{
            // The resource path is resolved relative to this class; if reading fails the user sees
            // the error text and the dialog still opens with an empty pane.
            notice.read(NoticeDialog.class.getResourceAsStream(url), "text/html");
        } catch(IOException e) {
            JOptionPane.showMessageDialog(parent, Messages.getMessage("NoticeDisplay.2")
                        + e);
        }
        // Put the editor pane in a scrolling pane.
        JScrollPane scroller = new JScrollPane(notice);
        JButton ok = new JButton(Messages.getMessage("NoticeDisplay.0"));
        ok.addActionListener(new AcceptListener(this));
        JButton cancel = new JButton(Messages.getMessage("NoticeDisplay.1"));
        cancel.addActionListener(new CancelListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weighty = 1.0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.fill = GridBagConstraints.BOTH;
        // A gridwidth of 0 equals REMAINDER, so the scroller fills the whole first row and takes
        // all extra height through weighty 1.
        buttonConstraints.gridwidth = 0;
        buttonPanel.add(scroller, buttonConstraints);
        buttonConstraints.weightx = 1.0;
        buttonConstraints.weighty = 0.0;
        // The buttons go on the next row at natural size; Cancel comes first and OK ends the row.
        buttonConstraints.gridy = GridBagConstraints.RELATIVE;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonPanel.add(cancel, buttonConstraints);
        buttonConstraints.gridx = GridBagConstraints.RELATIVE;
        buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
        buttonPanel.add(ok, buttonConstraints);
        this.getContentPane().add(buttonPanel);
        this.setSize(500, 500);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the 500 by 500 window: on a 1920 by 1080 screen it lands at (710, 290).
        this.setLocation(new Point(new Double(
                screen.getWidth() / 2 - 250).intValue(),
                new Double(screen.getHeight() / 2 - 250).intValue()));
    }

    /**
     * Disables all dialog resizing.
     */
    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public void setVisible(boolean flag) {
        // For a modal dialog super.setVisible(true) returns only after the dialog is hidden, so
        // the parent's default cursor is restored once the notice is dismissed.
        super.setVisible(flag);
        if (flag) {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
