/*
 * Serves one arena over RMI. Clients submit tribes, whose ant programs are parse-checked and
 * stored by tribe name. Clients then request matches between named tribes. A request made before
 * `minPlayers` tribes exist is parked in `pendingMatchesResultNotifiers`. `submitTribe` starts the
 * parked requests when that count is reached. Each match gets its own copy of the cells, is
 * serialized to `saveGames/<name>/<name>_MatchN`, and is recorded in `storedMatches`, whose
 * notifiers are then called. Creating a match closes submissions for good, and so does loading
 * stored matches.
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Lexer;
import brareLia.shared.ParseException;
import brareLia.shared.Parser;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.AntClientToServer;
import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.Notifier;
import de.pritatia.SEP0809.Communication.ResultNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ArenaImpl extends UnicastRemoteObject implements Arena {

	/**
	 * Two separate loggers: severe failures go to the error log and the request flow goes to the
	 * info log.
	 */
	private static Logger errorLog = Logger.getLogger("serverErrorLog");
	private static Logger infoLog = Logger.getLogger("serverInfoLog");

	/** Minimale Anzahl von Staemmme, die eine Arena erhalten muss,
	 * damit die uebergebenen Kaempfe spaeter ausgefuehrt werden.
	 */
	private final int minPlayers;

	/** Maximale Anzahl von Staemmme, die gegeneinander antreten.
	 */
	private final int maxPlayers;

	/** Anzahl der Züge, die ein Match maximal dauert.
	 */
	private final int numberOfRounds;

	/** Groesse der Staemme.
	 * Bestimmt die Anzahl der Ameisen, die fuer ein Match
	 * benoetigt werden.
	 */
	private final int antHillSize;

	/** Der Name der Arena wird dazu verwendet, um gespeicherte
	 * Matches abzulegen und von anderen zu unterscheiden.
	 */
	private final String name;

	/** Anzahl der Kolonien, die gegeneinander antreten koennen.
	 */
	private final int numberOfColours;

	/** Diese Zelle dient dazu, um die Arena zu beschreiben.
	 */
	private final Cell[][] cells;

	/** Die Mittelpunkte der Anthuegel!
	 */
	private final Position[] hillCenter;

	/**
	 * Starts true and is only ever set to false, either when a match is created or when stored
	 * matches are loaded.
	 */
	private boolean submissionAllowed;

	/**
	 * Submitted tribes keyed by tribe name; a name can be submitted only once.
	 */
	private Map<String, AntClientToServer[]> acceptedTribes;

	/**
	 * Match requests that arrived before enough tribes existed, each with the tribe names it asked
	 * for.
	 */
	private Map<ResultNotifier<Match>, String[]> pendingMatchesResultNotifiers;

	private List<Notifier> submissionsChangedNotifiers;

	private List<Notifier> storedMatchesNotifiers;

	/**
	 * File names of saved matches in save order; its size plus one numbers the next match.
	 */
	private List<String> storedMatches;

	/**
	 * Konstruktor fuer ein ArenaImpl Objekt
	 * 
	 * @param cells
	 *            Grundlagen der Arena
	 * @param hillCenter
	 *            Position des Ameisenhuebels
	 * @param antHillSize
	 *            Groesse des Ameisenhuebels
	 * @param name
	 *            Name einer Arena
	 * @param minPlayers
	 *            Anzahl der Spieler
	 * @param maxPlayers
	 *            Anzahl der Spieler
	 * @param numberOfRounds
	 *            Anzahl der Runden
	 * @throws RemoteException
	 *             bei Fehlern der RMI-Anbindung
	 */
	public ArenaImpl(Cell[][] cells, Position[] hillCenter, int antHillSize,
			String name, int minPlayers, int maxPlayers, int numberOfRounds)
			throws RemoteException {
		this.antHillSize = antHillSize;
		this.cells = cells;
		this.hillCenter = hillCenter;
		this.numberOfColours = hillCenter.length;
		// The collections are synchronized because RMI can run calls from several clients on
		// different threads at once.
		this.storedMatches = Collections.synchronizedList(new LinkedList<String>());

		this.acceptedTribes = Collections
				.synchronizedMap(new HashMap<String, AntClientToServer[]>());
		this.submissionsChangedNotifiers = Collections.synchronizedList(new LinkedList<Notifier>());
		this.storedMatchesNotifiers = Collections.synchronizedList(new LinkedList<Notifier>());
		this.submissionAllowed = true;
		this.minPlayers = minPlayers;
		this.maxPlayers = maxPlayers;
		this.numberOfRounds = numberOfRounds;
		this.name = name;
		this.pendingMatchesResultNotifiers = Collections
				.synchronizedMap(new HashMap<ResultNotifier<Match>, String[]>());

		infoLog.info("Arena Bereit");
	}

	@Override
	public int getAntHillSize() throws RemoteException {
		return this.antHillSize;
	}

	@Override
	public String getName() throws RemoteException {
		return this.name;
	}

	@Override
	public int getNumberOfColours() throws RemoteException {
		return this.numberOfColours;
	}

	@Override
	public List<Match> getStoredMatches() throws RemoteException {
		// Matches are read back from disk by name on every call, so each one returned is a fresh
		// deserialized copy.
		infoLog.info("getStoredMatches() wird aufgerufen");
		List<Match> matches = new LinkedList<Match>();

		// Matches in der Arena werden von der Festplatte geladen
		// und der Liste hinzugefuegt
		for (int i = 0; i < this.storedMatches.size(); i++) {
			try {

				File matchFile = new File("saveGames/" + this.name + "/"
						+ this.storedMatches.get(i));
				try (FileInputStream in = new FileInputStream(matchFile)) {
					ObjectInputStream s = new ObjectInputStream(in);
					Match m = (Match) s.readObject();

					matches.add(m);
				}
			} catch (FileNotFoundException e) {
				// A file that cannot be read or deserialized is only printed and left out of the
				// result.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Once at least one stored match has been loaded, no further tribes may be submitted.
		if (matches.size() != 0) {
			submissionAllowed = false;
		}
		return matches;
	}

	@Override
	public String[] getTribeNames() throws RemoteException {
		// The order of the names follows the hash map and not the order of submission.
		return acceptedTribes.keySet().toArray(
				new String[acceptedTribes.size()]);
	}

	@Override
	public synchronized void newMatch(String[] tribeNames,
			ResultNotifier<Match> result) throws RemoteException {
		// Checks run in this order: null arguments are only logged and the caller gets no answer;
		// too many tribes for the hill count is rejected; too few accepted tribes parks the
		// request.
		if (tribeNames == null || result == null) {
			infoLog.info(" Falsche Parametereingabe bei newMatch1");
		} else if (tribeNames.length > this.numberOfColours) {
			result.rejected("Es dürfen maximal " + this.numberOfColours
					+ " Stämme gegeneinander antreten! ");
		} else if (acceptedTribes.size() < this.minPlayers) {

			result.pending("Es müssen erst noch weitere Stämme eingereicht werden! "
					+ "Mindestanzahl an Stämmen: " + this.minPlayers);
			pendingMatchesResultNotifiers.put(result, tribeNames);

		} else {
			int s = tribeNames.length;
			if (s > this.maxPlayers) {
				result.rejected(" Auf dieser Arena können nur maximal "
						+ this.maxPlayers + " Stämme gegeneinander antreten!");
			} else if (s != 0) {
				// A LinkedHashMap keeps the tribes in the requested order. A name listed twice
				// ends up as a single entry.
				Map<String, AntClientToServer[]> fightTribes = new LinkedHashMap<String, AntClientToServer[]>(
						s);

				for (int i = 0; i < s; i++) {
					// The first unknown name rejects the whole request, before anything else has
					// changed.
					if (acceptedTribes.get(tribeNames[i]) == null) {
						infoLog.info("Tribename nicht vorhanden!"
								+ tribeNames[i]);
						result.rejected("Tribename " + tribeNames[i]
								+ " ist nicht vorhanden");
						return;
					} else {
						fightTribes.put(tribeNames[i],
								acceptedTribes.get(tribeNames[i]));
					}
				}
				infoLog.info(" Es dürfen nun keine neuen Stämme mehr eingereicht werden!");
				// Submissions close before the save is tried, so they stay closed even if saving
				// fails.
				submissionAllowed = false;
				// With two matches already stored, this one is numbered 3: it is saved as
				// `<name>_Match3` and gets the label `Match3`.
				int nummer = this.storedMatches.size() + 1;
				String matchName = this.name + "_Match" + nummer;
				String matchNummer = "Match" + nummer;
				Match m = new MatchImpl(fightTribes, copyCells(), antHillSize,
						hillCenter, matchNummer, numberOfColours, name,
						numberOfRounds);
				try {
					saveMatch(m, matchName);
				} catch (RemoteException e) {
					result.rejected(" Match konnte nicht erstellt werden!");
					return;
				}
				result.accepted(m);
			} else {
				result.rejected("Du musst schon tribeNames übergeben, du Held!");
			}
		}

	}

	@Override
	public void registerSubmissionsChangedNotifier(Notifier notifier)
			throws RemoteException {
		submissionsChangedNotifiers.add(notifier);

	}

	@Override
	public boolean submissionAllowed() throws RemoteException {
		return submissionAllowed;
	}

	@Override
	public synchronized void submitTribe(String tribeName,
			AntClientToServer[] antPopulation, ResultNotifier<?> result)
			throws RemoteException {
		// When the request is rejected here, none of the other branches run.
		if (submissionAllowed == false) {
			result.rejected("Es sind keine Neueinreichungen mehr erlaubt!");

		}
		// Tribe/Stamm darf nicht eingereicht werden, wenn ein Tribe
		// mit dem gleichen Namen schon in dieser Arena eingereicht wurde
		// oder das Programm einer Ameise falsch ist!
		else if (acceptedTribes.containsKey(tribeName) == false) {
			// Every ant's program must parse; the first failure rejects the whole tribe, naming
			// that ant and giving the parser message, and nothing is stored.
			for (int i = 0; i < antPopulation.length; i++) {
				try {
					Lexer lex = new Lexer(antPopulation[i].getBrainSrc());
					Parser parser = new Parser(lex);
					parser.parsePrg();

				} catch (ParseException e) {
					result.rejected(" Das AntBrain Programm ist nicht korrekt! Ameise "
							+ antPopulation[i].getName()
							+ " hat falsches Programm! " + e.getMessage());

					return;

				}
			}
			this.acceptedTribes.put(tribeName, antPopulation);
			result.accepted(null);
			infoLog.info(" Neues Stamm wurde eingereicht "
					+ this.acceptedTribes.get(tribeName));
			// Names cannot repeat and tribes are only ever added, so the count passes `minPlayers`
			// exactly once and parked requests are started once.
			if (acceptedTribes.size() == minPlayers) {
				startPendingMatches();
			}
			// Benachrichtige die SubmissionsChanged Notifiers!
			for (int i = 0; i < submissionsChangedNotifiers.size(); i++) {
				try {
					submissionsChangedNotifiers.get(i).doNotify();
				} catch (RemoteException e) {
					infoLog.info(" submissionsChangedNotifier konnte nicht angesprochen"
							+ " werden über Remote");
					submissionsChangedNotifiers.remove(i);
					i--;
				}
			}
		} else {
			result.rejected(" Schon vorhandener Stamm " + tribeName
					+ " darf nicht überschrieben werden!");
		}
	}

	/**
	 * Iterates over a copy of the pending map, because entries are removed inside the loop. An
	 * entry is removed only when calling its notifier throws.
	 */
	private synchronized void startPendingMatches() {
		for (Map.Entry<ResultNotifier<Match>, String[]> entry : new HashMap<ResultNotifier<Match>, String[]>(
				this.pendingMatchesResultNotifiers).entrySet()) {
			Map<String, AntClientToServer[]> fightTribes = new LinkedHashMap<String, AntClientToServer[]>();
			ResultNotifier<Match> result = entry.getKey();
			String[] tribeNames = entry.getValue();
			boolean tribeNamesvorhanden = true;
			int s = tribeNames.length;
			if (s != 0) {
				// Every name is checked, so a request with several unknown names receives one
				// rejection for each of them.
				for (int j = 0; j < s; j++) {
					if (acceptedTribes.get(tribeNames[j]) == null) {
						tribeNamesvorhanden = false;
						infoLog.info("Tribename nicht vorhanden!"
								+ tribeNames[j]);
						try {
							result.rejected("Tribename " + tribeNames[j]
									+ " ist nicht vorhanden");
						} catch (RemoteException e) {
							pendingMatchesResultNotifiers.remove(result);
							e.printStackTrace();
						}
					} else {
						fightTribes.put(tribeNames[j],
								acceptedTribes.get(tribeNames[j]));
					}
				}
			} else {
				tribeNamesvorhanden = false;
				try {
					result.rejected("Du musst schon tribeNames übergeben, du Held!");
				} catch (RemoteException e) {
					pendingMatchesResultNotifiers.remove(result);
					tribeNamesvorhanden = false;
					e.printStackTrace();
				}
			}
			if (tribeNamesvorhanden) {
				submissionAllowed = false;
				// The number comes from the stored list, which grows inside `saveMatch`, so each
				// started request gets the next free number.
				int nummer = this.storedMatches.size() + 1;
				String matchName = this.name + "_Match" + nummer;
				String matchNummer = "Match" + nummer;

				boolean matchErstellt = true;
				try {
					Match m = new MatchImpl(fightTribes, copyCells(),
							antHillSize, hillCenter, matchNummer,
							numberOfColours, name, numberOfRounds);
					saveMatch(m, matchName);
					try {
						result.accepted(m);
					} catch (RemoteException e) {
						pendingMatchesResultNotifiers.remove(result);
						e.printStackTrace();
					}
				} catch (RemoteException e) {
					// A failure to create or save the match is reported to the requester as a
					// rejection just below.
					matchErstellt = false;
					e.printStackTrace();
				}
				if (!matchErstellt) {
					try {
						result.rejected(" Match konnte nicht erstellt werden!");
					} catch (RemoteException e) {
						pendingMatchesResultNotifiers.remove(result);
						e.printStackTrace();
					}
				}
			}

		}

	}

	@Override
	public void registerStoredMatchesChangedNotifier(Notifier notifier)
			throws RemoteException {
		storedMatchesNotifiers.add(notifier);

	}

	/**
	 * Gives each match its own clone of every cell, so play in one match cannot alter the arena or
	 * other matches. The grid must have at least one row, and every row gets the width of the
	 * first. Null cells stay null, and a cell that cannot be cloned is logged and left null.
	 */
	private Cell[][] copyCells() {
		Cell[][] matchCells = new Cell[this.cells.length][this.cells[0].length];
		for (int i = 0; i < this.cells.length; i++) {
			for (int j = 0; j < this.cells[i].length; j++) {
				if (this.cells[i][j] != null) {
					try {
						matchCells[i][j] = this.cells[i][j].clone();
					} catch (CloneNotSupportedException e) {
						errorLog.severe("Zellen k\ufffdnnen nicht geklont werden");
						e.printStackTrace();
					}
				}
			}
		}
		return matchCells;
	}

	/**
	 * Creates the save folders if they do not exist, then writes the match with Java
	 * serialization. Any I/O failure is logged and rethrown as a RemoteException, which the
	 * callers turn into a rejection.
	 */
	private synchronized void saveMatch(Match m, String matchName) throws RemoteException {
		File saveDirectory = new File("saveGames");
		File arenaDirectory = new File("saveGames/" + this.name);

		if (!saveDirectory.exists()) {
			saveDirectory.mkdir();
			arenaDirectory.mkdir();
		} else if (!arenaDirectory.exists()) {
			arenaDirectory.mkdir();
		}
		try (FileOutputStream f = new FileOutputStream("saveGames/" + this.name
					+ "/" + matchName)) {
			ObjectOutput out = new ObjectOutputStream(f);
			out.writeObject(m);
			out.flush();
			// The name is recorded only after the object has been written and flushed, so
			// `getStoredMatches` does not see a file that failed to save.
			this.storedMatches.add(matchName);

			for (int i = 0; i < storedMatchesNotifiers.size(); i++) {
				try {
					storedMatchesNotifiers.get(i).doNotify();
				} catch (RemoteException e) {
					// As with submission notifiers, an unreachable notifier is dropped and the
					// index steps back to stay on the next entry.
					storedMatchesNotifiers.remove(i);
					i--;
				}
			}

		} catch (FileNotFoundException e) {
			errorLog.severe(" Match konnte nicht von der Festplatte geladen werden!");
			e.printStackTrace();
			throw new RemoteException(" Match konnte nicht gespeichert werden!", e);
		} catch (IOException e) {
			errorLog.severe(" Beim Schreiben/Lesen von der Festplatte kam es zu Fehlern!");
			e.printStackTrace();
			throw new RemoteException(" Match konnte nicht gespeichert werden!", e);
		}
	}

}
