/*
 * Stand-in for the vendor hec.heclib.util.HecTime (the native DSS library can't be had): a DSS
 * date and time, "ddMMMyyyy HHmm", in UTC.
 */
package hec.heclib.util;

import rma.util.RMAIO;

import java.util.TimeZone;

public class HecTime
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	private long _millis = Long.MIN_VALUE;

	/** 0 when the text is a date and time, -1 otherwise (the time is then undefined). */
	public int set(String dateTime)
	{
		_millis = RMAIO.parseDate(dateTime, UTC);
		return _millis == Long.MIN_VALUE ? -1 : 0;
	}

	@Override
	public String toString()
	{
		return _millis == Long.MIN_VALUE ? "undefined" : RMAIO.formatDate(_millis, "ddMMMyyyy HHmm", UTC);
	}
}
