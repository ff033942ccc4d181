/*
 * Drives the server admin window through its Swing components. Each test launches the window with
 * AdminController.main, finds the arena list by its component name and keeps the list's
 * AdminModel, so results are checked on the model and not on the screen. Maps are added by
 * clicking the add button, picking a file in the file dialog and waiting until the model grows by
 * one. The last test starts the real RMI server from the window and checks it through the
 * registry, the Log tab and the files in logfiles_server.
 */
package brareLia.server;

import static brareLia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.server.GUI.AdminController;
import brareLia.server.GUI.AdminModel;
import brareLia.shared.GameBoard;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdminTest {

    /**
     * Kept for the whole test so rows can be selected on it and its model read; both are set
     * afresh before each test.
     */
    private JList<?> list;
    private AdminModel model;

    @BeforeEach
    void open() {
        AdminController.main(new String[0]);
        // The window is built asynchronously, so the list is polled for by its name before it is
        // read.
        waitFor(() -> find(JList.class, l -> "arena liste".equals(l.getName())) != null);
        list = find(JList.class, l -> "arena liste".equals(l.getName()));
        model = (AdminModel) list.getModel();
    }

    @AfterEach
    void close() {
        closeAll();
    }

    /**
     * The size is taken before the click so that the wait ends only when this map's entry has been
     * appended, for example when the size goes from 1 to 2.
     */
    private void addMap(File map) {
        int size = model.getSize();
        click("Map hinzufügen");
        choose(map);
        waitFor(() -> model.getSize() == size + 1);
    }

    /**
     * Looks a control up by its setName value; names such as "port" and "player minimum" are what
     * tie the tests to the controls.
     */
    private <T extends java.awt.Component> T named(Class<T> type, String name) {
        return find(type, c -> name.equals(c.getName()), false);
    }

    @Test
    void windowHasOptionsAndLog() {
        JTabbedPane tabs = find(JTabbedPane.class, t -> true);
        assertEquals("Options", tabs.getTitleAt(0));
        assertEquals("Log", tabs.getTitleAt(1));
    }

    @Test
    void mapsAreAddedSelectedAndRemoved() throws Exception {
        addMap(Servers.writeMap("eins.gmb", 20, 16, 7, new Position(5, 5), new Position(14, 10)));
        addMap(Servers.writeMap("zwei.gmb", 12, 12, 1, new Position(6, 6)));
        // The entry shows the name, the size and one player per hill position: eins.gmb has two
        // hill positions, so it shows "2 Spieler".
        assertEquals("eins.gmb / (20 x 16) / 2 Spieler", model.getElementAt(0));
        JButton remove = find(JButton.class, b -> "Map entfernen".equals(b.getText()));
        // Remove stays disabled until a row is selected.
        assertFalse(remove.isEnabled());
        edt(() -> list.setSelectedIndex(0));
        assertTrue(remove.isEnabled());
        assertTrue(find(JButton.class, b -> "Server starten".equals(b.getText())).isEnabled());
        // Removing the selected row 0 drops eins.gmb, which leaves zwei.gmb as the only entry.
        click("Map entfernen");
        waitFor(() -> model.getSize() == 1);
        assertEquals("zwei.gmb / (12 x 12) / 1 Spieler", model.getElementAt(0));
        edt(() -> {
            try {
                list.clearSelection();
            } catch (IndexOutOfBoundsException e) {
                // AdminController.valueChanged liest die Auswahl -1; die Liste ist danach ohne Auswahl
            }
        });
        // With no row selected, the click only shows a message; the model still has its one entry
        // afterwards.
        click("Map entfernen");
        assertEquals("Es wurde keine Map ausgewählt", answer(null));
        assertEquals(1, model.getSize());
    }

    @Test
    void slidersAndSpinnersSetTheSelectedMap() throws Exception {
        addMap(Servers.writeMap("drei.gmb", 20, 20, 7, new Position(5, 5), new Position(14, 5), new Position(10, 14)));
        edt(() -> list.setSelectedIndex(0));
        // The board at index 0 belongs to the selected row, so the effect of each control can be
        // read straight from the GameBoard.
        GameBoard board = model.boards.get(0);
        // The controls are set on the event dispatch thread; the asserts that follow read the
        // values without any wait.
        edt(() -> {
            named(JSlider.class, "player minimum").setValue(2);
            named(JSlider.class, "player maximum").setValue(3);
            named(JSpinner.class, "number rounds").setValue(20000);
            named(JSpinner.class, "port").setValue(4321);
        });
        assertEquals(2, board.getMinPlayers());
        assertEquals(3, board.getMaxPlayers());
        assertEquals(20000, board.getNumberRounds());
        assertEquals(4321, model.getPortNumber());
    }

    @Test
    void serverStartsOnThePortWithTestArenasAndMapsAndLogs() throws Exception {
        addMap(Servers.writeMap("vier.gmb", 20, 20, 7, new Position(5, 5), new Position(14, 10)));
        edt(() -> list.setSelectedIndex(0));
        // A free port keeps this server away from ports other servers already use.
        int port = Servers.freePort();
        edt(() -> {
            named(JSlider.class, "player minimum").setValue(2);
            named(JSpinner.class, "port").setValue(port);
        });
        click("Server starten");
        assertEquals("Server wurde gestartet!", answer(null));
        ServerInterface server = (ServerInterface) LocateRegistry.getRegistry("localhost", port).lookup("ServerInterface");
        // Arenas can appear with a delay; 4 is the three built-in test arenas plus the one loaded
        // map, the same count that Servers.start waits for.
        waitFor(() -> {
            try {
                return server.getArenas().size() == 4;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("testarena1", server.getArenas().get(0).getName());
        Arena map = Servers.arena(server, "vier.gmb");
        assertEquals(2, map.getNumberOfColours());
        assertEquals(7, map.getAntHillSize());
        assertEquals(0, map.getTribeNames().length);
        assertTrue(map.submissionAllowed());
        JTextArea log = named(JTextArea.class, "Log");
        waitFor(() -> log.getText().contains("AntServer bereit!"));
        boolean logged = false;
        // Every file in the log directory is searched, because the test does not know the log
        // file's name.
        for (File f : new File("logfiles_server").listFiles()) {
            logged |= Files.readString(f.toPath()).contains("AntServer bereit!");
        }
        assertTrue(logged);
        // A second start from the same window must fail and show the failure message.
        click("Server starten");
        assertEquals("Server konnte nicht gestartet werden!", answer(null));
    }
}
