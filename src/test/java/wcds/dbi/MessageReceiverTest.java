/*
 * Feeds map messages straight into a receiver's onMapMessage and checks, through both its listener
 * and getMessages, which ones it turns into RequestActionBatchExchange objects. The message helper
 * gives every map the same set, datastore and start time and varies only type, subtype, office and
 * whether end_time is present, so each rejected message differs from the accepted one in exactly
 * one respect. The second half adds required map values and shows that they filter on top of the
 * type and key checks.
 */
package wcds.dbi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dataexchange.jms.RequestActionBatchExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jms.MapMessage;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.jupiter.api.Test;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;

/** A receiver converts only the messages of its class's type, subtype, keys and required values. */
class MessageReceiverTest
{
	/**
	 * Builds an ActiveMQ map message in memory with no broker; withEnd false leaves end_time out,
	 * which is enough to keep a message from being converted.
	 */
	static MapMessage message(String type, String subtype, String office, boolean withEnd) throws Exception
	{
		MapMessage m = new ActiveMQMapMessage();
		m.setString("type", type);
		m.setString("subtype", subtype);
		m.setString("office_id", office);
		m.setString("set_id", "Set1");
		m.setString("dst_datastore_id", "DSS1");
		m.setLong("start_time", 1000);
		if (withEnd) m.setLong("end_time", 2000);
		return m;
	}

	@Test
	void convertsTheMessagesItsClassAccepts() throws Exception
	{
		MessageReceiver<RequestActionBatchExchange> receiver = MessageReceiver.create(new OracleDataAccessFactory(
			new ConnectionLoginInfoImpl("jdbc:oracle:thin:@localhost:1521:CWMS", "cwms", "cwms", "SWT")),
			RequestActionBatchExchange.class);
		List<RequestActionBatchExchange> heard = new ArrayList<RequestActionBatchExchange>();
		receiver.addGenericMessageListener(heard::add);
		// Of these four only the first has the right type and subtype and an end_time, so exactly
		// one message is expected, and the listener must have heard that same one.
		receiver.onMapMessage(message("RequestAction", "BatchExchange", "SWT", true));
		receiver.onMapMessage(message("Status", "BatchExchange", "SWT", true));
		receiver.onMapMessage(message("RequestAction", "BatchStarting", "SWT", true));
		receiver.onMapMessage(message("RequestAction", "BatchExchange", "SWT", false));
		List<RequestActionBatchExchange> messages = receiver.getMessages();
		assertEquals(1, messages.size());
		assertEquals(heard, messages);
		assertEquals("Set1", messages.get(0).getSetId());
		assertEquals(2000, messages.get(0).getEndTime());
		// getMessages drains the receiver's list, so a second call straight after the first
		// returns empty and each batch can be read only once.
		assertTrue(receiver.getMessages().isEmpty());

		// With office_id required to be NWK, the otherwise identical SWT message is dropped and
		// only the NWK one is kept.
		receiver.setRequiredMapValues(Map.of("office_id", "NWK"));
		receiver.onMapMessage(message("RequestAction", "BatchExchange", "SWT", true));
		receiver.onMapMessage(message("RequestAction", "BatchExchange", "NWK", true));
		messages = receiver.getMessages();
		assertEquals(1, messages.size());
		assertEquals("NWK", messages.get(0).getOfficeId());
	}
}
