package brareLia.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Diese Klasse stellt permanent ben&ouml;tigte Daten, wie Bilder, Sounds oder auch Daten aus einer Datei, in Variablen bereit und stellt verschiedene n&uuml;tzliche Methoden zur Verf&uuml;gung.
 * Sie wird also vom kompletten Programm aus benutzt.
 */
public class ClientUtil {

	/**
	 * Logger f&uuml;r den Client
	 */
	private static Logger errorLog = Logger.getLogger("clientErrorlog");

	/**
	 * Die Property-Datei, die vom Client verwendet wird
	 */
	private static Properties properties;

	/**
	 * Hier werden die geladenen Bilder gespeichert
	 */
	private static Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

	/**
	 * Diese Array enth&auml;lt die Sound-Clips f&uuml;r die Eventsounds
	 *  
	 *@see Constants#MONSTERDROP
	 *@see Constants#ULTRADROP
	 *@see Constants#GODLIKE
	 *@see Constants#MONSTERPICKUP
	 *@see Constants#STEAL
	 *@see Constants#HEADSHOT
	 *@see Constants#WINNER
	 *@see Constants#LOSER
	 */
	private static Clip[] sounds = new Clip[8];

	/**
	 * Variable zum Skalieren der Bilder bei Rotation
	 */
	private static GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

	/**
	 * Liest den Wert einer Property aus der Property-Datei des Clients; die Datei wird beim ersten Aufruf geladen.
	 * @param propertyName der Name der Property
	 * @return der Wert der Property oder <tt>null</tt>
	 */
	public static String getProperty(String propertyName) {
		// Properties are loaded once, on the first lookup. If loading fails, the empty Properties
		// object stays in place and is never reloaded, so every later lookup returns null.
		if (properties == null) {
			properties = new Properties();
			// The try-with-resources block closes the resource stream once loading ends.
			try (InputStream pis = ClientUtil.class.getClassLoader().getResourceAsStream("brareLia/client/client.properties")) {
				properties.load(pis);
			}catch (IOException ioe) { 
				errorLog.warning("Property Datei konnte nicht geladen werden: brareLia/client/client.properties"); 
			}
		}
		String returnString = properties.getProperty(propertyName);
		// A missing key and an empty value are both logged, but only a missing key yields null; an
		// empty value is returned as is.
		if (returnString == null || returnString.isEmpty()) {
			errorLog.info(new StringBuilder("Property \"")
					.append(propertyName)
					.append("\" nicht gefunden oder Property-Value nicht gef\u00fcllt!")
					.toString());
		}
		return returnString;
	}

	/**
	 * Erstellt ein Icon aus einer Datei mit dem angegebenen Namen
	 * @param propertyName der Name der Datei aus der das Icon erstellt werden soll
	 * @return das aus einer Datei erstellte Icon
	 */
	public static Icon getIcon(String propertyName) {
		/* Creates an ImageIcon if path is valid */
		ImageIcon icon = new ImageIcon();
		String imagePath = getProperty(propertyName);
		// A missing property becomes an empty path so getResource is never called with null.
		if (imagePath == null) { imagePath = ""; }
		URL imgURL = ClientUtil.class.getClassLoader().getResource(imagePath);
		if (imgURL != null) { 
			icon = new ImageIcon(imgURL);
		} else { errorLog.warning(new StringBuilder("Icon konnte nicht erstellt werden - Datei nicht gefunden: ").append(imagePath).toString()); }
		// When the file is missing the empty ImageIcon is returned, so callers always get a
		// non-null Icon.
		return icon;
	}

	/**
	 * L&auml;dt und skaliert ein Bild aus einer Datei mit dem angegebenen Namen zum gew&uuml;nschten Icon
	 * @param propertyName der Name der Datei aus der das Icon erstellt werden soll
	 * @param width - Gew&uuml;nschte Breite des Icons
	 * @param height - Gew&uuml;nschte H&ouml;he des Icons
	 * @return das aus einer Datei erstellte skallierte Icon
	 * @see #getIcon(String)
	 */
	public static Icon getIcon(String propertyName, int width, int height) {
		ImageIcon icon = new ImageIcon();
		String imagePath = getProperty(propertyName);
		if (imagePath == null) { imagePath = ""; }
		URL imgURL = ClientUtil.class.getClassLoader().getResource(imagePath);
		BufferedImage bi = null;
		if (imgURL != null) { 
			try {
				// ImageIO.read returns null when no registered reader can decode the file, which
				// the check below handles.
				bi = ImageIO.read(imgURL);
			} catch (IOException e) {
				errorLog.warning(new StringBuilder("IOException - File not found: ").append(imagePath).append(" - ").append(e.getMessage()).toString());
			}
			if (bi != null) { /* To avoid NullPointerException */
				icon.setImage(getScaledImage(bi, width, height));
			}
		} else { errorLog.warning(new StringBuilder("Icon konnte nicht erstellt werden - Datei nicht gefunden: ").append(imagePath).toString()); }
		return icon;
	}

