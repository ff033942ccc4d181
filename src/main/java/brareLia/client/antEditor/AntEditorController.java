/*
 * Turns clicks, button commands and typing in the ant editor into changes on the editor model, and
 * keeps the client's tribe list current. The constructor builds the model, takes its tribes model,
 * and creates the panel with this controller as its listener. It then sends the loaded tribes to
 * the client. actionPerformed picks a branch by action command, and branches that change tribes or
 * ants end with client.editorTribesChanged. Selecting an ant or releasing a key in the editor runs
 * the brain source through Lexer and Parser and shows the result in the view.
 */
package brareLia.client.antEditor;

import brareLia.client.Client;
import brareLia.shared.Lexer;
import brareLia.shared.ParseException;
import brareLia.shared.Parser;

import de.pritatia.SEP0809.Communication.AntClientToServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Controllerklasse für den AntEditor
 */
public class AntEditorController implements MouseListener, ActionListener, KeyListener {
	// Logger für Infomeldungen
	private static Logger infoLog = Logger.getLogger("clientInfoLog");
	/**
	 * Gets the full tribe list through editorTribesChanged after each change made through this
	 * controller, and once at construction.
	 */
	private Client client;

	private AntEditorModel model;
	/**
	 * Fetched once from the model. The same instance goes to the view and gets the table listener,
	 * so edits in the tribe table reach the client as well.
	 */
	private AntEditorModel.TribesModel tribesModel;

	private AntEditorPanel view;

	/**
	 * fastPC is only handed on to the panel.
	 */
	public AntEditorController(Client client, boolean fastPC) {
		this.client = client;
		this.model = new AntEditorModel();
		this.tribesModel = model.getTribesModel();
		// Initialisieren des View
		this.view = new AntEditorPanel(this, model, tribesModel, fastPC);

		// Benachrichtige den Client von den bereits geladenen Stämmen
		client.editorTribesChanged(tribesModel.getTribes());
		// auch ein in der Tabelle geänderter Stammname erreicht den Client
		tribesModel.addTableModelListener(e -> client.editorTribesChanged(tribesModel.getTribes()));
	}

	/**
	 * Der Client kann die Namen und Quellen der Stämme erfragen.
	 */
	public String getTribeName(int index) {
		return tribesModel.getTribeName(index);
	}
	
