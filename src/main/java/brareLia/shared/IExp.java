package brareLia.shared;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface for any expression which evaluates to an integer. 
 * Return null if an error happens. Evaluation can be successful iff the
 * function returns non-null.
 *
 */
public abstract class IExp implements Serializable
{
	public abstract Integer eval(Map<String,Integer> memory, Cell here, Cell ahead);
	
	public static Integer modulo6(Integer i)
	{
		// Java's % keeps the sign of the dividend, so 6 is added back to get 0 to 5. For example,
		// -7 gives -1, then 5, then 5.
		return ((i % 6) + 6) % 6;
	}
}
