/*
 * One server serves every test. It is started once for the class, loads a map "zwei.gmb" beside
 * its arenas and already holds a tribe "Vorher" in testarena2. Each test starts a fresh client
 * through Client.main() and drives it with button clicks, dialog answers and real mouse input from
 * java.awt.Robot. Together the tests cover port checks and the offline fallback, the arena list
 * and loading panel, tribe submission from the editor, a board notice, starting, storing and
 * replaying matches, pending and rejected answers, and disconnecting. Windows are closed after
 * each test, but tribes and matches submitted to the shared server remain.
 */
package brareLia.client;

import static brareLia.Gui.*;
import static brareLia.server.Servers.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.client.startGame.StartGameModel;
import brareLia.server.GUI.AdminModel;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Der Client mit dem echten Server auf einem freien Port (ein Server für die Klasse: eine Registry je JVM). */
class ClientOnlineTest {

    /**
     * Shared by all tests, so whatever one test submits stays visible to the tests run after it.
     */
    private static AdminModel admin;
    private static ServerInterface server;

    @BeforeAll
    static void startServer() throws Exception {
        admin = new AdminModel();
        // The written map becomes a fourth arena. The tests expect it in the last table row, with
        // the same 7 shown in column 2.
        load(admin, writeMap("zwei.gmb", 20, 20, 7, new Position(5, 5), new Position(14, 12)));
        // With at least two tribes required, a single tribe on this map is answered as pending,
        // which the pending test relies on.
        admin.boards.get(0).setMinPlayers(2);
        server = start(admin);
        // Submitted before any client connects, so testarena2's tribe list already holds it when
        // first loaded.
        arena(server, "testarena2").submitTribe("Vorher", tribe(WALKER), new Result<Object>());
    }

    @AfterEach
    void close() {
        closeAll();
    }

    @AfterAll
    static void closeServer() {
        // A last closeAll for windows still open when the class ends.
        closeAll();
    }

    private static void connect() {
        startOnline(admin.getPortNumber());
        waitFor(() -> shows("verbunden!"));
        // Four rows means the three arenas plus the loaded map. Later steps need the full table.
        waitFor(() -> table("tArenas") != null && table("tArenas").getRowCount() == 4);
    }

    private static JList<?> list(String name) {
        return find(JList.class, l -> name.equals(l.getName()));
    }

    private static void selectArena(String name) {
        JTable arenas = table("tArenas");
        for (int row = 0; row < arenas.getRowCount(); row++) {
            // The row is found by its name in column 0, and the test fails with that name if no
            // row matches.
            if (name.equals(arenas.getValueAt(row, 0))) {
                select(arenas, row);
                return;
            }
        }
        fail(name);
    }

    /** Klickt die Zeilen der Stammliste mit der Maus an (der Controller liest die Mausposition). */
    private static void selectTribes(int... rows) {
        JList<?> tribes = list("tribeList");
        for (int i = 0; i < rows.length; i++) {
            // Rows are taken as 18 pixels high and clicked at their middle, y = row*18+9, so row 1
            // is hit at y 27. Every click after the first holds Ctrl, adding the row to the
            // selection instead of replacing it.
            robotClick(tribes, new Point(20, rows[i] * 18 + 9), i > 0);
        }
    }

    private static boolean viewShowing() {
        // The match view counts as shown when a visible "Spiel beenden" button exists.
        return find(AbstractButton.class, b -> "Spiel beenden".equals(b.getText())) != null;
    }

    @Test
    void portMustBeANumberAndAMissingServerFallsBackOffline() {
        brareLia.client.Client.main(new String[0]);
        waitFor(() -> find(JTextField.class, f -> "1235".equals(f.getText())) != null);
        // "12a" is not a number, so "Online" must be refused with the port message before any
        // connection is tried.
        edt(() -> find(JTextField.class, f -> "1235".equals(f.getText())).setText("12a"));
        click("Online");
        assertEquals("Bei der Port-Eingabe sind nur Zahlen erlaubt!", answer(null));
        closeAll();
        int port = freePort();
        // A free port has no server behind it, so the connection fails. The client then shows the
        // error, switches offline and disables "Neues Spiel".
        startOnline(port);
        assertEquals("Es konnte keine Verbindung zum Server - localhost:" + port + " - hergestellt werden!", answer(null));
        waitFor(() -> shows("Verbindung wurde unerwartet getrennt!"));
        waitFor(() -> !find(AbstractButton.class, b -> "Neues Spiel".equals(b.getText())).isEnabled());
    }

