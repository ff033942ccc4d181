/*
 * Tests drive the real client window against a real server and check what reaches the client
 * without any click of its own, and what it does when the server goes away. The first test starts
 * an admin server on a background thread, logs in, and then uses a second remote ServerInterface
 * from the RMI registry to submit a tribe and start a match, waiting until the arena table and the
 * tribe and stored-match lists show them. The second test runs the server as a separate process
 * and kills it once the client is connected. The next remote call must then switch the client
 * offline.
 */
package brareLia.client;

import static brareLia.Gui.*;
import static brareLia.server.Servers.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.server.GUI.AdminModel;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.rmi.registry.LocateRegistry;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Was der Client über seine Notifier erfährt, und was er tut, wenn der Server wegfällt. */
class ClientNotifierTest {

    /**
     * Closing every window after each test keeps find(), which searches all showing windows, from
     * matching components of an earlier client.
     */
    @AfterEach
    void close() {
        closeAll();
    }

    @Test
    void arenasSubmissionsAndMatchesOfOthersReachTheClient() throws Exception {
        AdminModel admin = new AdminModel();
        admin.setPortNumber(freePort());
        // Started on its own thread so the test thread stays free to log in and later answer the
        // server's dialog.
        new Thread(() -> admin.startServer(null)).start();
        // der Server ist gebunden, fügt seine Arenen aber erst nach der Meldung hinzu
        waitFor(() -> find(JOptionPane.class, p -> true) != null);
        startOnline(admin.getPortNumber());
        waitFor(() -> shows("verbunden!"));
        // Until the dialog is answered the table stays empty. The three rows that follow appear
        // without any action of the client.
        assertEquals(0, table("tArenas").getRowCount());
        assertEquals("Server wurde gestartet!", answer(null));
        waitFor(() -> table("tArenas").getRowCount() == 3);

        // A second connection takes the part of another client, so its tribe and match can reach
        // this client only through notifications.
        ServerInterface other = (ServerInterface) LocateRegistry.getRegistry("localhost", admin.getPortNumber())
                .lookup("ServerInterface");
        Arena arena = arena(other, "testarena1");
        arena.submitTribe("Fremd", tribe("skip"), new Result<Object>());
        JTable arenas = table("tArenas");
        // The change arrives asynchronously, so the cell is polled rather than read once.
        waitFor(() -> "1 (4)".equals(arenas.getValueAt(0, 1)));
        // select() also sends a mouse release, which makes the client fill tribeList for the
        // chosen arena.
        select(arenas, 0);
        JList<?> tribes = find(JList.class, l -> "tribeList".equals(l.getName()));
        assertEquals("Fremd", tribes.getModel().getElementAt(0));
        arena.newMatch(new String[] { "Fremd" }, new Result<Match>());
        JList<?> stored = find(JList.class, l -> "storedMList".equals(l.getName()));
        waitFor(() -> stored.getModel().getSize() == 1);
        // The stored-match entry gives the tribe count followed by the tribe names.
        assertEquals("1 Stämme:   Fremd", stored.getModel().getElementAt(0));
    }

    @Test
    void failingRemoteCallSwitchesOffline() throws Exception {
        // Running the server in its own JVM lets the test kill it outright while the client keeps
        // running.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.base/sun.security.action=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                "brareLia.server.Servers").redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line;
            // Server output is skipped until the line that starts with "bereit". The characters
            // from index 7 onward are the port, so "bereit 40123" gives 40123.
            while (!(line = out.readLine()).startsWith("bereit")) {
                // Logausgaben des Servers
            }
            startOnline(Integer.parseInt(line.substring(7)));
            waitFor(() -> table("tArenas") != null && table("tArenas").getRowCount() == 3);
            select(table("tArenas"), 0);
            click("Ameisen-Editor");
            click("Stamm erstellen");
            answer("Weg");
            click("Spiel starten");
            // showing is false because the combo box lies on a tab that may be hidden. Index 0
            // picks the first tribe.
            edt(() -> find(javax.swing.JComboBox.class, b -> true, false).setSelectedIndex(0));
            // The process is killed and waited for before the click, so the submit's remote call
            // cannot reach a server.
            server.destroyForcibly().waitFor();
            click("Ameisenstamm hinzufügen");
            waitFor(() -> shows("Verbindung wurde unerwartet getrennt!"));
            // The button is polled because disabling it follows the failed call asynchronously.
            waitFor(() -> !find(AbstractButton.class, b -> "Ameisenstamm hinzufügen".equals(b.getText())).isEnabled());
        } finally {
            // Repeated in finally so a failed assertion does not leave the server process running.
            server.destroyForcibly();
        }
    }
}
