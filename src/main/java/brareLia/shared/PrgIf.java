package brareLia.shared;

import java.io.Serializable;

public class PrgIf extends Prg implements Serializable {

	public final IExp cond;
	public final Prg pThen;
	public final Prg pElse;
	
	/**
	 * Konstruktor mit anzuwendender Bedingung, if-block, else-block
	 * @param a Bedingung
	 * @param p1 Anzuwendender Block. wenn wahr
	 * @param p2 Anzuwendender Block. wenn nicht wahr
	 */
	public PrgIf(IExp a, Prg p1, Prg p2) {
		// All three parts are required, so an if always has an else branch, matching the grammar.
		if (a == null || p1 == null || p2 == null) {
			throw new NullPointerException();
		}
		cond = a;
		pThen = p1;
		pElse = p2;
	}
	
}
