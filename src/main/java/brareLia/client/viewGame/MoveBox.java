package brareLia.client.viewGame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Ist für die Kartenübersicht die Komponente, über die man den Kartenausschnitt verändern kann.
 *
 */
public class MoveBox extends JComponent {
    /**
     * Speichert die Breite der Übersicht.
     */
    private int width = 225;
    /**
     * Speichert die Höhe der Übersicht.
     */
    private int height = 165;
    /**
     * Speichert die x-Position, an der sich die "Box" befindet.
     */
    private int posX;
    /**
     * Speichert die y-Position, an der sich die "Box" befindet.
     */
    private int posY;
    /**
     * Speichert die Breite der "Box".
     */
    private int rectWidth = width;
    /**
     * Speichert die Höhe der "Box".
     */
    private int rectHeight = height;

    /**
     * Soll das Verhältnis der Karte widerspiegeln.
     *
     * @param ratio Enthält den Ursprung und das Verhältnis Breite und Höhe in Form eines Punktes. (Breite, Höhe)
     */
    public void setRatio(Point2D ratio) {
        // getY acts as height per width and getX as width per height. For example, with getY 0.5
        // the current 165/225 ≈ 0.73 is larger, so height becomes ceil(225 · 0.5) = 113.
        if (ratio.getX() > ratio.getY()) { //Breite ist größer als Höhe
            if ((double) height / width > ratio.getY()) { //Das Verhältis ist z.B. 6/16 und das gewollte 3/4 -> zu wenig Breite
                height = (int) Math.ceil(width * ratio.getY()); //Berechnet die nötige Höhe für die Feste Breite
            } else { //Das Verhältnis ist z.B. 7/8 und das gewollte 3/4 -> zu wenig Höhe
                width = (int) Math.ceil(height / ratio.getY()); //Berechnet die nötige Breite
            }
        } else { //Breite ist nicht größer als Höhe
            // Only the width changes and the height stays fixed. With getX 0.5, width becomes
            // ceil(165 · 0.5) = 83.
            width = (int) Math.ceil(height * ratio.getX()); //Berechnet die nötige Breite für die Feste Höhe
        }

        // After a ratio change the box covers the whole overview again.
        rectWidth = width;
        rectHeight = height;

        repaint();
    }

    /**
     * Überprüft ob ein Punkt außerhalb der "Box" liegt.
     *
     * @param p Der Punkt von dem aus das getestet werden soll. (Breite, Höhe)
     * @return Ob p außerhalb der "Box" liegt.
     */
    public boolean notContains(Point p) {
        // Edges count as inside, so a point exactly on the border is contained.
        if (posX <= p.x && posX + rectWidth >= p.x && posY <= p.y && posY + rectHeight >= p.y) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Bewegt die "Box" entlang des Punktes und verändert die Karte-Sicht entsprechend.
     *
     * @param p Die Richtung in der die "Box" bewegt werden soll, die in einem Punkt gespeichert ist. (Breite, Höhe)
     * @return Die entsprechene Position auf der Karte.
     */
    public Point2D moveRect(Point p) {
        // The box is clamped to the overview. With width 225, box width 100, posX 100 and p.x 50,
        // the result would reach 250, so posX stops at 125.
        if (posX + rectWidth + p.x > width) { //Rechts wäre es außerhalb -> stopp am letzten Raster
            posX = width - rectWidth; //Coursor bleibt wo er ist, aber die der Balken bleib am letzten Raster
        } else if (posX + p.x < 0) { //Links wäre es außerhalb -> stoop am letzten Raster
            posX = 0;
        } else {
            posX += p.x; //Wenn beide nicht stimmen darf Breite addiert werden
        }

        if (posY + rectHeight + p.y > height) { //Unten wäre es außerhalb -> stopp am letzten Raster
            posY = height - rectHeight;
        } else if (posY + p.y < 0) { //Oben wäre es außerhalb -> stopp am letzten Raster
            posY = 0;
        } else {
            posY += p.y; //Wenn beide nicht stimmen darf Höhe addiert werden
        }

        repaint();
        // Returns the top-left corner as a fraction of the overview, for example 125 / 225 ≈ 0.56.
        return new Point2D.Double((double) posX / width, (double) posY / height);
    }

    /**
     * Bewegt die "Box" an einen bestimmten Punkt.
     *
     * @param p Von welchem Punkt aus die Sichtweite gesetzt werden soll (Breite, Höhe).
     */
    public void setPos(Point2D p) {
        // This is the inverse of the value moveRect returns, truncated to whole pixels.
        posX = (int) (p.getX() * width);
        posY = (int) (p.getY() * height);

        repaint();
    }

    /**
     * Ändert die Größe der "Box".
     *
     * @param scalingFactors Enthält den Skalierungsfaktor für die gewollte Größenänderung (Breite, Höhe)
     */
    public void changeRect(Point2D scalingFactors) {
        // Factors above 1 are capped so the box never exceeds the overview. Its position returns
        // to the top-left corner.
        rectWidth = (int) Math.min(width, width * scalingFactors.getX());
        rectHeight = (int) Math.min(height, height * scalingFactors.getY());
        posX = 0;
        posY = 0;

        repaint();
    }

    /**
     * Setzt die Position und Größe der "Box" zurück.
     */
    public void reset() {
        posX = 0;
        posY = 0;
        rectWidth = width;
        rectHeight = height;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D gPanel = (Graphics2D) g;
        gPanel.setPaint(new Color(136, 173, 71));
        gPanel.fill(new Rectangle(0, 0, width, height));
        gPanel.setPaint(new Color(71, 48, 27));
        // drawRect covers one pixel more than the given size, so subtracting 1 keeps the outline
        // inside the box.
        gPanel.drawRect(posX, posY, rectWidth - 1, rectHeight - 1);
    }

}
