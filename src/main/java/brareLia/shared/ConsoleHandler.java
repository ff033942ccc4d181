package brareLia.shared;

import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Handler, der die Logmeldungen auf die Konsole (System.out) schreibt.
 * Den Formatter setzt der Aufrufer.
 */
public class ConsoleHandler extends StreamHandler {

	/**
	 * Konstruktor für den Handler: schreibt auf System.out.
	 */
	public ConsoleHandler() {
		super();
		setOutputStream(System.out);
	}

	/**
	 * Überschrieben: Die standard-Methode des StreamHandlers, damit die
	 * Nachricht gleich ohne Puffer angezeigt wird.
	 */
	@Override
	public void publish(LogRecord record) {
		super.publish(record);
		flush();
	}
}
