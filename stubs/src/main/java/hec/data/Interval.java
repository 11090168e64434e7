/*
 * Stand-in for the vendor hec.data.Interval (no registry serves it): the interval part of a
 * time-series id, "0" for irregular data; and the tops of the fixed intervals in a time zone.
 */
package hec.data;

import java.util.TimeZone;

public class Interval extends IdPart
{
	static final String[] INTERVALS = { "0", "1Minute", "2Minutes", "3Minutes", "4Minutes", "5Minutes",
		"6Minutes", "10Minutes", "12Minutes", "15Minutes", "20Minutes", "30Minutes", "1Hour", "2Hours",
		"3Hours", "4Hours", "6Hours", "8Hours", "12Hours", "1Day", "1Week", "1Month", "1Year", "1Decade" };

	/** The minutes of each fixed interval (to 1Week). */
	private static final int[] MINUTES = { 0, 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720,
		1440, 10080 };

	public Interval(String interval) throws DataSetIllegalArgumentException
	{
		super(lookUp("interval", interval, INTERVALS));
	}

	public Interval(int minutes) throws DataSetIllegalArgumentException
	{
		super(INTERVALS[indexOf(minutes)]);
	}

	private static int indexOf(int minutes) throws DataSetIllegalArgumentException
	{
		for (int i = 1; i < MINUTES.length; i++)
			if (MINUTES[i] == minutes) return i;
		throw new DataSetIllegalArgumentException("No fixed interval of " + minutes + " minutes");
	}

	private static long millis(String interval) throws DataSetIllegalArgumentException
	{
		String name = lookUp("interval", interval, INTERVALS);
		for (int i = 1; i < MINUTES.length; i++)
			if (INTERVALS[i].equals(name)) return MINUTES[i] * 60000L;
		throw new DataSetIllegalArgumentException("Not a fixed interval: " + interval);
	}

	/** The latest top of the interval in the zone at or before the time. */
	public static long getTimeAtTopOfIntervalOnOrBefore(long time, String interval, TimeZone tz)
		throws DataSetIllegalArgumentException
	{
		long step = millis(interval);
		long offset = tz.getOffset(time);
		return Math.floorDiv(time + offset, step) * step - offset;
	}

	/** The earliest top of the interval in the zone at or after the time. */
	public static long getTimeAtTopOfIntervalOnOrAfter(long time, String interval, TimeZone tz)
		throws DataSetIllegalArgumentException
	{
		long top = getTimeAtTopOfIntervalOnOrBefore(time, interval, tz);
		return top == time ? top : top + millis(interval);
	}

	public static String[] getAvailableIntervals()
	{
		return INTERVALS.clone();
	}
}
