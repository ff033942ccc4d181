/*
 * Runs an ant's brain program one small step at a time. The constructor parses the source into a
 * program tree and pushes it onto `stack`. Each `step` call pops nodes until it reaches one that
 * yields an `Action` for the current turn. Composition, `if` and `while` nodes are unfolded onto
 * the stack, and variables live in `memory`. An expression that evaluates to null empties both, so
 * the ant idles from then on.
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Lexer;
import brareLia.shared.ParseException;
import brareLia.shared.Parser;
import brareLia.shared.Position;
import brareLia.shared.Prg;
import brareLia.shared.PrgAction;
import brareLia.shared.PrgAction.ActionType;
import brareLia.shared.PrgAssign;
import brareLia.shared.PrgComp;
import brareLia.shared.PrgIf;
import brareLia.shared.PrgWhile;

import de.pritatia.SEP0809.Communication.Match.Action;
import de.pritatia.SEP0809.Communication.Match.ActionKind;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Serializable so the ant, with its program stack and variables, can be written out together with
 * whatever holds it.
 */
public class Ant implements Serializable {

	private String name;
	private String brainSrc;
	/**
	 * Starts as the constructor argument and is kept in the range 0..5 after every Turn.
	 */
	private int direction;
	private Position position;
	private byte colour;
	private boolean hasFood;
	/**
	 * Variable values by name; assignments write here and every expression is evaluated against it
	 * together with the current and facing cells.
	 */
	private Map<String, Integer> memory;
	/**
	 * Pending program nodes, with the next one to run on top; an empty stack means the ant only
	 * returns None actions.
	 */
	private Stack<Prg> stack;

