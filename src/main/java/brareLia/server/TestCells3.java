/*
 * Builds a 50 by 50 test grid from explicit Cell objects: the border, several food patches and
 * five rectangular blocks of plain cells. Each food cell is explicitly set free and given
 * this.food. The blocks form rocks and a barricade, and every entry that none of these steps touch
 * stays null. getHillCenter returns two hill positions.
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Position;

public class TestCells3 {

	private Cell[][] cells;
	/**
	 * The amount each food cell in this grid receives.
	 */
	private int food = 5;

	public TestCells3() {
		this.cells = new Cell[50][50];
		// Rand des Feldes mit Felsen belegen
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

		// x, y
		// von 17 - 19 und 5 - 6
		cells[17][5] = new Cell();
		cells[17][5].setObstacle(false);
		cells[17][5].setFood(this.food);
		cells[18][5] = new Cell();
		cells[18][5].setObstacle(false);
		cells[18][5].setFood(this.food);
		cells[19][5] = new Cell();
		cells[19][5].setObstacle(false);
		cells[19][5].setFood(this.food);
		cells[17][6] = new Cell();
		cells[17][6].setObstacle(false);
		cells[17][6].setFood(this.food);
		cells[18][6] = new Cell();
		cells[18][6].setObstacle(false);
		cells[18][6].setFood(this.food);
		cells[19][6] = new Cell();
		cells[19][6].setObstacle(false);
		cells[19][6].setFood(this.food);
		
		// von 16 - 18 und 7 - 8
		cells[16][7] = new Cell();
		cells[16][7].setObstacle(false);
		cells[16][7].setFood(this.food);
		cells[17][7] = new Cell();
		cells[17][7].setObstacle(false);
		cells[17][7].setFood(this.food);
		cells[18][7] = new Cell();
		cells[18][7].setObstacle(false);
		cells[18][7].setFood(this.food);
		cells[16][8] = new Cell();
		cells[16][8].setObstacle(false);
		cells[16][8].setFood(this.food);
		cells[17][8] = new Cell();
		cells[17][8].setObstacle(false);
		cells[17][8].setFood(this.food);
		cells[18][8] = new Cell();
		cells[18][8].setObstacle(false);
		cells[18][8].setFood(this.food);

		// Futternester am Rand von 34 - 38 und 45 - 47
		for (int i = 35; i < 39; i++) {
			for (int j = 45; j < 47; j++) {
				cells[i][j] = new Cell();
				cells[i][j].setObstacle(false);
				cells[i][j].setFood(this.food);
			}
		}
		for (int i = 34; i < 38; i++) {
			for (int j = 47; j < 48; j++) {
				cells[i][j] = new Cell();
				cells[i][j].setObstacle(false);
				cells[i][j].setFood(this.food);
			}
		}
		
		// von 40 - 42 und 16 - 17
		cells[40][16] = new Cell();
		cells[40][16].setObstacle(false);
		cells[40][16].setFood(this.food);
		cells[41][16] = new Cell();
		cells[41][16].setObstacle(false);
		cells[41][16].setFood(this.food);
		cells[42][16] = new Cell();
		cells[42][16].setObstacle(false);
		cells[42][16].setFood(this.food);
		cells[40][17] = new Cell();
		cells[40][17].setObstacle(false);
		cells[40][17].setFood(this.food);
		cells[41][17] = new Cell();
		cells[41][17].setObstacle(false);
		cells[41][17].setFood(this.food);
		cells[42][17] = new Cell();
		cells[42][17].setObstacle(false);
		cells[42][17].setFood(this.food);
		
		// von 41 - 43 und 18 - 19
		cells[41][18] = new Cell();
		cells[41][18].setObstacle(false);
		cells[41][18].setFood(this.food);
		cells[42][18] = new Cell();
		cells[42][18].setObstacle(false);
		cells[42][18].setFood(this.food);
		cells[43][18] = new Cell();
		cells[43][18].setObstacle(false);
		cells[43][18].setFood(this.food);
		cells[41][19] = new Cell();
		cells[41][19].setObstacle(false);
		cells[41][19].setFood(this.food);
		cells[42][19] = new Cell();
		cells[42][19].setObstacle(false);
		cells[42][19].setFood(this.food);
		cells[43][19] = new Cell();
		cells[43][19].setObstacle(false);
		cells[43][19].setFood(this.food);
		
		// 4 unterschiedliche zusammenhängende Felsen
		//Fels 1
		for (int i = 13; i < 15; i++) {
			for (int j = 10; j < 20; j++) {
				cells[j][i] = new Cell();
			}
		}
		//Fels 2
		for (int i = 20; i < 30; i++) {
			for (int j = 18; j < 20; j++) {
				cells[j][i] = new Cell();
			}
		}
		//Fels 3
		for (int i = 35; i < 42; i++) {
			for (int j = 33; j < 37; j++) {
				cells[j][i] = new Cell();
			}
		}
		//Fels 4
		for (int i = 18; i < 22; i++) {
			for (int j = 32; j < 39; j++) {
				cells[j][i] = new Cell();
			}
		}
		
		//Verstopfte Barrikade
		for (int i = 38; i < 45; i++) {
			for (int j = 7; j < 10; j++) {
				cells[j][i] = new Cell();
			}
		}
	}
	
	public Position[] getHillCenter() {
		// Two hills, at (6, 20) and (15, 35), neither of them inside a rock block.
		Position[] pos = new Position[2];
		pos[0] = new Position(6, 20);
		pos[1] = new Position(15, 35);
		return pos;
	}

	public Cell[][] getCells() {
		return cells;
	}
}
