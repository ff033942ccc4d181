package brareLia.shared;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * This class implements a Lexer. It breaks the input text into the appropriate tokens.
 * error handling is done via ParseException
 */
public class Lexer {

    /**
     * After construction the list always ends with exactly one TokenEof, and the parser only ever
     * reads and removes from the front.
     */
    private LinkedList<Token> tokens;

    /**
     * Constructs an instance of the Lexer from the string that is to be broken into tokens.
     * @param input the string that is to be broken into tokens.
     * @throws ParseException if the input cannot be broken into tokens
     */
    public Lexer (String input) throws ParseException {
        // The whole input is tokenized eagerly here, so every lexical error, including the
        // variable-name limit, is thrown from the constructor before any parsing starts.
        tokenize(input);
    }


    /**
     * Nimmt den naechsten Token zurueck der aus dem Eingabestrom gelesen wurde
     * @return naechster token
     */
    Token nextToken() {
        // The list is never empty, because tokenize always appends EOF and consumeToken never
        // removes the last token, so past the end this keeps returning EOF.
        return tokens.get(0);
    }

    /**
     * consumes the first token in the input stream.
     */
    void consumeToken() {
        if (tokens.size() > 1) // das EOF-Token am Ende bleibt immer erhalten
            tokens.remove(0);
    }

    /**
     * breaks the input int the appropriate tokens
     * @param input a String to be broken into tokens.
     * @throws ParseException when input contains more than 12 different variable names
     *         or an unexpected character.
     */
    private void tokenize(String input) throws ParseException{
        // len carries the length of the token matched in the previous pass. It is only skipped at
        // the top of the next pass, so each token's line and column are taken before its own
        // characters are counted.
        int pos = 0;
        int len = 0;
        int line = 1;
        int column = 1;
        tokens = new LinkedList<>();
        ArrayList<String> identifiers = new ArrayList<>();

        do {
            // This adds the whitespace following the previous token, so one pass skips token and
            // whitespace together. On the first pass len is 0 and only leading whitespace is
            // skipped.
            len += readWhiteSpace(input, pos + len);
            for (int i = 0; i < len; i++){
                column++;
                if (input.charAt(pos) == '\n'){
                    column = 1;
                    line++;
                }
                pos++;

            }


            // The first match wins, so each two-character symbol must be tried before its
            // one-character prefix: "==" before "=", "<=" before "<", ">=" before ">". A single
            // "|" or "&" matches nothing and ends the loop with an error.
            if ((len = readConst("+", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.PLUS, line, column));
            } else if ((len = readConst(",", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.KOMMA, line, column));
            } else if ((len = readConst(";", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.STRICHPUNKT, line, column));
            } else if ((len = readConst("{", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.GESCHWEIFTLINKS, line, column));
            } else if ((len = readConst("}", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.GESCHWEIFTRECHTS, line, column));
            } else if ((len = readConst("!", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.AUSRUFEZEICHEN, line, column));
            } else if ((len = readConst("||", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.ODER, line, column));
            } else if ((len = readConst("&&", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.UND, line, column));
            } else if ((len = readConst("-", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.MINUS, line, column));
            } else if ((len = readConst("/", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.DIVISION, line, column));
            } else if ((len = readConst("%", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.MODULO, line, column));
            } else if ((len = readConst("==", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.GLEICHHEIT, line, column));
            } else if ((len = readConst("=", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.ZUWEISUNG, line, column));
            } else if ((len = readConst("<=", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.KLEINERGLEICH, line, column));
            } else if ((len = readConst("<", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.KLEINER, line, column));
            } else if ((len = readConst(">=", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.GROESSERGLEICH, line, column));
            } else if ((len = readConst(">", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.GROESSER, line, column));
            } else if ((len = readConst("*", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.TIMES, line, column));
            } else if ((len = readConst("(", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.LEFTPAREN, line, column));
            } else if ((len = readConst(")", input, pos)) > 0) {
                tokens.add(new TokenSymbol(TokenSymbol.Symbol.RIGHTPAREN, line, column));
            } else if ((len = readKeyWord("skip", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.SKIP, line, column));
            } else if ((len = readKeyWord("turn", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.TURN, line, column));
            } else if ((len = readKeyWord("walk", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.WALK, line, column));
            } else if ((len = readKeyWord("pickup", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.PICKUP, line, column));
            } else if ((len = readKeyWord("drop", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.DROP, line, column));
            } else if ((len = readKeyWord("leavescent", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.LEAVESCENT, line, column));
            } else if ((len = readKeyWord("clearscent", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.CLEARSCENT, line, column));
            } else if ((len = readKeyWord("while", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.WHILE, line, column));
            } else if ((len = readKeyWord("do", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.DO, line, column));
            } else if ((len = readKeyWord("if", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.IF, line, column));
            } else if ((len = readKeyWord("then", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.THEN, line, column));
            } else if ((len = readKeyWord("else", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.ELSE, line, column));
            } else if ((len = readKeyWord("rand", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.RAND, line, column));
            } else if ((len = readKeyWord("sense", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.SENSE, line, column));
            } else if ((len = readKeyWord("here", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.HERE, line, column));
            } else if ((len = readKeyWord("ahead", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.AHEAD, line, column));
            } else if ((len = readKeyWord("food", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.FOOD, line, column));
            } else if ((len = readKeyWord("obstacle", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.OBSTACLE, line, column));
            } else if ((len = readKeyWord("home", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.HOME, line, column));
            } else if ((len = readKeyWord("foehome", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.FOEHOME, line, column));
            } else if ((len = readKeyWord("ownscent", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.OWNSCENT, line, column));
            } else if ((len = readKeyWord("foescent", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.FOESCENT, line, column));
            } else if ((len = readKeyWord("friend", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.FRIEND, line, column));
            } else if ((len = readKeyWord("foe", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.FOE, line, column));
            } else if ((len = readKeyWord("carriesfood", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.CARRIESFOOD, line, column));
            } else if ((len = readKeyWord("true", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.TRUE, line, column));
            } else if ((len = readKeyWord("false", input, pos)) > 0) {
                tokens.add(new TokenKeyword(TokenKeyword.Keyword.FALSE, line, column));


            } else if ((len = readIdentifier(input, pos)) > 0) {
                // This is reached only when no keyword matched, so an exact keyword never becomes
                // an identifier. Matching is case-sensitive, so "While" is an identifier.
                String ident = input.substring(pos, pos + len);
                tokens.add(new TokenIdentifier(ident, line, column));
                // Only distinct names count toward the limit, and repeats are ignored. The
                // exception is raised at the 13th new name and reports that token's position.
                if (!identifiers.contains(ident)) {
                    identifiers.add(ident);
                    if (identifiers.size() > 12)
                        throw new ParseException(" Es dürfen nicht mehr als 12 verschiedene Variablennamen vorkommen!", line, column);
                }
            } else if ((len = readNumber(input, pos)) > 0) {
                // Only digits are read. A leading "-" is a separate MINUS token, and the text is
                // stored unconverted, so over-long digit strings are not rejected here. "12ab"
                // lexes as number 12 followed by identifier ab.
                tokens.add(new TokenNumber(input.substring(pos, pos + len), line, column));
            }
        } while (len > 0);

        // The loop stops when nothing matched at pos, so anything left is an unmatched character,
        // reported at its own line and column. Empty or all-whitespace input yields only EOF.
        pos += readWhiteSpace(input, pos);
        if (pos < input.length())
            throw new ParseException("Unerwartetes Eingabezeichen", line, column);

        // EOF carries the position after the last token and any trailing whitespace.
        tokens.add(new TokenEof(line, column));
    }





