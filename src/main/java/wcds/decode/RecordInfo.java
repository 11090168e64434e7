/*
 * Immutable value passed over RMI: a key and two long times, fixed at construction.
 */
package wcds.decode;

import java.io.Serializable;

/**
 * What the SHEF decoder knows of one decoded time series: its key (the time-series id), the time
 * of its latest record and when that record was received.
 */
public class RecordInfo implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized copies compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private final String _key;
	private final long _mostRecentRecordTime;
	private final long _mostRecentReceiveTime;

	public RecordInfo(String key, long mostRecentRecordTime, long mostRecentReceiveTime)
	{
		_key = key;
		_mostRecentRecordTime = mostRecentRecordTime;
		_mostRecentReceiveTime = mostRecentReceiveTime;
	}

	public String getKey()
	{
		return _key;
	}

	public long getMostRecentRecordTime()
	{
		return _mostRecentRecordTime;
	}

	public long getMostRecentReceiveTime()
	{
		return _mostRecentReceiveTime;
	}
}
