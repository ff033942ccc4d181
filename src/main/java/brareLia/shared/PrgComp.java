/*
 * Sequence node the parser builds for 'a; b'; it rejects null parts.
 */
package brareLia.shared;

public class PrgComp extends Prg {

	public final Prg p1,p2;
	
	public PrgComp(Prg a, Prg b) {
		if (a == null || b == null) {
			throw new NullPointerException();
		}
		p1 = a;
		p2 = b;
	}
	
}
