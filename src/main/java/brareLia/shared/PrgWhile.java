/*
 * Loop node pairing a condition with a single body statement; null parts are rejected.
 */
package brareLia.shared;

public class PrgWhile extends Prg {

	public final IExp cond;
	public final Prg p;
	
	public PrgWhile(IExp a, Prg b) {
		if (a == null || b == null) {
			throw new NullPointerException();
		}
		cond = a;
		p = b;
	}
}
