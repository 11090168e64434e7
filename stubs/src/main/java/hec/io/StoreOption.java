/*
 * Stand-in for the vendor hec.io.StoreOption (no registry serves it): the store rules for regular
 * and irregular time series, set by name ("REPLACE ALL", ...; hec.lang.Const) and read as their
 * numbers (0 while none is set), and whether protection is overridden ("true" or "T").
 */
package hec.io;

import hec.lang.Const;

public class StoreOption
{
	private int _regular;
	private int _irregular;
	private boolean _override;

	public void setRegular(String rule)
	{
		_regular = number(rule);
	}

	public void setIrregular(String rule)
	{
		_irregular = number(rule);
	}

	public void setOverride(String override)
	{
		_override = "true".equalsIgnoreCase(override) || "T".equalsIgnoreCase(override);
	}

	public int getRegular()
	{
		return _regular;
	}

	public int getIrregular()
	{
		return _irregular;
	}

	public boolean getOverride()
	{
		return _override;
	}

	private static int number(String rule)
	{
		int number = rule == null ? Integer.MIN_VALUE : Const.getRuleNumber(rule);
		return number == Integer.MIN_VALUE ? 0 : number;
	}
}
