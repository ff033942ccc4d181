package brareLia.server.GUI;

import brareLia.server.ServerLogging;
import brareLia.shared.TextLogHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Main window of the server administration. The controller receives every window, mouse, list
 * selection, action and change event. The model backs the arena list.
 */
public class AdminView extends JFrame{
	
	
	/** creates a logger */
	private static Logger errorLog = Logger.getLogger( "serverErrorLog" );
	
	
	/** Serial Version UID*/
    private static final long serialVersionUID = 1L;
	/** Background Picture for the server gui*/
	private BufferedImage back;
	/** constant static string for the Options panel of the server */	
    static final String OPTIONSPANEL = "Options";
	/** constant static string for the Log panel of the server */	
    static final String LOGPANEL = "Log";
    /** this constant indicates the extension of the window*/
    final static int extraWindowWidth = 200;

    /** selection list to display all arenas */
    private JList arenaList;
    /** initial enabled state of the arena dependent controls */
    public boolean mapLoaded = false;
    
    /** spinner indicates the number of rounds */
    public JSpinner numbersRounds;
    /** spinner indicates the servers port */
    public JSpinner port;
    /** button for adding arenas out of the samples folder*/
    public JButton loadArena;
    /** button for deleting arenas out of the available arenas folder*/
    public JButton deleteArena;
    /** starts a server with the selected properties */
    public JButton startServer;
    /** shuts down server */
    public JButton shutdownServer;
    /** slider to adjust the minimum number of ants a player has to submit to one arena */
    public JSlider playerNumberMin;
     /** slider to adjust the maximum number of ants a player can submit to one arena */
    public JSlider playerNumberMax;
	
    
    
    /**
     * Constructs a new AdminView.
     */
    public AdminView(AdminController controller, AdminModel model) throws ParseException {
		// Builds the whole UI and makes the frame visible before returning. All arena-dependent
		// controls start disabled because mapLoaded is false here; setActive enables them.
		super("Server Administration // ANT WARS");
		
		setMinimumSize(new Dimension(650,468));
		setResizable(false);
		
		setBackground(new Color(255,255,255,255));
		back = AdminView.getImage("brareLia/server/GUI/admin_back.png");
		
		
		// Set look and feel.
		try {
			// The look and feel is set before any component is created, so every component below
			// uses Metal. If it fails, only a stack trace is printed and the default look stays.
			UIManager
					.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		
		// Tells Metal to use plain rather than bold fonts. It only affects components created
		// after this call.
		UIManager.put("swing.boldMetal", Boolean.FALSE);

	
		// Create UI components

		addWindowListener( controller);
		// JFrame hands the closing event to the controller's window listener first and then exits
		// the JVM.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		// TABS OVERVIEW
		
		// Create the "options" card.
		JTabbedPane tabs = new JTabbedPane() {
			
			private static final long serialVersionUID = 1L;
			
			// Children are painted after this method, so the background image lies behind the tab
			// contents. The panels' fully transparent backgrounds let it show through.
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				
				Graphics2D gPanel = (Graphics2D) g;
				
				gPanel.setPaint(Color.WHITE);
				
				gPanel.drawImage(back, null, 0, 0);
			}
			
		};
		tabs.setBackground(new Color(255,255,255,255));
		
		JPanel options = new JPanel();
		options.setPreferredSize(new Dimension(600, 400));
		options.setBackground(new Color(255,255,255,0));
		options.setLayout(new GridBagLayout());
		
		JPanel optionsRight = new JPanel();
		optionsRight.setPreferredSize(new Dimension(300, 400));
		optionsRight.setBackground(new Color(255,255,255,0));
		// optionsRight takes grid column 0, the left side of the tab; optionsLeft takes column 1.
		GridBagConstraints con = new GridBagConstraints(0,0,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0);
		options.add(optionsRight, con);
		optionsRight.setLayout(new GridBagLayout());
		
		JPanel optionsLeft = new JPanel();
		optionsLeft.setPreferredSize(new Dimension(300, 400));
		optionsLeft.setBackground(new Color(255,255,255,0));
		con = new GridBagConstraints(1,0,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0);
		options.add(optionsLeft, con);
		optionsLeft.setLayout(new GridBagLayout());

//splits right side of options
		JLabel optionsHeader = new JLabel("Optionen");
		// toggles the bold style of the header font
		Font font = optionsHeader.getFont();
		// The XOR flips the bold bit, so a plain default font becomes bold and an already bold
		// font would become plain.
		optionsHeader.setFont(font.deriveFont(font.getStyle() ^ Font.BOLD));
	    
		GridBagConstraints conRight = new GridBagConstraints(0,0,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,10,0,0), 0,0);
		optionsRight.add(optionsHeader, conRight);
		
		JLabel arenaHeader = new JLabel(">>Ihre aktuelle Mapliste");
		conRight = new GridBagConstraints(0,1,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0);
		optionsRight.add(arenaHeader, conRight);
		
