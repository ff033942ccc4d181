/*
 * Turns a Lexer's token stream into a tree of Prg statements and IExp expressions by recursive
 * descent with one token of lookahead. parsePrg parses a ';'-separated sequence and then demands
 * end of input. parsePrgAtom handles one statement and recurses into parsePrgSeq for braced blocks
 * and into the expression methods. parseIExp1 to parseIExp6 form one level per precedence tier,
 * from or (loosest) to prefix operators and parentheses, ending in parseIExpAtom. All methods
 * share one Lexer: nextToken looks at the current token and consumeToken moves past it. A
 * ParseException carries the line and column of the token that did not fit.
 */
package brareLia.shared;

import java.util.Random;

/**
 * Menschen lesbare Darstellung des Programms/Regeln wird in Programmanweisungen umgewandelt
 */
public class Parser {

	/**
	 * Shared cursor over the token stream; every parse method reads from and advances this one
	 * Lexer, so the order of calls decides what each method sees.
	 */
	private final Lexer lex;

	/**
	 * @param lex
	 *            Lexer mit dem gescanntem Code
	 */
	public Parser(Lexer lex) {
		// Only stores the lexer; no token is read until a parse method is called.
		this.lex = lex;
	}

	/**
	 * Parst das Programm Gibt das fertig geparste Programm zurück
	 *
	 * @return das geparste Programm als Prg
	 * @throws ParseException
	 *             falls Syntaxfehler auftreten
	 */
	public Prg parsePrg() throws ParseException {
		// Parses the whole program as one sequence; whatever the sequence cannot absorb stays as
		// the current token.
		Prg programm = parsePrgSeq();
		Token t = lex.nextToken();
		// Rejects leftover input: in 'walk; skip }' the sequence stops at '}', which lands here
		// instead of being silently ignored.
		if (!(t instanceof TokenEof)) {
			throw new ParseException("Ende der Eingabe erwartet", t.line, t.column);
		}
		return programm;
	}

	/**
	 * Parst alle Prg-Atome, die durch einem Strichpunkt (;) verbunden sind Gibt
	 * PrgComp zurück.
	 *
	 * @return PrgComp durch ein Paar von Prg-Atomen repräsentiert
	 * @throws ParseException
	 *             falls Syntaxfehler auftreten
	 */
	public Prg parsePrgSeq() throws ParseException {
		// At least one atom is required, so empty input or a lone ';' fails inside parsePrgAtom. A
		// trailing ';' as in 'walk;' also fails, because another atom must follow it.
		Prg a = parsePrgAtom();
		while (nextTokenIsSymbol(TokenSymbol.Symbol.STRICHPUNKT)) {
			consumeSymbol(TokenSymbol.Symbol.STRICHPUNKT);
			Prg b = parsePrgAtom();
			// Nests to the left: 'walk; skip; drop' becomes PrgComp(PrgComp(walk, skip), drop).
			a = new PrgComp(a, b);
		}
		return a;
	}

