/*
 * Token for a numeric literal, kept as raw source text, unparsed.
 */
package brareLia.shared;

class TokenNumber extends Token {
	final String number;

	TokenNumber(String number, int line, int column) {
		super(line, column);
		this.number = number;
	}
}
