/*
 * Stand-in for the vendor hec.dataexchange.jms.StatusXchgConfigUpdated (no registry serves it):
 * the data exchange configuration in the database was changed.
 */
package hec.dataexchange.jms;

import hec.jms.GenericMessage;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public class StatusXchgConfigUpdated extends GenericMessage
{
	public static final String TYPE = "Status";
	public static final String SUBTYPE = "XchgConfigUpdated";

	public StatusXchgConfigUpdated(MapMessage message) throws JMSException
	{
		super(message);
	}
}