	/**
	 * Parst Atome (skip, walk, if, while, Zuweisung, Block etc.). Gibt das zugehörige Atom zurück
	 *
	 * @throws ParseException
	 *             falls Syntaxfehler auftreten
	 */
	public Prg parsePrgAtom() throws ParseException {
		// The token is only looked at here. Each branch consumes it once it knows which rule
		// applies, and the identifier and brace checks below reuse t when no keyword branch
		// returned.
		Token t = lex.nextToken();
		if (t instanceof TokenKeyword) {
			TokenKeyword tk = (TokenKeyword) t;
			if (tk.keyword == TokenKeyword.Keyword.SKIP) {
				lex.consumeToken();
				// Parameterless actions still get IExpNum(-1), since the PrgAction constructor
				// throws on a null parameter.
				return new PrgAction(PrgAction.ActionType.Skip, new IExpNum(-1));
			} else if (tk.keyword == TokenKeyword.Keyword.WALK) {
				lex.consumeToken();
				return new PrgAction(PrgAction.ActionType.Walk, new IExpNum(-1));
			} else if (tk.keyword == TokenKeyword.Keyword.DROP) {
				lex.consumeToken();
				return new PrgAction(PrgAction.ActionType.Drop, new IExpNum(-1));
			} else if (tk.keyword == TokenKeyword.Keyword.PICKUP) {
				lex.consumeToken();
				return new PrgAction(PrgAction.ActionType.Pickup, new IExpNum(-1));
			} else if (tk.keyword == TokenKeyword.Keyword.TURN) {
				lex.consumeToken();
				// turn, leavescent and clearscent need a parenthesised expression, e.g. 'turn(2)'
				// gives PrgAction(Turn, IExpNum(2)). Their errors report the keyword's position
				// held in t, not the position of the missing parenthesis.
				if (nextTokenIsSymbol(TokenSymbol.Symbol.LEFTPAREN)) {
					consumeSymbol(TokenSymbol.Symbol.LEFTPAREN);
					IExp a = parseIExp();
					if (nextTokenIsSymbol(TokenSymbol.Symbol.RIGHTPAREN)) {
						consumeSymbol(TokenSymbol.Symbol.RIGHTPAREN);
						return new PrgAction(PrgAction.ActionType.Turn, a);
					} else {
						throw new ParseException("Klammer rechts erwartet nach Turn! ", t.line, t.column);
					}

				} else {
					throw new ParseException("Klammer links erwartet nach Turn! ", t.line, t.column);
				}
			} else if (tk.keyword == TokenKeyword.Keyword.LEAVESCENT) {
				lex.consumeToken();
				if (nextTokenIsSymbol(TokenSymbol.Symbol.LEFTPAREN)) {
					consumeSymbol(TokenSymbol.Symbol.LEFTPAREN);
					IExp a = parseIExp();
					if (nextTokenIsSymbol(TokenSymbol.Symbol.RIGHTPAREN)) {
						consumeSymbol(TokenSymbol.Symbol.RIGHTPAREN);
						return new PrgAction(PrgAction.ActionType.LeaveScent, a);
					} else {
						throw new ParseException("Klammer rechts erwartet nach Leavescent! ", t.line, t.column);
					}
				} else {
					throw new ParseException("Klammer links erwartet bei Leavescent! ", t.line, t.column);
				}
			} else if (tk.keyword == TokenKeyword.Keyword.CLEARSCENT) {
				lex.consumeToken();
				if (nextTokenIsSymbol(TokenSymbol.Symbol.LEFTPAREN)) {
					consumeSymbol(TokenSymbol.Symbol.LEFTPAREN);
					IExp a = parseIExp();
					if (nextTokenIsSymbol(TokenSymbol.Symbol.RIGHTPAREN)) {
						consumeSymbol(TokenSymbol.Symbol.RIGHTPAREN);
						return new PrgAction(PrgAction.ActionType.ClearScent, a);
					} else {
						throw new ParseException("Klammer rechts erwartet nach Clearscent! ", t.line, t.column);
					}
				} else {
					throw new ParseException("Klammer links erwartet bei Clearscent! ", t.line, t.column);
				}
			} else if (tk.keyword == TokenKeyword.Keyword.IF) {
				lex.consumeToken();
				// The condition is a full expression, so 'if x < 3 then ...' needs no parentheses
				// around it.
				IExp a = parseIExp();
				t = lex.nextToken();
				if (t instanceof TokenKeyword) {
					TokenKeyword tkthen = (TokenKeyword) t;
					if (tkthen.keyword == TokenKeyword.Keyword.THEN) {
						lex.consumeToken();
						// Each branch is a single atom, so several statements need braces, as in
						// 'if c then { walk; skip } else skip'. The else part is required, so 'if
						// c then walk' fails at the token after walk.
						Prg prgThen = parsePrgAtom();
						Token t2 = lex.nextToken();
						if (t2 instanceof TokenKeyword) {
							TokenKeyword tkelse = (TokenKeyword) t2;
							if (tkelse.keyword == TokenKeyword.Keyword.ELSE) {
								lex.consumeToken();
								Prg prgElse = parsePrgAtom();
								return new PrgIf(a, prgThen, prgElse);
							} else {
								throw new ParseException("else erwartet bei if then else Anweisung! ", t2.line, t2.column);
							}
						} else {
							throw new ParseException("TokenKeyword else erwartet bei if Anweisung! ", t2.line, t2.column);
						}
					} else {
						throw new ParseException("Then erwartet bei if Anweisung", t.line, t.column);
					}
				} else {
					throw new ParseException("TokenKeyword then erwartet bei if Anweisung! ", t.line, t.column);
				}
			} else if (tk.keyword == TokenKeyword.Keyword.WHILE) {
				lex.consumeToken();
				// As with if, the body is one atom. 'while c do walk; skip' loops only over walk,
				// and the outer sequence then continues with skip, giving PrgComp(PrgWhile(c,
				// walk), skip).
				IExp a = parseIExp();
				t = lex.nextToken();
				if (t instanceof TokenKeyword) {
					TokenKeyword tkdo = (TokenKeyword) t;
					if (tkdo.keyword == TokenKeyword.Keyword.DO) {
						lex.consumeToken();
						Prg b = parsePrgAtom();
						return new PrgWhile(a, b);
					} else {
						throw new ParseException("Do erwartet bei while Anweisung! ", t.line, t.column);
					}
				} else {
					throw new ParseException("TokenKeyword Do erwartet bei while Anweisung! ", t.line, t.column);
				}
			}
		}
		// Reached when t was no handled keyword. A keyword not handled above, such as else at the
		// start of a statement, skips both this test and the brace test and ends at the final
		// throw.
		if (t instanceof TokenIdentifier) {
			TokenIdentifier ti = (TokenIdentifier) t;
			// The identifier is consumed before the check, so the error below reports the token
			// after the name; in 'x 3' it points at 3.
			lex.consumeToken();
			if (nextTokenIsSymbol(TokenSymbol.Symbol.ZUWEISUNG)) {
				consumeSymbol(TokenSymbol.Symbol.ZUWEISUNG);
				IExp a = parseIExp();
				return new PrgAssign(ti.name, a);
			} else {
				throw new ParseException("Symbol '" + TokenSymbol.Symbol.ZUWEISUNG + "' erwartet",
						lex.nextToken().line, lex.nextToken().column);
			}
		}
		if (t instanceof TokenSymbol) {
			// Among symbols only '{' starts a statement; any other symbol falls through to the
			// final error.
			if (nextTokenIsSymbol(TokenSymbol.Symbol.GESCHWEIFTLINKS)) {
				consumeSymbol(TokenSymbol.Symbol.GESCHWEIFTLINKS);
				Prg a = parsePrgSeq();
				if (nextTokenIsSymbol(TokenSymbol.Symbol.GESCHWEIFTRECHTS)) {
					consumeSymbol(TokenSymbol.Symbol.GESCHWEIFTRECHTS);
					// The block yields its inner sequence directly with no extra node, so '{ walk
					// }' and 'walk' parse to the same tree.
					return a;
				} else {
					throw new ParseException(" Geschweifte Klammer rechts erwartet!", lex.nextToken().line,
							lex.nextToken().column);
				}
			}
		}
		throw new ParseException(
				"Erwarte entweder ein Schlüsselwort, einen Identifier oder geschweifte Klammer links, um ein PrgAtom zu parsen",
				t.line, t.column);
	}

