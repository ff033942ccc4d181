package brareLia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Hilfen der Tests: Komponenten in den offenen Fenstern finden und modale Dialoge beantworten. */
public class Gui {

    public static void waitFor(BooleanSupplier condition) {
        // Polls every 50 ms for up to 20 s. The condition runs on the calling thread, not on the
        // EDT.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Zeitüberschreitung");
            }
            pause(50);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Führt r im EDT aus und wartet darauf. */
    public static void edt(Runnable r) {
        try {
            // invokeAndWait throws an Error when called on the EDT, so edt() may only be used from
            // the test thread.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Component> T find(Class<T> type, Predicate<T> p) {
        return find(type, p, true);
    }

    /** showing: nur sichtbare Komponenten (sonst auch die auf verdeckten Tabs) */
    public static <T extends Component> T find(Class<T> type, Predicate<T> p, boolean showing) {
        for (Window w : Window.getWindows()) {
            // Windows disposed by earlier tests stay in getWindows(); only showing ones are
            // searched.
            if (w.isShowing()) {
                T t = find(w, type, p, showing);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p, boolean showing) {
        // Depth-first search: the first match in window order and then component order wins.
        if (type.isInstance(c) && (c.isShowing() || !showing) && p.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, p, showing);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Zeigt ein Label oder Textfeld den Text? */
    public static boolean shows(String s) {
        boolean[] found = new boolean[1];
        // String.valueOf keeps a label without text from throwing a NullPointerException.
        edt(() -> found[0] = find(JComponent.class, c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(s)
                || c instanceof JTextComponent && text((JTextComponent) c).contains(s)) != null);
        return found[0];
    }

    /** Der angezeigte Text (bei HTML ohne Tags und Entities). */
    private static String text(JTextComponent c) {
        try {
            return c.getDocument().getText(0, c.getDocument().getLength());
        } catch (javax.swing.text.BadLocationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Klickt den sichtbaren Knopf mit dem Text, ohne auf einen modalen Dialog zu warten. */
    public static void click(String text) {
        waitFor(() -> find(AbstractButton.class, b -> text.equals(b.getText())) != null);
        AbstractButton b = find(AbstractButton.class, x -> text.equals(x.getText()));
        // invokeLater, because a modal dialog opened by the click would block invokeAndWait until
        // it closes.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Wartet auf den nächsten JOptionPane-Dialog, beantwortet ihn (answer: Option oder Eingabetext, null: OK)
     * und liefert seine Meldung.
     */
    public static String answer(Object answer) {
        // The first JOptionPane found is answered. Setting its value closes the dialog; an input
        // dialog gets the text plus OK.
        waitFor(() -> find(JOptionPane.class, x -> true) != null);
        JOptionPane pane = find(JOptionPane.class, x -> true);
        String msg = String.valueOf(pane.getMessage());
        edt(() -> {
            if (pane.getWantsInput()) {
                pane.setInputValue(answer);
                pane.setValue(JOptionPane.OK_OPTION);
            } else {
                pane.setValue(answer == null ? JOptionPane.OK_OPTION : answer);
            }
        });
        // Waiting until it is closed keeps the next answer() from finding the same pane again.
        waitFor(() -> !pane.isShowing());
        return msg;
    }

    /** Wählt im nächsten Dateidialog die Dateien aus. */
    public static void choose(java.io.File... files) {
        waitFor(() -> find(JFileChooser.class, x -> true) != null);
        JFileChooser chooser = find(JFileChooser.class, x -> true);
        edt(() -> {
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            } else {
                // With single selection only the first file is used.
                chooser.setSelectedFile(files[0]);
            }
            chooser.approveSelection();
        });
        waitFor(() -> !chooser.isShowing());
    }

    /** Wählt die Zeilen der Tabelle aus und meldet das Loslassen der Maus, wie nach einem Klick. */
    public static void select(javax.swing.JTable table, int... rows) {
        edt(() -> {
            table.clearSelection();
            for (int row : rows) {
                table.addRowSelectionInterval(row, row);
            }
            // The controllers react to the mouse release, not to selection events, so a plain
            // selection would go unnoticed.
            release(table);
        });
    }

    /** Meldet der Komponente das Loslassen der Maus. */
    public static void release(Component c) {
        // Released at (1, 1) with click count 1, no modifiers and no popup trigger.
        c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 1, 1, 1, false));
    }

    /** Startet den Client wie sein main() und wählt "Offline". */
    public static void startOffline() {
        brareLia.client.Client.main(new String[0]);
        click("Offline");
        waitFor(() -> shows("Client wurde offline gestartet!"));
    }

    /** Startet den Client wie sein main() und meldet sich am Server auf dem Port an. */
    public static void startOnline(int port) {
        brareLia.client.Client.main(new String[0]);
        login(port);
    }

    /** Port im LogIn-Screen eintragen und "Online" drücken. */
    public static void login(int port) {
        // The port field is found by its default text "1235". After it has been edited it no
        // longer matches.
        waitFor(() -> find(javax.swing.JTextField.class, f -> "1235".equals(f.getText())) != null);
        edt(() -> find(javax.swing.JTextField.class, f -> "1235".equals(f.getText())).setText("" + port));
        click("Online");
    }

    public static javax.swing.JTable table(String name) {
        return find(javax.swing.JTable.class, t -> name.equals(t.getName()));
    }

    /** Ein echter Mausklick (java.awt.Robot) auf den Punkt p der Komponente, z. B. wo der Controller die Mausposition liest. */
    public static void robotClick(Component c, java.awt.Point p, boolean ctrl) {
        try {
            java.awt.Robot robot = new java.awt.Robot();
            java.awt.Point[] on = new java.awt.Point[1];
            // The screen position is read on the EDT; the robot itself runs on the test thread.
            edt(() -> on[0] = c.getLocationOnScreen());
            robot.mouseMove(on[0].x + p.x, on[0].y + p.y);
            // Waiting for idle lets the move arrive before the press.
            robot.waitForIdle();
            if (ctrl) {
                robot.keyPress(java.awt.event.KeyEvent.VK_CONTROL);
            }
            robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            if (ctrl) {
                robot.keyRelease(java.awt.event.KeyEvent.VK_CONTROL);
            }
            robot.waitForIdle();
        } catch (java.awt.AWTException e) {
            throw new RuntimeException(e);
        }
    }

    /** Schließt alle offenen Fenster. */
    public static void closeAll() {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                // Frames and showing dialogs are disposed; dialogs that are already hidden are
                // left alone.
                if (!(w instanceof JDialog) || w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }
}
