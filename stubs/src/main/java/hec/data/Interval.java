/*
 * Stand-in for the vendor hec.data.Interval (no registry serves it): the interval part of a
 * time-series id, "0" for irregular data.
 */
package hec.data;

public class Interval extends IdPart
{
	static final String[] INTERVALS = { "0", "1Minute", "2Minutes", "3Minutes", "4Minutes", "5Minutes",
		"6Minutes", "10Minutes", "12Minutes", "15Minutes", "20Minutes", "30Minutes", "1Hour", "2Hours",
		"3Hours", "4Hours", "6Hours", "8Hours", "12Hours", "1Day", "1Week", "1Month", "1Year", "1Decade" };

	public Interval(String interval) throws DataSetIllegalArgumentException
	{
		super(lookUp("interval", interval, INTERVALS));
	}

	public static String[] getAvailableIntervals()
	{
		return INTERVALS.clone();
	}
}
