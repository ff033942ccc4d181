package brareLia.shared;

import java.io.Serializable;

/**
 * A grid cell. getNeighbour treats the grid as six-sided cells whose rows alternate in horizontal
 * offset.
 */
public class Position implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The coordinates are set only in the constructor.
	 */
	private int x, y;

	/**
	 * Koordinate in x-Richtung
	 * 
	 * @return x
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * Koordinate in y-Richtung
	 * 
	 * @return y
	 */
	public int getY() {
		return this.y;
	}

	/**
	 * Konstruktor
	 * 
	 * @param x
	 *            Koordinate X
	 * @param y
	 *            Koordinate Y
	 */
	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Berechnet Nachbarposition in angegebene Richtung
	 * 
	 * @param richtung
	 *            Richtung in die gemessen werden soll
	 * @return Position des Nachbarfeldes
	 */
	public Position getNeighbour(int richtung) {
		// For odd negative y, y % 2 is -1, which still takes the odd branch, so negative rows keep
		// the same alternation.
		if (this.y % 2 == 0) {
			// Directions 0 and 3 stay in the same row (x - 1, x + 1). Directions 1 and 2 go to row
			// y - 1, and 4 and 5 to row y + 1. For example, from (2,2) direction 1 gives (1,1),
			// but from (2,3) it gives (2,2).
			switch (richtung) {
			case 0:
				return new Position(this.x - 1, this.y);
			case 1:
				return new Position(this.x - 1, this.y - 1);
			case 2:
				return new Position(this.x, this.y - 1);
			case 3:
				return new Position(this.x + 1, this.y);
			case 4:
				return new Position(this.x, this.y + 1);
			case 5:
				return new Position(this.x - 1, this.y + 1);
			// Any direction outside 0 to 5 gives null.
			default:
				return null;
			}
		} else {
			switch (richtung) {
			case 0:
				return new Position(this.x - 1, this.y);
			case 1:
				return new Position(this.x, this.y - 1);
			case 2:
				return new Position(this.x + 1, this.y - 1);
			case 3:
				return new Position(this.x + 1, this.y);
			case 4:
				return new Position(this.x + 1, this.y + 1);
			case 5:
				return new Position(this.x, this.y + 1);
			default:
				return null;
			}
		}
	}

}
