/*
 * A status check carries no data, key or recipient, code 5000 and an option of Integer.MIN_VALUE;
 * its answer goes in the status flag, which is false until set.
 */
package wcds.lang;

/**
 * A status check: the DBI answers it with its database status, without touching the data.
 */
public class StatusAction extends Action
{
	public static final int STATUS = 5000;

	private boolean _status;

	public StatusAction(String from)
	{
		super(null, null, STATUS, Integer.MIN_VALUE, null, from);
	}

	public void setStatus(boolean status) { _status = status; }
	public boolean getStatus() { return _status; }
}
