package brareLia.client.viewGame;

/**
 * Ein Feld eines Spiels mit eventuellen Insektenstaaten und deren Verhalten.
 *
 */
public class Cell {

    /**
     * Gibt an ob auf diesem Feld ein Hindernis liegt.
     */
    private boolean hasObstacle;

    /**
     * Speichert die Menge an Futter, die auf diesem Feld liegt.
     */
    private int food;

    /**
     * Gibt an welche Farbe der Untergrung des Feldes hat:
     * -1: Standard Braun
     * 0: weiß
     * 1: magenta
     * 2: orange
     * 3: blau-lila
     * 4: gelb
     * 5: gran
     */
    private int color;

    /**
     * Gibt an zu welcher Tribe die Ameise gehört, die sich auf diesem Feld befindet:
     * -1: keine Ameise
     * Ansonsten kann sie mit color verglichen werden
     */
    private int antColor;

    /**
     * Gibt an in welche Richtung die auf diesem Feld befindliche Ameise schaut.
     */
    private int antDirection;

    /**
     * Gibt an ob die auf diesem Feld befindliche Ameise Futter geladen hat.
     */
    private boolean hasAntFood;

    /**
     * Index 1: gibt an zu welcher Tribe die Spur gehört
     * Index 2: gibt an in welche Richtung die Spur zeigt
     */
    private boolean[][] scent;

    /**
     * Erstellt ein neues Feld.
     *
     * @param hasObstacle Ob auf diesem Feld ein Hindernis liegt.
     * @param food        Wie viel Futter auf diesem Feld liegt.
     * @param color       Welche Farbe der Untergrund hat.
     *                    -1: Standard Braun
     *                    0: weiß
     *                    1: magenta
     *                    2: orange
     *                    3: blau-lila
     *                    4: gelb
     *                    5: gran
     * @param antDirection In welche Richtung die Ameise schaut:
     *                     -1: keine Ameise
     *                      0: Osten
     *                      1: Süd-Osten
     *                      2: Süd-Wesen
     *                      3: Westen
     *                      4: Nord-Westen
     *                      5: Nord-Osten
     * @param antColor Von welcher Tribe die Ameise ist:
     *                     -1: keine Ameise
     *                     ansonsten wird tribe benutzt
     * @param hasAntFood Ob die Ameise Futter geladen hat.
     * @param numberOfTribes Wie viele Tribes es gibt.
     */
    public Cell(boolean hasObstacle, int food, int color, int antDirection, int antColor, boolean hasAntFood, int numberOfTribes) {
        this.hasObstacle = hasObstacle;
        this.food = food;
        this.color = color;
        this.antColor = antColor;
        this.antDirection = antDirection;
        this.hasAntFood = hasAntFood;
        // One row per tribe and one column for each of the six directions 0 to 5. Every trail
        // starts out absent.
        this.scent = new boolean[numberOfTribes][6];
    }