	/**
	 * @return IExpression
	 * @throws ParseException
	 */
	public IExp parseIExp() throws ParseException {

		// Starts at the loosest level, or, so a complete expression is read.
		return parseIExp1();

	}

	/**
	 * @return IExpBinOp mit Or-operator
	 * @throws ParseException
	 */
	private IExp parseIExp1() throws ParseException {
		// Each level parses its operands with the next tighter level, so 'a or b and c' becomes
		// Or(a, And(b, c)).
		IExp a = parseIExp2();

		while (nextTokenIsSymbol(TokenSymbol.Symbol.ODER)) {
			consumeSymbol(TokenSymbol.Symbol.ODER);
			IExp b = parseIExp2();
			// Builds left-nested nodes: 'a or b or c' gives Or(Or(a, b), c).
			a = new IExpBinOp(IExpBinOp.BinopType.Or, a, b);
		}
		return a;
	}

	/**
	 * @return IExpBinOp mit And-operator
	 * @throws ParseException
	 */
	private IExp parseIExp2() throws ParseException {
		// and binds tighter than or but looser than comparisons, so 'x < 1 and y' is And(Lt(x, 1),
		// y).
		IExp a = parseIExp3();

		while (nextTokenIsSymbol(TokenSymbol.Symbol.UND)) {
			consumeSymbol(TokenSymbol.Symbol.UND);
			IExp b = parseIExp3();
			a = new IExpBinOp(IExpBinOp.BinopType.And, a, b);
		}
		return a;
	}

