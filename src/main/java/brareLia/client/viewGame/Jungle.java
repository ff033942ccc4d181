/*
 * Renders a hexagonal grid of cells into one offscreen ARGB image, which paintComponent copies to
 * the screen, with three transparent child layers on top: a single ant sliding between two cells,
 * fading event text, and rain. initData must run first: it fixes the tribe count and the color
 * table, stores the cells and calls setVisuals, which derives the cell size from the scaling
 * factor, sizes and centers the component, rescales every sprite and redraws the whole image. Game
 * threads then call nextAction, walk and die, which repaint single cells into the shared image
 * under monitorWaitForImage. While synchronizedWalk is set, these calls block until the Swing
 * paint of that cell has notified them. Zoom and map moves change only scale or location and reuse
 * setVisuals(false).
 */
package brareLia.client.viewGame;

import brareLia.client.ClientUtil;
import brareLia.client.Constants;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.Timer;

public class Jungle extends JComponent {

	private static Logger infoLog = Logger.getLogger("clientInfoLog");

	/**
	 * Current walking-ant sprites; setImages loads them unscaled as rotation sources, then
	 * AntComponent.setContent replaces them with the rotated, scaled versions for one direction.
	 */
	private BufferedImage animatedAnt, animatedAntLegDown, animatedAntLegUp, animatedFoodOnAnt;
	private boolean animatedAntHasFood;
	/**
	 * Direction-indexed arrays hold six entries, where entry k is rotated k*60 degrees; antImgs is
	 * indexed by tribe and then direction, and hillImgs by color index.
	 */
	private BufferedImage paintImg, cellImg, obstacleImg, scentImgs[], foodImg;
	private BufferedImage antImgs[][], antLegDownImgs[], antLegUpImgs[], foodOnAntImgs[], hillImgs[];
	/**
	 * A selectedTribe of -1 means no scent overlay is drawn.
	 */
	private int tribes, colors[], selectedTribe = -1;
	private int theme = 0;
	private Cell[][] cells;
	private int parentWidth = Constants.JUNGLEHOLDERSIZE, parentHeight = Constants.JUNGLEHOLDERSIZE;
	/**
	 * The current scale; startScalingFactor keeps the fit-to-holder scale, and zoom percentages
	 * are relative to it.
	 */
	private double scalingFactor;
	/**
	 * These are static, so every Jungle instance and its inner components share one cell size.
	 */
	public static int cellWidth, cellHeight;
	private double startScalingFactor;
	/**
	 * The start sizes are recorded only when a new field is laid out; zoom, getRectScaling,
	 * getMaxZoom and getRatio compare against them.
	 */
	private int startFieldWidth, startFieldHeight,
			gameFieldWidth, gameFieldHeight;
	/**
	 * Speed is in milliseconds: at 100 or more walk animates, and below that it only sleeps for
	 * that long.
	 */
	private int speed = Constants.STARTSPEED;
	private EventComponent eventComponent;
	private AntComponent antComponent;
	private Raindrops raindrops;
	private boolean rain = false;
	private Thread raindropsThread;
	private boolean playEvent = false;
	private boolean synchronizedWalk = true;
	
	/**
	 * monitorWaitForImage guards paintImg and hands control between a cell-painting thread and
	 * paintComponent; monitorSynchronizedWalk pairs AntComponent.walk with its paint.
	 */
	public static Object monitorWaitForImage = new Object();
	public static Object monitorSynchronizedWalk = new Object();

	public Jungle(){
		// With a null layout, the children get their bounds only from setVisuals; Swing paints
		// earlier-added children above later ones, so event text lies over the walking ant.
		setLayout(null);
		colors = Constants.INITCOLOURS;
		if(rain){
			raindrops = new Raindrops();
			add(raindrops);
		}
		eventComponent = new EventComponent();
		eventComponent.setOpaque(false);
		add(eventComponent);
		antComponent = new AntComponent();
		antComponent.setOpaque(false);
		add(antComponent);
	}
	
