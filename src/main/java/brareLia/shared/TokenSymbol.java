/*
 * Token for an operator or punctuation mark; each Symbol constant stores its source spelling, with
 * position handled by Token.
 */
package brareLia.shared;

class TokenSymbol extends Token {
	enum Symbol {
		LEFTPAREN("("), RIGHTPAREN(")"), TIMES("*"), PLUS("+"), KOMMA(","), STRICHPUNKT(";"), GESCHWEIFTLINKS("{"), GESCHWEIFTRECHTS("}"), AUSRUFEZEICHEN("!"), ODER("||"), UND("&&"), MINUS("-"), DIVISION("/"), MODULO("%"), ZUWEISUNG("="), GLEICHHEIT("=="), KLEINERGLEICH("<="), KLEINER("<"), GROESSERGLEICH(">="), GROESSER(">");

		private String repr;

		private Symbol(String repr) {
			this.repr = repr;
		}

		/**
		 * Gives the source spelling rather than the constant name, e.g. GLEICHHEIT prints as "==".
		 */
		@Override
		public String toString() {
			return this.repr;
		}
	}

	final Symbol symbol;

	TokenSymbol(Symbol symbol, int line, int column) {
		super(line, column);
		this.symbol = symbol;
	}
}