    /**
     * A keyword matches only when followed by end of input or a character that is not a letter or
     * digit. So "foe" does not match inside "foehome", which also makes the order of the keyword
     * checks irrelevant. An underscore counts as a boundary, so "skip_" yields SKIP and then fails
     * on '_'.
     */
    private static int readKeyWord(String read, String str, int pos){
        // The length test comes first so charAt is never called past the end of str.
        if (str.startsWith(read, pos) && (str.length() == read.length() + pos
                || !Character.isLetterOrDigit(str.charAt(pos+read.length())))) {
            return read.length();
        }
        return 0;
    }






    /**
     * reads the whitespace in the input String starting at the given position
     * @param str the String to search in
     * @param pos the position to start at
     * @return the number of whitespace characters found at the specified pos
     */
    private static int readWhiteSpace(String str, int pos){
        int n = 0;
        while (pos + n < str.length() && Character.isWhitespace(str.charAt(pos + n)))
            n++;
        return n;
    }

    /**
     * reads a symbol in the input String
     * @param read the symbol that is to be searched for
     * @param str the String to search in
     * @param pos the position to start searching at
     * @return the length of the symbol if it is found, otherwise 0
     */
    private static int readConst(String read, String str, int pos){
        if (str.startsWith(read, pos))
            return read.length();
        return 0;
    }

    /**
     * reads the identifier from the this String
     * @param str the String to search in
     * @param pos the position to begin the search at
     * @return the length of the identifier that is found, 0 otherwise
     */
    private static int readIdentifier(String str, int pos){
        int n = 0;
        // The first character must satisfy Character.isLetter, so non-ASCII letters such as
        // umlauts are accepted, and the rest are letters or digits. Underscores end the
        // identifier.
        if (pos + n < str.length() && Character.isLetter(str.charAt(pos + n))) {
            while (pos + n < str.length() && Character.isLetterOrDigit(str.charAt(pos + n))) {
                n++;
            }

            return n;
        }
        return 0;
    }

    /**
     * reads a number similiar to the readIdentifier method
     * @param str the String to search in
     * @param pos the position to begin the search at
     * @return the number of digits found, 0 otherwise
     */
    private static int readNumber(String str, int pos){
        // This returns 0 on a non-digit or when pos equals str.length().
        int n = 0;
        while (pos + n < str.length() && Character.isDigit(str.charAt(pos + n)))
            n++;
        return n;
    }
}