	/**
	 * L&auml;dt ein Bild aus einer Datei mit dem angegebenen Namen
	 * @param propertyName der Name der Datei aus der das Bild erstellt werden soll, muss in der Property-Datei deklariert sein.
	 * @return das aus einer Datei geladene Bild oder ein <tt>null</tt>-Objekt
	 * @see #getImage(String, int, int)
	 */
	public static BufferedImage getImage(String propertyName) {
		// The cache is keyed by property name, not by path. A file that is not found or throws
		// IOException is not cached, so each later call retries and logs again. A file that
		// ImageIO cannot decode is stored as null and is not retried.
		if (!images.containsKey(propertyName)) {
			BufferedImage image = null;
			String imagePath = getProperty(propertyName);
			if (imagePath == null) { imagePath = ""; }
			URL imgURL = ClientUtil.class.getClassLoader().getResource(imagePath);
			if (imgURL != null) { 
				try {
					image = ImageIO.read(imgURL);
					images.put(propertyName, image);
				} catch (IOException e) {
					errorLog.warning(new StringBuilder("IOException - File not found: ").append(imagePath).append(" - ").append(e.getMessage()).toString());
				}
			} else { errorLog.warning(new StringBuilder("Image konnte nicht geladen werden - Datei nicht gefunden: ").append(imagePath).toString()); }
		}
		// Yields null when the image could not be loaded.
		return images.get(propertyName);
	}

	/**
	 * Shares the image cache with getImage, so both methods return the same instance for the same
	 * key; changes one caller makes to that image are seen by every other caller.
	 */
	public static Image getCursorImage(String propertyName) {
		if (!images.containsKey(propertyName)) {
			BufferedImage image = null;
			String imagePath = getProperty(propertyName);
			if (imagePath == null) { imagePath = ""; }
			URL imgURL = ClientUtil.class.getClassLoader().getResource(imagePath);
			if (imgURL != null) { 
				try {
					image = ImageIO.read(imgURL);
					images.put(propertyName, image);
				} catch (IOException e) {
					errorLog.warning(new StringBuilder("IOException - File not found: ").append(imagePath).append(" - ").append(e.getMessage()).toString());
				}
			} else { errorLog.warning(new StringBuilder("Image konnte nicht geladen werden - Datei nicht gefunden: ").append(imagePath).toString()); }
		}
		return images.get(propertyName);
	}

	/**
	 * L&auml;dt und skaliert ein Bild aus einer Datei mit dem angegebenen Namen
	 * @param propertyName der Name der Datei aus der das Bild erstellt werden soll, muss in der Property-Datei deklariert sein.
	 * @param width - Gew&uuml;nschte Breite des Bildes
	 * @param height - Gew&uuml;nschte H&ouml;he des Bildes
	 * @return das aus einer Datei erstellte skallierte Bild
	 */
	public static BufferedImage getImage(String propertyName, int width, int height) {
		// The scaled copy is made anew on each call and is not cached.
		return getScaledImage(getImage(propertyName), width, height);
	}

	/**
	 * Diese Methode skaliert und rendert ein Bild zu einem neuem Bild.<br>
	 * 
	 * @param srcImg Bild welches skaliert werden soll
	 * @param width - Gew&uuml;nschte Breite des Bildes
	 * @param height - Gew&uuml;nschte H&ouml;he des Bildes
	 * @return das skalierte Bild
	 */
	public static BufferedImage getScaledImage(Image srcImg, int width, int height){
		// Width and height must be positive or the BufferedImage constructor throws. The aspect
		// ratio is not kept: a 100x50 source scaled to 40x40 is stretched vertically.
		BufferedImage resizedImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = resizedImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(srcImg, 0, 0, width, height, null);
		g2.dispose();
		return resizedImg;
	}

