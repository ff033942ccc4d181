/*
 * Tests the server's game rules on a 12 x 12 board made directly of Cell objects, without RMI. The
 * ant helper places an Ant and marks its cell as occupied with the ant's colour, game wraps the
 * cells and ants in a ProcessGame, and each rundeDurchfuehren call plays one round and returns
 * that round's actions. The tests change the cell array and the ant list between rounds and expect
 * the same game to see those changes. Other tests step a single Ant, clone a Cell and build an
 * ArenaImpl from an editor map to check its hill.
 */
package brareLia.server;

import static org.junit.jupiter.api.Assertions.*;

import brareLia.shared.Cell;
import brareLia.shared.GameBoard;
import brareLia.shared.Position;
import brareLia.shared.smallMap;

import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.Match.Action;
import de.pritatia.SEP0809.Communication.Match.ActionKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Die Spielregeln des Servers: ProcessGame, Ant.step und das Nest einer Editor-Karte. */
class RulesTest {

    /**
     * Each test gets a fresh board, since JUnit creates a new instance per test.
     */
    private final Cell[][] cells = new Cell[12][12];
    private final List<Ant> ants = new ArrayList<Ant>();

    RulesTest() {
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 12; y++) {
                cells[x][y] = new Cell(0, (byte) -1, 2);
            }
        }
    }

    /**
     * Ants are named a0, a1 and so on in creation order; the cell's ant flag and colour are set
     * here as well, so board and ant list agree.
     */
    private Ant ant(String program, int colour, Position pos, int direction) {
        Ant ant = new Ant(program, "a" + ants.size(), direction);
        ant.setColour((byte) colour);
        ant.setPosition(pos);
        cells[pos.getX()][pos.getY()].setAnt(true);
        cells[pos.getX()][pos.getY()].setAntColour((byte) colour);
        ants.add(ant);
        return ant;
    }

    private ProcessGame game() {
        // System.nanoTime makes each game's name distinct.
        return new ProcessGame(cells, ants, 2, "rules" + System.nanoTime(), "rules");
    }

    private static ActionKind[] kinds(List<Action> actions) {
        ActionKind[] kinds = new ActionKind[actions.size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = actions.get(i).kind;
        }
        return kinds;
    }

    @Test
    void walkIsBlockedByObstacleAndAnt() {
        Position start = new Position(5, 5);
        Ant walker = ant("while true do walk", 0, start, 3);
        Position ahead = start.getNeighbour(3);
        cells[ahead.getX()][ahead.getY()].setObstacle(true);
        ProcessGame game = game();
        // The obstacle ahead blocks the walk: the round yields no action and the ant keeps the
        // very same Position object.
        assertEquals(0, game.rundeDurchfuehren(true).size());
        assertSame(start, walker.getPosition());
        // The obstacle is swapped for a plain cell holding a skip ant, which blocks the walk just
        // the same.
        cells[ahead.getX()][ahead.getY()] = new Cell(0, (byte) -1, 2);
        ant("skip", 0, ahead, 0);
        assertEquals(0, game.rundeDurchfuehren(true).size());
        // The blocker is the second ant in the list; removing it and resetting its cell lets the
        // walk succeed.
        ants.remove(1);
        cells[ahead.getX()][ahead.getY()] = new Cell(0, (byte) -1, 2);
        assertArrayEquals(new ActionKind[] { ActionKind.Walk }, kinds(game.rundeDurchfuehren(true)));
        assertEquals(ahead.getX(), walker.getPosition().getX());
        assertTrue(cells[ahead.getX()][ahead.getY()].hasAnt());
    }

    @Test
    void foodCarriedHomeCounts() {
        Position start = new Position(5, 5);
        Position home = start.getNeighbour(3);
        cells[start.getX()][start.getY()].setFood(2);
        // The neighbour gets 0 in place of -1; the final food for colour 0 shows this cell counts
        // as its home.
        cells[home.getX()][home.getY()] = new Cell(0, (byte) 0, 2);
        ant("pickup; pickup; walk; drop; drop", 0, start, 3);
        ProcessGame game = game();
        // Trace: round 1 picks up one of the 2 food, round 2's second pickup gives no action,
        // round 3 walks home, round 4 drops, round 5's second drop gives no action; so 1 food
        // stays at the start, 1 lies at home and colour 0 scores 1.
        assertArrayEquals(new ActionKind[] { ActionKind.Pickup }, kinds(game.rundeDurchfuehren(true)));
        assertEquals(0, game.rundeDurchfuehren(true).size());
        game.rundeDurchfuehren(true);
        assertArrayEquals(new ActionKind[] { ActionKind.Drop }, kinds(game.rundeDurchfuehren(true)));
        assertEquals(0, game.rundeDurchfuehren(true).size());
        assertEquals(1, cells[start.getX()][start.getY()].getFood());
        assertEquals(1, cells[home.getX()][home.getY()].getFood());
        assertEquals(1, game.getFinalAmountOfFood()[0]);
    }

    @Test
    void antWalkingAmongFiveFoesDies() {
        Position start = new Position(5, 5);
        Position target = start.getNeighbour(3);
        ant("walk", 0, start, 3);
        // The start cell is one of the target's six neighbours, so five colour-1 ants surround the
        // target.
        for (int d = 0; d < 6; d++) {
            Position p = target.getNeighbour(d);
            if (p.getX() != start.getX() || p.getY() != start.getY()) {
                ant("skip", 1, p, 0);
            }
        }
        List<Action> actions = game().rundeDurchfuehren(true);
        // Walking in gives a Walk and then a Die at the target; six ants minus the dead one leaves
        // 5 in the list.
        assertArrayEquals(new ActionKind[] { ActionKind.Walk, ActionKind.Die }, kinds(actions));
        assertEquals(target.getX(), actions.get(1).x);
        assertEquals(5, ants.size());
        assertFalse(cells[target.getX()][target.getY()] != null && cells[target.getX()][target.getY()].hasAnt());
    }

    @Test
    void clonedCellKeepsItsOwnScentsAndObstaclesHaveNone() throws Exception {
        Cell cell = new Cell(0, (byte) -1, 2);
        // Changes to the copy's scents must not reach the original: the copy adds one scent and
        // clears the shared one, yet the original keeps its own and does not gain the new one.
        cell.leaveScent(0, (byte) 1);
        Cell copy = cell.clone();
        copy.leaveScent(1, (byte) 2);
        copy.clearScent(0, (byte) 1);
        assertTrue(cell.hasScent(0, 1));
        assertFalse(cell.hasScent(1, 2));
        assertFalse(new Cell().hasScents());
    }

    @Test
    void stepRunsEachStatement() {
        // Each step call runs one statement; the while loop runs twice, taking x from 1 to 3, so
        // LeaveScent with parameter 4 appears twice; steps without a move give None, including the
        // step after the last statement.
        Ant ant = new Ant("x = 1; if x == 1 then turn(2) else skip; while x < 3 do { x = x + 1; leavescent(4) };"
                + " if false then walk else clearscent(4); pickup; drop; walk", "a", 1);
        ant.setPosition(new Position(5, 5));
        ActionKind[] expected = { ActionKind.None, ActionKind.Turn, ActionKind.None, ActionKind.LeaveScent, ActionKind.None,
                ActionKind.LeaveScent, ActionKind.None, ActionKind.ClearScent, ActionKind.Pickup, ActionKind.Drop,
                ActionKind.Walk, ActionKind.None };
        for (int i = 0; i < expected.length; i++) {
            Action a = ant.step(cells[5][5], cells[4][5]);
            assertEquals(expected[i], a.kind, "Schritt " + i);
            if (a.kind == ActionKind.LeaveScent) {
                assertEquals(4, a.param);
            }
        }
        // The ant starts with direction 1 and turn(2) adds 2, giving 3.
        assertEquals(3, ant.getDirection());
    }

    @Test
    void hillCentreOfEditorMapIsHome() throws Exception {
        ArrayList<Position> hills = new ArrayList<Position>();
        hills.add(new Position(10, 10));
        // An editor map of 20 x 20 with one hill at (10, 10) and hill size 7, unpacked to a
        // GameBoard with its hill centres.
        GameBoard board = new smallMap("m", 20, 20, hills, new ArrayList<Position>(), new HashMap<Position, String>(), 7)
                .decompressBoard();
        ArenaImpl arena = new ArenaImpl(board.getBoard(), board.getAntHillCenterArray(), 7, "nest", 1, 1, 100);
        arena.submitTribe("t", Servers.tribe("skip"), new Servers.Result<Object>());
        Servers.Result<Match> result = new Servers.Result<Match>();
        arena.newMatch(new String[] { "t" }, result);
        // The Result is read at once, so the match must be answered before newMatch returns.
        BoardServerToClient start = result.value.getStartBoard();
        // Both the centre (10, 10) and its neighbour (9, 10) must be home for colour 0.
        assertTrue(start.getHome(0, 9, 10));
        assertTrue(start.getHome(0, 10, 10));
    }
}