		// The list displays the model directly, so model changes show up without copying.
		arenaList = new JList(model);
		arenaList.setName("arena liste");
		arenaList.addMouseListener( controller );
		arenaList.addListSelectionListener(controller);
		
		arenaList.setSelectionBackground(new Color (236,220,44,100));
		
		// With single selection, getSelectedArenaIndices returns at most one index.
		arenaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(arenaList);
		scroll.setPreferredSize(new Dimension(280, 280));
		
		conRight = new GridBagConstraints(0,2,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0);
		optionsRight.add(scroll, conRight);
		
		loadArena = new JButton("Map hinzufügen");
	    loadArena.setActionCommand("load arena");
		loadArena.addActionListener( controller );
		conRight = new GridBagConstraints(0,3,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,25,0,0), 0,0);
		optionsRight.add(loadArena, conRight);
		
		deleteArena = new JButton("Map entfernen");
		deleteArena.setActionCommand("delete arena");
		deleteArena.addActionListener( controller );
		deleteArena.setEnabled( mapLoaded);
		// Shares grid cell (0,3) with loadArena; the left inset of 155 against 25 places it to the
		// right of loadArena.
		conRight = new GridBagConstraints(0,3,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,155,0,0), 0,0);
		optionsRight.add(deleteArena, conRight);
//splits left side of options
		JLabel minPlayerHeader = new JLabel(">>Wählen Sie die Mindestanzahl an Spielern");
		GridBagConstraints conLeft = new GridBagConstraints(0,0,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(43,0,0,10), 0,0);
		optionsLeft.add(minPlayerHeader, conLeft);
		
		//Create the slider for min.
		playerNumberMin = new JSlider(1, 10);
		
		// see javadocs of JSlider, setter and getter have to be used instead of public access
		playerNumberMin.setName("player minimum");
		playerNumberMin.setMinorTickSpacing(1);
		playerNumberMin.setMajorTickSpacing(1);
		playerNumberMin.setPaintTicks(true);
		playerNumberMin .createStandardLabels(1,1);
		playerNumberMin.setPaintLabels(true);
		playerNumberMin.getPaintTicks();  
		playerNumberMin.setSnapToTicks(true);
		playerNumberMin.addChangeListener( controller );
		conLeft = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,15,10), 0, 0);
		playerNumberMin.setEnabled( mapLoaded);
		optionsLeft.add(playerNumberMin, conLeft);
		
		JLabel maxPlayerHeader = new JLabel(">>Wählen Sie die Maximalanzahl an Spielern");
		conLeft = new GridBagConstraints(0,2,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(35,0,0,10), 0,0);
		optionsLeft.add(maxPlayerHeader, conLeft);
		
		//Create the slider for max.
		playerNumberMax = new JSlider(1, 10);
		// see javadocs of JSlider, setter and getter have to be used instead of public access
		playerNumberMax.setName("player maximum");
		playerNumberMax.setMinorTickSpacing(1);
		playerNumberMax.setMajorTickSpacing(1);
		playerNumberMax.setPaintTicks(true);
		playerNumberMax .createStandardLabels(1,2);
		playerNumberMax.setPaintLabels(true);
		playerNumberMax.getPaintTicks();  
		playerNumberMax.setSnapToTicks(true);
		playerNumberMax.addChangeListener( controller );

		conLeft = new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,15,10), 0, 0);
		playerNumberMax.setEnabled( mapLoaded);
		optionsLeft.add(playerNumberMax, conLeft);
				
		JLabel roundsHeader = new JLabel(">>Runden (10k - 999k) / Port (1024 - 9999)");
		conLeft = new GridBagConstraints(0,4,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(35,0,0,10), 0,0);
		optionsLeft.add(roundsHeader, conLeft);
		
		// Bounds match the label text: 10k is 10000 and 999k is 999999.
		SpinnerModel roundsModel =
	        new SpinnerNumberModel(100000, //initial value
	                                       10000, //min							changeable
	                                       999999, //max						changeable
	                                       1);//step
		numbersRounds = new JSpinner(roundsModel);
		numbersRounds.setName("number rounds");
		numbersRounds.addChangeListener( controller );
		numbersRounds.setPreferredSize(new Dimension(100, 22));
		numbersRounds.setEnabled( mapLoaded);
		
		conLeft = new GridBagConstraints(0,5,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,15,10), 0,0);
		optionsLeft.add(numbersRounds, conLeft);
		
		// The lower bound keeps the port out of the privileged range below 1024. The bounds match
		// the label.
		SpinnerModel portModel =
		        new SpinnerNumberModel(1235, //initial value
		        					   1024, //min							changeable
		        					   9999, //max						changeable
		                               1);//step
			port = new JSpinner(portModel);
			port.setName("port");
			port.addChangeListener( controller );
			port.setPreferredSize(new Dimension(60, 22));
			port.setEnabled( mapLoaded);
			// Shares cell (0,5) with numbersRounds; the inset of 135 puts it beside the 100 px
			// wide rounds spinner.
			conLeft = new GridBagConstraints(0,5,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,135,15,10), 0,0);
			optionsLeft.add(port, conLeft);
				
		
		
