/*
 * Builds the client's start screen in Swing. It shows a table of arenas, a tribe list that reads
 * the same model as that table, a combo box of editor tribes, a list of stored matches, a
 * flash-message field, a log area and a connection status line. One controller receives every
 * event: the buttons and the combo box register it as action listener with distinct action
 * commands, and the table and lists register it as mouse listener under distinct component names.
 * After construction, callers use showLabel to flash a message for 2.5 seconds, setOffline to grey
 * out and lock the match controls, and enableBackButton or disableBackButton to toggle the back
 * button.
 */
package brareLia.client.startGame;

import brareLia.client.ClientLogging;
import brareLia.client.ClientUtil;
import brareLia.shared.TextLogHandler;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.html.HTMLEditorKit;

public class StartGamePanel extends JPanel {

	// Attribute
	private static Logger errorLog = Logger.getLogger("clientErrorLog");
	/**
	 * Read-only arena table; its model must supply at least four columns because the constructor
	 * sizes columns 0 to 3.
	 */
	private JTable tArenas;
	private JScrollPane arenaScrollPane;
	/**
	 * Backed by arenaModel, the same object that feeds tArenas, so StartGameModel serves as both
	 * table model and list model.
	 */
	private JList tribeList;
	private JScrollPane tribeScrollPane;
	private JButton newMatchButton;
	private JComboBox dropDown;
	private JButton submitTribeButton;
	private JList storedList;
	private JScrollPane storedScrollPane;
	private JButton storedMatchButton;
	/**
	 * HTML message field written by showLabel; it is empty and borderless whenever no message is
	 * showing.
	 */
	private JEditorPane textInfo;
	/**
	 * HTML status line set once by the constructor and replaced by setOffline.
	 */
	private JEditorPane status;
	private JButton connect;
	private JButton backButton;
	/**
	 * Most recent message HTML; showLabel's threads compare it by reference to detect that a newer
	 * message has replaced theirs.
	 */
	private String text = "";
	
