package brareLia.shared;

import java.io.OutputStream;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import javax.swing.JTextArea;

/**
 * A logging handler whose output stream appends the formatted records to a Swing text area.
 */
public class TextLogHandler extends StreamHandler {
	
	private JTextArea logField;
	
	
	/**
	 * Konstruktor für den Handler.
	 * 
	 * @param area
	 *            Textfeld, in welches Logmeldungen geschrieben werden sollen
	 */
	public TextLogHandler(JTextArea area) {
		super();
		logField = area;// Textarea wird zwischen gespeichert.
		setOutputStream(new OutputStream() {
			
			/**
			 * Schreibt eine Sequenz von Bytes in das Textfeld.
			 */
			public void write(byte[] b, int off, int len) {
				// Bytes are decoded with the platform default charset, one write call at a time.
				logField.append(new String(b, off, len)); // Ausgabezeile wird
															// an Textfeld
															// angehaengt.
			}
			
			/**
			 * Schreibt das übergebene Byte in das Textfeld.
			 */
			public void write(int b) {
				logField.append(String.valueOf((char) b));
			}
		});
	}
	
	/**
	 * Überschrieben: Die standard-Methode des StreamHandlers, damit die
	 * Nachricht gleich ohne Puffer angezeigt wird.
	 */
	@Override
	public void publish(LogRecord record) {
		// StreamHandler buffers its output, so flushing after each record shows it in the text
		// area at once.
		super.publish(record);
		flush();
	}
	
}