	/**
	 * If the source does not parse, the exception is only printed and the stack stays empty, so
	 * the ant never acts.
	 */
	public Ant(String brainSrc, String name, int direction) {
		this.brainSrc = brainSrc;
		this.name = name;
		this.direction = direction;
		this.hasFood = false;
		this.colour = -1;
		this.stack = new Stack<Prg>();
		this.memory = new HashMap<>();
		try {
			Lexer lex = new Lexer(brainSrc);
			Parser parser = new Parser(lex);
			stack.push(parser.parsePrg());
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}

	/**
	 * `setPosition` must have been called before this, because every branch reads `position` to
	 * fill the action's x and y. Each call returns exactly one action. Control nodes are expanded
	 * and the method recurses until an action, an assignment or a finished loop ends the turn.
	 */
	public Action step(Cell here, Cell ahead) {
		Action action = null;
		if (stack.size() == 0) {
			action = new Action();
			action.kind = ActionKind.None;
			action.param = (byte) direction;
			action.x = (short) position.getX();
			action.y = (short) position.getY();
			return action;
		}
		// The node is popped before it is handled, so an action or assignment is consumed even
		// when its evaluation fails.
		Prg prg = stack.pop();

		if (prg instanceof PrgAction) {
			action = new Action();
			PrgAction prgAction = (PrgAction) prg;
			if (prgAction.action == ActionType.Skip) {
				action.kind = ActionKind.None;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				return action;
			} else if (prgAction.action == ActionType.Walk) {
				action.kind = ActionKind.Walk;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				return action;
			} else if (prgAction.action == ActionType.Pickup) {
				action.kind = ActionKind.Pickup;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				return action;
			} else if (prgAction.action == ActionType.Drop) {
				action.kind = ActionKind.Drop;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				return action;
			} else if (prgAction.action == ActionType.Turn) {
				// A turn's parameter is the evaluated expression; null means evaluation failed and
				// is handled below by resetting the ant.
				Integer eval = prgAction.actionParameter.eval(memory, here,
						ahead);
				if (eval != null) {
					action.kind = ActionKind.Turn;
					action.param = (byte) eval.intValue();
					action.x = (short) position.getX();
					action.y = (short) position.getY();
					// The new direction is wrapped into 0..5, also for negative turns: direction 1
					// with param -3 gives -2 % 6 = -2, then (-2 + 6) % 6 = 4.
					direction = (direction + action.param) % 6;
					direction = ((direction % 6 + 6) % 6);
					return action;
				} else {
					action.kind = ActionKind.None;
					action.param = (byte) direction;
					action.x = (short) position.getX();
					action.y = (short) position.getY();
					// A failed evaluation discards the rest of the program and all variables, so
					// every later step returns None from the empty-stack branch.
					stack.removeAllElements();
					memory = new HashMap<String, Integer>();
					return action;
				}
			} else if (prgAction.action == ActionType.LeaveScent) {
				Integer eval = prgAction.actionParameter.eval(memory, here,
						ahead);
				if (eval != null) {
					action.kind = ActionKind.LeaveScent;
					action.param = (byte) eval.intValue();
					action.x = (short) position.getX();
					action.y = (short) position.getY();

					return action;
				} else {
					action.kind = ActionKind.None;
					action.param = (byte) direction;
					action.x = (short) position.getX();
					action.y = (short) position.getY();
					stack.removeAllElements();
					memory = new HashMap<String, Integer>();
					return action;
				}
			} else if (prgAction.action == ActionType.ClearScent) {
				Integer eval = prgAction.actionParameter.eval(memory, here,
						ahead);
				if (eval != null) {
					action.kind = ActionKind.ClearScent;
					action.param = (byte) eval.intValue();
					action.x = (short) position.getX();
					action.y = (short) position.getY();
					return action;
				} else {
					action.kind = ActionKind.None;
					action.param = (byte) direction;
					action.x = (short) position.getX();
					action.y = (short) position.getY();
					stack.removeAllElements();
					memory = new HashMap<String, Integer>();
					return action;
				}

			}
		} else if (prg instanceof PrgAssign) {
			action = new Action();
			PrgAssign prgAssign = (PrgAssign) prg;
			Integer eval = prgAssign.exp.eval(memory, here, ahead);

			if (eval != null) {
				action.kind = ActionKind.None;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				// An assignment uses up the turn with a None action; the variable is stored only
				// when the expression produced a value.
				memory.put(prgAssign.variableName, eval);
				return action;
			} else {
				action.kind = ActionKind.None;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				stack.removeAllElements();
				memory = new HashMap<String, Integer>();
				return action;
			}

		} else if (prg instanceof PrgComp) {
			PrgComp prgComp = (PrgComp) prg;
			// p2 is pushed first so that p1 is on top and runs before it.
			stack.push(prgComp.p2);
			stack.push(prgComp.p1);
			return step(here, ahead);
		} else if (prg instanceof PrgIf) {
			PrgIf prgIf = (PrgIf) prg;

			Integer eval = prgIf.cond.eval(memory, here, ahead);
			if (eval == null) {
				action = new Action();
				action.kind = ActionKind.None;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				stack.removeAllElements();
				memory = new HashMap<String, Integer>();
				return action;
			}

			// Any positive value counts as true; zero and negatives choose the else branch.
			if (eval.intValue() > 0) {
				stack.push(prgIf.pThen);
				return step(here, ahead);
			} else if (eval.intValue() <= 0) {
				stack.push(prgIf.pElse);
				return step(here, ahead);
			}

		} else if (prg instanceof PrgWhile) {
			PrgWhile prgWhile = (PrgWhile) prg;

			Integer eval = prgWhile.cond.eval(memory, here, ahead);
			if (eval == null) {
				action = new Action();
				action.kind = ActionKind.None;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				stack.removeAllElements();
				memory = new HashMap<String, Integer>();
				return action;
			}
			if (eval.intValue() > 0) {
				// The loop node goes back under its body, so the condition is checked again once
				// the body has been fully run.
				stack.push(prgWhile);
				stack.push(prgWhile.p);
				return step(here, ahead);
			} else if (eval.intValue() <= 0) {
				// A loop whose condition is not positive is dropped, and it still costs the ant
				// one turn as a None action.
				action = new Action();
				action.kind = ActionKind.None;
				action.param = (byte) direction;
				action.x = (short) position.getX();
				action.y = (short) position.getY();
				return action;
			}
		}

		return action;

	}

	public void setPosition(Position pos) {
		this.position = pos;
	}

	public void setColour(byte colour) {
		this.colour = colour;
	}

	public Position getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public int getDirection() {
		return direction;
	}

	public int getColour() {
		return colour;
	}

	public boolean hasFood() {
		return hasFood;
	}

	public void setFood(boolean hasFood) {
		this.hasFood = hasFood;
	}

}
