/*
 * Tests the start screen's list models without a client by calling the notifier methods directly.
 * They cover arenas being added, changed and removed, the tribe and stored-match lists of the
 * selected arena, and the tribe order used for a new match. Each test gets a fresh model built
 * with null.
 */
package brareLia.client.startGame;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Die Listen des Startbildschirms, wie die Notifier sie ändern, und die Reihenfolge für newMatch. */
class StartGameModelTest {

    private final StartGameModel model = new StartGameModel(null);
    /**
     * The stored-matches model belongs to model and follows its selected arena.
     */
    private final StartGameModel.StoredMatchesModel stored = model.getStoredMModel();

    @Test
    void notifierChangesFollowTheSelectedArena() {
        model.addArena(0, "a", new String[0], 2, 7, true, new String[0]);
        model.addArena(1, "b", new String[] { "X" }, 4, 7, true, new String[] { "1 Stämme:   X" });
        // Selecting arena 1 fills the tribe list with X and the stored list with its one entry.
        model.switchList(1);
        assertEquals(1, model.getSize());
        assertEquals(1, stored.getSize());
        model.changeArena(0, false, new String[] { "P", "Q" });
        assertEquals("2 (2)", model.getValueAt(0, 1));
        assertEquals("Nein", model.getValueAt(0, 3));
        model.changeArena(1, true, new String[0]);
        assertEquals("X", model.getElementAt(0));
        stored.changeStoredMatches(1, new String[] { "m1", "m2" });
        assertEquals("m2", stored.getElementAt(1));
        model.removeArena(0);
        assertEquals("b", model.getValueAt(0, 0));
    }

    @Test
    void removedArenasLeaveTheSelectionOnItsArena() {
        model.addArena(0, "a", new String[] { "A" }, 2, 7, true, new String[0]);
        model.addArena(1, "b", new String[] { "X", "Y" }, 2, 7, true, new String[] { "m" });
        model.switchList(1);
        // Removing arena 0 moves b to index 0, yet both lists still show b's tribes and matches.
        model.removeArena(0);
        assertEquals(2, model.getSize());
        assertEquals("X", model.getElementAt(0));
        assertEquals(1, stored.getSize());
        model.removeArena(0);
        assertEquals(0, model.getSize());
        assertEquals(0, stored.getSize());
    }

    @Test
    void selectedTribesFollowTheDraggedOrder() {
        model.addArena(0, "a", new String[] { "A", "B", "C" }, 3, 7, true, new String[0]);
        model.switchList(0);
        assertEquals(0, model.getSelectedTribes().length);
        // Moves the first tribe to position 2, so A, B, C becomes B, C, A, and the selected
        // indices 0 and 2 give B, A.
        model.swapListContent(0, 2);
        model.setSelectedTribes(new int[] { 0, 2 });
        assertArrayEquals(new String[] { "B", "A" }, model.getSelectedTribes());
        // A target beyond the list leaves the order unchanged.
        model.swapListContent(2, 5);
        assertEquals("A", model.getElementAt(2));
    }
}
