/*
 * Holds the arenas the admin has loaded and serves their labels to a Swing list as its ListModel.
 * Three public lists run in parallel by index: display labels in boardNames, absolute file paths
 * in pathNames and decoded GameBoard objects in boards. loadBoard appends to all three and
 * deleteArena removes from all three, and each notifies the registered ListDataListeners.
 * startServer turns every stored board into an ArenaImpl and hands them, together with the port,
 * to a new Server.
 */
package brareLia.server.GUI;

import brareLia.server.ArenaImpl;
import brareLia.server.Server;
import brareLia.shared.GameBoard;
import brareLia.shared.smallMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.filechooser.FileFilter;

public class AdminModel implements ListModel {
	/**
	 * Listeners registered by list components; each one is told about every append and removal.
	 */
	private List<ListDataListener> listListeners;
	private smallMap map;
	public ArrayList<String> boardNames;
	public ArrayList<String> pathNames;
	public ArrayList<GameBoard> boards;
	private ListModel arenaLists;
	public String arenaName;
	/**
	 * Set to 1235 in the constructor; the admin's port spinner changes it through setPortNumber.
	 */
	public int portNumber;

	public AdminModel() {
		this.boards = new ArrayList<GameBoard>();
		this.listListeners = new LinkedList<ListDataListener>();
		this.boardNames = new ArrayList<String>();
		this.pathNames = new ArrayList<String>();
		this.portNumber = 1235;
	}

	public ListModel getListModel() {
		return arenaLists;
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		this.listListeners.add(l);
	}

	@Override
	public String getElementAt(int index) {
		// Labels come from boardNames; an index outside it throws IndexOutOfBoundsException from
		// ArrayList.
		if (this.boardNames.size() >= 0) {
			return this.boardNames.get(index);
		}
		return null;
	}

	@Override
	public int getSize() {
		return this.boardNames.size();
	}

	public void setPortNumber(int port) {
		this.portNumber = port;
	}

	public int getPortNumber() {
		return this.portNumber;
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		this.listListeners.remove(l);
	}

	public ArrayList<GameBoard> getBoards() {
		return this.boards;
	}

	public String getArenaName(int index) {
		return boardNames.get(index);
	}

	public void deleteArena(int[] indices) {
		int length = indices.length;
		// Walks the indices from last to first so that one removal cannot shift a position still
		// to be removed. For example, with [1, 3] entry 3 goes first and 1 still names the
		// original entry. This relies on the array being in ascending order.
		for (int i = length - 1; i >= 0; i--) {
			// indices[i] is an int, so remove(int) removes by position in all three lists.
			boardNames.remove(indices[i]);
			pathNames.remove(indices[i]);
			boards.remove(indices[i]);
			// One INTERVAL_REMOVED event is sent per index, after all three lists have dropped
			// that entry.
			ListDataEvent le = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, indices[i], indices[i]);
			for (ListDataListener l : listListeners) {
				l.intervalRemoved(le);
			}
		}
	}

	public void loadBoard(AdminView view) {
		JFileChooser fc = new JFileChooser();
		// Removes the chooser's first predefined filter, so the .gmb filter added next is the one
		// offered.
		fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);
		fc.addChoosableFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate. Files match on the
				// lower-cased name, so "A.GMB" passes too.
				if (f.isDirectory()) {
					return true;
				}
				return f.getName().toLowerCase().endsWith(".gmb");
			}

			@Override
			public String getDescription() {
				return "ANT Wars Maps (*.gmb)";
			}
		});
		fc.setMultiSelectionEnabled(false);
		int r = fc.showOpenDialog(view);
		try {
			if (r == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				/** Set up input stream. */
				try (FileInputStream in = new FileInputStream(file)) {
					/** Set up object input stream. */
					ObjectInputStream s = new ObjectInputStream(in);
					/** Read in object (board) from file. */
					smallMap map = (smallMap) s.readObject();
					// The file must hold a serialized smallMap; its board is expanded here and
					// named after the bare file name.
					GameBoard board = map.decompressBoard();
					board.setBoardName(file.getName());
					// Example: a 20 by 30 map in "a.gmb" whose board reports 4 tribes is listed as
					// "a.gmb / (20 x 30) / 4 Spieler".
					boardNames.add(file.getName() + " / (" + map.getBoardX() + " x " + map.getBoardY() + ") / "
							+ board.getMaxTribes() + " Spieler"); // Name des
																	// Feldes
					String path = file.getAbsolutePath();
					pathNames.add(path);
					boards.add(board);
					// The new entry is always last, so the event covers only index size-1 and is
					// sent as CONTENTS_CHANGED.
					ListDataEvent le = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, boardNames.size() - 1,
							boardNames.size() - 1);
					for (ListDataListener l : listListeners) {
						l.contentsChanged(le);
					}
				} catch (FileNotFoundException e1) {
					// A missing file only shows this dialog. Read errors and deserialization
					// errors, including a wrong object type, reach the outer handlers below and
					// happen before any of the three lists is appended.
					JOptionPane.showMessageDialog(null, "Dieses File existiert nicht");
				}
			}
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException | ClassNotFoundException | ClassCastException e2) {
			e2.printStackTrace();
			JOptionPane.showMessageDialog(view, "Die Map konnte nicht geladen werden!");
		}
	}

	public void startServer(AdminView view) {
		// Builds one ArenaImpl per board, in list order. A board whose ArenaImpl constructor
		// throws RemoteException is reported and skipped, and the server is still started with the
		// rest.
		ArrayList<GameBoard> boardsToArenaImpl = getBoards();
		ArrayList<ArenaImpl> arenas = new ArrayList<ArenaImpl>();
		for (int i = 0; i < boardsToArenaImpl.size(); i++) {
			try {
				GameBoard arenaBoard = boardsToArenaImpl.get(i);
				ArenaImpl arena = new ArenaImpl(arenaBoard.getBoard(), arenaBoard.getAntHillCenterArray(),
						arenaBoard.getHillSize(), arenaBoard.getBoardName(), arenaBoard.getMinPlayers(),
						arenaBoard.getMaxPlayers(), arenaBoard.getNumberRounds());
				arenas.add(arena);
			} catch (RemoteException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(view, "Die Arena " + boardsToArenaImpl.get(i).getBoardName() + " konnte nicht erstellt werden!");
			}
		}
		new Server(arenas,view, this.portNumber);
	}
}
