/*
 * Builds the modal dialog shown when no license loads: a read-only wrapping text area above an OK
 * button that hides the dialog through DialogCloser. The owner is the checker's parent cast to
 * Frame, so that parent must be a Frame or null. The message is assembled from fixed text pieces
 * with checker.consumerCount placed inside it.
 */
package com.jalvatia.mandala;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

final class LicenseDialog extends JDialog {
    LicenseDialog(LicenseChecker checker) {
        super((Frame)checker.parent, (new de.schlichtherle.a.a_2(new long[]{2934849725927272291L, 1930062019790139190L, -1403962158953167642L})).toString(), true);
        JTextArea messageArea;
        (messageArea = new JTextArea(10, 40)).setOpaque(false);
        messageArea.setTabSize(2);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setEditable(false);
        messageArea.setText((new de.schlichtherle.a.a_2(new long[]{-6630165895113660560L, 3546192788130754882L, -4882998452523039738L, -1290942550055866441L, 1565091498900167189L, -6736947659402162639L, -7988221505488532000L, -3410974749135449980L, 4867133883203538081L, -2229273160732567274L})).toString() + checker.consumerCount + "),\n" + (new de.schlichtherle.a.a_2(new long[]{366967526243617753L, 2469741131328197084L, 4069992663306353457L, 5325343289174755670L, -587407495866927476L})).toString() + "\n\n" + (new de.schlichtherle.a.a_2(new long[]{63010798702905576L, -7412698158438222988L, 3905205498876960987L, -5807455762802850218L, 6801742371960384942L, 3941433787505146224L, -7839883725903998349L})).toString() + "\n" + (new de.schlichtherle.a.a_2(new long[]{-8493271352875419362L, 332957262499317319L, 5727719697200631214L, 2670518377907346229L, 2953162159461719731L, 3108207289085905559L})).toString());
        JButton okButton;
        (okButton = new JButton("OK")).addActionListener(new DialogCloser(this, checker));
        Container contentPane = this.getContentPane();
        // 0 is BevelBorder.RAISED.
        BevelBorder border = new BevelBorder(0);
        JPanel panel;
        (panel = new JPanel()).setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setBorder(border);
        // 11 is GridBagConstraints.NORTH, and a gridwidth of 0 is REMAINDER, so each item fills
        // its own row, with the message in row 0 and the button in row 1.
        constraints.anchor = 11;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.gridwidth = 0;
        panel.add(messageArea, constraints);
        constraints.gridy = 1;
        panel.add(okButton, constraints);
        contentPane.add(panel, "Center");
        // Sizes the dialog to fit before LicenseChecker reads its size to center it.
        this.pack();
    }
}
