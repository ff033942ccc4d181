/*
 * Builds a 50 by 50 grid whose border entries hold new Cell objects and whose other entries stay
 * null. The exception is a row of 20 food cells next to the bottom edge. getHillCenter returns a
 * single hill at (6, 40).
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Position;

public class TestCells2 {
	private Cell[][] cells;
	private int food = 5;

	public TestCells2() {
		this.cells = new Cell[50][50];
		//Rand des Feldes mit Felsen belegen
		for (int i = 0; i < 50; i++) {
			cells[0][i] = new Cell();
		}
		for (int i = 0; i < 50; i++) {
			cells[i][0] = new Cell();
		}
		for (int i = 0; i < 50; i++) {
			cells[49][i] = new Cell();
		}
		for (int i = 0; i < 50; i++) {
			cells[i][49] = new Cell();
		}

		for (int i = 0; i < 20; i++) {
			// For i from 0 to 19 this fills cells[5..24][48], the row just inside border row 49.
			// Each of these cells is explicitly set free with 5 food.
			cells[i + 5][48] = new Cell();
			cells[i + 5][48].setObstacle(false);
			cells[i + 5][48].setFood(5);
		}
	}

	public Position[] getHillCenter() {
		Position[] pos = new Position[1];
		pos[0] = new Position(6, 40);
		return pos;
	}

	public Cell[][] getCells() {
		return cells;
	}
}
