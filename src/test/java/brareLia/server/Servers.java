/*
 * Helpers for the server tests. writeMap serializes a smallMap into a new temporary directory;
 * load and start run the AdminModel's add-map and start-server actions on a background thread
 * while the calling thread answers the file or message dialog, and start then waits until the
 * registry lists all expected arenas. Result and Count are exported RMI objects handed to the
 * server as callbacks and read by the test threads. main runs a server in a separate process and
 * prints its port.
 */
package brareLia.server;

import static brareLia.Gui.*;

import brareLia.client.antEditor.AntClientToServerImpl;
import brareLia.server.GUI.AdminModel;
import brareLia.shared.Position;
import brareLia.shared.smallMap;

import de.pritatia.SEP0809.Communication.AntClientToServer;
import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.Notifier;
import de.pritatia.SEP0809.Communication.ResultNotifier;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Hilfen der Server-Tests: Karten, freie Ports, Stämme und Notifier, die über RMI mitschreiben. */
public class Servers {

    /** Ein Programm, das sich dreht und läuft. */
    public static final String WALKER = "while true do { turn(1); walk }";

    /**
     * Starts at a random value from 5000 to 8999 so that separate JVMs are less likely to try the
     * same ports; each attempt advances it by one.
     */
    private static int next = 5000 + (int) (Math.random() * 4000);

    /** Ein freier Port im Bereich des Port-Spinners (1024 - 9999). */
    public static int freePort() {
        while (true) {
            // Keeps the port in 1024 to 9999: 1024 + (n - 1024) mod 8976 is at most 9999, and next
            // = 10000 wraps to 1024.
            int port = 1024 + (next++ - 1024) % 8976;
            // Binding and then closing a socket shows the port was free at that moment; a failed
            // bind moves on to the next port.
            try (ServerSocket s = new ServerSocket(port)) {
                return port;
            } catch (Exception e) {
                // belegt
            }
        }
    }

    /** Schreibt eine Karte, wie sie der Arena-Editor speichert (ein serialisierter smallMap). */
    public static File writeMap(String name, int x, int y, int hillSize, Position... hills) throws Exception {
        // A new directory per map lets tests reuse file names; every map gets 5 food at (3, 3) and
        // an obstacle at (4, 6).
        File dir = java.nio.file.Files.createTempDirectory("maps").toFile();
        File file = new File(dir, name);
        Map<Position, String> food = new HashMap<Position, String>();
        food.put(new Position(3, 3), "5");
        ArrayList<Position> obstacles = new ArrayList<Position>();
        obstacles.add(new Position(4, 6));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new smallMap(name, x, y, new ArrayList<Position>(List.of(hills)), obstacles, food, hillSize));
        }
        return file;
    }

    /** "Map hinzufügen" des Models mit der Datei im Dateidialog. */
    public static void load(AdminModel model, File map) {
        // loadBoard blocks on its file dialog, so it runs on its own thread while this thread
        // picks the file.
        new Thread(() -> model.loadBoard(null)).start();
        choose(map);
        // Waits for the last entry to start with the file name, since the entry also carries size
        // and player count.
        waitFor(() -> model.getSize() > 0 && model.boardNames.get(model.getSize() - 1).startsWith(map.getName()));
    }

    /** "Server starten" des Models auf einem freien Port; liefert die Meldung und den Server aus der Registry. */
    public static ServerInterface start(AdminModel model) throws Exception {
        model.setPortNumber(freePort());
        // startServer blocks on its message dialog in the same way; the dialog text tells success
        // from failure.
        new Thread(() -> model.startServer(null)).start();
        if (!"Server wurde gestartet!".equals(answer(null))) {
            throw new AssertionError("Server nicht gestartet");
        }
        ServerInterface server = (ServerInterface) LocateRegistry.getRegistry("localhost", model.getPortNumber())
                .lookup("ServerInterface");
        waitFor(() -> {
            try {
                // Three built-in arenas plus one per loaded map; the RemoteException is rethrown
                // unchecked because the lambda cannot throw it.
                return server.getArenas().size() == 3 + model.getSize();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        });
        return server;
    }

    public static Arena arena(ServerInterface server, String name) throws RemoteException {
        for (Arena a : server.getArenas()) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        throw new AssertionError(name);
    }

    public static AntClientToServer[] tribe(String... programs) {
        AntClientToServer[] ants = new AntClientToServer[programs.length];
        for (int i = 0; i < ants.length; i++) {
            // Ants are named ant0, ant1 and so on, the names the server uses in its messages.
            ants[i] = new AntClientToServerImpl("ant" + i, 0, programs[i]);
        }
        return ants;
    }

    /** Ein Server in einem eigenen Prozess (zum Abbrechen der Verbindung): meldet "bereit <port>". */
    public static void main(String[] args) throws Exception {
        AdminModel model = new AdminModel();
        start(model);
        System.out.println("bereit " + model.getPortNumber());
        // The model here has no maps, so start waits for the three built-in arenas; the sleep
        // keeps the process and its server alive until it is killed.
        Thread.sleep(Long.MAX_VALUE);
    }

    /** Ein ResultNotifier, der die letzte Antwort des Servers festhält. */
    public static class Result<T> extends UnicastRemoteObject implements ResultNotifier<T> {
        /**
         * The fields are written on RMI threads and polled by the test thread; each callback
         * writes kind last, so a reader that sees kind also sees message or value.
         */
        public volatile String kind;
        public volatile String message;
        public volatile T value;

        public Result() throws RemoteException {
        }

        public void pending(String waitReason) {
            message = waitReason;
            kind = "pending";
        }

        public void rejected(String reason) {
            message = reason;
            kind = "rejected";
        }

        public void accepted(T res) {
            value = res;
            kind = "accepted";
        }
    }

    /** Ein Notifier, der seine Aufrufe zählt. */
    public static class Count extends UnicastRemoteObject implements Notifier {
        /**
         * doNotify may run on several RMI threads at once, so the count is atomic.
         */
        public final AtomicInteger calls = new AtomicInteger();

        public Count() throws RemoteException {
        }

        public void doNotify() {
            calls.incrementAndGet();
        }
    }
}