    //Getter & Setter & Co.
    public boolean hasObstacle() {
        return hasObstacle;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    /**
     * Only an ant that is carrying food can drop it. The cell gains one unit and the return value
     * says whether anything changed.
     */
    public boolean dropFood() {
        if (hasAntFood) {
            food++;
            hasAntFood = false;
            return true;
        }
        return false;
    }

    public boolean pickupFood() {
        // Needs food on the cell and an ant that is not already carrying any, so an ant holds at
        // most one unit. One unit moves from the cell to the ant.
        if (food > 0 && !hasAntFood) {
            food--;
            hasAntFood = true;
            return true;
        }
        return false;
    }

    public int getColor() {
        return color;
    }

    public int getAntDirection() {
        return antDirection;
    }

    /**
     * Errechnet die neue Richtung, die durch Move übergeben wird.
     *
     * @param antDirection Wird als neue Richtung genutzt wie sie ist.
     *                     -1: löscht Ameisen
     *                      0: Osten
     *                      1: Süd-Osten
     *                      2: Süd-Wesen
     *                      3: Westen
     *                      4: Nord-Westen
     *                      5: Nord-Osten
     *                     Oder wird mit der momentanen Richtung addiert.
     *                     -3: Umdrehen
     *                     -1: gegen den Uhrzeigersinn leicht verdreht
     *                     1: mit dem Uhrzeigersinn leicht verdreht
     *                     3: umdrehen
     */
    public void setAntDirection(int antDirection) {

        // -1 on either side replaces the direction outright. This places an ant on an empty cell
        // with an absolute direction, or removes the ant. A -1 passed while an ant is present
        // always removes it and is never treated as a turn.
        if (this.antDirection == -1 || antDirection == -1) {
            this.antDirection = antDirection;
        } else {
            // Java's % keeps the sign of the left operand, so adding 6 lifts negative results back
            // into 0 to 5. For example, direction 1 turned by -3 gives -2 % 6 = -2, then (-2 + 6)
            // % 6 = 4. Direction 5 turned by 1 gives 0.
            this.antDirection = (((this.antDirection + antDirection) % 6) + 6) % 6;
        }
    }

    public int getAntColor() {
        return antColor;
    }

    public void setAntColor(int antColor) {
        this.antColor = antColor;
    }

    public boolean hasAntFood() {
        return hasAntFood;
    }

    public void setAntFood(boolean hasAntFood) {
        this.hasAntFood = hasAntFood;
    }

    /**
     * Gibt an, ob dieses Feld eine Spur für eine angegebene Richtung und Farbe hat.
     *
     * @param tribe Welche Spur mit der Richtung überprüft werden soll.
     * @param scent Wach Richtung geschaut werden soll.
     * @return Ob die getestete Spur exisiert.
     */
    public boolean hasScent(int tribe, int scent) {
        // A tribe or direction past the upper bound returns false instead of throwing. Row 0 gives
        // the direction count because every row has six entries.
        if (tribe < this.scent.length && scent < this.scent[0].length) {
            return this.scent[tribe][scent];
        }
        return false;
    }

    /**
     * Gibt an, ob dieses Feld irgendeine Spur hat, egal von welcher Tribe und in welche Richtung.
     *
     * @return ob dieses Feld irgendeine Spur hat
     */
    public boolean hasScent() {
        for (int i = 0; i < scent.length; i++) {
            for (int j = 0; j < scent[0].length; j++) {
                if (scent[i][j]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fügt dieses Feld eine Spur hinzu.
     *
     * @param tribe Zu welcher Tribe die Spur gehört.
     * @param scent In welche Richtung die Spur zeigt.
     */
    public void leaveScent(int tribe, int scent) {
        // A tribe or direction past the upper bound is silently ignored.
        if (tribe < this.scent.length && scent < this.scent[0].length) {
            this.scent[tribe][scent] = true;
        }
    }

    /**
     * Entfernt die Spur einer bestimmten Tribe und Richtung.
     *
     * @param tribe Die Tribe der Spur
     * @param scent Die Richtung der Spur
     */
    public void clearScent(int tribe, int scent) {
        // A tribe or direction past the upper bound is silently ignored.
        if (tribe < this.scent.length && scent < this.scent[0].length) {
            this.scent[tribe][scent] = false;
        }
    }

    /**
     * Checkt, ob auf diesem Feld eine feindliche Ameise liegt.
     *
     * @return true, wenn auf diesem Feld eine feindliche Ameise liegt, false, wenn auf diesem Feld keine Ameise liegt oder eine befreundete Ameise.
     */
    public boolean isAntOnFoeTribe() {
        // Ground of colour -1 belongs to no tribe, so an ant there never counts as a foe. An ant
        // on ground of its own tribe colour is friendly.
        if (this.color == -1 || this.antColor == -1 || this.color == this.antColor) {
            return false;
        }
        return true;
    }

}
