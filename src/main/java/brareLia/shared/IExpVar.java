/*
 * Reads a named variable from the memory map; a missing name yields null rather than a default
 * value.
 */
package brareLia.shared;

import java.util.Map;

public class IExpVar extends IExp
{
	public final String variableName;
	
	public IExpVar(String id)
	{
		if (id == null)
			throw new NullPointerException();
		
		variableName = id;
	}

	
	public Integer eval(Map<String,Integer> memory, Cell here, Cell ahead)
	{
		if (!memory.containsKey(variableName))
			return null;
		
		return memory.get(variableName);
	}
}
