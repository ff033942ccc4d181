package brareLia.shared;

import java.awt.Polygon;
import java.io.Serializable;

/**
 * Class defines a Cell.
 * <p>
 * A Cell can be a 'normal' cell with food or just an empty cell displaying an Obstacle.<br>
 * A 'normal' cell can hold an Ant, any food amount and one scent byte for each tribe.<br>
 * An obstacle cell has no scents, no food and no area colour (-1).
 *
 */
public class Cell implements Cloneable , Serializable{
	private static final long serialVersionUID = 1L;
	/** Defines if the Cell holds an obstacle */
	private boolean hasObstacle;
	/** Defines if the Cell holds an Ant */ 
	private boolean hasAnt;
	/** tells if ant has food **/
	private boolean hasAntWithFood;
	/** amount of food in this cell */
	private int food;
	/** colour of the ant hill area this cell belongs to, -1 if it is not part of an ant hill */ 
	private byte colour;
	/** one scent byte for each tribe, each bit is one scent flag; null if the cell has no scent area */
	private Byte[] scents;
	/** colour of the ant currently in this cell, -1 if there is none */
	private byte antColour;
	
	/** optional every cell can be part of a polygon*/
	private Polygon polygon;
	
	/**
	 * this method enables the cloning of a cell
	 */
	public Cell clone( )throws CloneNotSupportedException 
	{
		// Obstacle cells copy to a fresh default cell, which is itself an obstacle; food, ant and
		// colour are not carried over.
		if(this.hasObstacle)
		{
			//an obstacle is the default cell
			return new Cell();
		}
		else
		{
			if(this.scents==null)
			{
				Cell copy=new Cell();
				copy.setAnt(hasAnt);
				copy.setAntColour(antColour);
				// Needed because the no-argument constructor makes an obstacle; here hasObstacle
				// is false, so this turns the copy into a normal cell.
				copy.setObstacle(hasObstacle);
				copy.setAntwithFood(hasAntWithFood);
				copy.setFood(food);			
				copy.setColour(colour);
				return copy;
				
			}
			else
			{
				System.out.println("Zelle hat schon Scents!");
				// The polygon is not copied in either branch, so clones always have no polygon.
				Cell copy=new Cell(this.food,this.colour,this.scents.length);
				copy.setAnt(hasAnt);
				copy.setAntColour(antColour);
				copy.setObstacle(hasObstacle);
				copy.setAntwithFood(hasAntWithFood);
				// Replaces the empty array from the constructor; Byte values are immutable, so
				// changing scents on the copy leaves the original unchanged.
				copy.scents=this.scents.clone();
				return copy;
			}
		}	
	}

	/**
	 * The default cell is an obstacle with no scent array, so scent queries on it return false.
	 */
	public Cell()
	{
		this.hasObstacle=true;
		this.hasAnt=false;
		this.hasAntWithFood=false;
		this.antColour=-1;
		this.food=0;
		this.colour=-1;
		this.hasAnt=false;
		this.polygon=null;
	}
	/**
	 * creates a standard cell with a food of 0, without an ant and without area colour,
	 * belonging to the given polygon
	 */
	public Cell(Polygon polygon)
	{	
		this.hasObstacle=false;
		this.hasAnt=false;
		this.hasAntWithFood=false;
		this.antColour=-1;
		this.food=0;
		this.colour=-1;
		this.hasAnt=false;
		this.polygon=polygon;
	}

	/**
	 * creates a standard cell with an area, without a polygon,
	 * and a scent byte for each of the given number of tribes
	 */
	public Cell(int startfood,byte areabyte, int tribenumber)
	{
		this.hasObstacle=false;
		this.hasAnt=false;
		this.hasAntWithFood=false;
		this.antColour=-1;
		this.food=startfood;
		this.colour=areabyte;
		this.scents=new Byte[tribenumber];

	}	

	/**
	 * Leaves scents and polygon null and the ant flags false, so this cell has no scent area.
	 */
	public Cell(int startfood,byte areabyte)
	{
		this.hasObstacle=false;
		this.antColour=-1;
		this.food=startfood;
		this.colour=areabyte;

	}

	public void  setPolygon(Polygon newPolygon)
	{
		this.polygon=newPolygon;
	}

	public Polygon  getPolygon()
	{
		return this.polygon;
	}

	public boolean hasPolygon()
	{
		if(this.polygon!=null)
		{
			return true;
		}
		else
			return false;
	}

	public void setFood(int food)
	{
		this.food=food;		
	}

	public int getFood()
	{
		return this.food;
	}

	public void setColour(byte newColour)
	{
		this.colour=newColour;		
	}
	
	/**
	 * Widened from byte, so the "no area" value -1 stays -1.
	 */
	public int getColour()
	{
		return this.colour;
	}

