package de.pritatia.SEP0809.Communication;

/**
 * Not Remote, so Match returns it by value: an implementation must be Serializable, and reads on
 * the copy need no network call. Coordinates outside getXSize() by getYSize() throw
 * IndexOutOfBoundsException.
 */
public interface BoardServerToClient {
    /**
     * Liefert die X-Große des Arenas
     *
     * @return X-Große des Arenas
     */
    public int getXSize();

    /**
     * Liefert die Y-Große des Arenas
     *
     * @return Y-Große des Arenas
     */
    public int getYSize();

    /**
     * Liefert den Wert des Hindernis-Feldes mit den Koordinaten x/y
     *
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @return Hindernisses-Feld mit den Koordinaten x/y
     */
    public boolean getObstacle(int x, int y) throws IndexOutOfBoundsException;

    /**
     * Liefert die Anzahl Farben und damit Stämme, die in dem Wettkampf gegeneinander spielen
     *
     * @return Anzahl Farben und damit Stämme, die in dem Wettkampf gegeneinander spielen
     */
    public int getNumberOfColours();

    /**
     * Liefert für den an den übergebenen Koordinaten befindlichen Ameisenhaufen, ob die übergebene Farbe
     * Heimatfarbe dieses Hauses ist
     *
     * @param colour Farbe der Heimat
     * @param x      X-Koordinate
     * @param y      Y-Koordinate
     * @return Heimatfarbe an den Koordinaten x/y
     */
    public boolean getHome(int colour, int x, int y) throws IndexOutOfBoundsException;

    /**
     * Liefert die Anzahl der Futtereinheiten an den Koordinaten x/y
     *
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @return Anzahl der Futtereinheiten an den Koordinaten x/y
     */
    public int getFood(int x, int y) throws IndexOutOfBoundsException;

    /**
     * Liefert ob an den übergebenen Koordinaten an das Feld mindestens eine Einheit Duft der übergebenen
     * Farbe und Stärke gebunden ist oder nicht
     *
     * @param colour   Farbe des Geruchs
     * @param x        X-Koordinate
     * @param y        Y-Koordinate
     * @param strength Stärke des Geruchs
     * @return Ob an den übergebenen Koordinaten an das Feld mindestens eine Einheit Duft der übergebenen
     * Farbe und Stärke gebunden ist oder nicht
     */
    public boolean getScent(int colour, int x, int y, int strength) throws IndexOutOfBoundsException;

    /**
     * Liefert den Namen der Ameise an den übergebenen Koordinaten.
     * Falls keine Ameise dort steht wird null zurück gegeben
     *
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @return Name der Ameise an den Koordinaten x,y, oder null wenn dort keine Ameise steht
     */
    public String getAntName(int x, int y) throws IndexOutOfBoundsException;

    /**
     * Liefert die Richtung, in die die Ameise an den übergebenen Koordinaten blickt, oder null falls keine
     * Ameise dort situiert ist, [0,5] im Uhrzeigersinn, wobei eine 0 bedeutet, dass die Ameise nach
     * oben (y-1) zeigt
     *
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @return Richtung der Ameise an den Koordinaten x,y, oder null wenn dort keine Ameise steht
     */
    public Integer getAntDirection(int x, int y) throws IndexOutOfBoundsException;

    /**
     * Liefert ob an den übergebenen Koordinaten die Ameise Futter trägt, falls keine Ameise dort
     * situiert ist wird null zurückgegeben
     *
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @return Ob an den übergebenen Koordinaten die Ameise Futter trägt, oder null wenn dort keine Ameise steht
     */
    public Boolean getAntHasFood(int x, int y) throws IndexOutOfBoundsException;

    /**
     * Liefert die Farbe der Ameise an den übergebenen Koordinaten,
     * 0 bedeutet "1. Colony", 1: "2. Colony", usw., falls keine
     * Ameise dort situiert ist wird null zurückgegeben
     *
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @return Farbe der Ameise an den Koordinaten x,y, oder null wenn dort keine Ameise steht
     */
    public Integer getAntColour(int x, int y) throws IndexOutOfBoundsException;

}