//down with options
		startServer = new JButton("Server starten");
		startServer.setActionCommand("start server");
		startServer.addActionListener( controller );
		conLeft = new GridBagConstraints(0,8,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15,5,0,10), 0,0);
		startServer.setEnabled( mapLoaded);;
		optionsLeft.add(startServer, conLeft);
		
		shutdownServer = new JButton("Beenden");
		shutdownServer.setActionCommand("shutdown server");
		shutdownServer.addActionListener( controller );
		// Shares cell (0,8) with startServer and is offset by a left inset of 125.
		conLeft = new GridBagConstraints(0,8,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15,125,0,10), 0,0);
		shutdownServer.setEnabled( mapLoaded);
		optionsLeft.add(shutdownServer, conLeft);
		

		
		
		// Create the "log" card.
		JPanel log = new JPanel();
		log.setBackground(new Color(255,255,255,0));
		JTextArea serverLog = new JTextArea();
		serverLog.setName("Log");
		serverLog.setEditable(false);
		// Every info record from ServerLogging is appended to the read-only text area on the Log
		// tab.
		TextLogHandler handler = new TextLogHandler( serverLog );
		ServerLogging.addInfoHandler( handler );
		JScrollPane logScroll = new JScrollPane(serverLog);
		logScroll.setPreferredSize(new Dimension(600, 400));
		log.add(logScroll);
		
		// Put the cards in the TabbedPane.
		tabs.addTab( OPTIONSPANEL, options);
		tabs.addTab( LOGPANEL, log);
		add(tabs, BorderLayout.CENTER);
		
		// Lay out the content.
		pack();
		setLocationRelativeTo( null );
		setVisible( true );
	}
	
    /**
     * Returns -1 when no arena is selected.
     */
    public int getSelectedArenaIndex(){
        return arenaList.getSelectedIndex();
        
    }
	
    /**
     * Returns an empty array when nothing is selected.
     */
    public int[] getSelectedArenaIndices(){
        return arenaList.getSelectedIndices();
        
    }
    
    
	/*
	 * method enables buttons after loading an arena
	 * 
	 * @post: necessary buttons active
	 */
	public void setActive(boolean enabled) {
		
		deleteArena.setEnabled(enabled);
		startServer.setEnabled( enabled);
		shutdownServer.setEnabled( enabled);
		playerNumberMin.setEnabled( enabled);
		playerNumberMax.setEnabled( enabled);
		numbersRounds.setEnabled( enabled);
		port.setEnabled( enabled);
		
		
		
		
	}
	
	
	
	
	/**
	 * Returns a BufferedImage, or null if the path was invalid.
	 * @param path the image file path
	 * @return The read-In image, or null if problems occurred
	 */
	public static BufferedImage getImage(String path) {
	    BufferedImage image = null;
	    
		// check for null values
		if (path == null){
			// Ensures getResource is never called with null.
			path = "";
		}
		
		URL imgURL = AdminView.class.getClassLoader().getResource(path);
		
		if (imgURL != null) {
			
			
			// load image and create AWT image
			try {
				image = ImageIO.read(imgURL);
			} catch (IOException e) {
				errorLog.warning(
						"IOException - File not found: "
								+ path + " - "
								+ e.getMessage());
			}
			
		} else {
			errorLog.warning(
					"Image konnte nicht geladen werden - Datei nicht gefunden: "
							+ path);
		}
		return image;
		
	}
	
	/**
	 * JSlider clamps the value into its current range, e.g. 12 on a 1..10 slider becomes 10.
	 */
	public void setPlayerMax( int maxPlayers){
		playerNumberMax.setValue( maxPlayers);
	}
	
	public void setPlayerMin( int minPlayers){
		playerNumberMin.setValue( minPlayers);
	}

    /**
     * SpinnerNumberModel does not clamp values set here. Its bounds only limit stepping and the
     * editor.
     */
    public void setNumber( int rounds){
   	 numbersRounds.setValue(rounds);
    }
	
	/**
	 * A limit of 1 disables the slider and leaves its range as it is. Any other value becomes the
	 * new upper bound, and the slider value is pulled down if needed. For example, a value of 8
	 * with setValueMax(5) becomes 5. A later call does not re-enable the slider.
	 */
	public void setValueMax( int maxPlayers){
		playerNumberMax.repaint();
		if( maxPlayers == 1){
			playerNumberMax.setEnabled( false);
		}else{
			playerNumberMax.setMaximum(maxPlayers);
		}
	}
	
	/**
	 * Caps the upper bound of the minimum slider. A limit of 1 disables the slider instead, and it
	 * is not re-enabled here.
	 */
	public void setValueMin( int minPlayers){
		playerNumberMin.repaint();
		if( minPlayers == 1){
			playerNumberMin.setEnabled( false);
		}else{
			playerNumberMin.setMaximum(minPlayers);
		}
	}
	
}
