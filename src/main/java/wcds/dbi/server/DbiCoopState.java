/*
 * Keeps the two co-op flags under the object's lock, so change writes both together and both start
 * false.
 */
package wcds.dbi.server;

/**
 * The DBI's co-op state: whether it is the primary instance and whether clients are routed to
 * it. A primary instance is always active.
 */
public class DbiCoopState
{
	private boolean _primary;
	private boolean _active;

	/** Takes the new state; false, and no change, for a primary that is not active. */
	public synchronized boolean change(boolean primary, boolean active)
	{
		// change(true, false) is refused and leaves both flags as they were.
		if (primary && !active) return false;
		_primary = primary;
		_active = active;
		return true;
	}

	public synchronized boolean isPrimary() { return _primary; }
	public synchronized boolean isActive() { return _active; }
}
