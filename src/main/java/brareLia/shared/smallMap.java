package brareLia.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Ein kleineres Spielfeld
 *
 */
public class smallMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Name;
	private int boardX;
	private int boardY;
	private int hillSize;
	private ArrayList<Position> antHillCenter;
	private ArrayList<Position> obstacles;
	private Map<Position, String> food;
	private int minPlayers;
	private int maxPlayers;
	private boolean moderated;

	private Cell[][] cells;
	/**
	 * Colour given to food cells, so they belong to no colony.
	 */
	private byte noColour = -1;
	private int width;
	private int height;

	/**
	 * 
	 * @param name
	 *            Name des Spielfelds
	 * @param x
	 *            Größe des Spielfelds in x-Richtung/Breite(!)
	 * @param y
	 *            Größe des Spielfelds in y-Richtung/Höhe(!)
	 * @param hills
	 *            Liste der Zentrumspositionen der Ameisenhügel
	 * @param obstacles
	 *            Liste aller Hindernis-Positionen
	 * @param food
	 *            Liste aller Nahrungshaufen mit Positionen und Größen
	 * @param hillSize
	 *            Größe eines Hills
	 */
	public smallMap(String name, int x, int y, ArrayList<Position> hills,
			ArrayList<Position> obstacles, Map<Position, String> food, int hillSize) {
	
		this.Name = name;
		this.boardX = x;
		this.boardY = y;
		this.hillSize = hillSize;

		this.antHillCenter = hills;
		this.obstacles = obstacles;
		this.food = food;
		this.minPlayers = 2;

		// By default one player per hill centre; without a hill list it falls back to 2, the same
		// as minPlayers.
		if (hills != null)
			this.maxPlayers = hills.size();
		else
			this.maxPlayers = 2;
		this.moderated = false;
	}

	/**
	 * Builds a grid indexed [x][y], with x below boardX and y below boardY. Only border cells,
	 * food, obstacles and hill centres get a Cell. Every other entry stays null. Steps run in this
	 * order, so a later step replaces the cell an earlier one put at the same position: a hill
	 * centre wins over an obstacle or food, and food on the border replaces the border cell.
	 */
	public GameBoard decompressBoard() {
		// Reset on each call so a repeated call builds a fresh grid instead of reusing cells from
		// the last one.
		cells = null;
		width = this.boardX;
		height = this.boardY;
		cells = new Cell[width][height];

		// Aussenradn wird initialisiert
		for (int i = 0; i < height; i++) {
			cells[0][i] = new Cell(); // linker Rand
		}
		for (int i = 0; i < width; i++) {
			cells[i][0] = new Cell(); // unterer Rand
		}
		for (int i = 0; i < height; i++) {
			cells[width - 1][i] = new Cell(); // rechter Rand
		}
		for (int i = 0; i < width; i++) {
			cells[i][height - 1] = new Cell(); // oberer Rand
		}

		// Food wird initialisiert
		Set<Position> keySet = food.keySet();
		for (Position key : keySet) {
			// Food amounts are stored as strings; a value that is not a plain integer throws
			// NumberFormatException. A position outside the grid throws
			// ArrayIndexOutOfBoundsException.
			cells[key.getX()][key.getY()] = new Cell(
					Integer.parseInt(food.get(key)), noColour);

		}

		// Hindernisse werden platziert
		for (int i = 0; i < obstacles.size(); i++) {
			cells[obstacles.get(i).getX()][obstacles.get(i).getY()] = new Cell();
			cells[obstacles.get(i).getX()][obstacles.get(i).getY()]
					.setObstacle(true);
		}
		// Ameisenhügel erhalten die Farbe ihres Index
		for (int i = 0; i < antHillCenter.size(); i++) {
			// Hill i gets colour i, so colour matches the index in getCenter(). The cast to byte
			// wraps for indexes above 127, e.g. index 128 becomes -128.
			cells[antHillCenter.get(i).getX()][antHillCenter.get(i).getY()] = new Cell();
			cells[antHillCenter.get(i).getX()][antHillCenter.get(i).getY()]
					.setObstacle(false);
			cells[antHillCenter.get(i).getX()][antHillCenter.get(i).getY()]
					.setColour((byte) i);
		}
		
		return new GameBoard(Name, antHillCenter, cells, hillSize);
	}
	
	public int getHillSize() {
		return hillSize;
	}

	public int getBoardX() {
		return this.boardX;
	}

	public int getBoardY() {
		return this.boardY;
	}

	public String getName() {
		return this.Name;
	}

	public ArrayList<Position> getCenter() {
		return this.antHillCenter;
	}

	public ArrayList<Position> getObstacles() {
		return this.obstacles;
	}

	public Map<Position, String> getFood() {
		return this.food;
	}

	public int getMinPlayers() {
		return this.minPlayers;
	}

	public int getMaxPlayers() {
		return this.maxPlayers;
	}

	public boolean getModerated() {
		return this.moderated;
	}
	
	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}
	
	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	
	public void setModerated(boolean moderated) {
		this.moderated = moderated;
	}
}
