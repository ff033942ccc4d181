package brareLia.shared;

public class PrgAction extends Prg {

	/**
	 * Enum für Aktions
	 *
	 */
	public enum ActionType {
		/**
		 * Aktion, welche 1 Zug verzichtet
		 */
		Skip,
		/**
		 * Aktion, welche gehaltenes Essen ablegt
		 */
		Drop,
		/**
		 * Setzt Geruch auf aktuelle Position
		 */
		LeaveScent,
		/**
		 * Löscht Geruch auf aktueller Position
		 */
		ClearScent,
		/**
		 * Ameise geht ein Feld vorwärts
		 */
		Walk,
		/**
		 * Dreht Ameise 
		 */
		Turn, 
		/**
		 * Aktion heb Essen auf 
		 */
		Pickup
	};

	public final ActionType action;
	public final IExp actionParameter;
	
	/**
	 * Both arguments are required. The parser passes IExpNum(-1) for actions that have no
	 * argument.
	 */
	public PrgAction(ActionType a, IExp p) {
		if (a == null || p == null) {
			throw new NullPointerException();
		}
		action = a;
		actionParameter = p;
	}
	
}
