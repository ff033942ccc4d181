/*
 * Answers a sensing query about the ant's own cell or the cell ahead, giving 1 or 0 for yes/no
 * questions and at most 5 for food. The ant's tribe is taken from the antColour of here. The
 * parameter expression is only evaluated for OwnScent, where it selects the scent bit.
 */
package brareLia.shared;

import java.util.Map;

public class IExpSense extends IExp
{
	public final SenseLocation where;
	public final SenseType what;
	public final IExp parameter;

	public IExpSense(SenseLocation where, SenseType what, IExp parameter)
	{
		if (where == null || what == null || parameter == null)
			throw new NullPointerException();

		this.where = where;
		this.what = what;
		this.parameter = parameter;
	}

	public Integer eval(Map<String,Integer> memory, Cell here , Cell ahead)
	{
		if (where == SenseLocation.Here)
		{
			// Food is capped at 5, e.g. 12 food senses as 5; on its own cell Friend is always 1
			// and Foe always 0, and Home compares the cell's area colour with the ant's colour.
			if (what == SenseType.Food)
				return Math.min(5, here.getFood());
			else if(what == SenseType.Obstacle)
				return here.hasObstacle() ? 1 : 0;
			else if (what == SenseType.Friend)
				return 1;
			else if (what == SenseType.Foe)
				return 0;
			else if(what == SenseType.Home)
				return here.getColour() == here.antColour() ? 1 : 0;
			else if(what == SenseType.Foehome)
				return here.getColour() != here.antColour() && here.getColour() != -1 ? 1 : 0;
			else if(what == SenseType.CarriesFood)
				return here.hasAntwithFood() ? 1 : 0;
			else if(what == SenseType.FoeScent)
				return here.hasFoeScent(here.antColour()) ? 1 : 0;
			else if(what == SenseType.OwnScent)
			{
				// A null bit number passes on as null instead of testing a scent bit.
				Integer param = parameter.eval(memory, here,ahead);
				if (param != null)
					return here.hasScent(here.antColour(),param) ? 1 : 0;
				else
					return param;
			}
		} else if(where == SenseLocation.Ahead)
		{
			// When ahead is null, every query except a failed OwnScent parameter answers 0; Friend
			// and Foe compare the ahead ant's colour with this ant's, where -1 means no ant.
			if (what == SenseType.Food)
				return ahead != null ? Math.min(5, ahead.getFood()) : 0;
			else if(what == SenseType.Obstacle)
				return (ahead != null && ahead.hasObstacle()) ? 1 : 0;
			else if (what == SenseType.Friend)
				return (ahead != null && ahead.antColour() == here.antColour()) ? 1 : 0;
			else if (what == SenseType.Foe)
				return (ahead != null && ahead.antColour() != -1 && ahead.antColour() != here.antColour()) ? 1 : 0;
			else if(what == SenseType.Home)
				return (ahead != null && ahead.getColour()==here.antColour()) ? 1 : 0;
			else if(what == SenseType.Foehome)
				return (ahead != null && ahead.getColour() != here.antColour() && ahead.getColour() != -1) ? 1 : 0;
			else if(what == SenseType.CarriesFood)
				return ahead != null && ahead.hasAntwithFood() ? 1 : 0;
			else if(what == SenseType.FoeScent)
				return ahead != null && ahead.hasFoeScent(here.antColour()) ? 1 : 0;
			else if(what == SenseType.OwnScent)
			{
				Integer param = parameter.eval(memory, here,ahead);
				if (param != null)
					return ahead != null &&  ahead.hasScent(here.antColour(),param) ? 1 : 0;
				else
					return param;
			}
		}

		// Null signals failed evaluation when no branch matches.
		return null;
	}

	public enum SenseLocation
	{
		Here, Ahead
	}

	public enum SenseType
	{
		Food, Friend, Foe ,CarriesFood,FoeScent,OwnScent , Obstacle, Home,Foehome 
	}
}
