/*
 * Base of the lexer tokens, recording the line and column used in parse error messages.
 */
package brareLia.shared;

abstract class Token {
	
	Token(int line, int column) {
		this.line = line;
		this.column = column;
	}

	final int line;
	final int column;
	
}
