/*
 * Evaluates a binary operator: both operands are evaluated first, a null from either becomes null,
 * arithmetic results wrap into 0..5, and logic and comparisons give 1 or 0.
 */
package brareLia.shared;

import java.util.Map;

/**
 * Binary operation and the operator op
 */
public class IExpBinOp extends IExp
{
	public final BinopType op;
	public final IExp exp1, exp2;

	public IExpBinOp(BinopType op, IExp exp1, IExp exp2)
	{
		if (op == null || exp1 == null || exp2 == null)
			throw new NullPointerException();

		this.op = op;
		this.exp1 = exp1;
		this.exp2 = exp2;
	}

	/**
	 * Wraps like modulo6, e.g. -7 gives (-1+6)%6 = 5.
	 */
	public Integer modulo(Integer x)
	{
		return ((x % 6) + 6) % 6;
	}
	
	public Integer eval(Map<String,Integer> memory, Cell here, Cell ahead)
	{
		Integer i1 = exp1.eval(memory,here, ahead);
		Integer i2 = exp2.eval(memory, here, ahead);

		if (i1 == null || i2 == null)
			return null;

		switch (op)
		{
		case Plus:
			return this.modulo(i1 + i2);
		case Times:
			return this.modulo(i1 * i2);
		case Minus:
			return this.modulo(i1 - i2);
		case Div:
			// Division by zero yields null instead of throwing.
			if (i2 == 0)
				return null;

			return this.modulo(i1 / i2);

		case Modulo:
			if (i2 == 0)
				return null;
			
			// For a positive divisor this wraps into 0..i2-1, not 0..5, e.g. -7 mod 3 gives
			// (-1+3)%3 = 2.
			return ((i1 % i2)+i2) % i2; //Modulo sind immer Positive Zahlen auch wenn negative daraus gemacht werden

		case And:
			// Any positive value counts as true; zero and negatives count as false.
			return   i1 > 0 && i2 > 0 ? 1 : 0; 
		case Or: 
			return  i1 > 0 || i2 > 0 ? 1 : 0; 
		case Leq:
			return i1 <= i2 ? 1 : 0;
		case Lt:
			return i1 < i2 ? 1 : 0;
		case Geq:
			return i1 >= i2 ? 1 : 0;
		case Gt:
			return i1 > i2 ? 1 : 0;
		case Equals:
			return i1.equals(i2) ? 1 : 0;
		default:
			assert(false);
			return null;
		}
	}

	public enum BinopType
	{
		Plus, Times, Minus, Div, Modulo, And, Or, Leq, Lt, Geq, Gt, Equals
	}

}
