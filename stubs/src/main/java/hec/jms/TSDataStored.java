/*
 * Stand-in for the vendor hec.jms.TSDataStored (no registry serves it): the database stored
 * values of a time series between two times (ms).
 */
package hec.jms;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public class TSDataStored extends GenericMessage
{
	public static final String TYPE = "TSDataStored";
	public static final String[] REQUIRED_KEYS = {"ts_id", "start_time", "end_time"};

	public TSDataStored(MapMessage message) throws JMSException
	{
		super(message);
	}

	public String getTsId() throws JMSException
	{
		return getString("ts_id");
	}

	public long getStartTime() throws JMSException
	{
		return getLong("start_time");
	}

	public long getEndTime() throws JMSException
	{
		return getLong("end_time");
	}

	/** When the values were first stored (ms), for a message put again; else the item is absent. */
	public long getOriginalCreationTime() throws JMSException, NumberFormatException
	{
		return Long.parseLong(getString("original_millis"));
	}
}
