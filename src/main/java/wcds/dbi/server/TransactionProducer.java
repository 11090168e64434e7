/*
 * Records who sent a transaction and formats it for logs and error text. toString gives "user@host
 * (source)", and toStringIncludeTime and formatError build on it.
 */
package wcds.dbi.server;

import rma.util.RMAIO;

/**
 * Who sent a transaction: the user, the client host and the source named by the callback, and
 * when it arrived.
 */
public class TransactionProducer
{
	private final String _user;
	private final String _clientHost;
	private final String _source;
	/**
	 * Stamped when the producer is made, not when the transaction runs.
	 */
	private final long _time = System.currentTimeMillis();

	public TransactionProducer(String user, String clientHost, String source)
	{
		_user = user;
		_clientHost = clientHost;
		_source = source;
	}

	public String getUserId() { return _user; }

	public String toString()
	{
		return _user + "@" + _clientHost + " (" + _source + ")";
	}

	public String toStringIncludeTime()
	{
		return toString() + " at " + RMAIO.formatDate(_time);
	}

	/** The error description with the sender named. */
	public String formatError(String description)
	{
		// formatError("Store failed") gives "Store failed for user1@host1 (src)".
		return description + " for " + toString();
	}
}
