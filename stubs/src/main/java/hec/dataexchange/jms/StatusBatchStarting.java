/*
 * Stand-in for the vendor hec.dataexchange.jms.StatusBatchStarting (no registry serves it): the status
 * message that a batch exchange was started by an engine.
 */
package hec.dataexchange.jms;

import hec.jms.GenericMessage;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public class StatusBatchStarting extends GenericMessage
{
	public static final String TYPE = "Status";
	public static final String SUBTYPE = "BatchStarting";

	public StatusBatchStarting(MapMessage message) throws JMSException
	{
		super(message);
	}
}
