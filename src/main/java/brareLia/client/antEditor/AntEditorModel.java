package brareLia.client.antEditor;

import brareLia.client.Constants;

import de.pritatia.SEP0809.Communication.AntClientToServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Das Model des AntEditors: die Tabelle der Ameisen des ausgewählten Stammes.
 * Die Tabelle der Stämme ist das innere TribesModel. Gespeichert wird ein Ordner je Stamm
 * unter Constants.TRIBESFOLDER und eine Textdatei je Ameise ("Platz_Richtung_Name.txt").
 */
public class AntEditorModel extends AbstractTableModel {

	private static Logger errorLog = Logger.getLogger("clientErrorLog");

	private List<TribeData> tribes;
	private int selectedTribeIndex;
	private TribesModel tribesModel;

	/**
	 * Erstellt das Model und liest die bereits gespeicherten Stämme ein.
	 */
	public AntEditorModel() {
		this.tribes = new ArrayList<TribeData>();
		// -1 means no tribe is selected; the ant table then has zero rows.
		this.selectedTribeIndex = -1;
		this.tribesModel = new TribesModel();
		// listFiles returns null when the folder does not exist, and then nothing is read. Sorting
		// makes the tribes appear in name order.
		File[] folders = new File(Constants.TRIBESFOLDER).listFiles(File::isDirectory);
		if (folders != null) {
			Arrays.sort(folders);
			readTribeFolders(folders);
		}
	}

	public TribesModel getTribesModel() {
		return tribesModel;
	}

	private TribeData selectedTribe() {
		return selectedTribeIndex >= 0 && selectedTribeIndex < tribes.size() ? tribes.get(selectedTribeIndex) : null;
	}