	public void increaseFood()
	{
		this.food++;
	}

	public void decreaseFood()
	{
		this.food--;
	}

	public boolean hasObstacle()
	{
		return this.hasObstacle;
	}

	public void setObstacle(boolean obstacle)
	{
		this.hasObstacle=obstacle;
	}

	public boolean hasAnt()
	{
		return this.hasAnt;
	}

	public void setAnt(boolean ant)
	{
		this.hasAnt=ant;
	}

	/**
	 * searches if one 'foe' tribe has at least one scent deposed
	 * 
	 * @return true if at least one 'foe' scent exists
	 * @param tribecolour tribe which searches, its own scents are ignored
	 */
	public boolean hasFoeScent(int tribecolour)
	{
		if(scents==null)
		{
			return false;//cell has no 'scent'-area
		}

		// Null entries and the caller's own index are skipped. Example: scents {0, null, 4} with
		// tribe 0 gives true through index 2.
		for (int i=0;i<scents.length;i++)
		{
			//searches in every tribescent-field, except its own
			if(scents[i]!=null)
			{
				if(i!=tribecolour)
				{
					if(scents[i]!=0)
					{
						return true;
					}				
				}
			}
		}	

		return false;
	}
	/***
	 * searches all scent bytes of this cell
	 * @return true if at least one tribe has a scent byte on this cell
	 * 
	 */
	public boolean hasScents()
	{
		if(scents==null)
		{
			return false;//cell has no 'scent'-area
		}
		for (int i=0;i<scents.length;i++)
		{
			// A byte whose bits were all cleared is still non-null, so it still counts here.
			if(scents[i]!=null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @param tribeColour the colour number of the tribe whose scent should be detected
	 * @param stelle the number of the bit which should be tested
	 * @return true if the ant of the corresponding colour has left a scent in this area
	 */
	public boolean hasScent(int tribeColour,int stelle)
	{
		if(scents==null)
		{
			return false;//cell has no 'scent'-area
		}

		// tribeColour must be a valid index into scents; -1 or a value past the tribe count
		// throws.
		if(scents[tribeColour]==null)
		{
			return false;//'corresponding tribeScentbyte' has no flag deposed
		}


		// For example, stelle 3 gives mask 8. Only bits 0 to 7 can be set in the byte.
		int mask=1<<stelle;//all bits 0 except the tested one

		if((scents[tribeColour] & mask)==0)
		{
			return false;
		}
		return true;
	}


	public int antColour()
	{
		return this.antColour;
	}

	public void setAntColour(byte antColour)
	{
		this.antColour=antColour;
	}

	public boolean hasAntwithFood()
	{
		return this.hasAntWithFood;
	}

	public void setAntwithFood(boolean antwithfood)
	{
		this.hasAntWithFood=antwithfood;
	}

	/**
	 * clears one scent bit of a tribe
	 * @param colourtribes colour of the tribe whose scent should be cleared
	 * @param bit number of the bit which should be cleared
	 * @return false if the tribe has no scent byte on this cell
	 */
	public boolean clearScent(int colourtribes,byte bit)
	{
		// Unlike hasScent, this does not check for a missing scent array, so it must only be
		// called on cells built with a tribe count.
		if (this.scents[colourtribes]==null) 
		{
			return false;
		}
		else
		{
			byte mask=1;
			mask=(byte) (mask<<bit);
			// For example, bit 2 gives mask 00000100, inverted to 11111011, which clears only that
			// bit.
			mask=(byte) (~(mask));

			// The byte stays non-null even when every bit becomes zero.
			this.scents[colourtribes]=(byte) (this.scents[colourtribes]&mask);

			return true;
		}		
	}

	/**
	 * could leave scent on selected bit for a special tribe
	 * @return true if the selected bit was free and is now set, false if a scent is already dropped
	 * @param colour indicates which tribe wants to deposit a scent
	 * @param bit number of the bit where in the byte the function should save the scent
	 */
	public boolean leaveScent(int colour,byte bit)
	{	
		// The first scent of a tribe creates its byte; as in clearScent, scents must not be null.
		if(this.scents[colour]==null)
		{
			this.scents[colour] = (byte) 0;
			int mask=1<<bit;
			// Bit 7 sets the sign bit, so the byte becomes -128. That is still non-zero, so
			// hasFoeScent still sees it.
			this.scents[colour]=(byte) (this.scents[colour] |mask);
			return true;
		}
		else
		{
			int mask=1<<bit;

			if((this.scents[colour]& mask)==0)
			{
				this.scents[colour]=(byte) (this.scents[colour]| mask);
				return true;
			}
			else
				return false;
		}	
	}
}
