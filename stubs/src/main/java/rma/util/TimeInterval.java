/*
 * Stand-in for the vendor class rma.util.TimeInterval (no registry serves it): a length of time
 * given as a number of units (Second, Minute, Hour, Day or Week; plural or short forms such as
 * "mi", "min", "hr", "dy" and "wk" too), whose boundaries are counted from 1 Jan 1970 UTC.
 */
package rma.util;

import java.util.Locale;

public class TimeInterval
{
	private static final String[][] UNITS = {
		{"Second", "s", "sec"}, {"Minute", "mi", "min"}, {"Hour", "h", "hr"}, {"Day", "d", "dy"}, {"Week", "w", "wk"}};
	private static final long[] MILLIS = {1000L, 60000L, 3600000L, 86400000L, 604800000L};

	private int _unit = 1;
	private int _length = 1;

	/** One minute. */
	public TimeInterval()
	{
	}

	public TimeInterval(String type, int length)
	{
		setIntervalType(type);
		setLength(length);
	}

	/** Throws IllegalArgumentException for a type that is no unit. */
	public void setIntervalType(String type)
	{
		String t = type == null ? "" : type.trim().toLowerCase(Locale.ROOT);
		for (int i = 0; i < UNITS.length; i++)
		{
			String name = UNITS[i][0].toLowerCase(Locale.ROOT);
			if (t.equals(name) || t.equals(name + "s") || t.equals(UNITS[i][1]) || t.equals(UNITS[i][2]))
			{
				_unit = i;
				return;
			}
		}
		throw new IllegalArgumentException("Unknown interval type: " + type);
	}

	/** Throws IllegalArgumentException for a length below 1. */
	public void setLength(int length)
	{
		if (length < 1) throw new IllegalArgumentException("Interval length must be at least 1: " + length);
		_length = length;
	}

	/** The interval in milliseconds. */
	public long getInterval()
	{
		return _length * MILLIS[_unit];
	}

	/** The first interval boundary after the time. */
	public long getNextInterval(long time)
	{
		return Math.floorDiv(time, getInterval()) * getInterval() + getInterval();
	}

	public String toString()
	{
		return _length + " " + UNITS[_unit][0] + (_length == 1 ? "" : "s");
	}
}
