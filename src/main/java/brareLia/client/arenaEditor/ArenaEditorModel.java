package brareLia.client.arenaEditor;

import brareLia.shared.Cell;
import brareLia.shared.GameBoard;
import brareLia.shared.Position;
import brareLia.shared.smallMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

public class ArenaEditorModel implements TableModel {
	private Cell[][] board;
	private String name;
	private ArrayList<Position> antHillCenter;
	private int antHillSize; 
	private int antHillRinge;
	private boolean loaded = false;
	private byte noColour = -1;
	private byte colorCount = 0;
	private int width;
	private int height;
	private int food;
	private int totalObstacles;
	private int totalFood;
	private List<TableModelListener> tableListeners= new LinkedList<TableModelListener>();

	public ArenaEditorModel() {
		totalObstacles = 0;
		totalFood = 0;
		this.antHillCenter = new ArrayList<Position>();
		antHillRinge = 0;
	}


	/**
	 * mit dieser Methode wird die Variable
	 * loaded true oder false gesetzt.
	 * @param b true oder false
	 */
	public void setLoaded(boolean b) {
		this.loaded = b;
	}

	public boolean getLoaded() {
		return this.loaded;
	}

	public String getName(){
		return name;
	}
	
	/**
	 * 
	 * @param x Breite des Spielfelds
	 * @param y Hoehe des Spielfelds
	 * @return gibt ein Board in Form eines
	 * Zell-Arrays zurueck
	 */
	public Cell[][] newMap(int x, int y) {

		totalFood = 0;
		totalObstacles = 0;
		this.width = x;
		this.height = y;
		this.antHillCenter = new ArrayList<Position>();
		
		// The board is indexed [x][y], so the first dimension is the width.
		this.board = new Cell[width][height];
		for(int i = 0; i < height; i++) {
			// A bare new Cell() counts as an obstacle. Food and hill cells call setObstacle(false)
			// to differ from it.
			this.board[0][i] = new Cell();
			this.totalObstacles++;
		}
		for(int i = 0; i < width; i++) {
			this.board[i][0] = new Cell();
			this.totalObstacles++;
		}
		for(int i = 0; i < height; i++) {
			this.board[width - 1][i] = new Cell();
			this.totalObstacles++;
		}
		for(int i = 0; i < width; i++) {
			this.board[i][height - 1] = new Cell();
			this.totalObstacles++;
		}
		this.totalObstacles -= 4; // die vier Ecken wurden doppelt gezählt

		this.name = "unbenannt";

		return board;
	}

