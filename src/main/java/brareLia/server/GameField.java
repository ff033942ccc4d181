/*
 * Builds the server's starting board and ant list for a match. The constructor first rebuilds each
 * open cell with the tribe count, then makes sure every hill's cells exist, and only then converts
 * each tribe's client ants and places them. That order matters because placement writes into hill
 * cells without a null check. Tribe i uses hillCenter[i] and colour i.
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.AntClientToServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**Die Klasse GameField koennte auch ServerState genannt werden. Sie enthaelt alle noetigen Spielfeldinformationen
 * wie z.B. eine Liste von Cellen und Ameisen.
 *
 */

public class GameField {
    private Cell[][] cells;
    private List<Ant> antList;

    public GameField(Map<String, AntClientToServer[]> fightTribes,
            String[] tribeNames, Cell[][] cells, int antHillSize,
            Position[] hillCenter) {
    	this.cells = cells;
    	List<Ant> antTribe;
    	antList = new ArrayList<Ant>();
        for (int i=0; i<cells.length; i++){
            for (int j=0; j<cells[0].length; j++){
                if (cells[i][j]!=null && !cells[i][j].hasObstacle()) {
                    // Food and colour are carried over into a fresh Cell whose third argument is
                    // the tribe count. Obstacle cells and null cells stay as they are.
                    cells[i][j] = new Cell(cells[i][j].getFood(), (byte)cells[i][j].getColour(), tribeNames.length);
                }
            }
        }

        for (int i = 0; i < hillCenter.length; i++) {
            setAntsOnHill(hillCenter[i], null, antHillSize, (byte)i, fightTribes.size());
        }
        for (int i=0; i<tribeNames.length; i++){
        	// At most antHillSize ants are taken: a tribe sending 12 ants to a hill of 7 cells
        	// gets 7 placed, and one sending 5 gets all 5.
        	int numberOfConvertingAnts = Math.min(fightTribes.get(tribeNames[i]).length, antHillSize);
        	antTribe = convertAnts(fightTribes.get(tribeNames[i]), numberOfConvertingAnts);
            setAntsOnHill(hillCenter[i], antTribe, antHillSize, (byte)i, fightTribes.size());
            antList.addAll(antTribe);
        }
    }

    public Cell[][] getCells() {
        return cells;
    }

    public List<Ant> getAnts() {
        return antList;
    }

    /** Wandelt die ersten numberOfConvertingAnts Ameisen des Clients in Server-Ameisen um. */
    public List<Ant> convertAnts(AntClientToServer[] ants, int numberOfConvertingAnts) {
        ArrayList<Ant> serverAnts = new ArrayList<Ant>();
        for (int i = 0; i < numberOfConvertingAnts; i++) {
            serverAnts.add(new Ant(ants[i].getBrainSrc(), ants[i].getName(),
                    ants[i].getDirection()));
        }
        return serverAnts;
    }

    /**
     * Walks six-direction rings around hillCenter, using pos and then moving it. Ring r has 6*r
     * cells, starts at the centre shifted r toward lower x, and ends at i == 6*r + lastNewRing.
     * Ring 1 covers i = 1..6 and ring 2 covers i = 7..18, so antHillSize 7 gives the centre plus
     * one ring. Each position used must lie inside cells.
     */
    public void setAntsOnHill(Position hillCenter, List<Ant> ants, int antHillSize, byte colour, int size){
    	// Die Nestfelder bzw. Ameisen werden spiralfoermig, Ring fuer Ring, um das Nestzentrum gelegt.
    	// Ohne Ameisen werden nur die fehlenden Nestzellen angelegt.
    	Position pos = hillCenter;
    	Cell cell;
    	int count = 0;
    	int round = 0;
    	int direction = 2;
    	int lastNewRing = 0;
    	if (ants == null){
    		for (int i=0; i<antHillSize; i++){
    			cell = cells[pos.getX()][pos.getY()];
    			// Existing cells, including ones that already have a colour, are left untouched;
    			// only holes get a new cell in this hill's colour.
    			if (cell == null){
    				cell = new Cell(0, colour, size);
    				cells[pos.getX()][pos.getY()] = cell;
    			}
    			if (i==6*round+lastNewRing){
    	    		round++;
    	    		count = 0;
    	    		direction = 2;
    	    		pos = new Position(hillCenter.getX()-round, hillCenter.getY());
    	    		lastNewRing = i;
    	    	}
    			else{
    	    	if (count < round){
    	    		pos = pos.getNeighbour(direction);
    	    		count++;
    	    	}
    	    	else{
    	    		// Each side of ring r has r steps, after which the walk turns to the next of
    	    		// the six directions, with 5 wrapping to 0.
    	    		direction = (direction+1)%6;
    	    		pos = pos.getNeighbour(direction);
    	    		count = 1;
    	    	}	
    	    	}
    		}
    		return;
    	}
    	for (int i=0; i<ants.size(); i++){
    		cell = cells[pos.getX()][pos.getY()];
    		cell.setAnt(true);
    		cell.setAntColour(colour);
    		ants.get(i).setPosition(pos);
    		ants.get(i).setColour(colour);
    		if (i==6*round+lastNewRing){
    			round++;
    			count = 0;
    			direction = 2;
    			pos = new Position(hillCenter.getX()-round, hillCenter.getY());
    			lastNewRing = i;
    		}
    		else{
    		if (count < round){
    			pos = pos.getNeighbour(direction);
    			count++;
    		}
    		else{
    			direction = (direction+1)%6;
        		pos = pos.getNeighbour(direction);
        		count = 1;
    		}	
    		}
    	}
    }
}
