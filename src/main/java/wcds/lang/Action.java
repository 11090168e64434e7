/*
 * Carries one DBI request out and its answer back in the same object. The constructor fixes the
 * key, codes and addressing, while the data, the processed flag, the handler name and the return
 * value are filled in during handling. It is Serializable, so it can travel as a whole.
 */
package wcds.lang;

import hec.lang.Transaction;

import java.io.Serializable;

/**
 * A database transaction for the DBI: its data, the key it is known by, the action code (1000
 * retrieve, 2000 store, 3000 delete, 4000 key update) and its option (the store rule, or 3100
 * delete data, 3200 delete key, 3300 delete all). The DBI hands it back processed, with its
 * return value ("t" on success, otherwise a message) and, for a retrieve, the data read.
 */
public class Action implements Transaction, Serializable
{
	/**
	 * Left mutable, unlike the key and the codes.
	 */
	private Serializable _data;
	private final Serializable _key;
	private final int _action;
	private final int _option;
	private final String _to;
	private final String _from;
	private boolean _overrideProtection;
	/**
	 * False until a handler sets it; JdbcObject.processAction sets it itself when the handler has
	 * not.
	 */
	private boolean _processed;
	private String _processedBy;
	private String _returnValue;

	public Action(Serializable data, Serializable key, int action, int option, String to, String from)
	{
		_data = data;
		_key = key;
		_action = action;
		_option = option;
		_to = to;
		_from = from;
	}

	public Serializable getData() { return _data; }
	public void setData(Serializable data) { _data = data; }
	public Serializable getKey() { return _key; }
	public int getAction() { return _action; }
	public int getOption() { return _option; }
	public boolean getOverrideProtection() { return _overrideProtection; }
	public void setOverrideProtection(boolean tf) { _overrideProtection = tf; }
	public String getTo() { return _to; }
	public String getFrom() { return _from; }
	/**
	 * The transaction type is the action code itself, so a store gives 2000.
	 */
	public int getTransactionType() { return _action; }
	public void setProcessed(boolean tf) { _processed = tf; }
	public boolean getProcessed() { return _processed; }
	public void setProcessedBy(String who) { _processedBy = who; }
	public String getProcessedBy() { return _processedBy; }
	public void setReturnValue(String str) { _returnValue = str; }
	public String getReturnValue() { return _returnValue; }

	public String toString()
	{
		// Shows only the code, key and sender, e.g. "Action 1000 K1 from client".
		return "Action " + _action + " " + _key + " from " + _from;
	}
}