	@Override
	public int getRowCount() {
		TribeData tribe = selectedTribe();
		return tribe == null ? 0 : tribe.getSize();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int column) {
		return new String[] { "Ameise", "Richtung", "Zeichen" }[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Columns 1 and 2 are Integer, so JTable edits and shows them as numbers. setValueAt then
		// gets an Integer for the direction.
		return column == 0 ? String.class : Integer.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Only called for existing rows, which means a tribe is selected, since getRowCount is 0
		// otherwise.
		TribeData tribe = selectedTribe();
		if (column == 0) {
			return tribe.getAntName(row);
		} else if (column == 1) {
			return tribe.getDirection(row);
		}
		return tribe.getNumberOfChars(row);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		TribeData tribe = selectedTribe();
		// An empty name is ignored. A direction is taken only from 0 to 5, the same range readAnts
		// accepts in file names. Column 2 is never written. The row is still redrawn, so a refused
		// edit shows the old value again.
		if (column == 0 && value != null && !value.toString().isEmpty()) {
			tribe.setAntName(row, value.toString());
		} else if (column == 1 && value != null && (Integer) value >= 0 && (Integer) value < 6) {
			tribe.setDirection(row, (Integer) value);
		}
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Fügt dem ausgewählten Stamm eine Ameise mit Richtung 0 und dem Start-Programm hinzu.
	 * @param name - Name der Ameise; ohne Namen (Abbruch) wird nichts hinzugefügt
	 */
	public void addAnt(String name) {
		TribeData tribe = selectedTribe();
		if (tribe != null && name != null && !name.trim().isEmpty()) {
			int row = tribe.addAnt(name, 0, Constants.INITBRAINSRC);
			fireTableRowsInserted(row, row);
			antsChanged();
		}
	}

	public boolean hasAnts() {
		return getRowCount() > 0;
	}

	public String getAntName(int index) {
		return selectedTribe().getAntName(index);
	}

	public String getBrainSrc(int index) {
		return selectedTribe().getAntBrainSrc(index);
	}

	public void setBrainSrc(int index, String brainSrc) {
		selectedTribe().setAntBrainSrc(index, brainSrc);
		fireTableRowsUpdated(index, index);
	}

	/**
	 * @param indices - aufsteigende Indizes der zu löschenden Ameisen
	 */
	public void deleteAnts(int[] indices) {
		// Deleting from the back keeps the remaining indices valid. Example: {1, 3} removes 3
		// first, then 1. This only works if the indices are ascending.
		for (int i = indices.length - 1; i >= 0; i--) {
			selectedTribe().deleteAnt(indices[i]);
		}
		fireTableDataChanged();
		antsChanged();
	}

	public void moveAntUp(int index) {
		selectedTribe().moveUp(index);
		// Clamped so that moving row 0 still gives a valid range.
		fireTableRowsUpdated(Math.max(index - 1, 0), index);
	}

	public void moveAntDown(int index) {
		selectedTribe().moveDown(index);
		// Clamped so that moving the last row still gives a valid range.
		fireTableRowsUpdated(index, Math.min(index + 1, getRowCount() - 1));
	}

	/**
	 * Liest Ameisen-Dateien in den ausgewählten Stamm ein.
	 * @param files - Dateien mit je einem AntBrain-Programm
	 */
	public void readAnts(File[] files) {
		TribeData tribe = selectedTribe();
		if (tribe != null) {
			readAnts(tribe, files);
			fireTableDataChanged();
			antsChanged();
		}
	}

	/**
	 * Liest Stamm-Ordner ein: je Ordner ein Stamm, je Datei darin eine Ameise.
	 * @param folders - die Stamm-Ordner
	 */
	public void readTribeFolders(File[] folders) {
		for (File folder : folders) {
			File[] files = folder.listFiles(File::isFile);
			// A folder whose tribe name is already known is skipped, so reading the same folder
			// twice adds no duplicate tribe.
			if (files != null && !hasTribe(folder.getName())) {
				TribeData tribe = new TribeData(folder.getName());
				readAnts(tribe, files);
				tribes.add(tribe);
				tribesModel.fireTableRowsInserted(tribes.size() - 1, tribes.size() - 1);
			}
		}
	}

	/**
	 * Die Ameisen-Dateien werden nach ihrem Platz im Stamm sortiert eingelesen. Name und Richtung stehen im
	 * Dateinamen ("Platz_Richtung_Name.txt"); eine Datei ohne dieses Muster gibt eine Ameise mit Richtung 0,
	 * die wie die Datei heißt.
	 */
	private void readAnts(TribeData tribe, File[] files) {
		List<String[]> ants = new ArrayList<String[]>();
		for (int i = 0; i < files.length; i++) {
			// Example: "3_2_Worker.txt" gives place 3, direction 2 and name "Worker". The limit 3
			// keeps further underscores in the name: "0_1_a_b" gives "a_b".
			String name = files[i].getName().replaceFirst("\\.txt$", "");
			String[] parts = name.split("_", 3);
			if (parts.length < 3 || !parts[0].matches("\\d+") || !parts[1].matches("[0-5]")) {
				// The fallback uses the file's index in the array as its place.
				parts = new String[] { "" + i, "0", name };
			}
			try {
				ants.add(new String[] { parts[0], parts[1], parts[2],
						new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8) });
			} catch (IOException e) {
				// An unreadable file is left out; the other files are still read.
				errorLog.warning("Ameise konnte nicht gelesen werden: " + files[i]);
			}
		}
		ants.sort((a, b) -> Integer.parseInt(a[0]) - Integer.parseInt(b[0]));
		for (String[] ant : ants) {
			tribe.addAnt(ant[2], Integer.parseInt(ant[1]), ant[3]);
		}
	}

	/**
	 * Schreibt alle Stämme in Constants.TRIBESFOLDER; dort vorher gespeicherte Stämme werden ersetzt.
	 * @return true, wenn alles geschrieben wurde
	 */
	public boolean writeTribeFolders() {
		File dir = new File(Constants.TRIBESFOLDER);
		File[] old = dir.listFiles(File::isDirectory);
		List<File> written = new ArrayList<File>();
		try {
			for (TribeData tribe : tribes) {
				File folder = new File(dir, tribe.getTribeName());
				Files.createDirectories(folder.toPath());
				for (int i = 0; i < tribe.getSize(); i++) {
					// The place in the file name is the current index. After moving or deleting
					// ants, the files get new names, and the cleanup below removes the old ones.
					File file = new File(folder, i + "_" + tribe.getDirection(i) + "_" + tribe.getAntName(i) + ".txt");
					Files.write(file.toPath(), tribe.getAntBrainSrc(i).getBytes(StandardCharsets.UTF_8));
					written.add(file);
				}
			}
			// erst wenn alles geschrieben ist, wird entfernt, was nicht mehr dazugehört
			if (old != null) {
				for (File folder : old) {
					for (File file : folder.listFiles()) {
						// contains relies on File.equals, which compares path strings. Both sides
						// are built as folder plus file name, so they match. A folder still in use
						// keeps its files, so delete leaves it in place, because File.delete fails
						// on a non-empty directory.
						if (!written.contains(file)) file.delete();
					}
					folder.delete();
				}
			}
			return true;
		} catch (IOException e) {
			errorLog.warning("Fehler beim Speichern der Stämme: " + e.getMessage());
			return false;
		}
	}

	/** Jeder Stamm hat einen eigenen Ordner, darum darf es jeden Namen nur einmal geben. */
	private boolean hasTribe(String name) {
		// Names are compared exactly with equals, so "a" and "A" count as different tribes.
		return Arrays.asList(tribesModel.getTribes()).contains(name);
	}

	/** Die Anzahl der Ameisen steht auch in der Stammtabelle; deren Auswahl bleibt erhalten. */
	private void antsChanged() {
		tribesModel.fireTableRowsUpdated(selectedTribeIndex, selectedTribeIndex);
	}

	/**
	 * Das Model der Stammtabelle: Name (editierbar) und Anzahl der Ameisen.
	 */
	public class TribesModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return tribes.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Stamm" : "Ameisen";
		}

