/*
 * Stand-in for the vendor hec.dataexchange.jms.StatusBatchCompleted (no registry serves it): the status
 * message that a batch exchange was completed by an engine, with its statistics.
 */
package hec.dataexchange.jms;

import hec.jms.GenericMessage;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public class StatusBatchCompleted extends GenericMessage
{
	public static final String TYPE = "Status";
	public static final String SUBTYPE = "BatchCompleted";

	public StatusBatchCompleted(MapMessage message) throws JMSException
	{
		super(message);
	}
}