	/**
	 * Diese Methode stellt alle Anteile des &uuml;bergebenen Bildes, die die Farbe wei&szlig; haben, auf die &uuml;bergebene Farbe &uuml;ber. <br>
	 * Damit soll z.B. die Farbe eines Objektes gesetzt werden k&ouml;nnen.<br>
	 * <br>
	 * <b>Achtung:</b> Diese Methode nutzt f&uuml;r das Bild einen Alphakanal.
	 * Das heisst das alle Farbieren Pixel straff geh&auml;rtet sind, es gibt <b>KEINEN</b> Weichzeichnungseffekt mehr!<br>
	 * Um dies zu korrigieren muss das Bild anhand eines Orginalbildes nachgebessert werden.<br>
	 * <br>
	 * 
	 * @param im das zu f&auml;rbende Bild
	 * @param color die zu setzende Farbe
	 * @return das mit der neuen Farbe f&auml;rbte Bild
	 * @see #setColor(BufferedImage, int, int, int)
	 */
	public static BufferedImage setColor(BufferedImage im, int color) {
		int w = im.getWidth();
		int h = im.getHeight();
		// Drawing into a new ARGB image leaves the caller's image untouched and makes getRGB
		// return packed ARGB values that can be compared to white.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(im, 0, 0, w, h, null);
		g2.dispose();
		// Only fully opaque pure white (0xFFFFFFFF) matches; near-white or partly transparent
		// pixels, such as anti-aliased edges, keep their colour. The replacement is written with
		// its own alpha byte, so an opaque colour yields opaque pixels.
		int white = new Color(255, 255, 255, 255).getRGB();
		for (int x = 0; x < w; x++) {
			for (int j = 0; j < h; j++) {
				if (img.getRGB(x, j) == white) {
					img.setRGB(x, j, color);
				}
			}   
		}
		return img;
	}
	/**
	 * Diese Methode stellt alle Anteile des &uuml;bergebenen Bildes, die die Farbe wei&szlig; haben, auf die &uuml;bergebene Farbe &uuml;ber. <br>
	 * Damit soll z.B. die Farbe eines Objektes gesetzt werden k&ouml;nnen.<br>
	 * <br>
	 * <b>Achtung:</b> Diese Methode nutzt f&uuml;r das Bild einen Alphakanal.
	 * Das heisst das alle Farbieren Pixel straff geh&auml;rtet sind, es gibt <b>KEINEN</b> Weichzeichnungseffekt mehr!<br>
	 * Um dies zu korrigieren muss das Bild anhand eines Orginalbildes nachgebessert werden.<br>
	 * <br>
	 * 
	 * @param im das zu f&auml;rbende Bild
	 * @param color die zu setzende Farbe
	 * @param width - Gew&uuml;nschte Breite des Bildes
	 * @param height - Gew&uuml;nschte H&ouml;he des Bildes
	 * @return das mit der neuen Farbe f&auml;rbte Bild
	 * @see #setColor(BufferedImage, int)
	 */
	public static BufferedImage setColor(BufferedImage im, int color, int width, int height) {
		// Colouring runs before scaling, so the bilinear scaling blends edges from the new colour
		// instead of from white.
		return getScaledImage(setColor(im, color), width, height);
	}

	/**
	 * Diese Methode rotiert das &uuml;bergebene Bild um den angegebenen Grad um dessen Mittelpunkt und gibt das rotierte wieder.<br>
	 * 
	 * @param im das zu rotierende Bild
	 * @param angle der Winkel um welchen das Bild im Uhrzeigersinn rotiert werden soll um dessen Mittelpunkt
	 * @return das rotierte Bild
	 */
	public static BufferedImage rotateImg(BufferedImage im, int angle) {
		// The destination keeps the source's transparency mode, so areas left uncovered after
		// rotation stay transparent for translucent sources.
		int transparency = im.getColorModel().getTransparency();
		// The result has the source's size, so content rotated outside it is clipped. A 100x50
		// image turned by 90 degrees keeps only the middle 50 pixels of its length, and the strips
		// beside it stay empty.
		BufferedImage dest = gc.createCompatibleImage(im.getWidth(), im.getHeight(), transparency);
		Graphics2D g2d = dest.createGraphics();
		AffineTransform origAT = g2d.getTransform(); 
		AffineTransform rot = new AffineTransform();
		// The centre uses integer division, so for an odd width such as 83 the pivot is at 41, not
		// 41.5. A positive angle turns clockwise on screen because the y axis points down.
		rot.rotate(Math.toRadians(angle), im.getWidth() / 2, im.getHeight() / 2);
		g2d.transform(rot);
		g2d.drawImage(im, 0, 0, null);
		g2d.setTransform(origAT);
		g2d.dispose();
		return dest;
	}
	/**
	 * Diese Methode rotiert das &uuml;bergebene Bild um den angegebenen Grad um dessen Mittelpunkt und skaliert es danach. 
	 * Nach dem das rotierte Bild erstellt wurde wird dieses mit der Methode {@link #getScaledImage(Image, int, int)} skaliert.<br>
	 * 
	 * @param im das zu rotierende Bild
	 * @param angle der Winkel um welchen das Bild im Uhrzeigersinn rotiert werden soll um dessen Mittelpunkt
	 * @param width - Gew&uuml;nschte Breite des Bildes
	 * @param height - Gew&uuml;nschte H&ouml;he des Bildes
	 * @return das rotierte Bild
	 */
	public static BufferedImage rotateImg(BufferedImage im, int angle, int width, int height) {
		return getScaledImage(rotateImg(im, angle), width, height);
	}