	/**
	 * Returns the tribe's entries as an AntClientToServer array. The index means the same as in
	 * getTribeName.
	 */
	public AntClientToServer[] getTribe(int index) {
		return tribesModel.getTribe(index);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The commands are tested with separate ifs rather than else-if. A command string equals
		// at most one literal, so at most one branch runs.
		String command = e.getActionCommand();
				
		/***** Speichern *****/
		if (command.equals("saveOnDisc")) {
			// writeTribeFolders reports success as a boolean. Both outcomes are logged and shown
			// to the user.
			if(model.writeTribeFolders()){
				infoLog.info("Die Stämme und Ameisen wurden erfolgreich gespeichert!");
				JOptionPane.showMessageDialog(view,
											  "Die Stämme und Ameisen wurden erfolgreich gespeichert!", 
											  "AntEditor-Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else{
				infoLog.info("Fehler beim Speichern der Stämme und Ameisen!");
				JOptionPane.showMessageDialog(view,
											  "Fehler beim Speichern!", 
											  "AntEditor-Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		/***** Stamm hinzufügen *****/
		if (command.equals("newTribe")) {
			// Dialogfenster zur Eingabe des Stammnamens
			tribesModel.addTribe(JOptionPane.showInputDialog("Bitte gewünschten Stammname eingeben:"));

			// Benachrichtige den Client über die Änderung
			client.editorTribesChanged(tribesModel.getTribes());
		}

		/***** Stamm laden *****/
		if (command.equals("loadTribe")) {
			// Dialogfenster zur auswahl des Stammordners
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle("Stamm-Ordner ausw\ufffdhlen");
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setMultiSelectionEnabled(true);
			int result = chooser.showOpenDialog(view);
			
			if (result == JFileChooser.APPROVE_OPTION) {
				// Multi-selection is enabled, so every chosen directory is read in one call.
				model.readTribeFolders(chooser.getSelectedFiles());
				
				// Benachrichtige den Client über die Änderung
				client.editorTribesChanged(tribesModel.getTribes());
			}
		}


		/***** Stamm löschen *****/
		if (command.equals("deleteTribe")) {
			int indices[] = view.getSelectedTribeIndices();
			int length = indices.length;

			// An empty selection shows a hint instead of the confirmation dialog.
			if (length == 0) {
				JOptionPane.showMessageDialog(view, 
						"Es wurde kein Stamm ausgewählt",
						"AntEditor-Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				String msg = "";
				// With several tribes, each name is quoted and followed by a comma. For tribes A
				// and B the question reads: Sollen die Stämme "A", "B", wirklich gelöscht werden?
				if (length != 1) {
					msg += "Sollen die Stämme ";
					for (int i = 0; i < length; i++)
						msg += "\"" + tribesModel.getTribeName(indices[i]) + "\", ";
				}
				else {
					msg += "Soll der Stamm \"" + tribesModel.getTribeName(indices[0]) + "\" ";
				}
				msg += "wirklich gelöscht werden?";

				// Dialogfenster zur Bestätigung durch User
				Object options[] = {"Ja", "Nein"};
				int result = JOptionPane.showOptionDialog(view, msg, "Stamm l\ufffdschen",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[0]);

				// showOptionDialog returns the index of the chosen option. "Ja" is at index 0,
				// which equals YES_OPTION. "Nein" (1) or closing the dialog (-1) deletes nothing.
				if (result == JOptionPane.YES_OPTION) {
					
					tribesModel.deleteTribes(view.getSelectedTribeIndices());
					
					// Benachrichtige den Client über die Änderung
					client.editorTribesChanged(tribesModel.getTribes());
				}
			}
		}

		/***** Ameise hinzufügen *****/
		if (command.equals("newAnt")) {
			// A negative index means no tribe is selected. addAnt takes only the name, so the
			// target tribe is whichever one mouseReleased last passed to setSelectedTribeIndex.
			if (view.getSelectedTribeIndex() < 0) {
				JOptionPane.showMessageDialog(view, 
						"Es wurde kein Stamm ausgewählt",
						"AntEditor-Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				// Dialogfenster zur Eingabe des Ameisennamens
				model.addAnt(JOptionPane.showInputDialog("Bitte gewünschten Ameisenname eingeben:"));

				// The editor is enabled only while the current tribe has ants, so adding the first
				// ant makes it usable.
				view.enableEditor(model.hasAnts());

				// Benachrichtige den Client über die Änderung
				client.editorTribesChanged(tribesModel.getTribes());
			}
		}

		/***** Ameise laden *****/
		if (command.equals("loadAnt")) {
			if (view.getSelectedTribeIndex() >= 0) {
				// Dialogfenster zur auswahl der Ameisendateien
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("Ameisen-Datei(en) auswählen");
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(true);
				int result = chooser.showOpenDialog(view);
				if (result == JFileChooser.APPROVE_OPTION) {

					model.readAnts(chooser.getSelectedFiles());

					// Benachrichtige den Client über die Änderung
					client.editorTribesChanged(tribesModel.getTribes());
				}
			}
			else {
				JOptionPane.showMessageDialog(view, 
						"Es wurde kein Stamm ausgewählt",
						"AntEditor-Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}

		/***** Ameise löschen *****/
		if (command.equals("deleteAnt")) {
			int indices[] = view.getSelectedAntIndices();
			int length = indices.length;

			if (length == 0) {
				JOptionPane.showMessageDialog(view, 
						"Es wurde keine Ameise ausgewählt",
						"AntEditor-Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				String msg = "";
				if (length != 1) {
					msg += "Sollen die Ameisen ";
					for (int i = 0; i < length; i++)
						msg += "\"" + model.getAntName(indices[i]) + "\", ";
				}
				else {
					msg += "Soll die Ameise \"" + model.getAntName(indices[0]) + "\" ";
				}
				msg += "wirklich gelöscht werden?";

				// Dialogfenster zur Bestätigung durch User
				Object options[] = {"Ja", "Nein"};
				int result = JOptionPane.showOptionDialog(view, msg, "Ameise löschen",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[0]);

				if (result == JOptionPane.YES_OPTION) {
					
					model.deleteAnts(view.getSelectedAntIndices());
					
					// Disables the editor again if the deletion removed the tribe's last ant.
					view.enableEditor(model.hasAnts());
					
					// Benachrichtige den Client über die Änderung
					client.editorTribesChanged(tribesModel.getTribes());
				}
			}
		}
		
		/***** Ameise verschieben *****/
		if (command.equals("up") && view.getSelectedTribeIndex()>=0) {
			// Moving needs both a tribe and an ant selection. Without them the command is ignored.
			if(view.getSelectedAntIndex()>=0){
				model.moveAntUp(view.getSelectedAntIndex());
			}
		}
		if (command.equals("down") && view.getSelectedTribeIndex()>=0) {
			if(view.getSelectedAntIndex()>=0){
				model.moveAntDown(view.getSelectedAntIndex());
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The panel's component names tell which table or editor raised the event.
		String name = e.getComponent().getName();

		/***** Stamm selektiert *****/
		if (name == "tTribes") {
			// Passes the table selection to the model, so that later ant commands and the ant
			// queries below use this tribe.
			tribesModel.setSelectedTribeIndex(view.getSelectedTribeIndex());
			view.enableEditor(model.hasAnts());
		}

		/***** Ameise selektiert *****/
		if (name == "tAnts") {
			// Loads the selected ant's name and brain source into the editor, then parses the same
			// source, so the status line matches the shown text.
			view.changeEditorValue(model.getAntName(view.getSelectedAntIndex()), model.getBrainSrc(view.getSelectedAntIndex()));
			view.enableEditor(model.hasAnts());
			// Parser testen
			try {
				// parsePrg either returns normally or throws ParseException. The exception message
				// is shown in red, and the boolean argument marks the result as valid or not.
				Lexer lex= new Lexer(model.getBrainSrc(view.getSelectedAntIndex()));
				Parser parser=new Parser( lex );
				parser.parsePrg();
				view.setParserInfo("<font color=\"#5b8400\"><b>AntBrain-Programm ist korrekt!</b></font>", true);
			} catch (ParseException ex) {
				view.setParserInfo("<font color=\"#be2e00\"><b>"+ex.getMessage()+"</b></font>",false);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void keyPressed(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent e) {
		// The key-released event is used, so the editor text already contains the typed character.
		String name = e.getComponent().getName();

		/***** AntBrain-Programm bearbeitet *****/
		if(name == "editor") {
			// Korrekte Ameise ausgewählt?
			int index = view.getSelectedAntIndex();
			// Without a selected ant, edits are neither stored nor parsed.
			if (index >= 0) {
				String antBrain = view.getBrain();
				// Writes the whole editor text to the model on every key release, before parsing.
				// The model therefore keeps the latest text even when it does not parse.
				model.setBrainSrc(index, antBrain);

				// Parser
				try {
					Lexer lex= new Lexer(antBrain);
					Parser parser=new Parser( lex );
					parser.parsePrg();
					view.setParserInfo("<font color=\"#5b8400\"><b>AntBrain-Programm ist korrekt!</b></font>", true);
				} catch (ParseException ex) {
					view.setParserInfo("<font color=\"#be2e00\"><b>"+ex.getMessage()+"</b></font>",false);
				}
			}
		}
	}
		
	/**
	 * Returns the panel created in the constructor, which shares this controller's model.
	 */
	public AntEditorPanel getView() {
		return view;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {}
}
