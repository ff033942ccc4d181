package brareLia.client.antEditor;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Styled document that highlights keywords (bold, colored per setKeywords) and digit runs (red) as
 * text is inserted.
 */
public class AntEditorDocument extends DefaultStyledDocument { 
	private static Logger errorLog = Logger.getLogger("clientErrorLog"); 
	// Member
	private String word = "";

	/**
	 * The empty set gives all inserted text plain style first, and highlighting is applied
	 * afterwards.
	 */
	private SimpleAttributeSet bold = new SimpleAttributeSet();
	private SimpleAttributeSet normal = new SimpleAttributeSet();
	private SimpleAttributeSet number = new SimpleAttributeSet();

	/**
	 * Absolute offset of the character being processed during insertString, and reset to the
	 * insert start afterwards.
	 */
	private int currentPos = 0;
	
	private Map<String, SimpleAttributeSet> keywordSets = new HashMap<String, SimpleAttributeSet>();
	
	// Modes
	public static int TEXT_MODE = 10;
	public static int NUMBER_MODE = 11;
	
	private int mode = TEXT_MODE;
	
	public AntEditorDocument() {
		StyleConstants.setBold(bold, true);

		StyleConstants.setForeground(number, Color.RED);
	}

	/**
	 * Fügt ein oder mehrere Wort(e) als Keyword mit bestimmter
	 * Formatierung ein
	 * @param text
	 * @param pos
	 * @param attributes
	 */
	private void insertKeyword(String text, int pos, SimpleAttributeSet attributes) {
		
		try {
			// Replaces the text.length() characters before pos with the same text in keyword
			// style, so pos 10 and "move" restyle offsets 6 to 9; super.insertString skips the
			// override, so no second highlighting pass runs.
			remove(pos - text.length(), text.length());
	        super.insertString(pos - text.length(), text, attributes);
		} catch (Exception e) {
			StringWriter sWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(sWriter));
			errorLog.warning(sWriter.getBuffer().toString());
		}
	}
	
	private void insertNumberString(String text, int pos) {
		
		try {
			// Restyles text.length() characters starting at pos, which is the digit just inserted.
			remove(pos , text.length());
			super.insertString(pos, text, number);
		} catch (Exception e) {
			StringWriter sWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(sWriter));
			errorLog.warning(sWriter.getBuffer().toString());
		}
	}
	
	/**
	 * Überprüft/isoliert ein einzelnes Wort im Dokument und 
	 * prüft es auf Gleichheit mit einem möglichen Keyword
	 */
	private void checkForKeyword() {
	    if (mode != TEXT_MODE)
	        return;

	    int offs = currentPos;
	    Element element = getParagraphElement(offs);

	    String elementText = "";
	    try {
	      elementText = getText(element.getStartOffset(), element.getEndOffset()
	          - element.getStartOffset());
	    }
	    catch (Exception e) {
			errorLog.warning("AntEditorDocument: Kein Text");
	    }

	    int strLen = elementText.length();
	    if (strLen == 0)
	      return;

	    int i = 0;
	    // Converts the document offset into an index within the current line.
	    if (element.getStartOffset() > 0)
	      offs -= element.getStartOffset();
	    char c;

	    if ((offs < 0) || (offs > strLen - 1))
	      return;

	    // vom Zeichen vor der aktuellen Position bis zum Delimiter zurückgehen
	    i = offs;
	    // Walks back from the delimiter to the previous delimiter or the line start; for "x walk("
	    // with '(' at 6, i stops at the space at 1, then 2, so the word is "walk".
	    do {
	      if (i <= 0)
	        return;
	      i--;
	      c = elementText.charAt(i);
	    } while (!((c == ' ') | (i == 0) | (c == '(') | (c == ')') | (c == '{') | (c == '}') | (c == ';') | (c == '.')));

	    if (i != 0)
	      i++;
	    word = elementText.substring(i, offs);

	    // Keys are stored as given in setKeywords, so only lowercase keys can ever match.
	    String key = word.trim().toLowerCase();

	    // The word ending at currentPos is restyled, and the delimiter itself stays plain.
	    if (keywordSets.containsKey(key))
	      insertKeyword(word, currentPos, keywordSets.get(key));
	  }
	
	/**
	 * Prüft, ob das Wort an der aktuellen Position nur aus Ziffern und
	 * Rechenzeichen besteht, und setzt dann den Zahlenmodus
	 */
	private void checkForNumber() {
	    
	    // Scans back from the new digit: reaching a space, bracket, or a digit at line start with
	    // only digits and . + - / * % = in between sets NUMBER_MODE. "(12" is a number, "a+12" is
	    // not.
	    int offs = currentPos;
	    Element element = getParagraphElement(offs);

	    String elementText = "";
	    try {
	      elementText = getText(element.getStartOffset(), element.getEndOffset()
	          - element.getStartOffset());
	    }
	    catch (Exception e) {
			errorLog.warning("AntEditorDocument: Kein Text");
	    }

	    int strLen = elementText.length();
	    if (strLen == 0)
	      return;

	    int i = 0;
	    if (element.getStartOffset() > 0)
	      offs -= element.getStartOffset();
	    char c;

	    // Reset before the range check, so an early return leaves TEXT_MODE.
	    this.mode = TEXT_MODE;
	    if ((offs < 0) || (offs > strLen - 1))
	      return;

	    for (i = offs; i >= 0; i--) {
	      c = elementText.charAt(i);
	      if ((c == ' ') | ((i == 0) & (c >= '0') & (c <= '9')) | (c == '(') | (c == ')') | (c == '{') | (c == '}')) {
	        if (i != 0)
	          i++;
	        this.mode = NUMBER_MODE;
	        break;
	      }
	      if (!(((c >= '0') & (c <= '9')) | (c == '.') | (c == '+') | (c == '-') | (c == '/')
	          | (c == '*') | (c == '%') | (c == '='))) {
	        this.mode = TEXT_MODE;
	        break;
	      }
	    }
	  }
  
	/**
	 * Überprüft die eingefügten Zeichen auf die benötigte Formatierung
	 * @param text
	 */
	private void processChar(String text) {
	    // Only the first character is checked, and insertString calls this once per inserted
	    // character.
	    char strChar = text.charAt(0);

	    mode = TEXT_MODE;

	    switch (strChar) {
	    case '\n':
	    case ' ':
	    case '(':
	    case ')':
	    case '.':
	    case '{':
	    case '}':
	    case ';':
	      checkForKeyword();
	      break;
	    case '0':
	    case '1':
	    case '2':
	    case '3':
	    case '4':
	    case '5':
	    case '6':
	    case '7':
	    case '8':
	    case '9':
	      checkForNumber();
	      break;
	    default:
	      break;
	    }
	    
	    // Only the current digit is colored, since earlier digits of a run were colored on their
	    // own pass.
	    if (mode == NUMBER_MODE) {
	    	  insertNumberString(text, currentPos);
	    	}
	  }
	
	private void processChar(char strChar) {
		processChar(String.valueOf(strChar));
	}
	
	/**
	 * Überläd die inherited Methode, um die einzelnen Wörter an den
	 * Keywordabgleich weiterzureichen
	 */
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
		/*Textsequenz für diese Logik
		 * 1. Einfügen der Zeichen in den Fließtext
		 * 2. Bei jedem einzelnen Buchstaben:
		 * 2.1 currentPos auf den Index des eingefügten Buchstabens setzen
		 * 2.2 Zeichen auf Delimiter überprüfen, wenn ja Überprüfung der Wörter starten
		 * 3. Überprüfung starten
		 * 3.1 bei jedem Einfügen: Aktuelles Wort bis zum Delimiter zurück
		 * 3.1.1 Markieren, wenn Wort ein Keyword ist
		 */
		super.insertString(offs, text, normal);
		
		// Every inserted character, including pasted text, is checked at its own absolute offset
		// after the whole text is in place.
		int strLen= text.length();
		int endpos = offs + strLen;
		int strpos = 0;
		
		for (int i=offs; i<endpos; i++) {
			currentPos = i;
			strpos = i - offs;
			this.processChar(text.charAt(strpos));
		}
		currentPos = offs;
	}

    /**
     * Gibt eine Liste mit den einzelnen Keywords zurück
     * @return keywordList
     */
    public Set<String> getKeywords() {
		// This is the map's live key view, so later setKeywords calls show through it.
		return keywordSets.keySet();
	}
	
    /**
     * Fügt die übergebenen Keywords mit ihrer Farbe den Keywordsets hinzu
     * @param aKeywordList
     */
	public void setKeywords(Map<String, Color> aKeywordList) {
		// A null map is ignored, and existing keys are overwritten but never removed.
		if(aKeywordList==null) return;
		
		for(Map.Entry<String, Color> entry : aKeywordList.entrySet()) {
		    SimpleAttributeSet temp = new SimpleAttributeSet();
			StyleConstants.setForeground(temp, entry.getValue());
			StyleConstants.setBold(temp, true);
			keywordSets.put(entry.getKey(), temp);
		}
	}
}
