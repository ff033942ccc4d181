package brareLia.server;

import static org.junit.jupiter.api.Assertions.*;

import brareLia.client.antEditor.AntClientToServerImpl;
import brareLia.shared.GameBoard;
import brareLia.shared.Position;
import brareLia.shared.smallMap;

import de.pritatia.SEP0809.Communication.AntClientToServer;
import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.ResultNotifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class MatchTest {

    @Test
    void hillCentreOfEditorMapIsHome() throws Exception {
        ArrayList<Position> hills = new ArrayList<Position>();
        hills.add(new Position(10, 10));
        GameBoard board = new smallMap("m", 20, 20, hills, new ArrayList<Position>(), new HashMap<Position, String>(), 7).decompressBoard();
        ArenaImpl arena = new ArenaImpl(board.getBoard(), board.getAntHillCenterArray(), 7, "slip", 1, 1, 100);
        final Match[] match = new Match[1];
        arena.submitTribe("t", new AntClientToServer[] { new AntClientToServerImpl("a", 0, "skip") }, new ResultNotifier<Object>() {
            public void pending(String w) {}
            public void rejected(String r) { fail(r); }
            public void accepted(Object o) {}
        });
        arena.newMatch(new String[] { "t" }, new ResultNotifier<Match>() {
            public void pending(String w) { fail(w); }
            public void rejected(String r) { fail(r); }
            public void accepted(Match m) { match[0] = m; }
        });
        BoardServerToClient start = match[0].getStartBoard();
        assertTrue(start.getHome(0, 9, 10));
        assertTrue(start.getHome(0, 10, 10));
    }
}
