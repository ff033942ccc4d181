/*
 * Builds the game-viewing screen. On the left a fixed-size holder shows the jungle board with a
 * round counter over it. On the right a control column holds the tribe table, theme chooser,
 * playback navigator, round jump field, delay and zoom sliders, option check boxes, overview box
 * and exit buttons. Every interactive widget reports to the one controller, which tells them apart
 * by component name or action command. A second frame is built up front, and setFullSize and
 * setNormalSize move the same jungle, round label and control column between the two windows,
 * because adding a component to a container removes it from its former parent.
 */
package brareLia.client.viewGame;

import brareLia.client.ClientUtil;
import brareLia.client.Constants;
import brareLia.client.LoadingPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Wraps the game view so the controller can query selections and switch the play state, the round
 * text, the zoom range and the window mode without touching the widgets directly.
 */
public class ViewGamePanel extends JPanel {
	
	/**
	 * Uses no layout manager, so the round label and the jungle appear only at the bounds set on
	 * them.
	 */
	private Container jungleHolder;
	private Jungle jungle;
	private JTable tTribes;
	private JLabel round;
	/**
	 * The right field holds the whole control column and is the part that moves. In normal view it
	 * sits in rightContainer, a 1x1 grid slot, and in full-size view it sits in fullSizeContainer.
	 */
	private Container rightContainer, right;
	private JComboBox themes;
	private JTextField jumpField;
	private JSlider speedSlider, zoomer;
	private MoveBox moveBox;
	/**
	 * The name of this label doubles as the play state: "play" while stopped, "pause" while
	 * running.
	 */
	private JLabel pause;
	private JFrame fullSizeFrame;
	private JPanel fullSizeContainer;
	/**
	 * Lives in the popup layer of the full-size frame, so it can only be seen while that frame is
	 * shown.
	 */
	private LoadingPanel loadingPanel;
	/**
	 * The strip of the full-size frame where hovering reveals the control column; setFSCVisible
	 * tests points against it.
	 */
	private Rectangle rect;
	
