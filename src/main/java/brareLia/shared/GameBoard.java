package brareLia.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Game Board :
 * the game board holds the whole information about a map on which a simulation can be run.
 * 
 */
public class GameBoard implements Serializable {

	/**
	 * generated serial UID
	 */
	private static final long serialVersionUID = 1L;
	/**name of the game board*/
	private String boardName;
	/**2D field of cells*/
	private Cell[][] board;
	/**max Players which can participate at this board*/
	private int maxPlayers;
	/**min Players which have to be on a board for game to even be allowed to start*/
	private int minPlayers;
	/**number of rounds that the game runs until there is a winner*/
	private int numberRounds;
	
	/**
	 * name of the board used for the compression
	 */
	private String Name;
	/**
	 * X size of the board
	 */
	private int boardX;
	/**
	 * Y size of the board
	 */
	private int boardY;

	/**
	 * int associated with the board size of an anthill
	 */
	private int hillSize;
	/**
	 * obstacle array for the compression
	 */
	private ArrayList<Position> obstacles;
	
	/**
	 * contains the positions of all cells with food and their food amount, for the compression
	 */
	private Map<Position,String> food;
	/**
	 * a List with the center of each ant hill , the array is derived from that
	 */
	private ArrayList<Position> antHillCenter;
	/**
	 * one antHill Center for each tribe on this map
	 */
	public Position[] antHillCenterArray;
	
	public int listSize;

	/** class constructor :
	 * constructs a GameBoard with its name, the ant hill centers, the cells and the ant hill size
	 * 
	 */
	public GameBoard(String name,ArrayList<Position> hill,Cell[][]cells,int hillSize)
	{
		// default board criteria
		this.boardName=name;
		
		this.antHillCenter=hill;
		this.board=cells;
		
		this.hillSize=hillSize;
			
		// Must come after antHillCenter is set, because getMaxTribes reads it.
		this.maxPlayers=this.getMaxTribes();
		
		this.minPlayers=1;
		this.numberRounds=100000;
		
		// The array is filled from the list once, so later changes to the list do not show up in
		// it.
		this.antHillCenterArray=new Position[hill.size()];
		this.antHillCenterArray=hill.toArray(antHillCenterArray);
	}
	
	public void setBoardName(String n) {
		this.boardName=n;
	}
	/**
	 * @return returns an Precompiled array with the center of each ant hill
	 */
	public Position[] getAntHillCenterArray()
	{
		return this.antHillCenterArray;
	}
	
	/**
	 * @return returns the max number of participatig tribes
	 */
	public int getMaxTribes()
	{
		return this.antHillCenter.size();
	}
	
	public void setMinPlayers(int newmin)
	{
		this.minPlayers=newmin;
	}
	
	public void setMaxPlayers(int newmax)
	{
		this.maxPlayers=newmax;
	}
	
	public void setNumberRounds(int newrounds)
	{
		this.numberRounds=newrounds;
	}
	
	public int getHillSize()
	{
		return this.hillSize;
	}
	
	public int getMinPlayers()
	{
		return this.minPlayers;
	}
	
	public int getMaxPlayers()
	{
		return this.maxPlayers;
	}
	
	public int getNumberRounds()
	{
		return this.numberRounds;
	}
	
	public ArrayList<Position> getAntHillCenter()
	{
		return this.antHillCenter;
	}
	
	public Cell[][] getBoard()
	{
		return this.board;
	}
	

	
	public String getBoardName()
	{
		return this.boardName;
	}
	
	public int getX()
	{
		// X is the first array index and Y the second.
		return this.board.length;
	}
	
	public int getY()
	{
		// Assumes at least one row; an empty board throws here.
		return this.board[0].length;
	}

	public smallMap compressBoard()
	{
		
			// Every call reassigns these fields and rebuilds the obstacle and food collections
			// from the current cells.
			this.Name=this.getBoardName();

			//define size
			boardX=board.length;
			// Assumes every row has the length of row 0.
			boardY=board[0].length;

			this.obstacles=new ArrayList<Position>();
			this.food=new HashMap<Position,String>();
		
			//walk over all  cells
			for (int x=0; x<boardX;x++)
			{
				for (int y=0;y<boardY; y++)
				{
					
					// Null cells are recorded neither as obstacles nor as food.
					if(board[x][y]!= null)
					{
					
						//has an obstacle -> add to obstacle list
						if(board[x][y].hasObstacle())
						{
							obstacles.add(new Position(x,y));
						}
	
						//has food -> store the amount for this position
						if(board[x][y].getFood()>0)
						{
							// Only positive amounts are stored, as decimal text; for example, 12
							// food is stored as "12".
							this.food.put(new Position(x,y), Integer.toString(board[x][y].getFood()));
						}
						
						
					}

				}
			}

			return new smallMap(Name,boardX,boardY,antHillCenter,obstacles,food,hillSize);
	}

}
