/*
 * Builds the Swing view of an arena editor. The left side holds a map display under a name label
 * drawn on a background image. The right side is a menu of buttons, a read-only statistics table,
 * a message label, a zoom slider and a minimap. All buttons, the slider and the mouse-sensitive
 * containers report to the single controller passed in, which tells buttons apart by the action
 * command strings set here. getButtons and getZoomer expose the controls that start disabled while
 * active is false. The abfragePanel methods open modal input dialogs and return the typed integer,
 * or 0 when the dialog is cancelled.
 */
package brareLia.client.arenaEditor;

import brareLia.client.ClientUtil;
import brareLia.client.viewGame.MoveBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

public class ArenaEditorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	//Panels
	private Container displayHolder;
	/**
	 * Supplied by the caller and placed in displayHolder, which has no layout manager, so it
	 * appears only once its bounds are set; this class never sets them.
	 */
	private MapDisplay display;
	/**
	 * Holds the anonymous label subclass built in the constructor, where a local variable of the
	 * same name shadows this field, hence the explicit this assignment there.
	 */
	private JLabel mapName;

	private Container menu;

	//Buttons
	private JButton newMap;
	private JButton newRandom;
	private JButton save;
	private JButton load;

	private JButton foodAmount;
	private JButton hillSize;

	private JButton food;
	private JButton obstacle;
	private JButton center;
	private JButton clear;
	
	private JLabel dummy;
	/**
	 * Assigned the same way as mapName, through a shadowing local in the constructor.
	 */
	private JLabel messages;

	private JTable statistics;
	private JSlider zoomer;

	private MoveBox moveBox;

	//saves whether a map is loaded or not
	//important for availability of the placing of stuff buttons
	private boolean active = false;

	//initial text of the map name label
	private String name;

	/**
	 * @return Array containing all buttons of the panel in order:
	 *  save, foodAmount, hillSize, food, obstacle, center, clear
	 */
	public JButton[] getButtons(){
		// Callers index this array by position, so inserting a button here shifts every later
		// index. newMap, newRandom and load are left out because this class never disables them.
		JButton[] buttons = new JButton[7];
		buttons[0] = save;
		buttons[1] = foodAmount;
		buttons[2] = hillSize;
		buttons[3] = food;
		buttons[4] = obstacle;
		buttons[5] = center;
		buttons[6] = clear;			

		return buttons;
	}

	public JSlider getZoomer(){
		return zoomer;
	}

	/**
	 * @return displayHolder
	 */
	public Container getDisplayHolder() {
		return displayHolder;
	}

	/**
	 * @return menu
	 */
	public Container getMenu() {
		return menu;
	}

	/**
	 * The controller is registered as action, mouse, mouse-motion and change listener, so it must
	 * implement all four. The model serves as the statistics table model and needs at least two
	 * columns, since columns 0 and 1 are sized below.
	 */
	public ArenaEditorPanel(ArenaEditorController controller,
			ArenaEditorModel model, MapDisplay map, MoveBox moveBox, boolean transparent) {
		super();

		// Width adds up as 10 inset + 670 display + 10 inset + 260 menu + 10 inset = 960.
		setPreferredSize(new Dimension(960,682));
		// A transparent panel lets the parent show through, so it is neither opaque nor double
		// buffered.
		setDoubleBuffered(!transparent);
		setOpaque(!transparent);
		setLayout(new GridBagLayout());

		name = "keine Map geladen";

		this.display = map;
		this.moveBox = moveBox; 

		//////////////////////////////////////
		//init display
		displayHolder = new Container();
		displayHolder.setPreferredSize(new Dimension(670,670));
		// With a null layout, children are placed only by their own bounds. For example, mapName
		// at x 233 with width 204 has its centre at 335, half of the 670-pixel width.
		displayHolder.setLayout(null);
		displayHolder.setBackground(new Color(150,150,150));
		displayHolder.setName("displayHolder");
		displayHolder.addMouseListener(controller);

		@SuppressWarnings("serial")
		JLabel mapName = new JLabel (name,SwingConstants.CENTER){
			/**
			 * draw the roundCounter background
			 */
			@Override
			protected void paintComponent(Graphics g){
				Graphics2D gPanel = (Graphics2D) g;
				// The image is drawn at the origin before super paints, so the centred text
				// appears on top of it.
				gPanel.drawImage(ClientUtil.getImage("roundCounter.background.graphic"), null, 0, 0);
				super.paintComponent(g);
			}
		};
		this.mapName = mapName;
		display.setBackground(new Color(150,150,150));
		mapName.setBounds(233, 10, 204, 37);
		displayHolder.add(mapName);

		// Added after mapName, so the label has the lower index in the container and is painted
		// above the map where they overlap.
		displayHolder.add(display);
		displayHolder.addMouseMotionListener(controller);

		// Weights of 1.0 give this cell the spare space, and fill NONE keeps the holder at 670 by
		// 670 inside it.
		GridBagConstraints con = 
			new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(2,10,5,0),0,0);

		add(displayHolder,con);

		///////////////////////////////////////////
		//init menu
		menu = new Container();
		menu.setPreferredSize(new Dimension(260,670));
		menu.setLayout(new GridBagLayout());
		menu.addMouseListener(controller);

		// Width and height of 0 equal GridBagConstraints.REMAINDER, making the menu the last cell
		// of its row and column. Zero weights give it no extra space.
		con = new GridBagConstraints(1,0,0,0,0.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(2,10,2,10),0,0);
		add(menu,con);

		//First line

		//newMap
		newMap = new JButton ("Neu");
			newMap.addActionListener     (controller);
			newMap.setActionCommand("newMap");
			newMap.setPreferredSize(new Dimension(110,30));

		// The menu grid has two columns; rows run from 0 to 10 with row 3 left empty.
		con = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(newMap,con);

		//newRandom
		newRandom = new JButton ("Zufallskarte");
			newRandom.addActionListener     (controller);
			newRandom.setActionCommand("random");
			newRandom.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(1,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(newRandom,con);

		//Second line

		//load
		load = new JButton ("Laden");
			load.addActionListener     (controller);
			load.setActionCommand("load");
			load.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(load,con);

		//save
		save = new JButton ("Speichern");
			save.addActionListener     (controller);
			save.setActionCommand("save");
			// active is still false here, so save and the placing and data buttons start disabled.
			save.setEnabled(active);
			save.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(1,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(save,con);

		//dummy
		dummy = new JLabel (
				new ImageIcon(ClientUtil.getCursorImage("schraubschlussel.editor.graphic")));
			dummy.setEnabled(true);
			dummy.setPreferredSize(new Dimension(240,47));
			dummy.setVisible(true);

		// Spans both columns, like the table, message label, slider and minimap below.
		con = new GridBagConstraints(0,2,2,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(dummy,con);

		//Third line

		//dataFoodAmount 
		foodAmount = new JButton ("Futtermenge");
			foodAmount.addActionListener     (controller);
			foodAmount.setActionCommand("foodAmount");
			foodAmount.setEnabled(active);
			foodAmount.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(0,4,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(foodAmount,con);

		//dataHillSize
		hillSize = new JButton ("H\u00fcgelgr\u00f6sse");
			hillSize.addActionListener     (controller);
			hillSize.setActionCommand("hillSize");
			hillSize.setEnabled(active);
			hillSize.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(1,4,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(hillSize,con);

		//Fourth line

		//placeFood
		food = new JButton ("Futter");
			food.addActionListener     (controller);
			food.setActionCommand("food");
			food.setEnabled(active);
			food.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(0,5,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(food,con);

		//placeObstacle
		obstacle = new JButton ("Hindernis");
			obstacle.addActionListener     (controller);
			obstacle.setActionCommand("obstacle");
			obstacle.setEnabled(active);
			obstacle.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(1,5,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(obstacle,con);

		//Fifth line

		//placeCenter
		center = new JButton ("Neuer H\u00fcgel");
			center.addActionListener     (controller);
			center.setActionCommand("center");
			center.setEnabled(active);
			center.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(0,6,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(center,con);

		//clear
		clear = new JButton ("L\u00F6schen");
			clear.addActionListener     (controller);
			clear.setActionCommand("clear");
			clear.setEnabled(active);
			clear.setPreferredSize(new Dimension(110,30));

		con = new GridBagConstraints(1,6,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(clear,con);

		//statictics board
		statistics = new JTable(model){
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false; //Disallow the editing of any cell
			}
		};
		statistics.setName("statistics");
		statistics.setPreferredSize(new Dimension(260,80));
		// Disabled together with the buttons while no map is loaded.
		statistics.setEnabled(active);
		statistics.setBackground(new Color(238,238,238));
		TableColumnModel cm = statistics.getColumnModel();
		cm.setColumnSelectionAllowed(false);
		// 180 + 80 equals the table's 260-pixel preferred width.
		cm.getColumn(0).setPreferredWidth(180);
		cm.getColumn(1).setPreferredWidth(80);

		con = new GridBagConstraints(0,7,2,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(statistics,con);

		//messages
		@SuppressWarnings("serial")
		JLabel messages = new JLabel ("",SwingConstants.CENTER){
			/**
			 * draw the messages background
			 */
			@Override
			protected void paintComponent(Graphics g){
				Graphics2D gPanel = (Graphics2D) g;
				gPanel.drawImage(ClientUtil.getImage("messages.editor.graphic"), null, 0, 0);
				super.paintComponent(g);
			}
		};
			messages.setPreferredSize(new Dimension(260,20));
			messages.setEnabled(true);
		this.messages =messages;

		con = new GridBagConstraints(0,8,2,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(messages,con);

		//Zoomer
		zoomer = new JSlider(100,100,100);
		zoomer.setPreferredSize(new Dimension(260,55));
		zoomer.setBorder(BorderFactory.createTitledBorder("Grösse (in %):"));
		zoomer.setName("zoomer");
		zoomer.addChangeListener(controller);
		zoomer.setPaintLabels(true);
		zoomer.setEnabled(active);

		con = new GridBagConstraints(0,9,2,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(zoomer,con);

		//minimap
		moveBox.setPreferredSize(new Dimension(225,165));
		moveBox.setName("moveBox");
		moveBox.addMouseMotionListener(controller);
		moveBox.addMouseListener(controller);

		JPanel moveBoxContainer = new JPanel(new FlowLayout(FlowLayout.CENTER));
		moveBoxContainer.setBorder(BorderFactory.createTitledBorder("Overview:"));
		moveBoxContainer.setPreferredSize(new Dimension(260,205));
		moveBoxContainer.add(moveBox);

		con = new GridBagConstraints(0,10,2,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		menu.add(moveBoxContainer,con);

		/////////////////////////
		//set some initial things

		//make everything visible
		menu.setVisible(true);
		displayHolder.setVisible(true);
	}

	public void setLabelMapName(String mapLabel){
		mapName.setText(mapLabel);
	}

	public void setLabelMessage(String message){
		messages.setText(message);
	}

	/**
	 * Major tick spacing is a quarter of the range above 100, using integer division. For max 300
	 * it gives 50, with ticks at 100, 150, 200, 250 and 300. Any max below 104 gives a spacing of
	 * 0.
	 */
	public void setZooming(int max){
		zoomer.setMaximum(max);
		zoomer.setMajorTickSpacing((max-100)/4);
	}

	/**
	 * Setting the value fires a change event to the controller registered as the slider's
	 * listener.
	 */
	public void resetZoomer(){
        zoomer.setValue(100);
	}

	/**
	 * paint frame background
	 */
	@Override
	protected void paintComponent(Graphics g){
		// super paints first, so the background image is drawn over whatever it painted. Child
		// components are painted afterwards and still appear above the image.
		super.paintComponent(g);
		Graphics2D gPanel = (Graphics2D) g;
		gPanel.drawImage(ClientUtil.getImage("content03.background.graphic"), null, 0, 0);
	}

	/**Asks the user for the width of the field
	 * @return entered width, 0 if the dialog was cancelled
	 * @throws NumberFormatException
	 */
	public int abfragePanelX() throws NumberFormatException{

		// With no selection values, the dialog returns the typed String, or null when cancelled or
		// closed.
		Object result = JOptionPane.showInputDialog(this,
				"Bitte gewünschte Breite eingeben",
				"Spielfeld Breite",
				JOptionPane.PLAIN_MESSAGE,null,null,null);

		int ret = 0;
		// parseInt throws NumberFormatException to the caller for empty, non-numeric, padded ("
		// 5") or out-of-range input. Negative numbers pass through, and an entered 0 cannot be
		// told apart from a cancel.
		if (result != null)
			ret = Integer.parseInt((String) result);
		return ret;
	}

	/**Asks the user for the height of the field
	 * @return entered height, 0 if the dialog was cancelled
	 * @throws NumberFormatException
	 */
	public int abfragePanelY() throws NumberFormatException{

		// Same dialog pattern as the width query, and the same return values and exceptions.
		Object result = JOptionPane.showInputDialog(this,
				"Bitte gewünschte Höhe eingeben",
				"Spielfeld Höhe",
				JOptionPane.PLAIN_MESSAGE,null,null,null);

		int ret = 0;
		if (result != null)
			ret = Integer.parseInt((String) result);
		return ret;
	}

	/**Asks the user for the amount of food
	 * @return entered amount, 0 if the dialog was cancelled
	 * @throws NumberFormatException
	 */
	public int abfragePanelFood() throws NumberFormatException{

		// Same pattern; the caller receives the parsed food amount or 0.
		Object result = JOptionPane.showInputDialog(this,
				"Bitte gewünschte Futteranzahl eingeben",
				"Futter Anzahl",
				JOptionPane.PLAIN_MESSAGE,null,null,null);

		int ret = 0;
		if (result != null)
			ret = Integer.parseInt((String) result);
		return ret;
	}

	/**Asks the user for the number of obstacles
	 * @return entered number, 0 if the dialog was cancelled
	 * @throws NumberFormatException
	 */
	public int abfragePanelObstacles() throws NumberFormatException{

		// Same pattern; the caller receives the parsed obstacle count or 0.
		Object result = JOptionPane.showInputDialog(this,
				"Bitte gewünschte Hindernis Anzahl eingeben",
				"Hindernisanzahl",
				JOptionPane.PLAIN_MESSAGE,null,null,null);

		int ret = 0;
		if (result != null)
			ret = Integer.parseInt((String) result);
		return ret;
	}

	/**Asks the user for the number of players
	 * @return entered number, 0 if the dialog was cancelled
	 * @throws NumberFormatException
	 */
	public int abfragePanelPlayers() throws NumberFormatException{

		// Same pattern; the caller receives the parsed player count or 0.
		Object result = JOptionPane.showInputDialog(this,
				"Bitte gewünschte Spieleranzahl eingeben",
				"Spieleranzahl",
				JOptionPane.PLAIN_MESSAGE,null,null,null);

		int ret = 0;
		if (result != null)
			ret = Integer.parseInt((String) result);
		return ret;
	}
	/**Asks the user for the hill size (number of rings around the center)
	 * @return entered size, 0 if the dialog was cancelled
	 * @throws NumberFormatException
	 */
	public int abfragePanelHillSize() throws NumberFormatException{

		// Same pattern; the value is read as a ring count around the hill centre.
		Object result = JOptionPane.showInputDialog(this,
				"Bitte Hügelgrösse eingeben (Anzahl Ringe um Mittelpunkt)",
				"Hügelgrösse",
				JOptionPane.PLAIN_MESSAGE,null,null,null);

		int ret = 0;
		if (result != null)
			ret = Integer.parseInt((String) result);
		return ret;
	}

}
