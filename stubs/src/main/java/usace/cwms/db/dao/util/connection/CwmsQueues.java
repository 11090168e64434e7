/*
 * Part of the Oracle database stand-in (see CwmsDbConnectionPool): the database's queues (its AQ
 * queues, read with the JMS API) on an ActiveMQ 5 broker at tcp://localhost:<cwms.queue.port>
 * (setting, default 61616), which the first program that subscribes starts when none runs there.
 * Every subscriber of a queue hears each message put on it (a JMS topic); a message put while
 * no broker runs, so nobody subscribes, is dropped. An office has a status queue, <OFFICE>_STATUS,
 * and a queue of stored time series, <OFFICE>_TS_STORED.
 */
package usace.cwms.db.dao.util.connection;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

public final class CwmsQueues
{
	private static final Logger LOGGER = Logger.getLogger(CwmsQueues.class.getName());
	private static BrokerService _broker;

	private CwmsQueues()
	{
	}

	public static String statusQueue(String officeId)
	{
		return officeId.toUpperCase() + "_STATUS";
	}

	public static String realtimeQueue(String officeId)
	{
		return officeId.toUpperCase() + "_TS_STORED";
	}

	/** A started connection to the broker; with start, the broker is started here when none runs. */
	public static synchronized Connection connect(boolean start) throws JMSException
	{
		String url = "tcp://localhost:" + System.getProperty("cwms.queue.port", "61616");
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(url);
		Connection connection;
		try
		{
			connection = factory.createConnection();
		}
		catch (JMSException e)
		{
			if (!start || _broker != null) throw e;
			try
			{
				BrokerService broker = new BrokerService();
				broker.setBrokerName("cwms-queues");
				broker.setPersistent(false);
				broker.setUseJmx(false);
				broker.addConnector(url);
				broker.start();
				_broker = broker;
			}
			catch (Exception ex)
			{
				throw (JMSException)new JMSException("Unable to start the queue broker at " + url + ": " + ex).initCause(ex);
			}
			connection = factory.createConnection();
		}
		connection.start();
		return connection;
	}

	/** Puts a message of the items on the queue, with the time it is put as "millis". */
	public static void publish(String queue, Map<String, Object> items)
	{
		try (Connection connection = connect(false))
		{
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MapMessage message = session.createMapMessage();
			message.setLong("millis", System.currentTimeMillis());
			for (Map.Entry<String, Object> item : items.entrySet())
				message.setObject(item.getKey(), item.getValue());
			session.createProducer(session.createTopic(queue)).send(message);
		}
		catch (JMSException e)
		{
			LOGGER.log(Level.FINE, "Nobody subscribes to queue " + queue + "; the message is dropped", e);
		}
	}

	/** Tells the office's TS_STORED queue that values of the series were stored between the times. */
	public static void publishStored(String officeId, String tsId, long startTime, long endTime)
	{
		publish(realtimeQueue(officeId), Map.of("type", "TSDataStored", "ts_id", tsId, "start_time", startTime,
			"end_time", endTime));
	}
}
