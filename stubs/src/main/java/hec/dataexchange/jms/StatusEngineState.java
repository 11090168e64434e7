/*
 * Stand-in for the vendor hec.dataexchange.jms.StatusEngineState (no registry serves it): the status
 * message that a data exchange engine started up, paused, resumed or shut down.
 */
package hec.dataexchange.jms;

import hec.jms.GenericMessage;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public class StatusEngineState extends GenericMessage
{
	public static final String TYPE = "Status";
	public static final String SUBTYPE = "EngineState";

	public StatusEngineState(MapMessage message) throws JMSException
	{
		super(message);
	}
}
