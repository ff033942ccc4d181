/*
 * Checks the ant language's Lexer and Parser. The error helper asserts that parsePrg throws a
 * ParseException and returns its message, so each test checks the exact German text or a part of
 * it.
 */
package brareLia.shared;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParserTest {

    private static String error(String program) {
        ParseException e = assertThrows(ParseException.class, () -> new Parser(new Lexer(program)).parsePrg());
        return e.getMessage();
    }

    @Test
    void readmeExampleParses() throws ParseException {
        assertNotNull(new Parser(new Lexer("while true do { if sense(here, food) then pickup else skip; turn(rand); walk }")).parsePrg());
    }

    @Test
    void lexerRejectsUnknownCharactersAndMoreThanTwelveNames() {
        assertEquals("Unerwartetes Eingabezeichen in Zeile: 2, Spalte: 3", error("walk;\n  $"));
        StringBuilder names = new StringBuilder();
        // Assigns thirteen names, a to m, one more than the limit of twelve.
        for (char c = 'a'; c <= 'm'; c++) {
            names.append(c).append(" = 1; ");
        }
        assertTrue(error(names + "skip").contains("Es dürfen nicht mehr als 12 verschiedene Variablennamen vorkommen!"));
    }

    @Test
    void parserNamesTheMissingPart() {
        assertTrue(error("if true walk else skip").contains("Then erwartet"));
        assertTrue(error("if true then walk").contains("else erwartet"));
        assertTrue(error("while true walk").contains("Do erwartet"));
        assertTrue(error("turn(1").contains("Klammer rechts erwartet nach Turn!"));
        assertTrue(error("{ walk; skip").contains("Geschweifte Klammer rechts erwartet!"));
        // Two statements with no separator leave input after the first statement.
        assertTrue(error("walk skip").contains("Ende der Eingabe erwartet"));
    }
}
