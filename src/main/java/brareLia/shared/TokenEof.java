/*
 * Token marking end of input, carrying only its line and column.
 */
package brareLia.shared;

class TokenEof extends Token {

	TokenEof(int line, int column) {
		super(line, column);
	}	

}
