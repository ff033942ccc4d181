/*
 * Draws a hexagonal board of Cell objects for the arena editor. Odd rows are shifted right by half
 * a cell, and each row starts Constants.THREEQUARTER of a cell height below the previous one. The
 * whole board is first rendered into the off-screen image paintImg, and the inner CellComponent
 * copies that image to the screen. Single-cell edits and highlight moves redraw only the affected
 * cell into paintImg. initData must run before setVisuals, zoom or any drawing call, since all of
 * them dereference board; the cell sizes are static, so every instance shares them.
 */
package brareLia.client.arenaEditor;

import brareLia.client.ClientUtil;
import brareLia.client.Constants;
import brareLia.shared.Cell;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Diese Klasse implementiert die Spielfeldanzeige
 */
public class MapDisplay extends Container {

	private static final long serialVersionUID = 1L;
	/**
	 * Off-screen image of the whole board, gameFieldWidth by gameFieldHeight. setPaintImage
	 * rebuilds it; paintHighlightedCell and CellComponent.paintComponent patch single cells into
	 * it.
	 */
	private BufferedImage paintImg;
	private BufferedImage cellImg;
	private BufferedImage highlight;
	private BufferedImage obstacleImg;
	private BufferedImage foodImg;
	private BufferedImage coloredHillImg;
	/**
	 * Arrays mit den Farben der Ameisenbauten
	 */
	private int[] colours;
	/*
	 * board: Spielfeld
	 */
	private Cell[][] board;
	private int parentWidth = 670;
	private int parentHeight = 670;
	private double scalingFactor; //Vergrößerungsfaktor
	/**
	 * Static, so shared by every MapDisplay and read directly by CellComponent; recomputed by each
	 * setVisuals(boolean) call.
	 */
	public static int cellWidth;
	public static int cellHeight;
	public static int cellRoof; //Höhe des Zellendachs
	public static int cellEdge; //Seite der Zelle
	/*
	 * startScalingFactor: Vergößerungsfaktor des Spielfelds beim Öffnen
	 */
	private double startScalingFactor;
	private int startFieldWidth; //Breite des Spielfelds beim Öffnen
	private int startFieldHeight; //Höhe des Spielfelds beim Öffnen
	private int gameFieldWidth; //Breite des Spielfelds
	private int gameFieldHeight; //Höhe des Spielfelds
	private int locationX; //X-Koordinate
	private int locationY; //Y-Koordinate
	private Point origin; //Ausgangspunkt
	/*
	 * cellComponent: Komponente auf der die Felder gezeichnet werden
	 */
	private CellComponent cellComponent;

	/**
	 * With a null layout, positions come only from setBounds and setLocation; the single
	 * CellComponent child covers the whole area at (0,0).
	 */
	public MapDisplay() {
		setLayout(null);
		this.colours = Constants.INITCOLOURS;
		this.cellComponent = new CellComponent();
		add(this.cellComponent);
	}

	/**
	 * The board is indexed [x][y] and needs at least one column, because setVisuals reads
	 * board[0]. It is fitted to the last known parent size, 670 by 670 until setVisuals is called
	 * with another size.
	 */
	public void initData(Cell[][] board) {
		this.board = board;
		setVisuals(this.parentWidth, this.parentHeight, true);
	}

	public void setVisuals(int fieldWidth, int fieldHeight, boolean newField) {
		this.parentWidth = fieldWidth;
		this.parentHeight = fieldHeight;
		// The smaller of the two ratios is used so the whole board fits; for example, a width
		// ratio of 0.5 and a height ratio of 0.8 give 0.5.
		double scalingWidth = (double) fieldWidth / (this.board.length * Constants.CELLWIDTH + 41);
		double scalingHeight = fieldHeight / ((this.board[0].length * Constants.CELLHEIGHT * Constants.THREEQUARTER) + 23.5);
		this.scalingFactor = Math.min(scalingWidth, scalingHeight);
		// Resetting the start factor here makes later zoom percentages relative to this fitted
		// size.
		this.startScalingFactor = this.scalingFactor;
		setVisuals(newField);
	}

