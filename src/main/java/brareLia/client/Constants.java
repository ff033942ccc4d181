package brareLia.client;

import java.awt.Color;
import java.awt.GraphicsEnvironment;

/**
 * This class implements a container for the various contants used by the client.
 * 
 */
public class Constants {
	
	/** The project's group name. */
	public static final String GROUPNAME = "Nimm_Das";
	
	//******************************************* Globale Konstanten und Variablen *********************************************//
	
	/**
	 * Die Variable stellt eine globale/public Variable dar, welche das Betriebssystem wiederspiegelt um bedingte Operationen usw zu gestatten.
	 */
	public static final String SYSTEM = getOS();

	/**
	 * Globales Objekt welches einen Zeilenumbruch Speziell f&uuml;r das verwendete Betriebssystem darstellt.
	 */
	public static final String NEWLINE = newLine();

	/**
	 * Der Name des Fensters
	 */
	public static final String WINDOWNAME = "brareLia";
	
	//*************************************************** Events **********************************************************************//
	/** Stellt die Board-Events dar */
	public static final int BOARDNOTIFIER = 0;
	
	/** Stellt die Submissions-Events dar */
	public static final int SUBMISSIONSNOTIFIER = 1;
	
	/** Stellt die Storage-Events dar */
	public static final int STOREDMATCHESNOTIFIER = 2;
	
	/** Stellt das Match-Event dar */
	public static final int NEWMATCHNOTIFIER = 3;
	
	/** Stellt das Submit-Tribe-Event dar */
	public static final int SUBMITTRIBENOTIFIER = 4;
	
	//******************************************* Konstanten f&uuml;r die Spielefelder ******************************************************************************************//
	/**
	 * Eingabeparamter f&uuml;r die Spielstartsequenz.
	 */
	public static final String STARTGAME = "start";
	
	/**
	 * Eingabeparamter f&uuml;r das Betrachten eines Spiels.
	 */
	public static final String VIEWGAME = "view";

	/**
	 * Eingabeparamter f&uuml;r die Arena Edit Sequenz.
	 */
	public static final String ARENAEDITOR = "arena";
	
	/**
	 * Eingabeparamter f&uuml;r die Ant Edit Sequenz.
	 */
	public static final String ANTEDITOR = "ant";
	
	/**
	 * Die Farben für die Initialen Ameisen auf dem Feld
	 */
	public static final int[] INITCOLOURS = new int[] {new Color(0, 255, 0).getRGB(), new Color(0, 0, 255).getRGB(), new Color(255, 255, 0).getRGB(), new Color(255, 0, 255).getRGB(), new Color(0, 255, 255).getRGB()};

	//************************************************* Spiellogik *************************************************//
	
	/** Drop Pilz / Food sound */
	public static final int MONSTERDROP = 0;
	
	/** Ultra Pilz / Food sound */
	public static final int ULTRADROP = 1;
	
	/** GODLIKE Pilz / Food sound */
	public static final int GODLIKE = 2;
	
	/** Food Pick up sound */
	public static final int MONSTERPICKUP = 3;
	
	/** Steal sound */
	public static final int STEAL = 4;
	
	/** Headshot sound */
	public static final int HEADSHOT = 5;

	/** WINNER sound */
	public static final int WINNER = 6;
	
	/** down sound */
	public static final int LOSER = 7;
	
	/**
	 * Schwellwert f&uuml;r das Event MONSTERDROP.
	 */
	public static final int MONSTERDROPCOUNT = 5;

	/**
	 * Schwellwert f&uuml;r das Event ULTRADROP.
	 */
	public static final int ULTRADROPCOUNT = 15;
	
	/**
	 * Schwellwert f&uuml;r das Event GODLIKE.
	 */
	public static final int GODLIKECOUNT = 25;
	
	/**
	 * Schwellwert f&uuml;r das Event MONSTERPICKUP.
	 */
	public static final int MONSTERPICKUPCOUNT = 80;
	
	
	/** Größe des Jungle-Holders */
	public static final int JUNGLEHOLDERSIZE = 670;
	
	/**The maximum width of the window */
	public static final int MAXWINDOWWIDTH = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;
	
	/**The maximum height of the window */
	public static final int MAXWINDOWHEIGHT = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
	
	/** The width of a single cell. */
	public static final int CELLWIDTH = 83;
	
	/** The height of a single cell. */
	public static final int CELLHEIGHT = 94;
	
	/** The height of a cell's action field. */
	public static final int CELLEDGE = CELLHEIGHT/2;
	
