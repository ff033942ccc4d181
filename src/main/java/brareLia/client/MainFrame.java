package brareLia.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Das Hauptfenster des Clients: zuerst der LogIn-Screen, danach das Menü mit den vier Tabs.
 */
public class MainFrame extends JFrame {

	private Client client;
	private JTextField host;
	private JTextField port;
	private JCheckBox fastPC;
	private Map<String, JToggleButton> tabButtons;

	/**
	 * @param client - der Client hört auf die Knöpfe des LogIn-Screens; beim Schließen des Fensters wird client.quit() aufgerufen
	 */
	public MainFrame(final Client client) {
		super(Constants.WINDOWNAME);
		this.client = client;
		// With the default close operation the frame would close without client.quit(); this way
		// closing the window and the "Beenden" button take the same path.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				client.quit();
			}
		});
	}

	/**
	 * Das Laden-Panel liegt über allem, was das Fenster zeigt (in der LayeredPane ohne LayoutManager).
	 * @param loadingPanel - das Laden-Panel
	 */
	public void addLoadingPanel(LoadingPanel loadingPanel) {
		// The layered pane has no layout manager, so the panel must set its own bounds.
		// POPUP_LAYER keeps it above whatever content pane showContent puts in later.
		getLayeredPane().add(loadingPanel, JLayeredPane.POPUP_LAYER);
	}

	/**
	 * Zeigt den LogIn-Screen: Host, Port, schneller Rechner, Online oder Offline.
	 */
	public void startSplash() {
		// Three rows of two cells: the checkbox takes the fifth cell and the sixth stays empty.
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		host = new JTextField("localhost", 15);
		port = new JTextField("1235", 6);
		fastPC = new JCheckBox("Schneller Rechner");
		fields.add(new JLabel("Server:"));
		fields.add(host);
		fields.add(new JLabel("Port:"));
		fields.add(port);
		fields.add(fastPC);

		JButton online = new JButton("Online");
		online.setActionCommand("online");
		// The Client tells the two buttons apart by action command ("online", "offline"), not by
		// their labels.
		online.addActionListener(client);
		JButton offline = new JButton("Offline");
		offline.setActionCommand("offline");
		offline.addActionListener(client);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(online);
		buttons.add(offline);

		JPanel login = new JPanel(new BorderLayout());
		login.add(new JLabel("Willkommen bei " + Constants.WINDOWNAME + "!", JLabel.CENTER), BorderLayout.NORTH);
		login.add(fields, BorderLayout.CENTER);
		login.add(buttons, BorderLayout.SOUTH);

		JPanel splash = new JPanel();
		splash.setPreferredSize(new Dimension(400, 200));
		splash.add(login);
		showContent(splash);
	}

	/**
	 * Ersetzt den LogIn-Screen durch das Menü und den Inhalt (CardLayout mit den vier Tabs).
	 * @param content - Panel mit den Tabs Constants.STARTGAME, VIEWGAME, ARENAEDITOR und ANTEDITOR
	 */
	public void startClient(JPanel content) {
		JPanel menu = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		// The map is only created here, so setActiveTab before startClient throws a
		// NullPointerException.
		tabButtons = new HashMap<String, JToggleButton>();
		String[][] tabs = { { Constants.STARTGAME, "Spiel starten" }, { Constants.VIEWGAME, "Spiel ansehen" },
				{ Constants.ARENAEDITOR, "Arena-Editor" }, { Constants.ANTEDITOR, "Ameisen-Editor" } };
		for (final String[] tab : tabs) {
			JToggleButton button = new JToggleButton(tab[1]);
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					client.changeTab(tab[0]);
				}
			});
			// The group keeps exactly one tab button selected. setSelected in setActiveTab fires
			// no ActionEvent, so marking a tab never calls changeTab again.
			group.add(button);
			menu.add(button);
			tabButtons.put(tab[0], button);
		}
		JButton quit = new JButton("Beenden");
		quit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				client.quit();
			}
		});
		menu.add(quit);
		setActiveTab(Constants.STARTGAME);

		JPanel main = new JPanel(new BorderLayout());
		main.add(menu, BorderLayout.NORTH);
		main.add(content, BorderLayout.CENTER);
		showContent(main);
	}

	/**
	 * Markiert den Menü-Knopf des Tabs name als aktiv.
	 * @param name - Name des Tabs
	 */
	public void setActiveTab(String name) {
		// An unknown tab name gives null here and throws a NullPointerException.
		tabButtons.get(name).setSelected(true);
	}

	public String getHost() {
		return host.getText();
	}

	public String getPort() {
		return port.getText();
	}

	public boolean isFastPC() {
		return fastPC.isSelected();
	}

	private void showContent(JPanel panel) {
		setContentPane(panel);
		// pack after swapping the content pane so the window takes the new preferred size (the
		// splash asks for 400x200), then centre it on screen.
		pack();
		setLocationRelativeTo(null);
		validate();
		repaint();
	}
}
