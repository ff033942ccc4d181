/*
 * Immutable assignment node holding a variable name and the expression to assign; both must be
 * non-null.
 */
package brareLia.shared;

/**
 * Klasse repräsentiert Zuweisung von Instruktion
 *
 */
public class PrgAssign extends Prg {
	
	public final String variableName;
	public final IExp exp;
	
	public PrgAssign(String n, IExp e) {
		if (n == null || e == null) {
			throw new NullPointerException();
		}
		variableName = n;
		exp = e;
	}

}