	/**
	 * Der Konstruktor.
	 * 
	 * @param controller - Der Controller des Panels
	 * @param arenaModel - Das Model der anzuzeigenden Arenen
	 * @param storedMModel - Das Model der gespeicherten Spiele
	 * @param editorTribesModel - Das Model der zum bearbeiten verfügbaren Ameisenstämme
	 * @param host - Die IP des Servers zu dem der Client initial verbinden wollte
	 * @param port - Der Port des Servers zu dem der Client initial verbinden wollte
	 * @param online - True wenn das Panel zum starten mit Online Funktionalität gewählt wird 
	 * @param transparent - True wenn das Panel durchsichtig sein soll
	 */
	public StartGamePanel (StartGameController controller, StartGameModel arenaModel, 
			               StartGameModel.StoredMatchesModel storedMModel, StartGameModel.EditorTribesModel editorTribesModel,
			               String host, int port, boolean online, boolean transparent) {
		super();
		this.setPreferredSize(new Dimension(960, 682));
		// A transparent panel drops opacity and double buffering so whatever lies behind it shows
		// through.
		this.setDoubleBuffered(!transparent);
		this.setOpaque(!transparent);	
		this.setLayout(new GridBagLayout());
			
		JLabel headline = new JLabel("Starte ein Spiel");
		// Arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
		// insets, ipadx, ipady; the headline spans both columns of row 0.
		GridBagConstraints gbConstraints = new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,20,20,0), 0, 0);
		this.add(headline, gbConstraints);
		
		// Overriding isCellEditable makes every cell read-only, so double clicks do not open a
		// cell editor.
		tArenas = new JTable(arenaModel) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		tArenas.setName("tArenas");
		tArenas.setBackground(new Color(205, 216, 182));
		// The table, tribeList and storedList all share this mouse listener; the names set on them
		// are what differs between the three sources.
		tArenas.addMouseListener(controller);		
		tArenas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JTableHeader tHeader = tArenas.getTableHeader();
		tHeader.setBackground(new Color(163,182, 123));
		
		TableColumnModel tColumnModel = tArenas.getColumnModel();
		tColumnModel.setColumnSelectionAllowed(false);
		// The preferred widths add up to 205 + 75 + 65 + 105 = 450 pixels, which fits the
		// 500-pixel scroll pane; fewer than four model columns would make getColumn throw.
		tColumnModel.getColumn(0).setPreferredWidth(205);
		tColumnModel.getColumn(1).setPreferredWidth(75);
		tColumnModel.getColumn(2).setPreferredWidth(65);
		tColumnModel.getColumn(3).setPreferredWidth(105);
		
		arenaScrollPane = new JScrollPane(tArenas);
		arenaScrollPane.setPreferredSize(new Dimension(500,280));
		arenaScrollPane.setOpaque(false);
		// An alpha of 50 out of 255 lays a faint green tint over the background image painted by
		// paintComponent.
		arenaScrollPane.getViewport().setBackground(new Color(91, 128, 9,50));
		arenaScrollPane.setBackground(new Color(80, 80, 80));
		arenaScrollPane.setBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)));
		
		gbConstraints = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,15,10,0), 0, 0);
		this.add(arenaScrollPane, gbConstraints);
		
		// Right-hand column with nine rows, 0 to 8: tribe list, new-match button, combo box,
		// submit button, stored list, stored button, message field, separator and back button.
		Container right = new Container();
		right.setLayout(new GridBagLayout());
		right.setBackground(new Color(150, 150, 150));
		right.setPreferredSize(new Dimension(410, 595));
		
		tribeList = new JList(arenaModel);
		tribeList.setName("tribeList");
		tribeList.addMouseListener(controller);
		tribeList.setOpaque(false);
		tribeList.setBackground(new Color(91, 128, 9,50));

		tribeScrollPane = new JScrollPane(tribeList);
		tribeScrollPane.setPreferredSize(new Dimension(400,160));
		tribeScrollPane.setOpaque(false);
		tribeScrollPane.getViewport().setBackground(new Color(91, 128, 9,50));
		tribeScrollPane.setBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)));
		
		gbConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,1,0), 0, 0);
		right.add(tribeScrollPane, gbConstraints);
		
		newMatchButton = new JButton("Neues Spiel");
		newMatchButton.addActionListener(controller);
		newMatchButton.setActionCommand("newMatch");
		
		gbConstraints = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,10,0), 0, 0);
		right.add(newMatchButton, gbConstraints);
		
		// Uses editorTribesModel for its items and fires the "dropDown" command on the shared
		// controller whenever the selection changes.
		dropDown = new JComboBox(editorTribesModel);
		dropDown.addActionListener(controller);
		dropDown.setActionCommand("dropDown"); 
		dropDown.setPreferredSize(new Dimension(400, 20));
		dropDown.setBackground(new Color(205, 216, 182));
		dropDown.setBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)));
	
		gbConstraints = new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,1,0), 0, 0);
		right.add(dropDown, gbConstraints);
		
		submitTribeButton = new JButton("Ameisenstamm hinzufügen");
		submitTribeButton.addActionListener(controller);
		submitTribeButton.setActionCommand("submitTribe");		
		
		gbConstraints = new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,20,0), 0, 0);
		right.add(submitTribeButton, gbConstraints);
		
		storedList = new JList(storedMModel);
		storedList.setName("storedMList");
		storedList.addMouseListener(controller);
		storedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		storedList.setOpaque(false);
		storedList.setBackground(new Color(91, 128, 9,50));

		storedScrollPane = new JScrollPane(storedList);
		storedScrollPane.setPreferredSize(new Dimension(400,160));
		storedScrollPane.setOpaque(false);
		storedScrollPane.getViewport().setBackground(new Color(91, 128, 9,50));
		storedScrollPane.setBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)));
		
		gbConstraints = new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,1,0), 0, 0);
		right.add(storedScrollPane, gbConstraints);
		
		storedMatchButton = new JButton("Gespeichertes Spiel ansehen");
		storedMatchButton.addActionListener(controller);
		storedMatchButton.setActionCommand("startStoredMatch");
		
		gbConstraints = new GridBagConstraints(0, 5, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,18,0), 0, 0);
		right.add(storedMatchButton, gbConstraints);
		
		textInfo = new JEditorPane();
		textInfo.setEditorKit(new HTMLEditorKit());
		textInfo.setEditable(false);
		textInfo.setOpaque(false);
		textInfo.setPreferredSize(new Dimension(400, 66));
		// The empty 1-pixel outer border reserves the same space the line border takes in
		// showLabel, so showing a message does not shift the layout.
		textInfo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),BorderFactory.createEmptyBorder(3, 7, 3, 7)));

		gbConstraints = new GridBagConstraints(0, 6, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,18,0), 0, 0);
		right.add(textInfo, gbConstraints);
		
		JSeparator sep = new JSeparator();
		sep.setPreferredSize(new Dimension(400, 1));
		sep.setForeground(new Color(0,0,0));
		
		gbConstraints = new GridBagConstraints(0, 7, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,10,0), 0, 0);
		right.add(sep, gbConstraints);
		
		backButton = new JButton("Zurück zum Spiel");
		backButton.addActionListener(controller);
		backButton.setActionCommand("backToGame");
		// Starts disabled; only enableBackButton turns it on, and setOffline and disableBackButton
		// turn it off again.
		backButton.setEnabled(false);		
		
		gbConstraints = new GridBagConstraints(0, 8, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0);
		right.add(backButton, gbConstraints);
		
		// Placed at column 1 spanning rows 1 and 2, so the right column sits beside both the arena
		// table and the log block below it.
		gbConstraints = new GridBagConstraints(1, 1, 1, 2, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,10,10), 0, 0);
		this.add(right, gbConstraints);
		
		Container under = new Container();
		under.setLayout(new GridBagLayout());
		under.setPreferredSize(new Dimension(500, 320));

		JLabel logTitel = new JLabel("Clientlog");
		gbConstraints = new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0);
		under.add(logTitel, gbConstraints);
		
		JTextArea clientLog = new JTextArea();
		clientLog.setName("log");
		clientLog.setEditable(false);
		clientLog.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		clientLog.setOpaque(false);
		clientLog.setLineWrap(true);
		clientLog.setWrapStyleWord(true);
		// Each constructed panel registers another handler with ClientLogging that writes into
		// this text area.
		TextLogHandler tLoggerH = new TextLogHandler(clientLog);
		ClientLogging.addInfoHandler(tLoggerH);
		// With horizontal scrolling off and word wrap on, long log lines break at word boundaries
		// instead of widening the area.
		JScrollPane scrollLog = new JScrollPane(clientLog, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 
		scrollLog.setAutoscrolls(true);
		scrollLog.setPreferredSize(new Dimension(500,220));
		scrollLog.getViewport().setBackground(new Color(205, 216, 182));
		scrollLog.setBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)));

		gbConstraints = new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,1,0), 0, 0);
		under.add(scrollLog, gbConstraints);
		
		sep = new JSeparator();
		sep.setPreferredSize(new Dimension(500, 1));
		sep.setForeground(new Color(0,0,0));
		
		gbConstraints = new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0,0,10,0), 0, 0);
		under.add(sep, gbConstraints);
		
		status = new JEditorPane();
		status.setEditorKit(new HTMLEditorKit());
		// In online mode the status names the host and port given to the constructor, for example
		// "Zum Server host:4000 verbunden!" when port is 4000.
		if(online) {
			status.setText(new StringBuilder("<b>Status:</b> <font color=\"3f560c\">Zum Server <b>").append(host).append(":").append(port).append("</b> verbunden!</font>").toString());
		} else {
			status.setText("<b>Status:</b> <font color=\"d13100\">Keine Verbindung zum Server!</font>");
		}
		
		status.setOpaque(false);
		
		gbConstraints = new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0);
		under.add(status, gbConstraints);	
		
		connect = new JButton();
		// The button caption reflects the current mode, but both captions send the same
		// "connectOrDisconnect" command.
		if(online) {
			connect.setText("Verbindung trennen");
		} else {
			connect.setText("Verbindung herstellen");
		}
		connect.addActionListener(controller);
		connect.setActionCommand("connectOrDisconnect");
		
		gbConstraints = new GridBagConstraints(1, 3, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,15,0), 0, 0);
		under.add(connect, gbConstraints);	
		
		// The log and status block fills row 2 of column 0, under the arena table.
		gbConstraints = new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,15,10,0), 0, 0);
		this.add(under, gbConstraints);
	}
	
	public void enableBackButton() {
		backButton.setEnabled(true);
	}
	 
	public void disableBackButton() {
		backButton.setEnabled(false);
	}
	
	/**
	 * Diese Methode zeichnet alle Scrollpanes neu.
	 */
	public void repaintScrollPane() {
		// Repaints the three scroll panes that hold the table and lists; the log pane is not
		// included.
		arenaScrollPane.repaint();
		tribeScrollPane.repaint();
		storedScrollPane.repaint();	
	}
	
	/**
	 * Diese Methode zeigt mittels eines Threads eine Nachricht in
	 * dem dafür vorgesehenen Feld. 
	 * 
	 * @param newText - Der Text der Nachricht
	 * @param color - Die Farbe des Textes
	 */
	public void showLabel(String newText, String color) {
		// color and newText go into the style attribute and body of the div as given.
		text = new StringBuilder("<div style=\"color:").append(color).append(";text-align:center;font-weight:bold\">").append(newText).append("</div>").toString();
		
		// Each call builds a new String, so this reference identifies this call's message even if
		// a later call uses the same wording.
		final String shownText = text;
		Thread thread = new Thread() {
			@Override
			public void run() {
				textInfo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(91, 128, 9)),BorderFactory.createEmptyBorder(3, 7, 3, 7)));
				// Displays the text field, which may already belong to a later call if one
				// happened before this thread ran.
				textInfo.setText(text);
				try {
					// If interrupted, the exception is logged and execution falls through to the
					// check below, so the message may be cleared early.
					sleep(2500);
				} catch (InterruptedException e) {
			  		StringWriter sw = new StringWriter();
			  		e.printStackTrace(new PrintWriter(sw));
					errorLog.warning(sw.getBuffer().toString());
				}
				// Example: call A at 0 s and call B at 1 s; A wakes at 2.5 s, sees text now refers
				// to B's string and returns, and B's thread clears the field at 3.5 s.
				if (shownText != text) return; // eine neuere Nachricht wird angezeigt
				textInfo.setText("");
				// Restores the empty border that matches the constructor's, so the field keeps its
				// size without a visible frame.
				textInfo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
						BorderFactory.createEmptyBorder(3, 7, 3, 7)));
			}
		};
		
		thread.start();	
	}
	
	/**
	 * Diese Methode setzt das GUI auf einen Offlinemodus.
	 * 
	 * @param interrupt - True wenn die Verbindung unerwartet
	 *                    getrennt wurde.
	 */
	public void setOffline(boolean interrupt) {
		// interrupt chooses between the unexpected-disconnect message and the started-offline
		// message; both are shown in red.
		if(interrupt) {
			status.setText("<b>Status:</b> <font color=\"d13100\">Verbindung wurde unerwartet getrennt!</font>");
		} else {
			status.setText("<b>Status:</b> <font color=\"d13100\">Client wurde offline gestartet!</font>");
		}
		
		connect.setText("Verbindung herstellen");
		
		// Alpha 0 makes the list, table and viewport backgrounds fully transparent, and the header
		// keeps only a faint tint at alpha 50.
		tArenas.getTableHeader().setBackground(new Color(209, 217, 197,50));
		tArenas.setBackground(new Color(233, 238, 225,0));
		arenaScrollPane.getViewport().setBackground(new Color(233, 238, 225,0));
		tribeList.setBackground(new Color(233, 238, 225,0));
		tribeScrollPane.getViewport().setBackground(new Color(233, 238, 225,0));
		storedList.setBackground(new Color(233, 238, 225,0));
		storedScrollPane.getViewport().setBackground(new Color(233, 238, 225,0));
		
		// Locks every match control, including the back button; the connect button stays enabled.
		// In this class only the back button can be enabled again, through enableBackButton.
		tArenas.setEnabled(false);
		arenaScrollPane.setEnabled(false);
		tribeList.setEnabled(false);
		tribeScrollPane.setEnabled(false);
		newMatchButton.setEnabled(false);
		dropDown.setEnabled(false);
		submitTribeButton.setEnabled(false);
		storedList.setEnabled(false);
		storedScrollPane.setEnabled(false);
		storedMatchButton.setEnabled(false);
		backButton.setEnabled(false);		
	}
	
	@Override
	protected void paintComponent(Graphics g){
		// super paints the normal background first, then the image is drawn at the origin; Swing
		// paints child components after paintComponent, so they appear on top of it.
		super.paintComponent(g);
		Graphics2D gPanel = (Graphics2D) g;
		// This Graphics2D overload takes a BufferedImage and an optional filter; null draws the
		// image unfiltered.
		gPanel.drawImage(ClientUtil.getImage("content01.background.graphic"), null, 0, 0);
	}
}