	/**
	 * Erkennt und erzeugt IExpBinOp mit einen Vergleichsoperator (==,<=,etc...)
	 *
	 * @return IExpBinOp
	 * @throws ParseException
	 */
	private IExp parseIExp3() throws ParseException {
		IExp a = parseIExp4();
		// Comparisons chain to the left in this loop, so 'a < b < c' parses as Lt(Lt(a, b), c)
		// rather than being rejected.
		while (nextTokenIsSymbol(TokenSymbol.Symbol.GLEICHHEIT) || nextTokenIsSymbol(TokenSymbol.Symbol.KLEINERGLEICH)
				|| nextTokenIsSymbol(TokenSymbol.Symbol.KLEINER) || nextTokenIsSymbol(TokenSymbol.Symbol.GROESSERGLEICH)
				|| nextTokenIsSymbol(TokenSymbol.Symbol.GROESSER)) {
			// Only peeked here; the symbol is consumed after its operator type is chosen.
			Token t = lex.nextToken();
			TokenSymbol ts = (TokenSymbol) t;
			IExpBinOp.BinopType binopType;
			if (ts.symbol == TokenSymbol.Symbol.GLEICHHEIT) {
				binopType = IExpBinOp.BinopType.Equals;
			} else if (ts.symbol == TokenSymbol.Symbol.KLEINERGLEICH) {
				binopType = IExpBinOp.BinopType.Leq;
			} else if (ts.symbol == TokenSymbol.Symbol.KLEINER) {
				binopType = IExpBinOp.BinopType.Lt;
			} else if (ts.symbol == TokenSymbol.Symbol.GROESSERGLEICH) {
				binopType = IExpBinOp.BinopType.Geq;
			} else if (ts.symbol == TokenSymbol.Symbol.GROESSER) {
				binopType = IExpBinOp.BinopType.Gt;
			} else {
				throw new ParseException(" == oder <= oder < oder >= oder > erwartet bei IExp3 ", t.line, t.column);
			}
			lex.consumeToken();
			IExp b = parseIExp4();
			a = new IExpBinOp(binopType, a, b);
		}
		return a;
	}

	/**
	 * Erkennt und erzeugt IExpBinOp Plus oder Minus
	 *
	 * @return IExpBinOp
	 * @throws ParseException
	 */
	private IExp parseIExp4() throws ParseException {
		IExp a = parseIExp5();
		// Left association turns '7 - 2 - 1' into Minus(Minus(7, 2), 1).
		while (nextTokenIsSymbol(TokenSymbol.Symbol.PLUS) || nextTokenIsSymbol(TokenSymbol.Symbol.MINUS)) {
			Token t = lex.nextToken();
			TokenSymbol ts = (TokenSymbol) t;
			IExpBinOp.BinopType binopType;
			if (ts.symbol == TokenSymbol.Symbol.PLUS) {
				binopType = IExpBinOp.BinopType.Plus;
			} else if (ts.symbol == TokenSymbol.Symbol.MINUS) {
				binopType = IExpBinOp.BinopType.Minus;
			} else {
				throw new ParseException(" + oder - erwartet bei IExp4 ", t.line, t.column);
			}
			lex.consumeToken();
			IExp b = parseIExp5();
			a = new IExpBinOp(binopType, a, b);
		}
		return a;

	}