	/**
	 * 
	 * @param x Breite des Spielfeldes
	 * @param y Hoehe des Spielfeldes
	 * @param futterzahl Anzahl Futterquellen
	 * @param obstaclezahl Anzahl Hindernisse
	 * @param tribezahl Anzahl Staemme
	 * @param hillsize Groesse der Ameisenhuegel
	 * @return Ein zufaelliges Feld wird erstellt
	 */
	public Cell[][] newRandom(int x, int y, int futterzahl, int obstaclezahl, int tribezahl, int hillsize) {

		totalFood = 0;
		totalObstacles = 0;
		Random gen = new Random();
		antHillCenter = new ArrayList<Position>();
		width = x;
		height = y;
		board = new Cell[width][height];

		for(int i = 0; i < height; i++) {
			this.board[0][i] = new Cell();
			this.totalObstacles++;
		}
		for(int i = 0; i < width; i++) {
			this.board[i][0] = new Cell();
			this.totalObstacles++;
		}
		for(int i = 0; i < height; i++) {
			this.board[width - 1][i] = new Cell();
			this.totalObstacles++;
		}
		for(int i = 0; i < width; i++) {
			this.board[i][height - 1] = new Cell();
			this.totalObstacles++;
		}
		this.totalObstacles -= 4; // die vier Ecken wurden doppelt gezählt

		// Must run before the hills are placed, because setAntHillCenter reads the ring count and
		// the cell count set here.
		this.setAntHillSize(hillsize);

		//Hügel an zufällige freie Stellen setzen
		int versuche = 0; // ist kein Platz mehr frei, bleibt es nach x*y Versuchen je Hügel bei weniger Hügeln
		// Hills are placed before food and obstacles because their whole area must still be empty.
		// The attempt counter is shared by all hills, for example 1600 in total for 20x20 with 4
		// tribes.
		for(int i = 0; i < tribezahl; i++) {
			int randomX;
			int randomY;
			do {
				// nextInt needs a positive bound, so x and y must be at least 4. Coordinates fall
				// in 1..x-3 and 1..y-3.
				randomX=gen.nextInt(x-3)+1;
				randomY=gen.nextInt(y-3)+1;
			}while(this.board[randomX][randomY] != null && ++versuche < x * y * tribezahl);
			this.setAntHillCenter(randomX, randomY);
			if(!this.isCenter(randomX, randomY) && ++versuche < x * y * tribezahl) i--; // passt der Hügel dort nicht hin, wird eine andere Stelle gesucht
		}
		//Zurzeit wird nur pro Zelle Futter eingetragen
		for(int i = 0; i < futterzahl; i++) {
			int randomX;
			int randomY;
			int freieSuche = 0;
			do {
				randomX=gen.nextInt(x-3)+1;
				randomY=gen.nextInt(y-3)+1;	
			}while(this.board[randomX][randomY] != null && ++freieSuche < 10 * x * y);
			if(this.board[randomX][randomY] != null) break; // keine freie Zelle mehr
			this.board[randomX][randomY] = new Cell();
			this.board[randomX][randomY].setObstacle(false);
			this.board[randomX][randomY].increaseFood();
			this.totalFood++;
		}

		for(int i = 0; i < obstaclezahl;i++) {
			int randomX;
			int randomY;
			int freieSuche = 0;
			do {
				randomX=gen.nextInt(x-3)+1;
				randomY=gen.nextInt(y-3)+1;
			}while(this.board[randomX][randomY] != null && ++freieSuche < 10 * x * y);
			if(this.board[randomX][randomY] != null) break; // keine freie Zelle mehr
			this.board[randomX][randomY] = new Cell();
			this.totalObstacles++;
		}
		this.name = "unbenannt";
		return board;
	}

