/*
 * Connects the arena editor's Swing panel to its model and map display: button commands create,
 * randomize, load or save a board and pick an editing tool, the zoom slider rescales the map, and
 * mouse events highlight, edit or pan it. A mouse position becomes a board cell in clickedCell,
 * which first estimates the cell by dividing pixel offsets by the cell size and then refines the
 * guess with the hexagons that createPolygons attaches to that cell and its six neighbours. The
 * field pointer holds the current tool, and origin, zoomOrigin and movedOrigin hold the map's
 * pixel offsets. A new, random or loaded map must set mapDrawn and these offsets before
 * clickedCell resolves any cell.
 */
package brareLia.client.arenaEditor;

import brareLia.client.ClientUtil;
import brareLia.client.viewGame.MoveBox;
import brareLia.shared.Position;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance listens for buttons, the zoom slider and mouse events; it passes itself to the
 * ArenaEditorPanel it builds, so panel, model, map display and move box all share the objects
 * created here.
 */
public class ArenaEditorController implements MouseListener, ActionListener,
        ChangeListener, MouseMotionListener {
    private ArenaEditorPanel view;
    private ArenaEditorModel model;
    private MapDisplay mapDisplay;
    private MoveBox moveBox;
    /**
     * Cell geometry is copied from mapDisplay by clickedCell and read again by createPolygons, so
     * createPolygons relies on clickedCell having run first; for large boards only width and
     * height are set to 1 and roof and edge keep earlier values.
     */
    private int cellWidth, cellEdge, cellRoof, cellHeight;
    /**
     * Stays false until a map is created, randomized or loaded; until then clickedCell, mouseMoved
     * and mouseDragged do nothing.
     */
    private boolean mapDrawn;
    /**
     * Pixel offset of the drawn map, refreshed from mapDisplay after each new map and each zoom
     * step.
     */
    private Point origin;
    /**
     * Holds origin as it was right after a map was set up; drag panning and the panned branch of
     * clickedCell run only while origin is not this same object.
     */
    private Point zoomOrigin;
    /**
     * Negated location of mapDisplay, recomputed on every clickedCell call; a nonzero value means
     * the map has been scrolled.
     */
    private Point movedOrigin;
    private Point cellPoint;
    /**
     * Cell highlighted last, so the next highlight can remove it; reset to (0,0) whenever a map is
     * set up.
     */
    private Point oldCellPoint;
    /**
     * Drag anchor: set on press, moved along on each drag event and cleared on release; null means
     * no drag is active.
     */
    private Point startPosMoveBox;
    private Cursor foodC, obstacleC, centerC, clearC;

    /**
     * Tool chosen by the buttons; only NONE allows panning, and a right click always returns to
     * NONE.
     */
    private enum mousePointer {
        FOOD, OBSTACLE, CENTER, CLEAR, NONE
    }

    private mousePointer pointer = mousePointer.NONE;

    /**
     * Builds model, map display, move box and panel, then makes four custom cursors from editor
     * images, each with its hotspot at the top-left corner (0,0); fastPC is only passed on to the
     * panel.
     */
    public ArenaEditorController(boolean fastPC) {
        model = new ArenaEditorModel();
        mapDisplay = new MapDisplay();
        moveBox = new MoveBox();
        view = new ArenaEditorPanel(this, model, mapDisplay, moveBox, fastPC);
        origin = new Point();
        mapDrawn = false;
        cellPoint = new Point();
        oldCellPoint = new Point();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Point hotspot = new Point(0, 0);
        Image foodCursor = ClientUtil.getCursorImage("food_0.gamefield.graphic");
        Image obstacleCursor = ClientUtil.getCursorImage("obstacle_0.gamefield.graphic");
        Image centerCursor = ClientUtil.getCursorImage("center.editor.graphic");
        Image clearCursor = ClientUtil.getCursorImage("eraser.editor.graphic");
        foodC = toolkit.createCustomCursor(foodCursor, hotspot, "Food");
        obstacleC = toolkit.createCustomCursor(obstacleCursor, hotspot, "Food");
        centerC = toolkit.createCustomCursor(centerCursor, hotspot, "Food");
        clearC = toolkit.createCustomCursor(clearCursor, hotspot, "Food");
    }

    // Auf diese Zelle wird je nach Änderungsmodus etwas geschrieben
    public void changeCell(int x, int y) {
        // Applies the current tool once to cell (x, y), using the model's food amount for food,
        // then drops the tool; unlike mouseClicked it neither repaints the cell nor calls
        // tableChanged.
        if (pointer == mousePointer.FOOD)
            model.setFood(x, y, model.getFoodAmount());
        if (pointer == mousePointer.OBSTACLE)
            model.setObstacle(x, y);
        if (pointer == mousePointer.CENTER)
            model.setAntHillCenter(x, y);
        if (pointer == mousePointer.CLEAR)
            model.clearCell(x, y);
        pointer = mousePointer.NONE;
    }

    /**
     * detects clicked cell
     * @param point coordinates of event
     * @return coordinates of cell which was clicked
     */
    public Point clickedCell(Point point) {
        // Display location negated: a map display at (-40,-20) gives (40,20), the pixels the map
        // is scrolled by.
        movedOrigin = new Point(-mapDisplay.getLocation().x, -mapDisplay.getLocation().y);
        // Slot 0 holds the estimated cell and slots 1 to 6 hold its neighbours in the order of
        // Position.getNeighbour(0..5); null slots are skipped by every later loop.
        Point cellAndNeighbours[] = new Point[7];
        // Shadows the field of the same name; if no map is drawn or the point lies above or left
        // of origin, (0,0) is returned.
        Point cellPoint = new Point();
        int x = 0, y = 0;

        if (mapDrawn && point.x >= origin.x && point.y >= origin.y) {
            // Boards below 330 cells in both directions use the display's real cell geometry;
            // larger boards count one pixel per cell.
            if (model.getBoardSizeX() < 330 && model.getBoardSizeY() < 330) {
                cellWidth = mapDisplay.getCellWidth();
                cellHeight = mapDisplay.getCellRoof() + mapDisplay.getCellEdge();
                cellRoof = mapDisplay.getCellRoof();
                cellEdge = mapDisplay.getCellEdge();
            } else {
                cellWidth = 1;
                cellHeight = 1;
            }
            // With a scrolled map and origin at (0,0) the scroll offset is added. Example:
            // movedOrigin (40,20), cell 10 by 8, point (25,30) gives x = 65/10 = 6 and y = 50/8 =
            // 6.
            if ((origin != zoomOrigin) && (origin == zoomOrigin || movedOrigin.x != 0 || movedOrigin.y != 0)) {
                if (origin.x == 0 && origin.y == 0 && (movedOrigin.x != 0 || movedOrigin.y != 0)) {
                    x = (point.x + movedOrigin.x) / cellWidth;
                    y = (point.y + movedOrigin.y) / cellHeight;
                } else {
                    x = (point.x - origin.x) / cellWidth;
                    y = (point.y - origin.y) / cellHeight;
                }
            } else {
                // Plain case: point (55,43), origin (5,3), cell 10 by 8 gives x = 50/10 = 5 and y
                // = 40/8 = 5, since integer division truncates.
                x = (point.x - origin.x) / cellWidth;
                y = (point.y - origin.y) / cellHeight;
            }
            // If the estimate lies outside the board, this raw estimate is what the method
            // returns.
            cellPoint = new Point(x, y); // ausserhalb der Karte bleibt es diese Position
            // An index equal to the board size passes this check but fails the next one, so all
            // slots stay null and no polygon is tested.
            if (x <= model.getBoardSizeX() && y <= model.getBoardSizeY()) {
                if (x < 0 || y < 0 || x >= model.getBoardSizeX() || y >= model.getBoardSizeY()) {
                    // outside the board: no cells to check
                } else {
                    // Inside the board the estimate is the default answer, kept unless a polygon
                    // test below finds a better cell.
                    cellAndNeighbours[0] = new Point(x, y);
                    cellPoint = cellAndNeighbours[0];
                    Position center = new Position(x, y);
                    for (int i = 0; i < 6; i++) {
                        int neighbourX = center.getNeighbour(i).getX();
                        int neighbourY = center.getNeighbour(i).getY();
                        // Neighbours that fall off the board are left null so the board array is
                        // never indexed out of range.
                        if (neighbourX < 0 || neighbourY < 0 || neighbourX >= model.getBoardSizeX() ||
                                neighbourY >= model.getBoardSizeY()) {
                            cellAndNeighbours[i + 1] = null;
                        } else {
                            cellAndNeighbours[i + 1] = new Point(neighbourX, neighbourY);
                        }
                    }
                }
                // The estimate comes from a rectangular grid, while cells are hexagons whose roofs
                // reach into the row above, so the exact cell is found by testing the point
                // against the polygons of the estimate and its neighbours.
                createPolygons(cellAndNeighbours);
                // Later matches overwrite earlier ones, so a point on a shared edge goes to the
                // neighbour with the highest index.
                for (int n = 0; n < 7; n++) {
                    if (cellAndNeighbours[n] != null && model.getBoard()[cellAndNeighbours[n].x][cellAndNeighbours[n].y] != null && model.getBoard()[cellAndNeighbours[n].x][cellAndNeighbours[n].y].getPolygon().contains(point)) {
                        cellPoint = new Point(cellAndNeighbours[n].x, cellAndNeighbours[n].y);
                    }
                }
            }
        }
        // The polygons are removed again, so board cells hold a polygon only during this lookup;
        // without a drawn map every slot is null and nothing changes.
        for (int m = 0; m < 7; m++) {
            if (cellAndNeighbours[m] != null && model.getBoard()[cellAndNeighbours[m].x][cellAndNeighbours[m].y] != null) {
                model.getBoard()[cellAndNeighbours[m].x][cellAndNeighbours[m].y].setPolygon(null);
            }
        }
        return cellPoint;
    }

    /**
     * creates a hexagon polygon for every given cell and attaches it to the cell on the board.
     * @param cells the estimated cell and its neighbours, null entries are skipped
     */
    public void createPolygons(Point[] cells) {
        // Turns each non-null cell into a six-point hexagon in the display holder's pixel space
        // and stores it on the board cell.
        Polygon[] polygons = new Polygon[7];
        int[] xpoints = new int[6];
        int[] ypoints = new int[6];
        for (int i = 0; i < 7; i++) {
            if (cells[i] != null) {
                // The map display's pixel position for the cell, shifted by origin to match mouse
                // coordinates.
                Point originalCoordinate = mapDisplay.getCoordinates(cells[i].x, cells[i].y);
                Point coordinate = new Point();
                if (origin != new Point()) {
                    coordinate = new Point(originalCoordinate.x + origin.x, originalCoordinate.y + origin.y);
                } else if (origin == new Point()) {
                    coordinate = new Point(originalCoordinate.x, originalCoordinate.y);
                }
                // Vertices run from the upper-left corner over the roof peak and down the right
                // side to the bottom point. Example: corner (100,50), width 10, roof 3, edge 6
                // gives x 100,105,110,110,105,100 and y 50,47,50,56,59,56.
                xpoints[0] = coordinate.x;
                xpoints[1] = (int) (coordinate.x + 0.5 * cellWidth);
                xpoints[2] = coordinate.x + cellWidth;
                xpoints[3] = coordinate.x + cellWidth;
                xpoints[4] = (int) (coordinate.x + 0.5 * cellWidth);
                xpoints[5] = coordinate.x;
                ypoints[0] = coordinate.y;
                ypoints[1] = coordinate.y - cellRoof;
                ypoints[2] = coordinate.y;
                ypoints[3] = coordinate.y + cellEdge;
                ypoints[4] = coordinate.y + cellEdge + cellRoof;
                ypoints[5] = coordinate.y + cellEdge;
                polygons[i] = new Polygon(xpoints, ypoints, 6);
                // Only cells that exist on the board receive their polygon here.
                if (model.getBoard()[cells[i].x][cells[i].y] != null) {
                    model.getBoard()[cells[i].x][cells[i].y].setPolygon(polygons[i]);
                } else {
                    if (cells[i].x < 0 || cells[i].y <= 0 || cells[i].x >= model.getBoardSizeX() ||
                            cells[i].y >= model.getBoardSizeY()) {
                        model.getBoard()[cells[i].x][cells[i].y].setPolygon(polygons[i]);
                    }
                }
            }
        }
    }

    public ArenaEditorPanel getView() {
        return view;
    }

    public ArenaEditorModel getModel() {
        return model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each command string is checked on its own; exactly one branch matches a given button.
        String command = e.getActionCommand();
        JButton[] buttons;
        int x, y;
        // Height is read only if width is above 7, so with a too-small width y stays 0.
        if (command.equals("newMap")) {
            try {
                view.setLabelMessage("");
                x = view.abfragePanelX();
                y = 0;
                if (x > 7) {
                    y = view.abfragePanelY();
                    if (y > 7) {
                        // A successful new map enables all buttons, resets food amount to 1 and
                        // rings to 0, and sets up zoom, display and offsets.
                        model.setBoard(model.newMap(x, y));
                        buttons = view.getButtons();
                        for (int i = 0; i < buttons.length; i++) {
                            buttons[i].setEnabled(true);
                        }
                        model.setFoodAmount(1);
                        model.setAntHillRinge(0); // Number of Antillringe = 0
                        view.resetZoomer();
                        view.setLabelMapName(model.getName());
                        view.getZoomer().setEnabled(true);
                        // initData runs before getMaxZoom and getOrigin, so both are read from the
                        // display after it holds the new board.
                        mapDisplay.initData(model.getBoard());
                        view.setZooming(mapDisplay.getMaxZoom());
                        oldCellPoint = new Point();
                        mapDrawn = true;
                        view.setLabelMessage("Neue Map erstellt!");
                        origin = mapDisplay.getOrigin();
                        zoomOrigin = origin;
                        movedOrigin = new Point();
                    }
                }
                // The second message overrides the first: width 5 leaves y at 0, first setting the
                // positive-number text, then the 8x8 text since 0 < 5 < 8; width -3 gives only the
                // first message.
                if (x <= 0 || y <= 0)
                    view.setLabelMessage("Bitte eine positive Zahl eingeben");
                if (x > 0 && x < 8 || y > 0 && y < 8)
                    view.setLabelMessage("Map Grösse muss mindestens 8x8 sein");
            } catch (NumberFormatException e1) {
                // Any field that is not a number ends here, and no map is created.
                view.setLabelMessage("Bitte eine Zahl eingeben!");
            }
        }
        if (command.equals("random")) {
            try {
                // Each value is read only if the one before it was valid; food and obstacles may
                // be zero, players and hill size must be positive.
                int food = 0, obstacles = 0, players = 0, hillsize = 0;
                view.setLabelMessage("");
                x = view.abfragePanelX();
                y = 0;
                if (x > 7) {
                    y = view.abfragePanelY();
                    if (y > 7) {
                        food = view.abfragePanelFood();
                        if (food >= 0) {
                            obstacles = view.abfragePanelObstacles();
                            if (obstacles >= 0) {
                                players = view.abfragePanelPlayers();
                                if (players > 0) {
                                    hillsize = view.abfragePanelHillSize();
                                    if (hillsize > 0) {
                                        model.setBoard(model.newRandom(x, y, food, obstacles, players, hillsize));
                                        buttons = view.getButtons();
                                        for (int i = 0; i < buttons.length; i++) {
                                            buttons[i].setEnabled(true);
                                        }
                                        model.setFoodAmount(1);
                                        view.resetZoomer();
                                        view.setLabelMapName(model.getName());
                                        view.getZoomer().setEnabled(true);
                                        mapDisplay.initData(model.getBoard());
                                        view.setZooming(mapDisplay.getMaxZoom());
                                        mapDrawn = true;
                                        oldCellPoint = new Point();
                                        view.setLabelMessage("Neue Map erstellt!");
                                        origin = mapDisplay.getOrigin();
                                        zoomOrigin = origin;
                                        movedOrigin = new Point();
                                    }
                                }
                            }
                        }
                    }
                }
                // Values never read stay 0, so a negative food count also leaves players at 0;
                // both cases show this same message.
                if (x <= 0 || y <= 0 || food < 0 || obstacles < 0 || players <= 0 || hillsize <= 0) {
                    view.setLabelMessage("Bitte eine positive Zahl eingeben");
                }
                if (x > 0 && x < 8 || y > 0 && y < 8) {
                    view.setLabelMessage("Map Grösse muss mindestens 8x8 sein");
                }
            } catch (NumberFormatException e1) {
                view.setLabelMessage("Bitte eine Zahl eingeben!");
            }
        }
        if (command.equals("load")) {
            view.setLabelMessage("");
            // model.getLoaded reports whether loading succeeded; if it did not, the editor state
            // stays as it was.
            model.loadBoard(view);
            if (model.getLoaded()) {
                buttons = view.getButtons();
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setEnabled(true);
                }
                model.setFoodAmount(1);
                oldCellPoint = new Point();
                view.resetZoomer();
                view.setLabelMapName(model.getName());
                mapDisplay.initData(model.getBoard());
                view.setZooming(mapDisplay.getMaxZoom());
                view.getZoomer().setEnabled(true);
                mapDrawn = true;
                origin = mapDisplay.getOrigin();
                zoomOrigin = origin;
                movedOrigin = new Point();
                view.setLabelMessage("Map geladen!");
                // Only the load path sets the move box ratio and calls tableChanged.
                moveBox.setRatio(mapDisplay.getRatio());
                model.tableChanged();
            }
        }
        if (command.equals("save")) {
            view.setLabelMessage("");
            // The name label is refreshed after saving, since saving may change the map's name.
            model.saveBoard(view);
            view.setLabelMapName(model.getName());
            view.setLabelMessage("Map gespeichert!");
        }
        if (command.equals("foodAmount")) {
            try {
                view.setLabelMessage("");
                int food = view.abfragePanelFood();
                // Only positive amounts are stored; zero or less leaves the previous amount and
                // shows an error.
                if (food > 0) {
                    model.setFoodAmount(food);
                }
                if (food <= 0)
                    view.setLabelMessage("Bitte eine positive Zahl eingeben");
                else
                    view.setLabelMessage("Futter Menge: " + food);
            } catch (NumberFormatException e1) {
                view.setLabelMessage("Bitte eine Zahl eingeben!");
            }
        }
        if (command.equals("hillSize")) {
            try {
                view.setLabelMessage("");
                int hillSize = view.abfragePanelHillSize();
                // Zero is accepted; the label reads the size back from the model, so it shows
                // whatever setAntHillSize kept.
                if (hillSize >= 0) {
                    model.setAntHillSize(hillSize);
                }
                if (hillSize < 0)
                    view.setLabelMessage("Bitte eine positive Zahl eingeben");
                else
                    view.setLabelMessage("Hügelgrösse ist: " + model.getAntHillSize());
                // Above 5 the text is replaced by the too-large message, still showing the model's
                // stored size.
                if (hillSize > 5)
                    view.setLabelMessage("Zu Gross! Hügelgrösse ist: " + model.getAntHillSize());
            } catch (NumberFormatException e1) {
                view.setLabelMessage("Bitte eine Zahl eingeben!");
            }
        }
        // Tool buttons only set pointer and cursor; the tool remains until a click applies it or a
        // right click drops it.
        if (command.equals("food")) {
            view.setLabelMessage("");
            pointer = mousePointer.FOOD;
            view.setCursor(foodC);
        }
        if (command.equals("obstacle")) {
            view.setLabelMessage("");
            pointer = mousePointer.OBSTACLE;
            view.setCursor(obstacleC);
        }
        if (command.equals("center")) {
            view.setLabelMessage("");
            pointer = mousePointer.CENTER;
            view.setCursor(centerC);
        }
        if (command.equals("clear")) {
            view.setLabelMessage("");
            pointer = mousePointer.CLEAR;
            view.setCursor(clearC);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {   // aka zooming
        Object o = e.getSource();
        if (o instanceof JSlider) {
            JSlider slider = (JSlider) o;
            // The slider's name is compared with "zoomer" using ==.
            if (slider.getName() == "zoomer") {
                mapDisplay.zoom(slider.getValue());
                moveBox.changeRect(mapDisplay.getRectScaling());
                origin = mapDisplay.getOrigin();
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A press anchors a drag only when no tool is active and no anchor exists yet; on the move
        // box a press outside its rectangle is discarded.
        if (pointer == mousePointer.NONE) {
            String name = e.getComponent().getName();
            if (name == "moveBox" && startPosMoveBox == null) {
                startPosMoveBox = e.getPoint();
                if (moveBox.notContains(startPosMoveBox)) {
                    startPosMoveBox = null;
                }
            } else if (name == "displayHolder" && startPosMoveBox == null) {
                startPosMoveBox = e.getPoint();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Clears the anchor so the next drag needs a new press.
        startPosMoveBox = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Panning needs the left button, no tool, a drawn map and origin differing from
        // zoomOrigin.
        if (pointer == mousePointer.NONE && SwingUtilities.isLeftMouseButton(e) && origin != zoomOrigin && mapDrawn) {
            String name = e.getComponent().getName();
            if (name == "moveBox" && startPosMoveBox != null) {
                // Move box drag uses mouse minus anchor: anchor (10,10), mouse (14,7) gives
                // (4,-3), passed through moveRect to the map.
                Point distMoved = new Point(e.getX() - startPosMoveBox.x, e.getY() - startPosMoveBox.y);
                if (distMoved.x != 0 || distMoved.y != 0) {
                    mapDisplay.smallMapMove(moveBox.moveRect(distMoved));
                }
                // The anchor follows the mouse, so each event handles only the motion since the
                // last one.
                startPosMoveBox.move(startPosMoveBox.x + distMoved.x,
                        startPosMoveBox.y + distMoved.y);
            } else if (name == "displayHolder" && startPosMoveBox != null) {
                // The sign is reversed because dragging the big map shows the opposite area:
                // anchor (50,50), mouse (60,45) gives (-10,5).
                Point distMoved = new Point(startPosMoveBox.x - e.getX(),
                        startPosMoveBox.y - e.getY());
                if (distMoved.x != 0 || distMoved.y != 0) {
                    moveBox.setPos(mapDisplay.bigMapMove(distMoved));
                }
                // Anchor minus distance equals the current mouse position, keeping later distances
                // incremental.
                startPosMoveBox.move(startPosMoveBox.x - distMoved.x,
                        startPosMoveBox.y - distMoved.y);
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (mapDrawn) {
            Point point = e.getPoint();
            // Highlights only when the pointer is over the display holder, past origin, and
            // clickedCell yields a cell inside the board.
            if (e.getComponent() == view.getDisplayHolder() && view.getDisplayHolder().contains(point) && point.x >= origin.x && point.y >= origin.y && (clickedCell(point)).x < model.getBoardSizeX() && (clickedCell(point)).y < model.getBoardSizeY() && (oldCellPoint) != clickedCell(point)) {
                cellPoint = clickedCell(point);
                // Old and new cells are both passed, so the display can restore the previous cell
                // while marking the new one.
                mapDisplay.paintHighlightedCell(oldCellPoint.x, oldCellPoint.y, cellPoint.x, cellPoint.y);
                oldCellPoint = cellPoint;
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            Point point = e.getPoint();
            // Same guard as mouseMoved; the mapped cell is then changed according to the current
            // tool.
            if (e.getComponent() == view.getDisplayHolder() && view.getDisplayHolder().contains(point) && point.x >= origin.x && point.y >= origin.y && (clickedCell(point)).x < model.getBoardSizeX() && (clickedCell(point)).y < model.getBoardSizeY()) {
                Point cellPoint = clickedCell(point);
                // Food and obstacles repaint just the one cell, then tableChanged notifies the
                // model.
                if (pointer == mousePointer.FOOD) {
                    view.setLabelMessage("");
                    model.setFood(cellPoint.x, cellPoint.y, model.getFoodAmount());
                    mapDisplay.paintCell(cellPoint.x, cellPoint.y);
                    model.tableChanged();
                }
                if (pointer == mousePointer.OBSTACLE) {
                    view.setLabelMessage("");
                    model.setObstacle(cellPoint.x, cellPoint.y);
                    mapDisplay.paintCell(cellPoint.x, cellPoint.y);
                    model.tableChanged();
                }
                // Setting the hill center redraws the whole map with initData instead of one cell.
                if (pointer == mousePointer.CENTER) {
                    view.setLabelMessage("");
                    model.setAntHillCenter(cellPoint.x, cellPoint.y);
                    mapDisplay.initData(model.getBoard());
                    view.setLabelMessage("Neuen Startpunkt gesetzt!");
                    model.tableChanged();
                } else {
                    if (pointer == mousePointer.CLEAR) {

                        view.setLabelMessage("");
                        // Clearing the center also redraws the whole map; other cells repaint only
                        // themselves.
                        if (model.isCenter(cellPoint.x, cellPoint.y)) {
                            model.clearCell(cellPoint.x, cellPoint.y);
                            mapDisplay.initData(model.getBoard());
                            view.setLabelMessage("Startpunkt gelöscht!");
                        } else {
                            model.clearCell(cellPoint.x, cellPoint.y);
                            mapDisplay.paintCell(cellPoint.x, cellPoint.y);
                        }
                        model.tableChanged();
                    }
                }
            }
        }
        // Checked separately from the left button: a right click drops the tool and restores the
        // default cursor.
        if (SwingUtilities.isRightMouseButton(e)) {
            view.setLabelMessage("");
            pointer = mousePointer.NONE;
            view.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Empty; required by MouseListener.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
