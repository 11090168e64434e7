/*
 * Stand-in for the vendor hec.data.extractpost.ListStatisticsModel (no registry serves it): the
 * statistics of a list, one entry a line in the list's order, and the report of a run. Subclasses
 * write the counts after the header line this class writes.
 */
package hec.data.extractpost;

import rma.util.RMAIO;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

public class ListStatisticsModel implements Serializable
{
	protected List _statList;
	protected long _startTime = Long.MIN_VALUE;
	protected long _endTime = Long.MIN_VALUE;
	protected TimeZone _timeZone;
	protected String _dssFile;

	public ListStatisticsModel(int size)
	{
		_statList = new ArrayList(size);
	}

	public void add(ListStatistic statistic)
	{
		_statList.add(statistic);
	}

	public void addAll(Collection statistics)
	{
		_statList.addAll(statistics);
	}

	public void set(int index, ListStatistic statistic)
	{
		_statList.set(index, statistic);
	}

	public ListStatistic get(int index)
	{
		return (ListStatistic)_statList.get(index);
	}

	public int size()
	{
		return _statList.size();
	}

	public List getStatisticsList()
	{
		return _statList;
	}

	public void clear()
	{
		_statList.clear();
	}

	public ListIterator listIterator()
	{
		return _statList.listIterator();
	}

	public void setStartTime(long startTime)
	{
		_startTime = startTime;
	}

	public void setEndTime(long endTime)
	{
		_endTime = endTime;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	public void setDSSFile(String dssFile)
	{
		_dssFile = dssFile;
	}

	/** "time window <start> to <end> <zone>[, DSS file <file>]" and a line break. */
	public void writeHeaderToStream(BufferedWriter bw) throws IOException
	{
		TimeZone tz = _timeZone != null ? _timeZone : TimeZone.getTimeZone("UTC");
		bw.write("time window " + time(_startTime, tz) + " to " + time(_endTime, tz) + " " + tz.getID()
				+ (_dssFile == null ? "" : ", DSS file " + _dssFile));
		bw.newLine();
	}

	private static String time(long millis, TimeZone tz)
	{
		return millis == Long.MIN_VALUE ? "(none)" : RMAIO.formatDate(millis, "ddMMMyyyy HHmm", tz);
	}

	/** Every entry, one a line. */
	public void writeBodyToStream(BufferedWriter bw) throws IOException
	{
		for (Object statistic : _statList) {
			bw.write(String.valueOf(statistic));
			bw.newLine();
		}
	}

	/** The entries that are errors, one a line. */
	public void writeErrorsToStream(BufferedWriter bw) throws IOException
	{
		for (Object statistic : _statList)
			if (statistic instanceof ListError) {
				bw.write(statistic.toString());
				bw.newLine();
			}
	}
}