	/**
	 * Erkennt und erzeugt IExpBinOp * oder / oder %
	 *
	 * @return IExpBinOp
	 * @throws ParseException
	 */
	private IExp parseIExp5() throws ParseException {
		IExp a = parseIExp6();
		// '*', '/' and '%' share one level and associate left, so '8 / 2 * 3' is Times(Div(8, 2),
		// 3).
		while (nextTokenIsSymbol(TokenSymbol.Symbol.TIMES) || nextTokenIsSymbol(TokenSymbol.Symbol.DIVISION)
				|| nextTokenIsSymbol(TokenSymbol.Symbol.MODULO)) {
			Token t = lex.nextToken();
			TokenSymbol ts = (TokenSymbol) t;
			IExpBinOp.BinopType binopType;
			if (ts.symbol == TokenSymbol.Symbol.TIMES) {
				binopType = IExpBinOp.BinopType.Times;
			} else if (ts.symbol == TokenSymbol.Symbol.DIVISION) {
				binopType = IExpBinOp.BinopType.Div;
			} else if (ts.symbol == TokenSymbol.Symbol.MODULO) {
				binopType = IExpBinOp.BinopType.Modulo;
			} else {
				throw new ParseException(" * oder / oder % erwartet bei IExp5 ", t.line, t.column);
			}
			lex.consumeToken();
			IExp b = parseIExp6();
			a = new IExpBinOp(binopType, a, b);
		}

		return a;
	}

	/**
	 * Erkennt und erzeugt monovalente Ausdrücke und geklammerte Ausdrücke
	 * 
	 * @return IExp
	 * @throws ParseException
	 */
	private IExp parseIExp6() throws ParseException {
		// Unary minus recurses into this method, so '--3' nests twice and becomes Minus(0,
		// Minus(0, 3)). It is built as 0 minus the operand because no separate negation node
		// exists here.
		if (nextTokenIsSymbol(TokenSymbol.Symbol.MINUS)) {
			consumeSymbol(TokenSymbol.Symbol.MINUS);
			IExp a = parseIExp6();
			a = new IExpBinOp(IExpBinOp.BinopType.Minus, new IExpNum(0), a);
			return a;
		}
		if (nextTokenIsSymbol(TokenSymbol.Symbol.AUSRUFEZEICHEN)) {
			consumeSymbol(TokenSymbol.Symbol.AUSRUFEZEICHEN);
			IExp a = parseIExp6();
			// Logical not becomes a comparison with zero: '!x' is Equals(x, 0), so '!0' compares 0
			// with 0.
			a = new IExpBinOp(IExpBinOp.BinopType.Equals, a, new IExpNum(0));
			return a;
		}
		// Falls Klammer links erkannt wird, dann soll in den starten des Prozesses
		// zurückgekehrt werden
		else if (nextTokenIsSymbol(TokenSymbol.Symbol.LEFTPAREN)) {
			// Going back to parseIExp1 lets any expression sit inside the parentheses.
			// consumeSymbol throws if the matching ')' is missing, so '(1 + 2' fails at the token
			// after 2.
			lex.consumeToken();
			IExp a = parseIExp1();
			consumeSymbol(TokenSymbol.Symbol.RIGHTPAREN);
			return a;
		} else {
			// Anything that is not a prefix operator or '(' must be an atom.
			return parseIExpAtom();
		}
	}