	/**
	 * Es wird ein JFileChooser erstellt.
	 * Mit diesen wird dann ein gmb-File geoeffnet.
	 * @param p ArenaEditorPanel
	 */
	public void loadBoard(ArenaEditorPanel p) {
		JFileChooser fc = new JFileChooser();   
		// Removes the first filter, the accept-all entry, so only folders and .gmb files are
		// offered.
		fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);  
		fc.addChoosableFileFilter(new FileFilter() {
			@Override public boolean accept(File f) {
				// Directories must pass so the user can navigate into them.
				if (f.isDirectory()) return true;
				return f.getName().toLowerCase().endsWith(".gmb");
			}
			@Override public String getDescription() {
				return "ANT Wars Maps (*.gmb)";

			}
		});
		fc.setMultiSelectionEnabled(false);
		int r = fc.showOpenDialog(p);
		try {
			if(r == JFileChooser.APPROVE_OPTION){
				File file = fc.getSelectedFile();
				// Set before reading. The IOException and class catches reset it to false.
				this.setLoaded(true);

				try(FileInputStream in = new FileInputStream(file);
					ObjectInputStream s = openMapStream(in)){
					smallMap map = (smallMap)s.readObject();

					// The counters are rebuilt from the loaded map and not kept from the previous
					// board.
					board = null;
					antHillCenter = map.getCenter();
					totalFood = 0;
					totalObstacles = 0;
					setBoard(map.decompressBoard());
					antHillSize = map.getHillSize();
					name = map.getName();
					Set<Position> keySet = map.getFood().keySet();
					for(Position key : keySet){
						totalFood+=Integer.parseInt(map.getFood().get(key));
					}
					totalObstacles = map.getObstacles().size();
					s.close();
					in.close();
				}
				catch(java.io.FileNotFoundException e){
					JOptionPane.showMessageDialog(null, "Dieses File existiert nicht");
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
			this.setLoaded(false);
			JOptionPane.showMessageDialog(null, "Die Map konnte nicht geladen werden!");
		}
	}

	/**
	 * Oeffnet einen Objektstrom fuer gmb-Files, der nur Klassen des Spiels
	 * sowie aus java.lang und java.util liest.
	 * @param in Eingabestrom des Files
	 */
	private static ObjectInputStream openMapStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			// Limits which classes deserialization may resolve. A rejected name raises
			// InvalidClassException, an IOException, so loadBoard reports it as a map that could
			// not be loaded.
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String cls = desc.getName();
				boolean array = false;
				// Array descriptors carry one leading "[" per dimension. They are stripped so the
				// element type is checked instead of the array name.
				while (cls.startsWith("[")) {
					cls = cls.substring(1);
					array = true;
				}
				if (array) {
					// A single remaining letter is a primitive element type, so primitive arrays
					// of any dimension are always allowed.
					if (cls.length() == 1) {
						return super.resolveClass(desc);
					}
					// Object arrays name their element as "L<class>;". Only the class name inside
					// is kept for the package test.
					if (cls.startsWith("L") && cls.endsWith(";")) {
						cls = cls.substring(1, cls.length() - 1);
					}
				}
				int dot = cls.lastIndexOf('.');
				String pkg = dot < 0 ? "" : cls.substring(0, dot);
				// The package must equal java.lang or java.util exactly, so subpackages such as
				// java.util.concurrent are rejected. Only game classes are accepted by prefix.
				if (!(pkg.equals("java.lang") || pkg.equals("java.util") || cls.startsWith("brareLia."))) {
					throw new InvalidClassException(desc.getName(), "Klasse in gmb-File nicht erlaubt");
				}
				return super.resolveClass(desc);
			}

