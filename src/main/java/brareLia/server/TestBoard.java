/*
 * Supplies a fixed 50 by 50 test field, four hill centres and three teams of ants for trying out
 * the server. The constructor creates every cell, walls off the outer border, adds a few single
 * obstacles and food piles, and stores the brain program that every created ant receives. Each
 * team method builds a new array of AntClientToServerImpl objects, each with a name, a number and
 * that shared brain source.
 */
package brareLia.server;

import brareLia.client.antEditor.AntClientToServerImpl;
import brareLia.shared.Cell;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.AntClientToServer;

public class TestBoard {
	private int x = 50;
	private int y = 50;
	/**
	 * Field initialisers run in order, so x and y are already 50 when this array is allocated.
	 */
	private Cell[][] cells = new Cell[x][y];
	private String brainSrc;

	public TestBoard() {
		// Every cell exists before any of the setters below touches one.
		for (int i = 0; i < x; i++) {
			for (int j = 0; j < y; j++) {
				cells[i][j] = new Cell();
			}
		}
		// Four passes mark the border: cells[0][*], cells[*][0], cells[x-1][*] and cells[*][y-1].
		// Loops that start at 1 only skip corners an earlier pass already set.
		for (int k = 0; k < y; k++) {
			cells[0][k].setObstacle(true);
		}
		for (int l = 1; l < x; l++) {
			cells[l][0].setObstacle(true);
		}
		for (int m = 1; m < y; m++) {
			cells[x - 1][m].setObstacle(true);
		}
		for (int n = 0; n < x; n++) {
			cells[n][y - 1].setObstacle(true);
		}
		cells[4][8].setObstacle(true);
		cells[14][11].setObstacle(true);
		cells[16][6].setObstacle(true);
		cells[3][3].setObstacle(true);

		// One cell gets 5 food and six cells get 3 each.
		cells[19][18].setFood(5);
		cells[15][1].setFood(3);
		cells[13][4].setFood(3);
		cells[8][9].setFood(3);
		cells[2][2].setFood(3);
		cells[14][9].setFood(3);
		cells[15][15].setFood(3);
		
		 brainSrc = "while (rand-3) do walk";
		 // This second assignment replaces the first, so every ant gets this program: pick up food
		 // on a food cell that is not home, drop it at home, then turn randomly and walk.
		 brainSrc = "lookingForFood = 1;while true do {if (sense(here, food)&& !sense(here,home)) then {pickup; lookingForFood = 0} else skip;if sense(here, home) then {drop; lookingForFood = 1} else skip;t = rand; turn(t);walk}";
	}

	public Cell[][] getTestBoard() {
		return cells;
	}

	public Position[] getHillcenter() {
		// Returns a new array on each call; all four positions lie inside the walls.
		Position[] pos = new Position[4];
		pos[0] = new Position(15, 15);
		pos[1] = new Position(30, 20);
		pos[2] = new Position(40, 40);
		pos[3] = new Position(20, 30);
		return pos;
	}

	public AntClientToServer[] createAntsforTeam1() {
		// The second constructor argument is 2 and 5 for this team, and 2 and 4 for team 2.
		AntClientToServer[] ants = new AntClientToServerImpl[2];
		AntClientToServer ant  = new AntClientToServerImpl("ameise1team1", 2, this.brainSrc );
		ants[0] = ant;
		ants[1] = new AntClientToServerImpl("ameise2team1", 5, this.brainSrc);
		return ants;
	}

	public AntClientToServer[] createAntsforTeam2() {
		AntClientToServer[] ants = new AntClientToServerImpl[2];
		AntClientToServer ant  = new AntClientToServerImpl("ameise1team2", 2, this.brainSrc );
		ants[0] = ant;
		ants[1] = new AntClientToServerImpl("ameise2team2", 4, this.brainSrc);
		return ants;
	}
	
	public AntClientToServer[] createAntsforTeam3() {
		// Team 3 has 19 ants; only the first two get a non-zero second argument, 1 and 4.
		AntClientToServer[] ants = new AntClientToServerImpl[19];
		AntClientToServer ant  = new AntClientToServerImpl("ameise1team3", 1, this.brainSrc );
		ants[0] = ant;
		ants[1] = new AntClientToServerImpl("ameise2team3", 4, this.brainSrc);
		ants[2] = new AntClientToServerImpl("ameise3team3", 0, this.brainSrc);
		ants[3] = new AntClientToServerImpl("ameise4team3", 0, this.brainSrc);
		ants[4] = new AntClientToServerImpl("ameise5team3", 0, this.brainSrc);
		ants[5] = new AntClientToServerImpl("ameise6team3", 0, this.brainSrc);
		ants[6] = new AntClientToServerImpl("ameise7team3", 0, this.brainSrc);
		ants[7] = new AntClientToServerImpl("ameise8team3", 0, this.brainSrc);
		ants[8] = new AntClientToServerImpl("ameise9team3", 0, this.brainSrc);
		ants[9] = new AntClientToServerImpl("ameise10team3", 0, this.brainSrc);
		ants[10] = new AntClientToServerImpl("ameise11team3", 0, this.brainSrc);
		ants[11] = new AntClientToServerImpl("ameise12team3", 0, this.brainSrc);
		ants[12] = new AntClientToServerImpl("ameise13team3", 0, this.brainSrc);
		ants[13] = new AntClientToServerImpl("ameise14team3", 0, this.brainSrc);
		ants[14] = new AntClientToServerImpl("ameise15team3", 0, this.brainSrc);
		ants[15] = new AntClientToServerImpl("ameise16team3", 0, this.brainSrc);
		ants[16] = new AntClientToServerImpl("ameise17team3", 0, this.brainSrc);
		ants[17] = new AntClientToServerImpl("ameise18team3", 0, this.brainSrc);
		ants[18] = new AntClientToServerImpl("ameise19team3", 0, this.brainSrc);
		return ants;
	}

}