    @Test
    void onlineListsTheArenasWithTheirTribesAndHidesTheLoadingPanel() {
        brareLia.client.Client.main(new String[0]);
        waitFor(() -> find(JTextField.class, f -> "1235".equals(f.getText())) != null);
        boolean[] loading = new boolean[1];
        // The click and the check run in one EDT task, so the loading panel is seen before the
        // client can hide it. showing is false so it is found even when not showing.
        edt(() -> {
            find(JTextField.class, f -> "1235".equals(f.getText())).setText("" + admin.getPortNumber());
            find(AbstractButton.class, b -> "Online".equals(b.getText())).doClick();
            loading[0] = find(LoadingPanel.class, p -> true, false).isVisible();
        });
        assertTrue(loading[0]);
        waitFor(() -> table("tArenas") != null && table("tArenas").getRowCount() == 4);
        assertTrue(shows("Zum Server localhost:" + admin.getPortNumber() + " verbunden!"));
        JTable arenas = table("tArenas");
        assertEquals("testarena1", arenas.getValueAt(0, 0));
        // Rows hold the arenas first and the loaded map in row 3.
        assertEquals("zwei.gmb", arenas.getValueAt(3, 0));
        assertEquals("7", arenas.getValueAt(3, 2));
        waitFor(() -> !find(LoadingPanel.class, p -> true, false).isVisible());
        selectArena("testarena2");
        assertEquals(1, list("tribeList").getModel().getSize());
        assertEquals("Vorher", list("tribeList").getModel().getElementAt(0));
        assertEquals(0, list("storedMList").getModel().getSize());
    }