	/**
	 * Colors beyond the predefined table get random RGB values; for example, 8 colors with 6
	 * predefined leaves the last 2 random. tribes must not exceed numberOfColours, since ant
	 * tinting reads colors[tribe].
	 */
	public void initData(int tribes, int numberOfColours, Cell[][] cells) {
		this.tribes = tribes;
		colors = new int[numberOfColours];
		int initColourslength = Constants.INITCOLOURS.length;
		for (int i = 0; i < numberOfColours; i++) {
			if (i < initColourslength) {
				colors[i] = Constants.INITCOLOURS[i];
			} else {
				colors[i] = new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255)).getRGB();
			}
		}
		this.cells = cells;
		setVisuals(parentWidth, parentHeight);
	}
	
	// hexagonal grid: odd rows are shifted by half a cell
	private Point getCoordinates(int x, int y) {
		Point p = new Point();
		// x is the column and y the row. Odd rows shift right by half a cell, and rows overlap,
		// with a step of at least 1 px. Example: cellWidth 40 and cell (2,3) give x = 80 + 20 =
		// 100.
		if (y % 2 == 0) {
			p.x = x * cellWidth;
		} else {
			p.x = x * cellWidth + cellWidth / 2;
		}
		p.y = y * (int) Math.max(1, cellHeight * Constants.THREEQUARTER);
		return p;
	}
	
	/**
	 * Each axis gets the scale that fits the whole grid plus a margin, and the smaller one wins so
	 * that both fit. Resetting startScalingFactor makes the new fit count as 100% zoom. cells must
	 * hold at least one column.
	 */
	public void setVisuals(int fieldWidth, int fieldHeight) {
		parentWidth = fieldWidth;
		parentHeight = fieldHeight;
		
		double scalingWidth = (double) fieldWidth / (cells.length * Constants.CELLWIDTH + 41);
		double scalingHeight = fieldHeight / (cells[0].length * Constants.CELLHEIGHT * Constants.THREEQUARTER + 23.5);
		scalingFactor = Math.min(scalingWidth, scalingHeight);
		startScalingFactor = scalingFactor;
		setVisuals(true);
	}
	
	public void setVisuals(boolean newField) {
		// cellHeight follows cellWidth to keep the sprite aspect ratio, and both are clamped to 1
		// so that images never get zero size.
		cellWidth = Math.max(1, (int)(scalingFactor * Constants.CELLWIDTH));
		cellHeight = Math.max(1, (Constants.CELLHEIGHT * cellWidth) / Constants.CELLWIDTH);
	
		// The width adds half a cell for the shifted odd rows, and the height adds a quarter cell
		// because the last row extends beyond its row step.
		gameFieldWidth = (int) Math.ceil(cellWidth * cells.length + cellWidth / 2);
		gameFieldHeight = (int) Math.ceil(Math.max(1, cellHeight * Constants.THREEQUARTER) * cells[0].length + cellHeight * 0.25);
		if (newField){
			startFieldWidth = gameFieldWidth;
			startFieldHeight = gameFieldHeight;
		}	
		int locationX = 0;
		int locationY = 0;
		// The field is centered only on an axis where it is smaller than the holder; otherwise it
		// starts at 0 and moveMap scrolls it.
		if (parentWidth > gameFieldWidth){locationX = (parentWidth - gameFieldWidth) / 2;}
		if (parentHeight > gameFieldHeight){locationY = (parentHeight - gameFieldHeight) / 2;}			
		setBounds(locationX, locationY, gameFieldWidth, gameFieldHeight);

		if (rain){
			raindrops.setBounds(0, 0, gameFieldWidth, gameFieldHeight);
			raindrops.width = gameFieldWidth;
			raindrops.height = gameFieldHeight;
		}		
		// The children span the whole field, so their pixel coordinates match those in paintImg.
		eventComponent.setBounds(0, 0, gameFieldWidth, gameFieldHeight);
		antComponent.setBounds(0, 0, gameFieldWidth, gameFieldHeight);
		// Sprites must be rescaled before the full redraw, because setPaintImage draws them.
		setImages(newField);
		setPaintImage();
		if (newField && rain){
			raindropsThread = new Thread(raindrops);
			raindropsThread.start();
		}				
	}
	
	/**
	 * Arrays are allocated only for a new field, so later color arrays must keep the length they
	 * had then, since hillImgs is not resized.
	 */
	private void setImages(boolean newField) {
		int numberOfColours = colors.length;
		
		if (newField) {
			antImgs = new BufferedImage[tribes][6];
			antLegDownImgs = new BufferedImage[6];
			antLegUpImgs = new BufferedImage[6];
			foodOnAntImgs = new BufferedImage[6];
			scentImgs = new BufferedImage[6];
			hillImgs = new BufferedImage[numberOfColours];
		}

		cellImg = ClientUtil.getImage("cell_" + theme + ".gamefield.graphic", cellWidth, cellHeight);
		obstacleImg = ClientUtil.getImage("obstacle_" + theme + ".gamefield.graphic", cellWidth, cellHeight);
		foodImg = ClientUtil.getImage("food_" + theme + ".gamefield.graphic", cellWidth, cellHeight);
		animatedAntLegDown = ClientUtil.getImage("legDown.gamefield.graphic");
		animatedAntLegUp = ClientUtil.getImage("legUp.gamefield.graphic");
		animatedFoodOnAnt = ClientUtil.getImage("foodOnAnt.gamefield.graphic");
		for (int g = 0; g < 6; g++){
			scentImgs[g] = ClientUtil.getImage("scent" + g + ".gamefield.graphic", cellWidth, cellHeight);
		}
		for (int h = 0; h < numberOfColours; h++){
			hillImgs[h] = ClientUtil.setColor(ClientUtil.getImage("hill_" + theme + ".gamefield.graphic"), colors[h],
					cellWidth, cellHeight);
		}
		for (int i = 0; i < tribes; i++) {
			// Each tribe's base ant is tinted with its color index and then rotated per direction;
			// j = 0 overwrites the base with its cell-sized 0-degree rotation. Example: tribe 1,
			// direction 3 is rotated 180 degrees.
			antImgs[i][0] = ClientUtil.setColor(ClientUtil.getImage("ant.gamefield.graphic"), colors[i]);
			for (int j = 0; j < 6; j++)			{
				antImgs[i][j] = ClientUtil.rotateImg(antImgs[i][0], j * 60, cellWidth, cellHeight);
			}
		}
		for (int k = 0; k < 6; k++) {
			antLegDownImgs[k] = ClientUtil.rotateImg(animatedAntLegDown, k * 60, cellWidth, cellHeight);
			antLegUpImgs[k] = ClientUtil.rotateImg(animatedAntLegUp, k * 60, cellWidth, cellHeight);
			foodOnAntImgs[k] = ClientUtil.rotateImg(animatedFoodOnAnt, k * 60, cellWidth, cellHeight);
		}	
	}
	
	public void setPaintImage() {
		// The full redraw holds the monitor, so paintComponent and cell painters never see a
		// half-built image.
		synchronized (Jungle.monitorWaitForImage) {
			paintImg = new BufferedImage(gameFieldWidth, gameFieldHeight,
					BufferedImage.TYPE_INT_ARGB);
			
			Graphics2D g2 = paintImg.createGraphics();
			
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);

			int lengthX = cells.length;
			int lengthY = cells[0].length;		
		
			for (int i = 0; i < lengthX; i++) {
				for (int j = 0; j < lengthY; j++) {
					Point coordinate = getCoordinates(i, j);
					// Layers go from bottom to top: background, then either an obstacle or a hill,
					// the selected tribe's scents, food with its count, and the ant with legs,
					// body and carried food.
					g2.drawImage(cellImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);

					// A null cell shows only the background.
					if (cells[i][j] != null) {
						if (cells[i][j].hasObstacle()) {
								g2.drawImage(obstacleImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
						} else {
							if (cells[i][j].getColor() != -1) {
								g2.drawImage(hillImgs[cells[i][j].getColor()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
							}
							if (selectedTribe >= 0) {
								for (int k = 0; k < 6; k++) {
									if (cells[i][j].hasScent(selectedTribe, k)){
										g2.drawImage(scentImgs[k], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
									}
								}
							}
							if (cells[i][j].getFood() > 0) {
								g2.drawImage(foodImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
								// The font scales with zoom, so 25 at scalingFactor 0.8 gives 20.
								// For a 40x46 cell, the count sits 13 px right and 41 px down.
								g2.setFont(new Font("Arial", Font.BOLD, (int) Math.round(25 * scalingFactor)));
								g2.setPaint(new Color(85, 25, 25));
								g2.drawString(String.valueOf(cells[i][j].getFood()), coordinate.x + cellWidth / 3, coordinate.y + cellHeight * 9 / 10);
							}

							if (cells[i][j].getAntDirection() != -1) {
								g2.drawImage(antLegDownImgs[cells[i][j].getAntDirection()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);					
								g2.drawImage(antImgs[cells[i][j].getAntColor()][cells[i][j].getAntDirection()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
								if (cells[i][j].hasAntFood()) {									
									g2.drawImage(foodOnAntImgs[cells[i][j].getAntDirection()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
								}
							}
						}
					}
				}
			}
			// repaint only queues a paint; paintComponent needs this monitor, so it draws only
			// after the image is complete.
			repaint();							
			g2.dispose();
		}
	}
	
	/**
	 * An event of -1 means that no event text plays.
	 */
	public void nextAction(int x, int y, int event) {
		paintAction(x, y);
		if (playEvent && event != -1){
			eventComponent.event = event;
			eventComponent.startEvent();
		}
	}
	
	public void walk(int startX, int startY, int destX, int destY) {
		// Example: speed 300 animates the ant over about 10 steps, while speed 50 sleeps 50 ms and
		// redraws both cells at once. The start cell is redrawn first so the ant appears only as
		// the moving sprite.
		if (speed >= 100) {			
			paintAction(startX, startY);
			antComponent.setContent(startX, startY, destX, destY);
			antComponent.walk();
			paintAction(destX, destY);
		} else {
			try { Thread.sleep(speed); } 
			catch (InterruptedException e) {infoLog.info("GameField: Vorheriges Spiel wurde beendet!");	}
			
			paintAction(startX, startY);
			paintAction(destX, destY);				
			}
		}
		
	public void die(int x, int y) {
		paintAction(x, y);
		if (playEvent) {
			eventComponent.event = Constants.HEADSHOT;
			eventComponent.startEvent();			
		}
	}
	
	/**
	 * This repeats the layer order of setPaintImage for one cell, but has no obstacle branch, and
	 * the ant also needs a color other than -1.
	 */
	private void paintAction(int x, int y) {
		synchronized (Jungle.monitorWaitForImage) {
			Point coordinate = getCoordinates(x, y);
			Graphics2D gImg = paintImg.createGraphics();
			gImg.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			gImg.drawImage(cellImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
			if (cells[x][y] != null) {
				if (cells[x][y].getColor() != -1) {
					gImg.drawImage(hillImgs[cells[x][y].getColor()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
				}
				if (selectedTribe >= 0) {
					for (int i = 0; i < 6; i++) {
						if (cells[x][y].hasScent(selectedTribe, i)){
							gImg.drawImage(scentImgs[i], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
						}
					}
				}
				if (cells[x][y].getFood() > 0) {
					gImg.drawImage(foodImg, coordinate.x, coordinate.y, cellWidth, cellHeight, null);
					gImg.setFont(new Font("Arial", Font.BOLD, (int) Math	.round(25 * scalingFactor)));
					gImg.setPaint(new Color(85, 25, 25));
					gImg.drawString(String.valueOf(cells[x][y].getFood()),
							coordinate.x + cellWidth / 3, coordinate.y + cellHeight * 9 / 10);
				}
				if (cells[x][y].getAntDirection() != -1 && cells[x][y].getAntColor() != -1) {
					gImg.drawImage(antLegDownImgs[cells[x][y].getAntDirection()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);					
					gImg.drawImage(antImgs[cells[x][y].getAntColor()][cells[x][y].getAntDirection()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
					if (cells[x][y].hasAntFood()) {
						gImg.drawImage(foodOnAntImgs[cells[x][y].getAntDirection()], coordinate.x, coordinate.y, cellWidth, cellHeight, null);
					}
				}
			}
			gImg.dispose();
			
			// wait releases the monitor so that paintComponent can draw and notify. The wait
			// happens only for visible cells, because an off-screen cell gets no paint and would
			// never wake this thread.
			repaint(coordinate.x, coordinate.y, cellWidth, cellHeight);	
			// wait until paintComponent has drawn the visible cell
			if (synchronizedWalk && getVisibleRect().intersects(coordinate.x, coordinate.y, cellWidth, cellHeight)) {
				try {monitorWaitForImage.wait();} 
				catch (InterruptedException e) {infoLog.info("Jungle: Vorheriges Spiel wurde beendet!");}
			}
		}
	}
	
	/**
	 * Scents can lie on any cell, so a full redraw is needed.
	 */
	public void setSelectedTribe(int tribe) {
		this.selectedTribe = tribe;
		setPaintImage();
	}
	
	public void setPlayEvent(boolean play) {
		eventComponent.setVisible(play);
		this.playEvent = play;
	}
	
	/**
	 * Both monitors are taken in a fixed order. Switching sync off wakes one waiter on each, so a
	 * blocked game thread resumes; notify wakes only one thread.
	 */
	public void setSynchronizedWalk(boolean sync) {	
		synchronized (monitorSynchronizedWalk) {
			synchronized (monitorWaitForImage) {
				synchronizedWalk = sync;				
				if (!synchronizedWalk) { 
					monitorSynchronizedWalk.notify();
					monitorWaitForImage.notify();
				}
			}
		}
	}
	
	/**
	 * With actionRepaint cleared, the next ant-layer paint draws nothing.
	 */
	public void reset() {
		if (antComponent != null){
			antComponent.actionRepaint = false;	
		}
	}
	
	/**
	 * oldSpeed is updated too, so a running fade restores the new speed and not the stale one.
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
		eventComponent.oldSpeed = speed;
	}
	public void setTheme(int themeIndex) {
		// An out-of-range index or the current theme changes nothing.
		if (themeIndex >= 0 && themeIndex < Constants.NUMBEROFTHEMES && themeIndex != theme) {
			this.theme = themeIndex;
			setImages(false);
			setPaintImage();
		}
	}
	public void newColors(int[] colours) {
		this.colors = colours;
		setImages(false);
		setPaintImage();
	}
	
	public int[] getColors() {
		return colors;
	}
	
	/**
	 * p is a fraction of the field; for example, (0.25, 0) with width 2000 moves the field to x =
	 * -500.
	 */
	public void smallMapMove(Point2D p) {
		moveMap((int) (-p.getX() * gameFieldWidth), (int) (-p.getY() * gameFieldHeight));
	}
	
	/**
	 * p is a drag delta. The location is clamped between holder minus field, a negative value, and
	 * 0. Example: holder 800, field 2000, x -100, p.x -300 gives 200, which is clamped to 0. The
	 * result is the scrolled fraction, or 0 on an axis that moveMap recentered.
	 */
	public Point2D bigMapMove(Point p) {
		int locationX = Math.max(parentWidth - gameFieldWidth, Math.min(0, getLocation().x - p.x));
		int locationY = Math.max(parentHeight - gameFieldHeight, Math.min(0, getLocation().y - p.y));
		
		moveMap(locationX, locationY);
		
		double pointX = -(double) getLocation().x / gameFieldWidth;
		double pointY = -(double) getLocation().y / gameFieldHeight;

		if (locationX != getLocation().x) pointX = 0;
		if (locationY != getLocation().y) pointY = 0;
		return new Point2D.Double(pointX, pointY);
	}

	public void moveMap(int locationX, int locationY) {
		// A field smaller than the holder stays centered whatever location is requested.
		if (parentWidth > gameFieldWidth) locationX = (parentWidth - gameFieldWidth) / 2;
		if (parentHeight > gameFieldHeight)	locationY = (parentHeight - gameFieldHeight) / 2;
		setLocation(locationX, locationY);		
	}
	
	/**
	 * zoomFactor is a percentage of the fitted scale, so 150 gives 1.5 times startScalingFactor. A
	 * request for 100% is skipped when the field is already at its start size.
	 */
	public void zoom(int zoomFactor) {
		if ((zoomFactor != 100 || startFieldWidth != gameFieldWidth)) { 
			scalingFactor = startScalingFactor * zoomFactor / 100.0;
			setVisuals(false);
		}
	}
	
	/**
	 * This gives the visible share of the field per axis, or (1, 1) when the field is unzoomed.
	 */
	public Point2D getRectScaling() {
		if (startFieldWidth != gameFieldWidth) 
			return new Point2D.Double((double) getParent().getWidth() / gameFieldWidth, (double) getParent().getHeight() / gameFieldHeight);
		else
			return new Point2D.Double(1, 1);
	}
	
	public int getMaxZoom() {
		// This is the lower of two limits: the zoom that reaches scale 1, and the zoom that keeps
		// the field near 4,000,000 px. Example: start scale 0.5 gives 200; a start field of
		// 1000x800 gives about 223; so the result is 200.
		return (int) Math.min(1 / startScalingFactor * 100, Math.sqrt(4000000.0 / (startFieldWidth * startFieldHeight)) * 100);
	}
	
	public Point2D getRatio() {
		// The longer side maps to 1, so 1000x500 gives (1, 0.5).
		if (startFieldWidth > startFieldHeight) return new Point2D.Double(1, (double) startFieldHeight / startFieldWidth);		
		return new Point2D.Double((double) startFieldWidth / startFieldHeight, 1);
	}
	
	public void setCells(Cell[][] cells) {
		// This only stores the cells; nothing is redrawn until a paint call.
		this.cells = cells;
	}
	
	public void showTheWinner(String winner, int food, Color winnerColor) {
		Graphics2D gImg = paintImg.createGraphics();
		gImg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		gImg.translate(getVisibleRect().x, getVisibleRect().y); // im sichtbaren Ausschnitt
		BufferedImage score = ClientUtil.getImage("score.background.graphic"); 
		int visWidth = (int) getVisibleRect().getWidth();
		int visHeight = (int) getVisibleRect().getHeight();
		
		gImg.drawImage(score, (visWidth - score.getWidth()) / 2, (visHeight - score.getHeight()) / 2, null);
		Color fontColor = new Color(243, 196, 20);
		gImg.setColor(fontColor);
		Font font = new Font("Mongolian Baiti", Font.PLAIN, 42);
		gImg.setFont(font);
		FontMetrics metrics = gImg.getFontMetrics();
		// A positive food count shows a win, for a single tribe or for several, and the piece noun
		// changes when food is 1. Zero food shows a failure for one tribe and a draw otherwise.
		if (food > 0) {			
			if (tribes == 1){
				ClientUtil.playSound(Constants.WINNER);
				String great = "KLASSE";
				String bezwungen = "DU hast gesiegt! :)";
				gImg.drawString(great, (visWidth - metrics.stringWidth(great)) / 2, visHeight / 2 - 50);
				gImg.setColor(winnerColor);
				gImg.drawString(winner, (visWidth - metrics.stringWidth(winner)) / 2, visHeight / 2);
				gImg.setColor(fontColor);
				gImg.drawString(bezwungen, (visWidth - metrics.stringWidth(bezwungen)) / 2, visHeight / 2 + 50);
				if (food == 1){
					String foods = String.valueOf(food) + " Futterst\u00fcck";
					gImg.drawString(foods, (visWidth - metrics.stringWidth(foods)) / 2, visHeight / 2 + 100);
				}else{
					String foods = String.valueOf(food) + " Futterst\u00fccke";
					gImg.drawString(foods, (visWidth - metrics.stringWidth(foods)) / 2, visHeight / 2 + 100);
				}
			} else {
				ClientUtil.playSound(Constants.WINNER);
				String winnerIs = "Der Gewinner ist:";
				String with = "mit";
				gImg.drawString(winnerIs, (visWidth - metrics.stringWidth(winnerIs)) / 2, visHeight / 2 - 50);
				gImg.setColor(winnerColor);
				gImg.drawString(winner, (visWidth - metrics.stringWidth(winner)) / 2, visHeight / 2);
				gImg.setColor(fontColor);
				gImg.drawString(with, (visWidth - metrics.stringWidth(with)) / 2, visHeight / 2 + 50);
				if (food == 1) {
					String foods = String.valueOf(food) + " Futterst\u00fcck";
					gImg.drawString(foods, (visWidth - metrics.stringWidth(foods)) / 2, visHeight / 2 + 100);
				} else {
					String foods = String.valueOf(food) + " Futterst\u00fccken";
					gImg.drawString(foods, (visWidth - metrics.stringWidth(foods)) / 2, visHeight / 2 + 100);
				}
		}
		} else {
			if (tribes == 1){
				ClientUtil.playSound(Constants.LOSER);
				String fail = "Schwache Leistung ";
				String fail1 = "0 Futterst\u00fccke";
				String fail2 = "sind traurig";
				gImg.drawString(fail, (visWidth - metrics.stringWidth(fail)) / 2, visHeight / 2 - 50);
				gImg.setColor(winnerColor);
				gImg.drawString(winner, (visWidth - metrics.stringWidth(winner)) / 2, visHeight / 2);
				gImg.setColor(fontColor);
				gImg.drawString(fail1, (visWidth - metrics.stringWidth(fail1)) / 2, visHeight / 2 + 50);
				gImg.drawString(fail2, (visWidth - metrics.stringWidth(fail2)) / 2, visHeight / 2 + 100);				
			} else {
			String draw = "Unentschieden!";
			gImg.drawString(draw, (visWidth - metrics.stringWidth(draw)) / 2, (visHeight) / 2);				
			}
		}
		gImg.dispose();		
		repaint();
	}
	@Override
	
	protected void paintComponent(Graphics g) {
		Graphics2D gPanel = (Graphics2D) g;
		// After copying the image, this wakes one cell painter waiting in paintAction.
		synchronized (monitorWaitForImage) {
			gPanel.drawImage(paintImg, null, 0, 0);			
			if (synchronizedWalk) {				
				monitorWaitForImage.notify();
			}
		}
	}
	
	/**
	 * Draws one ant moving from cell to cell, with each step handed to the Swing thread through
	 * monitorSynchronizedWalk.
	 */
	class AntComponent extends JComponent {

		private boolean actionRepaint;
		private int startX, startY, destX, destY;
		private int steps = 10;
		private boolean walking;
		private int legUpCounter;
		
		public void setContent(int startX, int startY, int destX, int destY) {		
			// The sprite is read from the destination cell, so that cell must already hold the
			// ant; the cell indices are turned into pixel positions.
			int direction = cells[destX][destY].getAntDirection();
			animatedAnt = antImgs[cells[destX][destY].getAntColor()][direction]; 
			animatedAntLegDown = antLegDownImgs[direction];
			animatedAntLegUp = antLegUpImgs[direction];
			animatedFoodOnAnt = foodOnAntImgs[direction];
			animatedAntHasFood = cells[destX][destY].hasAntFood();
			
			Point cStart = getCoordinates(startX, startY);
			Point cDest = getCoordinates(destX, destY); 
			this.startX = cStart.x;
			this.startY = cStart.y;
			this.destX = cDest.x;
			this.destY = cDest.y;
		}

		public void walk() {
			// Each step moves by the remaining distance divided by the remaining steps, and
			// integer division still lands exactly on the last step. Example: dx 45 gives 4, 4, 4,
			// 4, 4, 5, 5, 5, 5, 5.
			legUpCounter = steps;
			walking = true;
			int stepsX = steps;
			int stepsY = steps;
			while (walking) {
				startX += (destX - startX) / stepsX;
				stepsX--;
				startY += (destY - startY) / stepsY;
				stepsY--;
				if (startX == destX && startY == destY) {
					walking = false;
					break;
				} else {
					actionRepaint = true;
					synchronized (Jungle.monitorSynchronizedWalk) {
						repaint(startX, startY, cellWidth, cellHeight);
						// The same visibility rule as paintAction applies: an off-screen step gets
						// no paint to wake this thread.
						if (synchronizedWalk && getVisibleRect().intersects(startX, startY, cellWidth, cellHeight)) { 
							try { monitorSynchronizedWalk.wait(); }
							catch (InterruptedException e) {infoLog.info("AntComponent: Vorheriges Spiel wurde beendet!");}
						}
					}
					legUpCounter--;
					// Each step sleeps speed/steps ms, so speed 300 gives 30 ms.
					try {Thread.sleep(speed / steps);} 
					catch (InterruptedException e) {
						infoLog.info("AntComponent: Vorheriges Spiel wurde beendet!");
					}
				}
			}	
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (actionRepaint) {
				Graphics2D gPanel = (Graphics2D) g;
				gPanel.drawImage(animatedAnt, startX, startY, cellWidth, cellHeight, this);
				// Legs are down only in the middle third of the walk, counter values 4 to 6 for 10
				// steps, and only at speed 200 or more.
				if (legUpCounter <= (steps * 2) / 3 && legUpCounter > steps / 3	&& speed >= 200) {
					gPanel.drawImage(animatedAntLegDown, startX, startY, cellWidth, cellHeight, this);
				} else {
					gPanel.drawImage(animatedAntLegUp, startX, startY, cellWidth, cellHeight, this);
				}
				if (animatedAntHasFood){
					gPanel.drawImage(animatedFoodOnAnt, startX, startY, cellWidth, cellHeight, this);
				}
				// Clearing the flag keeps unrelated repaints from drawing a stale ant.
				actionRepaint = false;
				synchronized (Jungle.monitorSynchronizedWalk) {
					if (synchronizedWalk){
						monitorSynchronizedWalk.notify();
					}
				}
			}
		}
	}
	
	/**
	 * Shows an event word that grows and fades out over a Swing timer.
	 */
	class EventComponent extends JComponent implements ActionListener {
		private Timer timer;
		private int event;
		private String text;
		private Font font;
		private Color fontColor;
		private int fontSize;
		private float alpha = 1f;
		private int oldSpeed;
		
		EventComponent() {
			oldSpeed = speed;
		}
		
		public void startEvent() {
			// An unknown event code shows nothing.
			switch (event) {
			case Constants.MONSTERDROP: {
				text = "MONSTERDROP";
				fadeText(Constants.MONSTERDROP, text);
				break;
			}
			case Constants.ULTRADROP: {
				text = "ULTRADROP";
				fadeText(Constants.ULTRADROP, text);
				break;
			}
			case Constants.GODLIKE: {
				text = "GODLIKE";
				fadeText(Constants.GODLIKE, text);
				break;
			}
			case Constants.MONSTERPICKUP: {
				text = "MONSTERPICKUP";
				fadeText(Constants.MONSTERPICKUP, text);
				break;
			}
			case Constants.STEAL: {
				text = "STEAL";
				fadeText(Constants.STEAL, text);
				break;
			}
			case Constants.HEADSHOT: {
				text = "HEADSHOT";
				fadeText(Constants.HEADSHOT, text);
				break;
			}
			}
		}

		private void fadeText(int event, String text) {
			ClientUtil.playSound(event);
			// A speed of 0 is raised to STARTSPEED for the fade and restored from oldSpeed when it
			// ends.
			if (speed == 0) {
				oldSpeed = speed;
				speed = Constants.STARTSPEED;
			}
			alpha = 1f;
			// The font size scales with field area, so 1000x800 gives 80. The previous timer is
			// stopped so that only one fade runs at a time.
			fontSize = (gameFieldWidth * gameFieldHeight) / 10000;
			int r = new Random().nextInt(255);
			int g = new Random().nextInt(255);
			int b = new Random().nextInt(255);
			fontColor = new Color(r, g, b);
			if (timer != null) timer.stop(); // der Timer des vorigen Events
			timer = new Timer(25, this);
			timer.start();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each 25 ms tick lowers alpha by 0.02 and grows the font by 2, so a fade lasts about
			// 50 ticks, or about 1.25 s.
			alpha += -0.02f;
			fontSize += 2;
			font = new Font("Impact", Font.BOLD, fontSize);	
			if (alpha <= 0) {
				timer.stop();
				// Alpha is clamped to 0 because AlphaComposite rejects values outside 0 to 1.
				alpha = 0f;
				fontSize = (gameFieldWidth * gameFieldHeight) / 10000;
				speed = oldSpeed;
			}
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(fontColor);
			g2d.setFont(font);
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			FontMetrics metrics = g2d.getFontMetrics();
			// The text is centered in the visible part of the field, not in the whole field.
			if (text != null) {
				g2d.drawString(text, (int) (getVisibleRect().getWidth() -
						metrics.stringWidth(text)) / 2, (int) getVisibleRect().getHeight() / 2);
			}
		}		
	}
	
	/**
	 * Keeps up to 200 drops; quantity counts the live entries, each holding x, y and the y where
	 * the drop ends.
	 */
	class Raindrops extends JComponent implements Runnable {
		private int quantity;
		private int wave[][] = new int[200][3]; 
		private int width, height;
		public Raindrops() {
			setOpaque(false);
			setVisible(true);
		}
	
		@Override
		
		public void run() {
			while (true) {
				try {Thread.sleep(20);}
				catch (Exception e) {}
				// A new drop appears on about 90% of the 20 ms ticks. x spans an extra third of
				// the width because drops drift left, the start may lie above the top, and the end
				// y lies below the start.
				if (Math.random() < 0.9){
					wave[quantity][0] = (int) (Math.random() * (width + (width / 3)));
					wave[quantity][1] = (int) (Math.random() * (height + (height / 5)) / 2 - (height / 5));
					wave[quantity][2] = (int) ((wave[quantity][1] * 3) / 2 + Math.random() * (height - wave[quantity][1]));
					quantity = (quantity + 1) % 200;
				}
				for (int i = 0; i < quantity; i++) {
					wave[i][1] += 4;
					wave[i][0] -= 2;

					// A finished drop is replaced by the last live one, and i-- checks that moved
					// drop on the same pass.
					if (wave[i][1] >= wave[i][2] || wave[i][0] == 0) {
						wave[i] = wave[quantity - 1];
						wave[quantity - 1] = new int[3];
						quantity--;
						i--;
					}
				}
				repaint();
			}
		}			
		
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g); 
			for (int i = 0; i < quantity; i++) {
				g.setColor(Color.GRAY);
				// Each drop is a short slanted stroke, 5 px right and 10 px up from its point.
				g.drawLine(wave[i][0], wave[i][1], wave[i][0] + 5, wave[i][1] - 10);
			}
		}
	}
}