	/**
	 * Erkennt und erzeugt Atome: Variablen, Konstanten, Random, Sense-Ausdrücke
	 * 
	 * @return IExp
	 * @throws ParseException
	 */
	private IExp parseIExpAtom() throws ParseException {
		Token t = lex.nextToken();
		if (t instanceof TokenIdentifier) {
			TokenIdentifier ti = (TokenIdentifier) t;
			lex.consumeToken();
			return new IExpVar(ti.name);
		} // handelt es sich um eine Number?
		else if (t instanceof TokenNumber) {
			TokenNumber tn = (TokenNumber) t;
			lex.consumeToken();
			// Integer.parseInt throws NumberFormatException, not ParseException, if the token text
			// does not fit in an int.
			return new IExpNum(Integer.parseInt(tn.number));
		}
		// Keyword rand, true, false oder sense?
		else if (t instanceof TokenKeyword) {
			TokenKeyword tk = (TokenKeyword) t;
			if (tk.keyword == TokenKeyword.Keyword.RAND) {
				lex.consumeToken();
				// A fresh Random draws one int while parsing, and that number is passed to the
				// IExpRand node. Each rand occurrence therefore gets its own argument, fixed at
				// parse time.
				return new IExpRand(new Random().nextInt());
			} else if (tk.keyword == TokenKeyword.Keyword.TRUE) {
				lex.consumeToken();
				// Truth values are integers: true is 1 and false is 0, which matches the '!'
				// encoding above.
				return new IExpNum(1);
			} else if (tk.keyword == TokenKeyword.Keyword.FALSE) {
				lex.consumeToken();
				return new IExpNum(0);
			} else if (tk.keyword == TokenKeyword.Keyword.SENSE) {
				lex.consumeToken();
				// Holds the ownscent argument. It stays null for every other sense type and is
				// replaced by IExpNum(-1) before the node is built.
				IExp a = null;
				// The opening parenthesis is optional and checked apart from the closing one, so
				// both 'sense(here, food)' and 'sense here, food' are accepted.
				if (nextTokenIsSymbol(TokenSymbol.Symbol.LEFTPAREN)) {
					consumeSymbol(TokenSymbol.Symbol.LEFTPAREN);
				}
				IExpSense.SenseLocation senseLocation = null;
				// The location comes first and must be here or ahead; any other token, keyword or
				// not, throws.
				Token t1 = lex.nextToken();
				// Keywords ahead und here bezüglich SenseLocation
				if (t1 instanceof TokenKeyword) {
					TokenKeyword tkWhere = (TokenKeyword) t1;
					if (tkWhere.keyword == TokenKeyword.Keyword.HERE) {
						lex.consumeToken();
						senseLocation = IExpSense.SenseLocation.Here;
					} else if (tkWhere.keyword == TokenKeyword.Keyword.AHEAD) {
						lex.consumeToken();
						senseLocation = IExpSense.SenseLocation.Ahead;
					} else {
						throw new ParseException(
								"Keyword '" + TokenKeyword.Keyword.AHEAD + "' oder '" + TokenKeyword.Keyword.HERE + "' erwartet",
								lex.nextToken().line, lex.nextToken().column);
					}
				} else {
					throw new ParseException(
							"Keyword '" + TokenKeyword.Keyword.AHEAD + "' oder '" + TokenKeyword.Keyword.HERE + "' erwartet",
							lex.nextToken().line, lex.nextToken().column);
				}
				// Symbol Komma bezüglich Sense Ausdruck
				if (nextTokenIsSymbol(TokenSymbol.Symbol.KOMMA)) {
					// The comma between location and sense type is mandatory.
					consumeSymbol(TokenSymbol.Symbol.KOMMA);
				} else {
					throw new ParseException("Symbol '" + TokenSymbol.Symbol.KOMMA + "' erwartet bei sense Ausdruck",
							lex.nextToken().line, lex.nextToken().column);
				}
				// Keyword bezüglich welche Art von sense ausdruck (...)
				Token t2 = lex.nextToken();
				if (t2 instanceof TokenKeyword) {
					TokenKeyword tkSense = (TokenKeyword) t2;
					IExpSense.SenseType senseType = null;
					// Each recognised keyword is consumed and mapped one to one onto an
					// IExpSense.SenseType.
					if (tkSense.keyword == TokenKeyword.Keyword.FOOD) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.Food;
					} else if (tkSense.keyword == TokenKeyword.Keyword.FRIEND) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.Friend;
					} else if (tkSense.keyword == TokenKeyword.Keyword.FOE) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.Foe;
					} else if (tkSense.keyword == TokenKeyword.Keyword.CARRIESFOOD) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.CarriesFood;
					} else if (tkSense.keyword == TokenKeyword.Keyword.FOESCENT) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.FoeScent;
					} else if (tkSense.keyword == TokenKeyword.Keyword.OBSTACLE) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.Obstacle;
					} else if (tkSense.keyword == TokenKeyword.Keyword.HOME) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.Home;
					} else if (tkSense.keyword == TokenKeyword.Keyword.FOEHOME) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.Foehome;
					} else if (tkSense.keyword == TokenKeyword.Keyword.OWNSCENT) {
						lex.consumeToken();
						senseType = IExpSense.SenseType.OwnScent;
						// Only ownscent takes an extra argument, and it is a full expression.
						// 'sense(ahead, ownscent, 3)' yields IExpSense(Ahead, OwnScent,
						// IExpNum(3)).
						if (nextTokenIsSymbol(TokenSymbol.Symbol.KOMMA)) {
							consumeSymbol(TokenSymbol.Symbol.KOMMA);
							a = parseIExp();

						} else {
							throw new ParseException(" Nach Ownscent wird ein Komma erwartet!!", lex.nextToken().line,
									lex.nextToken().column);
						}
					} else {
						throw new ParseException(
								" Falsches Keyword! Food,obstacle,home,friend,foe,foehome,carriesfood,foescent oder ownscent erwartet bei sense Ausdruck nach dem Komma",
								lex.nextToken().line, lex.nextToken().column);
					}
					// Schließende Klammer
					if (nextTokenIsSymbol(TokenSymbol.Symbol.RIGHTPAREN)) {
						// Like the opening parenthesis, the closing one is optional.
						consumeSymbol(TokenSymbol.Symbol.RIGHTPAREN);
					}
					// For other types, such as 'sense(here, food)', the parameter becomes
					// IExpNum(-1), so IExpSense receives a non-null expression in every path that
					// reaches it.
					if (a == null) {
						a = new IExpNum(-1);
					}
					return new IExpSense(senseLocation, senseType, a);

				} else {
					throw new ParseException(
							" Keyword food,obstacle,home,friend,foe,foehome,carriesfood,foescent oder ownscent erwartet bei sense Ausdruck nach dem Komma",
							lex.nextToken().line, lex.nextToken().column);
				}

			} else {
				throw new ParseException(" Erwarte entweder einen Rand, True, False oder eine SenseAusdruck!", t.line,
						t.column);
			}
		} else {
			// Reached by any token that is no identifier, number or keyword, e.g. ')' in '1 + )'
			// or end of input after '1 +'.
			throw new ParseException(
					"Erwarte entweder einen Identifier, eine Nummer oder ein Schl\ufffdsselwort bei IExpAtom!'", t.line,
					t.column);
		}
	}

	/**
	 * Hilfsmethode, welche prüft, ob das nächste Token ein Symbol ist
	 *
	 * @param symbol
	 *            welches Symbol erwartet wird?
	 * @return true, wenn Symbol erwartet wurde, else false
	 */
	private boolean nextTokenIsSymbol(TokenSymbol.Symbol symbol) {
		// Peeks only and leaves the lexer where it is, so a caller may test several symbols in a
		// row against the same token.
		Token t = lex.nextToken();
		// Returns false for non-symbol tokens, including TokenEof, instead of throwing.
		if (t instanceof TokenSymbol && ((TokenSymbol) t).symbol == symbol) {
			return true;
		}
		return false;
	}

	/**
	 * Hilfsmethode, welche das erwartete Symbol verbraucht
	 *
	 * @param symbol
	 *            welches Symbol erwartet wird?
	 * @throws ParseException
	 *             falls das nächste Token nicht das erwartete Symbol ist
	 */
	private void consumeSymbol(TokenSymbol.Symbol symbol) throws ParseException {
		// Checks again before consuming, so callers use it both after a successful
		// nextTokenIsSymbol test and as an assertion, as parseIExp6 does for ')'.
		if (nextTokenIsSymbol(symbol)) {
			lex.consumeToken();
		} else {
			// Reports the position of the unexpected token, which is still current because nothing
			// was consumed.
			throw new ParseException("Symbol '" + symbol + "' erwartet", lex.nextToken().line, lex.nextToken().column);
		}
	}

}