	/**
	 * Diese Methode ruft die Methode <tt>loadSound(int)</tt> auf die Sounds f&uuml;r die Events zu laden.
	 *  
	 * @see #loadSound(int)
	 * @see #playSound(int)
	 * @see #sounds
	 */
	public static void loadSounds() {
		// Each call fills its own slot, so the order of these calls does not matter.
		loadSound(Constants.MONSTERDROP);
		loadSound(Constants.ULTRADROP);
		loadSound(Constants.GODLIKE);
		loadSound(Constants.MONSTERPICKUP);
		loadSound(Constants.STEAL);
		loadSound(Constants.HEADSHOT);
		loadSound(Constants.WINNER);
		loadSound(Constants.LOSER);
	}

	/**
	 * Diese Methode l&auml;dt den Sound der in den Properties &uuml;ber den Parameter <tt>index</tt> identifiziert ist. Der Clip wird in das &uuml;ber den <tt>index</tt>
	 * vorgegebene Array abgelegt.
	 * 
	 * @param index Der Index des Events, &uuml;ber den der Eintrag in der Properties-Datei gebildet wird.
	 */
	public static void loadSound(int index) {
		// Only indexes at or above the array length are rejected here; valid indexes are 0 to 7,
		// matching the eight event constants in Constants.
		if (index >= sounds.length) { errorLog.warning("Die Eventvariable mit dem Index "+ index + " in der Constants-Klasse" +
		"ist nicht mit dem \"sounds\"-Array synchronisiert!"); return; }
		// For index 5 the key is "event5.gamefield.sound".
		String soundPath = getProperty(new StringBuilder("event").append(index).append(".gamefield.sound").toString());
		if (soundPath == null) { soundPath = ""; }
		URL soundURL = ClientUtil.class.getClassLoader().getResource(soundPath);
		if (soundURL != null) {
			try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(soundURL))
			{
				// Closing the previous clip before replacing it releases its audio line when a
				// sound is loaded again.
				if (sounds[index] != null) sounds[index].close();
				sounds[index] = AudioSystem.getClip();
				// Clip.open reads the audio data into the clip, so the stream may be closed when
				// the block ends.
				sounds[index].open(audioInputStream);
			} catch (UnsupportedAudioFileException e) {
				errorLog.warning(new StringBuilder("Ung\u00fcltiges Dateiformat in Datei: ").append(soundPath).toString());
			} catch (IOException e) {
				errorLog.warning(new StringBuilder("Fehler in folgendem Sound: ").append(soundPath).toString());
			} catch (LineUnavailableException e) {
				errorLog.warning(new StringBuilder("Dieser Clip kann nicht geladen werden: ").append(soundPath).toString());
			}
		} else { errorLog.warning(new StringBuilder("Sound konnte nicht geladen werden - Datei nicht gefunden: ").append(soundPath).toString()); }
	}

	/**
	 * Diese Methode spielt den Sound der durch den parameter <tt>index</tt> definiert ist ab. Hierzu wird der Frame-Counter des Sounds auf <tt>0</tt> zur&uuml;ck gesetzt.
	 * 
	 * @param index der Index des Sounds im Array
	 * @return immer <tt>null</tt>
	 * @see #sounds
	 * @see #loadSound(int)
	 */
	public static Clip playSound(int index) {
		// An index with no loaded clip is skipped silently.
		if (index < sounds.length && sounds[index] != null) {
			sounds[index].start();
			// A clip that played to its end stays at its last frame; rewinding to frame 0 lets it
			// play again, and restarts it from the beginning if it is still running.
			sounds[index].setFramePosition(0);
		}
		return null;
	}
}
