/*
 * Builds the start-game model and panel, turns their mouse and button events into model updates
 * and client requests, and passes the client's arena, match and submission updates back into the
 * model and panel. mouseReleased tells the arena table, tribe list and stored-match list apart by
 * component name. On the tribe list, mousePressed must run before mouseReleased so that a drag has
 * a start row. matchIsRunning is set by matchStarted and cleared by matchStopped or setOffline,
 * and it decides whether starting a match first asks for confirmation.
 */
package brareLia.client.startGame;

import brareLia.client.Client;
import brareLia.client.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class StartGameController implements MouseListener, ActionListener {

	private Client client;
	private StartGamePanel view;
	private StartGameModel arenaModel;
	private StartGameModel.StoredMatchesModel storedMModel;
	private StartGameModel.EditorTribesModel editorTribesModel;
	/**
	 * Tribe list row under the pointer when the list was pressed; it is reset to -1 once a drag
	 * has moved a name.
	 */
	private int pressedTribeIndex = -1;
	private boolean matchIsRunning;


	public StartGameController(Client client, String host, int port, boolean online, boolean fastPC) {
		this.client = client;
		// The model is created first because the panel is given the model and both of its inner
		// models.
		arenaModel = new StartGameModel(this);
		storedMModel = arenaModel.getStoredMModel();
		editorTribesModel = arenaModel.getEditorTribesModel();
		view = new StartGamePanel(this, arenaModel, storedMModel, editorTribesModel, host, port, online, fastPC);
	}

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
		String name = e.getComponent().getName();
		if(name == "tribeList") {
			JList tribeList = ((JList)e.getComponent());
			// Turns the pointer's y into a row at 18 pixels per row, e.g. y=40 gives (41)/18 = 2.
			pressedTribeIndex = (tribeList.getMousePosition().y+1)/18;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		String name = e.getComponent().getName();

		//Reihe wurde selektiert
		if(name == "tArenas") {
			JTable tArenas = ((JTable)e.getComponent());
			arenaModel.switchList(tArenas.getSelectedRow());
		}


		//Stamm Name wurde selektiert (Reihenfolge der Liste wird geändert)
		else if(name == "tribeList") {
			JList tribeList = ((JList)e.getComponent());
			int releasedIndex = -1;
			try {
				// The pointer position is null when the button is released outside the list, which
				// leaves releasedIndex at -1 and skips the reordering.
				releasedIndex = (tribeList.getMousePosition().y-1)/18;
			}catch(NullPointerException e1) {
				//Maus außerhalb der Liste losgelassen
			}
			if(releasedIndex != -1) {
				if(releasedIndex > pressedTribeIndex) { //nach unten gedragt
					// When moving down, y is shifted by 11 pixels, so the target changes only well
					// inside the next row. With row 0 pressed and a release at y=25, the first
					// estimate is (24)/18 = 1 but here (14)/18 = 0, so nothing moves; at y=30 it
					// is (19)/18 = 1 and row 0 moves to 1.
					releasedIndex = (tribeList.getMousePosition().y-11)/18;
					if(releasedIndex != pressedTribeIndex) { //nicht auf sich selbst gedroppt
						arenaModel.swapListContent(pressedTribeIndex,releasedIndex);
						// Stores the list's selection after the move. Resetting pressedTribeIndex
						// then stops the check below from storing it again.
						arenaModel.setSelectedTribes(tribeList.getSelectedIndices());
						pressedTribeIndex = -1;
					}
				}else if(releasedIndex < pressedTribeIndex){ //nach oben gedragt
					// When moving up, the shift goes the other way. With row 2 pressed and a
					// release at y=30, the first estimate is (29)/18 = 1 but here (41)/18 = 2, so
					// nothing moves; at y=20 it gives (31)/18 = 1.
					releasedIndex = (tribeList.getMousePosition().y+11)/18;
					if(releasedIndex != pressedTribeIndex) { //nicht auf sich selbst gedroppt
						arenaModel.swapListContent(pressedTribeIndex,releasedIndex);
						arenaModel.setSelectedTribes(tribeList.getSelectedIndices());
						pressedTribeIndex = -1;
					}
				}
			}
			// Reached without a move when the release was outside the list, on the same row, or
			// short of the shifted threshold, so the click only updates which tribes are selected.
			if(pressedTribeIndex != -1) //wurde nicht innerhalb der Liste gedragt sondern themen Auswahl geändert
				arenaModel.setSelectedTribes(tribeList.getSelectedIndices());
		}

		else if(name == "storedMList") {
			JList storedMList = ((JList)e.getComponent());
			storedMModel.setSelectedMatch(storedMList.getSelectedIndex());
		}

		view.repaintScrollPane();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if(command.equals("newMatch")) {
			if(arenaModel.getSelectedArenaIndex() >= 0) { //einarena ist ausgewählt
				int result = 0;
				if(matchIsRunning) { //ein Spiel wird bereits ausgeführt
					Object[] options = {"Ja",
							"Nein"};
					result = JOptionPane.showOptionDialog(view,
							"Soll das aktuelle Spiel beendet und ein Neues gestartet werden?",
							"Spiel starten",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[0]);
				}
				// Index 0 is "Ja", and closing the dialog returns -1. A new match therefore starts
				// only on "Ja" or when no match is running.
				if(result == 0) {
					//create a new Thread to wait for the server response and dont make the client block
					Thread t = new Thread() {
						public void run() {
							// Runs on its own thread so that waiting for the server does not block
							// the Swing event thread. The arena and tribe selection are read when
							// this thread runs.
							client.newMatch(arenaModel.getSelectedArenaIndex(), arenaModel.getSelectedTribes());
							super.run();
						};
					};
					t.start();
				}
			}
			else { //keine arena gewählt
				view.showLabel("Es wurde keine Arena ausgewählt!", "#d13100");
			}
		}

		// The tribe check comes before the arena check, so when neither is chosen only the tribe
		// message shows.
		if(command.equals("submitTribe")) {
			int index = editorTribesModel.getSelectedIndex();
			int arenaIndex = arenaModel.getSelectedArenaIndex();
			if(index < 0) { //keine Einreichung ausgewählt
				view.showLabel("Es wurde kein Stamm ausgewählt!", "#d13100");
			}else if(arenaIndex < 0) { //keine Arena gewählt
				view.showLabel("Es wurde keine Arena ausgewählt!", "#d13100");
			}
			else {
				client.submitTribe(arenaIndex, index);
			}
		}

		if(command.equals("startStoredMatch")) {
			if(storedMModel.getSelectedMatch() >= 0) { //Spiel ist ausgewählt
				int result = 0;
				if(matchIsRunning) { //ein Spiel wird bereits ausgeführt
					Object[] options = {"Ja",
							"Nein"};
					result = JOptionPane.showOptionDialog(view,
							"Soll das aktuelle Spiel beendet und das Gespeicherte gestartet werden?",
							"Spiel starten",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[0]);
				}
				if(result == 0) {
					//create a new Thread to wait for the server response and dont make the client block
					Thread t2 = new Thread() {
						public void run() {
							client.startMatch(arenaModel.getSelectedArenaIndex(), storedMModel.getSelectedMatch());
							super.run();
						};
					};
					t2.start();
				}
			}
			else { //kein Spiel ausgewählt
				view.showLabel("Es wurde kein gespeichertes Spiel ausgewählt!", "#d13100");
			}
		}
		if(command.equals("connectOrDisconnect")) {
			client.connectOrDisconnect();
		}
		if(command.equals("backToGame")) {
			client.changeTab(Constants.VIEWGAME);
		}
	}



	/**
	 * Marks a match as running so the next start asks first.
	 */
	public void matchStarted() {
		matchIsRunning = true;
		view.enableBackButton();
	}

	public void tribeAccepted() {
		view.showLabel("Stamm erfolgreich eingereicht!", "#3f560c");
	}

	public void resultPending(String serverMsg) {
		view.showLabel(serverMsg, "#e9b003");
	}

	public void resultRejected(String serverMsg) {
		view.showLabel(serverMsg, "#d13100");
	}

	/**
	 * The model fires the table and list events, and the scroll pane is then repainted.
	 */
	public void addArena(int index, String name, String[] tribeNames, int numberOfColours, int antHillSize, boolean submissionAllowed, String[] storedMatches) {
		arenaModel.addArena(index, name, tribeNames, numberOfColours, antHillSize, submissionAllowed, storedMatches);
		view.repaintScrollPane();
	}

	public void removeArena(int index) {
		arenaModel.removeArena(index);
		view.repaintScrollPane();
	}

	public void changeArena(int index, boolean submissionsAllowed, String[] tribeNames) {
		arenaModel.changeArena(index, submissionsAllowed, tribeNames);
		view.repaintScrollPane();
	}

	public void changeStoredMatches(int arenaIndex, String[] matches) {
		storedMModel.changeStoredMatches(arenaIndex, matches);
		view.repaintScrollPane();
	}



	public void editorTribesChanged(String[] tribes) {
		editorTribesModel.tribesChanged(tribes);
	}

	/**
	 * Clears the running flag so that a later start does not ask for confirmation, then passes the
	 * interrupt flag to the panel.
	 */
	public void setOffline(boolean interrupt) {
		matchIsRunning = false;
		view.setOffline(interrupt);
	}

	public void matchStopped() {
		matchIsRunning = false;
		view.disableBackButton();
	}

	public StartGamePanel getView() {
		return view;
	}

}