	public void setVisuals(boolean newField) {
		//CellWidth und CellHeight sind mindestens 1
		cellWidth = Math.max(1, (int) (this.scalingFactor * Constants.CELLWIDTH));
		// cellHeight follows cellWidth with the image's height-to-width ratio, using integer
		// division; cellEdge and cellRoof are a half and a quarter of it.
		cellHeight = Math.max(1, Constants.CELLHEIGHT * cellWidth / Constants.CELLWIDTH);
		cellEdge = cellHeight / 2;
		cellRoof = cellEdge / 2;
		// Width is the columns plus half a cell for the shifted odd rows; for example, 10 columns
		// of width 20 give 210.
		this.gameFieldWidth = (int) Math.ceil(cellWidth * this.board.length + cellWidth / 2);
		this.gameFieldHeight = (int) Math.ceil(Math.max(1, cellHeight * Constants.THREEQUARTER)
				* this.board[0].length + cellHeight * 0.25);

		// The start sizes are recorded only for a new field; zoom, getMaxZoom, getRatio and
		// getRectScaling compare against them.
		if (newField) {
			this.startFieldWidth = this.gameFieldWidth;
			this.startFieldHeight = this.gameFieldHeight;
		}
		// Zentriere das Spielfeld
		this.locationX = 0;
		this.locationY = 0;
		// On each axis, a board smaller than the parent is centred; a larger one starts at 0 and
		// is scrolled with moveMap.
		if (this.parentWidth > this.gameFieldWidth) {
			this.locationX = (this.parentWidth - this.gameFieldWidth) / 2;
		}
		if (this.parentHeight > this.gameFieldHeight) {
			this.locationY = (this.parentHeight - this.gameFieldHeight) / 2;
		}

		setBounds(this.locationX, this.locationY, this.gameFieldWidth, this.gameFieldHeight);
		this.origin = new Point(this.locationX, this.locationY);

		this.cellComponent.setBounds(0, 0, this.gameFieldWidth, this.gameFieldHeight);
		// Images must be rescaled to the new cell size before setPaintImage draws them.
		setImages(newField);
		setPaintImage();
	}

	public int getLocationX() {
		return this.locationX;
	}

