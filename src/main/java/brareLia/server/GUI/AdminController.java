/*
 * Acts as the controller of the server admin window. The constructor sets up logging, builds an
 * AdminModel and passes itself and the model to a new AdminView. Button commands arrive as action
 * command strings and are routed to the model's load, delete and start operations, or they end the
 * process. Slider and spinner changes write player limits and round counts into the GameBoard at
 * the view's selected index, or write the port into the model. A list selection copies the
 * selected board's values back into the view. The mouse callbacks and most window callbacks are
 * empty.
 */
package brareLia.server.GUI;

import brareLia.server.ServerLogging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AdminController implements MouseListener, ActionListener, ChangeListener, ListSelectionListener,
		WindowListener {

	
	/**
	 * Looked up by name, so any other code asking Logger for "serverInfoLog" gets this same
	 * instance.
	 */
	private static Logger infoLog = Logger.getLogger("serverInfoLog");
	private AdminView view;
	private AdminModel model;


	/**
	 * Order matters: logging is initialised first, and the model must exist before the view is
	 * built because the view receives it. A ParseException is passed on to the caller.
	 */
	public AdminController() throws ParseException {
		ServerLogging.initLogger();
		this.model = new AdminModel();
		this.view = new AdminView(this, this.model);
	}

	/**
	 * The mouse callbacks only satisfy MouseListener and do nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are matched by exact string, so the action commands set on the view's buttons
		// must equal these literals.
		String command = e.getActionCommand();

		if (command.equals("load arena")) {
			this.model.loadBoard(this.view);
		} else if (command.equals("delete arena")) {
			// An empty selection only shows an information dialog. Otherwise the selected arenas
			// are removed, and once none remain the view is set inactive; valueChanged sets it
			// active again when a list entry is selected.
			int[] indices = this.view.getSelectedArenaIndices();
			int length = indices.length;
			if(length ==0){
				JOptionPane.showMessageDialog(this.view, 
						"Es wurde keine Map ausgewählt", "AntEditor-Information",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				this.model.deleteArena(this.view.getSelectedArenaIndices());
				if (this.model.boardNames.size() == 0) {
					this.view.setActive(false);
				}
			}
		} else if (command.equals("start server")) {
			this.model.startServer(this.view);
		} else if (command.equals("shutdown server")) {
			// Ends the JVM at once, with no further cleanup done in this class.
			System.exit(0);
		}
	}

	//stateChanged searches for the source of an called event an performs dependent to it additional actions
	@Override
	public void stateChanged(ChangeEvent e) {
		//player maximum slider
		if (e.getSource().equals(this.view.playerNumberMax)) {
			// Each slider branch picks the setter by the slider's component name, not by which
			// field fired. A slider named "player minimum" therefore updates the minimum of the
			// board at the view's selected index, whichever field it is.
			JSlider playerNumber = (JSlider) e.getSource();
			if (playerNumber.getName() == "player minimum") {
				this.model.boards.get(this.view.getSelectedArenaIndex()).setMinPlayers(playerNumber.getValue());
			} else if (playerNumber.getName() == "player maximum") {
				this.model.boards.get(this.view.getSelectedArenaIndex()).setMaxPlayers(playerNumber.getValue());
			}
		//player minimum slider
		} else if (e.getSource().equals(this.view.playerNumberMin)) {
			JSlider playerNumber = (JSlider) e.getSource();
			if (playerNumber.getName() == "player minimum") {
				this.model.boards.get(this.view.getSelectedArenaIndex()).setMinPlayers(playerNumber.getValue());
			} else if (playerNumber.getName() == "player maximum") {
				this.model.boards.get(this.view.getSelectedArenaIndex()).setMaxPlayers(playerNumber.getValue());
			}
			//sets value of number of rounds 
		} else if (e.getSource().equals(this.view.numbersRounds)) {
			JSpinner numbersRounds = (JSpinner) e.getSource();
			// The cast assumes the spinner holds Integer values; the new round count goes to the
			// selected board.
			int rounds = (Integer) numbersRounds.getValue();
			this.model.boards.get(this.view.getSelectedArenaIndex()).setNumberRounds(rounds);
			//sets port value 
		} else if (e.getSource().equals(this.view.port)) {
			JSpinner port = (JSpinner) e.getSource();
			int portNumber = (Integer) port.getValue();
			// The port is only stored here; it takes effect when startServer passes it to the
			// Server.
			this.model.setPortNumber(portNumber);

		}
	}

	//shows the player limits and the number of rounds of the selected arena
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events fired while the selection is still changing, so only the
		// final one is handled.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// A cleared selection, index -1, returns early so boards.get is never called with -1.
		if (((JList) e.getSource()).getSelectedIndex() == -1) {
			return; // keine Map ausgewählt
		}
		// The list index is used directly on model.boards, which works only because boards and
		// boardNames share the same order.
		this.view.setActive(true);
		JList arenaList = (JList) e.getSource();
		int maxTribes = this.model.boards.get(arenaList.getSelectedIndex()).getMaxTribes();
		int maxPlayers = this.model.boards.get(arenaList.getSelectedIndex()).getMaxPlayers();
		int minPlayers = this.model.boards.get(arenaList.getSelectedIndex()).getMinPlayers();
		// Both setValueMax and setValueMin receive the board's maxTribes before the player limits
		// are applied.
		this.view.setValueMax(maxTribes);
		this.view.setValueMin(maxTribes);
		this.view.setPlayerMax(maxPlayers);
		this.view.setPlayerMin(minPlayers);
		int rounds = this.model.boards.get(arenaList.getSelectedIndex()).getNumberRounds();
		this.view.setNumber(rounds);
	}

	

	/**
	 * Deletes depth-first: files are deleted and subdirectories recursed into before the directory
	 * itself is deleted, because a directory is only removed once it is empty. The results of
	 * delete are not checked.
	 */
	private void deleteFile(File saveDirectory) {
		System.out.println("saveGames wird aufgerufen");
		File[] files = saveDirectory.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFile(file);
			} else {
				System.out.println(file);
				file.delete();
			}
		}
		saveDirectory.delete();
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window terminates the whole JVM.
		System.exit(0);
	}


	@Override
	public void windowDeactivated(WindowEvent e) {
	}


	@Override
	public void windowDeiconified(WindowEvent e) {
	}


	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * The controller, and with it the view, is created on the Swing event thread through
	 * invokeLater. A ParseException from construction is only printed.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					new AdminController();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
