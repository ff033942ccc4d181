/*
 * Exercises the server's remote Arena API as a client would use it. A single server for the whole
 * class is started from an AdminModel holding one map with two hill positions and a player minimum
 * of 2, and every test reaches its arena through the ServerInterface stub from the registry.
 * Submissions and match requests answer through Result callbacks, which the tests poll until kind
 * is set, and Count notifiers count change notifications. The tests share the server, so each one
 * works in its own arena. One test builds a ServerInterfaceImpl directly to register notifiers
 * while arenas are being added.
 */
package brareLia.server;

import static brareLia.Gui.*;
import static brareLia.server.Servers.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.server.GUI.AdminModel;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Was der Server über RMI für einen Client tut (ein Server für die ganze Klasse: eine Registry je JVM). */
class ArenaTest {

    private static ServerInterface server;

    @BeforeAll
    static void startServer() throws Exception {
        AdminModel model = new AdminModel();
        load(model, writeMap("zwei.gmb", 20, 20, 7, new Position(5, 5), new Position(14, 12)));
        // This minimum of 2 is what makes a match request on zwei.gmb wait while only one tribe is
        // present.
        model.boards.get(0).setMinPlayers(2);
        server = start(model);
    }

    @AfterAll
    static void close() {
        closeAll();
    }

    /**
     * Callbacks arrive on RMI threads, so this blocks until pending, rejected or accepted has set
     * kind; note that a pending answer also ends the wait.
     */
    private static <T> Result<T> await(Result<T> result) {
        waitFor(() -> result.kind != null);
        return result;
    }

    private static Result<Object> submit(Arena arena, String name, String... programs) throws Exception {
        Result<Object> result = new Result<Object>();
        arena.submitTribe(name, tribe(programs), result);
        return await(result);
    }

    /**
     * Returns without waiting, so a caller can await the answer or keep the Result and watch it
     * change later, as in the case where pending turns into accepted.
     */
    private static Result<Match> newMatch(Arena arena, String... names) throws Exception {
        Result<Match> result = new Result<Match>();
        arena.newMatch(names, result);
        return result;
    }

    @Test
    void arenasDescribeThemselves() throws Exception {
        List<Arena> arenas = server.getArenas();
        assertEquals(4, arenas.size());
        // The three test arenas come first, so the loaded map is at index 3; its hill size 7 is
        // the value given to writeMap.
        Arena map = arenas.get(3);
        assertEquals("zwei.gmb", map.getName());
        assertEquals(2, map.getNumberOfColours());
        assertEquals(7, map.getAntHillSize());
        assertEquals(37, arenas.get(2).getAntHillSize());
        assertEquals(0, map.getTribeNames().length);
        assertTrue(map.submissionAllowed());
    }

    @Test
    void submitTribeAcceptsParsedTribesOnceAndNotAfterAMatch() throws Exception {
        Arena arena = arena(server, "testarena1");
        Count submissions = new Count();
        Count stored = new Count();
        arena.registerSubmissionsChangedNotifier(submissions);
        arena.registerStoredMatchesChangedNotifier(stored);

        // "Rot" has two ants, a walker and a skip program; an accepted submission fires the
        // submissions notifier once.
        assertEquals("accepted", submit(arena, "Rot", WALKER, "skip").kind);
        waitFor(() -> submissions.calls.get() == 1);
        assertArrayEquals(new String[] { "Rot" }, arena.getTribeNames());
        // A second tribe with a name that already exists is rejected.
        Result<Object> twice = submit(arena, "Rot", WALKER);
        assertEquals("rejected", twice.kind);
        assertTrue(twice.message.contains("Schon vorhandener Stamm Rot"));
        // The second program does not parse, so the message names its ant, ant1, followed by the
        // parser's own error text; the tribe is not stored.
        Result<Object> bad = submit(arena, "Blau", WALKER, "while true walk");
        assertEquals("rejected", bad.kind);
        assertTrue(bad.message.contains("Ameise ant1 hat falsches Programm! Do erwartet bei while Anweisung!  in Zeile: 1, Spalte:"), bad.message);
        assertEquals(1, arena.getTribeNames().length);

        // A request naming five tribes is rejected.
        assertEquals("rejected", await(newMatch(arena, "Rot", "Rot", "Rot", "Rot", "Rot")).kind);
        Result<Match> unknown = await(newMatch(arena, "Rot", "Gelb"));
        assertEquals("Tribename Gelb ist nicht vorhanden", unknown.message);
        // A one-tribe match is accepted here; it fires the stored-matches notifier once and is
        // written under saveGames with the arena name and a match number.
        Result<Match> match = await(newMatch(arena, "Rot"));
        assertEquals("accepted", match.kind);
        waitFor(() -> stored.calls.get() == 1);
        assertTrue(new File("saveGames/testarena1/testarena1_Match1").isFile());
        List<Match> matches = arena.getStoredMatches();
        assertEquals(1, matches.size());
        assertArrayEquals(new String[] { "Rot" }, matches.get(0).getTribeNames());

        // Once a match has been played, the arena closes to new submissions.
        assertFalse(arena.submissionAllowed());
        assertEquals("Es sind keine Neueinreichungen mehr erlaubt!", submit(arena, "Gelb", WALKER).message);
    }