	public int getLocationY() {
		return this.locationY;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getCellRoof() {
		return cellRoof;
	}

	public int getCellEdge() {
		return cellEdge;
	}

	private void setImages(boolean newField) {
		this.cellImg = ClientUtil.getImage("cell_0.gamefield.graphic", cellWidth, cellHeight);
		this.highlight = ClientUtil.getImage("highlight.editor.graphic", cellWidth, cellHeight);
		this.obstacleImg = ClientUtil.getImage("obstacle_0.gamefield.graphic", cellWidth, cellHeight);
		this.foodImg = ClientUtil.getImage("food_1.gamefield.graphic", cellWidth, cellHeight);
		// Ameisenbauten werden rot eingefärbt
		this.coloredHillImg = ClientUtil.setColor(ClientUtil.getImage("hill_0.gamefield.graphic"), new Color(170, 0, 0).getRGB(), cellWidth, cellHeight);
	}

	/**
	 * Builds a fresh transparent image. Every cell gets the base graphic. An obstacle hides
	 * everything else; otherwise a hill and then the food with its count text are layered on top.
	 * Null cells show only the base.
	 */
	private void setPaintImage() {
		this.paintImg = new BufferedImage(this.gameFieldWidth, this.gameFieldHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = this.paintImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		int lengthX = this.board.length;
		int lengthY = this.board[0].length;
		for (int i = 0; i < lengthX; i++) {
			for (int j = 0; j < lengthY; j++) {
				Point coordinate = getCoordinates(i, j);
				g2.drawImage(this.cellImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
					if (this.board[i][j] != null) {
					if (this.board[i][j].hasObstacle()) {
						g2.drawImage(this.obstacleImg, coordinate.x, coordinate.y, cellWidth, cellHeight,
								null);
						} else {
						if (this.board[i][j].getColour() != -1) {
							g2.drawImage(this.coloredHillImg, coordinate.x, coordinate.y, cellWidth,
									cellHeight, null);
						}
						if (this.board[i][j].getFood() > 0) {
							g2.drawImage(this.foodImg, coordinate.x, coordinate.y, cellWidth, cellHeight,
									null);
							g2.setFont(new Font("Arial", Font.BOLD, 10));
							g2.setPaint(new Color(85, 25, 25));
							g2.drawString(String.valueOf(this.board[i][j].getFood()), coordinate.x
									+ cellWidth / 3, coordinate.y + cellHeight * 9 / 10);
							}
						}
					}
				}
			}
		// repaint only schedules a paint, so disposing g2 afterwards does not affect it.
		this.cellComponent.repaint();
		g2.dispose();
	}

	public Point getOrigin() {
		return this.origin;
	}

	/**
	 * Drops any pending single-cell redraw so the next paint only copies paintImg.
	 */
	public void reset() {
		if (this.cellComponent != null)
			this.cellComponent.actionRepaint = false;
	}

	/**
	 * Reloads the images and rebuilds the whole board image so every cell is redrawn with them.
	 */
	public void newColours(int[] colours) {
		this.colours = colours;
		setImages(false);

		setPaintImage();
		this.cellComponent.repaint();
	}

	public int[] getColours() {
		return this.colours;
	}

	/**
	 * bewegt die Größe des Spielfeldes der im Verhältnis zu dem Spielfeld innerhalb von BigMap
	 */
	public void smallMapMove(Point2D p) {
		// p is a fraction of the board size; for example, (0.25, 0.5) on a 400 by 300 board moves
		// it to (-100, -150).
		moveMap((int) (-p.getX() * this.gameFieldWidth), (int) (-p.getY() * this.gameFieldHeight));
	}

	/**
	 * bewegt die Größe des Spielfeld im Bezug auf die ganze BigMap
	 */
	public Point2D bigMapMove(Point p) {
		// p is a drag delta. The new position is clamped between parent size minus board size and
		// 0, so no board edge moves inside the viewport. For example, with a parent of 670, a
		// board of 1000, x at -300 and p.x of 100: -400 is clamped to -330, and 0.33 is returned.
		// The returned fractions are in the form smallMapMove takes.
		moveMap(Math.max(this.parentWidth - this.gameFieldWidth, Math.min(0, getLocation().x - p.x)),
				Math.max(this.parentHeight - this.gameFieldHeight, Math.min(0, getLocation().y - p.y)));
		return new Point2D.Double((double) -getLocation().x / this.gameFieldWidth,
				(double) -getLocation().y / this.gameFieldHeight);
	}

	/**
	 * generelle Funktion für Verschieben der Kamera
	 */
	public void moveMap(int locationX, int locationY) {
		// On an axis where the board fits in the parent, the requested coordinate is replaced by
		// the centred one.
		if (this.parentWidth > this.gameFieldWidth)
			locationX = (this.parentWidth - this.gameFieldWidth) / 2;
		if (this.parentHeight > this.gameFieldHeight)
			locationY = (this.parentHeight - this.gameFieldHeight) / 2;
		setLocation(locationX, locationY);
	}

	public void zoom(int zoomFactor) {
		// Recomputing is skipped only when 100 percent is asked for and the board is already at
		// its start size; for example, 150 gives 1.5 times the start factor.
		if (zoomFactor != 100 || this.startFieldWidth != this.gameFieldWidth) {
			this.scalingFactor = this.startScalingFactor * zoomFactor / 100d;
			setVisuals(false);
		}
	}

	public Point2D getRectScaling() {
		// Gives the parent-to-board size ratio, that is, the visible fraction of the board, or (1,
		// 1) at the start size; the component must already have a parent.
		if (this.startFieldWidth != this.gameFieldWidth) {
			return new Point2D.Double((double) getParent().getWidth() / this.gameFieldWidth,
					(double) getParent().getHeight() / this.gameFieldHeight);
		} else
			return new Point2D.Double(1, 1);
	}

	public int getMaxZoom() {
		// Takes the lower of two zoom percentages: one that makes the scale 1, and one that keeps
		// the board area near 3,000,000 pixels. For a 600 by 500 start size, the area limit gives
		// 316; with a start factor of 0.5 the first gives 200, so 200 is returned.
		return (int) Math.min(1 / this.startScalingFactor * 100, Math.sqrt(3000000.0
				/ (this.startFieldWidth * this.startFieldHeight)) * 100);
	}

	public Point2D getRatio() {
		// The longer side is normalised to 1; for example, 600 by 400 gives (1, 0.667).
		if (this.startFieldWidth > this.startFieldHeight) {
			return new Point2D.Double(1, this.startFieldHeight / (double) this.startFieldWidth);
		} else {
			return new Point2D.Double(this.startFieldWidth / (double) this.startFieldHeight, 1);
		}
	}

	/**
	 * With cellWidth 20 and a row step of 18, cell (3, 1) is in an odd row, so it maps to x = 70,
	 * y = 18. The row step is at least 1 pixel.
	 */
	public Point getCoordinates(int x, int y) {
		Point p = new Point();
		if (y % 2 == 0)
			p.x = x * cellWidth;
		else
			p.x = x * cellWidth + cellWidth / 2;
		p.y = y * (int) Math.max(1, cellHeight * Constants.THREEQUARTER);
		return p;
	}

	/**
	 * Call after board[x][y] has changed. paintImmediately runs paintComponent synchronously with
	 * the stored content and clips to that one cell.
	 */
	public void paintCell(int x, int y) {
		Point coordinate = this.cellComponent.setContent(x, y);
		this.cellComponent.paintImmediately(coordinate.x, coordinate.y, cellWidth, cellHeight);
	}

	/**
	 * Redraws the old cell from board to remove its highlight, then draws the highlight over the
	 * new cell. The highlight stays in paintImg, so callers must pass the previous new position as
	 * the next old one.
	 */
	public void paintHighlightedCell(int oldX, int oldY, int newX, int newY) {
		Graphics2D g2 = this.paintImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		Point coordinate = getCoordinates(oldX, oldY);
		g2.drawImage(this.cellImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
		if (this.board[oldX][oldY] != null) {
			if (this.board[oldX][oldY].hasObstacle()) {
				g2.drawImage(this.obstacleImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
			} else {
				if (this.board[oldX][oldY].getColour() != -1) {
					g2.drawImage(this.coloredHillImg, coordinate.x, coordinate.y, cellWidth, cellHeight,
							null);
				}
				if (this.board[oldX][oldY].getFood() > 0) {
					g2.drawImage(this.foodImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
					g2.setFont(new Font("Arial", Font.BOLD, 10));
					g2.setPaint(new Color(85, 25, 25));
					g2.drawString(String.valueOf(this.board[oldX][oldY].getFood()), coordinate.x + cellWidth
							/ 3, coordinate.y + cellHeight * 9 / 10);
				}
			}
		}
		// Container coordinates match paintImg coordinates because CellComponent sits at (0,0).
		repaint(coordinate.x, coordinate.y, cellWidth, cellHeight);
		coordinate = getCoordinates(newX, newY);
		g2.drawImage(this.highlight, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
		repaint(coordinate.x, coordinate.y, cellWidth, cellHeight);
		g2.dispose();
	}

	/**
	 * Holds the content of one pending cell; paintComponent draws it into paintImg and then copies
	 * the image to the screen.
	 */
	class CellComponent extends JComponent {
		private static final long serialVersionUID = 1L;

		// position: x und y pos
		private int posX;
		private int posY;
		private int food;
		private int colour;
		private boolean obstacle;
		private boolean actionRepaint;

		public Point setContent(int x, int y) {
			Point coordinate = MapDisplay.this.getCoordinates(x, y);
			this.posX = coordinate.x;
			this.posY = coordinate.y;
			// For indices outside the board, the exception is caught: the position is updated, but
			// food, colour and obstacle keep the values from the previous call.
			try {
				if (MapDisplay.this.board[x][y] == null) {
					this.food = 0;
					this.colour = -1;
					this.obstacle = false;
				} else {
					this.food = MapDisplay.this.board[x][y].getFood();
					this.colour = MapDisplay.this.board[x][y].getColour();
					this.obstacle = MapDisplay.this.board[x][y].hasObstacle();
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// Positionen außerhalb des Spielfelds werden ignoriert
			}
			this.actionRepaint = true;
			return coordinate;
		}

		// Zeichnet die geänderte Zelle in das Bild und das Bild auf die Komponente
		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D gPanel = (Graphics2D) g;

			if (this.actionRepaint) {
				Graphics2D gImg = MapDisplay.this.paintImg.createGraphics();
				gImg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

				gImg.drawImage(MapDisplay.this.cellImg, this.posX, this.posY, cellWidth, cellHeight, null);

				// Unlike setPaintImage, the obstacle here is drawn last, on top of any hill and
				// food.
				if (this.colour != -1) {
					gImg.drawImage(MapDisplay.this.coloredHillImg, this.posX, this.posY, cellWidth, cellHeight,
							null);
				}

				if (this.food > 0) {
					gImg.drawImage(MapDisplay.this.foodImg, this.posX, this.posY, cellWidth, cellHeight, null);
					gImg.setFont(new Font("Arial", Font.BOLD, 10));
					gImg.setPaint(new Color(85, 25, 25));
					gImg.drawString(String.valueOf(this.food), this.posX + cellWidth / 3, this.posY
							+ cellHeight * 9 / 10);
				}

				if (this.obstacle) {
					gImg.drawImage(MapDisplay.this.obstacleImg, this.posX, this.posY, cellWidth, cellHeight,
							null);
				}

				gImg.dispose();
				// Clearing the flag makes later repaints, such as resize or expose, only copy the
				// image.
				this.actionRepaint = false;
			}
			// The whole image is drawn, but the graphics clip limits the actual output to the
			// dirty region.
			gPanel.drawImage(MapDisplay.this.paintImg, null, 0, 0);
		}

	}

}
