/*
 * Stand-in for the vendor hec.dataexchange.jms.RequestActionBatchExchange (no registry serves it):
 * a request, on the status queue, to exchange a set's data for a time window (ms) into one of its
 * stores.
 */
package hec.dataexchange.jms;

import hec.jms.GenericMessage;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public class RequestActionBatchExchange extends GenericMessage
{
	public static final String TYPE = "RequestAction";
	public static final String SUBTYPE = "BatchExchange";
	public static final String[] REQUIRED_KEYS = {"office_id", "set_id", "dst_datastore_id", "start_time", "end_time"};

	public RequestActionBatchExchange(MapMessage message) throws JMSException
	{
		super(message);
	}

	public String getOfficeId() throws JMSException
	{
		return getString("office_id");
	}

	public String getSetId() throws JMSException
	{
		return getString("set_id");
	}

	public String getDestinationDataStoreId() throws JMSException
	{
		return getString("dst_datastore_id");
	}

	public long getStartTime() throws JMSException
	{
		return getLong("start_time");
	}

	public long getEndTime() throws JMSException
	{
		return getLong("end_time");
	}

	public String getJobId() throws JMSException
	{
		return getString("job_id");
	}
}
