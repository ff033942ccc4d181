/*
 * Replays an ant match for a Swing view by keeping a grid of Cell objects built from a server
 * board snapshot, then applying buffered actions to it one at a time. It also serves as a
 * four-column table of each tribe's color, name, food and ant count, and fires tableChanged
 * whenever those tallies change. Call newMatch first, then setColors, then nextAction repeatedly.
 * setNextRounds fills the idle one of two action buffers, and nextAction waits for that buffer at
 * the end of the active one and then swaps them.
 */
package brareLia.client.viewGame;

import brareLia.client.Constants;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ViewGameModel implements TableModel {

	private static Logger infoLog = Logger.getLogger("clientInfoLog");

	private BoardServerToClient board;
	/**
	 * Indexed [x][y]. A null entry is a free field with no food, home, ant or scent. Obstacle
	 * fields are always non-null.
	 */
	private Cell[][] cells;
	/**
	 * actions01 and actions02 alternate as buffers, and actions points at whichever one is active.
	 * Rows are round offsets modulo ROUNDPUFFER and columns are the actions within that round.
	 */
	private Match.Action[][] actions01;
	private Match.Action[][] actions02;
	private Match.Action[][] actions;
	private boolean actions01Active = true;
	/**
	 * Set by setNextRounds and cleared once nextAction has swapped the new buffer in.
	 */
	private boolean nextActionsNew = false;
	private String[] tribeNames = {};
	private int[] food;
	/**
	 * Total food on all free fields of the last snapshot, used as the base for the drop
	 * thresholds.
	 */
	private int maxFood;
	private int[] ants;
	private Color[] colors;
	private int[] foodOnAnts;
	private int numberOfRounds;
	/**
	 * Round at which the active buffer starts, so (round - jumpToRound) % ROUNDPUFFER selects its
	 * row.
	 */
	private int jumpToRound;
	private int round;
	/**
	 * Index of the next action to replay within the current round's row.
	 */
	private int action;
	/**
	 * -1 means that no event happened.
	 */
	private int event = -1;
	private List<TableModelListener> tableListeners = new LinkedList<>();

	public void addTableModelListener(TableModelListener listener) {

		tableListeners.add(listener);
	}

	public Class<?> getColumnClass(int columnIndex) {

		switch (columnIndex) {
		case 0:
			return Color.class;
		case 1:
			return String.class;
		case 2:
			return Integer.class;
		case 3:
			return Integer.class;
		default:
			return null;
		}
	}

	public int getColumnCount() {

		return 4;
	}

	public String getColumnName(int columnIndex) {

		switch (columnIndex) {
		case 0:
			return "";
		case 1:
			return "Stamm";
		case 2:
			return "Futter";
		case 3:
			return "Ants";
		default:
			return null;
		}
	}

	/**
	 * One row per tribe. Before newMatch the array is empty, so getValueAt is never reached with
	 * null arrays.
	 */
	public int getRowCount() {

		return tribeNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		switch (columnIndex) {
		case 0:
			return colors[rowIndex];
		case 1:
			return tribeNames[rowIndex];
		case 2:
			return food[rowIndex]; // num: color
		case 3:
			return ants[rowIndex]; // num: color
		default:
			return null;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {

		return false;
	}

	public void removeTableModelListener(TableModelListener listener) {

		tableListeners.remove(listener);
	}

	/**
	 * Left empty because isCellEditable rejects every cell.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}

	public void tableChanged() {

		// A whole-table event, so listeners re-read every row.
		TableModelEvent e = new TableModelEvent(this);
		for (TableModelListener l : tableListeners) {

			l.tableChanged(e);
		}
	}

	public void newMatch(BoardServerToClient board, Match.Action[][] actions, String [] tribeNames, int numberOfRounds) {

		this.tribeNames = tribeNames;
		// Color entries stay null until setColors fills them.
		this.colors = new Color[tribeNames.length];
		this.numberOfRounds = numberOfRounds;
		jumpToRound(board, actions, 0);
	}

	/**
	 * Resets all per-tribe tallies and the action index, stores the actions in the active slot,
	 * and rebuilds the whole grid from the snapshot.
	 */
	public void jumpToRound(BoardServerToClient board, Match.Action[][] actions, int round) {

		this.food = new int[tribeNames.length];
		this.ants = new int[tribeNames.length];
		this.foodOnAnts = new int[tribeNames.length];
		this.maxFood = 0;
		this.round = round;
		this.jumpToRound = round;
		this.action = 0;
		this.board = board;
		if (actions01Active) {
			this.actions01 = actions;
			this.actions = actions01;
		} else {
			this.actions02 = actions;
			this.actions = actions02;
		}
		int xSize = board.getXSize();
		int ySize = board.getYSize();
		cells = new Cell[xSize][ySize];
		boolean mayNull;
		int foods;
		int color;
		int antDirection;
		int antColor;
		boolean hasAntFood = false;
		for (int i = 0; i < xSize; i++) {
			for (int j = 0; j < ySize; j++) {
				if (!(board.getObstacle(i, j))) {
					mayNull = true;
					foods = board.getFood(i, j);
					color = -1;
					antDirection = -1;
					antColor = -1;
					hasAntFood = false;
					// The first home colour found claims the field. Its food counts toward that
					// tribe only if the colour index is below the tribe count.
					for (int k = 0; k < board.getNumberOfColours(); k++) {
						if (board.getHome(k, i, j)) {
							color = k;
							if (k<this.food.length) this.food[k] += foods;
							mayNull = false;
							break;
						}
					}
					if (board.getAntDirection(i, j) != null) {
						antDirection = board.getAntDirection(i, j);
						antColor = board.getAntColour(i, j);
						if (board.getAntHasFood(i, j)) {
							hasAntFood = true;
							this.foodOnAnts[antColor]++;
						}
						hasAntFood = board.getAntHasFood(i, j);
						this.ants[antColor]++;
						mayNull = false;
					}
					cells[i][j] = new Cell(false, foods, color, antDirection, antColor, hasAntFood, tribeNames.length);
					for (int l = 0; l < tribeNames.length; l++) {
						for (int m = 0; m < 6; m++) {
							if (board.getScent(l, i, j, m)) {
								cells[i][j].leaveScent(l, m);
								mayNull = false;
							}
						}
					}
					// Free fields that hold nothing end up null, matching the convention
					// nextAction relies on.
					if (foods == 0) {
						if (mayNull) cells[i][j] = null;
					}
					// Food on home fields is included, so maxFood is the whole food on the board.
					this.maxFood += foods;
				} else {
					cells[i][j] = new Cell(true, -1, -1, -1, -1, false, tribeNames.length);
				}
			}
		}
		tableChanged();
	}

	public void setNextRounds(Match.Action[][] actions) {

		// Writes into the inactive slot so the buffer currently being replayed is not replaced.
		if (actions01Active) {
			actions02 = actions;
		} else {
			actions01 = actions;
		}
		this.nextActionsNew = true;
		infoLog.info("Die n\ufffdchsten 10000 Runden wurden im Hintergrund geladen!");
	}

	public void setColors(int [] colors) {
		
		// Only the first colors.length entries of the argument are read, each taken as an RGB
		// value.
		for (int i=0; i<this.colors.length; i++) {
			
			this.colors[i] = new Color(colors[i]);
		}
		tableChanged();
	}
	
	public Cell[][] getCells() {

		return cells;
	}

	public int getRound() {

		return round;
	}

	public int getRoundsLeft() {

		return numberOfRounds - round;
	}

	public int getNumberOfRounds() {

		return numberOfRounds;
	}

	/**
	 * Applies one action and returns what to redraw. The result is null if nothing changed, {x,y}
	 * for most kinds, {x,y,toX,toY} for a completed walk, and {x,y,-1} for a death.
	 */
	public int[] nextAction() {

		int[] coordinates = null;
		// Read before the round check, so a row must exist even after the last round.
		int actionsLength = actions[(round-jumpToRound)%Constants.ROUNDPUFFER].length;
		if ((round < numberOfRounds) && (actionsLength != 0)) {
			coordinates = new int[2];
			Match.Action action = actions[(round-jumpToRound)%Constants.ROUNDPUFFER][this.action];

			if (action != null) {
				coordinates[0] = action.x;
				coordinates[1] = action.y;
				int param = action.param;
				// Cleared for every non-null action, so getEvent only reports the latest one.
				event = -1; //"-1" bedeutet, dass nichts passiert ist
				switch (action.kind) {
				case None:

					coordinates = null;
					break;
				case Drop:
					if (cells[coordinates[0]][coordinates[1]].dropFood()) setDropEvent(coordinates[0], coordinates[1]);
					break;
				case LeaveScent:
					int antColorL = cells[coordinates[0]][coordinates[1]].getAntColor();
					cells[coordinates[0]][coordinates[1]].leaveScent(antColorL, param);
					break;
				case ClearScent:
					int antColorC = cells[coordinates[0]][coordinates[1]].getAntColor();
					cells[coordinates[0]][coordinates[1]].clearScent(antColorC, param);
					break;
				case Walk:
					int direction = cells[coordinates[0]][coordinates[1]].getAntDirection();
					Position pos = new Position(coordinates[0], coordinates[1]);
					Position stepPos = pos.getNeighbour(direction);
					int[] walkCoordinates = new int[4];
					walkCoordinates[0] = coordinates[0];
					walkCoordinates[1] = coordinates[1];
					walkCoordinates[2] = stepPos.getX();
					walkCoordinates[3] = stepPos.getY();
					// The ant moves only onto an empty field or a free field without an ant.
					// Otherwise coordinates stay {x,y} and nothing changes.
					if ((cells[walkCoordinates[2]][walkCoordinates[3]] == null) || ((!cells[walkCoordinates[2]][walkCoordinates[3]].hasObstacle()) && (cells[walkCoordinates[2]][walkCoordinates[3]].getAntDirection() == -1))) {
						coordinates = walkCoordinates;
						boolean hasAntFood = cells[coordinates[0]][coordinates[1]].hasAntFood();
						int antColor = cells[coordinates[0]][coordinates[1]].getAntColor();

						// A vacated field with no food, home or scent returns to null.
						if ((cells[coordinates[0]][coordinates[1]].getFood() == 0)
								&& (cells[coordinates[0]][coordinates[1]].getColor() == -1)
								&& (!cells[coordinates[0]][coordinates[1]].hasScent())) {

							cells[coordinates[0]][coordinates[1]] = null;
						} else {

							cells[coordinates[0]][coordinates[1]].setAntDirection(-1);
							cells[coordinates[0]][coordinates[1]].setAntColor(-1);
						}

						// An empty target gets a fresh cell with no food that carries the ant.
						if (cells[coordinates[2]][coordinates[3]] == null) {
							cells[coordinates[2]][coordinates[3]] = new Cell(false, 0, -1, direction, antColor, hasAntFood, tribeNames.length);
						} else {
							cells[coordinates[2]][coordinates[3]].setAntDirection(direction);
							cells[coordinates[2]][coordinates[3]].setAntColor(antColor);
							cells[coordinates[2]][coordinates[3]].setAntFood(hasAntFood);
						}
					}
					break;

				case Turn:
					cells[coordinates[0]][coordinates[1]].setAntDirection(param);
					break;
				case Pickup:
					if (cells[coordinates[0]][coordinates[1]].pickupFood()) setPickupEvent(coordinates[0], coordinates[1]);
					break;
				case Die:
					this.ants[cells[coordinates[0]][coordinates[1]].getAntColor()]--;

					if ((cells[coordinates[0]][coordinates[1]].getFood() == 0)
							&& (cells[coordinates[0]][coordinates[1]].getColor() == -1)
							&& (!cells[coordinates[0]][coordinates[1]].hasScent())) {

						cells[coordinates[0]][coordinates[1]] = null;
					} else {

						cells[coordinates[0]][coordinates[1]].setAntDirection(-1);
						cells[coordinates[0]][coordinates[1]].setAntColor(-1);
					}
					int[] dieCoordinates = new int[3];
					dieCoordinates[0] = coordinates[0];
					dieCoordinates[1] = coordinates[1];
					dieCoordinates[2] = -1;
					coordinates = dieCoordinates;
					break;
				}
			}

		}
		// An empty row still counts as a whole round, because action stays 0.
		if (actionsLength == 0) {

			this.action = 0;
		} else this.action = (this.action + 1) % actionsLength;
		if (this.action == 0) {

			// After the last action in the last row of a buffer, when more rounds remain, this
			// polls every 500 ms until setNextRounds has delivered and then flips the active
			// buffer.
			if ((((round-jumpToRound)%Constants.ROUNDPUFFER) == Constants.ROUNDPUFFER - 1) && (round < numberOfRounds-1)) {

				while (!nextActionsNew) {

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {

						infoLog.info("ViewGameModel: Vorheriges Spiel wurde beendet!");
						// Returns null without advancing the round.
						return null;
					}
				}
				if (actions01Active) {

					this.actions = actions02;
					actions01Active = false;
				} else {

					this.actions = actions01;
					actions01Active = true;
				}
				nextActionsNew = false;
			}
			round++;
		}
		return coordinates;
	}

	/**
	 * Setzt das entsprechende Event, falls der Stamm, der das Futter den Ameisen abnimmt, den anderen besiegt hat oder das andere Volk gut vorankommt.
	 */
	public void setPickupEvent(int x, int y) {
		
		// Picking up from a home field lowers that tribe's stored food. The thresholds use integer
		// division: with 7 ants and a percentage of 50, 7*50/100 = 3 carriers trigger
		// MONSTERPICKUP.
		Cell cell = cells[x][y];			
			if (cell.getColor()>=0) food[cell.getColor()]--;
			foodOnAnts[cell.getAntColor()]++;
			// A steal takes precedence over the carrier threshold.
			if (cell.isAntOnFoeTribe()) this.event = Constants.STEAL;
			else if (foodOnAnts[cell.getAntColor()] >= this.ants[cell.getAntColor()]*Constants.MONSTERPICKUPCOUNT/100) this.event = Constants.MONSTERPICKUP;
		tableChanged();
	}
	
	/**
	 * Setzt das entsprechende Event, wenn der Futterstand des Stammes, der das Futter ablegt, 25, 50, 75 oder 100% bzw. 5, 10 oder 15% des gesamten Futters erreicht.
	 */
	public void setDropEvent(int x, int y) {
		
		// Only drops on a home field raise a tribe's food. Because the checks use equality, only
		// the drop that lands exactly on a threshold fires an event; for example, with maxFood 400
		// and a percentage of 25, food must become exactly 100.
		int color = cells[x][y].getColor();
		if(color>=0){  
			food[color]++;
			if (!cells[x][y].isAntOnFoeTribe() && cells[x][y].getColor()!= -1){
				if(food[color] == maxFood*Constants.GODLIKECOUNT/100 || food[color] == maxFood*Constants.GODLIKECOUNT*2/100 || food[color] == maxFood*Constants.GODLIKECOUNT*3/100 || food[color] == maxFood*Constants.GODLIKECOUNT*4/100)   this.event = Constants.GODLIKE;
				else if(food[color] == maxFood*Constants.MONSTERDROPCOUNT/100) this.event = Constants.MONSTERDROP;
				else if(food[color] == maxFood*Constants.MONSTERDROPCOUNT*2/100) this.event = Constants.MONSTERDROP;
				else if(food[color] == maxFood*Constants.ULTRADROPCOUNT/100) this.event = Constants.ULTRADROP;
			}
		}
		// The carried count drops on every drop, whether or not the field is a home.
		foodOnAnts[cells[x][y].getAntColor()]--;
		tableChanged();
	}
	
	/**
	 * Fragt ab, ob ein entsprechendes Event, auf das reagiert werden sollte, passiert ist
	 */
	public int getEvent() {
		
		// Keeps its value until the next non-null action resets it.
		return this.event;
	}

	public String getWinnerTribeName () {

		// Ties go to the lowest index because the comparison is strict. Needs food, so jumpToRound
		// must have run.
		int winnerIndex = 0;
		for (int i = 0; i < food.length; i++) {
			if (this.food[i] > this.food[winnerIndex]) winnerIndex = i;
		}
		return tribeNames[winnerIndex];
	}
	public Color getWinnerColor () {

		int winnerIndex = 0;
		for (int i = 0; i < food.length; i++) {
			if (this.food[i] > this.food[winnerIndex]) winnerIndex = i;
		}
		return colors[winnerIndex];
	}
	public int getWinnerFood () {

		int winnerIndex = 0;
		for (int i = 0; i < food.length; i++) {
			if (this.food[i] > this.food[winnerIndex]) winnerIndex = i;
		}
		return food[winnerIndex];
	}
	public int getTribeNamesLength () {

		return this.tribeNames.length;
	}
	public String[] getTribeNames () {

		return this.tribeNames;
	}
	public int getNumberOfColours() {
		
		// Taken from the board, so it can differ from the tribe count.
		return this.board.getNumberOfColours();
	}

}
