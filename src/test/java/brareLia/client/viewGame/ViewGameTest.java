/*
 * Runs the game viewer of an online client against a real server that holds one stored match,
 * opened from the start screen as a user would. The server and the match are made once for the
 * class through ViewGameModelTest's helpers, with that class's static server replaced so the match
 * lands on this admin model. Each test then starts a client, opens the stored match and takes the
 * viewer's model from the tribe table. Tests press the named controls with synthetic mouse events
 * and compare rounds, labels and board cells against the server's match. After each test the match
 * is ended and all windows are closed.
 */
package brareLia.client.viewGame;

import static brareLia.Gui.*;
import static brareLia.server.Servers.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.server.GUI.AdminModel;

import de.pritatia.SEP0809.Communication.Match;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Die Spielansicht mit einem gespeicherten Match des echten Servers, wie der Client sie öffnet. */
class ViewGameTest {

    private static AdminModel admin;
    private static Match match;
    private ViewGameModel model;

    @BeforeAll
    static void startServer() throws Exception {
        admin = new AdminModel();
        // Assigned before match is called, because match submits to ViewGameModelTest.server.
        ViewGameModelTest.server = start(admin);
        match = ViewGameModelTest.match("testarena2", "Sammler", ViewGameModelTest.FORAGER, ViewGameModelTest.FORAGER);
    }

    @AfterAll
    static void close() {
        closeAll();
    }

    @BeforeEach
    void openStoredMatch() {
        startOnline(admin.getPortNumber());
        // The arena table is filled once it has 3 rows; row 1 is expected to be the arena holding
        // the match stored in startServer.
        waitFor(() -> table("tArenas") != null && table("tArenas").getRowCount() == 3);
        select(table("tArenas"), 1);
        JList<?> stored = find(JList.class, l -> "storedMList".equals(l.getName()));
        waitFor(() -> stored.getModel().getSize() == 1);
        edt(() -> {
            stored.setSelectedIndex(0);
            release(stored);
        });
        click("Gespeichertes Spiel ansehen");
        waitFor(() -> find(JTable.class, t -> "tTribes".equals(t.getName())) != null);
        // The tribe table's model is the viewer model itself.
        model = (ViewGameModel) find(JTable.class, t -> "tTribes".equals(t.getName())).getModel();
        // ohne "Smooth" wartet die Wiedergabe nicht auf das Zeichnen (die Warte-Monitore des Jungles sind statisch,
        // und die Clients der anderen Tests laufen in derselben JVM)
        checkBox("walk", false);
    }

    @AfterEach
    void closeClient() {
        // Ends the match through its button so the client leaves the viewer before the windows
        // close.
        edt(() -> find(AbstractButton.class, b -> "Spiel beenden".equals(b.getText()), false).doClick());
        closeAll();
    }

    private static void checkBox(String name, boolean selected) {
        JCheckBox box = find(JCheckBox.class, c -> name.equals(c.getName()));
        edt(() -> {
            box.setSelected(selected);
            release(box);
        });
    }

