/*
 * Stand-in for the vendor hec.dataexchange.services.data.TimeWindow (no registry serves it): the
 * times (ms) that data is exchanged for; each is unset until given.
 */
package hec.dataexchange.services.data;

import hec.data.IllegalTimeException;

import java.io.Serializable;

public class TimeWindow implements Serializable
{
	private Long _startTime;
	private Long _endTime;

	public long getStartTime() throws IllegalTimeException
	{
		if (_startTime == null) throw new IllegalTimeException("The time window has no start time");
		return _startTime;
	}

	public void setStartTime(long startTime)
	{
		_startTime = startTime;
	}

	public long getEndTime() throws IllegalTimeException
	{
		if (_endTime == null) throw new IllegalTimeException("The time window has no end time");
		return _endTime;
	}

	public void setEndTime(long endTime)
	{
		_endTime = endTime;
	}

	/** Both times set, the start not after the end. */
	public boolean isValid()
	{
		return _startTime != null && _endTime != null && _startTime <= _endTime;
	}

	public void clearTimes()
	{
		_startTime = null;
		_endTime = null;
	}
}
