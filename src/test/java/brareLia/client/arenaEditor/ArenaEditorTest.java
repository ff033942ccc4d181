/*
 * Drives the arena editor of an offline client: map size dialogs, random maps, drawing tools
 * applied by simulated mouse clicks on hexagonal cells, zoom and view dragging, and saving and
 * loading maps. Before each test, open finds the display holder, takes the controller from its
 * mouse listeners and the model from that controller. The tests then read cells and statistics
 * straight from the model. The save test carries the file on to the server side: it loads the file
 * into an admin model and starts a match on it to check that the hill becomes an ant home.
 */
package brareLia.client.arenaEditor;

import static brareLia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.client.viewGame.MoveBox;
import brareLia.server.Servers;
import brareLia.server.GUI.AdminModel;
import brareLia.shared.GameBoard;
import brareLia.shared.Cell;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JSlider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArenaEditorTest {

    /**
     * Taken from the holder's mouse listeners; it maps pixels to cells and gives access to the
     * model.
     */
    private ArenaEditorController controller;
    private ArenaEditorModel model;
    private Container holder;

    @BeforeEach
    void open() {
        startOffline();
        click("Arena-Editor");
        waitFor(() -> find(Container.class, c -> "displayHolder".equals(c.getName())) != null);
        holder = find(Container.class, c -> "displayHolder".equals(c.getName()));
        for (MouseListener l : holder.getMouseListeners()) {
            if (l instanceof ArenaEditorController) {
                controller = (ArenaEditorController) l;
            }
        }
        model = controller.getModel();
    }

    @AfterEach
    void close() {
        closeAll();
    }

    /** Knopf drücken und die folgenden Eingabedialoge beantworten. */
    private void dialogs(String button, String... answers) {
        click(button);
        for (String a : answers) {
            answer(a);
        }
    }

    private void newMap(int x, int y) {
        // The width and then the height answer the two dialogs that the Neu button opens.
        dialogs("Neu", "" + x, "" + y);
        waitFor(() -> shows("Neue Map erstellt!"));
    }

    /** Klickt mit der Maus (button) auf die Zelle (x, y) der angezeigten Karte. */
    private void clickCell(int x, int y, int button) {
        // Scans the holder in steps of 2 pixels and clicks at the first point the controller maps
        // to the target cell, so the click goes through the same pixel-to-cell conversion as a
        // real one. The test fails when no scanned pixel maps to the cell.
        edt(() -> {
            for (int px = 0; px < holder.getWidth(); px += 2) {
                for (int py = 0; py < holder.getHeight(); py += 2) {
                    if (controller.clickedCell(new Point(px, py)).equals(new Point(x, y))) {
                        holder.dispatchEvent(new MouseEvent(holder, MouseEvent.MOUSE_CLICKED, 0, 0, px, py, 1, false, button));
                        return;
                    }
                }
            }
            fail("Zelle nicht gefunden: " + x + "," + y);
        });
    }

    private Object statistic(int row) {
        // Reads column 1 of the statistics table; the tests use row 2 for obstacles, row 3 for
        // total food and row 4 for hills.
        return model.getValueAt(row, 1);
    }

    @Test
    void newMapChecksTheSize() {
        // A single answer that is too small ends the dialog sequence.
        dialogs("Neu", "5");
        waitFor(() -> shows("Map Grösse muss mindestens 8x8 sein"));
        dialogs("Neu", "zwanzig");
        waitFor(() -> shows("Bitte eine Zahl eingeben!"));
        dialogs("Neu", "-3");
        waitFor(() -> shows("Bitte eine positive Zahl eingeben"));
        newMap(20, 12);
        assertEquals(20, model.getBoardSizeX());
        assertEquals(12, model.getBoardSizeY());
        // A new map has obstacles on its border and null cells inside.
        assertTrue(model.getBoard()[0][5].hasObstacle());
        assertNull(model.getBoard()[5][5]);
    }

    @Test
    void randomMapHoldsTheAskedNumbers() {
        // The answers go in order: width, height, food, obstacles, hills, hill size input.
        dialogs("Zufallskarte", "20", "20", "10", "5", "3", "1");
        waitFor(() -> shows("Neue Map erstellt!"));
        assertEquals(3, model.getHillCenter().size());
        assertEquals(3, statistic(4));
        // A hill size input of 1 gives size 7, as the Hügelgrösse message also shows.
        assertEquals(7, model.getAntHillSize());
        int food = 0, obstacles = 0;
        // Only the interior cells 1 to 18 are counted, which leaves out the border obstacles, so
        // the counts match the 10 food and 5 obstacles asked for.
        for (int x = 1; x < 19; x++) {
            for (int y = 1; y < 19; y++) {
                Cell c = model.getBoard()[x][y];
                if (c != null && c.hasObstacle()) {
                    obstacles++;
                } else if (c != null) {
                    food += c.getFood();
                }
            }
        }
        assertEquals(10, food);
        assertEquals(5, obstacles);
    }

    @Test
    void toolsChangeTheClickedCellAndTheStatistics() {
        newMap(20, 20);
        dialogs("Futtermenge", "0");
        waitFor(() -> shows("Bitte eine positive Zahl eingeben"));
        dialogs("Futtermenge", "4");
        waitFor(() -> shows("Futter Menge: 4"));
        click("Futter");
        clickCell(5, 5, MouseEvent.BUTTON1);
        assertEquals(4, model.getBoard()[5][5].getFood());
        assertEquals(4, statistic(3));
        click("Hindernis");
        clickCell(7, 5, MouseEvent.BUTTON1);
        assertTrue(model.getBoard()[7][5].hasObstacle());
        // The border of a 20x20 map has 20*2 + 18*2 = 76 obstacles; the new one makes 77.
        assertEquals(77, statistic(2));
        dialogs("Hügelgrösse", "x");
        waitFor(() -> shows("Bitte eine Zahl eingeben!"));
        dialogs("Hügelgrösse", "1");
        waitFor(() -> shows("Hügelgrösse ist: 7"));
        click("Neuer Hügel");
        clickCell(10, 10, MouseEvent.BUTTON1);
        waitFor(() -> shows("Neuen Startpunkt gesetzt!"));
        assertTrue(model.isCenter(10, 10));
        // Placing a hill also gives its neighbour (9,10) colour 0.
        assertEquals(0, model.getBoard()[9][10].getColour());
        click("Löschen");
        clickCell(10, 10, MouseEvent.BUTTON1);
        waitFor(() -> shows("Startpunkt gelöscht!"));
        assertFalse(model.isCenter(10, 10));
        // Deleting the hill centre clears its neighbour as well.
        assertNull(model.getBoard()[9][10]);
        clickCell(5, 5, MouseEvent.BUTTON1);
        assertNull(model.getBoard()[5][5]);
        assertEquals(0, statistic(3));
        clickCell(7, 5, MouseEvent.BUTTON3);
        clickCell(7, 5, MouseEvent.BUTTON1);
        assertTrue(model.getBoard()[7][5].hasObstacle());
    }

    @Test
    void anObstacleCountsOnceAndNotOnAHill() {
        newMap(20, 20);
        assertEquals(76, statistic(2));
        click("Futter");
        clickCell(5, 5, MouseEvent.BUTTON1);
        click("Hindernis");
        // An obstacle drawn over food replaces the food, so total food drops to 0.
        clickCell(5, 5, MouseEvent.BUTTON1);
        assertTrue(model.getBoard()[5][5].hasObstacle());
        assertEquals(77, statistic(2));
        assertEquals(0, statistic(3));
        dialogs("Hügelgrösse", "1");
        waitFor(() -> shows("Hügelgrösse ist: 7"));
        click("Neuer Hügel");
        clickCell(10, 10, MouseEvent.BUTTON1);
        waitFor(() -> shows("Neuen Startpunkt gesetzt!"));
        click("Hindernis");
        // Neither the hill centre nor its neighbour (9,10) becomes a counted obstacle.
        clickCell(10, 10, MouseEvent.BUTTON1);
        clickCell(9, 10, MouseEvent.BUTTON1);
        assertEquals(77, statistic(2));
    }

    @Test
    void aClickTakesTheHexagonUnderTheMouseAndNothingBeyondTheMap() {
        newMap(30, 8);
        // The map display is the holder's last child.
        MapDisplay display = (MapDisplay) holder.getComponent(holder.getComponentCount() - 1);
        edt(() -> {
            Point o = display.getOrigin();
            for (int y = 0; y < 8; y++) {
                Point c = display.getCoordinates(0, y);
                // A point three quarters across the cell and half an edge down, on the right side
                // of each hexagon in column 0, must still map to that column in every row.
                Point right = new Point(o.x + c.x + display.getCellWidth() * 3 / 4, o.y + c.y + display.getCellEdge() / 2);
                assertEquals(new Point(0, y), controller.clickedCell(right), "Zeile " + y);
            }
        });
        click("Futter");
        // Row 9 lies below the 8-row map, but the point is inside the holder, so the click still
        // reaches the controller.
        Point below = new Point(display.getOrigin().x + 5, display.getOrigin().y + display.getCoordinates(0, 9).y);
        assertTrue(holder.contains(below));
        edt(() -> holder.dispatchEvent(new MouseEvent(holder, MouseEvent.MOUSE_CLICKED, 0, 0, below.x, below.y, 1, false,
                MouseEvent.BUTTON1)));
        // The food click beyond the map changes no cell: the corner keeps its obstacle and total
        // food stays 0.
        assertTrue(model.getBoard()[0][0].hasObstacle());
        assertEquals(0, statistic(3));
    }

    @Test
    void randomMapWithMoreHillsThanFitIsStillMade() {
        // An 8x8 map asked to hold 9 hills is still created, with fewer hills than asked for.
        dialogs("Zufallskarte", "8", "8", "1", "1", "9", "3");
        waitFor(() -> shows("Neue Map erstellt!"));
        assertTrue(model.getHillCenter().size() < 9);
    }

    @Test
    void zoomAndMoveBoxMoveTheView() {
        newMap(60, 60);
        JSlider zoomer = find(JSlider.class, s -> "zoomer".equals(s.getName()));
        Component map = holder.getComponent(holder.getComponentCount() - 1);
        int width = map.getWidth();
        // Maximum zoom must make the map wider.
        edt(() -> zoomer.setValue(zoomer.getMaximum()));
        assertTrue(map.getWidth() > width);
        MoveBox box = find(MoveBox.class, b -> true);
        Point before = map.getLocation();
        edt(() -> {
            // A press, a drag and a release on the overview box must move the map.
            box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 40, 40, 1, false, MouseEvent.BUTTON1));
            box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_RELEASED, 0, 0, 40, 40, 1, false, MouseEvent.BUTTON1));
        });
        assertNotEquals(before, map.getLocation());
    }

    @Test
    void savedMapLoadsBackWithItsContent() throws Exception {
        newMap(20, 16);
        dialogs("Hügelgrösse", "1");
        click("Neuer Hügel");
        clickCell(10, 8, MouseEvent.BUTTON1);
        dialogs("Futtermenge", "3");
        click("Futter");
        clickCell(4, 4, MouseEvent.BUTTON1);
        click("Hindernis");
        clickCell(6, 4, MouseEvent.BUTTON1);
        // Saving adds ".gmb" to the chosen name, as the load below uses file + ".gmb".
        File file = new File(Files.createTempDirectory("maps").toFile(), "karte");
        click("Speichern");
        choose(file);
        waitFor(() -> shows("Map gespeichert!"));

        // A different map is made first, so the loaded sizes can only come from the file.
        newMap(9, 9);
        click("Laden");
        choose(new File(file + ".gmb"));
        waitFor(() -> shows("Map geladen!"));
        assertEquals(20, model.getBoardSizeX());
        assertEquals(16, model.getBoardSizeY());
        assertEquals(3, model.getBoard()[4][4].getFood());
        assertTrue(model.getBoard()[6][4].hasObstacle());
        assertEquals(1, model.getHillCenter().size());
        Position centre = model.getHillCenter().get(0);
        assertEquals(10, centre.getX());
        assertEquals(8, centre.getY());
        assertEquals(7, model.getAntHillSize());

        // dieselbe Karte im Admin-Fenster des Servers und ein Match darauf
        AdminModel admin = new AdminModel();
        Servers.load(admin, new File(file + ".gmb"));
        // The admin list shows the map's file name, size and player count.
        assertEquals("karte.gmb / (20 x 16) / 1 Spieler", admin.getElementAt(0));
        GameBoard board = admin.boards.get(0);
        assertEquals(3, board.getBoard()[4][4].getFood());
        assertTrue(board.getBoard()[6][4].hasObstacle());
        assertEquals(7, board.getHillSize());
        // Servers.start runs a server for the admin model, and the arena used is the loaded map.
        Arena arena = Servers.arena(Servers.start(admin), "karte.gmb");
        arena.submitTribe("Rot", Servers.tribe("walk", "skip"), new Servers.Result<Object>());
        Servers.Result<Match> match = new Servers.Result<Match>();
        arena.newMatch(new String[] { "Rot" }, match);
        waitFor(() -> match.value != null);
        BoardServerToClient start = match.value.getStartBoard();
        // The hill centre (10,8) and its neighbour (9,8) are homes of tribe 0, and the first ant
        // starts on the centre.
        assertTrue(start.getHome(0, 10, 8));
        assertTrue(start.getHome(0, 9, 8));
        assertEquals("ant0", start.getAntName(10, 8));
    }
}
