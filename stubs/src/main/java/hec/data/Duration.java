/*
 * Stand-in for the vendor hec.data.Duration (no registry serves it): the duration part of a
 * time-series id, "0" for instantaneous values; the same names as the intervals.
 */
package hec.data;

public class Duration extends IdPart
{
	public Duration(String duration) throws DataSetIllegalArgumentException
	{
		super(lookUp("duration", duration, Interval.INTERVALS));
	}

	public static String[] getAvailableDurations()
	{
		return Interval.INTERVALS.clone();
	}
}
