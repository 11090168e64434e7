/*
 * Stand-in for the vendor hec.db.cwms.CwmsJmsDao (no registry serves it): subscribes listeners to
 * the database's queues (see usace...CwmsQueues), each on a queue connection of its own, which
 * closeSubscribers closes.
 */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.JmsDao;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;

import usace.cwms.db.dao.util.connection.CwmsDbConnectionProvider;
import usace.cwms.db.dao.util.connection.CwmsQueues;

public class CwmsJmsDao implements JmsDao
{
	private final Connection _connection;
	private final Map<MessageListener, javax.jms.Connection> _subscribers = new HashMap<MessageListener, javax.jms.Connection>();

	public CwmsJmsDao(Connection connection)
	{
		_connection = connection;
	}

	public CwmsJmsDao getCwmsJmsDao()
	{
		return this;
	}

	public Connection getConnection()
	{
		return _connection;
	}

	/** The listener hears every message put on the queue from now on. */
	public synchronized void addMessageListener(CwmsDbConnectionProvider provider, String queueName,
		MessageListener listener) throws DbIoException
	{
		try
		{
			javax.jms.Connection connection = CwmsQueues.connect(true);
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createConsumer(session.createTopic(queueName)).setMessageListener(listener);
			_subscribers.put(listener, connection);
		}
		catch (JMSException e)
		{
			throw new DbIoException(e);
		}
	}

	public synchronized void removeMessageListener(String queueName, MessageListener listener) throws DbIoException
	{
		close(_subscribers.remove(listener));
	}

	public synchronized void closeSubscribers()
	{
		_subscribers.values().forEach(CwmsJmsDao::close);
		_subscribers.clear();
	}

	private static void close(javax.jms.Connection connection)
	{
		try
		{
			if (connection != null) connection.close();
		}
		catch (JMSException e)
		{
			// the broker is gone already
		}
	}
}
