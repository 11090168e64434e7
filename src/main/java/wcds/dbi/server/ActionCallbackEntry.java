/*
 * Wraps a queued callback with the ordering a priority queue needs. compareTo sorts by priority
 * and breaks ties with a sequence number drawn from a shared counter at construction. equals and
 * hashCode look only at the callback, so a lookup by equality finds an entry by its callback
 * alone.
 */
package wcds.dbi.server;

import hec.msgsystem.ActionCallback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A queued transaction: its callback, its priority and who sent it. Entries order by priority,
 * and at equal priority the older entry ranks higher, so the reversed priority queue hands out the
 * highest priority first and, within it, the oldest. Two entries are equal when they hold the same
 * callback.
 */
public class ActionCallbackEntry implements Comparable<ActionCallbackEntry>
{
	/**
	 * Shared by all instances; incrementAndGet gives each entry a unique, rising number even when
	 * entries are made on several threads.
	 */
	private static final AtomicLong SEQUENCE = new AtomicLong();

	private final Integer _priority;
	private final ActionCallback _actionCallback;
	private final TransactionProducer _transactionProducer;
	private final long _sequence = SEQUENCE.incrementAndGet();

	public ActionCallbackEntry(Integer priority, ActionCallback actionCallback, TransactionProducer transactionProducer)
	{
		_priority = priority;
		_actionCallback = actionCallback;
		_transactionProducer = transactionProducer;
	}

	public Integer getPriority() { return _priority; }
	public ActionCallback getActionCallback() { return _actionCallback; }
	public TransactionProducer getTransactionProducer() { return _transactionProducer; }

	public int compareTo(ActionCallbackEntry other)
	{
		int c = _priority.compareTo(other._priority);
		// The arguments are swapped so the earlier entry compares greater: at equal priority,
		// sequence 3 against sequence 7 gives a positive result.
		return c != 0 ? c : Long.compare(other._sequence, _sequence);
	}

	public boolean equals(Object o)
	{
		// An entry with a null callback equals nothing, not even itself.
		return o instanceof ActionCallbackEntry && _actionCallback != null
				&& _actionCallback.equals(((ActionCallbackEntry)o)._actionCallback);
	}

	public int hashCode()
	{
		return _actionCallback == null ? 0 : _actionCallback.hashCode();
	}
}
