/*
 * Answers per-cell board questions for a client from a grid of Cell objects and from where the
 * ants stood when it was built. The constructor keeps the grid as given and indexes every non-null
 * ant under an "x.y" string key. Cell questions read the grid, and ant questions look up that map.
 * Each coordinate query first checks x against the first array dimension and y against the length
 * of row 0, and throws IndexOutOfBoundsException outside them. A null cell then reads as empty: no
 * obstacle, no home, zero food and no scent.
 */
package brareLia.server;

import brareLia.shared.Cell;

import de.pritatia.SEP0809.Communication.BoardServerToClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**BoardServerToClientImpl ist eine Klasse, die das BoardServerToClient-Interface implementiert.
 */
public class BoardServerToClientImpl implements BoardServerToClient,
        Serializable {
    /**
     * Indexed [x][y]. Every y bound is taken from row 0, so all rows are taken to be as long as
     * the first.
     */
    private Cell[][] cell;
    private int numberOfColours;
    /**
     * Keys join x and y with a dot, so an ant at (3, 12) is stored under "3.12". The dot keeps (3,
     * 12) and (31, 2) apart.
     */
    private Map<String, Ant> antPositions;

    /**
     * The BoardServerToClient from the servers, contains all the informations
     * the player need, to make his moves
     * */
    public BoardServerToClientImpl(Cell[][] cells, List<Ant> list,
            int numberOfColours) {

    	this.cell = cells;
        this.numberOfColours = numberOfColours;
        // The map is filled only here, so it holds each ant's position at construction. Null list
        // entries are skipped, and if two ants share a position, the later one in the list
        // replaces the earlier.
        antPositions = new HashMap<String, Ant>(list.size());
        for (int i = 0; i < list.size(); i++) {
            Ant ant = list.get(i);
            if (ant!=null){
            	String pos = ant.getPosition().getX() + "."
                    + ant.getPosition().getY();
            	antPositions.put(pos, ant);
            }
        }
    }

    @Override
    public int getXSize() {
        return cell.length;
    }

    @Override
    public int getYSize() {
        // Needs at least one row, since an empty grid makes cell[0] throw
        // ArrayIndexOutOfBoundsException.
        return cell[0].length;
    }

    @Override
    public boolean getObstacle(int x, int y) throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else {
            if (cell[x][y] == null) {
                return false;
            }
            return cell[x][y].hasObstacle();
        }
    }

    @Override
    public int getNumberOfColours() {
        return numberOfColours;
    }

    @Override
    public boolean getHome(int colour, int x, int y)
            throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else if (colour < 0 || colour >= this.numberOfColours) {
            throw new IndexOutOfBoundsException(
                    "Farbe nicht im angegebenen Bereich");
        } else {
            // A cell is home for a colour exactly when its stored colour equals it; a missing cell
            // is nobody's home.
            if (cell[x][y] == null) {
                return false;
            } else if (cell[x][y].getColour() == colour) { // Farbe des
                                                           // Nestes ist gleich
                                                           // der Anfrage
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int getFood(int x, int y) throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else {
            if (cell[x][y] == null) {
                return 0;
            }
            return cell[x][y].getFood();
        }
    }

    @Override
    public String getAntName(int x, int y) throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else {
            // Returns null, not an exception, when no ant started on this cell. The key is rebuilt
            // from the arguments the same way the constructor built it.
            if (antPositions.get(x+"."+y) != null) {
                return antPositions.get(x + "." + y).getName();
            } else {
                return null;
            }
        }
    }

    @Override
    public Integer getAntDirection(int x, int y)
            throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else {
            if (antPositions.get(x+"."+y) != null) {
                // The boxed return type lets null stand for a cell without an ant.
                return antPositions.get(x + "." + y).getDirection();
            } else {
                return null;
            }
        }

    }

    @Override
    public Integer getAntColour(int x, int y) throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else {
            if (antPositions.get(x+"."+y) != null) {
                return antPositions.get(x + "." + y).getColour();
            } else {
                return null;
            }
        }
    }

    @Override
    public Boolean getAntHasFood(int x, int y)
            throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else {
            // One lookup serves both the null test and the food test. The result is null for an
            // empty cell, otherwise the ant's food flag.
            Ant ant = antPositions.get(x + "." + y);
            if (ant == null) {
                return null;
            } else if (ant.hasFood()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean getScent(int colour, int x, int y, int scentNumber)
            throws IndexOutOfBoundsException {
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) {
            throw new IndexOutOfBoundsException(
                    "Koordinate liegt nicht im Spielbereich");
        } else if (cell[x][y] != null && cell[x][y].hasScent(colour, scentNumber)) {
            return true;
        }
        // Reached for a missing cell or one without that scent. Only the coordinates are checked
        // here; colour and scentNumber go straight to Cell.hasScent.
        return false;
    }

}
