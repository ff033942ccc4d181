package brareLia.shared;

/**
 * Diese Klasse wird zur Fehlerbehandlung bei Fehlschlagen des Parsing eines Ameisenprogramms geworfen.
 */
public class ParseException extends Exception {

	/**
	 * Exception is Serializable, so a fixed version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param string Fehlerbeschreibung
	 * @param line Zeile in der der Fehler auftrat
	 * @param column Spalte in der der Fehler auftrat
	 */
	public ParseException(String string, int line, int column) {
		// The position is appended, e.g. "Unerwartetes Eingabezeichen in Zeile: 3, Spalte: 7".
		super(string + " in Zeile: " + line + ", Spalte: " + column);
	}
}
