/*
 * Constant expression whose value wraps into 0..5 once at construction, so -1 stores 5.
 */
package brareLia.shared;

import java.util.Map;

public class IExpNum extends IExp
{
	public final int number;
	
	public IExpNum(int val)
	{
		number=modulo6(val);
	}

	public Integer eval(Map<String,Integer> memory, Cell here, Cell ahead)
	{
		return number;
	}
	
}