		@Override
		public Object getValueAt(int row, int column) {
			return column == 0 ? tribes.get(row).getTribeName() : tribes.get(row).getSize();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// A rename to an empty or already used name is ignored. This includes the tribe's own
			// current name.
			if (column == 0 && value != null && !value.toString().trim().isEmpty()
					&& !hasTribe(value.toString())) {
				tribes.get(row).setTribeName(value.toString());
				fireTableRowsUpdated(row, row);
			}
		}

		/** @return die Namen der Stämme in der Reihenfolge der Tabelle */
		public String[] getTribes() {
			String[] names = new String[tribes.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = tribes.get(i).getTribeName();
			}
			return names;
		}

		public String getTribeName(int index) {
			return tribes.get(index).getTribeName();
		}

		public AntClientToServer[] getTribe(int index) {
			return tribes.get(index).getTribe();
		}

		/**
		 * @param name - Name des neuen Stammes; ohne Namen (Abbruch) wird nichts hinzugefügt
		 */
		public void addTribe(String name) {
			if (name != null && !name.trim().isEmpty() && !hasTribe(name)) {
				tribes.add(new TribeData(name));
				fireTableRowsInserted(tribes.size() - 1, tribes.size() - 1);
			}
		}

		/**
		 * @param indices - aufsteigende Indizes der zu löschenden Stämme
		 */
		public void deleteTribes(int[] indices) {
			for (int i = indices.length - 1; i >= 0; i--) {
				tribes.remove(indices[i]);
			}
			// Indices shift after removal, so the selection is reset and the ant table becomes
			// empty.
			selectedTribeIndex = -1;
			fireTableDataChanged();
			AntEditorModel.this.fireTableDataChanged();
		}

		/**
		 * @param index - der Stamm, dessen Ameisen die Ameisentabelle zeigt
		 */
		public void setSelectedTribeIndex(int index) {
			selectedTribeIndex = index;
			// No range check: an index outside the list makes selectedTribe() return null, and the
			// ant table shows zero rows.
			AntEditorModel.this.fireTableDataChanged();
		}
	}
}
