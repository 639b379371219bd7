/*
 * A non-modal progress dialog that centres itself over a given component. It shows a status line
 * and a progress bar. Callers on any thread call setProgress, which stores the values and signals
 * under the dialog's lock. A daemon thread started by setVisible(true) waits on that lock and
 * copies the latest values into the label and bar.
 */
package com.jalvatia.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

public final class ProgressDialog extends JDialog implements Runnable {

    private JProgressBar progressBar;
    private JLabel statusLabel;
    private String message;
    private int progressValue;
    private boolean progressChanged;
    /**
     * The component whose bounds the dialog centres on when shown.
     */
    private Component symPopup;

    public ProgressDialog(Frame frame, Component popupHere, String progress, String status,
                          String noun, int maxProgress) {
        // Non-modal, so showing the dialog does not block the caller that goes on to report
        // progress.
        super(frame, progress, false);
        super.setResizable(false);
        super.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        symPopup = popupHere;
        JLabel itemLabel = new JLabel(status);
        // Placeholder text so the packed dialog is wide enough
        statusLabel = new JLabel("Really long text to be sure of space");
        progressBar = new JProgressBar(0, maxProgress);
        progressBar.setValue(0);
        JPanel dialogPanel = new JPanel();
        dialogPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        dialogPanel.setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(4,4,4,4);
        cons.anchor = GridBagConstraints.NORTH;
        cons.weightx = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        dialogPanel.add(itemLabel, cons);
        cons.gridy = 1;
        dialogPanel.add(statusLabel, cons);
        cons.gridy = 2;
        dialogPanel.add(progressBar, cons);
        super.getContentPane().add(dialogPanel, BorderLayout.CENTER);
        // Must pack so getBounds works for hidden widgets
        pack();
        // The placeholder text has already set the packed width, so the real text replaces it
        // without shrinking the dialog.
        statusLabel.setText(noun);

    }

    /**
     * This loop never returns; the thread ends only because it is a daemon. It sleeps until
     * setProgress sets the flag and notifies, and an interrupt is printed and the thread goes back
     * to waiting.
     */
    public final void run() {
        while (true) {
            synchronized(this) {
                while (!progressChanged) {
                    try {
                        wait();
                    }
                    catch (InterruptedException exc) {
                        exc.printStackTrace();
                    }
                }
                // Cleared before the values are shown, so a value set meanwhile is shown next.
                progressChanged = false;
            }
            statusLabel.setText(message);
            progressBar.setValue(progressValue);
            progressBar.revalidate();
            super.validate();
        }
    }

    public final void setVisible(boolean activate) {
        if (activate) {
            // The dialog is centred on the component. With bounds (100,100,400,300) the centre is
            // (300,250), so a 200×80 dialog is placed at (200,210).
            Rectangle parentRect = symPopup.getBounds();
            Rectangle myRect = getBounds();
            Point center = new Point(parentRect.x + parentRect.width/2,
                                     parentRect.y + parentRect.height/2);
            setLocation(center.x - myRect.width/2,
                        center.y - myRect.height/2);
            // Each call with true starts another updater thread. Marking it a daemon keeps it from
            // holding the JVM open.
            Thread progressListener = new Thread(this);
            progressListener.setDaemon(true);
            progressListener.start();
        }
        super.setVisible(activate);
    }

    /**
     * Several calls before the updater wakes collapse into one, and only the latest value and
     * status are shown.
     */
    public final void setProgress(int newValue, String newStatus) {
        synchronized(this) {
            progressValue = newValue;
            message = newStatus;
            progressChanged = true;
            notify();
        }
    }

}
