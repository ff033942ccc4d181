/*
 * Builds a width by height grid in which only the border entries and cells[2][10] hold Cell
 * objects, while every other entry stays null. cells[2][10] is explicitly set free and given 3
 * food. getHillCenter returns four fixed positions.
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Position;

public class TestCells {
	private int width;
	private int height;
	private Cell[][] cells;

	public TestCells(int width, int height) {
		this.width = width;
		this.height = height;
		this.cells = new Cell[width][height];
		// The four border loops fill cells[0][*], cells[*][0], cells[width-1][*] and
		// cells[*][height-1]. Together with cells[2][10], this needs width of at least 3 and
		// height of at least 11, or an index goes out of range.
		for (int i = 0; i < height; i++) {
			cells[0][i] = new Cell();
		}
		for (int i = 0; i < width; i++) {
			cells[i][0] = new Cell();
		}
		for (int i = 0; i < height; i++) {
			cells[width - 1][i] = new Cell();
		}
		for (int i = 0; i < width; i++) {
			cells[i][height - 1] = new Cell();
		}
		cells[2][10] = new Cell();
		cells[2][10].setObstacle(false);
		cells[2][10].setFood(3);

	}

	/**
	 * These positions are fixed and are not checked against width and height; (40, 40) lies
	 * outside a grid smaller than 41 in either size.
	 */
	public Position[] getHillCenter() {
		Position[] pos = new Position[4];
		pos[0] = new Position(15, 15);
		pos[1] = new Position(30, 20);
		pos[2] = new Position(40, 40);
		pos[3] = new Position(6, 10);
		return pos;
	}

	public Cell[][] getCells() {
		return cells;
	}

}