	/** The height of a cell's free field. */
	public static final int CELLROOF = 24;
	
	/** Multiplyier for the cell creation */
	public static final double THREEQUARTER = 0.75D;
	
	/**
	 * Startgeschwindigkeit der Animationen
	 */
	public static final int STARTSPEED = 200;

	/**
	 * Minimale vorgegebene Geschwindigeit der Simulation
	 */
	public static final int MINSPEED = 400;
	
	
	/**
	 * Anzahl der verschiedenen Themes
	 */
	public static final int NUMBEROFTHEMES = 6;
	
	/**
	 * Puffer an Runden
	 */
	public static final int ROUNDPUFFER = 10000;
	
	/**
	 * Verbleibender Puffer, ab dem nachgeladen wird
	 */
	public static final int PUFFERLEFTBEFORELOAD = 5000;
	
	//************************************************************************************************************************//

	//****************************************** Constants ********************************************//
	
	/**
	 *Quellordner der Antstaemme.
	 */
	public static final String TRIBESFOLDER = "Ameisenstaemme";
	
	/**
	 *Path to directory with deposited ants.
	 */
	public static final String INITBRAINSRC = "";
	
	/**
	 *Strings that should be highlighted.
	 */
	public static final String[] HIGHLIGHTS01 = new String[] { "while", "do", "if", "then", "else", "rand", "true", "false" };

	/**
	 *Strings that should be highlighted.
	 */
	public static final String[] HIGHLIGHTS02 = new String[] { "skip", "turn", "walk", "pickup", "drop", "leavescent", "clearscent"};

	/**
	 *Strings that should be highlighted.
	 */
	public static final String[] HIGHLIGHTS03 = new String[] { "sense" };

	/**
	 *Strings that should be highlighted.
	 */
	public static final String[] HIGHLIGHTS04 = new String[] { "here", "ahead", "food", "obstacle", "home", "foehome", "ownscent", "foescent", "friend", "foe", "carriesfood"};

	/**
	 * The color of the first highlight
	 */
	public static final Color HIGHLIGHTCOLOR01 = new Color(127,0,85); 

	/**
	 * The color of the second highlight
	 */
	public static final Color HIGHLIGHTCOLOR02 = Color.BLACK;

	/**
	 * The color of the third highlight
	 */
	public static final Color HIGHLIGHTCOLOR03 = new Color(100,100,100);

	/**
	 * The color of the fourth highlight
	 */
	public static final Color HIGHLIGHTCOLOR04 = Color.BLUE;
	
	//******************************************** Ende nicht veraenderbarer variablen *******************************************************************//
	
	//********************************************* Konstanten fuer das Betriebssystem *******************************************************************//
	
	/**
	 * Liest NUR das Betriebssystem aus.
	 * @return "windows", "linux", "unix", "mac" oder "default"
	 */
	private static String getOS() {

		// Runs once during class initialisation to fill SYSTEM, so the value is fixed for the life
		// of the process. Every branch assigns, so the result is never null.
		String OS = null;
		//Windows Operating System
		if( (System.getProperty("os.name").toLowerCase().indexOf( "windows" )) !=  -1 ){
			// The test is a substring match on the lower-cased os.name, so "Windows 10" becomes
			// "windows 10" and matches. The first matching branch wins.
			OS = "windows";
		}
		//Linux (KDE, Gnome, + all derivatives)
		else if( (System.getProperty("os.name").toLowerCase().indexOf( "linux" )) != -1 ){
			OS = "linux";
		}
		//Unix Pendant
		else if( (System.getProperty("os.name").toLowerCase().indexOf( "unix" )) !=  -1 ){ 
			// Only a name that contains "unix" matches here; names like "SunOS" or "FreeBSD" fall
			// through to "default".
			OS = "unix";
		}
		//OSX
		else if( (System.getProperty("os.name").toLowerCase().indexOf( "mac" )) !=  -1 ){ 
			// "Mac OS X" lower-cases to "mac os x" and matches here.
			OS = "mac";
		}
		//Alle anderen Betriebssysteme
		else{
			// Any name matching none of the four substrings ends up here.
			OS = "default";
		}
		return OS;
	}
	
	/**
	 * gibt die richtige Zeilen trennungs zeichen Reihenfolge zur&uuml;ck.
	 * 
	 * @return String - Zeilenumbruch.
	 */
	private static String newLine() {
		// Read once for NEWLINE during class initialisation: "\r\n" on Windows, "\n" on Linux and
		// macOS.
		return System.getProperty("line.separator");
	}
}
