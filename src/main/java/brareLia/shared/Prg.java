package brareLia.shared;

import java.io.Serializable;

/**
 * Basisklasse aller Programmanweisungen
 */
public abstract class Prg implements Serializable {

}
