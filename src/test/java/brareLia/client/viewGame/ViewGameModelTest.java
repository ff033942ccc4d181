/*
 * Checks that the client's replay reproduces the server's game. A real server is started once for
 * the class, a one-tribe match is played on it, and the client model replays the action blocks
 * round by round. clientCells and serverCells turn both boards into strings of the same format, so
 * one string comparison checks every cell. The server field, match and FORAGER are also used by
 * ViewGameTest.
 */
package brareLia.client.viewGame;

import static brareLia.Gui.*;
import static brareLia.server.Servers.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.server.GUI.AdminModel;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Die Wiedergabe des Clients bleibt das Spiel des Servers. */
class ViewGameModelTest {

    /**
     * Each ant picks up food, drops it at home, turns randomly and walks.
     */
    static final String FORAGER = "while true do { if sense(here, food) then pickup else skip; "
            + "if sense(here, home) then drop else skip; turn(rand); walk }";

    /**
     * Shared with ViewGameTest, which replaces it with its own server.
     */
    static ServerInterface server;

    @BeforeAll
    static void startServer() throws Exception {
        server = start(new AdminModel());
    }

    @AfterAll
    static void close() {
        closeAll();
    }

    /**
     * Submits one tribe with the given programs to the named arena, starts a match for it alone
     * and waits until the callback result is set.
     */
    static Match match(String arenaName, String tribe, String... programs) throws Exception {
        Arena arena = arena(server, arenaName);
        arena.submitTribe(tribe, tribe(programs), new Result<Object>());
        Result<Match> result = new Result<Match>();
        arena.newMatch(new String[] { tribe }, result);
        waitFor(() -> result.value != null);
        return result.value;
    }

    /** Ameisen (Richtung, Farbe, Futter) und Futter jeder Zelle, wie sie der Client sieht. */
    static String clientCells(Cell[][] cells) {
        // Writes, for each cell, the direction, colour and carried-food flag of its ant or "-",
        // and then its food. Null and obstacle cells report food 0, so food under obstacles is not
        // compared.
        StringBuilder s = new StringBuilder();
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                Cell c = cells[x][y];
                boolean ant = c != null && c.getAntDirection() >= 0;
                s.append(ant ? c.getAntDirection() + "/" + c.getAntColor() + "/" + c.hasAntFood() : "-").append(' ')
                        .append(c == null || c.hasObstacle() ? 0 : c.getFood()).append(';');
            }
        }
        return s.toString();
    }

    static String serverCells(BoardServerToClient board) {
        StringBuilder s = new StringBuilder();
        for (int x = 0; x < board.getXSize(); x++) {
            for (int y = 0; y < board.getYSize(); y++) {
                // A null direction means no ant, which matches a negative direction on the client.
                Integer d = board.getAntDirection(x, y);
                s.append(d != null ? d + "/" + board.getAntColour(x, y) + "/" + board.getAntHasFood(x, y) : "-").append(' ')
                        .append(board.getObstacle(x, y) ? 0 : board.getFood(x, y)).append(';');
            }
        }
        return s.toString();
    }

    @Test
    void replayEqualsTheServersBoard() throws Exception {
        Match m = match("testarena1", "Sammler", FORAGER, FORAGER, FORAGER);
        int n = 3000;
        ViewGameModel model = new ViewGameModel();
        // Loads the start board and the actions of the first n rounds.
        model.newMatch(m.getStartBoard(), m.getActionsInRounds(0, n), m.getTribeNames(), m.getNumberOfRounds());
        while (model.getRound() < n) {
            model.nextAction();
        }
        // The server's board before round n must equal the client's cells once the model reports
        // round n.
        assertTrue(serverCells(m.getBoardBeforeRound(n)).equals(clientCells(model.getCells())));
    }

    @Test
    void endingThePlaybackWhileItWaitsForTheNextBlockEndsItsThread() throws Exception {
        Match m = match("testarena2", "Warten", "skip");
        ViewGameModel model = new ViewGameModel();
        // The block holds 10000 rounds, so after round 9999 the next nextAction has to wait for a
        // further block that never comes.
        model.newMatch(m.getStartBoard(), m.getActionsInRounds(0, 10000), m.getTribeNames(), m.getNumberOfRounds());
        AtomicBoolean stopped = new AtomicBoolean();
        Thread show = new Thread(() -> {
            while (model.getRoundsLeft() > 0 && !stopped.get()) {
                model.nextAction();
            }
        });
        show.start();
        waitFor(() -> model.getRound() == 9999);
        stopped.set(true);
        // The stopped flag is only checked between calls, so the interrupt is what ends the wait
        // inside nextAction.
        show.interrupt();
        show.join(3000);
        assertFalse(show.isAlive());
    }

    @Test
    void overviewBoxTakesTheShapeOfAWideMap() {
        MoveBox box = new MoveBox();
        box.setRatio(new Point2D.Double(1, 0.8));
        assertFalse(box.notContains(new Point(206, 164)));
        assertTrue(box.notContains(new Point(208, 0)));
    }

    @Test
    void nextBlockOfTenThousandRoundsContinuesTheReplay() throws Exception {
        Match m = match("testarena3", "Block", FORAGER, FORAGER);
        ViewGameModel model = new ViewGameModel();
        model.newMatch(m.getStartBoard(), m.getActionsInRounds(0, 10000), m.getTribeNames(), m.getNumberOfRounds());
        while (model.getRound() < 5000) {
            model.nextAction();
        }
        // Hands over rounds 10000 to 19999 halfway through the first block; the replay must carry
        // on across round 10000 up to round 10005.
        model.setNextRounds(m.getActionsInRounds(10000, 10000));
        while (model.getRound() < 10005) {
            model.nextAction();
        }
        assertTrue(serverCells(m.getBoardBeforeRound(10005)).equals(clientCells(model.getCells())));
    }
}
