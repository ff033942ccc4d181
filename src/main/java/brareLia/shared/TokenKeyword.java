/*
 * Lexer token for one reserved word; the enum lists every keyword it can hold, and the line and
 * column go to Token.
 */
package brareLia.shared;

class TokenKeyword extends Token {
	enum Keyword {
		SKIP, TURN, WALK, PICKUP, DROP, LEAVESCENT, CLEARSCENT, WHILE, DO, IF, THEN, ELSE, RAND, SENSE, HERE, AHEAD, FOOD, OBSTACLE, HOME, FOEHOME, OWNSCENT, FOESCENT, FRIEND, FOE, CARRIESFOOD, TRUE, FALSE,
	}

	final Keyword keyword;

	TokenKeyword(Keyword keyword, int line, int column) {
		super(line, column);
		this.keyword = keyword;
	}
}