			// Proxy classes are never accepted, whatever their interfaces.
			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Proxy", "Klasse in gmb-File nicht erlaubt");
			}
		};
	}

	/**
	 * Es wird ein JFileChooser erstellt.
	 * Mit diesen wird dann ein gmb-File gespeichert.
	 * @param p ArenaEditorPanel
	 */
	public void saveBoard(ArenaEditorPanel p) {
		JFileChooser fc = new JFileChooser();
		int r = fc.showSaveDialog(p);
		if(r == JFileChooser.APPROVE_OPTION){
			File file = fc.getSelectedFile();
			// .gmb is always appended to the chosen path.
			try (FileOutputStream f = new FileOutputStream(file + ".gmb");
				ObjectOutput s = new ObjectOutputStream(f)) {
				s.writeObject(new GameBoard(file.getName(), antHillCenter, getBoard(), this.antHillSize).compressBoard());
				// Set only after writeObject succeeded.
				this.name = file.getName();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Fehler beim Speichern aufgetreten");
			}
		}
	}

	public void setBoard(GameBoard b) {
		this.board = b.getBoard();
		for(int i = 0; i < b.getAntHillCenterArray().length; i ++) {
			this.setAntHillColors(b.getAntHillCenterArray()[i], b.getHillSize());
		}
	}


	/**
	 * Wenn das entsprechende Feld frei ist, wird dort ein Hindernis hingesetzt.
	 * @param x Position auf der X-Achse
	 * @param y Position auf der Y-Achse
	 */
	public void setObstacle(int x, int y) {
		boolean isCenter = false;
		
		for(int i = 0; i < this.getHillCenter().size(); i ++) {//Prueft, ob die Zelle ein Huegelzentrum ist
			if(x == this.antHillCenter.get(i).getX() && y == this.antHillCenter.get(i).getY()) {
				isCenter = true;
			}
		}
			if(this.board[x][y] != null) {
				// Hill centers and coloured hill cells (colour 0 or more) are never overwritten.
				if(isCenter == false && this.board[x][y].getColour() <= -1) {
					if(this.board[x][y].getFood() > 0) {
						// Food on the cell is discarded and taken off the total before the cell
						// becomes an obstacle.
						this.totalFood = this.totalFood - this.board[x][y].getFood();
						this.board[x][y] = new Cell();
						this.totalObstacles++;
					}
					else if(this.board[x][y].hasObstacle()){
						// clearCell lowers the obstacle count and the next line raises it again,
						// so the total stays the same.
						this.clearCell(x,y);
						this.board[x][y] = new Cell();	
						this.totalObstacles++;
					}
				}
			}
			
			//Setze Obstacle
			else {
				this.board[x][y] = new Cell();
				this.totalObstacles++;
			}

	}

	/**
	 * Setzt ein Class Cell in das aktuelle Board
	 * @param x Position auf der X-Achse
	 * @param y Position auf der Y-Achse
	 * @param amount Menge an Futter
	 */
	public void setFood(int x, int y, int amount) {
		// A cell with neither obstacle nor food, such as a hill cell, falls through every branch
		// and is left unchanged.
		if (this.board[x][y] == null) {
			this.board[x][y] = new Cell(amount, noColour);
			this.totalFood = this.totalFood + amount;
		}
		else if(this.board[x][y].hasObstacle()) {
			this.board[x][y] = new Cell(amount, noColour);
			this.totalFood = this.totalFood + amount;
			// The replaced obstacle no longer counts.
			this.totalObstacles--;
		}
		else if(this.board[x][y].getFood() > 0) {
			// Amounts stack, for example 3 on a cell holding 2 gives 5.
			int foodBefore = this.board[x][y].getFood();
			this.board[x][y] = new Cell(foodBefore + amount, noColour);
			this.totalFood = this.totalFood + amount;
		}
	}

	/**
	 * Ein Ameisenhügel wird gesetzt wenn sich an der betroffenen Stelle noch kein Objekt befindet.
	 * @param x Position auf der X-Achse
	 * @param y Position auf der Y-Achse
	 */
	public void setAntHillCenter(int x, int y) {
		if (this.board[x][y] == null) {
			Position pos = new Position(x,y);							
			// The bounds tests keep the whole ring count off the border. checkAntHillArea runs
			// last, so the short-circuit skips its array access when they fail.
			if(((pos.getX() + this.antHillRinge) < getBoardSizeX() && (pos.getX() - this.antHillRinge) > 0 && (pos.getY() + this.antHillRinge) < getBoardSizeY() && (pos.getY() - this.antHillRinge) > 0 && checkAntHillArea(pos, this.getAntHillSize() ))) {
				this.board[x][y] = new Cell();
				this.board[x][y].setObstacle(false);
				// The center and its ring share colorCount. The count is increased only after
				// setAntHillColors, so the next hill gets a new colour.
				this.board[x][y].setColour(colorCount);
				setAntHillColors(pos, this.getAntHillSize());
				this.antHillCenter.add(new Position(x,y));	
				this.increaseColorCount();
			}
		}
	}

	public void increaseColorCount() {
		// The cast keeps the count in a byte, so the 128th increment wraps it to -128.
		this.colorCount = (byte) (this.colorCount + 1);
	}

	/**
	 * Dem Bereich um das Center wird eine andere Farbe zugewiesen, als dem HIntergrund.
	 * So wird der Bereich um den Ameisenhügel markiert.
	 * @param hillCenter Position des Ameisenhügels
	 * @param antHillSize Groesse des Ameisenhügels
	 */
	public void setAntHillColors(Position hillCenter, int antHillSize) {
		// Walks a spiral of rings around the center. Ring r has 6*r cells, and a new ring starts
		// when i reaches 6*round + lastNewRing. For size 7 this gives the center plus 6 cells; for
		// 19 it adds 12 more. checkAntHillArea and removeAntHillArea use the same walk, so they
		// cover the same cells.
		int round = 0;
		int lastNewRing = 0;
		int direction = 2;
		int count = 0;
		Position pos = hillCenter;
		for (int i = 0; i < antHillSize; i++) {

			Cell cell =	this.board[pos.getX()][pos.getY()];
			// Only empty cells get the hill colour. Occupied cells, including the already coloured
			// center, keep their content.
			if (cell == null) {
				cell = new Cell(0, colorCount);
				this.board[pos.getX()][pos.getY()] = cell;
			}

			if (i == 6 * round + lastNewRing) {
				round++;
				count = 0;
				direction = 2; 
				pos = new Position(hillCenter.getX() - round, hillCenter.getY());
				lastNewRing = i; 
			} else if (count < round) {
				pos = pos.getNeighbour(direction);
				count++;
			} else {
				direction = (direction + 1) % 6;
				pos = pos.getNeighbour(direction);
				count = 1;
			}
		}
	}

	/**
	 * Prueft, ob alle Zellen im Bereich des Ameisenhuegels frei sind.
	 * @param hillCenter Position des Ameisenhuegels
	 * @param antHillSize Groesse des Ameisenhuegels
	 * @return true, wenn der Bereich frei ist
	 */
	public boolean checkAntHillArea(Position hillCenter, int antHillSize) {
		int round = 0;
		int lastNewRing = 0;
		int direction = 2;
		int count = 0;
		Position pos = hillCenter;
		boolean  isFree = true;
		for (int i = 0; i < antHillSize; i++) {
			Cell cell = this.board[pos.getX()][pos.getY()];
			if(cell != null){
				isFree = false;	
			}
			if (i == 6 * round + lastNewRing) {
				round++;
				count = 0;
				direction = 2; 
				pos = new Position(hillCenter.getX() - round, hillCenter.getY());
				lastNewRing = i; 
			} else if (count < round) {
				pos = pos.getNeighbour(direction);
				count++;
			} else {
				direction = (direction + 1) % 6;
				pos = pos.getNeighbour(direction);
				count = 1;
			}
		}
		return isFree;
	}


	/**
	 * Leert alle Zellen im Bereich des Ameisenhuegels.
	 * @param hillCenter Position des Ameisenhuegels
	 * @param antHillSize Groesse des Ameisenhuegels
	 */
	public void removeAntHillArea(Position hillCenter, int antHillSize) {
		int round = 0;
		int lastNewRing = 0;
		int direction = 2;
		int count = 0;
		Position pos = hillCenter;
		for (int i = 0; i < antHillSize; i++) {

			this.board[pos.getX()][pos.getY()] = null;
			
			if (i == 6 * round + lastNewRing) {
				round++;
				count = 0;
				direction = 2; 
				pos = new Position(hillCenter.getX() - round, hillCenter.getY());
				lastNewRing = i; 
			} else if (count < round) {
				pos = pos.getNeighbour(direction);
				count++;
			} else {
				direction = (direction + 1) % 6;
				pos = pos.getNeighbour(direction);
				count = 1;
			}
		}
	}


	/**
	 * 
	 * @param x Groesse des Ameisenhuegels
	 */
	public void setAntHillSize(int x) {
		// The ring count is stored unchanged, but the cell count is capped. x=2 gives 1+12+6=19,
		// x=3 gives 37, and x=5 or more gives 91. x of 0 or less gives 1.
		this.setAntHillRinge(x);
		if(x < 6) {
			this.antHillSize = 1;
			for(int i = x; i > 0; i--) {
				this.antHillSize = this.antHillSize + (6 * i);
			}
		}
		else {
			this.antHillSize = 91;
		}
	}

	public void setAntHillRinge(int x) {
		this.antHillRinge = x;
	}

	public void removeAntHillCenter(Position p) {
		for(int i = 0; i < antHillCenter.size(); i ++) {
			if(antHillCenter.get(i).getX() == p.getX() && antHillCenter.get(i).getY() == p.getY()) {
				antHillCenter.remove(i);
			}
		}
	}

	/**
	 * Entfernt den Inhalt des entsprechenden Feldes.
	 * @param x Position auf der X-Achse
	 * @param y Position auf der Y-Achse
	 */
	public void clearCell(int x, int y) {
		if(this.board[x][y] != null) {
			// Clearing a hill center removes the whole area sized by the current antHillSize. It
			// does not use the size the hill had when it was placed.
			if(this.board[x][y].getColour() != -1 && this.isCenter(x, y)) {
				this.removeAntHillCenter(new Position(x, y));
				this.removeAntHillArea(new Position(x, y), this.antHillSize);
				this.board[x][y] = null;
				this.tableChanged();
			}
			else if(this.board[x][y].getColour() == -1 || this.isCenter(x, y)) {
				if(this.board[x][y].getFood() > 0) {
					this.totalFood = this.totalFood - this.board[x][y].getFood();
					this.board[x][y] = null;
					this.tableChanged();
				}
				else if(this.board[x][y].hasObstacle()){
					this.totalObstacles--;
					this.board[x][y] = null;
					this.tableChanged();
				}
			}
		}
	}

	public boolean isCenter(int x, int y) {
		boolean center = false;
		for(int i = 0; i < this.antHillCenter.size(); i ++) {
			if(x == this.antHillCenter.get(i).getX()) {
				if(y == this.antHillCenter.get(i).getY()) {
					center = true;
				}
			}
		}
		return center;
	}

	public void setFoodAmount(int f) {
		this.food = f;
		this.tableChanged();
	}

	public int getFoodAmount() {
		return this.food;
	}

	public Cell[][] getBoard() {
		return this.board;
	}

	/**
	 * Groesse des Feldes auf der X-Achse
	 */
	public int getBoardSizeX() {
		return this.board.length;
	}

	/**
	 * Groesse des Feldes auf der Y-Achse
	 */
	public int getBoardSizeY() {
		// Reads the first column, so the board must have a width of at least 1.
		return this.board[0].length;
	}

	public void setBoard(Cell[][] b) {
		this.board = b;
	}

	public ArrayList<Position> getHillCenter() {
		// If the list is null, a one-entry list is returned, so the table then shows 1 start
		// point.
		if(this.antHillCenter != null) {
			return this.antHillCenter;
		}
		else {
			ArrayList<Position> list = new ArrayList<Position>();
			list.add(new Position(0,0));
			return list;
		}
	}

	public int getAntHillSize() {
		return this.antHillSize;
	}

	public int getAntHillRinge() {
		return this.antHillRinge;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		this.tableListeners.add(l);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex){
		case 0:
			return String.class;
		case 1:
			return Integer.class;
		}
		return null;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch(columnIndex){
		case 0:
			return "";
		case 1:
			return "";
		}
		return null;
	}

	@Override
	public int getRowCount() {
		return 5;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch(rowIndex){
		case 0:
			switch(columnIndex){
			case 0:
				return "Futtermenge";
			case 1: 
				return this.getFoodAmount();
			}
		case 1:
			switch(columnIndex){
			case 0:
				return "Hügelgrösse";
			case 1: 
				return this.getAntHillSize();
			}
		case 2:
			switch(columnIndex){
			case 0:
				return "Hindernisse Total";
			case 1: 
				return this.totalObstacles;
			}
		case 3:
			switch(columnIndex){
			case 0:
				return "Futter Total";
			case 1: 
				return this.totalFood;
			}
		case 4:
			switch(columnIndex){
			case 0:
				return "Startpunkte";
			case 1: 
				return this.getHillCenter().size(); 
			}
			
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		this.tableListeners.remove(l);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}
	
	/**
	 * Only clearCell and setFoodAmount call this. setObstacle, setFood and setAntHillCenter change
	 * the counts without notifying listeners.
	 */
	public void tableChanged(){
		TableModelEvent e = new TableModelEvent(this);
		for(TableModelListener l: this.tableListeners) {
			l.tableChanged(e);
		}
	}
}
