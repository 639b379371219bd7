package com.jalvatia.mandala;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once for all tests, through its own start, and answers the
 * dialogs it opens. The licence dialogs stay open; their OK is never pressed.
 */
final class Gui {

    private static NewMandalaMaker app;

    private Gui() {}

    /** The running main window, started by MandalaMaker.main on first use. */
    static synchronized NewMandalaMaker app() throws Exception {
        if (app == null) {
            Thread start = new Thread(() -> MandalaMaker.main(new String[0]));
            start.setDaemon(true);
            start.start();
            answer("OK", "For instructions");
            start.join(30000);
            for (Frame f : Frame.getFrames())
                if (f instanceof NewMandalaMaker) app = (NewMandalaMaker) f;
        }
        return app;
    }

    /** A fresh, unchanged document, with no shape selected. */
    static NewMandalaMaker fresh() throws Exception {
        NewMandalaMaker m = app();
        settle();
        onEdt(() -> {
            m.fileManager.unchanged = true;
            m.refreshPalettes();
        });
        settle();
        return m;
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T get(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /**
     * Runs an action that opens a modal dialog on a thread of its own. On the event thread its
     * show would not return while a licence dialog, opened meanwhile from the checker's thread,
     * stays open above it.
     */
    static Thread bg(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Runs an action on the event thread, as the program does, from a thread of its own that waits
     * for it, so that its dialogs can be answered and the thread joined. Actions that change the
     * drawing run this way: on another thread they hold the editor while the layer palette waits
     * for the component tree, which the event thread may hold while it paints the canvas and waits
     * for the editor.
     */
    static Thread edt(Runnable r) {
        return bg(() -> {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void join(Thread t) throws Exception {
        t.join(20000);
        if (t.isAlive()) throw new AssertionError("the action did not end");
        settle();
    }

    /** The first item of the frame's menus whose text starts with the given text. */
    static JMenuItem item(JFrame f, String text) {
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
            for (Component c : f.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) return (JMenuItem) c;
        throw new AssertionError("no menu item " + text);
    }

    /** Runs an action that opens a modal dialog, without waiting for it. */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Lets queued events and the canvas thread catch up: the canvas has drawn what it was sent and
     * waits for more. A new document while it draws a selection would stop it.
     */
    static void settle() throws Exception {
        onEdt(() -> {});
        for (int idle = 0, i = 0; idle < 3 && i < 300; i++) {
            boolean busy = false;
            for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
                int k = 0;
                while (k < st.length && st[k].getMethodName().equals("wait")) k++;
                boolean canvas = Arrays.stream(st).anyMatch(f -> f.getClassName().equals(MandalaCanvas.class.getName()));
                busy |= canvas && (k == 0 || !st[k].getClassName().equals(MandalaCanvas.class.getName()));
            }
            idle = busy ? 0 : idle + 1;
            Thread.sleep(30);
        }
        onEdt(() -> {});
    }

    static Window await(Predicate<Window> p) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && p.test(w)) return w;
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** Presses the button of a showing option pane whose message contains the given text. */
    static void answer(String button, String message) throws Exception {
        Window w = await(x -> x instanceof JDialog && optionPane((JDialog) x) != null
                && String.valueOf(optionPane((JDialog) x).getMessage()).contains(message));
        AbstractButton b = find(w, AbstractButton.class, x -> button.equals(x.getText()));
        onEdt(b::doClick);
        settle();
    }

    /**
     * Chooses the file name in the next file dialog, in the folder the dialog opened on, given
     * with its separator as a selection in the dialog gives it.
     */
    static File answerFile(String name) throws Exception {
        FileDialog fd = (FileDialog) await(x -> x instanceof FileDialog);
        Thread.sleep(300);
        File dir = new File(fd.getDirectory() != null ? fd.getDirectory() : System.getProperty("user.dir"));
        fd.setDirectory(dir.getPath() + File.separator);
        fd.setFile(name);
        fd.setVisible(false);
        settle();
        return new File(dir, name);
    }

    /** Cancels the next file dialog. */
    static void cancelFile() throws Exception {
        FileDialog fd = (FileDialog) await(x -> x instanceof FileDialog);
        Thread.sleep(300);
        fd.setFile(null);
        fd.setVisible(false);
        settle();
    }

    static JOptionPane optionPane(Container c) {
        return find(c, JOptionPane.class, x -> true);
    }

    static <T> T find(Component c, Class<T> type, Predicate<T> p) {
        if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type, p);
                if (t != null) return t;
            }
        return null;
    }

    /** The folder MandalaFiler's dialogs open on, made if missing. */
    static File documents() {
        File d = new File(System.getProperty("user.dir"), "Documents");
        d.mkdirs();
        return d;
    }
}
