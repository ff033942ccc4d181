/*
 * Yields 0..5 from a seeded Random, so two instances with equal seeds give the same sequence.
 */
package brareLia.shared;

import java.util.Map;
import java.util.Random;

public class IExpRand extends IExp
{

	private Random r;
	
	public IExpRand(int seed)
	{
		r=new Random(seed);
	}
	
	public Integer eval(Map<String,Integer> memory, Cell here, Cell ahead)
	{
		return modulo6(r.nextInt(6));
	}
}