    /**
     * Sends one left-button event of type id at (5,5) of the named component; a clicks value of 2
     * makes it a double click.
     */
    private static void mouse(String name, int id, int clicks) {
        Component c = find(Component.class, x -> name.equals(x.getName()));
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, clicks, false, MouseEvent.BUTTON1)));
    }

    private static int roundLabel() {
        String text = find(JLabel.class, l -> l.getText() != null && l.getText().startsWith("Aktuelle Runde:")).getText();
        // "Aktuelle Runde:" has 15 characters, so the rest is the round number.
        return Integer.parseInt(text.substring(15).trim());
    }

    private static void jump(String text) {
        JTextField field = find(JTextField.class, f -> "jumpField".equals(f.getName()));
        edt(() -> field.setText(text));
        // Posted with invokeLater and not waited for, so the test thread goes on at once and can
        // answer any message dialog the entry opens.
        javax.swing.SwingUtilities.invokeLater(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n')));
    }

    @Test
    void opensPausedWithBoardAndTribeTable() throws Exception {
        assertEquals("Sammler", model.getValueAt(0, 1));
        assertEquals(2, model.getValueAt(0, 3));
        assertNotNull(model.getValueAt(0, 0));
        assertTrue(ViewGameModelTest.serverCells(match.getBoardBeforeRound(0)).equals(ViewGameModelTest.clientCells(model.getCells())));
        // After a second the round is still 0, so the viewer opens paused.
        pause(1000);
        assertEquals(0, model.getRound());
    }

    @Test
    void playPauseAndJumps() throws Exception {
        mouse("play", MouseEvent.MOUSE_RELEASED, 1);
        waitFor(() -> roundLabel() > 3);
        mouse("pause", MouseEvent.MOUSE_RELEASED, 1);
        int stopped = model.getRound();
        pause(1500);
        // After pausing, at most one more round is played.
        assertTrue(model.getRound() <= stopped + 1);

        jump("200001");
        // A round above the match's 200000 rounds is refused with a message.
        assertEquals("Bitte gib eine Zahl kleiner als die maximale Rundenzahl (200000) ein!", answer(null));
        jump("zehn");
        assertEquals("Bitte gib eine gültige Zahl ein!", answer(null));
        jump("50");
        // The label counts from 1 and the model from 0: jumping to 50 leaves model round 49 and
        // label 50.
        waitFor(() -> model.getRound() == 49 && roundLabel() == 50);
        assertTrue(ViewGameModelTest.serverCells(match.getBoardBeforeRound(49)).equals(ViewGameModelTest.clientCells(model.getCells())));
        mouse("back", MouseEvent.MOUSE_RELEASED, 1);
        waitFor(() -> model.getRound() == 0 && roundLabel() == 1);
    }

    @Test
    void controlsChangeTheView() {
        Jungle jungle = find(Jungle.class, j -> true);
        int width = jungle.getWidth();
        JSlider zoomer = find(JSlider.class, z -> "zoomer".equals(z.getName()));
        edt(() -> zoomer.setValue(zoomer.getMaximum()));
        assertTrue(jungle.getWidth() > width);
        Point before = jungle.getLocation();
        // The press goes to the component named moveBox and the drag to the MoveBox found;
        // together they must move the jungle.
        mouse("moveBox", MouseEvent.MOUSE_PRESSED, 1);
        MoveBox box = find(MoveBox.class, b -> true);
        edt(() -> box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 60, 60, 1, false, MouseEvent.BUTTON1)));
        assertNotEquals(before, jungle.getLocation());

        click("Farben wählen");
        waitFor(() -> find(AbstractButton.class, b -> "Farben setzen".equals(b.getText())) != null);
        ColorChooser chooser = find(ColorChooser.class, c -> true);
        JList<?> tribes = find(JList.class, l -> "Stämme".equals(l.getName()), false);
        JColorChooser colours = find(JColorChooser.class, c -> true, false);
        edt(() -> {
            tribes.setSelectedIndex(0);
            colours.setColor(new Color(12, 34, 56));
        });
        click("Farben setzen");
        // The chosen colour shows in column 0 of the tribe's row, and the chooser closes.
        waitFor(() -> new Color(12, 34, 56).equals(model.getValueAt(0, 0)));
        waitFor(() -> !chooser.isShowing());

        checkBox("scents", true);
        // Turning scents on selects row 0 of the tribe table.
        assertEquals(0, find(JTable.class, t -> "tTribes".equals(t.getName())).getSelectedRow());
        checkBox("events", true);
        // A double click on the jungle holder opens a full-size frame, and a double click in it
        // closes it again.
        mouse("jungleHolder", MouseEvent.MOUSE_CLICKED, 2);
        waitFor(() -> find(JFrame.class, f -> "fullSizeFrame".equals(f.getName())) != null);
        mouse("fullSizeFrame", MouseEvent.MOUSE_CLICKED, 2);
        waitFor(() -> find(JFrame.class, f -> "fullSizeFrame".equals(f.getName())) == null);
    }

    @Test
    void nextBlockOfRoundsLoadsWhilePlaying() {
        JSlider speed = find(JSlider.class, z -> "speedSlider".equals(z.getName()));
        edt(() -> speed.setValue(0));
        mouse("play", MouseEvent.MOUSE_RELEASED, 1);
        long end = System.currentTimeMillis() + 120000;
        // Waits up to two minutes for round 10010, past the first block of 10000 rounds, so the
        // next block must be loaded during playback.
        while (model.getRound() < 10010 && System.currentTimeMillis() < end) {
            pause(200);
        }
        assertTrue(model.getRound() >= 10010, "Runde " + model.getRound());
    }

    @Test
    void lastRoundShowsTheWinner() throws Exception {
        mouse("end", MouseEvent.MOUSE_RELEASED, 1);
        // The end control jumps to the last round, 200000.
        waitFor(() -> roundLabel() == 200000);
        assertEquals("Sammler", model.getWinnerTribeName());
        // The winner's food and colour match columns 2 and 0 of the tribe table.
        assertEquals(model.getValueAt(0, 2), model.getWinnerFood());
        assertEquals(model.getValueAt(0, 0), model.getWinnerColor());
    }

    @Test
    void endingAPlayingMatchWithSmoothReturnsToTheStartScreen() {
        JCheckBox smooth = find(JCheckBox.class, c -> "walk".equals(c.getName()));
        // The Smooth box must be fully visible, not clipped.
        assertEquals(smooth.getSize(), smooth.getVisibleRect().getSize());
        checkBox("walk", true);
        mouse("play", MouseEvent.MOUSE_RELEASED, 1);
        waitFor(() -> model.getRound() > 2);
        click("Spiel beenden");
        waitFor(() -> find(AbstractButton.class, b -> "Gespeichertes Spiel ansehen".equals(b.getText())) != null);

        // das nächste Spiel wartet wieder auf das Zeichnen: steht der EDT, steht auch die Wiedergabe
        click("Gespeichertes Spiel ansehen");
        waitFor(() -> find(JTable.class, t -> "tTribes".equals(t.getName())) != null);
        mouse("play", MouseEvent.MOUSE_RELEASED, 1);
        waitFor(() -> model.getRound() > 2);
        int[] rounds = new int[2];
        // The whole 1.5 second wait runs on the EDT, so nothing is painted meanwhile, and at most
        // one more round may pass.
        edt(() -> {
            rounds[0] = model.getRound();
            pause(1500);
            rounds[1] = model.getRound();
        });
        assertTrue(rounds[1] <= rounds[0] + 1, rounds[0] + " -> " + rounds[1]);
    }

    @Test
    void backGoesToTheStartScreenPausedAndReturns() {
        mouse("play", MouseEvent.MOUSE_RELEASED, 1);
        waitFor(() -> model.getRound() > 2);
        // Going back to the start screen leaves playback paused, and Zurück zum Spiel opens the
        // viewer again.
        click("Zurück");
        waitFor(() -> find(AbstractButton.class, b -> "Zurück zum Spiel".equals(b.getText())) != null);
        int round = model.getRound();
        pause(1500);
        assertTrue(model.getRound() <= round + 1);
        click("Zurück zum Spiel");
        waitFor(() -> find(JTable.class, t -> "tTribes".equals(t.getName())) != null);
    }
}
