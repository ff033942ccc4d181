/*
 * Acts as the table model for the arena list and as the list model for the tribe names of the
 * arena chosen in that table. Two inner models serve that arena's stored matches and the tribes
 * that can be submitted. Controller calls change the ArenaData list, and the model then fires
 * events by hand to the registered listeners. selectedArenaIndex is set by switchList and adjusted
 * by removeArena, and StoredMatchesModel reads it through the outer instance; both list models
 * report size 0 while it is -1.
 */
package brareLia.client.startGame;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class StartGameModel implements TableModel, ListModel{

	private List<ArenaData> arenas;

	private List<TableModelListener> tableListeners;
	private List<ListDataListener> listListeners;

	private int selectedArenaIndex;
	/**
	 * List indices chosen in the tribe list; null until the first selection.
	 */
	private int[] selectedTribesIndices;
	private StoredMatchesModel storedMModel = new StoredMatchesModel();
	private EditorTribesModel editorTribesModel = new EditorTribesModel();

	public StartGameModel(StartGameController c) {
		tableListeners = new LinkedList<TableModelListener>();
		listListeners = new LinkedList<ListDataListener>();
		selectedArenaIndex = -1;
		this.arenas = new ArrayList<>();
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		tableListeners.add(l);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex < 4)
			return String.class;
		return null;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch(columnIndex) {
		case 0: return "Name der Arena";
		case 1: return "Stämme (max)";
		case 2: return "Hügelgröße";
		case 3: return "Stamm hinzufügen?";
		}
		return null;
	}

	@Override
	public int getRowCount() {
		return arenas.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ArenaData data = arenas.get(rowIndex);
		switch(columnIndex) {
		case 0: return data.getArenaName();
		// Shows the tribe count with the colour count in brackets, e.g. 3 tribes and 8 colours
		// give "3 (8)".
		case 1: return (""+data.getTribeNames().length+" ("+data.getNumberOfColours()+")");
		case 2: return (""+data.getAntHillSize());
		case 3: return (data.isSubmissionAllowed()?"Ja":"Nein");
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		tableListeners.remove(l);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		listListeners.add(l);
	}

	@Override
	public String getElementAt(int index) {
		// Valid only while an arena is selected. getSize returns 0 otherwise, so a list asks for
		// no elements then.
		return arenas.get(selectedArenaIndex).getTribeNames()[index];
	}

	@Override
	public int getSize() {
		if(selectedArenaIndex == -1) {
			return 0;
		}
		return arenas.get(selectedArenaIndex).getTribeNames().length;
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		listListeners.remove(l);
	}


	/**
	 * Reports every row from the lower to the higher index as changed, because all names between
	 * them shift; (1,3) reports rows 1 to 3. A target at or past the list size is ignored.
	 */
	public void swapListContent(int sourceIndex, int targetIndex) {
		int minIndex = Math.min(sourceIndex, targetIndex);
		int maxIndex = Math.max(sourceIndex, targetIndex);
		if(maxIndex < getSize()) {
			arenas.get(selectedArenaIndex).swapTribeNames(sourceIndex, targetIndex);
			ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, minIndex, maxIndex);
			for(ListDataListener l: listListeners) {
				l.contentsChanged(e);
			}
		}
	}

	public void addArena(int index, String name, String[] tribeNames, int numberOfColours, int antHillSize, boolean submissionAllowed, String[] storedMatches) {
		arenas.add(index, new ArenaData(name, tribeNames, numberOfColours, antHillSize, submissionAllowed, storedMatches));
		// Column -1 stands for all columns; the event tells the table that one row was inserted at
		// index.
		TableModelEvent e = new TableModelEvent(this, index, index, -1, TableModelEvent.INSERT);
		for(TableModelListener l : tableListeners) {
			l.tableChanged(e);
		}
	}

	public void removeArena(int index) {
		arenas.remove(index);
		// Keeps the selection on the same arena: removing the selected row clears it, and removing
		// an earlier row shifts it, so with row 3 selected, removing row 1 leaves 2.
		if(index == selectedArenaIndex) {
			selectedArenaIndex = -1;
		} else if(index < selectedArenaIndex) {
			selectedArenaIndex--;
		}
		// Both lists are told that anything up to Integer.MAX_VALUE may have changed, since the
		// selected arena may have gone or moved.
		ListDataEvent le = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, Integer.MAX_VALUE);
		for(ListDataListener l : listListeners) {
			l.contentsChanged(le);
		}
		for(ListDataListener l : storedMModel.listListeners) {
			l.contentsChanged(le);
		}
		// An event built from the source alone tells the table that every row may have changed.
		TableModelEvent e = new TableModelEvent(this);
		for(TableModelListener l : tableListeners) {
			l.tableChanged(e);
		}
	}

	public void changeArena(int index, boolean submissionsAllowed, String[] tribeNames) {
		int tribesOnClient = arenas.get(index).getTribeNames().length;
		int tribesOnServer = tribeNames.length;
		// Data is replaced only when the submission flag differs or the given list has more tribes
		// than the one held. With the same flag, 3 held and 3 given changes nothing, and neither
		// does 3 held and 2 given.
		if(arenas.get(index).isSubmissionAllowed() != submissionsAllowed || tribesOnClient < tribesOnServer) {
			arenas.get(index).setSubmissionAllowed(submissionsAllowed);
			arenas.get(index).setTribeNames(tribeNames);
			TableModelEvent e = new TableModelEvent(this, index, index, -1, TableModelEvent.UPDATE);
			for(TableModelListener tL: tableListeners) {
				tL.tableChanged(e);
			}
			// The tribe list is refreshed only when the count grew, whichever arena is selected.
			if(tribesOnClient < tribesOnServer) {
				ListDataEvent le = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, tribesOnServer);
				for(ListDataListener lL: listListeners) {
					lL.contentsChanged(le);
				}
			}
		}

	}

	public void switchList(int rowIndex) {
		// A negative row, as the table reports when nothing is selected, changes nothing.
		if(rowIndex >= 0){
			selectedArenaIndex = rowIndex;
			ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, arenas.get(rowIndex).getTribeNames().length);
			for(ListDataListener l : listListeners) {
				l.contentsChanged(e);
			}
			storedMModel.switchList(rowIndex);
		}
	}
	
	public void setSelectedTribes(int[] indices) {
		selectedTribesIndices = indices;
	}

	public int getSelectedArenaIndex() {
		return selectedArenaIndex;
	}

	/**
	 * Returns one entry per selected index, and an empty array when nothing is selected. Indices
	 * past the arena's current tribe count leave null, so indices [0,4] with 3 tribes give [first
	 * name, null].
	 */
	public String[] getSelectedTribes() {
		int l = 0;
		//ohne Auswahl wird ein leerer Array zurückgegeben
		if(selectedTribesIndices != null) {
			l = selectedTribesIndices.length;
		}
		String[] tribes = new String[l];
		for(int i = 0 ; i < l; i++) {
			if(arenas.get(selectedArenaIndex).getTribeNames().length > selectedTribesIndices[i]) {
				tribes[i] = arenas.get(selectedArenaIndex).getTribeNames()[selectedTribesIndices[i]];
			}
		}
		return tribes;
	}

	public StoredMatchesModel getStoredMModel() {
		return storedMModel;
	}

	/**
	 * Lists the stored match names of the arena selected in the outer model; removeArena also
	 * notifies its listeners.
	 */
	public class StoredMatchesModel implements ListModel{

		private List<ListDataListener> listListeners;
		private int selectedMatchIndex = -1;

		public StoredMatchesModel() {
			listListeners = new LinkedList<ListDataListener>();
		}

		@Override
		public void addListDataListener(ListDataListener l) {
			listListeners.add(l);
		}

		@Override
		public String getElementAt(int index) {
			return arenas.get(selectedArenaIndex).getStoredMatches()[index];
		}

		@Override
		public int getSize() {
			if(selectedArenaIndex == -1) {
				return 0;
			}
			return arenas.get(selectedArenaIndex).getStoredMatches().length;
		}

		@Override
		public void removeListDataListener(ListDataListener l) {
			listListeners.remove(l);
		}

		public void changeStoredMatches(int arenaIndex, String[] matches) {
			arenas.get(arenaIndex).setStoredMatches(matches);
			// Only the selected arena's matches are shown, so an update for any other arena fires
			// no event.
			if(arenaIndex == selectedArenaIndex) {
				ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, matches.length);
				for(ListDataListener l : listListeners) {
					l.contentsChanged(e);
				}
			}
		}

		public void switchList(int rowIndex) {
			ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, arenas.get(rowIndex).getStoredMatches().length);
			for(ListDataListener l : listListeners) {
				l.contentsChanged(e);
			}
		}

		public void setSelectedMatch(int index) {
			selectedMatchIndex = index;
		}

		public int getSelectedMatch() {
			return selectedMatchIndex;
		}
	}

	public EditorTribesModel getEditorTribesModel() {
		return editorTribesModel;
	}

	/**
	 * Combo box model over the names given to tribesChanged, keeping the choice as an index into
	 * that array.
	 */
	public class EditorTribesModel implements ComboBoxModel{

		private String[] tribes = new String[0];
		private List<ListDataListener> listListeners;
		private int selectedIndex = -1;

		public EditorTribesModel() {
			listListeners = new LinkedList<ListDataListener>();
		}

		@Override
		public void addListDataListener(ListDataListener l) {
			listListeners.add(l);
		}

		@Override
		public String getElementAt(int index) {
			return tribes[index];
		}

		@Override
		public int getSize() {
			if(tribes == null) {
				return 0;
			}
			return tribes.length;
		}

		@Override
		public void removeListDataListener(ListDataListener l) {
			listListeners.remove(l);
		}

		@Override
		public String getSelectedItem() {
			// Returns null when nothing is selected or when a shorter array has replaced the one
			// the index came from.
			if(selectedIndex < tribes.length && selectedIndex != -1) {
				return tribes[selectedIndex];
			}
			return null;
		}

		@Override
		public void setSelectedItem(Object anItem) {
			if(anItem instanceof String) {
				String s = anItem.toString();
				for(int i = 0; i<tribes.length; i++) {
					// Compares by reference, so only the same String instance held in tribes
					// selects an entry; anything else leaves the selection as it was.
					if(s == tribes[i]) {
						selectedIndex = i;
						break;
					}
				}
			}
		}

		/**
		 * Keeps selectedIndex, so the same position stays selected while it still exists.
		 */
		public void tribesChanged(String[] tribes) {
			this.tribes = tribes;
			ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, tribes.length);
			for(ListDataListener l : listListeners) {
				l.contentsChanged(e);
			}
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}
	}


}