    @Test
    void tribeFromTheEditorIsSubmittedOrRefused() throws Exception {
        connect();
        click("Ameisenstamm hinzufügen");
        waitFor(() -> shows("Es wurde kein Stamm ausgewählt!"));
        click("Ameisen-Editor");
        click("Stamm erstellen");
        answer("Grün");
        // The tribe "Grün" gets one ant "Leer". The first submit is refused for the ant's program,
        // and it passes only after the ant is renamed and given WALKER.
        select(table("tTribes"), 0);
        click("Ameise erstellen");
        answer("Leer");
        click("Spiel starten");
        // showing is false because the combo box is found while its tab may be hidden.
        JComboBox<?> tribes = find(JComboBox.class, b -> true, false);
        edt(() -> tribes.setSelectedIndex(0));
        click("Ameisenstamm hinzufügen");
        waitFor(() -> shows("Es wurde keine Arena ausgewählt!"));
        selectArena("testarena1");
        click("Ameisenstamm hinzufügen");
        waitFor(() -> shows("Ameise Leer hat falsches Programm!"));
        click("Ameisen-Editor");
        edt(() -> table("tAnts").setValueAt("Läufer", 0, 0));
        select(table("tAnts"), 0);
        edt(() -> {
            javax.swing.JTextPane editor = find(javax.swing.JTextPane.class, e -> "editor".equals(e.getName()));
            editor.setText(WALKER);
            // The key release is what makes the editor take over the text set just before it.
            editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, 65, 'a'));
        });
        click("Spiel starten");
        click("Ameisenstamm hinzufügen");
        waitFor(() -> shows("Stamm erfolgreich eingereicht!"));
        waitFor(() -> list("tribeList").getModel().getSize() == 1);
        assertEquals("1 (4)", table("tArenas").getValueAt(0, 1));
        // The server side confirms the accepted tribe, not just the client's table.
        assertArrayEquals(new String[] { "Grün" }, arena(server, "testarena1").getTribeNames());
    }

    @Test
    void boardNoticeWithoutChangeKeepsTheArenas() throws Exception {
        connect();
        // The private client field is read by reflection so boardChanged() can be called as the
        // server's notifier would. With no board change the table must keep its four rows.
        java.lang.reflect.Field client = MainFrame.class.getDeclaredField("client");
        client.setAccessible(true);
        ((Client) client.get(find(MainFrame.class, f -> true))).boardChanged(); // so meldet es der Notifier des Servers
        assertEquals(4, table("tArenas").getRowCount());
    }

    /** Zieht mit der Maus (java.awt.Robot) in der Stammliste von einer Zeile zur anderen. */
    private static void dragTribe(int from, int to) throws Exception {
        JList<?> tribes = list("tribeList");
        Point[] on = new Point[1];
        edt(() -> on[0] = tribes.getLocationOnScreen());
        Robot robot = new Robot();
        robot.mouseMove(on[0].x + 20, on[0].y + from * 18 + 9);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The mouse is pressed on row from and moved in 3-pixel steps to row to, waiting after
        // each step so the list sees a drag. For 0 to 2 the pointer runs from y 9 to y 45.
        for (int y = from * 18 + 9; y <= to * 18 + 9; y += 3) {
            robot.mouseMove(on[0].x + 20, on[0].y + y);
            robot.waitForIdle();
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    @Test
    void newMatchOpensTheViewAndIsStoredAndReplayed() throws Exception {
        Arena arena = arena(server, "testarena3");
        arena.submitTribe("Blau", tribe(WALKER), new Result<Object>());
        arena.submitTribe("Gelb", tribe(WALKER), new Result<Object>());
        arena.submitTribe("Rot", tribe(WALKER), new Result<Object>());
        connect();
        click("Neues Spiel");
        waitFor(() -> shows("Es wurde keine Arena ausgewählt!"));
        selectArena("testarena3");
        dragTribe(0, 2);
        JList<?> tribes = list("tribeList");
        // After the drag, the list's selection must equal the selected tribes the model reports.
        edt(() -> assertEquals(tribes.getSelectedValuesList(),
                Arrays.asList(((StartGameModel) tribes.getModel()).getSelectedTribes())));
        selectTribes(0, 1);
        click("Neues Spiel");
        waitFor(ClientOnlineTest::viewShowing);
        Match match = arena.getStoredMatches().get(0);
        assertEquals(2, match.getTribeNames().length);
        // Going back must leave the new match in storedMList and the "Spiel starten" tab active.
        click("Zurück");
        waitFor(() -> list("storedMList") != null && list("storedMList").getModel().getSize() == 1);
        assertTrue(((String) list("storedMList").getModel().getElementAt(0)).startsWith("2 Stämme:"));
        assertTrue(find(AbstractButton.class, b -> "Spiel starten".equals(b.getText())).isSelected());
        click("Zurück zum Spiel");
        waitFor(ClientOnlineTest::viewShowing);
        assertTrue(find(AbstractButton.class, b -> "Spiel ansehen".equals(b.getText())).isSelected());
        click("Spiel starten");
        click("Gespeichertes Spiel ansehen");
        waitFor(() -> shows("Es wurde kein gespeichertes Spiel ausgewählt!"));
        JList<?> stored = list("storedMList");
        edt(() -> {
            stored.setSelectedIndex(0);
            release(stored);
        });
        click("Gespeichertes Spiel ansehen");
        // "Nein" keeps the current match, so the view stays hidden behind the selected tab.
        assertEquals("Soll das aktuelle Spiel beendet und das Gespeicherte gestartet werden?", answer("Nein"));
        assertFalse(viewShowing());
        click("Gespeichertes Spiel ansehen");
        answer("Ja");
        waitFor(ClientOnlineTest::viewShowing);
        click("Beenden");
        // "Nein" to quitting must keep the open view.
        assertEquals("Soll brareLia wirklich beendet werden?", answer("Nein"));
        assertTrue(viewShowing());
    }

    @Test
    void pendingAndRejectedAnswersAreShownAndThePendingMatchStartsLater() throws Exception {
        Arena map = arena(server, "zwei.gmb");
        map.submitTribe("Erster", tribe(WALKER), new Result<Object>());
        Arena single = arena(server, "testarena2");
        // testarena2 now holds "Vorher" and "Zweiter", two tribes where the arena allows one.
        // zwei.gmb holds one where two are needed.
        single.submitTribe("Zweiter", tribe(WALKER), new Result<Object>());
        connect();
        selectArena("testarena2");
        selectTribes(0, 1);
        click("Neues Spiel");
        waitFor(() -> shows("Es dürfen maximal 1 Stämme gegeneinander antreten!"));
        selectArena("zwei.gmb");
        selectTribes(0);
        click("Neues Spiel");
        waitFor(() -> shows("Mindestanzahl an Stämmen: 2"));
        assertFalse(viewShowing());
        // A second tribe on the map lets the pending match start without another click.
        map.submitTribe("Später", tribe(WALKER), new Result<Object>());
        waitFor(ClientOnlineTest::viewShowing);
    }

    @Test
    void disconnectGoesBackToTheLoginAndConnectsAgain() {
        connect();
        click("Verbindung trennen");
        // login() can find the port field again because startSplash() builds new fields with the
        // default port "1235".
        login(admin.getPortNumber());
        waitFor(() -> shows("verbunden!"));
        waitFor(() -> table("tArenas").getRowCount() == 4);
    }
}