	/**
	 * When transparent is true the panel is neither opaque nor double buffered.
	 */
	public ViewGamePanel(ViewGameController controller, ViewGameModel model, Jungle jungle, MoveBox moveBox, boolean transparent) {
		JTableHeader header;
		JScrollPane scrollPane;
		TableColumnModel cm;
		JPanel navigator, checkBoxes, moveBoxContainer;
		JButton backButton, quitButton, colorButton;
		
		setPreferredSize(new Dimension(960,682));
		setDoubleBuffered(!transparent);
		setOpaque(!transparent);
		
		setLayout(new GridBagLayout());
		this.jungle = jungle;
		this.moveBox = moveBox;
		
		Color borderColor = new Color(71, 48, 27);
		
		/*####################(-)###(-)#########
		 * jungleHolder
		 ####################(-)###(-)#########*/
		jungleHolder = new Container();
		jungleHolder.setPreferredSize(new Dimension(Constants.JUNGLEHOLDERSIZE, Constants.JUNGLEHOLDERSIZE));
		jungleHolder.setLayout(null);
		jungleHolder.setBackground(new Color(150, 150, 150));
		jungleHolder.setName("jungleHolder");
		// The controller gets both click and motion events here and recognises the source by the
		// name "jungleHolder".
		jungleHolder.addMouseListener(controller);
		jungleHolder.addMouseMotionListener(controller);
		
		round = new JLabel("Aktuelle Runde:  0", SwingConstants.CENTER) {
			// Draws the background image before the text, so the text stays readable; swapping the
			// two calls would paint the image over it.
			protected void paintComponent(Graphics g) {
				Graphics2D gPanel = (Graphics2D) g;
				gPanel.drawImage(ClientUtil.getImage("roundCounter.background.graphic"), null, 0, 0);
				super.paintComponent(g);
			}
		};
		round.setBounds(233, 10, 204, 37);
		// The round label is added before the jungle, so it has the lower z-order index and is
		// painted on top of the board.
		jungleHolder.add(round);
		jungle.setBackground(new Color(180, 180, 180));
		jungleHolder.add(jungle);
		// The holder takes grid cell (0,0), anchored top-left, with insets of 2 top, 10 left and 5
		// bottom, and is never stretched.
		GridBagConstraints con = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 5, 0), 0, 0);
		add(jungleHolder, con);
		/*####################(+)###(+)#########
		 * jungleHolder
		 ####################(+)###(+)#########*/
		
		
		/*####################(-)###(-)#########
		 * rightContainer
		 ####################(-)###(-)#########*/
		rightContainer = new Container();
		rightContainer.setLayout(new GridLayout(1,1));
		rightContainer.setPreferredSize(new Dimension(262, 670));
		
		right = new Container();
		right.setLayout(new GridBagLayout());
		right.setPreferredSize(new Dimension(262, 670));
		rightContainer.add(right);
		
		// Overriding isCellEditable to return false makes every cell read-only, so clicks only
		// select rows.
		tTribes = new JTable(model) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		tTribes.setName("tTribes");
		tTribes.setBackground(new Color(205, 216, 182));
		tTribes.addMouseListener(controller);
		tTribes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		header = tTribes.getTableHeader();
		header.setBackground(new Color(163, 182, 123));
		cm = tTribes.getColumnModel();
		cm.setColumnSelectionAllowed(false);
		// Needs a model with at least four columns; getColumn throws for a missing index.
		cm.getColumn(0).setPreferredWidth(20);
		cm.getColumn(1).setPreferredWidth(160);
		cm.getColumn(2).setPreferredWidth(40);
		cm.getColumn(3).setPreferredWidth(40);
		// In column 0 a Color value is drawn as the cell's background colour instead of as text.
		cm.getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			public void setValue(Object value) {
				if(value instanceof Color)
					setBackground ((Color)value);
				else super.setValue(value);
			}
		});
		
		
		scrollPane = new JScrollPane(tTribes);
		scrollPane.setPreferredSize(new Dimension(260, 180));
		scrollPane.setOpaque(false);
		// An alpha of 50 out of 255 lets the content behind the viewport show through.
		scrollPane.getViewport().setBackground(new Color(91, 128, 9, 50));
		scrollPane.setBackground(new Color(80, 80, 80));
		scrollPane.setBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)));
		
		con = new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(scrollPane, con);
		
		
		// The controller reads the theme as an index through getSelectedTheme, so the order of
		// this array fixes what each index means.
		String[] themeNames = {"Standard", "Desert", "Snow", "Psychedelic", "Space", "StarCraft"};
		themes = new JComboBox(themeNames);
		themes.addActionListener(controller);
		themes.setActionCommand("themes");
		themes.setPreferredSize(new Dimension(125, 22));
		con = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0);
		right.add(themes, con);
		
		colorButton = new JButton("Farben wählen");
		colorButton.addActionListener(controller);
		colorButton.setActionCommand("color");
		colorButton.setPreferredSize(new Dimension(125,22));
		con = new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0);
		right.add(colorButton, con);
		
		
		navigator = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		navigator.setPreferredSize(new Dimension(127, 45));
		navigator.setBackground(new Color(233, 238, 225));
		// The navigator labels act as buttons through the mouse listener. The controller tells
		// them apart by the names "back", "play" and "end".
		JLabel back = new JLabel(ClientUtil.getIcon("navBegin.background.graphic"));
		back.setName("back");
		back.addMouseListener(controller);
		back.setPreferredSize(new Dimension(30, 15));
		navigator.add(back);
		pause = new JLabel(ClientUtil.getIcon("navPlay.background.graphic"));
		pause.setName("play");
		pause.addMouseListener(controller);
		pause.setPreferredSize(new Dimension(30, 15));
		navigator.add(pause);
		JLabel end = new JLabel(ClientUtil.getIcon("navEnd.background.graphic"));
		end.setName("end");
		end.addMouseListener(controller);
		end.setPreferredSize(new Dimension(30, 15));
		navigator.add(end);
		navigator.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(borderColor, 1), "Navigator:"));
		
		con = new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(navigator, con);
		
		jumpField = new JTextField();
		jumpField.setPreferredSize(new Dimension(127, 45));
		jumpField.setBackground(new Color(233, 238, 225));
		jumpField.setName("jumpField");
		jumpField.addKeyListener(controller);
		jumpField.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(borderColor, 1), "Springe zu Runde:"));
		con = new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(jumpField, con);
		
		// This three-int constructor sets minimum 0, maximum MINSPEED and start value STARTSPEED.
		// The value is a delay, so a higher value plays more slowly.
		speedSlider = new JSlider(0, Constants.MINSPEED, Constants.STARTSPEED);
		speedSlider.setPreferredSize(new Dimension(260,55));
		speedSlider.setBackground(new Color(233, 238, 225));
		speedSlider.setName("speedSlider");
		speedSlider.addChangeListener(controller);
		speedSlider.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(borderColor, 1), "Delay (in ms):"));
		// Labels are drawn every 400 ms along the delay range.
		speedSlider.setMajorTickSpacing(400);
		speedSlider.setPaintLabels(true);
		con = new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(speedSlider, con);
		
		checkBoxes = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		checkBoxes.setPreferredSize(new Dimension(260,50));
		checkBoxes.setBackground(new Color(233, 238, 225));
		checkBoxes.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(borderColor, 1), "Optionen:"));
		// The options are reported by mouse clicks, not item events, and are identified by the
		// names "scents", "events" and "walk".
		JCheckBox scents = new JCheckBox("Duftmarken", false);
		scents.setName("scents");
		scents.addMouseListener(controller);
		JCheckBox sounds = new JCheckBox("Events", false);
		sounds.setName("events");
		sounds.addMouseListener(controller);
		JCheckBox walk = new JCheckBox("Smooth", true);
		walk.setName("walk");
		walk.addMouseListener(controller);
		// ohne seitlichen Rand, sonst bricht "Smooth" mit den Schriften dieses Rechners in eine zweite, verdeckte Zeile um
		Insets noSideMargin = new Insets(2, 0, 2, 0);
		scents.setMargin(noSideMargin);
		sounds.setMargin(noSideMargin);
		walk.setMargin(noSideMargin);
		checkBoxes.add(scents);
		checkBoxes.add(sounds);
		checkBoxes.add(walk);
		con = new GridBagConstraints(0, 4, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(checkBoxes, con);
		
		
		
		// Minimum, maximum and value are all 100, so the zoom slider cannot move until setZooming
		// raises its maximum.
		zoomer = new JSlider(100, 100, 100);
		zoomer.setPreferredSize(new Dimension(260, 55));
		zoomer.setBackground(new Color(233, 238, 225));
		zoomer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(borderColor, 1), "Größe (in %):"));
		zoomer.setName("zoomer");
		zoomer.addChangeListener(controller);
		zoomer.setPaintLabels(true);
		con = new GridBagConstraints(0, 5, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(zoomer, con);
		
		
		moveBox.setPreferredSize(new Dimension(225, 165));
		moveBox.setName("moveBox");
		moveBox.addMouseMotionListener(controller);
		moveBox.addMouseListener(controller);
		
		moveBoxContainer = new JPanel(new FlowLayout(FlowLayout.CENTER));
		moveBoxContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(borderColor, 1), "Overview:"));
		moveBoxContainer.setPreferredSize(new Dimension(260, 205));
		moveBoxContainer.add(moveBox);
		moveBoxContainer.setBackground(new Color(233, 238, 225));
		
		con = new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		right.add(moveBoxContainer, con);
		
		backButton = new JButton("Zurück");
		backButton.addActionListener(controller);
		backButton.setActionCommand("back");
		con = new GridBagConstraints(0, 7, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0);
		right.add(backButton, con);
		
		quitButton = new JButton("Spiel beenden");
		quitButton.addActionListener(controller);
		quitButton.setActionCommand("quit");
		quitButton.setMargin(new Insets(2, 8, 2, 8)); // sonst ist die rechte Spalte breiter als 262 und GridBag fällt auf die Mindestgrößen zurück
		con = new GridBagConstraints(1, 7, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0);
		right.add(quitButton, con);
		
		con = new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 5, 10), 0, 0);
		add(rightContainer, con);
		/*####################(+)###(+)#########
		 * rightContainer
		 ####################(+)###(+)#########*/
		
		
		/*####################(-)###(-)#########
		 * fullSizeContainer
		 ####################(-)###(-)#########*/
		fullSizeFrame = new JFrame();
		fullSizeFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Putting the literal first keeps the comparison from throwing if SYSTEM is null.
		if("windows".equals(Constants.SYSTEM))
			fullSizeFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		else fullSizeFrame.setSize(new Dimension(Constants.MAXWINDOWWIDTH, Constants.MAXWINDOWHEIGHT));
		fullSizeFrame.setTitle("Spielfeld");
		fullSizeFrame.setName("fullSizeFrame");
		fullSizeFrame.addMouseListener(controller);
		fullSizeFrame.addMouseMotionListener(controller);
		fullSizeFrame.addWindowListener(controller);
		fullSizeFrame.setLayout(null);
		
		fullSizeContainer = new JPanel();
		// A strip 260 wide, starting 270 pixels left of MAXWINDOWWIDTH and 680 tall. For a width
		// of 1280 it covers x from 1010 to 1270.
		rect = new Rectangle(Constants.MAXWINDOWWIDTH-270, 0, 260, 680);
		fullSizeContainer.setBounds(rect);
		fullSizeFrame.add(fullSizeContainer);
		/*####################(+)###(+)#########
		 * fullSizeContainer
		 ####################(+)###(+)#########*/
		
		
		loadingPanel = new LoadingPanel();
		// Subtracting half the box size (100 and 45) centres the 200x90 loading box in the maximum
		// window area.
		loadingPanel.setBounds(Constants.MAXWINDOWWIDTH/2-100, Constants.MAXWINDOWHEIGHT/2-45, 200, 90);
		fullSizeFrame.getLayeredPane().add(loadingPanel, JLayeredPane.POPUP_LAYER);
	}
	
	public int getSelectedTribe() {
		// Returns -1 when no row is selected.
		return tTribes.getSelectedRow();
	}
	
	public void selectFirstTribe() {
		// Throws if the table has no rows, because row 0 would then be out of range.
		tTribes.setRowSelectionInterval(0, 0);
	}
	
	public int getSelectedTheme() {
		return themes.getSelectedIndex();
	}
	
	public void setLabelRound(int round) {
		// Keeps the same prefix as the constructor and reset, so the label looks the same in every
		// state.
		this.round.setText("Aktuelle Runde:  " + round);
	}
	
	public void setZooming(int max) {
		zoomer.setMaximum(max);
		zoomer.setMajorTickSpacing((max-100)/4);
	}
	
	public void resetZoomer() {
		zoomer.setValue(100);
	}
	
	/**
	 * Returns the view to its starting state: round 0, the play icon with the name "play", the
	 * start delay and an empty jump field.
	 */
	public void reset() {
		round.setText("Aktuelle Runde:  0");
		pause.setIcon(ClientUtil.getIcon("navPlay.background.graphic"));
		pause.setName("play");
		speedSlider.setValue(Constants.STARTSPEED);
		jumpField.setText("");
	}
	
	public void pause() {
		// Switching the name together with the icon lets the controller read the clicked label's
		// name to learn whether the click means play or pause.
		pause.setIcon(ClientUtil.getIcon("navPlay.background.graphic"));
		pause.setName("play");
	}
	
	public void play() {
		pause.setIcon(ClientUtil.getIcon("navPause.background.graphic"));
		pause.setName("pause");
	}
	
	public void showFullSizeLoad(String message) {
		// Works only while the full-size frame is visible, since the panel sits in that frame's
		// layered pane.
		loadingPanel.setText(message);
		loadingPanel.setVisible(true);
	}
	
	public void hideFullSizeLoad() {
		loadingPanel.setVisible(false);
	}
	
	public void setFullSize() {
		// Adding right here removes it from rightContainer. The container then stays hidden until
		// the mouse enters rect.
		fullSizeContainer.add(right);
		fullSizeContainer.setVisible(false);
		// Places the label near the horizontal middle of the wide window. For a width of 1280 this
		// gives x = 543.
		round.setBounds((Constants.MAXWINDOWWIDTH-194)/2, 10, 204, 37);
		// The round label is added before the jungle, so it stays painted above the board in the
		// new frame as well.
		fullSizeFrame.add(round);
		fullSizeFrame.add(jungle);
		// This panel is repainted because the board and the control column have just left it.
		repaint();
		fullSizeFrame.setVisible(true);
		// The board is sized to the maximum window less 10 pixels in width and 20 in height, after
		// the frame has become visible.
		jungle.setVisuals(Constants.MAXWINDOWWIDTH-10, Constants.MAXWINDOWHEIGHT-20);
		resetZoomer();
		moveBox.reset();
		jungle.repaint();
	}
	
	public void setNormalSize() {
		// Adding the column back reverses the move made by setFullSize.
		rightContainer.add(right);
		round.setBounds(233, 10, 204, 37);
		jungleHolder.add(round);
		jungleHolder.add(jungle);
		// Shrinks the board back to the holder's square size, then resets zoom and the overview
		// box to match.
		jungle.setVisuals(Constants.JUNGLEHOLDERSIZE, Constants.JUNGLEHOLDERSIZE);
		resetZoomer();
		moveBox.reset();
		repaint();
		jungle.repaint();
		// The frame is hidden last, after every component has been taken out of it.
		fullSizeFrame.setVisible(false);
	}
	
	public void setFSCVisible(Point p) {
		// Shows the control column while p lies inside rect. Otherwise the column is hidden, and
		// setVisible(false) is only called when the column is currently visible.
		if(rect.contains(p))
			fullSizeContainer.setVisible(true);
		else if(fullSizeContainer.isVisible())
			fullSizeContainer.setVisible(false);
	}
	
	protected void paintComponent(Graphics g) {
		// The image is drawn after the default fill, so it covers the panel's background; child
		// components are painted after paintComponent and stay on top.
		super.paintComponent(g);
		Graphics2D gPanel = (Graphics2D) g;
		gPanel.drawImage(ClientUtil.getImage("content02.background.graphic"), null, 0, 0);
	}
}