    @Test
    void tooManyTribesAreRejectedAndTooFewWaitForTheMinimum() throws Exception {
        Arena arena = arena(server, "zwei.gmb");
        // zwei.gmb has two hill positions, so three tribes exceed its maximum of 2.
        Result<Match> many = await(newMatch(arena, "A", "B", "C"));
        assertEquals("rejected", many.kind);
        assertTrue(many.message.startsWith("Es dürfen maximal 2 Stämme"));
        submit(arena, "A", WALKER);
        // Only A exists, so the answer is pending and names the minimum; the same Result later
        // becomes accepted once B is submitted, without a second request.
        Result<Match> waiting = await(newMatch(arena, "B", "A"));
        assertEquals("pending", waiting.kind);
        assertTrue(waiting.message.endsWith("Mindestanzahl an Stämmen: 2"));
        submit(arena, "B", WALKER);
        waitFor(() -> "accepted".equals(waiting.kind));
        // The tribes keep the order of the request, so A is the second tribe and gets colour 1.
        assertArrayEquals(new String[] { "B", "A" }, waiting.value.getTribeNames());
        BoardServerToClient board = waiting.value.getStartBoard();
        // The tribe with colour 1 starts on the second hill position, (14, 12), and its first ant,
        // ant0, stands on that centre cell, which counts as home for colour 1.
        assertEquals("ant0", board.getAntName(14, 12));
        assertEquals(Integer.valueOf(1), board.getAntColour(14, 12));
        assertTrue(board.getHome(1, 14, 12));
    }

    /** Ameisen, Richtungen, getragenes Futter und Futter aller Zellen. */
    static String cells(BoardServerToClient board) {
        // Reads every cell, column by column, into one string, so two boards can be compared with
        // a single assert.
        StringBuilder s = new StringBuilder();
        for (int x = 0; x < board.getXSize(); x++) {
            for (int y = 0; y < board.getYSize(); y++) {
                s.append(board.getAntName(x, y)).append(board.getAntDirection(x, y)).append(board.getAntHasFood(x, y))
                        .append(board.getFood(x, y)).append(';');
            }
        }
        return s.toString();
    }

    @Test
    void matchGivesRoundsBoardsAndFinalFood() throws Exception {
        Arena arena = arena(server, "testarena2");
        // Two walkers and one skip ant; only the walkers produce actions.
        submit(arena, "Kreis", WALKER, WALKER, "skip");
        Result<Match> result = await(newMatch(arena, "Kreis"));
        Match m = result.value;
        assertEquals(200000, m.getNumberOfRounds());
        assertEquals(2, m.getActionsInRound(0).length); // skip gibt keine Aktion
        assertEquals(Match.ActionKind.Turn, m.getActionsInRound(0)[0].kind);
        assertEquals(4, m.getActionsInRounds(1, 4).length);

        // The board before round 10005 is taken, then actions from that round on are read, then
        // the board is taken again: it must be unchanged, so reading actions does not disturb how
        // boards are rebuilt; the next round's board differs because the walkers keep moving.
        String live = cells(m.getBoardBeforeRound(10005));
        m.getActionsInRounds(10005, 20);
        assertEquals(live, cells(m.getBoardBeforeRound(10005)));
        assertNotEquals(live, cells(m.getBoardBeforeRound(10006)));

        // Out-of-range cases: a negative round, round 200000 on a 200000-round match, a range of
        // 20 from 199990 that runs past the end, a count of zero, and a board before round 200001.
        for (Runnable call : Arrays.<Runnable>asList(() -> call(() -> m.getActionsInRound(-1)),
                () -> call(() -> m.getActionsInRound(200000)), () -> call(() -> m.getActionsInRounds(199990, 20)),
                () -> call(() -> m.getActionsInRounds(5, 0)), () -> call(() -> m.getBoardBeforeRound(200001)))) {
            assertThrows(IndexOutOfBoundsException.class, call::run);
        }
        assertEquals(0, m.getFinalAmountOfFood("Kreis"));
    }

    @Test
    void notifiersRegisteringWhileArenasAreAddedAreAllKept() throws Exception {
        // Used directly, without RMI, so both threads call the same object.
        ServerInterfaceImpl impl = new ServerInterfaceImpl();
        Count count = new Count();
        Throwable[] failure = new Throwable[1];
        // The admin thread adds 300 arenas while the main thread registers 3000 notifiers;
        // anything thrown on the admin thread is stored in failure and checked after join.
        Thread admin = new Thread(() -> {
            try {
                for (int i = 0; i < 300; i++) {
                    impl.addArena(null);
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        admin.start();
        for (int i = 0; i < 3000; i++) {
            impl.registerBoardChangeNotifier(count);
        }
        admin.join();
        assertNull(failure[0]);
        assertEquals(300, impl.getArenas().size());
    }

    /**
     * Lets the lambdas call Match methods that declare checked exceptions.
     */
    interface Call {
        Object run() throws Exception;
    }

    /**
     * RuntimeExceptions pass through unchanged so that assertThrows sees the
     * IndexOutOfBoundsException itself; checked exceptions are wrapped.
     */
    private static void call(Call c) {
        try {
            c.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
