/*
 * Stand-in for the vendor hec.heclib.util.HecTime (the native DSS library can't be had): a DSS
 * date and time, "ddMMMyyyy HHmm", as a wall-clock time (held as if in UTC); "2400" is midnight
 * of the next day. getTimeInMillis reads it in a calendar's time zone.
 */
package hec.heclib.util;

import rma.util.RMAIO;

import java.util.Calendar;
import java.util.TimeZone;

public class HecTime
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	private static final long DAY = 86400000L;
	private long _millis = Long.MIN_VALUE;

	/** 0 when the text is a date and time, -1 otherwise (the time is then undefined). */
	public int set(String dateTime)
	{
		_millis = RMAIO.parseDate(dateTime, UTC);
		return _millis == Long.MIN_VALUE ? -1 : 0;
	}

	/** The date (ddMMMyyyy), keeping the time of day; 0 when read, -1 otherwise. */
	public int setDate(String date)
	{
		long day = RMAIO.parseDate(date, UTC);
		if (day == Long.MIN_VALUE) return -1;
		_millis = Math.floorDiv(day, DAY) * DAY + (isDefined() ? Math.floorMod(_millis, DAY) : 0);
		return 0;
	}

	/** The time of day (HHmm, to 2400) on the date set; 0 when read, -1 otherwise. */
	public int setTime(String time)
	{
		String t = time == null ? "" : time.trim().replace(":", "");
		if (!isDefined() || !t.matches("\\d{4}")) return -1;
		int hours = Integer.parseInt(t.substring(0, 2)), minutes = Integer.parseInt(t.substring(2));
		if (minutes > 59 || hours * 60 + minutes > 1440) return -1;
		_millis = Math.floorDiv(_millis, DAY) * DAY + (hours * 60 + minutes) * 60000L;
		return 0;
	}

	public void setUndefined()
	{
		_millis = Long.MIN_VALUE;
	}

	public boolean isDefined()
	{
		return _millis != Long.MIN_VALUE;
	}

	public boolean lessThan(HecTime other)
	{
		return _millis < other._millis;
	}

	/** The instant this wall-clock time is in the calendar's time zone. */
	public long getTimeInMillis(Calendar calendar)
	{
		Calendar utc = Calendar.getInstance(UTC);
		utc.setTimeInMillis(_millis);
		Calendar c = (Calendar)calendar.clone();
		c.clear();
		c.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH),
			utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE));
		return c.getTimeInMillis();
	}

	/** The calendar's wall-clock time. */
	public void set(Calendar calendar)
	{
		Calendar utc = Calendar.getInstance(UTC);
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
			calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		_millis = utc.getTimeInMillis();
	}

	/** The date as ddMMMyyyy, whatever the style. */
	public String date(int style)
	{
		// The style argument is ignored in this stub, which always gives ddMMMyyyy, unlike the
		// library's HecTime, where the style picks among its date formats.
		return RMAIO.formatDate(_millis, "ddMMMyyyy", UTC);
	}

	/** The time of day as HHmm. */
	public String time()
	{
		return RMAIO.formatDate(_millis, "HHmm", UTC);
	}

	/** The time of day, HH:mm with the colon, else HHmm. */
	public String getTime(boolean colon)
	{
		return RMAIO.formatDate(_millis, colon ? "HH:mm" : "HHmm", UTC);
	}

	@Override
	public String toString()
	{
		return _millis == Long.MIN_VALUE ? "undefined" : RMAIO.formatDate(_millis, "ddMMMyyyy HHmm", UTC);
	}
}
